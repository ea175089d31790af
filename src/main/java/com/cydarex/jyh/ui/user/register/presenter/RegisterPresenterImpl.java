/*
 * Drives the registration screen: it sends an SMS code for the entered phone number, and it
 * registers an account by first fetching a salt and then submitting account name, password, salt
 * and phone from inside the salt callback. Each request reports back through an ApiCallback whose
 * handlers call showToast on the view and show server messages as toasts. A successful
 * registration that returns a member id stores the session and preferences, shuts down
 * ServiceHolder's service and finishes the view with a result intent. A check failure with error
 * code "2" opens a dialog that offers login or registering again.
 */
package com.cydarex.jyh.ui.user.register.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.util.DialogUtils;
import com.valnolor.cpb.account.UserSession;
import com.valnolor.cpb.binding.InputValidator;
import com.valnolor.cpb.comm.Head;
import com.valnolor.cpb.domain.CheckResultBody;
import com.valnolor.cpb.user.login.mode.GetSalt;
import com.valnolor.cpb.user.login.mode.RegisteredJyhRes;
import com.valnolor.cpb.user.login.mode.SendSmsCodeJyhRes;
import com.valnolor.comm.sqlite.NameCacheStore;
import com.raltator.android.app.encrypt.CryptoUtils;
import com.cydarex.commonlib.ToastUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.common.api.ApiCallback;
import com.cydarex.jyh.common.context.UserPreferences;
import com.cydarex.jyh.context.AppInitializer;
import com.cydarex.jyh.context.ServiceHolder;
import com.cydarex.jyh.ui.user.register.view.RegisterView;

public class RegisterPresenterImpl implements RegisterPresenter {

    /**
     * Used from every asynchronous callback below, so a response that arrives late still calls
     * into this same view.
     */
    private RegisterView view;

    public RegisterPresenterImpl(RegisterView view) {
        this.view = view;
    }

    @Override
    public void sendSmsCode() {
        // The raw input may contain spaces; it is validated in its spaced form and only stripped
        // afterwards.
        String rawMobile = view.getMobile();

        // An empty or malformed number returns without any request or message, so the view gets no
        // callback in that case.
        if (TextUtils.isEmpty(rawMobile) || !InputValidator.isMobileNumberSpaced(rawMobile)) {
            return;
        }
        view.showMessage("");
        // Removes every space, for example "138 0013 8000" becomes "13800138000"; the final copy
        // is also captured for the dialog text below.
        final String mobile = rawMobile.replaceAll(" ", "");
        ApiRequests.sendSmsCode("1", mobile, new ApiCallback<SendSmsCodeJyhRes>() {
            @Override
            public void ok(SendSmsCodeJyhRes data) {
                view.showToast("");
                view.onSmsSent();
            }

            @Override
            public boolean onHeadError(Head head, SendSmsCodeJyhRes res) {
                view.showToast("");
                ToastUtils.showShort(head.msg);
                return true;
            }

            @Override
            public boolean onCheckFailed(CheckResultBody.CheckResult checkResult, SendSmsCodeJyhRes data) {
                view.showToast("");
                // Unlike the other handlers here, this one also calls hideLoading before choosing
                // between the dialog and a toast.
                view.hideLoading();
                // The error code is compared as the string "2"; any other code only shows the
                // server's errorMsg.
                if (checkResult.errorCode.equals("2")) {
                    // The dialog names the stripped number and says it already has an account.
                    // Confirming calls goToLogin, cancelling calls goToRegister, and dismissing
                    // does nothing.
                    DialogUtils.showConfirmDialog(view.getActivity(), "", "" + mobile + "已是交易汇账号，是否选择登录？", "换手机号注册", "去登录", new DialogUtils.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            view.goToLogin();
                        }

                        @Override
                        public void onCancel() {
                            view.goToRegister();
                        }

                        @Override
                        public void onDismiss2() {

                        }
                    });
                } else {
                    ToastUtils.showShort(checkResult.errorMsg);
                }
                return true;
            }

            @Override
            public void onError(Exception e) {
                view.hideLoading();
                view.showToast("");
                ToastUtils.showShort("验证码发送失败");
                // The local handling runs first and the base handler runs last.
                super.onError(e);
            }
        });
    }


    @Override
    public void register() {
        view.showMessage("");
        // Spaces are stripped the same way as in sendSmsCode. All three inputs are read once,
        // before any request, so later edits in the view do not change this registration.
        final String mobile = view.getMobile().replaceAll(" ", "");
        final String accountName = view.getAccountName();
        final String password = view.getPassword();
        // Registration needs a fresh salt, so the register request is sent only from this call's
        // ok handler; if the salt request fails, no registration is attempted.
        ApiRequests.getSalt(new ApiCallback<GetSalt>() {
            @Override
            public void ok(GetSalt data) {
                // The salt from this response is passed, with the password as entered, to
                // mobileRegister.
                final String salt = data.body.salt;
                ApiRequests.mobileRegister(accountName, password, salt, mobile, new ApiCallback<RegisteredJyhRes>() {
                    @Override
                    public void ok(RegisteredJyhRes data) {
                        view.showToast("");
                        // Success is judged by a non-null memberId in the body, not just by
                        // reaching ok; a null id only shows a toast and leaves the screen open.
                        if (null != data.body.memberId) {
                            // The session is updated from the response before saveLoginInfo reads
                            // the member id from the same response.
                            UserSession.updateFromRegistration(data);
                            saveLoginInfo(data);
                            ToastUtils.showShort(AppInitializer.getAppContext().getString(R.string.register_success_gesture));
                            // The result intent carries the isSet flag, the new member id and the
                            // server time from the response head back to the screen that started
                            // this one.
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("", "");
                            returnIntent.putExtra("isSet", true);
                            returnIntent.putExtra("memId", data.body.memberId);
                            returnIntent.putExtra("serverTime", data.head.serverTime);
                            UserPreferences.getInstance().memberId.set(data.body.memberId);
                            ServiceHolder.shutdownService();
                            view.finishWithResult(returnIntent);
                        } else {
                            ToastUtils.showShort("");
                        }

                    }

                    @Override
                    public boolean onHeadError(Head head, RegisteredJyhRes res) {
                        view.showToast("");
                        ToastUtils.showShort(head.msg);
                        return true;
                    }

                    @Override
                    public boolean onCheckFailed(CheckResultBody.CheckResult checkResult, RegisteredJyhRes data) {
                        view.showToast("");
                        // Uses the same rule as sendSmsCode: code "2" opens the existing-account
                        // dialog and anything else shows errorMsg. Unlike there, hideLoading is
                        // not called on this path.
                        if (checkResult.errorCode.equals("2")) {
                            DialogUtils.showConfirmDialog(view.getActivity(), "", "" + mobile + "已是交易汇账号，是否选择登录？", "换手机号注册", "去登录", new DialogUtils.DialogCallback() {
                                @Override
                                public void onConfirm() {
                                    view.goToLogin();
                                }

                                @Override
                                public void onCancel() {
                                    view.goToRegister();
                                }

                                @Override
                                public void onDismiss2() {

                                }
                            });
                        } else {
                            ToastUtils.showShort(checkResult.errorMsg);
                        }
                        return true;
                    }

                    @Override
                    public void onError(Exception e) {
                        view.showToast("");
                        super.onError(e);
                    }
                }, "");
            }

            @Override
            public boolean onHeadError(Head head, GetSalt data) {
                view.showToast("");
                ToastUtils.showShort(head.msg);
                return true;
            }

            @Override
            public boolean onCheckFailed(CheckResultBody.CheckResult checkResult, GetSalt data) {
                view.showToast("");
                ToastUtils.showShort(checkResult.errorMsg);
                return true;
            }

            @Override
            public void onError(Exception e) {
                view.showToast("");
                ToastUtils.showShort("");
                super.onError(e);
            }
        });

    }

    /**
     * Encrypts the member id with AES-256, uses it as a prefix to look up NameCacheStore, and
     * stores the result in currentTab. It then records the member id and shuts down
     * ServiceHolder's service.
     */
    private void saveLoginInfo(RegisteredJyhRes res) {
        UserPreferences.getInstance().currentTab.set(NameCacheStore.getInstance(AppInitializer.getAppContext()).findByPrefix(CryptoUtils.encryptAes256(res.body.memberId)));

        UserPreferences.getInstance().memberId.set(res.body.memberId);
        ServiceHolder.shutdownService();
    }

}

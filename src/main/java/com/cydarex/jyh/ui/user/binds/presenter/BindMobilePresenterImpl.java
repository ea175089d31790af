/*
 * Carries out the bind-mobile flow for a view. submit checks the mobile number, the password and
 * the six-digit code locally, then fetches a salt. Only when that succeeds does it send the bind
 * request with code, password, salt and phone. sendCode requests an SMS code for a valid mobile
 * number and tells the view to start or reset the countdown. Each request shows the loading state
 * through showMessage and clears it through showToast in onFinish, and server or network errors
 * appear as short toasts.
 */
package com.cydarex.jyh.ui.user.binds.presenter;

import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.cpb.binding.InputValidator;
import com.valnolor.cpb.comm.Head;
import com.valnolor.cpb.domain.CheckResultBody;
import com.valnolor.cpb.domain.account.BindMobileRes;
import com.valnolor.cpb.navigation.NavHost;
import com.valnolor.cpb.user.login.mode.GetSalt;
import com.valnolor.cpb.user.login.mode.SendSmsCodeJyhRes;
import com.cydarex.commonlib.ToastUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.common.api.ApiCallback;
import com.cydarex.jyh.context.AppInitializer;
import com.cydarex.jyh.ui.user.binds.view.BindMobileView;

public class BindMobilePresenterImpl implements BindMobilePresenter {

    private BindMobileView view;

    /**
     * Passed to every NetworkCallback; the activity supplies itself here as well as the view.
     */
    private NavHost navigator;

    public BindMobilePresenterImpl(BindMobileView view, NavHost navigator) {
        this.view = view;
        this.navigator = navigator;
    }

    @Override
    public void submit() {
        final String phone = view.getMobile().replaceAll(" ", "");
        final String code = view.getCode();
        final String password = view.getPassword();
        // The checks run in this order and stop at the first failure with a toast. An invalid
        // phone therefore hides any password or code error, and no request is sent.
        if (!InputValidator.isMobileNumber(phone)) {
            ToastUtils.showShort(AppInitializer.getAppContext().getString(R.string.mobile_input_invalid));
            return;
        }
        if (!InputValidator.isValidPassword(password)) {
            ToastUtils.showShort(AppInitializer.getAppContext().getString(R.string.pwd_trade_prompt1));
            return;
        }

        if (!InputValidator.isSixDigitCode(code)) {
            ToastUtils.showShort(AppInitializer.getAppContext().getString(R.string.code_sms_length));
            return;
        }

        view.showMessage("");
        // The salt comes first because bindMobile needs getSalt.body.salt. The bind call is made
        // only from ok, so any salt failure ends the flow with a toast.
        ApiRequests.getSalt(new NetworkCallback<GetSalt>(navigator) {
            @Override
            public void onFinish() {
                // Clears the loading state when the salt request ends; the bind request below
                // clears it again when it ends.
                view.showToast("");
                super.onFinish();
            }

            @Override
            public void ok(GetSalt getSalt) {
                ApiRequests.bindMobile(code, password, getSalt.body.salt, phone, new ApiCallback<BindMobileRes>() {
                    @Override
                    public void onFinish() {
                        view.showToast("");
                        super.onFinish();
                    }

                    @Override
                    public void ok(BindMobileRes bindMobileRes) {
                        // Only a successful bind closes the screen. The error callbacks below show
                        // a message and leave the inputs in place for another try.
                        view.onBindSuccess();
                    }

                    @Override
                    public boolean onHeadError(Head head, BindMobileRes bindMobileRes) {
                        ToastUtils.showShort(head.msg);
                        return true;
                    }

                    @Override
                    public boolean onCheckFailed(CheckResultBody.CheckResult checkResult, BindMobileRes body) {
                        ToastUtils.showShort(checkResult.errorMsg);
                        return true;
                    }

                    @Override
                    public void onError(Exception e) {
                        ToastUtils.showShort("请求异常");
                        super.onError(e);
                    }
                });

            }

            @Override
            public boolean onHeadError(Head head, GetSalt getSalt) {
                ToastUtils.showShort(head.msg);
                return true;
            }

            @Override
            public boolean onCheckFailed(CheckResultBody.CheckResult checkResult, GetSalt body) {
                ToastUtils.showShort(checkResult.errorMsg);
                return true;
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.showShort("请求失败");
                super.onError(e);
            }
        });
    }

    @Override
    public void sendCode() {
        String mobile = view.getMobile();
        // An invalid number returns silently, with no toast and no request, unlike submit.
        if (!InputValidator.isMobileNumber(mobile))
            return;

        view.showMessage("");

        // The countdown starts only from ok. Each failure callback calls resetCountdown so the
        // button can be used again.
        ApiRequests.sendSmsCode("3", mobile, new NetworkCallback<SendSmsCodeJyhRes>(navigator) {
            @Override
            public void onFinish() {
                view.showToast("");
                super.onFinish();
            }

            @Override
            public void ok(SendSmsCodeJyhRes sendSmsCodeJyhRes) {
                view.showCountdown();
            }

            @Override
            public boolean onHeadError(Head head, SendSmsCodeJyhRes body) {
                view.resetCountdown();
                ToastUtils.showShort(head.msg);
                return true;
            }

            @Override
            public boolean onCheckFailed(CheckResultBody.CheckResult checkResult, SendSmsCodeJyhRes body) {
                view.resetCountdown();
                ToastUtils.showShort(checkResult.errorMsg);
                return true;
            }

            @Override
            public void onError(Exception e) {
                view.resetCountdown();
                // Unlike the other failure paths, onError also clears the loading state here,
                // before the super call.
                view.showToast("");
                ToastUtils.showShort("验证码发送失败");
                super.onError(e);
            }
        });
    }
}

/*
 * Validates the real-name form and then chains three requests: a salt, the real-name submission
 * using that salt, and a modifyPayPwd request whose URL is passed to the view. Unlike the
 * open-account flow, no mobile number is read or checked. Failures in the first two requests toast
 * and stop the chain; on the last one, each handler calls openUrl, with null whenever no URL is
 * available.
 */
package com.cydarex.jyh.ui.user.idverify.fragment.presenter;

import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.cpb.binding.InputValidator;
import com.valnolor.cpb.comm.Head;
import com.valnolor.cpb.domain.CheckResultBody;
import com.valnolor.cpb.domain.account.AddRealNameVerifyInfoRes;
import com.valnolor.cpb.domain.account.URLPathResponse;
import com.valnolor.cpb.navigation.NavHost;
import com.valnolor.cpb.user.login.mode.GetSalt;
import com.cydarex.commonlib.ToastUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.common.api.ApiCallback;
import com.cydarex.jyh.context.AppInitializer;
import com.cydarex.jyh.ui.user.idverify.fragment.view.IdVerifyView;

/**
 * 实名认证
 */
public class RealNameVerifyPresenter extends BaseIdVerifyPresenter {

    public RealNameVerifyPresenter(IdVerifyView view, NavHost nav) {
        super(view, nav);
    }

    @Override
    public void verify() {
        final String name = view.getUserName();
        final String idNumber = view.getIdCardNumber();
        final String tradePwd = view.getTradePwd();
        // Checks run in the order name, ID number, trade password; the first failure toasts and no
        // request is sent. The name check uses the fully qualified com.valnolor.comm.util
        // validator, not the imported one.
        if (!com.valnolor.comm.util.InputValidator.isValidName(name)) {
            ToastUtils.showShort("");
        } else if (!InputValidator.isIdCardNumber(idNumber)) {
            ToastUtils.showShort(AppInitializer.getAppContext().getString(R.string.wrong_identify));
        } else if (!InputValidator.isValidPassword(tradePwd)) {
            ToastUtils.showShort(AppInitializer.getAppContext().getString(R.string.pwd_trade_prompt1));
        } else {

            view.showMessage("");
            ApiRequests.getSalt(new NetworkCallback<GetSalt>(navigation) {
                @Override
                public void ok(GetSalt getSalt) {
                    // Started only after the salt arrives; its arguments are trade password, salt,
                    // name, ID number and an empty string, an order that differs from the
                    // open-account call.
                    ApiRequests.addRealNameVerifyInfo(new NetworkCallback<AddRealNameVerifyInfoRes>(navigation) {
                        @Override
                        public void ok(AddRealNameVerifyInfoRes r) {
                            // After the submission succeeds, an empty toast is shown and the
                            // modifyPayPwd request starts; the showToast("") for this path comes
                            // from that request's onFinish.
                            ToastUtils.showShort("");
                            // Uses ApiCallback, which is constructed without the navigation host
                            // that the NetworkCallback instances receive.
                            ApiRequests.modifyPayPwd(new ApiCallback<URLPathResponse>() {
                                @Override
                                public void ok(URLPathResponse r) {
                                    // A null body still reaches the view, as openUrl(null).
                                    if (r.body != null) {
                                        view.openUrl(r.body.url);
                                    } else {
                                        view.openUrl(null);
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    view.showToast("");
                                    super.onFinish();
                                }

                                @Override
                                public boolean onHeadError(Head head, URLPathResponse r) {
                                    ToastUtils.showShort(head.msg);
                                    // Header errors, check failures and exceptions also call
                                    // openUrl(null), so the view gets an openUrl call from each
                                    // handler of this request.
                                    view.openUrl(null);
                                    return true;
                                }


                                @Override
                                public boolean onCheckFailed(CheckResultBody.CheckResult cr, URLPathResponse r) {
                                    ToastUtils.showShort(cr.errorMsg);
                                    view.openUrl(null);
                                    return true;
                                }

                                @Override
                                public void onError(Exception e) {
                                    // Exceptions show no toast here, unlike the other handlers;
                                    // only openUrl(null) and the base onError run.
                                    view.openUrl(null);
                                    super.onError(e);
                                }

                            });
                        }

                        @Override
                        public boolean onHeadError(Head head, AddRealNameVerifyInfoRes r) {
                            // Neither this callback nor the salt callback overrides onFinish, so
                            // each failure handler calls showToast("") itself.
                            view.showToast("");
                            ToastUtils.showShort(head.msg);
                            return true;
                        }


                        @Override
                        public boolean onCheckFailed(CheckResultBody.CheckResult cr, AddRealNameVerifyInfoRes r) {
                            view.showToast("");
                            ToastUtils.showShort(cr.errorMsg);
                            return true;
                        }

                        @Override
                        public void onError(Exception e) {
                            view.showToast("");
                            ToastUtils.showShort("");
                            super.onError(e);
                        }

                    }, tradePwd, getSalt.body.salt, name, idNumber, "");
                }

                @Override
                public boolean onHeadError(Head head, GetSalt getSalt) {
                    view.showToast("");
                    ToastUtils.showShort(head.msg);
                    return true;
                }

                @Override
                public boolean onCheckFailed(CheckResultBody.CheckResult cr, GetSalt getSalt) {
                    view.showToast("");
                    ToastUtils.showShort(cr.errorMsg);
                    return true;
                }

                @Override
                public void onError(Exception e) {
                    // Same pattern on the salt request: an exception shows an empty toast and then
                    // defers to the base onError.
                    view.showToast("");
                    ToastUtils.showShort("");
                    super.onError(e);
                }
            });
        }
    }

}

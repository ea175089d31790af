/*
 * Validates the account-opening form and, if it passes, runs two chained requests: first a salt,
 * then the open-account call built from the form values and that salt. The URL in the server's
 * reply is handed to the view to open. Each request failure shows a short toast and stops the
 * chain, and a validation failure sends no request at all.
 */
package com.cydarex.jyh.ui.user.idverify.fragment.presenter;

import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.cpb.binding.InputValidator;
import com.valnolor.cpb.comm.Head;
import com.valnolor.cpb.domain.CheckResultBody;
import com.valnolor.cpb.domain.account.OpenAccountRes;
import com.valnolor.cpb.navigation.NavHost;
import com.valnolor.cpb.user.login.mode.GetSalt;
import com.cydarex.commonlib.ToastUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.context.AppInitializer;
import com.cydarex.jyh.ui.user.idverify.fragment.view.IdVerifyView;

/**
 * 开通存管
 */
public class OpenAccountPresenter extends BaseIdVerifyPresenter {

    public OpenAccountPresenter(IdVerifyView view, NavHost nav) {
        super(view, nav);
    }

    @Override
    public void verify() {
        final String mNumber = view.getMobile();
        final String name = view.getUserName();
        final String idNumber = view.getIdCardNumber();
        final String tradePwd = view.getTradePwd();
        // Checks run in the order mobile, name, ID number, trade password; the first one that
        // fails shows its toast and the rest are skipped.
        if (!InputValidator.isMobileNumber(mNumber)) {
            ToastUtils.showShort("手机号验证失败");
        } else if (!com.valnolor.comm.util.InputValidator.isValidName(name)) {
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
                    // Started only once the salt arrives; its arguments are mobile, salt, trade
                    // password, ID number and name, in that order.
                    ApiRequests.openAccount(new NetworkCallback<OpenAccountRes>(navigation) {
                        @Override
                        public void ok(OpenAccountRes r) {
                            String url = r.body.url;
                            view.openUrl(url);
                        }

                        @Override
                        public void onFinish() {
                            // For the open-account request, showToast("") is placed in onFinish
                            // rather than repeated in each handler.
                            view.showToast("");
                            super.onFinish();
                        }

                        @Override
                        public boolean onHeadError(Head head, OpenAccountRes r) {
                            ToastUtils.showShort(head.msg);
                            return true;
                        }


                        @Override
                        public boolean onCheckFailed(CheckResultBody.CheckResult cr, OpenAccountRes r) {
                            ToastUtils.showShort(cr.errorMsg);
                            return true;
                        }

                        @Override
                        public void onError(Exception e) {
                            ToastUtils.showShort("");
                            super.onError(e);
                        }

                    }, mNumber, getSalt.body.salt, tradePwd, idNumber, name);
                }

                @Override
                public boolean onHeadError(Head head, GetSalt getSalt) {
                    // The salt callback has no onFinish override, so each of its failure handlers
                    // calls showToast("") itself.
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
                    // An exception shows an empty toast and then still goes through the base
                    // onError.
                    view.showToast("");
                    ToastUtils.showShort("");
                    super.onError(e);
                }
            });
        }
    }

}

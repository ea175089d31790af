/*
 * Checks an identity card number during password reset. The number is validated locally, then a
 * salt is fetched, and the salted validation request is sent from the salt callback. Success calls
 * onIdentityVerified on the view; every failure handler at either stage calls showToast on the
 * view and shows the server or error message.
 */
package com.cydarex.jyh.ui.user.resetpassword.presenter;

import com.valnolor.biz.ApiRequests;
import com.valnolor.cpb.binding.InputValidator;
import com.valnolor.cpb.comm.Head;
import com.valnolor.cpb.domain.CheckResultBody;
import com.valnolor.cpb.user.login.mode.GetSalt;
import com.valnolor.cpb.user.login.mode.ValidateIdentityCard;
import com.cydarex.commonlib.ToastUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.common.api.ApiCallback;
import com.cydarex.jyh.context.AppInitializer;
import com.cydarex.jyh.ui.user.resetpassword.view.IdentityVerifyView;

/** 身份证校验Presenter */
public class IdentityVerifyPresenter implements VerificationIdentityPresenter {

  /**
   * The single view reference shared by both nested callbacks.
   */
  private IdentityVerifyView view;

  public IdentityVerifyPresenter(IdentityVerifyView view) {
    this.view = view;
  }

    /**
     * 校验身份证号码
     */
    @Override
    public void verifyIdentityCard() {
        // Declared final so that the nested callback can capture it for the second request.
        final String identityCard = view.getIdentityCard();
        // A number rejected locally shows the wrong-identity toast and sends no request.
        if (!InputValidator.isIdCardNumber(identityCard)) {
            ToastUtils.showShort(AppInitializer.getAppContext().getString(R.string.wrong_identify));
            return;
        }
        view.showMessage("");
        // The validation request needs the salt, so it is sent only from this call's ok handler.
        ApiRequests.getSalt(new ApiCallback<GetSalt>() {
            @Override
            public void ok(GetSalt data) {
                // The salt is passed first, then the identity card number as entered.
                ApiRequests.validateIdentityCard(data.body.salt, identityCard, new ApiCallback<ValidateIdentityCard>() {
                    @Override
                    public void ok(ValidateIdentityCard data) {
                        view.showToast("");
                        view.onIdentityVerified();
                    }

                    @Override
                    public boolean onHeadError(Head head, ValidateIdentityCard v) {
                        view.showToast("");
                        ToastUtils.showShort(head.msg);
                        return true;
                    }

                    @Override
                    public boolean onCheckFailed(CheckResultBody.CheckResult checkResult, ValidateIdentityCard data) {
                        ToastUtils.showShort(checkResult.errorMsg);
                        view.showToast("");
                        return true;
                    }

                    @Override
                    public void onError(Exception e) {
                        view.showToast("");
                        super.onError(e);
                    }
                });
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
                super.onError(e);
            }
        });

    }
}

/*
 * Sets a new password at the end of the reset flow. The password is checked locally, a salt is
 * fetched, and resetPayPwd is called with the password and salt from the salt callback. Success
 * calls onPasswordReset on the view; each failure handler at either stage calls showToast on the
 * view and shows the message.
 */
package com.cydarex.jyh.ui.user.resetpassword.presenter;

import android.text.TextUtils;

import com.valnolor.biz.ApiRequests;
import com.valnolor.cpb.binding.InputValidator;
import com.valnolor.cpb.comm.Head;
import com.valnolor.cpb.domain.CheckResultBody;
import com.valnolor.cpb.domain.EmptyRes;
import com.valnolor.cpb.user.login.mode.GetSalt;
import com.cydarex.commonlib.ToastUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.common.api.ApiCallback;
import com.cydarex.jyh.context.AppInitializer;
import com.cydarex.jyh.ui.user.resetpassword.view.PasswordResetView;

/** 设置新密码presenter */
public class PasswordResetPresenter implements SetPasswordPresenter {

  private PasswordResetView view;

  public PasswordResetPresenter(PasswordResetView view) {
    this.view = view;
  }

  @Override
  public void submitPassword() {
    final String password = view.getNewPassword();
    // An invalid password returns here; isValidPassword has already shown the reason, except when
    // the input is empty.
    if (!isValidPassword(password)) {
      return;
    }
    view.showMessage("");
    ApiRequests.getSalt(
        new ApiCallback<GetSalt>() {
          @Override
          public void ok(GetSalt data) {
            // Sent only after the salt arrives, using the password captured before the first
            // request.
            ApiRequests.resetPayPwd(
                password,
                data.body.salt,
                new ApiCallback<EmptyRes>() {
                  @Override
                  public void ok(EmptyRes data) {
                    view.onPasswordReset();
                  }

                    @Override
                    public boolean onHeadError(Head head, EmptyRes res) {
                        view.showToast("");
                        ToastUtils.showShort(head.msg);
                        return true;
                    }

                    @Override
                  public boolean onCheckFailed(CheckResultBody.CheckResult checkResult, EmptyRes data) {
                    view.showToast("");
                    ToastUtils.showShort(checkResult.errorMsg);
                    // Check failures return the base class's result rather than true, unlike the
                    // head-error handler beside it.
                    return super.onCheckFailed(checkResult, data);
                  }

                  @Override
                  public void onError(Exception e) {
                    view.showToast("");
                    super.onError(e);
                  }
                });
          }

            @Override
            public boolean onHeadError(Head head, GetSalt res) {
                view.showToast("");
                ToastUtils.showShort(head.msg);
                return true;
            }

            @Override
          public boolean onCheckFailed(CheckResultBody.CheckResult checkResult, GetSalt data) {
            view.showToast("");
            ToastUtils.showShort(checkResult.errorMsg);
            return super.onCheckFailed(checkResult, data);
          }

          @Override
          public void onError(Exception e) {
            view.showToast("");
            super.onError(e);
          }
        });
  }

    /**
     * 验证新密码合法性
     */
    private boolean isValidPassword(String password) {
        // Null or empty input fails without any toast.
        if (TextUtils.isEmpty(password)) {
            return false;
        } else if (!InputValidator.hasOnlyAllowedChars(password)) {
            ToastUtils.showShort(AppInitializer.getAppContext().getString(R.string.pwd_trade_prompt1));
            return false;
        } else if (!InputValidator.isPasswordLengthValid(password)) {
            ToastUtils.showShort(AppInitializer.getAppContext().getString(R.string.pwd_trade_prompt2));
            return false;
        } else if (InputValidator.isAllSameChar(password)) {
            ToastUtils.showShort(AppInitializer.getAppContext().getString(R.string.character_same_no));
            return false;
        } else if (InputValidator.isSequentialString(password)) {
            ToastUtils.showShort(AppInitializer.getAppContext().getString(R.string.number_serial_no));
            return false;
        }
        return true;
    }
}

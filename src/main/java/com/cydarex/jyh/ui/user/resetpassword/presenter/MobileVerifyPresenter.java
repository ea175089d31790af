/*
 * Handles the phone step of password reset. sendSmsCode requests a code for a valid number, and
 * verifySmsCode checks the entered six-digit code and tells the view whether the account has an
 * identity card bound. Both methods validate input locally first and send no request if validation
 * fails. Every send failure handler calls onSmsFailed as well as showing a toast, and success
 * calls onSmsSent.
 */
package com.cydarex.jyh.ui.user.resetpassword.presenter;

import com.valnolor.biz.ApiRequests;
import com.valnolor.cpb.binding.InputValidator;
import com.valnolor.cpb.comm.Head;
import com.valnolor.cpb.domain.CheckResultBody;
import com.valnolor.cpb.user.login.mode.SendSmsCodeJyhRes;
import com.valnolor.cpb.user.login.mode.ValidateSmsCode;
import com.cydarex.commonlib.ToastUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.common.api.ApiCallback;
import com.cydarex.jyh.context.AppInitializer;
import com.cydarex.jyh.ui.user.resetpassword.view.MobileVerifyView;

/** 校验手机presenter */
public class MobileVerifyPresenter implements VerificationMobilePresenter {

  private MobileVerifyView view;

  public MobileVerifyPresenter(MobileVerifyView view) {
    this.view = view;
  }

    /**
     * 获取验证码
     */
    @Override
    public void sendSmsCode() {
        String mobile = view.getMobile();
        // The number is checked as entered and sent without stripping spaces, unlike in the
        // registration presenter.
        if (!InputValidator.isMobileNumber(mobile)) {
            ToastUtils.showShort(AppInitializer.getAppContext().getString(R.string.mobile_input_invalid));
            return;
        }
        view.showMessage("");
        // The same literal "2" is also passed to validateSmsCode below.
        ApiRequests.sendSmsCode("2", mobile, new ApiCallback<SendSmsCodeJyhRes>() {
            @Override
            public void ok(SendSmsCodeJyhRes data) {
                view.showToast("");
                view.onSmsSent();
            }

            @Override
            public boolean onHeadError(Head head, SendSmsCodeJyhRes res) {
                view.showToast("");
                ToastUtils.showShort(head.msg);
                view.onSmsFailed();
                return true;
            }

            @Override
            public boolean onCheckFailed(CheckResultBody.CheckResult checkResult, SendSmsCodeJyhRes data) {
                view.showToast("");
                ToastUtils.showShort(checkResult.errorMsg);
                view.onSmsFailed();
                return true;
            }

            @Override
            public void onError(Exception e) {
                view.showToast("");
                view.onSmsFailed();
                super.onError(e);
            }
        });
    }

    /**
     * 验证手机号
     */
    @Override
    public void verifySmsCode() {
        String mobile = view.getMobile();
        String smsCode = view.getSmsCode();
        // Checks run mobile first, so an invalid number is reported even when the code is also
        // wrong.
        if (!InputValidator.isMobileNumber(mobile)) {
            ToastUtils.showShort(AppInitializer.getAppContext().getString(R.string.mobile_input_invalid));
            return;
        }
        if (!InputValidator.isSixDigitCode(smsCode)) {
            ToastUtils.showShort(AppInitializer.getAppContext().getString(R.string.code_sms_length));
            return;
        }
        view.showMessage("");
        // Only the literal and the code are sent; the mobile number is checked locally but is not
        // part of this request.
        ApiRequests.validateSmsCode("2", smsCode, new ApiCallback<ValidateSmsCode>() {
            @Override
            public void ok(ValidateSmsCode validateSmsCode) {
                // Both flags are compared with the string "1". Any other value of correct,
                // including null, shows a toast, and neither view callback runs.
                if ("1".equals(validateSmsCode.body.correct)) {
                    if ("1".equals(validateSmsCode.body.identityCardBinded)) {
                        view.onIdentityBound();
                    } else {
                        view.onIdentityUnbound();
                    }
                } else {
                    ToastUtils.showShort("");
                }
            }

            @Override
            public boolean onHeadError(Head head, ValidateSmsCode res) {
                ToastUtils.showShort(head.msg);
                return true;
            }

            @Override
            public boolean onCheckFailed(CheckResultBody.CheckResult checkResult, ValidateSmsCode data) {
                ToastUtils.showShort(checkResult.errorMsg);
                return true;
            }

            // For this request, the view's showToast call is made here, after super.onFinish, and
            // not in the individual handlers.
            @Override
            public void onFinish() {
                super.onFinish();
                view.showToast("");
            }
        });
    }
}

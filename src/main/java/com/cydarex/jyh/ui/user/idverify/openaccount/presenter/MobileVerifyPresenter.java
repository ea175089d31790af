/*
 * Drives the SMS step: sendSmsCode checks the mobile number and asks the server to send a code,
 * and verifySmsCode checks the number and a six-digit code and asks the server to validate it.
 * Both requests pass the type "3" and the navigation host given to the constructor. Results go
 * back to the view through onSmsCodeSent, onSmsCodeError and onVerifySuccess, and nothing is sent
 * when local validation fails.
 */
package com.cydarex.jyh.ui.user.idverify.openaccount.presenter;

import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.cpb.binding.InputValidator;
import com.valnolor.cpb.comm.Head;
import com.valnolor.cpb.domain.CheckResultBody;
import com.valnolor.cpb.navigation.NavHost;
import com.valnolor.cpb.user.login.mode.SendSmsCodeJyhRes;
import com.valnolor.cpb.user.login.mode.ValidateSmsCode;
import com.cydarex.commonlib.ToastUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.context.AppInitializer;
import com.cydarex.jyh.ui.user.idverify.openaccount.view.MobileVerifyView;

public class MobileVerifyPresenter implements SmsVerifyPresenter {

    private MobileVerifyView view;
    private NavHost navigation;

    public MobileVerifyPresenter(MobileVerifyView view, NavHost navigation) {
        this.view = view;
        this.navigation = navigation;
    }

    @Override
    public void sendSmsCode() {

        final String mobile = view.getMobile();
        // An invalid number shows the mobile_input_invalid string and sends no request.
        if (!InputValidator.isMobileNumber(mobile)) {
            ToastUtils.showShort(AppInitializer.getAppContext().getString(R.string.mobile_input_invalid));
        } else {
            view.showMessage("");
            ApiRequests.sendSmsCode("3", mobile, new NetworkCallback<SendSmsCodeJyhRes>(navigation) {
                @Override
                public void ok(SendSmsCodeJyhRes res) {
                    // This callback has no onFinish override, so every handler, onError included,
                    // calls showToast("") itself.
                    view.showToast("");
                    view.onSmsCodeSent();
                }

                @Override
                public boolean onHeadError(Head head, SendSmsCodeJyhRes res) {
                    view.showToast("");
                    ToastUtils.showShort(head.msg);
                    // Every failure path shown, whether header error, check failure or exception,
                    // ends with onSmsCodeError.
                    view.onSmsCodeError();
                    return true;
                }

                @Override
                public boolean onCheckFailed(CheckResultBody.CheckResult cr, SendSmsCodeJyhRes res) {
                    view.showToast("");
                    ToastUtils.showShort(cr.errorMsg);
                    view.onSmsCodeError();
                    return true;
                }

                @Override
                public void onError(Exception e) {
                    view.showToast("");
                    view.onSmsCodeError();
                    super.onError(e);
                }
            });
        }
    }

    @Override
    public void verifySmsCode() {
        final String mobile = view.getMobile();
        final String smsCode = view.getSmsCode();
        if (!InputValidator.isMobileNumber(mobile)) {
            ToastUtils.showShort(AppInitializer.getAppContext().getString(R.string.mobile_input_invalid));
        } else if (!InputValidator.isSixDigitCode(smsCode)) {
            ToastUtils.showShort(AppInitializer.getAppContext().getString(R.string.code_sms_length));
        } else {
            view.showMessage("");
            // Only the type and the code are sent; the mobile number read above is not part of
            // this request and is used only for onVerifySuccess.
            ApiRequests.validateSmsCode("3", smsCode, new NetworkCallback<ValidateSmsCode>(navigation) {
                @Override
                public void ok(ValidateSmsCode r) {
                    view.showToast("");
                    // Reports the locally validated mobile number to the view.
                    view.onVerifySuccess(mobile);
                }

                @Override
                public boolean onHeadError(Head head, ValidateSmsCode r) {
                    view.showToast("");
                    ToastUtils.showShort(head.msg);
                    return true;
                }

                @Override
                public boolean onCheckFailed(CheckResultBody.CheckResult cr, ValidateSmsCode r) {
                    view.showToast("");
                    ToastUtils.showShort(cr.errorMsg);
                    return true;
                }

                @Override
                public void onFinish() {
                    // Here super.onFinish runs before showToast(""), the reverse of the order used
                    // in the other presenters.
                    super.onFinish();
                    view.showToast("");
                }
            });
        }
    }
}

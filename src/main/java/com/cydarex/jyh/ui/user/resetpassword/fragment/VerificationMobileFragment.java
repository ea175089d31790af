/*
 * First step of the password-reset flow: the user enters a mobile number, requests an SMS code,
 * types the code and submits. One validity flag per input gates the buttons: the send button
 * follows the mobile number alone, while next needs both. The presenter reads the inputs through
 * getMobile and getSmsCode and reports the send outcome through onSmsSent or onSmsFailed. After
 * verification it routes to VerificationIdentityFragment or straight to SetPasswordFragment,
 * depending on whether an identity is bound.
 */
package com.cydarex.jyh.ui.user.resetpassword.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.cpb.binding.InputValidator;
import com.valnolor.cpb.binding.UiHelper;
import com.valnolor.cpb.comm.BaseFragment;
import com.cydarex.jyh.R;
import com.cydarex.jyh.ui.user.resetpassword.view.MobileVerifyView;
import com.cydarex.jyh.ui.user.resetpassword.presenter.MobileVerifyPresenter;
import com.cydarex.jyh.ui.user.resetpassword.presenter.VerificationMobilePresenter;
import com.cydarex.jyh.ui.view.CountDownButton;
import com.cydarex.jyh.ui.view.CustomInputText;
import com.cydarex.jyh.ui.view.ValidationListener;

public class VerificationMobileFragment extends BaseFragment implements View.OnClickListener, MobileVerifyView {
    private VerificationMobilePresenter presenter;
    private CustomInputText mobileInput;
    private Button nextButton;
    private CountDownButton sendCodeButton;
    private CustomInputText codeInput;
    /**
     * The last validity each input reported; both start false, so updateNextButtonState keeps next
     * disabled until both inputs have reported valid.
     */
    private boolean mobileValid, codeValid;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_verification_mobile;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPresenter();
        initViews(view);
    }

    @Override
    public boolean shouldInterceptBack() {
        return false;
    }

    private void initPresenter() {
        presenter = new MobileVerifyPresenter(this);

    }

    private void initViews(View view) {
        getHostActivity().setTitle(R.string.verify_phone_num);
        mobileInput = (CustomInputText) view.findViewById(R.id.cit_mobile);
        sendCodeButton = (CountDownButton) view.findViewById(R.id.cdbtn_numbercode);
        // Starts disabled until the mobile listener reports a valid number.
        sendCodeButton.setEnabled(false);
        codeInput = (CustomInputText) view.findViewById(R.id.cit_numbercode);
        nextButton = (Button) view.findViewById(R.id.btn_next);

        mobileInput.setValidationListener(new ValidationListener() {
            @Override
            public void onValidityChanged(boolean isValid) {
                mobileValid = isValid;
                if (mobileValid) {
                    // CountDownButton ignores setEnabled while its timer runs, so editing the
                    // number during a countdown cannot re-enable sending early.
                    sendCodeButton.setEnabled(true);
                } else {
                    sendCodeButton.setEnabled(false);
                }
                updateNextButtonState();
            }
        });

        // An optional "mobile" argument prefills the field in formatted form; missing arguments or
        // an empty string leave the field blank.
        if (getArguments() != null) {
            String mobile = getArguments().getString("mobile");
            if (!TextUtils.isEmpty(mobile)) {
                mobileInput.setText(InputValidator.formatMobileNumber(mobile));
            }
        }
        codeInput.setValidationListener(new ValidationListener() {
            @Override
            public void onValidityChanged(boolean isValid) {
                codeValid = isValid;
                updateNextButtonState();
            }
        });
        // CountDownButton wraps this listener and disables itself before onClick runs, blocking a
        // second send while the request is pending.
        sendCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        UiHelper.focusAndShowKeyboard(getHostActivity(), mobileInput.getEditText());
    }

    private void updateNextButtonState() {
        if (mobileValid && codeValid) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }


    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.cdbtn_numbercode:
                presenter.sendSmsCode();
                break;
            case R.id.btn_next:
                presenter.verifySmsCode();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void showMessage(String message) {
        showLoading(message);
    }

    @Override
    public void showToast(String toast) {
        hideLoading(toast);
    }


    @Override
    public String getMobile() {
        // Strips every space, so for example "138 1234 5678" becomes "13812345678" before the
        // presenter sees it.
        return mobileInput.getText().toString().replaceAll(" ", "");
    }

    @Override
    public String getSmsCode() {
        return codeInput.getText().toString().replaceAll(" ", "");
    }


    @Override
    public void onSmsSent() {
        // Starts the countdown; the given text becomes the label shown once it finishes.
        sendCodeButton.setCountDownState(true, getString(R.string.again_gain_sms));
    }

    @Override
    public void onSmsFailed() {
        // With false the button is only re-enabled, undoing the disable done on click; the text
        // argument is not used in that branch, so the label stays as it was.
        sendCodeButton.setCountDownState(false, getString(R.string.gain_sms));
    }


    @Override
    public void onIdentityBound() {
        replaceFragment(new VerificationIdentityFragment());
    }

    @Override
    public void onIdentityUnbound() {
        replaceFragment(new SetPasswordFragment());
    }
}

/*
 * Collects a mobile number and an SMS code, then verifies them through the presenter and moves on
 * to the open-account form. Each input reports its validity through a ValidationListener into
 * mobileValid and codeValid. Those two flags gate the buttons: the code button is enabled only
 * while the number is valid, and the next button only while both are valid. Button clicks call
 * presenter.sendSmsCode or presenter.verifySmsCode. The presenter reads the inputs back through
 * getMobile and getSmsCode and reports outcomes through the MobileVerifyView callbacks. A
 * successful verification replaces this screen with OpenAccountOrRealNameFragment, carrying the
 * verified number.
 */
package com.cydarex.jyh.ui.user.idverify.openaccount.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.cpb.binding.InputValidator;
import com.valnolor.cpb.binding.UiHelper;
import com.valnolor.cpb.comm.BaseFragment;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.jyh.R;
import com.cydarex.jyh.ui.user.idverify.fragment.OpenAccountOrRealNameFragment;
import com.cydarex.jyh.ui.user.idverify.openaccount.presenter.MobileVerifyPresenter;
import com.cydarex.jyh.ui.user.idverify.openaccount.presenter.SmsVerifyPresenter;
import com.cydarex.jyh.ui.user.idverify.openaccount.view.MobileVerifyView;
import com.cydarex.jyh.ui.view.CountDownButton;
import com.cydarex.jyh.ui.view.CustomInputText;
import com.cydarex.jyh.ui.view.ValidationListener;

public class OCVerificationMobileFragment extends BaseFragment implements View.OnClickListener, MobileVerifyView {

    private CustomInputText mobileInput;
    private CustomInputText codeInput;
    private CountDownButton codeButton;
    private Button nextButton;
    /**
     * Holds the last validity reported by the mobile input's listener. Together with codeValid it
     * decides whether the next button is enabled.
     */
    private boolean mobileValid;
    private boolean codeValid;

    /**
     * Created in onViewCreated before the click listeners are attached, because both button clicks
     * call into it.
     */
    private SmsVerifyPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_verification_mobile;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        initPresenter();
        initViews(view);
    }

    private void initPresenter() {
        presenter = new MobileVerifyPresenter(this, this);
    }

    private void initViews(View view) {
        getActivity().setTitle(R.string.verify_phone_num);
        mobileInput = (CustomInputText) view.findViewById(R.id.cit_mobile);
        codeButton = (CountDownButton) view.findViewById(R.id.cdbtn_numbercode);
        // Starts disabled and is enabled only once the mobile listener reports a valid number.
        codeButton.setEnabled(false);

        codeInput = (CustomInputText) view.findViewById(R.id.cit_numbercode);
        nextButton = (Button) view.findViewById(R.id.btn_next);

        mobileInput.setValidationListener(new ValidationListener() {
            @Override
            public void onValidityChanged(boolean valid) {
                mobileValid = valid;
                if (mobileValid) {
                    codeButton.setEnabled(true);
                } else {
                    codeButton.setEnabled(false);
                }
                updateNextButton();
            }
        });
        // A "mobile" argument, if present and non-empty, prefills the number in formatted form.
        // The mobile validation listener is already attached at this point.
        if (getArguments() != null) {
            String mobile = getArguments().getString("mobile");
            if (!TextUtils.isEmpty(mobile)) {
                mobileInput.setText(InputValidator.formatMobileNumber(mobile));
            }
        }

        codeInput.setValidationListener(new ValidationListener() {
            @Override
            public void onValidityChanged(boolean valid) {
                codeValid = valid;
                updateNextButton();
            }
        });

        codeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        UiHelper.focusAndShowKeyboard(getActivity(), mobileInput.getEditText());
    }

    /**
     * Called from both validity listeners, so the button follows whichever flag changed last. For
     * example, a valid mobile with an invalid code leaves the button disabled.
     */
    private void updateNextButton() {
        if (mobileValid && codeValid) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }


    /********************
     * MobileVerifyView
     ********************/

    @Override
    public String getMobile() {
        // Strips the spaces added by the formatted display, so "138 0013 8000" is returned as
        // "13800138000".
        return mobileInput.getText().toString().replaceAll(" ", "");
    }

    @Override
    public String getSmsCode() {
        return codeInput.getText().toString();
    }

    @Override
    public void onSmsCodeSent() {
        // Switches the code button into its countdown state with the "again" label once the
        // presenter reports the code was sent.
        codeButton.setCountDownState(true, getString(R.string.again_gain_sms));
    }

    @Override
    public void onSmsCodeError() {
        // Resets the code button to its normal "gain SMS" label so the user can request a code
        // again.
        codeButton.setCountDownState(false, getString(R.string.gain_sms));
    }

    @Override
    public void onVerifySuccess(String mobile) {
        // Reuses the open/real-name fragment in open-account mode. It passes Procedure_type
        // "Type_openAccount" and the mobile number the presenter verified, not the raw input text.
        OpenAccountOrRealNameFragment fragment = new OpenAccountOrRealNameFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Procedure_type", "Type_openAccount");
        bundle.putString("mobile", mobile);
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void showMessage(String message) {
        // The presenter's message callbacks drive the loading indicator: showMessage opens it with
        // the text, and showToast closes it, passing the text to hideLoading.
        showLoading(message);
    }

    @Override
    public void showToast(String message) {
        hideLoading(message);
    }

    @Override
    public void onClick(View v) {
        // The trace enter and exit calls bracket the whole switch, so every click, handled or not,
        // is recorded as one event.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.cdbtn_numbercode:
                UmengAnalytics.onEvent(getActivity(), GAEvents.JYH_USERCENTER_BINDINGPHONE_GETCODE.eventId);
                presenter.sendSmsCode();
                break;
            case R.id.btn_next:
                UmengAnalytics.onEvent(getActivity(), GAEvents.JYH_USERCENTER_BINDINGPHONE_NEXT.eventId);
                presenter.verifySmsCode();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}

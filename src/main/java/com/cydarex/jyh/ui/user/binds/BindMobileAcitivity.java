/*
 * Screen for binding a mobile number to the account. Three input fields report validity through
 * listeners: the bind button is enabled only while all three flags are true, and the code button
 * follows the mobile flag alone. Clicks are logged to analytics and handed to the presenter. The
 * presenter reads the inputs back through the getters and drives the loading indicator, the
 * countdown and the success exit through the view callbacks. The presenter is created after the
 * views are looked up, so every field is set before any callback can arrive.
 */
package com.cydarex.jyh.ui.user.binds;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.cpb.comm.BaseActivity;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.commonlib.ToastUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.ui.user.binds.presenter.BindMobilePresenter;
import com.cydarex.jyh.ui.user.binds.presenter.BindMobilePresenterImpl;
import com.cydarex.jyh.ui.user.binds.view.BindMobileView;
import com.cydarex.jyh.ui.view.CountDownButton;
import com.cydarex.jyh.ui.view.CustomInputText;
import com.cydarex.jyh.ui.view.ValidationListener;

public class BindMobileAcitivity extends BaseActivity implements View.OnClickListener, BindMobileView {

    private CustomInputText mobileInput;

    private CustomInputText codeInput;

    private CustomInputText passwordInput;

    private Button bindButton;

    private CountDownButton codeButton;

    private BindMobilePresenter presenter;

    /**
     * Validity flags fed by the field listeners. Each starts false, so both buttons stay disabled
     * until the fields report valid.
     */
    private boolean mobileValid = false;

    private boolean codeValid;

    private boolean passwordValid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bindmobile);

        setHomeButtonEnabled(true);
        initViews();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new BindMobilePresenterImpl(this, this);
    }

    private void initViews() {
        mobileInput = (CustomInputText) findViewById(R.id.cit_mobile);
        codeInput = (CustomInputText) findViewById(R.id.cit_numbercode);
        passwordInput = (CustomInputText) findViewById(R.id.cit_password);
        bindButton = (Button) findViewById(R.id.btn_bind);
        codeButton = (CountDownButton) findViewById(R.id.cdbtn_numbercode);

        // Besides feeding the bind button, mobile validity alone decides whether a code can be
        // requested.
        mobileInput.setValidationListener(new ValidationListener() {
            @Override
            public void onValidityChanged(boolean valid) {
                mobileValid = valid;
                if (mobileValid) {
                    codeButton.setEnabled(true);
                } else {
                    codeButton.setEnabled(false);
                }
                updateBindButton();
            }
        });

        codeInput.setValidationListener(new ValidationListener() {
            @Override
            public void onValidityChanged(boolean valid) {
                codeValid = valid;
                updateBindButton();
            }
        });

        // 密码由提交时的校验给出提示,此处总视为已填写
        passwordInput.setValidationListener(new ValidationListener() {
            @Override
            public void onValidityChanged(boolean valid) {
                passwordValid = true;
                updateBindButton();
            }
        });

        codeButton.setOnClickListener(this);
        // Disabled at start because mobileValid begins false and no listener has fired yet.
        codeButton.setEnabled(false);
        bindButton.setOnClickListener(this);
    }

    /**
     * Recomputed from all three flags on every change, so any field turning invalid disables the
     * button again.
     */
    private void updateBindButton() {
        if (mobileValid && codeValid && passwordValid) {
            bindButton.setEnabled(true);
        } else {
            bindButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        // The enter and exit trace calls bracket the whole switch, so a click with any other id is
        // still traced.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.cdbtn_numbercode:
                UmengAnalytics.onEvent(this, GAEvents.MYACCOUNT_MYSETUP_ACCOUNTDETAILS_BINDINGPHONE_GETCODE.eventId);
                presenter.sendCode();
                break;

            case R.id.btn_bind:
                UmengAnalytics.onEvent(this, GAEvents.MYACCOUNT_MYSETUP_ACCOUNTDETAILS_BINDINGPHONE_SUBMIT.eventId);
                presenter.submit();
                break;
            default:
                break;

        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void showMessage(String message) {
        // The presenter calls this before a request. The message is not shown, only the loading
        // indicator.
        showLoading();
    }

    @Override
    public void showToast(String message) {
        // The presenter calls this when a request finishes. It dismisses the loading indicator
        // through the base class, because this class overrides dismissLoading with an empty body.
        super.dismissLoading();
    }

    @Override
    public void dismissLoading() {
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public String getMobile() {
        // Spaces are removed, so an entry typed as 138 0000 0000 is returned as 13800000000.
        return mobileInput.getText().toString().replaceAll(" ", "");
    }

    @Override
    public String getCode() {
        return codeInput.getText().toString();
    }

    @Override
    public String getPassword() {
        return passwordInput.getText().toString();
    }

    @Override
    public void showCountdown() {
        // After a code is sent, the button counts down with the resend label. resetCountdown
        // restores the normal label when sending fails.
        codeButton.setCountDownState(true, getString(R.string.again_gain_sms));
    }

    @Override
    public void resetCountdown() {
        codeButton.setCountDownState(false, getString(R.string.gain_sms));
    }

    @Override
    public void onBindSuccess() {
        ToastUtils.showShort("绑定成功");
        // RESULT_OK lets a caller that started this screen for a result know that the bind
        // succeeded before the screen closes.
        setResult(Activity.RESULT_OK);
        finish();
    }
}

/*
 * Last step of the password-reset flow: a new password is typed, the submit button is enabled only
 * while the input reports itself valid, and a click hands the submission to a presenter built over
 * this fragment as its view. The presenter reads the password back through getNewPassword. On
 * success it calls onPasswordReset, which ends the host activity with RESULT_OK. onViewCreated
 * builds the presenter before wiring the views, so a click always finds it set.
 */
package com.cydarex.jyh.ui.user.resetpassword.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.cpb.binding.UiHelper;
import com.valnolor.cpb.comm.BaseFragment;
import com.cydarex.jyh.R;
import com.cydarex.jyh.ui.user.resetpassword.view.PasswordResetView;
import com.cydarex.jyh.ui.user.resetpassword.presenter.PasswordResetPresenter;
import com.cydarex.jyh.ui.user.resetpassword.presenter.SetPasswordPresenter;
import com.cydarex.jyh.ui.view.CustomInputText;
import com.cydarex.jyh.ui.view.ValidationListener;

public class SetPasswordFragment extends BaseFragment implements View.OnClickListener, PasswordResetView {
    /**
     * Created in initPresenter with this fragment as its view; onClick calls it directly, so it
     * must be assigned before any click can arrive.
     */
    private SetPasswordPresenter presenter;
    private Button submitButton;
    private CustomInputText passwordInput;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_set_passowrd;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPresenter();
        initViews(view);
    }

    private void initViews(View view) {
        getHostActivity().setTitle(getString(R.string.setting_login_password));
        submitButton = (Button)view.findViewById(R.id.btn_setpassword);
        submitButton.setOnClickListener(this);

        passwordInput = (CustomInputText) view.findViewById(R.id.cit_password);
        // Mirrors the input's validity onto the button, so submitPassword can only be reached
        // while the password passes CustomInputText's own checks.
        passwordInput.setValidationListener(new ValidationListener() {
            @Override
            public void onValidityChanged(boolean isValid) {
                if(isValid){
                    submitButton.setEnabled(true);
                }else{
                    submitButton.setEnabled(false);
                }
            }
        });

        // Focuses the password field and raises the soft keyboard as soon as the page is built.
        UiHelper.focusAndShowKeyboard(getHostActivity(), passwordInput.getEditText());
    }

    private void initPresenter() {
        presenter = new PasswordResetPresenter(this);
    }

    @Override
    public boolean shouldInterceptBack() {
        // Returns false, so this page does not claim the back press for itself.
        return false;
    }

    @Override
    public void onClick(View view) {
        // The enter and exit calls bracket the whole switch, so every click is wrapped once
        // whichever branch runs.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.btn_setpassword:
                presenter.submitPassword();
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
    public String getNewPassword() {
        // Returns the text exactly as typed, spaces included; the mobile page is the one that
        // strips spaces.
        return passwordInput.getText().toString();
    }

    @Override
    public void onPasswordReset() {
        // The result is set before finish so the activity that opened the reset receives
        // RESULT_OK.
        getHostActivity().setResult(Activity.RESULT_OK);
        getHostActivity().finish();
    }
}

/*
 * Registration screen: three input fields report validity through listeners, and the register
 * button is enabled only while mobile, code and password are all valid. The code button is enabled
 * only while the mobile is valid. Clicks go to the RegisterPresenter for sending the SMS code or
 * registering, and the presenter calls back through RegisterView to start or reset the countdown,
 * clear fields, return the phone number, or open lock-pattern setup. A RESULT_OK from that setup,
 * under request code 10001, finishes this screen with RESULT_OK.
 */
package com.cydarex.jyh.ui.user.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.cpb.account.more.MyWebView;
import com.valnolor.cpb.binding.UiHelper;
import com.valnolor.cpb.prefs.LockPrefs;
import com.valnolor.cpb.comm.BaseActivity;
import com.valnolor.cpb.comm.WebUrls;
import com.valnolor.cpb.lock.LockPatternActivity;
import com.cydarex.jyh.R;
import com.cydarex.jyh.context.AppInitializer;
import com.cydarex.jyh.ui.user.register.presenter.RegisterPresenter;
import com.cydarex.jyh.ui.user.register.presenter.RegisterPresenterImpl;
import com.cydarex.jyh.ui.user.register.view.RegisterView;
import com.cydarex.jyh.ui.view.CountDownButton;
import com.cydarex.jyh.ui.view.CustomInputText;
import com.cydarex.jyh.ui.view.ValidationListener;

public class RegisterActivity extends BaseActivity implements View.OnClickListener,
        RegisterView {
    private CustomInputText mobileInput;
    private CustomInputText codeInput;
    private CustomInputText passwordInput;
    private TextView agreementText;
    private CountDownButton codeButton;
    private Button registerButton;
    private boolean mobileValid = false;
    /**
     * Starts false by Java default, like the other two flags, so the register button stays
     * disabled until every listener reports valid.
     */
    private boolean codeValid;
    private boolean passwordValid = false;
    private LockPrefs prefs;
    private RegisterPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setupToolbar(true);
        initViews();
        initPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the code button's countdown as the screen is destroyed.
        codeButton.resetCountDown();
    }

    /**
     * Must run after initViews, since the prefill writes into mobileInput; the mobile comes from
     * the launch intent's "mobile" extra when present.
     */
    private void initPresenter() {
        String readMobile = getIntent().getStringExtra("mobile");
        if (!TextUtils.isEmpty(readMobile)) {
            mobileInput.setText(readMobile);
        }
        presenter = new RegisterPresenterImpl(this);
    }

    private void initViews() {
        prefs = LockPrefs.newInstance(AppInitializer.getAppContext());
        // Turns the lock screen off while this screen is being set up.
        prefs.setShowLock(false);

        mobileInput = (CustomInputText) findViewById(R.id.cit_mobile);
        codeInput = (CustomInputText) findViewById(R.id.cit_numbercode);
        passwordInput = (CustomInputText) findViewById(R.id.cit_password);
        registerButton = (Button) findViewById(R.id.btn_register);
        agreementText = (TextView) findViewById(R.id.agreement);
        codeButton = (CountDownButton) findViewById(R.id.cdbtn_numbercode);
        mobileInput.setValidationListener(new ValidationListener() {

            @Override
            public void onValidityChanged(boolean isValid) {
                // The mobile's validity both gates the code button and feeds into the register
                // button's state.
                mobileValid = isValid;
                if (mobileValid) {
                    codeButton.setEnabled(true);
                } else {
                    codeButton.setEnabled(false);
                }
                updateRegisterButton();
            }
        });
        UiHelper.focusAndShowKeyboard(this, mobileInput.getEditText());

        codeInput.setValidationListener(new ValidationListener() {

            @Override
            public void onValidityChanged(boolean isCodeValid) {
                codeValid = isCodeValid;
                updateRegisterButton();
            }
        });

        passwordInput.setValidationListener(new ValidationListener() {

            @Override
            public void onValidityChanged(boolean isValid) {
                passwordValid = isValid;
                updateRegisterButton();
            }
        });
        passwordInput.setImeAction(EditorInfo.IME_ACTION_DONE,
                getString(R.string.complete));

        // Touching the background layout hides the keyboard, and returning true consumes the
        // touch.
        findViewById(R.id.lin_register).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                UiHelper.hideSoftInput(v);
                return true;
            }
        });

        agreementText.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        // Disabled until the mobile listener first reports a valid number.
        codeButton.setEnabled(false);

        registerButton.setOnClickListener(this);
    }

    private void updateRegisterButton() {
        if (mobileValid && codeValid && passwordValid) {
            registerButton.setEnabled(true);
        } else {
            registerButton.setEnabled(false);
        }
    }

    public boolean shouldHideActionBar() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Each click is wrapped in the trace engine's enter and exit calls, so the exit call must
        // stay after the switch.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.cdbtn_numbercode:
                presenter.sendSmsCode();
                break;
            case R.id.btn_register:
                presenter.register();
                break;
            case R.id.agreement:
                Intent intent = new Intent(this, MyWebView.class);
                // The agreement page opens in MyWebView with the protocol URL, with a black-color
                // parameter appended, and the user-service title.
                intent.putExtra("orderUrl", WebUrls.appendBlackColorParam(WebUrls.getJyhProtocolUrl()));
                intent.putExtra("titleL", getString(R.string.protocol_user_service));
                startActivity(intent);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public String getMobile() {
        // Spaces are stripped from the mobile, as on the login screen.
        return mobileInput.getText().toString().replaceAll(" ", "");
    }

    @Override
    public String getPassword() {
        return passwordInput.getText().toString();
    }

    @Override
    public String getAccountName() {
        // Returns the verification-code field's text, not a separate account name.
        return codeInput.getText().toString();
    }

    @Override
    public void onSmsSent() {
        // Starts the countdown state after the SMS is sent; hideLoading switches it back to its
        // original label.
        codeButton.setCountDownState(true, getString(R.string.again_gain_sms));
    }

    @Override
    public void hideLoading() {
        codeButton.setCountDownState(false, getString(R.string.gain_sms));
    }

    @Override
    public void goToLogin() {
        // Clears all three inputs, and this screen stays open.
        mobileInput.setText("");
        codeInput.setText("");
        passwordInput.setText("");
    }

    @Override
    public void goToRegister() {
        Intent data = new Intent();
        String mobile = mobileInput.getText().toString().replaceAll(" ", "");
        data.putExtra("phoneNum", mobile);
        // Returns result code 100 with the stripped mobile under "phoneNum", then finishes.
        setResult(100, data);
        finish();
    }

    @Override
    public void finishWithResult(Intent result) {
        // Sends the presenter's intent to LockPatternActivity under request code 10001, which
        // onActivityResult waits for.
        result.setClass(this, LockPatternActivity.class);
        startActivityForResult(result, 10001);
    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void showMessage(String message) {
        // The message is ignored; this only shows the base activity's loading.
        showLoading();
    }

    @Override
    public void showToast(String text) {
        // The text is ignored; this dismisses the base activity's loading, whereas dismissLoading
        // here does nothing.
        super.dismissLoading();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10001:
                // Only a RESULT_OK from lock-pattern setup ends registration; any other result
                // leaves this screen open.
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
        }
    }
}

/*
 * Runs the login screen: a mobile field with history autocomplete, a password field, and routes to
 * registration, password reset and third-party login. Input watchers keep mobileValid and
 * passwordValid current, and updateLoginButton enables login only when both hold. Credentials and
 * the Weixin, Weibo and safety-check flows go to LoginPresenter. The presenter calls back through
 * the LoginView methods, for example goToHome or startLockPattern. Child screens are started with
 * request codes 10001–10003, and onActivityResult dispatches their results on those codes,
 * forwarding 32973 to the presenter. Back navigation either returns a cancelled result or
 * relaunches the home screen, depending on the "from_home" extra.
 */
package com.cydarex.jyh.ui.user.login;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.comm.sqlite.LoginRecordStore;
import com.valnolor.cpb.account.UserSession;
import com.valnolor.cpb.binding.InputValidator;
import com.valnolor.cpb.binding.PhoneNumberTextWatcher;
import com.valnolor.cpb.binding.UiHelper;
import com.valnolor.cpb.comm.BaseActivity;
import com.valnolor.cpb.lock.LockPatternActivity;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.valnolor.cpb.user.login.adapter.HistoryAdapter;
import com.cydarex.jyh.R;
import com.cydarex.jyh.context.AppInitializer;
import com.cydarex.jyh.common.context.UserPreferences;
import com.cydarex.jyh.context.IntentFactory;
import com.cydarex.jyh.ui.user.login.presenter.LoginPresenter;
import com.cydarex.jyh.ui.user.login.presenter.LoginPresenterImpl;
import com.cydarex.jyh.ui.user.login.view.LoginView;
import com.cydarex.jyh.ui.user.register.RegisterActivity;
import com.cydarex.jyh.ui.user.resetpassword.ResetPasswordActivity;
import com.cydarex.jyh.ui.view.CustomInputText;
import com.cydarex.jyh.ui.view.ValidationListener;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginView {

    private ImageView closeButton;
    private ImageButton weixinButton;
    private ImageButton weiboButton;
    private AutoCompleteTextView mobileInput;
    private CustomInputText passwordInput;
    private Button loginButton;
    private ImageButton clearButton;
    private Button registerButton;
    private Button resetButton;
    private RelativeLayout rootLayout;

    /**
     * Both flags start false, so the login button stays disabled until each input has reported
     * valid content.
     */
    private boolean mobileValid = false;
    private boolean passwordValid = false;
    private int retryCount = 0;
    private long lastBackPress = 0;
    private HistoryAdapter<String> mobileAdapter;

    private LoginPresenter presenter;

    /**
     * Read from the "from_home" launch extra. It selects between the two back-navigation
     * behaviours in onBackPressed.
     */
    private boolean fromHome;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DataBindingUtil.setContentView(this, R.layout.fragment_login);
        initViews();
        initPresenter();

        // Runs after initViews, so the UserSession.getMobile prefill inside initViews has already
        // been read before this logout call.
        UserSession.logout(1000);

        // Must come after initPresenter because it calls presenter.checkAppSafe, which would fail
        // on a null presenter.
        loadSavedAccount();
        Intent intent = getIntent();
        fromHome = intent.getBooleanExtra("from_home", false);
    }

    @Override
    public void onBackPressed() {
        if (fromHome) {
            // When launched from home, this screen simply reports a cancelled result to its caller
            // and closes.
            setResult(RESULT_CANCELED);
            finish();
        } else {
            // Otherwise it broadcasts the app's exit intent and starts home at index 0 in a fresh
            // task. NEW_TASK plus CLEAR_TASK discards the existing back stack.
            sendBroadcast(IntentFactory.createExitAppIntent());

            Intent intent = IntentFactory.createHomeIntentAt(0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    private void initPresenter() {
        presenter = new LoginPresenterImpl(this);
    }

    private void initViews() {
        closeButton = (ImageView) findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);

        rootLayout = (RelativeLayout) findViewById(R.id.ll_parent_root);
        rootLayout.setOnClickListener(this);
        // This listener is replaced by the one set on the same view later in this method, because
        // a View holds only one touch listener.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return true;
            }
        });

        loginButton = (Button) findViewById(R.id.btn_login);
        // Disabled until updateLoginButton sees both inputs valid.
        loginButton.setEnabled(false);
        loginButton.setOnClickListener(this);

        clearButton = (ImageButton) findViewById(R.id.ib_mobile_clear);
        clearButton.setOnClickListener(this);

        registerButton = (Button) findViewById(R.id.btn_register);
        registerButton.setOnClickListener(this);

        passwordInput = (CustomInputText) findViewById(R.id.passowrdInputText);

        resetButton = (Button) findViewById(R.id.btn_resetpassword);
        resetButton.setOnClickListener(this);

        weiboButton = (ImageButton) findViewById(R.id.ib_weibo);
        weiboButton.setOnClickListener(this);

        weixinButton = (ImageButton) findViewById(R.id.ib_weixin);
        weixinButton.setOnClickListener(this);

        // mobile input init.
        mobileInput = (AutoCompleteTextView) findViewById(R.id.act_mobile);
        mobileInput.addTextChangedListener(new PhoneNumberTextWatcher() {
            @Override
            protected void onPhoneTextChanged(String s, boolean valid) {
                // Shows the clear button only while the field has text. The watcher's own validity
                // result then feeds the login button.
                if (s != null && s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
                mobileValid = valid;
                updateLoginButton();
            }
        });
        mobileInput.setInputType(InputType.TYPE_CLASS_PHONE);// 设置不能输入英文
        mobileInput.setFilters(com.valnolor.comm.util.InputValidator.getFilters(16));// 设置最大位数
        // 添加历史记录
        mobileAdapter = new HistoryAdapter<String>();
        mobileInput.setAdapter(mobileAdapter);
        // The stored login records are copied into a new list before being handed to the
        // autocomplete adapter.
        List<String> history = new ArrayList<>();
        history.addAll(LoginRecordStore.getInstance(AppInitializer.getAppContext()).queryAll());
        mobileAdapter.setItems(history);

        String currMobile = UserSession.getMobile();
        if (!TextUtils.isEmpty(currMobile)) {
            mobileInput.setText(InputValidator.formatMobileNumber(currMobile));
        }

        // Applied after the session's number, so a non-empty "phoneNum" intent extra takes
        // priority over the stored mobile.
        String extraMobile = getIntent().getStringExtra("phoneNum");
        if (!TextUtils.isEmpty(extraMobile)) {

            mobileInput.setText(InputValidator.formatMobileNumber(extraMobile));
        }
        // Puts the cursor after the prefilled number.
        mobileInput.setSelection(mobileInput.length());

        // password input init.
        passwordInput.setValidationListener(new ValidationListener() {
            @Override
            public void onValidityChanged(boolean valid) {
                passwordValid = valid;
                updateLoginButton();
            }
        });
        passwordInput.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
        passwordInput.getEditText().setImeActionLabel(
                AppInitializer.getAppContext().getString(R.string.complete),
                EditorInfo.IME_ACTION_DONE);
        passwordInput.getEditText().setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            // The keyboard's done action logs in only when both inputs are valid.
                            // It returns true either way, so the action is treated as handled.
                            if (updateLoginButton()) {
                                login();
                            }
                            return true;
                        }
                        return false;
                    }

                });
        // clear the mobile input and show the keyboard again
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v,this);
                mobileInput.setText("");
                mobileInput.requestFocus();
                mobileInput.setFocusable(true);
                mobileInput.setFocusableInTouchMode(true);
                UiHelper.showSoftInput2(LoginActivity.this, mobileInput);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // Replaces the root's earlier touch listener. Returning false lets the touch continue to
        // normal handling, including the root's click listener.
        findViewById(R.id.ll_parent_root).setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        UiHelper.hideSoftInput(v);
                        return false;
                    }
                });
        findViewById(R.id.lin_input).setOnClickListener(this);

    }

    /**
     * Returns the state it applied, so callers such as the editor action can decide whether to
     * proceed with login.
     */
    private boolean updateLoginButton() {
        boolean enable = mobileValid && passwordValid;
        loginButton.setEnabled(enable);
        return enable;
    }

    private void login() {
        // Spaces from the formatted display are removed before the presenter sees the number, so
        // "138 0013 8000" is sent as "13800138000".
        String mobile = mobileInput.getText().toString().replaceAll(" ", "");
        String password = passwordInput.getText().toString();

        presenter.login(mobile, password);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10001:
                // A return from the lock pattern screen finishes with OK regardless of its result
                // code. Control then runs into the 10002 case, which does nothing more.
                finishWithResult();
            case 10002:

                break;
            case 10003:
                // From registration, a result code of 100 puts the returned number into the field
                // as returned, without formatting. RESULT_OK closes this screen with OK.
                if (resultCode == 100) {
                    if (data != null) {
                        String phoneNum = data.getStringExtra("phoneNum");
                        if (!TextUtils.isEmpty(phoneNum)) {

                            mobileInput.setText(phoneNum);
                        }
                    }

                } else if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case 32973:
                // Passed to the presenter unchanged, with the original request code, result code
                // and data.
                presenter.onAuthResult(requestCode, resultCode, data);
                break;
            default:
                // Unlisted request codes close the loading dialog only when cancelled.
                if (resultCode == RESULT_CANCELED) {
                    super.dismissLoading();
                }
        }

    }

    /**
     * The only step here is the presenter's safety check.
     */
    private void loadSavedAccount() {
        presenter.checkAppSafe();
    }

    @Override
    public boolean isSessionEnabled() {
        return false;
    }

    /********************
     * OnClickListener
     ********************/

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v,this);
        switch (v.getId()) {
            // A click on the root layout is handled the same way as the close button, by going
            // back.
            case R.id.ll_parent_root:
                onBackPressed();
                break;
            case R.id.ib_mobile_clear:
                mobileInput.setText(null);
                break;
            case R.id.btn_login:
                UmengAnalytics.onEvent(this, GAEvents.JYH_LOGIN_LOGIN.eventId);
                login();
                break;
            case R.id.btn_register:
                UmengAnalytics.onEvent(this, GAEvents.JYH_LOGIN_REGISTER.eventId);
                // Uses request code 10003, whose result can refill the number or close this
                // screen.
                startActivityForResult(new Intent(this, RegisterActivity.class),
                        10003);
                break;
            case R.id.btn_resetpassword:
                UmengAnalytics.onEvent(this, GAEvents.JYH_LOGIN_FORGET.eventId);
                // Uses request code 10002, which onActivityResult ignores.
                startActivityForResult(new Intent(this, ResetPasswordActivity.class),
                        10002);
                break;
            case R.id.ib_weixin:
                UmengAnalytics.onEvent(this, GAEvents.JYH_LOGIN_WEIXIN.eventId);
                presenter.loginWithWeixin();
                break;
            case R.id.ib_weibo:
                UmengAnalytics.onEvent(this, GAEvents.JYH_LOGIN_WEIBO.eventId);
                presenter.loginWithWeibo();
                break;
            case R.id.iv_close:
                onBackPressed();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /********************
     * LoginView
     ********************/

    @Override
    public void dismissLoading() {
    }

    @Override
    public void showMessage(String message) {
        // The message argument is ignored; the loading dialog is shown.
        showLoading();
    }

    @Override
    public void showToast(String message) {
        // The message argument is ignored; the loading dialog is closed.
        super.dismissLoading();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void goToHome() {
        // Finishes with OK and the launch intent first, then sets the isLocked preference to true.
        finishWithResult();
        UserPreferences.getInstance().isLocked.setBoolean(true);

    }

    private void finishWithResult() {
        // Returns the activity's own launch intent as the result data.
        setResult(RESULT_OK,getIntent());
        finish();
    }

    @Override
    public void startLockPattern(Intent intent) {
        // Retargets the presenter-built intent at LockPatternActivity. Request code 10001 makes
        // any return finish this screen.
        intent.setClass(this, LockPatternActivity.class);
        startActivityForResult(intent, 10001);
    }

    @Override
    public void goToForgetPassword() {
        startActivityForResult(new Intent(this, ResetPasswordActivity.class),10002);

    }

    @Override
    public Intent getLaunchIntent() {
        return getIntent();
    }

    @Override
    public void goToRegister() {
        // Clears the password and puts focus and the keyboard back on it. The mobile field is left
        // as it is.
        passwordInput.setText("");
        passwordInput.requestFocus();
        UiHelper.showSoftInput2(this, passwordInput.getEditText());
    }
}

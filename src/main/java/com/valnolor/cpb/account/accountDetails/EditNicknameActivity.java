/*
 * Lets the user change the nickname passed in the "nikeName" extra. Input is filtered to letters,
 * digits, underscore and Chinese characters in U+4E00–U+9FA5, up to 20 characters. The submit
 * button is enabled only while the text is a valid name that differs from the current one.
 * Submitting sends the name to the server behind a progress indicator; on success it stores the
 * name in the session, shows a toast and finishes with RESULT_OK, and on error it shows the
 * exception's message.
 */
package com.valnolor.cpb.account.accountDetails;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.comm.util.TextFormatter;
import com.valnolor.cpb.account.UserSession;
import com.valnolor.cpb.comm.BaseActivity;
import com.valnolor.cpb.domain.account.NickNameMyAccountRes;
import com.valnolor.cpb.navigation.NavSessionManager;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.commonlib.ToastUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.ui.view.CustomInputText;
import com.cydarex.jyh.ui.view.ValidationListener;

import java.util.Objects;
import java.util.regex.Pattern;

public class EditNicknameActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 支持昵称的大小写字母、数字、汉字、下划线，不能有其他特殊字符
     */
    static final Pattern nicknamePattern = Pattern.compile("[a-zA-Z0-9_\u4e00-\u9fa5]{2,20}$");

    /**
     * Allows any length including zero, so deletions, whose source is empty, pass the filter.
     */
    private static final Pattern characterPattern = Pattern.compile("[a-zA-Z0-9_\u4e00-\u9fa5]*$");

    private Context context;
    private Button submitButton;
    private ViewGroup parentLayout;
    private CustomInputText inputText;
    String originalNickname;
    private CustomInputText.ValidityWatcher nicknameValidator;
    private TextView errorText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_nickname_activity);
        setupToolbar(false);
        context = this;
        originalNickname = getIntent().getStringExtra("nikeName");
        submitButton = (Button) findViewById(R.id.btn_submit);
        parentLayout = (ViewGroup) findViewById(R.id.ll_parent);
        errorText = (TextView) findViewById(R.id.tv_input_err);
        inputText = (CustomInputText) findViewById(R.id.cit_new_nickname);
        initInput();
        submitButton.setOnClickListener(this);
        parentLayout.setOnClickListener(this);
    }
    //初始化输入框
    private void initInput() {
        inputText.setOverrideInputFilter(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning null keeps the insertion and "" drops it whole, so pasting "ab!"
                // inserts nothing.
                if (characterPattern.matcher(source).matches()) {
                    return null;
                } else {
                    return "";
                }
            }
        }, new InputFilter.LengthFilter(20)});

        nicknameValidator = Objects.requireNonNull(inputText).new ValidityWatcher() {
            @Override
            protected boolean validate(Editable s, CharSequence original) {
                String string = s.toString();
                // A valid name equal to the current one stays invalid, so the unchanged nickname
                // cannot be resubmitted.
                return nicknamePattern.matcher(string).matches() && !TextUtils.equals(originalNickname, string);
            }
        };
        inputText.setOverrideValidWatcher(nicknameValidator);
        inputText.setValidationListener(new ValidationListener() {
            @Override
            public void onValidityChanged(boolean isValid) {
                // The button follows each validity change of the field.
                submitButton.setEnabled(isValid);
            }
        });
        // The current nickname is filled in, with the cursor at its end.
        inputText.setText(TextFormatter.toStringOrEmpty(originalNickname));
        inputText.moveCursorToEnd();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.btn_submit:
                UmengAnalytics.onEvent(context, GAEvents.MYACCOUNT_MYSETUP_ACCOUNTDETAILS_EDITNICKNAME_SUBMIT.eventId);
               submitNickname();
                break;
            case R.id.ll_parent:
                // Tapping outside the field hides the keyboard.
                hideKeyboard();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 设置提交用户的昵称
     */
    private void submitNickname() {
        // The text is captured once and used for both the request and the session update.
        final String text = inputText.getText().toString();
        // Submitting re-checks only the pattern; text that fails it is ignored without any
        // message.
        if (nicknamePattern.matcher(text).matches()) {
            // The same key pairs this show with the hide in onFinish.
            NavSessionManager.showProgressForHost(this, "setNickname");
            ApiRequests.setNickName(new NetworkCallback<NickNameMyAccountRes>(this) {
                @Override
                public void onFinish() {
                    super.onFinish();
                    NavSessionManager.hideProgress(EditNicknameActivity.this, "setNickname");
                }

                @Override
                public void ok(NickNameMyAccountRes response) {
                    UserSession.SessionPrefs sessionPrefs = UserSession.getSession();
                    // Without a session the server is updated but the stored nickname is not.
                    if (sessionPrefs != null) {
                        sessionPrefs.nickname.set(text);
                    }
                    ToastUtils.showShort("昵称修改成功");
                    EditNicknameActivity.this.setResult(RESULT_OK);
                    EditNicknameActivity.this.finish();
                }

                @Override
                public void onError(Exception e) {
                    super.onError(e);
                    ToastUtils.showShort(e.getMessage());
                }
            }, text);
        }
    }
}

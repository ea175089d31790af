/*
 * Changes the trade password. Both inputs report validity through listeners, and the submit button
 * stays enabled only while both are valid. On submit, both passwords are checked against an
 * allowed character set, and the new one is rejected if it is one repeated character or a strictly
 * ascending or descending run. Passing input triggers a salt request, both passwords are encrypted
 * with that salt via CryptoUtils.jniEncrypt, the modify request is sent, and success logs the user
 * out to the home screen.
 */
package com.valnolor.cpb.account.securityCenter;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;

import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.cpb.comm.BaseActivity;
import com.valnolor.cpb.domain.CheckResultBody;
import com.valnolor.cpb.domain.account.ModifyPwd;
import com.valnolor.cpb.user.login.mode.GetSalt;
import com.raltator.android.app.encrypt.CryptoUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.context.SessionNavigator;
import com.cydarex.jyh.ui.view.CustomInputText;
import com.cydarex.jyh.ui.view.ValidationListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangeTradePwdActivity extends BaseActivity {

    /**
     * Validity flags mirror the latest callback from each input; updateSubmitState needs both to
     * be true.
     */
    private boolean newPwdValid = false;
    private CustomInputText newPwdInput;
    private CustomInputText oldPwdInput;
    private boolean oldPwdValid = false;
    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_tradepwd_activity);
        setHomeButtonEnabled(true);
        initViews();
        initListeners();
    }

    private void initListeners() {
        // Starts disabled because both flags begin false and no validity callback has fired yet.
        submitButton.setEnabled(false);
        oldPwdInput.setImeAction(EditorInfo.IME_ACTION_DONE, getString(R.string.complete));
        oldPwdInput.setValidationListener(new ValidationListener() {
            @Override
            public void onValidityChanged(boolean isValid) {
                oldPwdValid = isValid;
                updateSubmitState();
            }
        });

        newPwdInput.setImeAction(EditorInfo.IME_ACTION_DONE, getString(R.string.complete));
        newPwdInput.setValidationListener(new ValidationListener() {
            @Override
            public void onValidityChanged(boolean isValid) {
                newPwdValid = isValid;
                updateSubmitState();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPasswordChange();
            }
        });

    }

    private void updateSubmitState() {
        if (oldPwdValid && newPwdValid) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    private void initViews() {
        oldPwdInput = (CustomInputText) findViewById(R.id.cit_edit_old_pwd);
        newPwdInput = (CustomInputText) findViewById(R.id.cit_edit_new_pwd);
        submitButton = (Button) findViewById(R.id.btn_submit);
    }

    private void submitPasswordChange() {
        hideKeyboard();
        final String oldPwd = oldPwdInput.getText().toString();
        final String newPwd = newPwdInput.getText().toString();
        // Allows only ASCII letters, digits and the listed symbols, with at least one character;
        // any other character, such as a space or a non-ASCII letter, fails the match.
        Pattern pattern = Pattern.compile("^[A-Za-z0-9`~!@#$%^&*()+=|{}':;',\"\\[\\].\\\\<>/\\-_?~]+$");
        Matcher matcher = pattern.matcher(oldPwd);
        if (!matcher.matches()) {
            showMessage("原密码格式错误");
            return;
        }
        matcher = pattern.matcher(newPwd);
        if (!matcher.matches()) {
            showMessage("新密码由8-20位的字母、数字或符号组成");
            return;
        }
        boolean passCheck = true;
        // The repeated check runs first and the branches are exclusive, so only one message is
        // shown; for example "1111" gets the same-digit message, "aaaa" the same-letter one and
        // "****" the same-character one.
        if (isSameCharRepeated(newPwd)) {
            if (newPwd.matches("[0-9]+")) {
                showMessage("不能设置相同的数字");
            } else if (newPwd.matches("[a-z]+") || newPwd.matches("[A-Z]+")) {
                showMessage("不能设置相同的字母");
            } else {
                showMessage("不能设置相同的字符");
            }
            passCheck = false;
        } else if (isSequential(newPwd)) {
            showMessage("不能设置连续的数字");
            passCheck = false;
        }
        if (passCheck) {
            changePassword(oldPwd, newPwd);
        }
    }

    private void changePassword(final String oldPwd, final String newPwd) {
        showLoading();
        // The salt is fetched first because both passwords are encrypted with it before the modify
        // request is built.
        ApiRequests.getSalt(new NetworkCallback<GetSalt>(this) {
            @Override
            public void ok(GetSalt data) {
                String salt = data.body.salt;
                String encryptedOldPwd = CryptoUtils.jniEncrypt(oldPwd, salt);
                // Old and new passwords are encrypted with the same salt from this one response.
                String encryptedPwd = CryptoUtils.jniEncrypt(newPwd, salt);
                ApiRequests.modifyPwd(new NetworkCallback<ModifyPwd>(ChangeTradePwdActivity.this) {

                    @Override
                    public void ok(ModifyPwd data) {
                        showMessage("交易密码修改成功，请重新登录");
                        // Success ends the session, so the user must log in again with the new
                        // password.
                        SessionNavigator.logoutToHome(ChangeTradePwdActivity.this);
                    }

                    @Override
                    public boolean onCheckFailed(CheckResultBody.CheckResult cr, ModifyPwd data) {
                        // Concatenating with "" yields the text "null" instead of throwing when
                        // errorMsg is null.
                        showMessage("" + cr.errorMsg);
                        return true;
                    }
                }, encryptedOldPwd, encryptedPwd);
            }
        });
    }

    /**
     * Returns true when each character code is exactly one above the previous one (ascending) or
     * one below (descending) across the whole string, so "12345" and "abcd" are ascending and
     * "54321" is descending. "1235" fails at '5', and any partial run such as "1234x" fails at its
     * first break. A one-character string returns false because neither loop runs.
     */
    protected boolean isSequential(String input) {
        boolean ascending = false;
        for (int i = 1; i < input.length(); i++) {
            if (input.charAt(i) == input.charAt(i - 1) + 1) {
                ascending = true;
            } else {
                ascending = false;
                break;
            }
        }
        boolean descending = false;
        for (int i = 1; i < input.length(); i++) {
            if (input.charAt(i) == input.charAt(i - 1) - 1) {
                descending = true;
            } else {
                descending = false;
                break;
            }
        }
        return ascending | descending;
    }

    private boolean isSameCharRepeated(String input) {
        // quote the first character so symbols like '.' or '*' are matched literally
        String quotedFirstChar = Pattern.quote(input.substring(0, 1));
        // For "aaaa" this builds a pattern matching the quoted "a" exactly four times, so the
        // whole input matches only when every character equals the first.
        String regex = quotedFirstChar + "{" + input.length() + "}";
        return input.matches(regex);
    }

}

package com.cydarex.jyh.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Accounts.waitUntil;

import android.app.Activity;
import android.content.Intent;

import com.cydarex.jyh.R;
import com.cydarex.jyh.ui.user.login.LoginActivity;
import com.cydarex.jyh.ui.user.register.RegisterActivity;
import com.cydarex.jyh.ui.view.CustomInputText;
import com.valnolor.cpb.account.UserSession;
import com.valnolor.cpb.customview.MessageDialog;
import com.valnolor.cpb.lock.LockPatternActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.Backend;
import stub.Servers;
import testing.Accounts;

/** U3 register with the SMS code, then gesture setup, then log in with the new account. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @BeforeClass
    public static void servers() {
        Servers.ensureStarted();
    }

    private static void type(Activity a, int id, String text) {
        ((CustomInputText) a.findViewById(id)).setText(text);
    }

    @Test
    public void registerWithSmsCodeThenLogIn() {
        Backend backend = Servers.backend();
        String mobile = "13700001234";
        // Login's register button opens the register screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_register).performClick();
        Intent open = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<RegisterActivity> c = Robolectric.buildActivity(RegisterActivity.class, open).setup();
        RegisterActivity a = c.get();
        assertFalse(a.findViewById(R.id.cdbtn_numbercode).isEnabled());
        type(a, R.id.cit_mobile, mobile);
        assertTrue(a.findViewById(R.id.cdbtn_numbercode).isEnabled());
        a.findViewById(R.id.cdbtn_numbercode).performClick();
        waitUntil(() -> backend.smsCode(mobile) != null);

        type(a, R.id.cit_password, "Reg2016pw");
        type(a, R.id.cit_numbercode, backend.smsCode(mobile).substring(1));
        assertFalse(a.findViewById(R.id.btn_register).isEnabled());
        type(a, R.id.cit_numbercode, backend.smsCode(mobile));
        assertTrue(a.findViewById(R.id.btn_register).isEnabled());
        a.findViewById(R.id.btn_register).performClick();

        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent gesture = shadowOf(a).getNextStartedActivity();
        assertEquals(LockPatternActivity.class.getName(), gesture.getComponent().getClassName());
        assertEquals(UserSession.getMemberId(), gesture.getStringExtra("memId"));
        assertEquals(mobile, UserSession.getMobile());

        // The new account logs in with its password.
        Accounts.logIn(mobile, "Reg2016pw");
        assertEquals(mobile, UserSession.getMobile());
    }

    @Test
    public void registeredMobileAsksToLogIn() {
        String mobile = Accounts.registered();
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(a, R.id.cit_mobile, mobile);
        a.findViewById(R.id.cdbtn_numbercode).performClick();

        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.contentText.getText().toString().contains(mobile));
        // The second button goes back to login with the mobile filled in.
        dialog.findViewById(R.id.dialog_button_cancel).performClick();
        assertTrue(a.isFinishing());
        assertEquals(100, shadowOf(a).getResultCode());
        assertEquals(mobile, shadowOf(a).getResultIntent().getStringExtra("phoneNum"));
    }
}

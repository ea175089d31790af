package com.cydarex.jyh.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Accounts.waitUntil;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydarex.jyh.R;
import com.cydarex.jyh.ui.user.resetpassword.ResetPasswordActivity;
import com.cydarex.jyh.ui.view.CustomInputText;
import com.valnolor.cpb.account.UserSession;
import com.valnolor.keyboard.widget.input.CardNumberInputView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.Backend;
import stub.Servers;
import testing.Accounts;

/** U4 reset the login password: mobile and SMS code, ID number when one is bound, new password. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {

    @BeforeClass
    public static void servers() {
        Servers.ensureStarted();
    }

    private static void type(Activity a, int id, String text) {
        ((CustomInputText) a.findViewById(id)).setText(text);
    }

    /** Step 1: mobile and the SMS code the backend sent; Next. */
    private static ResetPasswordActivity verifyMobile(String mobile) {
        Backend backend = Servers.backend();
        ResetPasswordActivity a = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        // the code sent for registering is dropped, so the one read below is the new one
        synchronized (backend.state) {
            backend.state.smsCodes.remove(mobile);
        }
        type(a, R.id.cit_mobile, mobile);
        a.findViewById(R.id.cdbtn_numbercode).performClick();
        sent(a);
        type(a, R.id.cit_numbercode, backend.smsCode(mobile));
        a.findViewById(R.id.btn_next).performClick();
        return a;
    }

    /** Waits for the countdown that shows once the app has the answer (and with it its session). */
    private static void sent(Activity a) {
        TextView send = a.findViewById(R.id.cdbtn_numbercode);
        waitUntil(() -> send.getText().toString().endsWith("秒后重发"));
    }

    private static void setPassword(ResetPasswordActivity a, String password) {
        waitUntil(() -> a.findViewById(R.id.btn_setpassword) != null);
        type(a, R.id.cit_password, password);
        a.findViewById(R.id.btn_setpassword).performClick();
        waitUntil(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void resetThenLogInWithTheNewPassword() {
        String mobile = Accounts.registered();
        ResetPasswordActivity a = verifyMobile(mobile);
        setPassword(a, "New2016pw");

        Accounts.logIn(mobile, "New2016pw");
        assertEquals(mobile, UserSession.getMobile());
    }

    @Test
    public void wrongSmsCodeAndBadPasswordsAreRefused() {
        String mobile = Accounts.registered();
        ResetPasswordActivity a = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        type(a, R.id.cit_mobile, mobile);
        a.findViewById(R.id.cdbtn_numbercode).performClick();
        sent(a);
        String wrong = Servers.backend().smsCode(mobile).equals("000000") ? "111111" : "000000";
        type(a, R.id.cit_numbercode, wrong);
        a.findViewById(R.id.btn_next).performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(a.findViewById(R.id.cit_mobile));

        // The right code moves on; the new password may be no run and no repeated character.
        type(a, R.id.cit_numbercode, Servers.backend().smsCode(mobile));
        a.findViewById(R.id.btn_next).performClick();
        waitUntil(() -> a.findViewById(R.id.btn_setpassword) != null);
        type(a, R.id.cit_password, "abcdefgh");
        assertFalse(a.findViewById(R.id.btn_setpassword).isEnabled());
        type(a, R.id.cit_password, "11111111");
        assertFalse(a.findViewById(R.id.btn_setpassword).isEnabled());
        type(a, R.id.cit_password, "New2016pw");
        assertTrue(a.findViewById(R.id.btn_setpassword).isEnabled());
    }

    /** With an ID number bound it is asked on the keypad before the new password. */
    @Test
    public void boundIdNumberIsAskedOnTheKeypad() {
        String mobile = Accounts.registered();
        Backend backend = Servers.backend();
        synchronized (backend.state) {
            backend.state.userByMobile(mobile).identityCard = "11010519491231002X";
        }
        ResetPasswordActivity a = verifyMobile(mobile);
        waitUntil(() -> a.findViewById(R.id.cit_idcard) != null);

        CardNumberInputView keypad = find((ViewGroup) a.findViewById(R.id.root_view));
        assertNotNull(keypad);
        for (char ch : "11010519491231002X".toCharArray()) {
            keypad.findViewWithTag(String.valueOf(ch)).performClick();
        }
        assertEquals("11010519491231002X", ((CustomInputText) a.findViewById(R.id.cit_idcard)).getText().toString());
        a.findViewById(R.id.btn_next).performClick();

        setPassword(a, "New2016pw");
        Accounts.logIn(mobile, "New2016pw");
    }

    private static CardNumberInputView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof CardNumberInputView) {
                return (CardNumberInputView) child;
            }
        }
        return null;
    }
}

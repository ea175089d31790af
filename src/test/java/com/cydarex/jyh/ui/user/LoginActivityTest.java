package com.cydarex.jyh.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Accounts.waitUntil;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.cydarex.jyh.R;
import com.cydarex.jyh.ui.user.login.LoginActivity;
import com.cydarex.jyh.ui.user.resetpassword.ResetPasswordActivity;
import com.cydarex.jyh.ui.view.CustomInputText;
import com.cydarex.jyh.wxapi.WXEntryActivity;
import com.valnolor.comm.sqlite.LoginRecordStore;
import com.valnolor.cpb.account.UserSession;
import com.valnolor.cpb.customview.MessageDialog;
import com.valnolor.cpb.lock.LockPatternActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stub.Servers;
import testing.Accounts;

/** U1 log in (history, wrong password dialog, input rules), U2 Weibo and WeChat log in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void servers() {
        Servers.ensureStarted();
    }

    private static LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("from_home", true)).setup().get();
    }

    private static void fill(LoginActivity a, String mobile, String password) {
        ((EditText) a.findViewById(R.id.act_mobile)).setText(mobile);
        ((CustomInputText) a.findViewById(R.id.passowrdInputText)).setText(password);
    }

    /** The gesture setup the login opens, once the login answer has come back. */
    private static Intent awaitGestureSetup(LoginActivity a) {
        ShadowActivity shadow = shadowOf(a);
        waitUntil(() -> shadow.peekNextStartedActivity() != null);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(LockPatternActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isSet", false));
        return next;
    }

    @Test
    public void logInOpensGestureSetupAndKeepsTheMobile() {
        String mobile = Accounts.registered();
        LoginActivity a = open();
        fill(a, mobile, Accounts.PASSWORD);
        a.findViewById(R.id.btn_login).performClick();

        Intent next = awaitGestureSetup(a);
        assertEquals(UserSession.getMemberId(), next.getStringExtra("memId"));
        assertEquals(mobile, UserSession.getMobile());
        assertTrue(LoginRecordStore.getInstance(RuntimeEnvironment.getApplication()).queryAll().contains(mobile));
    }

    @Test
    public void historyListsLoggedInMobilesAndTheCrossDeletesOne() {
        String mobile = Accounts.loggedIn();
        LoginActivity a = open();
        AutoCompleteTextView input = (AutoCompleteTextView) a.findViewById(R.id.act_mobile);
        ListAdapter history = input.getAdapter();
        // Typing the start of a mobile lists the ones logged in before, the latest first.
        input.setText(mobile.substring(0, 4));
        waitUntil(() -> history.getCount() > 0 && mobile.equals(history.getItem(0)));
        View row = history.getView(0, null, (ViewGroup) a.findViewById(R.id.lin_input));
        assertEquals("139 " + mobile.substring(3, 7) + " " + mobile.substring(7),
                ((TextView) row.findViewById(R.id.tv_mobilehistory)).getText().toString());
        row.findViewById(R.id.iv_clear_btn).performClick();
        assertFalse(LoginRecordStore.getInstance(RuntimeEnvironment.getApplication()).queryAll().contains(mobile));
    }

    @Test
    public void wrongPasswordShowsTheErrorDialogAndForgetOpensReset() {
        String mobile = Accounts.registered();
        LoginActivity a = open();
        fill(a, mobile, "Wrong2016pw");
        a.findViewById(R.id.btn_login).performClick();

        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog
                && ShadowDialog.getLatestDialog().isShowing());
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        assertEquals("手机号或密码错误", dialog.contentText.getText().toString());
        assertFalse(UserSession.getSession() != null && mobile.equals(UserSession.getMobile()));

        dialog.findViewById(R.id.dialog_button_ok).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ResetPasswordActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loginButtonFollowsMobileAndPasswordRules() {
        LoginActivity a = open();
        fill(a, "13912345678", "Jyh2016pw");
        assertTrue(a.findViewById(R.id.btn_login).isEnabled());
        fill(a, "12812345678", "Jyh2016pw");
        assertFalse(a.findViewById(R.id.btn_login).isEnabled());
        fill(a, "13912345678", "12345678");
        assertFalse(a.findViewById(R.id.btn_login).isEnabled());
        fill(a, "13912345678", "aaaaaaaa");
        assertFalse(a.findViewById(R.id.btn_login).isEnabled());
        fill(a, "13912345678", "Jyh16");
        assertFalse(a.findViewById(R.id.btn_login).isEnabled());
    }

    @Test
    public void weiboButtonLogsInThroughTheStandIn() {
        LoginActivity a = open();
        a.findViewById(R.id.ib_weibo).performClick();

        Intent next = awaitGestureSetup(a);
        assertNotNull(next.getStringExtra("memId"));
        assertEquals(UserSession.getMemberId(), next.getStringExtra("memId"));
        assertTrue(UserSession.getSession().nickname.get().startsWith("微博用户"));
    }

    @Test
    public void weixinButtonLogsInThroughTheStandIn() {
        LoginActivity a = open();
        a.findViewById(R.id.ib_weixin).performClick();
        // WeChat's entry screen sends the sign-in request; WeChat answers to the same screen.
        Intent request = shadowOf(a).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), request.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, request).setup();
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();

        Intent next = awaitGestureSetup(a);
        assertEquals(UserSession.getMemberId(), next.getStringExtra("memId"));
        assertTrue(UserSession.getSession().nickname.get().startsWith("微信用户"));
    }
}

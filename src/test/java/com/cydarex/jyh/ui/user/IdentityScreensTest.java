package com.cydarex.jyh.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Accounts.waitUntil;

import android.app.Activity;
import android.content.Intent;

import com.cydarex.jyh.R;
import com.cydarex.jyh.ui.user.binds.BindMobileAcitivity;
import com.cydarex.jyh.ui.user.idverify.openaccount.OpenAccountActivity;
import com.cydarex.jyh.ui.user.idverify.realname.RealNameActivity;
import com.cydarex.jyh.ui.view.CustomInputText;
import com.valnolor.cpb.account.WebViewPayActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.Backend;
import stub.Servers;
import stub.State;
import testing.Accounts;

/** U5 bind mobile, U6 open the custody account, U7 real-name verification, for a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class IdentityScreensTest {

    @BeforeClass
    public static void servers() {
        Servers.ensureStarted();
    }

    private static void type(Activity a, int id, String text) {
        ((CustomInputText) a.findViewById(id)).setText(text);
    }

    private static void smsCode(Activity a, String mobile) {
        Backend backend = Servers.backend();
        synchronized (backend.state) {
            backend.state.smsCodes.remove(mobile);
        }
        type(a, R.id.cit_mobile, mobile);
        a.findViewById(R.id.cdbtn_numbercode).performClick();
        waitUntil(() -> backend.smsCode(mobile) != null);
        type(a, R.id.cit_numbercode, backend.smsCode(mobile));
    }

    private static Intent awaitPage(Activity a) {
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewPayActivity.class.getName(), page.getComponent().getClassName());
        return page;
    }

    @Test
    public void bindMobile() {
        String old = Accounts.loggedIn();
        String mobile = "13500007788";
        BindMobileAcitivity a = Robolectric.buildActivity(BindMobileAcitivity.class).setup().get();
        smsCode(a, mobile);
        type(a, R.id.cit_password, Accounts.PASSWORD);
        a.findViewById(R.id.btn_bind).performClick();

        waitUntil(a::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Backend backend = Servers.backend();
        synchronized (backend.state) {
            assertNull(backend.state.userByMobile(old));
            assertEquals(mobile, backend.state.userByMobile(mobile).mobile);
        }
    }

    @Test
    public void openAccountVerifiesTheCodeThenReachesThePayPage() {
        String mobile = Accounts.loggedIn();
        OpenAccountActivity a = Robolectric.buildActivity(OpenAccountActivity.class).setup().get();
        smsCode(a, mobile);
        type(a, R.id.cit_numbercode, Servers.backend().smsCode(mobile).equals("000000") ? "111111" : "000000");
        a.findViewById(R.id.btn_next).performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.findViewById(R.id.cit_surname) == null);

        type(a, R.id.cit_numbercode, Servers.backend().smsCode(mobile));
        a.findViewById(R.id.btn_next).performClick();
        waitUntil(() -> a.findViewById(R.id.cit_surname) != null);
        type(a, R.id.cit_surname, "张三");
        type(a, R.id.cit_idcard, "110105194912310021");
        type(a, R.id.cit_password, "Trade2016");
        a.findViewById(R.id.btn_next).performClick();

        Intent page = awaitPage(a);
        assertTrue(page.getStringExtra("url").contains("/pay/custody"));
        assertTrue(a.isFinishing());
        State.User u = Servers.backend().state.userByMobile(mobile);
        assertEquals("张三", u.realName);
        assertEquals("110105194912310021", u.identityCard);
    }

    @Test
    public void realNameThenPayPasswordPage() {
        String mobile = Accounts.loggedIn();
        RealNameActivity a = Robolectric.buildActivity(RealNameActivity.class).setup().get();
        waitUntil(() -> a.findViewById(R.id.cit_surname) != null);
        type(a, R.id.cit_surname, "李四");
        type(a, R.id.cit_idcard, "11010519491231002");
        type(a, R.id.cit_password, "Trade2016");
        assertFalse(a.findViewById(R.id.btn_next).isEnabled());
        type(a, R.id.cit_idcard, "11010519491231002X");
        assertTrue(a.findViewById(R.id.btn_next).isEnabled());
        a.findViewById(R.id.btn_next).performClick();

        Intent page = awaitPage(a);
        State.User u = Servers.backend().state.userByMobile(mobile);
        assertTrue(page.getStringExtra("url").endsWith("/pay/password?u=" + u.uid));
        assertEquals("李四", u.realName);
        assertEquals("11010519491231002X", u.identityCard);
    }
}

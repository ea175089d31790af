package com.valnolor.cpb.account;

import static com.valnolor.cpb.account.Screens.dialog;
import static com.valnolor.cpb.account.Screens.find;
import static com.valnolor.cpb.account.Screens.follow;
import static com.valnolor.cpb.account.Screens.open;
import static com.valnolor.cpb.account.Screens.started;
import static com.valnolor.cpb.account.Screens.tap;
import static com.valnolor.cpb.account.Screens.user;
import static com.valnolor.cpb.account.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import com.cydarex.jyh.R;
import com.cydarex.jyh.ui.AboutActivity;
import com.valnolor.cpb.account.more.CustomShareActivity;
import com.valnolor.cpb.account.more.MyWebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stub.Servers;
import stub.State;
import testing.Accounts;

/** A9 about (version check, history, QR page, share, logout), A10 share panel. */
@RunWith(RobolectricTestRunner.class)
public class AboutShareTest {

    @BeforeClass
    public static void servers() {
        stub.Servers.ensureStarted();
    }

    private static View view(AboutActivity about, String text) {
        return find(about.getWindow().getDecorView(), text);
    }

    @Test
    public void aboutShowsVersionAndChecksForUpdates() {
        Accounts.loggedIn();
        AboutActivity about = open(AboutActivity.class);
        assertNotNull(view(about, "JYH-V1.4.2"));
        waitFor(() -> view(about, "已是最新版本") != null);

        Servers.backend().setUpdate(1);
        try {
            tap(about, "检查更新");
            waitFor(() -> view(about, "发现新版本 :1.5.0") != null);
            assertNotNull(dialog());
        } finally {
            Servers.backend().setUpdate(0);
        }
    }

    @Test
    public void aboutRowsOpenHistoryQrPageAndShare() {
        Accounts.loggedIn();
        AboutActivity about = open(AboutActivity.class);
        tap(about, "版本历史");
        assertEquals("版本历史", started(about, MyWebView.class).getStringExtra("titleL"));
        tap(about, "分享给好友");
        started(about, CustomShareActivity.class);

        tap(about, "微信公众号");
        MyWebView qr = follow(about, MyWebView.class);
        qr.findViewById(R.id.toolbar_right_button).performClick();
        qr.findViewById(R.id.buttonSave).performClick();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "wex/twoDimensionCode.png").length() > 0);
        assertEquals(View.GONE, qr.findViewById(R.id.saveCodes).getVisibility());
    }

    @Test
    public void logoutEndsTheSessionAndGoesHome() {
        String mobile = Accounts.loggedIn();
        AboutActivity about = open(AboutActivity.class);
        tap(about, "退出登录");
        waitFor(() -> shadowOf(about).peekNextStartedActivity() != null);
        Intent home = shadowOf(about).getNextStartedActivity();
        assertEquals("com.cydarex.wpb.action.HOME", home.getAction());
        assertNull(com.valnolor.cpb.account.UserSession.getSession());
        State s = Servers.backend().state;
        synchronized (s) {
            State.User u = user(mobile);
            for (stub.State.Session session : s.sessions.values()) {
                assertTrue(session.user != u);
            }
        }
    }

    @Test
    public void shareTileSharesTheShortLinkAndQrTileShowsTheCode() {
        Accounts.loggedIn();
        CustomShareActivity share = open(CustomShareActivity.class);
        GridView grid = (GridView) share.findViewById(R.id.custom_share_gridview);
        assertEquals(7, grid.getAdapter().getCount());
        waitFor(() -> {
            shadowOf(grid).performItemClick(3);
            return "推荐好友成功".equals(ShadowToast.getTextOfLatestToast());
        });

        shadowOf(grid).performItemClick(6);
        waitFor(() -> dialog().findViewById(R.id.iv_qr) != null);
    }
}

package com.cydarex.jyh.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Accounts.waitUntil;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydarex.jyh.R;
import com.cydarex.jyh.common.context.UserPreferences;
import com.cydarex.jyh.context.LockManager;
import com.cydarex.jyh.ui.home.HomeActivity;
import com.cydarex.jyh.ui.user.login.LoginActivity;
import com.cydarex.jyh.ui.view.CustomInputText;
import com.valnolor.cpb.account.UserSession;
import com.valnolor.cpb.customview.MessageDialog;
import com.valnolor.cpb.lock.LockPatternActivity;
import com.valnolor.cpb.lock.LockPatternView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stub.Servers;
import testing.Accounts;

/** U8 set a gesture (drawn twice) and unlock with it (5 tries, forgot, other login); S10 lock after 10 minutes. */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {
    private static final int[] GESTURE = {0, 1, 2, 5, 8};
    private static final int[] WRONG = {0, 3, 6, 7};

    @BeforeClass
    public static void servers() {
        Servers.ensureStarted();
    }

    private String mobile;

    @Before
    public void loggedInWithGesture() {
        mobile = Accounts.loggedIn();
        LockPatternActivity set = open(true);
        draw(set, new int[]{0, 1, 2});
        assertEquals(set.getString(R.string.min_draw_lock), prompt(set));
        draw(set, GESTURE);
        assertEquals(set.getString(R.string.again_draw_lock), prompt(set));
        drawAndWait(set, WRONG);
        assertEquals(set.getString(R.string.last_draw_change), prompt(set));
        draw(set, GESTURE);
        assertTrue(set.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        assertTrue(LockManager.isGestureEnabled());
    }

    private static LockPatternActivity open(boolean setting) {
        Intent intent = new Intent().putExtra("isSet", setting);
        if (setting) {
            intent.putExtra("memId", UserSession.getMemberId()).putExtra("serverTime", String.valueOf(System.currentTimeMillis()));
        }
        return Robolectric.buildActivity(LockPatternActivity.class, intent).setup().get();
    }

    private static String prompt(Activity a) {
        return ((TextView) a.findViewById(R.id.text_display_lockpattern)).getText().toString();
    }

    /** A finger drawn through the cells (0-8, row by row) of the 3x3 grid. */
    private static void draw(Activity a, int[] cells) {
        LockPatternView view = (LockPatternView) a.findViewById(R.id.lockview);
        int w = view.getWidth();
        int h = view.getHeight();
        // The grids place their cells on the first draw of the screen.
        View root = a.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        float size = Math.min(w, h);
        float left = w > h ? (w - h) / 2f : 0;
        float top = size % 16 / 2f + (h > w ? (h - w) / 2f : 0);
        float[] offsets = {size / 6f, size / 2f, size - size / 6f};
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = left + offsets[cells[i] % 3];
            float y = top + offsets[cells[i] / 3];
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == cells.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Wrong drawings are cleared after 100 ms (a timer thread) before the grid takes the next one. */
    private static void drawAndWait(Activity a, int[] cells) {
        draw(a, cells);
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unlockWithTheGesture() {
        LockPatternActivity lock = open(false);
        drawAndWait(lock, WRONG);
        assertEquals(lock.getString(R.string.draw_false_notice, 4), prompt(lock));
        drawAndWait(lock, GESTURE);
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
    }

    @Test
    public void fiveWrongTriesSendTheUserToLogin() {
        LockPatternActivity lock = open(false);
        for (int i = 4; i >= 0; i--) {
            drawAndWait(lock, WRONG);
            assertEquals(lock.getString(R.string.draw_false_notice, i), prompt(lock));
        }
        // No tries are left: even the right gesture now opens the dialog.
        drawAndWait(lock, GESTURE);
        assertFalse(lock.isFinishing());
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        assertEquals(lock.getString(R.string.max_err_lock), dialog.contentText.getText().toString());
        dialog.findViewById(R.id.dialog_button_single).performClick();
        Intent login = shadowOf(lock).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("lock_forget_pwd", login.getStringExtra("lockForgetPwd"));
    }

    @Test
    public void forgotGestureLogsOutToLogin() {
        LockPatternActivity lock = open(false);
        lock.findViewById(R.id.lock_forget_pwd).performClick();
        ((MessageDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.dialog_button_ok).performClick();
        waitUntil(() -> shadowOf(lock).peekNextStartedActivity() != null);
        Intent login = shadowOf(lock).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("lock_forget_pwd", login.getStringExtra("lockForgetPwd"));
    }

    @Test
    public void otherLoginLogsOutToLogin() {
        LockPatternActivity lock = open(false);
        lock.findViewById(R.id.lock_other_style_login).performClick();
        waitUntil(() -> shadowOf(lock).peekNextStartedActivity() != null);
        Intent login = shadowOf(lock).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("lock_other_style_login", login.getStringExtra("lockOtherStyle"));
    }

    /** U1: with the gesture set on this device, logging in again returns to the caller and locks. */
    @Test
    public void nextLoginSkipsTheGestureSetup() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.act_mobile)).setText(mobile);
        ((CustomInputText) login.findViewById(R.id.passowrdInputText)).setText(Accounts.PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertTrue(UserPreferences.getInstance().isLocked.getBoolean());
        assertTrue(LockManager.isGestureEnabled());
    }

    /** S10: back after 10 minutes away, the account tab opens the gesture lock. */
    @Test
    public void locksAfterTenMinutesAway() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                new Intent("com.cydarex.wpb.action.HOME").putExtra("switch_page", 3)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(home.get()).peekNextStartedActivity());

        home.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        home.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        Intent lock = shadowOf(home.get()).getNextStartedActivity();
        assertNotNull(lock);
        assertEquals(LockPatternActivity.class.getName(), lock.getComponent().getClassName());
        assertFalse(lock.getBooleanExtra("isSet", true));
    }

    /** S10: 10 minutes without a touch in the app, the lock timer opens the gesture lock. */
    @Test
    public void locksAfterTenIdleMinutes() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                new Intent("com.cydarex.wpb.action.HOME").putExtra("switch_page", 3)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        assertNull(shadowOf(home.get()).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        Intent lock = shadowOf(home.get()).getNextStartedActivity();
        assertNotNull(lock);
        assertEquals(LockPatternActivity.class.getName(), lock.getComponent().getClassName());
    }
}

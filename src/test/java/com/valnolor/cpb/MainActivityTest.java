package com.valnolor.cpb;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.cydarex.jyh.R;
import com.cydarex.jyh.common.context.UserPreferences;
import com.cydarex.jyh.ui.home.HomeActivity;
import com.valnolor.cpb.customview.DownloadDialog;
import com.valnolor.cpb.customview.MessageDialog;
import com.valnolor.cpb.loadingUpdate.LoadingUPdateActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S1 splash, S2 first-run guide, U9 update prompts: from the launcher against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void servers() {
        stub.Servers.ensureStarted();
    }

    @After
    public void noUpdate() {
        stub.Servers.backend().setUpdate(0);
    }

    /** Idles the main looper in 100 ms steps (the app's clock) until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    private static MessageDialog updateDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof MessageDialog && d.isShowing() ? (MessageDialog) d : null;
    }

    @Test
    public void noUpdateOpensGuideAfterHold() throws Exception {
        long start = SystemClock.uptimeMillis();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertTrue(SystemClock.uptimeMillis() - start >= 2000);
        assertEquals(LoadingUPdateActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNull(updateDialog());
    }

    @Test
    public void forcedUpdateKeepsSplash() throws Exception {
        stub.Servers.backend().setUpdate(2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> updateDialog() != null);
        MessageDialog dialog = updateDialog();
        assertEquals("1.优化交易体验\n2.修复已知问题", dialog.contentText.getText().toString());
        dialog.onBackPressed();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    @Test
    public void forcedUpdateDownloadRejectsForeignFile() throws Exception {
        stub.Servers.backend().setUpdate(2);
        // A device with mounted storage and room for the download.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> updateDialog() != null);
        updateDialog().findViewById(R.id.dialog_button_single).performClick();
        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(download instanceof DownloadDialog && download.isShowing());
        // The served file is no package signed like this app: the download is reported as failed.
        waitFor(() -> "下载失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void optionalUpdateLaterOpensGuide() throws Exception {
        stub.Servers.backend().setUpdate(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> updateDialog() != null);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(main).getNextStartedActivity());
        updateDialog().findViewById(R.id.dialog_button_cancel).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(LoadingUPdateActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1.5.0", main.getSharedPreferences("setting", 0).getString("updateState", null));
    }

    @Test
    public void optionalUpdateLaterWithinTheHoldOpensGuideOnce() throws Exception {
        stub.Servers.backend().setUpdate(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> updateDialog() != null);
        updateDialog().findViewById(R.id.dialog_button_cancel).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(LoadingUPdateActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void guideLastButtonOpensHomeAndStoresFlag() {
        LoadingUPdateActivity guide = Robolectric.buildActivity(LoadingUPdateActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        shadowOf(getMainLooper()).idle();
        assertFalse(UserPreferences.getInstance().loadingOrderPageShown.getBoolean());
        TextView button = guide.findViewById(R.id.button);
        button.performClick();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(UserPreferences.getInstance().loadingOrderPageShown.getBoolean());
        assertTrue(guide.isFinishing());
    }
}

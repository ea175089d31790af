import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydarex.jyh.R;
import com.valnolor.cpb.customview.DownloadDialog;
import com.valnolor.cpb.customview.MessageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the app in Robolectric against the stand-in servers on
 * 127.0.0.1, launches the manifest's launcher activity and follows each activity it starts, as a
 * user would: it answers the update dialog, swipes through the guide and presses its button, and
 * stops on home. For each screen it prints the activity's name and visible texts and writes a
 * PNG under target/screens/ (setting screens.dir).
 * Setting update: what the backend's versionCheck offers (0 none, 1 optional, 2 forced).
 * mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false [-Dupdate=1]
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    private final File screens = new File(System.getProperty("screens.dir", "target/screens"));
    private int shot;

    @Test
    public void start() throws Exception {
        stub.Servers.ensureStarted();
        stub.Servers.backend().setUpdate(Integer.parseInt(System.getProperty("update", "0")));
        // A device with mounted storage and room for an update's download.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        screens.mkdirs();
        for (File f : screens.listFiles()) {
            f.delete();
        }

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Intent next = launch;
        while (next != null) {
            ActivityController<? extends Activity> controller = start(next);
            Activity activity = controller.get();
            next = follow(activity);
            controller.pause().stop();
            if (activity.isFinishing()) {
                controller.destroy();
            }
        }
    }

    /** Starts the activity the intent resolves to, as the system would. */
    private ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            throw new IllegalStateException("no activity for " + intent);
        }
        Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** Shows the screen, does what a user does there and returns the next activity's intent (null: stop). */
    private Intent follow(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        if (activity instanceof com.valnolor.cpb.MainActivity) {
            return splash(activity);
        }
        if (activity instanceof com.valnolor.cpb.loadingUpdate.LoadingUPdateActivity) {
            ViewPager pager = activity.findViewById(R.id.pager);
            for (int page = 0; page < 2; page++) {
                show(activity, name + "-page" + (page + 1));
                swipeLeft(pager);
            }
            show(activity, name + "-page3");
            activity.findViewById(R.id.button).performClick();
            return waitForNext(activity, 10000);
        }
        // Home (or any further screen): let it load, show it and stop.
        waitFor(() -> false, 3000);
        show(activity, name);
        return null;
    }

    /** The splash: waits for the next screen or an update dialog, which it answers. */
    private Intent splash(Activity activity) throws Exception {
        show(activity, activity.getClass().getSimpleName());
        // The answer may already have come in while the activity started.
        boolean shown = ShadowDialog.getLatestDialog() instanceof MessageDialog;
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle(100);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof MessageDialog && dialog.isShowing()) {
                if (!shown) {
                    show(activity, activity.getClass().getSimpleName() + "-update");
                }
                View later = dialog.findViewById(R.id.dialog_button_cancel);
                if (later.isShown()) {
                    // Optional update: "later", the app goes on.
                    later.performClick();
                } else {
                    // Forced update: the only way on is to update; the download dialog follows.
                    dialog.findViewById(R.id.dialog_button_single).performClick();
                    waitFor(() -> ShadowDialog.getLatestDialog() instanceof DownloadDialog, 5000);
                    idle(100);
                    show(activity, activity.getClass().getSimpleName() + "-download");
                    waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                            || !ShadowDialog.getLatestDialog().isShowing(), 10000);
                    if (ShadowToast.getTextOfLatestToast() != null) {
                        System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
                    }
                    show(activity, activity.getClass().getSimpleName() + "-after-download");
                    System.out.println("(forced update: the app stays on the splash)");
                    return null;
                }
            }
        }
        throw new IllegalStateException("the splash started nothing");
    }

    private Intent waitForNext(Activity activity, long millis) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, millis);
        return next[0];
    }

    /** A finger drag from right to left across the pager. */
    private void swipeLeft(ViewPager pager) {
        int page = pager.getCurrentItem();
        int w = pager.getWidth();
        int y = pager.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, w * (0.9f - 0.08f * i), y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
        idle(1000);
        if (pager.getCurrentItem() != page + 1) {
            throw new IllegalStateException("swipe did not turn the page");
        }
    }

    private interface Condition {
        boolean holds();
    }

    private void waitFor(Condition c, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!c.holds() && System.currentTimeMillis() < end) {
            idle(100);
            Thread.sleep(10);
        }
    }

    private static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Prints the screen's visible texts (activity, then open dialogs) and writes its PNG. */
    private void show(Activity activity, String label) throws IOException {
        View decor = activity.getWindow().getDecorView();
        List<View> layers = new ArrayList<>();
        layers.add(decor);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && owner(d) == activity) {
                layers.add(d.getWindow().getDecorView());
            }
        }
        System.out.println("== " + activity.getClass().getName() + " (" + label + ")");
        List<String> texts = new ArrayList<>();
        for (View layer : layers) {
            collect(layer, texts);
        }
        for (String t : texts) {
            System.out.println("  " + t.replace("\n", " / "));
        }
        int w = decor.getWidth();
        int h = decor.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (View layer : layers.subList(1, layers.size())) {
            if (layer.getWidth() == 0) {
                layer.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
                layer.layout(0, 0, layer.getMeasuredWidth(), layer.getMeasuredHeight());
            }
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((w - layer.getWidth()) / 2f, (h - layer.getHeight()) / 2f);
            layer.draw(canvas);
            canvas.restore();
        }
        File file = new File(screens, String.format("%02d-%s.png", ++shot, label));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  -> " + file.getPath());
    }

    /** The activity a dialog was made for. */
    private static Activity owner(Dialog d) {
        Context c = d.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    private static void collect(View v, List<String> texts) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && v.getGlobalVisibleRect(new Rect())) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                texts.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), texts);
            }
        }
    }
}

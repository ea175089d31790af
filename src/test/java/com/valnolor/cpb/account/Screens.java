package com.valnolor.cpb.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import stub.Servers;
import stub.State;
import testing.Accounts;

/** Helpers of the account-centre tests: open screens, follow the next one, read texts, wait. */
final class Screens {

    private Screens() {
    }

    static State state() {
        return Servers.backend().state;
    }

    /** The server record of the user with this mobile. */
    static State.User user(String mobile) {
        synchronized (state()) {
            return state().userByMobile(mobile);
        }
    }

    static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The activity the screen started last must be cls; returns its intent. */
    static Intent started(Activity from, Class<? extends Activity> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // The app's gesture lock may come first on a resume; it is not what the user tapped.
        while (next != null && next.getComponent() != null
                && next.getComponent().getClassName().endsWith("LockPatternActivity") && !cls.getName().endsWith("LockPatternActivity")) {
            next = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Follows the screen the activity started (it must be cls) as the user sees it. */
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        return open(cls, started(from, cls));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the view showing this text (its nearest clickable parent), as a user would. */
    static void tap(Activity a, String label) {
        View v = find(a.getWindow().getDecorView(), label);
        assertNotNull("no view shows " + label, v);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The texts the screen shows, for failure messages. */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && v.isShown()) {
            sb.append('[').append(((TextView) v).getText()).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    static View find(View v, String label) {
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())
                && v.getVisibility() == View.VISIBLE) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Pushes the list up from its end, as a user loads more (the layout's target scrolled to its end first). */
    static void loadMore(ViewGroup layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof android.support.v7.widget.RecyclerView) {
                android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) layout.getChildAt(i);
                waitFor(() -> {
                    list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                    list.scrollBy(0, 1000000);
                    shadowOf(android.os.Looper.getMainLooper()).idle();
                    return !list.canScrollVertically(1);
                });
            }
        }
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() - 10;
        long t = android.os.SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + step * 10,
                    android.view.MotionEvent.ACTION_MOVE, x, y - step * 40, 0));
        }
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, x, y - 400, 0));
    }

    /** The last shown dialog of this class, null when none. */
    static <D extends Dialog> D dialog(Class<D> cls) {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (cls.isInstance(shown.get(i))) {
                return cls.cast(shown.get(i));
            }
        }
        return null;
    }

    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", d);
        return d;
    }

    /** Waits until the screen shows the text; fails with what it shows instead. */
    static void waitShown(Activity a, String label) {
        try {
            waitFor(() -> find(a.getWindow().getDecorView(), label) != null);
        } catch (AssertionError e) {
            throw new AssertionError("\"" + label + "\" not shown; shown: " + texts(a.getWindow().getDecorView()));
        }
    }

    /** Every activity the screen started since the last look, in order. */
    static java.util.List<Intent> allStarted(Activity a) {
        java.util.List<Intent> list = new java.util.ArrayList<>();
        for (Intent i = shadowOf(a).getNextStartedActivity(); i != null; i = shadowOf(a).getNextStartedActivity()) {
            list.add(i);
        }
        return list;
    }

    static void waitFor(BooleanSupplier condition) {
        Accounts.waitUntil(condition);
    }
}

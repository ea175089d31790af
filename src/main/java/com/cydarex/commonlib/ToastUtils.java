/*
 * Shows toasts built on the application Context and tracks the last one shown. showToast cancels
 * the previous toast, shows the new one, and clears the tracking field after an estimated display
 * time. The public show methods can be called from any thread and switch to the main thread when
 * needed, because showToast itself refuses to run anywhere else.
 */
package com.cydarex.commonlib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

public class ToastUtils {

    private static Toast currentToast;

    public static void showShort(CharSequence text) {
        showWithDuration(text, Toast.LENGTH_SHORT);
    }

    public static void showCentered(CharSequence text) {
        newBuilder(text).setGravity(Gravity.CENTER).show();
    }

    public static void showLong(CharSequence text) {
        showWithDuration(text, Toast.LENGTH_LONG);
    }

    @SuppressLint("ShowToast")
    private static void showWithDuration(final CharSequence text, final int duration) {
        if (ThreadUtils.isMainThread()) {
            // On the main thread the toast is built and shown directly. Otherwise both steps are
            // posted, so Toast.makeText also runs on the main thread.
            showToast(Toast.makeText(appContext(), text, duration));
            return;
        }
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                showToast(Toast.makeText(appContext(), text, duration));
            }
        });
    }

    private static void showOnMainThread(final Toast toast) {
        if (ThreadUtils.isMainThread()) {
            showToast(toast);
        } else {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    showToast(toast);
                }
            });
        }
    }

    public static void showToast(final Toast toast) {
        // Off the main thread the toast is dropped with a warning, not posted.
        if (!ThreadUtils.isMainThread()) {
            Log.w("Pop", "call toast show outside of main thread");
            return;
        }
        cancelCurrent();
        final long duration = durationOf(toast);
        toast.show();
        currentToast = toast;
        // Clears currentToast after the estimated display time, but only if no newer toast has
        // replaced it, so cancelCurrent does not act on a toast already gone from the screen.
        ThreadUtils.runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentToast == toast) {
                    currentToast = null;
                }
            }
        }, duration);
    }

    private static long durationOf(Toast toast) {
        // Estimated display times: 3.5 s for LENGTH_LONG and 2 s for any other duration.
        return toast.getDuration() == Toast.LENGTH_LONG ? 3500 : 2000;
    }

    public static void cancelCurrent() {
        if (currentToast != null) {
            View view = currentToast.getView();
            // A toast whose view is not attached to a window is left as is, without calling
            // cancel.
            if (view != null && view.getWindowToken() == null) {
                return;
            }
            currentToast.cancel();
            Log.d("toast", "canceled a toast");
        }
    }

    @SuppressLint("ShowToast")
    public static class ToastBuilder {
        private final Toast toast;

        private ToastBuilder(CharSequence text, int duration) {
            toast = Toast.makeText(appContext(), text, duration);
        }

        public ToastBuilder setGravity(int gravity) {
            toast.setGravity(gravity, 0, 0);
            return this;
        }

        public Toast show() {
            showOnMainThread(toast);
            return toast;
        }
    }

    private static Context appContext() {
        return AppContextHolder.getAppContext();
    }

    /**
     * newBuilder is the only way to create a builder, and it always uses LENGTH_SHORT.
     */
    public static ToastBuilder newBuilder(CharSequence text) {
        return new ToastBuilder(text, Toast.LENGTH_SHORT);
    }
}

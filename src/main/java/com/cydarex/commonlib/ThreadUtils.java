/*
 * Sends work either to the main thread, through a Handler on the main Looper created on first use,
 * or to a fixed pool of three background threads. Also reports which thread the caller is on.
 */
package com.cydarex.commonlib;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {
    private static volatile Handler mainHandler;
    private static ExecutorService workerPool = Executors.newFixedThreadPool(3);
    private static ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

    public static void runOnMainThread(Runnable runnable) {
        ensureMainHandler();
        mainHandler.post(runnable);
    }

    public static void runOnMainThreadDelayed(Runnable runnable, long delayMillis) {
        ensureMainHandler();
        mainHandler.postDelayed(runnable, delayMillis);
    }

    private static void ensureMainHandler() {
        // Double-checked locking. The field is volatile, so any thread that sees it non-null also
        // sees a fully constructed Handler.
        if (mainHandler == null) {
            synchronized (ThreadUtils.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
    }

    public static boolean isMainThread() {
        // A thread without a Looper gets null here, so it never counts as the main thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runInBackground(Runnable r) {
        // submit captures any exception from r in the returned Future, which is discarded, so the
        // exception is never reported.
        workerPool.submit(r);
    }

    public static void assertMainThread() {
        if (ThreadUtils.isMainThread()) {
            return;
        }
        throw new AssertionError("not on main thread!!!");
    }
}

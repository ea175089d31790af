/*
 * Wraps the current EncInfo record for gesture lock checks and runs a 10-minute inactivity timer
 * that opens the lock screen. Each check loads EncInfo.current() anew, and each setter persists
 * through save(). initHandler must run before restartLockTimer or cancelLockTimer, since both use
 * the static handler it creates.
 */
package com.cydarex.jyh.context;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.valnolor.cpb.navigation.NavSessionManager;
import com.cydarex.jyh.common.context.UserPreferences;

/**
 * 手势锁管理
 */
public class LockManager {
    private static Handler timeoutHandler;

    public static boolean verifyGesture(String currentEnd) {
        EncInfo current = EncInfo.current();
        return current.verifyGesture(currentEnd);
    }

    public static boolean isGestureEnabled() {
        EncInfo current = EncInfo.current();
        return current.isGestureEnabled();
    }

    public static boolean updateMatchingKey(String loginKey, String account) {
        for (EncInfo encInfo : EncInfo.listAll()) {
            // The first stored record whose login key matches is saved under account and the loop
            // stops there; later matches are ignored, and false means no record matched.
            if (encInfo.verifyLoginKey(loginKey)) {
                encInfo.saveAs(account);
                return true;
            }
        }
        return false;
    }

    public static void setGesturePassword(String cipher) {
        EncInfo.current().setGesturePassword(cipher).save();
    }

    public static void disableGesture() {
        EncInfo.current().setGestureEnabled(false).save();
    }

    public static void enableGesture() {
        EncInfo.current().setGestureEnabled(true).save();
    }

    public static void initHandler() {
        timeoutHandler = new LockTimeoutHandler();
    }

    public static void restartLockTimer() {
        // Each call drops any pending timeout and starts a new one of 600000 ms (10 minutes), so
        // activity keeps postponing the lock; with the gesture off, no timer is set.
        if (LockManager.isGestureEnabled()) {
            timeoutHandler.removeMessages(0);
            timeoutHandler.sendEmptyMessageDelayed(0, 1000 * 60 * 10);
        }
    }

    public static void cancelLockTimer() {
        timeoutHandler.removeMessages(0);
    }

    public static void resetUnlockTime() {
        UserPreferences.getInstance().currentTime.setLong(0L);
    }

    private static class LockTimeoutHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // When NavSessionManager.isScreenUnlocked is false, only the stored unlock time is
            // reset to 0 and no lock screen opens.
            if (!NavSessionManager.isScreenUnlocked(AppInitializer
                    .getAppContext())) {
                LockManager.resetUnlockTime();
                return;
            }
            // Without an active host, nothing happens and no timer is restarted.
            if (NavSessionManager.hasActiveHost()) {
                if (LockManager.isGestureEnabled()) {
                    Intent intent = IntentFactory.createLockIntent();
                    Activity activity = NavSessionManager.getCurrentHost()
                            .getHostActivity();
                    if (activity != null) {
                        activity.startActivity(intent);
                    } else {
                        // Starting an activity from the application context requires a new task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppInitializer.getAppContext().startActivity(intent);
                    }
                } else {
                    // The gesture was turned off after the timer started, so any pending timeout
                    // is cleared.
                    LockManager.cancelLockTimer();
                }
            }
        }
    }
}

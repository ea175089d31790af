/*
 * Steps through its children on a wall-clock schedule from a SyncSource, so flippers sharing the
 * same source show the same frame at the same time. The frame for a moment is (elapsed / interval)
 * mod frameCount, with elapsed measured from the source's start time; alignToSource jumps to that
 * frame without animation and schedules a flip at the next interval boundary. Flips are Handler
 * messages carrying the target index, and each one schedules the following. Flipping runs only
 * while attached, window-visible and with the screen on, tracked by a receiver registered on
 * attach and unregistered on detach.
 */
package com.cydarex.jyh.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewAnimator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SyncViewFlipper extends ViewAnimator{
    private static final int WHAT_FLIP_CYCLE = 20;
    private SyncSource syncSource;

    private boolean scheduled = false;
    private boolean windowVisible = false;
    private boolean screenOn = true;

    /**
     * Runs on handler's thread, as passed to registerReceiver; screen-off pauses, and only
     * user-present, not screen-on, resumes.
     */
    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                screenOn = false;
                pauseFlipping();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                screenOn = true;
                updateRunning(false);
            }
        }
    };

    /**
     * arg1 may equal the frame count, so it wraps: with 3 children, 3 shows child 0. Each flip
     * schedules the next while a source is set.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_FLIP_CYCLE:
                    setDisplayedChild(msg.arg1 % getChildCount());
                    if(syncSource!=null)
                        scheduleNextFlip();
                    break;
            }
        }
    };

    public SyncViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFlipper();
    }

    public SyncViewFlipper(Context context) {
        super(context);
        initFlipper();
    }
    private void pauseFlipping() {
        updateRunning(true);
    }
    /**
     * Running requires a visible window, a source and the screen on; only when that differs from
     * scheduled are pending flips cleared and, when starting, the next boundary scheduled.
     */
    private void updateRunning(boolean flipNow) {
        boolean shouldBeRunning = windowVisible && hasSource() && screenOn;
        if (shouldBeRunning != scheduled) {
            handler.removeMessages(WHAT_FLIP_CYCLE);
            if (shouldBeRunning) {
                scheduleNextFlip();
            }
            scheduled = shouldBeRunning;
        }
    }

    private void initFlipper() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Registration here balances the unregister in onDetachedFromWindow; the frame is then
        // realigned in case time passed while detached.
        getContext().registerReceiver(screenReceiver, filter, null, handler );
        alignToSource();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing windowVisible before pausing makes updateRunning compute a stopped state.
        windowVisible = false;
        getContext().unregisterReceiver(screenReceiver);
        pauseFlipping();
    }
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        windowVisible = visibility == View.VISIBLE;
        updateRunning(false);
    }

    /**
     * Example: interval 1000 ms and 3 frames give duration 3000; 4500 ms after start, timeInCycle
     * is 1500, frame 1 is shown now and a flip to 2 follows in 500 ms. Exactly on a cycle boundary
     * the displayed child is left as is and frame 1 follows one interval later. A zero interval or
     * frame count makes the modulo throw.
     */
    public void alignToSource() {
        if (syncSource == null)
            return;

        handler.removeMessages(WHAT_FLIP_CYCLE);
        scheduled = windowVisible && screenOn;
        if (!scheduled)
            return;
        final int interval = syncSource.getIntervalMs();
        final int duration = interval * syncSource.getFrameCount();

        final long timeInCycle = (System.currentTimeMillis() - syncSource.getStartTime()) % duration;
        if( timeInCycle == 0 ) {
            scheduleFlip(interval, 1);
        } else {
            final int nextFlipIndex = (int)( timeInCycle / interval );
            final long timeToNextFlip = ( interval - timeInCycle % interval );
            showChildSilently(nextFlipIndex);
            scheduleFlip(timeToNextFlip, nextFlipIndex + 1);
        }
    }

    private boolean hasSource() {
        return syncSource != null;
    }

    private void showChildSilently(int childIndex) {
        if (getDisplayedChild() != childIndex) {
            showOnly(this, childIndex, false);
        }
    }

    /**
     * Invokes ViewAnimator's declared showOnly by reflection with animate false and restores the
     * accessibility flag afterwards; any reflection failure is printed and the displayed child
     * stays as it was.
     */
    private static void showOnly(  ViewAnimator va, int childIndex, boolean animate ) {
        try {
            Method methodShowOnly = ViewAnimator.class.getDeclaredMethod("showOnly", int.class, boolean.class);

            boolean oldAccessibleState = methodShowOnly.isAccessible();
            methodShowOnly.setAccessible(true);
            methodShowOnly.invoke(va, childIndex, animate);
            methodShowOnly.setAccessible(oldAccessibleState);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }


    /**
     * A source is accepted only when its frame count equals the child count; a mismatch is ignored
     * and keeps the previous source, while null cancels pending flips.
     */
    public void setSync(SyncSource source) {
        if (source == null) {
            syncSource = null;
            handler.removeMessages(WHAT_FLIP_CYCLE);
        } else if(matchesChildCount(source)) {
            syncSource = source;
            alignToSource();
        }
    }

    /**
     * Without a source, any pending flip is dropped instead of scheduling a new one.
     */
    private void scheduleFlip(long in, int flipToIndex) {
        if (syncSource == null) {
            handler.removeMessages(WHAT_FLIP_CYCLE);
            return;
        }

        Message msg = handler.obtainMessage(WHAT_FLIP_CYCLE);
        msg.arg1 = flipToIndex;
        handler.sendMessageDelayed(msg, in);
    }

    private boolean matchesChildCount(SyncSource source) {
        return source.getFrameCount() == getChildCount();
    }

    @Override
    public void setDisplayedChild(int whichChild) {
        super.setDisplayedChild(whichChild);
    }

    /**
     * Recomputes from the clock instead of incrementing, so delivery delays do not accumulate: at
     * 5010 ms with interval 1000 and 3 frames it waits 990 ms and targets index 3, which the
     * handler wraps to 0.
     */
    private void scheduleNextFlip() {
        if (syncSource != null){
            final int interval = syncSource.getIntervalMs();
            final long elapsed = System.currentTimeMillis() - syncSource.getStartTime();
            final long timeToNextFlip = interval - elapsed % interval;
            final int nextFlipIndex = (int) (elapsed / interval % syncSource.getFrameCount());
            scheduleFlip(timeToNextFlip, nextFlipIndex + 1);
        }
    }

    /**
     * Timing shared by every flipper that should stay in step.
     */
    public static interface SyncSource {
        /**
         * @return time since epoch, milliseconds, when this frame sequence started
         *         (alignment point)
         */
        public long getStartTime();

        /**
         * @return frame period, in milliseconds, i.e. how often animation rolls to
         *         another frame
         */
        public int getIntervalMs();

        /**
         * @return count of frames in each cycle
         */
        public int getFrameCount();
    }
}

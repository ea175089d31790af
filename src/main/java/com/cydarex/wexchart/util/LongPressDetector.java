/*
 * Reports a press held in place. A down posts a delayed message carrying a copy of the event, and
 * a move beyond the touch slop, an up or a cancel removes that message. When the message is
 * delivered, PressHandler calls onLongPress2 only if that gesture was not cancelled, which it
 * checks by comparing down times. An up with no out-of-slop movement reports onPressUp. Messages
 * run on the given handler's looper, or on the constructing thread's looper when the handler is
 * null.
 */
package com.cydarex.wexchart.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A long-press detector.
 */

public class LongPressDetector {
    /**
     * The tap timeout is added to the configured delay, so a 300 ms delay fires no sooner than tap
     * timeout plus 300 ms after the down.
     */
    private static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
    private final PressHandler pressHandler;
    private final int slopSquared;
    private final PressListener listener;
    private long longPressDelay;
    /**
     * Down time of the last cancelled or ended gesture; long-press messages whose down time is not
     * newer are dropped.
     */
    private long lastDownTime = 0;
    float downX;
    float downY;
    /**
     * Starts true, so an up that arrives before any down reports no press-up.
     */
    boolean moved = true;

    /**
     * 构造方法，可设置长按延时
     *
     * @param context  a {@link android.content.Context} object.
     * @param listener a {@link PressListener} object.
     * @param handler  a {@link android.os.Handler} object.
     * @param delay    a long.
     */
    public LongPressDetector(Context context, PressListener listener, Handler handler, long delay) {
        this.listener = listener;
        this.longPressDelay = delay;
        // Without a context the unscaled default slop is used; with a context, the density-scaled
        // value is used.
        if (context == null) {
            int slop = ViewConfiguration.getTouchSlop();
            slopSquared = slop * slop;
        } else {
            final ViewConfiguration configuration = ViewConfiguration.get(context);
            int slop = configuration.getScaledTouchSlop();
            slopSquared = slop * slop;
        }
        if (handler == null) {
            pressHandler = new PressHandler();
        } else {
            pressHandler = new PressHandler(handler);
        }
    }

    /**
     * 获取长按延时的时间(以毫秒为单位)
     *
     * @return a long.
     */
    public long getDelay() {
        return longPressDelay;
    }

    /**
     * 设置长按延时时长
     *
     * @param delay 延时时长(以毫秒为单位)
     */
    public void setDelay(long delay) {
        this.longPressDelay = delay;
    }

    /**
     * 获取绑定操作
     *
     * @param event a {@link MotionEvent} object
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                downX = event.getX();
                downY = event.getY();
                Message message = pressHandler.obtainMessage();
                message.obj = MotionEvent.obtain(event);
                message.what = MSG_LONG_PRESS;
                // Timed on the uptime clock from the gesture's own down time, so late delivery of
                // the down shortens the remaining wait.
                pressHandler.sendMessageAtTime(message, event.getDownTime() + TAP_TIMEOUT + longPressDelay);
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelPress(event);
                break;
            case MotionEvent.ACTION_UP:
                // Press-up fires for any release that stayed inside the slop, even after a long
                // press has already fired.
                if (!moved) {
                    listener.onPressUp();
                }
                cancelPress(event);
                break;
            case MotionEvent.ACTION_MOVE:
                final float dx = event.getX() - downX;
                final float dy = event.getY() - downY;
                // With slop 8 (squared 64), a move of (6, 5) totals 61 and stays a press, while
                // (6, 6) totals 72 and cancels it.
                if (dx * dx + dy * dy > slopSquared) {
                    cancelPress(event);
                    moved = true;
                }
                break;
        }
        return true;
    }

    private void cancelPress(MotionEvent event) {
        pressHandler.removeMessages(MSG_LONG_PRESS);
        lastDownTime = event.getDownTime();
    }

    private static final int MSG_LONG_PRESS = 0x10;



    private class PressHandler extends Handler {
        public PressHandler(Handler handler) {
            super(handler.getLooper());
        }

        public PressHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LONG_PRESS: {
                    final MotionEvent event = (MotionEvent) msg.obj;
                    // For example, after cancelling a gesture that went down at 1000, its message
                    // (down time 1000) is dropped, while a message for a later down at 1500 still
                    // fires.
                    if (listener != null && lastDownTime < event.getDownTime()) {
                        listener.onLongPress2(event);
                    }
                    break;
                }
            }
        }
    }

    public interface PressListener {
        void onLongPress2(MotionEvent e);

        void onPressUp();
    }


}

/*
 * Turns touches on a chart into a visible window over the data, held as start and end fractions in
 * [0,1], and into a drag position. onTouchEvent runs a small state machine (idle, ready, drag,
 * scroll, fling). While every pointer lies inside the bounds, it feeds each event to
 * LongPressDetector, ScaleGestureDetector and GestureDetector, whose callbacks land back in this
 * class. Scrolling, fling frames and pinch zoom all rewrite the shared fractions and report them
 * via onRangeChanged, while a drag reports onPositionChanged. setBounds and setRange should be
 * called before any touches, since distances are divided by the bounds width.
 */
package com.cydarex.wexchart.util;

import android.content.Context;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.cydarex.commonlib.DensityUtils;

/**
 * A controller to handle gestures.
 */

public class GestureController implements
        GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener, LongPressDetector.PressListener {
    /**
     * Touch area in view coordinates. Its width converts pixel distances into range fractions, so
     * it must be non-zero before events arrive.
     */
    private final RectF bounds = new RectF();
    private final Handler handler;
    private final GestureCallback callback;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private LongPressDetector longPressDetector;
    private boolean pinchEnabled;
    private boolean zoomEnabled;
    private boolean flingEnabled;
    private boolean scrollEnabled;
    /**
     * The visible window as fractions of the full range. setRange keeps 0 <= start <= end <= 1,
     * and a width of exactly 1 means fully zoomed out; both fractions are 0 until setRange runs.
     */
    private float startFraction;
    private float endFraction;
    /**
     * Drag position as a fraction of the bounds width, clamped to [0,1] and reset to 1 when a
     * gesture ends.
     */
    private float position;
    private float downX;
    private float downY;
    /**
     * Squared slop, so that squared move distances can be compared without a square root.
     */
    private final int touchSlopSquared;
    /**
     * Uptime of the previous fling frame; 0 marks the next frame as the first, which uses a fixed
     * 16 ms step.
     */
    long lastFrameTime = 0;
    /**
     * Smallest window width a pinch can reach; .2 stops zooming at a fifth of the full range.
     */
    private float minScale = .2f;
    private int state = STATE_IDLE;
    /**
     * gestureLocked is set once a move passes the slop, and it fixes horizontalDrag for the rest
     * of the gesture; both are reset on up or cancel.
     */
    private boolean gestureLocked = false;
    private boolean horizontalDrag = false;

    /**
     * Default constructor using the current handler.
     *
     * @param context  a {@link android.content.Context} object.
     * @param callback a {@link GestureCallback} object.
     */
    public GestureController(Context context, GestureCallback callback) {
        this(context, callback, new Handler());
    }

    /**
     * Constructor using a custom handler thread.
     *
     * @param context  a {@link android.content.Context} object.
     * @param callback a {@link GestureCallback} object.
     * @param handler  a {@link android.os.Handler} object.
     */
    public GestureController(Context context, GestureCallback callback, Handler handler) {
        // Wraps the caller's looper, so fling frames and detector messages run on that looper's
        // thread.
        this.handler = new Handler(handler.getLooper());
        this.callback = callback;
        // The ScaleGestureDetector constructor that takes a handler needs API 19; earlier versions
        // use the calling thread's looper.
        if (Build.VERSION.SDK_INT >= 19) {
            scaleDetector = new ScaleGestureDetector(context, GestureController.this, this.handler);
        } else {
            scaleDetector = new ScaleGestureDetector(context, GestureController.this);
        }
        gestureDetector = new GestureDetector(context, GestureController.this, this.handler);
        // A 300 ms delay, added to the tap timeout, before a held press turns into a drag.
        longPressDetector = new LongPressDetector(context, GestureController.this, this.handler, 300);
        int slop = DensityUtils.getTouchSlop(context);

        touchSlopSquared = slop * slop;
    }

    public interface GestureCallback {
        boolean onTap();
        void onLeftEdge();
        void onRightEdge();
        void onRangeChanged(float startFraction, float endFraction);
        void onPositionChanged(float position);
        void onGestureEnd();
    }

    public void setBounds(float left, float top, float right, float bottom) {
        bounds.set(left, top, right, bottom);
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void handleTouchIntercept(View v, MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Claims the gesture on down, so the parent cannot intercept before the drag
                // direction is known.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_MOVE:
                if (!gestureLocked) {
                    final float dx = ev.getX() - downX;
                    final float dy = ev.getY() - downY;
                    if (horizontalDrag) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    } else if (dx * dx + dy * dy > touchSlopSquared) {
                        // The direction is decided once per gesture: mostly horizontal keeps the
                        // parent out, and mostly vertical lets it intercept. For example, dx 20
                        // and dy 5 keep the gesture here, while dx 5 and dy 20 release it.
                        gestureLocked = true;
                        horizontalDrag = Math.abs(dy) < Math.abs(dx);
                        v.getParent().requestDisallowInterceptTouchEvent(horizontalDrag);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                gestureLocked = false;
                horizontalDrag = false;
                break;
        }
    }

    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down only moves idle or fling to ready. Touching during a fling stops it,
                // because the fling runnable only continues in the fling state.
                switch (state) {
                    case STATE_FLING:
                    case STATE_IDLE:
                        setState(STATE_READY);
                        break;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Runs before the detectors see the up event, so a fling detected on that same up
                // still moves the state from idle to fling.
                endGesture();
                break;
            case MotionEvent.ACTION_MOVE:
                // A single finger moving while fully zoomed out (window 0 to 1) switches straight
                // to drag, so no scroll starts then; when zoomed in, a drag needs a long press
                // first.
                if (ev.getPointerCount() == 1 && endFraction - startFraction == 1) {
                    setState(STATE_DRAG);
                }
                if (state == STATE_DRAG) {
                    updatePosition(ev);
                }
                break;
        }
        // Pointer coordinates are truncated to int before the check; a single pointer outside the
        // bounds makes this return false, and the detectors never see that event.
        boolean inBounds = true;
        for (int i = 0; i < ev.getPointerCount(); i++) {
            inBounds = bounds.contains((int) ev.getX(i), (int) ev.getY(i));
            if (!inBounds) {
                break;
            }
        }
        if (inBounds) {
            // The long-press result is ignored; only the scale and gesture detector results decide
            // the return value.
            longPressDetector.onTouchEvent(ev);
            boolean triggered = false;
            triggered = scaleDetector.onTouchEvent(ev);
            // The gesture detector is called before the ||, so it still sees every event even when
            // the scale detector has already handled it.
            triggered = gestureDetector.onTouchEvent(ev) || triggered;
            return triggered;
        } else {
            return inBounds;
        }
    }

    private void updatePosition(MotionEvent ev) {
        // The position is reported only when pinch is enabled; otherwise the drag state is entered
        // but no onPositionChanged is sent.
        if (isPinchEnabled()) {
            // X is taken relative to the view and then clamped; for example, x 150 in a 300-wide
            // bounds gives 0.5, and x 400 gives 1.
            position = ev.getX() / bounds.width();
            if (position > 1) {
                position = 1;
            }
            if (position < 0) {
                position = 0;
            }
            callback.onPositionChanged(position);
        }
    }

    private void endGesture() {
        setState(STATE_IDLE);
        // Position returns to 1, the right end, for the next drag; onGestureEnd receives no
        // values.
        position = 1;
        callback.onGestureEnd();
    }

    public boolean isPinchEnabled() {
        return pinchEnabled;
    }

    public void setPinchEnabled(boolean pinchEnabled) {
        this.pinchEnabled = pinchEnabled;
    }

    public boolean isFlingEnabled() {
        return flingEnabled;
    }

    public void setFlingEnabled(boolean flingEnabled) {
        this.flingEnabled = flingEnabled;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public boolean setRange(float startFraction, float endFraction) {
        // Rejects inverted or out-of-range windows and leaves the state unchanged; for example,
        // (0.2, 0.8) is stored and reported, while (0.5, 1.2) returns false.
        if (!(startFraction <= endFraction && startFraction >= 0 && endFraction <= 1)) {
            return false;
        }
        this.startFraction = startFraction;
        this.endFraction = endFraction;
        callback.onRangeChanged(startFraction, endFraction);
        return true;
    }

    @Override
    public void onLongPress2(MotionEvent event) {
        beginDrag(event);
    }

    @Override
    public void onPressUp() {
    }

    private void beginDrag(MotionEvent event) {
        // A long press only becomes a drag from the ready state, that is, after a down with no
        // scroll or drag yet.
        switch (getState()) {
            case STATE_READY:
                setState(STATE_DRAG);
                updatePosition(event);
        }
    }

    public int getState() {
        return state;
    }

    private void setState(int state) {
        this.state = state;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // The callback's return value becomes the gesture detector's handled flag for the tap.
        return callback.onTap();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {
        if (!scrollEnabled) {
            return false;
        }
        // Moves with more than one finger are left to the scale detector.
        if (e2.getPointerCount() > 1) {
            return false;
        }
        // The first single-finger scroll after a down takes the scroll state; the drag and fling
        // states block scrolling.
        if (getState() == STATE_READY) {
            setState(STATE_SCROLL);
        }
        if (getState() == STATE_SCROLL) {
            return scrollBy(distanceX);
        } else {
            return false;
        }
    }

    private boolean scrollBy(float distanceX) {
        // The pixel distance is scaled by the window width; for example, 30 px in a 300 px bounds
        // with window 0.2–0.6 moves the window by 0.04.
        float amount = distanceX / bounds.width() * (endFraction - startFraction);
        // Pushing against an edge that is already reached reports the edge and returns false,
        // which also stops a running fling.
        if (amount < 0 && startFraction == 0) {
            callback.onLeftEdge();
        } else if (amount > 0 && endFraction == 1) {
            callback.onRightEdge();
        } else {
            endFraction += amount;
            startFraction += amount;
            // Overshoot is shifted back so the window keeps its width; for example, 0.7–1.05
            // becomes 0.65–1.
            if (endFraction > 1) {
                startFraction += 1 - endFraction;
                endFraction = 1;
            }
            if (startFraction < 0) {
                endFraction -= startFraction;
                startFraction = 0;
            }
            callback.onRangeChanged(startFraction, endFraction);
            return true;
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        // Fling speed is capped at ten bounds widths per second.
        final float MAX_VELOCITY = bounds.width() * 10F;
        if (getState() != STATE_DRAG && isFlingEnabled()) {
            setState(STATE_FLING);
            // Negated to match scroll distances, where a leftward swipe gives a positive value and
            // moves the window toward 1.
            velocityX = -velocityX;
            velocityX = Math.abs(velocityX) > MAX_VELOCITY ? Math.signum(velocityX) * MAX_VELOCITY : velocityX;
            lastFrameTime = 0;
            startFlingAnimation(velocityX);
            return true;
        }
        return false;
    }
    private void startFlingAnimation(final float velocity) {
        final float amount;
        if (lastFrameTime == 0) {
            // The first frame assumes 16 ms, and later frames use the real elapsed time, so amount
            // is the pixels moved in this frame; for example, 1000 px/s gives 16 px on the first
            // frame.
            amount = .016f * velocity;
            lastFrameTime = SystemClock.uptimeMillis();
        } else {
            long now = SystemClock.uptimeMillis();
            amount = (now - lastFrameTime) / 1000F * velocity;
            lastFrameTime = now;
        }

        // A speed below 1 px/s ends the fling without posting another frame.
        if (Math.abs(velocity) < 1) {
            setState(STATE_IDLE);
            lastFrameTime = 0;
        } else {
            handler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (getState() == STATE_FLING) {  // fling can be canceled
                                if (scrollBy(amount)) {
                                    // Each frame reduces the speed by three times the distance
                                    // just moved. For example, 1000 px/s moving 16 px leaves 952
                                    // px/s, and the frames repeat until the speed drops below 1 or
                                    // scrollBy reaches an edge.
                                    startFlingAnimation(velocity - 3 * amount);
                                } else {
                                    setState(STATE_IDLE);
                                    lastFrameTime = 0;
                                }
                            }
                        }
                    },
                    16);
        }
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        if (!isZoomEnabled()) {
            return false;
        }
        float fullScale = endFraction - startFraction;
        float scale;
        if (Build.VERSION.SDK_INT >= 11) {
            // Uses the horizontal span where available (API 11+), so vertical finger spread does
            // not zoom; a ratio above 1 zooms in.
            scale = scaleGestureDetector.getCurrentSpanX() / scaleGestureDetector.getPreviousSpanX();
        } else {
            scale = scaleGestureDetector.getCurrentSpan() / scaleGestureDetector.getPreviousSpan();
        }
        // Maps the focus point into a data fraction; for example, a focus at 150 of 300 px with
        // window 0.2–0.6 gives center 0.4.
        final float center = scaleGestureDetector.getFocusX() / bounds.width() * fullScale + startFraction;
        // A new width above 0.95 snaps to the full range. When the range is already full,
        // returning false lets the detector keep accumulating span.
        if (fullScale / scale > .95F) {
            if (fullScale == 1) {
                return false;
            }
            startFraction = 0;
            endFraction = 1;
            callback.onRangeChanged(startFraction, endFraction);
            return true;
        }
        // Keeps the width at or above minScale; for example, width 0.25 with scale 2 would give
        // 0.125, so scale becomes 0.25/0.2 = 1.25 and the width stays at 0.2.
        if (fullScale / scale < minScale) {
            scale = fullScale / minScale;
        }
        // Both ends move toward or away from the center by 1/scale, so the focus stays fixed; for
        // example, 0.2–0.6 around center 0.4 with scale 2 becomes 0.3–0.5.
        startFraction = center - (center - startFraction) / scale;
        endFraction = center - (center - endFraction) / scale;

        // Spill past either end is shifted back inside while keeping the width; only one side can
        // spill, since the width is at most 0.95 here.
        if (startFraction < 0) {
            endFraction -= startFraction;
            startFraction = 0;
        } else if (endFraction > 1) {
            startFraction = startFraction + 1 - endFraction;
            endFraction = 1;
        }
        callback.onRangeChanged(startFraction, endFraction);
        return true;
    }

    public boolean isZoomEnabled() {
        return zoomEnabled;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
    }

    public long getLongPressDelay() {
        return longPressDetector.getDelay();
    }

    /**
     * 长按延时时长设置
     *
     * @param delay 延迟时长(以毫秒为单位)
     */
    public void setLongPressDelay(long delay) {
        longPressDetector.setDelay(delay);
    }

    /**
     * Ready follows a down and is the only state from which a scroll or a long-press drag can
     * start.
     */
    private static final int STATE_IDLE = 1;
    private static final int STATE_READY = 10;
    private static final int STATE_DRAG = 2;
    private static final int STATE_SCROLL = 3;
    private static final int STATE_FLING = 4;
}

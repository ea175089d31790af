/*
 * Implements an on/off slide switch drawn from three bitmaps: an on background, an off background
 * and a thumb, each taken from styled attributes or from default drawables. All touch input goes
 * through onTouch. A short tap becomes performClick, whose onClick flips the state, while a drag
 * or a press held longer than 300 ms sets the state from where the thumb is released.
 * resetPosition keeps the thumb offset in step with checked. The listener hears only changes made
 * through setSwitch, not those made through setCheck or setChecked.
 */
package com.valnolor.cpb.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.cydarex.commonlib.DensityUtils;
import com.cydarex.jyh.R;

public class SlipButton extends View implements View.OnClickListener, View.OnTouchListener {
    private boolean checked = false;

    /**
     * True once a move passes the drag threshold; while it is set, onDraw stretches the thumb and
     * setCheck leaves the offset alone.
     */
    private boolean dragging = false;

    /**
     * offset is the thumb's left edge in pixels, 0 when off and maxOffset when on once it settles;
     * startOffset and downX record the offset and x at touch-down.
     */
    private float downX, startOffset, offset;

    private boolean listenerSet = false;

    private final Matrix matrix = new Matrix();

    private final Paint paint = new Paint();

    private final RectF rect = new RectF();

    /**
     * The time when press occurred
     */
    private long pressTime;

    /**
     * The width of the slide button
     */
    private int thumbWidth;

    /**
     * The maximum distance that the slide button moves
     */
    private int maxOffset;

    /**
     * The background bitmap in the open state
     */
    private Bitmap onBitmap;

    /**
     * The background bitmap in the close state
     */
    private Bitmap offBitmap;

    /**
     * The bitmap of the slide button
     */
    private Bitmap thumbBitmap;

    private OnChangedListener listener;

    private boolean enabled = true;

    public SlipButton(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public SlipButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Indexes 0 to 2 supply the on, off and thumb drawables, each falling back to a bundled
        // drawable when absent; index 3 is the enabled flag, which defaults to true.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SlipButton,
                defStyleAttr, 0);
        if (typedArray.hasValue(0)) {
            onBitmap = DensityUtils.drawableToBitmap(
                    typedArray.getDrawable(0));
        } else {
            onBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.switch1);
        }
        if (typedArray.hasValue(1)) {
            offBitmap = DensityUtils.drawableToBitmap(
                    typedArray.getDrawable(1));
        } else {
            offBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.switch2);
        }
        if (typedArray.hasValue(2)) {
            thumbBitmap = DensityUtils.drawableToBitmap(
                    typedArray.getDrawable(2));
        } else {
            thumbBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.switch3);
        }
        enabled = typedArray.getBoolean(3, true);
        typedArray.recycle();

        thumbWidth = thumbBitmap.getWidth();
        // A 100-pixel background with a 40-pixel thumb gives 60, so isOn turns true above 30.
        maxOffset = onBitmap.getWidth() - thumbWidth;
        // set on touch listener
        setOnTouchListener(this);
        // super is called because this class's own setOnClickListener throws; registering the view
        // as its own click handler lets performClick reach onClick.
        super.setOnClickListener(this);
    }

    /**
     * Draw the UI view
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float buttonOffset = offset;
        float position = buttonOffset + thumbWidth;
        // The background follows the thumb position, not checked, so it flips as soon as a drag
        // crosses the midpoint.
        boolean bOn = isOn(buttonOffset);
        if (bOn) {
            canvas.drawBitmap(onBitmap, matrix, paint);
        } else {
            canvas.drawBitmap(offBitmap, matrix, paint);
        }

        // While dragging, the thumb is stretched to the edge on its current side: with maxOffset
        // 60 and a 40-pixel thumb, offset 45 draws from 45 to 100 and offset 20 draws from 0 to
        // 60.
        if (dragging) {
            if (bOn) {
                position = maxOffset + thumbWidth;
            } else {
                buttonOffset = 0f;
            }
        }

        // draw slide button
        rect.set(buttonOffset, 0.f, position, thumbBitmap.getHeight());
        canvas.drawBitmap(thumbBitmap, null, rect, paint);
    }

    private boolean isOn(float buttonOffset) {
        return buttonOffset > (float) maxOffset / 2f;
    }

    private boolean isOn() {
        return isOn(offset);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!enabled) return true;

        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startOffset = offset;

                // A press outside the on bitmap returns false before pressTime and downX are
                // recorded, leaving the event to the view's default handling.
                if (x < 0 || y < 0 || x > onBitmap.getWidth() || y > onBitmap.getHeight()) {
                    return false;
                }

                pressTime = SystemClock.uptimeMillis();

                downX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaX = x - downX;
                // The threshold is 3 density-independent pixels, for example 6 pixels at density
                // 2.
                if (!dragging && Math.abs(deltaX) > DensityUtils.getDensity(getContext()) * 3) {
                    dragging = true;
                }
                if (dragging) {
                    offset = deltaX + startOffset;
                }
                break;
            case MotionEvent.ACTION_UP:
                // It is a click event when the press time is short enough
                if (dragging || SystemClock.uptimeMillis() - pressTime > 300) {
                    // The offset is clamped to 0 to maxOffset and dragging is cleared before
                    // setSwitch, so resetPosition then snaps the thumb fully to the chosen side.
                    offset = x - downX + startOffset;
                    if (offset < 0) {
                        offset = 0;
                    }
                    if (offset > maxOffset) {
                        offset = maxOffset;
                    }

                    dragging = false;
                    boolean newChecked = isOn();
                    setSwitch(newChecked);
                } else {
                    performClick();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled or other action ends the drag and snaps the thumb back to match
                // checked, without notifying the listener.
                dragging = false;
                resetPosition();
                break;
            default:
                dragging = false;
                resetPosition();
                break;
        }

        // Every handled action redraws and is consumed, so taps reach onClick only through the
        // explicit performClick.
        invalidate();
        return true;
    }

    private void resetPosition() {
        offset = checked ? maxOffset : 0;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        setSwitch(!checked);
        NBSEventTraceEngine.onClickEventExit();
    }

    public void setChecked(boolean _checked){
        setCheck(_checked);
    }

    /**
     * Sets the state without calling the listener; during a drag, the offset is left for the
     * gesture to finish.
     */
    public void setCheck(boolean checked) {
        this.checked = checked;
        if (!dragging) {
            resetPosition();
        }
        invalidate();
    }

    private void setSwitch(boolean newcheck) {
        // XOR is true only when the state really differs, so choosing the current side again does
        // not notify; the listener runs before the thumb snaps to its new position.
        final boolean statusChanged = checked ^ newcheck;
        checked = newcheck;

        if (statusChanged) {
            notifyListener();
        }

        if (!dragging) {
            resetPosition();
        }
        invalidate();
    }

    private void notifyListener() {
        if (listenerSet && listener != null) {
            listener.onChanged(checked);
        }
    }

    public void setOnChangedListener(OnChangedListener OnChangedListener) {
        listenerSet = true;
        this.listener = OnChangedListener;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Always throws, which keeps the click handling that initView registered in place.
        throw new UnsupportedOperationException();
    }

    public interface OnChangedListener {
        public void onChanged(boolean CheckState);
    }
}

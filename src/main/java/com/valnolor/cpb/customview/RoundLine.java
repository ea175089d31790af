/*
 * Draws a thick horizontal progress line with rounded ends: a full-length track and, over it, a
 * fill whose length is progress out of maxProgress. Both segments sit padding pixels in from the
 * left, right and top edges.
 */
package com.valnolor.cpb.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class RoundLine extends View {

    Paint trackPaint = createPaint(0x0FFFFF00);

    Paint progressPaint = createPaint(0xFF1ABC9C);

    private float padding = 10F;

    private int progress;

    private int maxProgress = 100;

    private boolean enabled = true;

    private int offset = 0;

    public RoundLine(Context context) {
        this(context, null);
    }

    public RoundLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint trackPaint = createPaint(0xFF161918);
        Paint progressPaint = createPaint(0xFF1ABC9C);

        // Multiplying before dividing keeps small progress values from rounding to zero. For
        // example, width 210, padding 10 and progress 50 of 100 give (190 * 50) / 100 = 95.
        int progressWidth = (getWidth() - 2 * (int) padding) * progress / maxProgress;
        canvas.drawLine(padding, padding, getWidth() - padding, padding, trackPaint);
        // Skipping zero keeps the round cap from painting a dot at the bar's start.
        if (progress != 0) {
            canvas.drawLine(padding, padding, padding + progressWidth, padding, progressPaint);
        }
    }

    private Paint createPaint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(20);
        return paint;
    }

    /**
     * Negative values throw, and values above maxProgress are clamped, so 150 becomes 100;
     * postInvalidate lets callers on other threads request the redraw.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > maxProgress) {
            progress = maxProgress;
        }
        if (progress <= maxProgress) {
            this.progress = progress;
            postInvalidate();
        }
    }

}

package com.valnolor.cpb.comm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形（圆角）头像
 */
public class CircleImageView extends ImageView {

    /**
     * 圆角半径（像素），小于0时为整圆
     */
    private int circleRadius = -1;
    private final Path clipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCircleRadiu(int radius) {
        this.circleRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float r = circleRadius < 0 ? Math.min(w, h) / 2 : circleRadius;
        clipPath.reset();
        clipPath.addRoundRect(0, 0, w, h, r, r, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}

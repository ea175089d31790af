/*
 * Full-size view that fills itself with an opaque colour and cuts a transparent circle centred on
 * the middle of its bottom edge, which reveals whatever lies beneath. setRadius takes a 0 to 1
 * fraction and redraws, so animating it grows the hole until it clears the whole view.
 */
package com.valnolor.cpb.user;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.cydarex.commonlib.DensityUtils;

public class CircleRippleView extends View {
    private float radius = 0;
    private Paint paint;

    private float ringWidth = DensityUtils.dpToPx(18);

    public CircleRippleView(Context context) {
        super(context);
        initView(context, null, 0, 0);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setRingWidth(float w) {
        ringWidth = w;
        invalidate();
    }

    private Rect bounds = new Rect();
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private void initView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                getLocationOnScreen(location);
                bounds.set(location[0], location[1], location[0] + getWidth(), location[1] + getHeight());
            }
        });
        paint = new Paint();
        paint.setColor(Color.TRANSPARENT);
        // SRC with a transparent colour overwrites pixels rather than blending with them, and that
        // is what clears the circle. The default SRC_OVER would leave the fill untouched.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        paint.setStyle(Paint.Style.FILL);

        // The software layer gives the view its own bitmap, so the cleared pixels become
        // see-through instead of being drawn straight onto the window.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewTreeObserver observer = getViewTreeObserver();
        // Removing first keeps the listener from being registered twice, because initView has
        // already added it.
        observer.removeOnGlobalLayoutListener(layoutListener);
        observer.addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

    private float viewWidth;
    private float viewHeight;
    private float maxRadius;

    private Path path = new Path();
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        viewWidth = getWidth();
        viewHeight = getHeight();
        // Example: a 1080 x 1920 px view gives sqrt(540² + 1920²) ≈ 1994.5. That is the distance
        // from the bottom centre to a top corner, so a radius of 1 clears the whole view.
        maxRadius = radius * (float) Math.sqrt((float) viewWidth * viewWidth / 4f + viewHeight * viewHeight);

        canvas.drawColor(0xFFFF0000);

        // 以底边中点为圆心挖出透明圆
        canvas.drawCircle(viewWidth / 2f, viewHeight, maxRadius, paint);
    }

}

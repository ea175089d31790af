package com.raltarel.quote.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.raltarel.quote.RaltaRelApplication;

/**
 * 走势图的基类：图框（四边留白、边框线宽与颜色）及标签框的画笔
 */
public class GridChartView extends View {

    /**
     * 图框距控件四边的距离（像素），标签画在留白里
     */
    private float strokeLeft;
    private float strokeRight;
    private float strokeTop;
    private float strokeBottom;
    /**
     * 边框线宽
     */
    private float strokeWidth = 1.0F;
    private int strokeColor;
    private final Paint borderPaint = new Paint();

    public GridChartView(Context context) {
        super(context);
        init();
    }

    public GridChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GridChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        strokeColor = RaltaRelApplication.style.solidGridColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        borderPaint.reset();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setColor(strokeColor);
        float half = strokeWidth / 2;
        canvas.drawRect(strokeLeft + half, strokeTop + half, getWidth() - strokeRight - half,
                getHeight() - strokeBottom - half, borderPaint);
    }

    /**
     * 十字线标签框的底色
     */
    public Paint getLabelBackgroundPaint(Paint paint) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(RaltaRelApplication.style.tabColors[4]);
        return paint;
    }

    /**
     * 十字线标签框的边线
     */
    public Paint getLabelBorderPaint(Paint paint) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.0F);
        paint.setColor(RaltaRelApplication.style.crosshairLineColor);
        return paint;
    }

    public float getStrokeLeft() {
        return strokeLeft;
    }

    public void setStrokeLeft(float strokeLeft) {
        this.strokeLeft = strokeLeft;
    }

    public float getStrokeRight() {
        return strokeRight;
    }

    public void setStrokeRight(float strokeRight) {
        this.strokeRight = strokeRight;
    }

    public float getStrokeTop() {
        return strokeTop;
    }

    public float getStrokeBottom() {
        return strokeBottom;
    }

    public void setStrokeBottom(float strokeBottom) {
        this.strokeBottom = strokeBottom;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }
}

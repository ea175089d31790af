package com.cydarex.wexchart.simplechart;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Base of the simple charts: holds the data, the paints and the plot area, lays the data out
 * before each draw and reports the point under the finger.
 */
public abstract class BaseChart<T extends ChartData> extends View {

    protected Context context;
    protected T chartData;
    protected RectF chartBounds = new RectF();
    protected RectF dataRect = new RectF();
    protected TextPaint barPaint;
    protected Paint axisPaint;
    protected Paint highlightPaint;
    protected Paint linePaint;
    protected Path linePath = new Path();
    protected float barWidth;
    protected float barStartX;
    protected TextLabel zeroLabel = new TextLabel();
    protected DataPoint touchedPoint;
    protected boolean touchActive;

    private OnTouchChartListener touchListener;

    public BaseChart(Context context) {
        super(context);
        init(context);
    }

    public BaseChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BaseChart(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        barPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setTextSize(ChartRenderer.dpToPx(10, context));
        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setStrokeWidth(1);
        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void setDataAndRender(T data) {
        this.chartData = data;
        touchedPoint = null;
        touchActive = false;
        invalidate();
    }

    public T getChartData() {
        return chartData;
    }

    public void setOnTouchChartListener(OnTouchChartListener listener) {
        this.touchListener = listener;
    }

    /**
     * Computes positions of everything drawChart paints.
     */
    protected abstract void prepareData();

    protected abstract void drawChart(Canvas canvas);

    public void clearTouchHighlight() {
        touchActive = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (chartData == null || chartData.isEmpty() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        chartData.computeAxisRange();
        chartData.measureLabels(barPaint);
        prepareData();
        drawChart(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (chartData == null || chartData.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                DataPoint point = findPoint(event.getX());
                if (point != null) {
                    touchActive = true;
                    if (point != touchedPoint) {
                        touchedPoint = point;
                        if (touchListener != null) {
                            touchListener.onTouch(point);
                        }
                    }
                    invalidate();
                }
                return true;
        }
        return true;
    }

    /**
     * The visible point whose slot holds x.
     */
    protected DataPoint findPoint(float x) {
        if (barWidth <= 0) {
            return null;
        }
        int start = chartData.getStartIndex();
        int end = chartData.getEndIndex();
        int index = start + (int) Math.floor((x - chartBounds.left) / barWidth);
        if (index < start) {
            index = start;
        }
        if (index >= end) {
            index = end - 1;
        }
        return index < 0 ? null : (DataPoint) chartData.getDataList().get(index);
    }

    public interface OnTouchChartListener {
        void onTouch(DataPoint point);
    }
}

package com.cydarex.wexchart.simplechart;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * Ring chart of PiePoints: each slice's angle is its share of the total value. A touched slice
 * is drawn in the selected colour (with a border when enabled) and reported to the listener.
 */
public class PieChart extends View {

    private List<? extends PiePoint> pieData;
    private float startAngle = 0;
    private boolean showSelectedBorder = false;
    private int selectedPieColor = 0xFFFF3030;
    private PiePoint selectedPoint;
    private OnTouchChartListener touchListener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF outerRect = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PieChart(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
        invalidate();
    }

    public void setShowSelectedBorder(boolean showSelectedBorder) {
        this.showSelectedBorder = showSelectedBorder;
    }

    public void setSelectedPieColor(int selectedPieColor) {
        this.selectedPieColor = selectedPieColor;
    }

    public void setOnTouchChartListener(OnTouchChartListener listener) {
        this.touchListener = listener;
    }

    public void setPieData(List<? extends PiePoint> data) {
        this.pieData = data;
        selectedPoint = null;
        computeAngles();
        invalidate();
    }

    public void setPieDataAndAnimated(List<PiePoint> data) {
        setPieData(data);
    }

    private void computeAngles() {
        if (pieData == null) {
            return;
        }
        float total = 0;
        for (PiePoint point : pieData) {
            total += point.getValue2();
        }
        float angle = startAngle;
        for (PiePoint point : pieData) {
            float share = total > 0 ? point.getValue2() / total : 0;
            point.setPercentage(share * 100);
            point.setStartAngle(angle);
            point.setAngle(share * 360);
            angle += share * 360;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pieData == null || pieData.isEmpty()) {
            return;
        }
        computeAngles();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float outer = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float stroke = outer * 0.35f;
        float radius = outer - stroke / 2;
        outerRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        for (PiePoint point : pieData) {
            point.setOuterRadius(outer);
            point.setInnerRadius(outer - stroke);
            paint.setShader(null);
            if (point == selectedPoint) {
                paint.setColor(selectedPieColor);
            } else if (point.getGradientColors() != null && point.getGradientColors().length > 1) {
                paint.setShader(new SweepGradient(cx, cy, point.getGradientColors(), null));
            } else {
                paint.setColor(point.getColor());
            }
            canvas.drawArc(outerRect, point.getStartAngle(), point.getAngle(), false, paint);
        }
        paint.setShader(null);
        if (showSelectedBorder && selectedPoint != null) {
            paint.setStrokeWidth(2);
            paint.setColor(0xFFFFFFFF);
            RectF ring = new RectF(cx - outer, cy - outer, cx + outer, cy + outer);
            canvas.drawArc(ring, selectedPoint.getStartAngle(), selectedPoint.getAngle(), false, paint);
            float inner = outer - stroke;
            ring.set(cx - inner, cy - inner, cx + inner, cy + inner);
            canvas.drawArc(ring, selectedPoint.getStartAngle(), selectedPoint.getAngle(), false, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                PiePoint point = findPoint(event.getX(), event.getY());
                if (point != null && point != selectedPoint) {
                    selectedPoint = point;
                    if (touchListener != null) {
                        touchListener.onTouch(point);
                    }
                    invalidate();
                }
                return true;
        }
        return true;
    }

    private PiePoint findPoint(float x, float y) {
        if (pieData == null) {
            return null;
        }
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f;
        double distance = Math.sqrt(dx * dx + dy * dy);
        double angle = Math.toDegrees(Math.atan2(dy, dx));
        for (PiePoint point : pieData) {
            if (distance < point.getInnerRadius() || distance > point.getOuterRadius()) {
                continue;
            }
            double offset = ((angle - point.getStartAngle()) % 360 + 360) % 360;
            if (offset <= point.getAngle()) {
                return point;
            }
        }
        return null;
    }

    public interface OnTouchChartListener {
        void onTouch(PiePoint data);
    }
}

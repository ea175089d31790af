package com.cydarex.wexchart.simplechart;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;

/**
 * Line chart view drawing LineChartData: grid, value labels on the right, the first and last
 * date below, the line over a gradient area and the touched point's value.
 */
public class PolylineChart extends BaseChart<LineChartData> {

    public PolylineChart(Context context) {
        super(context);
    }

    public PolylineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PolylineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PolylineChart(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void prepareData() {
        ChartRenderer.computeChartBounds(chartData, this, chartBounds, null);
        dataRect.set(chartBounds);
        barWidth = ChartRenderer.barWidth(chartData, chartBounds);
        barStartX = ChartRenderer.barStart(chartData, chartBounds, barWidth);
        ChartRenderer.positionPoints(chartData, barWidth, barStartX, chartBounds);
        ChartRenderer.layoutTopValueLabels(chartData, chartBounds, barPaint);
        ChartRenderer.layoutTopPoints(chartData, chartBounds);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        axisPaint.setColor(chartData.getGridColor());
        ChartRenderer.drawLines(canvas, chartData.getTopPoints(), axisPaint);

        barPaint.setColor(chartData.getPrimaryBarColor());
        ChartRenderer.drawTexts(canvas, chartData.getXLabels(), barPaint);
        drawDateLabels(canvas);

        ChartRenderer.fillLineArea(canvas, chartData, linePath, linePaint, chartBounds);
        linePaint.setShader(null);
        ChartRenderer.drawLinePath(canvas, chartData, linePath, linePaint);

        if (touchActive && touchedPoint != null) {
            ChartRenderer.drawValueLabel(canvas, touchedPoint, chartData, chartBounds, barPaint, highlightPaint, context);
        }
    }

    /**
     * FirstAndLast: the first visible point's date at the left edge, the last one's at the right.
     */
    private void drawDateLabels(Canvas canvas) {
        barPaint.setColor(chartData.getBarColor());
        float y = chartBounds.bottom + chartData.getLabelPadding().bottom / 2 + chartData.getLabelHeight();
        DataPoint first = (DataPoint) chartData.getDataList().get(chartData.getStartIndex());
        String text = first.formatLabel(chartData.getDatePattern());
        if (text != null) {
            canvas.drawText(text, chartBounds.left, y, barPaint);
        }
        if (chartData.getVisibleCount() > 1) {
            DataPoint last = (DataPoint) chartData.getDataList().get(chartData.getEndIndex() - 1);
            text = last.formatLabel(chartData.getDatePattern());
            if (text != null) {
                canvas.drawText(text, chartBounds.right - barPaint.measureText(text), y, barPaint);
            }
        }
    }
}

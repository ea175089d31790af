/*
 * Lays out and paints a bar chart from a BarChartData: prepareData turns the data into screen
 * geometry and drawChart paints it. prepareData first sizes the plot area and the per-point slot
 * (chartBounds, barWidth, barStartX), then fills each visible BarChartPoint's bar rectangle
 * according to the chosen Style. It then updates touch highlighting and positions the labels, the
 * zero label and the grid lines; every later step reads the bounds set first. drawChart paints the
 * grid, labels, touch outline, bars and, for BaseBarAndPolyline, the polyline, using paints and
 * touch state inherited from BaseChart.
 */
package com.cydarex.wexchart.simplechart;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;

public class BarChart extends BaseChart<BarChartData> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BarChart(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void prepareData() {
        // Must run first: it sets chartBounds, barWidth and barStartX, which every bar, label and
        // point layout call below reads.
        setCommonData(chartData);
        // Base, and any style not listed, takes the default branch and gets bars that rise from
        // the bottom edge of the plot.
        switch (chartData.getStyle()) {
            case MultiDirection:
                setDataOfMultiDirection(chartData);
                break;
            case BaseBarAndPolyline:
                setDataOfBarAndPolyline(chartData);
                break;
            default:
                setDataOfBase(chartData);
                break;
        }
        // Runs on every layout pass, so each visible point's alpha and radius match the touch
        // state at that moment.
        setTouchingPointData(chartData);
        ChartRenderer.layoutTopValueLabels(chartData, chartBounds, barPaint);
        ChartRenderer.layoutBarLabels(chartData, chartBounds, barPaint);
        ChartRenderer.layoutBottomValueLabels(chartData, chartBounds, barPaint);
        setZeroTextData(chartData);
        ChartRenderer.layoutTopPoints(chartData, chartBounds);
        ChartRenderer.layoutBottomPoints(chartData, chartBounds);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        // Grid lines use the grid colour; the paint is switched to black right after, so the value
        // line drawn for MultiDirection is black.
        axisPaint.setColor(chartData.getGridColor());
        ChartRenderer.drawLines(canvas, chartData.getTopPoints(), axisPaint);
        if (chartData.isShowBottomPoints()) {
            ChartRenderer.drawLinesUpTo(canvas, chartData.getBottomPoints(), chartData.getVisibleCount(), axisPaint);
        }
        axisPaint.setColor(Color.BLACK);
        if (chartData.getStyle() == Style.MultiDirection) {
            ChartRenderer.drawValueLine(canvas, chartData, axisPaint, chartBounds, 0.0f);
        }

        // The shared barPaint is recoloured before each text group: primary colour for the x
        // labels, secondary colour for the secondary series, bar colour for the y labels.
        barPaint.setColor(chartData.getPrimaryBarColor());
        ChartRenderer.drawTexts(canvas, chartData.getXLabels(), barPaint);
        if (chartData.hasSecondarySeries()) {
            barPaint.setColor(chartData.getSecondaryBarColor());
            ChartRenderer.drawTexts(canvas, chartData.getSecondarySeries(), barPaint);
        }
        barPaint.setColor(chartData.getBarColor());
        ChartRenderer.drawTextsUpTo(canvas, chartData.getYLabels(), chartData.getVisibleCount(), barPaint);

        // The outline is drawn only while touch is active and the touched point is a BarChartPoint.
        if (touchActive && touchedPoint instanceof BarChartPoint) {
            drawSelectedOutline(canvas, chartData, highlightPaint, (BarChartPoint) touchedPoint);
        }

        // Drawing order matters: bars are painted after the selection outline, so they cover it
        // where they overlap, and the polyline is painted last, above the bars.
        ChartRenderer.drawBars(canvas, chartData, highlightPaint);
        if (chartData.getStyle() == Style.BaseBarAndPolyline) {
            ChartRenderer.drawDataPointPath(canvas, chartData, linePath, linePaint);
        }
    }

    /**
     * Derives the plot rectangle from the view size minus view padding, label padding, label
     * column widths and label height, then the slot width per visible point and the left x of the
     * first bar. Example: view width 440 with all paddings zero and a right label width of 40
     * gives a plot width of 400; with 10 visible points each slot is 40 wide.
     */
    private void setCommonData(BarChartData chartData) {
        RectF padding = chartData.getLabelPadding();
        float left, top, right, bottom;
        // The left label column is reserved only when a secondary series is shown, because
        // measureLabels fills leftLabelWidth from those labels.
        if (chartData.hasSecondarySeries()) {
            left = getPaddingLeft() + chartData.getLeftLabelWidth() + padding.left;
        } else {
            left = getPaddingLeft() + padding.left;
        }
        top = getPaddingTop() + padding.top;
        right = getWidth() - getPaddingRight() - chartData.getRightLabelWidth() - padding.right;
        // The bottom edge also leaves room for one line of label text, using the labelHeight
        // measured by ChartData.measureLabels.
        bottom = getHeight() - getPaddingBottom() - padding.bottom - chartData.getLabelHeight();
        chartBounds.set(left, top, right, bottom);
        dataRect.set(left, top, right, bottom);

        // With no visible points the division is skipped and barWidth keeps its previous value, so
        // the divisor is never zero.
        if (chartData.getEndIndex() - chartData.getStartIndex() > 0) {
            barWidth = chartBounds.width() / (chartData.getEndIndex() - chartData.getStartIndex());
        }
        float barWidthRatio = chartData.getBarWidthRatio();
        // Shrink the ratio so a bar never gets wider than the allowed maximum
        if (!(chartData.getMaxBarWidth() >= barWidth * barWidthRatio)) {
            barWidthRatio = chartData.getMaxBarWidth() / barWidth;
        }
        // The possibly shrunk ratio is written back, so the bar layouts below and every later call
        // of this method start from it.
        chartData.setBarWidthRatio(barWidthRatio);
        // Centres each bar in its slot: with slot 40 and ratio 0.5 the margin is (1 - 0.5) * 40 /
        // 2 = 10, so the first bar starts 10 right of chartBounds.left.
        barStartX = (1 - barWidthRatio) * barWidth / 2 + chartBounds.left;
    }


    /**
     * Places a label for the value zero just right of the plot area, in the right label column.
     */
    private void setZeroTextData(ChartData chartData) {
        String text = ChartRenderer.formatFloat(chartData.getDecimalPlaces(), 0.0f);
        float x = chartBounds.right + chartData.getLabelPadding().right;
        // Adds half the label height to the screen y that interpolate gives for 0, lowering the
        // baseline so the text is centred on that level.
        float y = chartData.getLabelHeight() / 2 + ChartRenderer.interpolate(0, chartData.getAxisMin(), chartData.getAxisMax(), chartBounds.bottom, chartBounds.top);
        zeroLabel.set(text, x, y);
    }

    /**
     * Gives every visible point a bar from its value's screen y down to the bottom edge of the
     * plot; slots count from startIndex, so the first visible point takes slot 0.
     */
    private void setDataOfBase(BarChartData chartData) {
        float min = chartData.getAxisMin();
        float max = chartData.getAxisMax();

        float start;
        float top, bottom, left, right;
        BarChartPoint barPoint;
        for (int i = chartData.getStartIndex(), size = chartData.getEndIndex(); i < size; i++) {
            barPoint = (BarChartPoint) chartData.getDataList().get(i);
            // Example: startIndex 5, i = 8, barWidth 40 and barStartX = left + 10 put the bar from
            // left + 130 to left + 150 at ratio 0.5.
            start = barStartX + (i - chartData.getStartIndex()) * barWidth;
            top = ChartRenderer.interpolate(barPoint.getValueFloat(), min, max, chartBounds.bottom, chartBounds.top);
            bottom = chartBounds.bottom;
            left = start;
            right = left + barWidth * chartData.getBarWidthRatio();
            barPoint.setBarBounds(left, top, right, bottom);
        }
    }

    /**
     * Same bars as the base style, and additionally stores one polyline vertex per point: x at the
     * bar centre, y from the point's percentage mapped through the secondary axis range.
     */
    private void setDataOfBarAndPolyline(BarChartData chartData) {
        float min = chartData.getAxisMin();
        float max = chartData.getAxisMax();
        float sMin = chartData.getAxisMinPadding();
        float sMax = chartData.getAxisMaxPadding();

        float start;
        float top, bottom, left, right;
        float cY;

        BarChartPoint barPoint;
        for (int i = chartData.getStartIndex(), size = chartData.getEndIndex(); i < size; i++) {
            barPoint = (BarChartPoint) chartData.getDataList().get(i);
            start = barStartX + (i - chartData.getStartIndex()) * barWidth;
            top = ChartRenderer.interpolate(barPoint.getValueFloat(), min, max, chartBounds.bottom, chartBounds.top);
            bottom = chartBounds.bottom;
            left = start;
            right = left + barWidth * chartData.getBarWidthRatio();
            barPoint.setBarBounds(left, top, right, bottom);
            // The secondary range (axisMinPadding, axisMaxPadding) is computed by
            // ChartData.computeAxisRange only when hasSecondary is set.
            cY = ChartRenderer.interpolate(barPoint.getPercentageFloat(), sMin, sMax, chartBounds.bottom, chartBounds.top);
            barPoint.setX((left + right) / 2);
            barPoint.setScreenY(cY);
        }
    }


    /**
     * Lets bars grow up or down from the zero level: y0 is the screen y of value 0, and each bar
     * spans between y0 and its own value's screen y.
     */
    private void setDataOfMultiDirection(BarChartData chartData) {
        float min = chartData.getAxisMin();
        float max = chartData.getAxisMax();
        float y0 = ChartRenderer.interpolate(0, min, max, chartBounds.bottom, chartBounds.top);

        float start;
        float top, bottom, left, right;
        BarChartPoint barPoint;
        for (int i = chartData.getStartIndex(), size = chartData.getEndIndex(); i < size; i++) {
            barPoint = (BarChartPoint) chartData.getDataList().get(i);
            start = barStartX + (i - chartData.getStartIndex()) * barWidth;
            // The sign of the value picks which end is y0: for a negative value y0 is the top edge
            // and the value's y the bottom; zero and positive values get the reverse.
            top = barPoint.getValue().signum() < 0 ? y0 : ChartRenderer.interpolate(barPoint.getValueFloat(), min, max, chartBounds.bottom, chartBounds.top);
            bottom = barPoint.getValue().signum() < 0 ? ChartRenderer.interpolate(barPoint.getValueFloat(), min, max, chartBounds.bottom, chartBounds.top) : y0;
            left = start;
            right = left + barWidth * chartData.getBarWidthRatio();
            barPoint.setBarBounds(left, top, right, bottom);
        }
    }


    /**
     * Draws a 1dp stroke in the highlight colour around the touched point's bar, plus a ring at
     * its polyline vertex in BaseBarAndPolyline style; highlightPaint is switched to stroke style
     * meanwhile.
     */
    private void drawSelectedOutline(Canvas canvas, BarChartData chartData, Paint paint, BarChartPoint point) {
        if (point != null) {
            paint.setColor(chartData.getHighlightColor());
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(ChartRenderer.dpToPx(1.0f, getContext()));

            for (int i = chartData.getStartIndex(), size = chartData.getEndIndex(); i < size; i++) {
                // The scan only checks that the touched index is among the visible points; the
                // rectangle drawn is that of the point passed in, once per visible point with a
                // matching index.
                if (((BarChartPoint) chartData.getDataList().get(i)).getIndex() == touchedPoint.getIndex()) {
                    canvas.drawRect(point.getBarLeft(), point.getBarTop(), point.getBarRight(), point.getBarBottom(), paint);
                    if (chartData.getStyle() == Style.BaseBarAndPolyline)
                        canvas.drawCircle(point.getX(), point.getScreenY(), point.getRadius(), paint);
                }
            }
            // Reset to FILL because drawChart passes this same paint to drawBars right after this
            // call.
            paint.setStyle(Paint.Style.FILL);
        }
    }


    /**
     * Resets every visible point on each pass: the touched point, while touch is active, gets
     * alpha 34 out of 255 and a 6dp radius; all others get full opacity and 2dp.
     */
    private void setTouchingPointData(BarChartData chartData) {
        DataPoint dataPoint;
        for (int i = chartData.getStartIndex(), size = chartData.getEndIndex(); i < size; i++) {
            dataPoint = (DataPoint) chartData.getDataList().get(i);
            if (touchActive && touchedPoint != null && touchedPoint.getIndex() == dataPoint.getIndex()) {
                dataPoint.setAlpha(34);
                dataPoint.setRadius(ChartRenderer.dpToPx(6.0f, context));
            } else {
                dataPoint.setAlpha(255);
                dataPoint.setRadius(ChartRenderer.dpToPx(2.0f, context));
            }
        }
    }


    /**
     * Only clears the flag and requests a redraw; drawChart then skips the outline, and point
     * alpha and radius are reset the next time prepareData runs.
     */
    @Override
    public void clearTouchHighlight() {
        touchActive = false;
        invalidate();
    }

    /**
     * Selects the bar layout in prepareData and extra drawing in drawChart: MultiDirection adds
     * the value line, BaseBarAndPolyline adds the polyline and its highlight ring.
     */
    public enum Style {
        Base, MultiDirection, BaseBarAndPolyline
    }
}

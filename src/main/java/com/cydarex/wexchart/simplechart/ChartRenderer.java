/*
 * Static helpers that turn a ChartData model into plot geometry and draw it on an Android Canvas.
 * Layout comes first: computeChartBounds shrinks the view to a plot rectangle, barWidth and
 * barStart derive point spacing from the display style, and positionPoints writes each visible
 * point's x and y. The label layouts fill TextLabel bounds, and layoutTopPoints and
 * layoutBottomPoints then place GridLines from those bounds, so they must run after the label
 * layouts. Only indices from getStartIndex up to getEndIndex, exclusive, are touched. The draw
 * methods change the passed Paint's style, color, stroke width or shader and rewind and refill the
 * passed Path, so callers share those objects across calls.
 */
package com.cydarex.wexchart.simplechart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.cydarex.commonlib.CollectionUtils;
import com.cydarex.wexchart.util.GestureController;

import java.math.RoundingMode;
import java.util.List;

/**
 * A helper class for drawing basic graph with values and labels.
 */
public class ChartRenderer {

    /**
     * Mathematical interpolation: maps x1 onto y1 and x2 onto y2.
     */
    public static float interpolate(float x, float x1, float x2, float y2, float y1) {
        // Traced: x equal to x1 yields the fifth argument and x equal to x2 the fourth, so
        // interpolate(5, 0, 10, 100, 0) is (0-5)*(100-0)/(0-10)+0 = 50. Callers pass bounds.bottom
        // then bounds.top, so x1 lands on bounds.top. Equal x1 and x2 divide by zero and give
        // infinity or NaN.
        return (x1 - x) * (y2 - y1) / (x1 - x2) + y1;
    }

    public static int dpToPx(float dp, Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative results to nearest: 3 dp at density
        // 2.75 gives 8.25 + 0.5 = 8.75, cut to 8.
        return (int) (dp * scale + 0.5f);
    }

    public static String formatFloat(int d, float value) {
        // A negative d keeps the full float string; otherwise d fixes the decimals (d 2 turns
        // 3.14159 into "3.14"), and String.format uses the default locale, so the separator can be
        // a comma.
        return d < 0 ? "" + value : String.format("%." + d + "f", value);
    }

    public static void drawLines(Canvas canvas, List<GridLine> lines, Paint paint) {
        for (int i = 0, size = lines.size(); i < size; i++) {
            GridLine line = lines.get(i);
            canvas.drawLine(line.getStartX(), line.getStartY(), line.getStopX(), line.getStopY(), paint);
        }
    }

    public static void drawLinesUpTo(Canvas canvas, List<GridLine> lines, int count, Paint paint) {
        // Clamps count to the list size, so a larger count draws every line and zero or less draws
        // none.
        if (lines.size() <= count) {
            count = lines.size();
        }
        for (int i = 0; i < count; i++) {
            GridLine line = lines.get(i);
            canvas.drawLine(line.getStartX(), line.getStartY(), line.getStopX(), line.getStopY(), paint);
        }
    }

    public static void drawTexts(Canvas canvas, List<TextLabel> texts, TextPaint paint) {
        for (int i = 0, size = texts.size(); i < size; i++) {
            TextLabel text = texts.get(i);
            // TextUtils.isEmpty is true for null or zero-length text, so such labels are skipped.
            if (!TextUtils.isEmpty(text.getText())) {
                canvas.drawText(text.getText(), text.getX(), text.getY(), paint);
            }
        }
    }

    public static void drawTextsUpTo(Canvas canvas, List<TextLabel> texts, int count, TextPaint paint) {
        // Same clamp as drawLinesUpTo.
        if (texts.size() <= count) {
            count = texts.size();
        }
        for (int i = 0; i < count; i++) {
            TextLabel text = texts.get(i);
            canvas.drawText(text.getText(), text.getX(), text.getY(), paint);
        }
    }

    public static void drawDataPointPath(Canvas canvas, ChartData data, Path path, Paint paint) {
        // Past this check getStartIndex must be a valid index into the data list.
        if (data == null || data.isEmpty()) {
            return;
        }

        List<DataPoint> points = data.getDataList();
        paint.setColor(data.getPointColor());
        paint.setStyle(Paint.Style.FILL);
        DataPoint point = points.get(data.getStartIndex());
        float radius;

        // rewind clears the caller's path but keeps its allocated storage for reuse.
        path.rewind();
        // Draws at screenY, not the y that positionPoints writes, so screenY must be set on each
        // point beforehand.
        path.moveTo(point.getX(), point.getScreenY());
        radius = point.getRadius();
        canvas.drawCircle(point.getX(), point.getScreenY(), radius, paint);

        for (int i = data.getStartIndex() + 1, end = data.getEndIndex(); i < end; i++) {
            point = points.get(i);
            canvas.drawCircle(point.getX(), point.getScreenY(), point.getRadius(), paint);

            path.lineTo(point.getX(), point.getScreenY());
        }
        // The polyline is stroked 1 px wide in the point color; afterwards the style is back to
        // FILL, but width 1 and that color stay on the paint.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    public static void drawBars(Canvas canvas, BarChartData data, Paint paint) {
        BarChartPoint bar;
        // Each bar sets its own color, so the paint ends with the last bar's color; the style
        // stays as the caller set it.
        for (int i = data.getStartIndex(), end = data.getEndIndex(); i < end; i++) {
            bar = data.getDataList().get(i);
            paint.setColor(bar.getColor());
            canvas.drawRect(bar.getBarLeft(), bar.getBarTop(), bar.getBarRight(), bar.getBarBottom(), paint);
        }
    }

    public static void drawLinePath(Canvas canvas, LineChartData data, Path path, Paint paint) {
        // Unlike drawDataPointPath, this path follows getY as set by positionPoints.
        if (data == null || CollectionUtils.isEmpty(data.getDataList())) {
            return;
        }

        List<? extends LineChartPoint> points = data.getDataList();
        DataPoint dataPoint = points.get(data.getStartIndex());
        path.rewind();
        path.moveTo(dataPoint.getX(), dataPoint.getY());

        // Because the loop begins at getStartIndex, its first segment ends where moveTo already is
        // and has zero length.
        for (int i = data.getStartIndex(), end = data.getEndIndex(); i < end; i++) {
            dataPoint = points.get(i);
            path.lineTo(dataPoint.getX(), dataPoint.getY());
        }
        // Stroke width 3 and the line color remain on the paint after the style returns to FILL.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(data.getLineColor());
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    public static void layoutTopPoints(ChartData data, RectF bounds) {
        List<GridLine> linePts = data.getTopPoints();
        List<TextLabel> textPts = data.getXLabels();

        // Lines pair with labels by index; if sizes differ, no line is moved. Each line spans the
        // plot width at its label's vertical centre, set by layoutTopValueLabels: top 90 and
        // height 20 put it at y 100.
        if (linePts.size() == textPts.size()) {
            for (int i = 0, len = linePts.size(); i < len; i++) {
                GridLine lp = linePts.get(i);
                TextLabel tp = textPts.get(i);
                lp.set(bounds.left, tp.getTop() + tp.getHeight() / 2f, bounds.right, tp.getTop() + tp.getHeight() / 2f);
            }
        }
    }

    public static void layoutBottomPoints(ChartData data, RectF bounds) {
        if (!data.isShowBottomPoints()) {
            return;
        }

        List<GridLine> linePts = data.getBottomPoints();
        List<TextLabel> textPts = data.getYLabels();
        // Each vertical line runs through the horizontal centre of its paired label, placed by
        // layoutBarLabels, from padding.top above the plot to its bottom; differing sizes leave
        // the lines unchanged.
        if (linePts.size() == textPts.size()) {
            for (int i = 0, len = linePts.size(); i < len; i++) {
                GridLine lp = linePts.get(i);
                TextLabel tp = textPts.get(i);
                lp.set(tp.getX() + tp.getWidth() / 2f, bounds.top - data.getLabelPadding().top, tp.getX() + tp.getWidth() / 2f, bounds.bottom);
            }
        }
    }

    public static void layoutTopValueLabels(ChartData data, RectF bounds, TextPaint textPaint) {
        List<TextLabel> textPts = data.getXLabels();
        // A reversed axis uses the padded range here, while layoutBottomValueLabels makes the
        // opposite choice.
        float ymin = data.isReverseAxis() ? data.getAxisMinPadding() : data.getAxisMin();
        float ymax = data.isReverseAxis() ? data.getAxisMaxPadding() : data.getAxisMax();
        int size = textPts.size();
        for (int i = 0; i < size; i++) {
            TextLabel tp = textPts.get(i);
            float ypos = tp.getValue();
            float width = textPaint.measureText(tp.getText());
            float left = bounds.right + data.getLabelPadding().right;
            // hgh is the label's bottom edge, half a label height below the mapped value, so the
            // box is centred on it: height 20 and mapped y 100 give a box from 90 to 110.
            float hgh = data.getLabelHeight() / 2f + interpolate(ypos, ymin, ymax, bounds.bottom, bounds.top);
            tp.setBounds(left, hgh - data.getLabelHeight(), left + width, hgh);
        }
    }

    public static void layoutBottomValueLabels(ChartData data, RectF bounds, TextPaint textPaint) {
        // Only a chart with a secondary series gets these left-side labels.
        if (!data.hasSecondarySeries()) {
            return;
        }

        List<TextLabel> textPts = data.getSecondarySeries();
        float ymin = data.isReverseAxis() ? data.getAxisMin() : data.getAxisMinPadding();
        float ymax = data.isReverseAxis() ? data.getAxisMax() : data.getAxisMaxPadding();
        int size = textPts.size();
        for (int i = 0; i < size; i++) {
            TextLabel tp = textPts.get(i);
            float ypos = tp.getValue();
            float width = textPaint.measureText(tp.getText());
            // right holds the label's left edge, placed so the text ends padding.right short of
            // bounds.left.
            float right = bounds.left - data.getLabelPadding().right - width;
            float hgh = data.getLabelHeight() / 2f + interpolate(ypos, ymin, ymax, bounds.bottom, bounds.top);
            tp.setBounds(right, hgh - data.getLabelHeight(), right + width, hgh);
        }
    }

    public static void layoutBarLabels(BarChartData data, RectF bounds, TextPaint textPaint) {
        List<TextLabel> labels = data.getYLabels();
        BarChartPoint bar;

        int size = data.getVisibleCount();
        TextLabel pt;
        float width;
        String valueStr;
        int contentLen = labels.size();

        // size is the visible bar count and contentLen the number of label slots; with fewer bars
        // than slots each bar gets one label and slots past size keep their old text and bounds.
        if (size < contentLen) {
            for (int i = 0; i < size; i++) {
                bar = data.getDataList().get(i + data.getStartIndex());
                pt = labels.get(i);
                valueStr = bar.formatLabel(data.getDatePattern());
                width = textPaint.measureText(valueStr);
                // Centres the text under the bar and puts its top padding.bottom below the plot.
                float left = (bar.getBarLeft() + bar.getBarRight()) / 2 - width / 2;
                float top = bounds.bottom + data.getLabelPadding().bottom;
                pt.setTextAndBounds(valueStr, left, top, left + width, top + data.getLabelHeight());
            }
        } else {
            // The integer step (size-1)/(contentLen-1) is at least 1 when there are two or more
            // slots: 10 bars and 4 slots step by 3 to bars 0, 3, 6 and 9; 10 bars and 3 slots step
            // by 4 to bars 0, 4 and 8. With one slot the step can be zero, and the index bound
            // ends the loop after one pass.
            int index = 0;
            // spreads the available labels evenly over the visible bars
            for (int i = 0; i < size && index < contentLen; i += (size - 1) / Math.max(1, contentLen - 1), index++) {
                bar = data.getDataList().get(i + data.getStartIndex());
                pt = labels.get(index);
                valueStr = bar.formatLabel(data.getDatePattern());
                width = textPaint.measureText(valueStr);
                float left = (bar.getBarLeft() + bar.getBarRight()) / 2 - width / 2;
                float top = bounds.bottom + data.getLabelPadding().bottom;
                pt.setTextAndBounds(valueStr, left, top, left + width, top + data.getLabelHeight());
            }
        }
    }

    public static void fillLineArea(Canvas canvas, LineChartData data, Path path, Paint paint, RectF bounds) {
        // A new vertical gradient runs from bounds.top to bounds.bottom and stays on the paint
        // after return, so later draws with this paint are shaded until the caller clears the
        // shader.
        Shader shader = new LinearGradient(bounds.left, bounds.top, bounds.left, bounds.bottom,
                data.getGradientStartColor(), data.getGradientEndColor(), Shader.TileMode.CLAMP);
        paint.setShader(shader);
        DataPoint point = data.getDataList().get(data.getStartIndex());
        path.rewind();
        path.moveTo(point.getX(), point.getY());
        // With more than one visible point the outline follows the points, then drops to the
        // bottom at the last x; the next lineTo runs along the bottom to the first x and close
        // returns to the first point.
        if (data.getVisibleCount() > 1) {
            for (int i = data.getStartIndex() + 1, end = data.getEndIndex(); i < end; i++) {
                point = data.getDataList().get(i);
                path.lineTo(point.getX(), point.getY());
            }

            path.lineTo(data.getDataList().get(data.getEndIndex() - 1).getX(), bounds.bottom);
        }

        // With a single visible point the shape is a vertical segment and encloses no area.
        path.lineTo(data.getDataList().get(data.getStartIndex()).getX(), bounds.bottom);

        path.close();
        canvas.drawPath(path, paint);
    }

    public static void drawValueLine(Canvas canvas, ChartData data, Paint paint, RectF bounds, float value) {
        float ymax = data.getAxisMin();
        float ymin = data.getAxisMax();

        if (value < ymin || value > ymax) {
            return;
        }

        // interpolate gets axisMin then axisMax in the same order as positionPoints, so the line
        // sits at the height a point of this value would get.
        float ypos = ChartRenderer.interpolate(value, ymax, ymin, bounds.bottom, bounds.top);
        canvas.drawLine(bounds.left, ypos, bounds.right, ypos, paint);
    }

    public static void computeChartBounds(ChartData data, View graphView, RectF bounds, GestureController gc) {
        RectF padding = data.getLabelPadding();
        // Left label width is reserved only with a secondary series, whose labels go left of the
        // plot; right label width and one label height at the bottom are always reserved.
        if (data.hasSecondarySeries()) {
            bounds.set(graphView.getPaddingLeft() + data.getLeftLabelWidth() + padding.left,
                    graphView.getPaddingTop() + padding.top,
                    graphView.getWidth() - graphView.getPaddingRight() - data.getRightLabelWidth() - padding.right,
                    graphView.getHeight() - graphView.getPaddingBottom() - padding.bottom - data.getLabelHeight());
        } else {
            bounds.set(graphView.getPaddingLeft() + padding.left,
                    graphView.getPaddingTop() + padding.top,
                    graphView.getWidth() - graphView.getPaddingRight() - data.getRightLabelWidth() - padding.right,
                    graphView.getHeight() - graphView.getPaddingBottom() - padding.bottom - data.getLabelHeight());
        }
    }

    /**
     * Extends the gesture bounds half a bar past the plot, since Full and FullPart put points
     * exactly on the edges. FullPart scales the width by (dataCount-1)/(maxVisibleCount-1); e.g. 30
     * points with 10 visible span 29/9 plot widths.
     */
    public static void computeBarBounds(ChartData data, float bw, RectF bounds, GestureController controller) {
        float left, right, top = bounds.top, bottom = bounds.bottom;

        switch (data.getPointDisplayStyle()) {
            case Full:
                left = bounds.left - bw / 2;
                right = bounds.right + bw / 2;
                break;
            case FullPart:
                // With a maximum visible count of one or less the ratio becomes dataCount-1,
                // avoiding a zero divisor.
                float r = data.getMaxVisibleCount() <= 1 ? data.getDataCount() - 1
                        : (data.getDataCount() - 1) * 1.0f / (data.getMaxVisibleCount() - 1);
                left = bounds.left - bw / 2;
                right = bounds.left + r * bounds.width() + bw / 2;
                break;
            // Other styles keep the plot edges, as barStart already sets their first point half a
            // bar inside.
            default:
                left = bounds.left;
                right = bounds.right;
        }

        controller.setBounds(left, top, right, bottom);
    }

    public static float barWidth(ChartData data, RectF bounds) {
        // Counts only visible points. Full divides the width into gaps so the first and last
        // points sit on the edges: 900 px and 10 points give 100. FullPart spaces by
        // getMaxVisibleCount instead; other styles give each point a slot, 900 / 10 = 90. The
        // guards return the full width rather than divide by zero.
        int dataCount = data.getEndIndex() - data.getStartIndex();
        float bw;

        int maxCount = data.getMaxVisibleCount();

        switch (data.getPointDisplayStyle()) {
            case Full:
                if (dataCount <= 1) {
                    bw = bounds.width();
                } else {
                    bw = bounds.width() / (dataCount - 1);
                }
                break;
            case FullPart:
                if (maxCount <= 1) {
                    bw = bounds.width();
                } else {
                    bw = bounds.width() / (maxCount - 1);
                }
                break;
            default:
                bw = dataCount <= 0 ? bounds.width() : bounds.width() / dataCount;
        }
        return bw;
    }

    public static float barStart(ChartData data, RectF bounds, float bw) {
        float startx;

        // Full and FullPart start on the left edge; other styles centre the first point in its
        // slot, so left 0 and width 90 give 45.
        switch (data.getPointDisplayStyle()) {
            case Full:
                startx = bounds.left;
                break;
            case FullPart:
                startx = bounds.left;
                break;
            default:
                startx = bounds.left + bw / 2;
        }

        return startx;
    }

    public static void drawValueLabel(Canvas canvas, DataPoint point, LineChartData data,
                                      RectF screenRect, TextPaint textPaint, Paint paint,
                                      Context ctx) {

        // lineWidth, paddings and corner radius are in dp and converted here; lineWidth becomes
        // the radius of the dot on the point.
        float pointRadius = ChartRenderer.dpToPx(data.getLineWidth(), ctx);
        float paddingY = ChartRenderer.dpToPx(data.getPaddingY(), ctx);
        float paddingX = ChartRenderer.dpToPx(data.getPaddingX(), ctx);
        float left, top, right, bottom;
        float radiusX = ChartRenderer.dpToPx(data.getCornerRadius(), ctx);
        float radiusY = ChartRenderer.dpToPx(data.getCornerRadius(), ctx);

        // Truncates toward zero to getDecimalPlaces digits: 1.239 at two places shows 1.23 and
        // -1.239 shows -1.23. The point's value must be non-null.
        String value = point.getValue().setScale(data.getDecimalPlaces(), RoundingMode.DOWN).toPlainString();
        float textWidth = textPaint.measureText(value);
        // ascent is negative and descent positive, so -30 and 8 give a height of 22.
        float textHeight = Math.abs(textPaint.ascent() + textPaint.descent());
        // The box hugs the right edge of screenRect, text width plus 2*paddingX wide, centred
        // vertically on the point.
        left = screenRect.right - textWidth - 2 * paddingX;
        top = point.getY() - textHeight * 0.5f - paddingY;
        right = screenRect.right;
        bottom = top + textHeight + 2 * paddingY;

        float tx = screenRect.right - textWidth - 2 * paddingX;
        // The baseline sits paddingY above the box bottom, and the text starts paddingX inside its
        // left edge.
        float ty = bottom - paddingY;
        paint.setColor(0x66999999);
        canvas.drawRoundRect(new RectF(left, top, right, bottom), radiusX, radiusY, paint);

        // Zero counts as positive.
        textPaint.setColor(point.getValue().signum() >= 0 ? data.getPositiveColor() : data.getNegativeColor());
        canvas.drawText(value, tx + paddingX, ty, textPaint);// draw value text

        // The horizontal crosshair stops at the box's left edge, the vertical one spans
        // screenRect. The paint ends as white FILL with width 1, and textPaint keeps the sign
        // color.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0x99999999);
        paint.setStrokeWidth(1);
        canvas.drawLine(screenRect.left, point.getY(), tx, point.getY(), paint);// draw horizontal line
        canvas.drawLine(point.getX(), screenRect.top, point.getX(), screenRect.bottom, paint);// draw vertical line
        paint.setStyle(Paint.Style.FILL);

        paint.setColor(Color.WHITE);
        canvas.drawCircle(point.getX(), point.getY(), pointRadius, paint);
    }

    public static void positionPoints(ChartData data, float barWidth, float barStart, RectF bounds) {
        List<DataPoint> points = data.getDataList();
        DataPoint point;

        // x steps by barWidth from barStart: start 45 and width 90 put the third visible point at
        // 45 + 2*90 = 225. y maps the value through interpolate, a null value as 0.
        for (int i = data.getStartIndex(), end = data.getEndIndex(); i < end; i++) {
            point = points.get(i);
            point.setPosition(barStart + (i - data.getStartIndex()) * barWidth,
                    interpolate(point.getValueFloat(), data.getAxisMin(), data.getAxisMax(), bounds.bottom, bounds.top));
        }
    }

    public static boolean isInside(float x, float y, float left, float top, float right, float bottom) {
        // Points on the edges count as inside.
        return x >= left && x <= right && y >= top && y <= bottom;
    }
}

/*
 * Draws a price line chart with a gradient fill under the line, price labels on the left,
 * percent-change labels on the right, time labels below, a grid of solid and dashed lines, and a
 * crosshair that follows touch. setDataAndRender copies the data set's points into parallel time
 * and price arrays and derives the axis values, label texts and label widths. Each onDraw then
 * recomputes the chart box from the view size (layoutAxes), maps points to pixels (computePoints)
 * and paints in a fixed order (drawAll). Touch handling stores the finger's x and redraws;
 * drawCrosshair snaps it to the nearest point and reports that point to the OnTouchCrossListener.
 * The paints are shared between draw steps, so each step sets the color and stroke width it needs.
 */
package com.valnolor.cpb.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valnolor.comm.log.Logger;
import com.cydarex.commonlib.CollectionUtils;
import com.cydarex.commonlib.ResourceUtils;
import com.cydarex.jyh.R;

import java.util.Arrays;
import java.util.Calendar;

public class ProjectCardDetailChart extends View {

    /**
     * Fraction added above the highest price when the axis range is built, taken from the data
     * set's max fluctuation.
     */
    private float riseRatio = 0;

    /**
     * Fraction taken off below the lowest price, taken from the data set's min fluctuation.
     */
    private float fallRatio = 0;

    /**
     * Number of x slots across the chart: the larger of the data set's max count and the point
     * count, so a partial series fills only the left part of the width.
     */
    private int totalCount = 0;

    private int pointCount = 0;

    /**
     * Time label style passed to formatTime: 2 gives day.hour, any other value gives hour:minute.
     */
    private int timeFormat = 1;

    /**
     * Reference price for the percent labels and tags; with 1.0, a price of 1.05 shows as 5.00%.
     */
    private float basePrice = 1.0f;

    private int gradientStartColor = 0xff4c9bff;

    private int gradientEndColor = 0;

    private int lineColor = 0xff4c9bff;

    private int gridColor = 0xff999999;

    private int labelColor = 0xff999999;

    private int crosshairColor = 0x99999999;

    private int valueTextColor = 0xff999999;

    private int dotColor = Color.WHITE;

    private int tagBackgroundColor = 0x66999999;

    private int fallColor = ResourceUtils.getColor(R.color.darkFall);

    private int riseColor = ResourceUtils.getColor(R.color.red);

    private int offset = 0;

    private float chartLeft;

    private float chartTop;

    private float chartRight;

    private float chartBottom;

    private float rowSpacing;

    private float columnSpacing;

    private int columnCount;

    private int rowCount;

    private float yLabelWidth;

    private float percentLabelWidth;

    private float textHeight;

    private float xLabelMargin;

    private float labelPadding;

    private Paint axisPaint;

    private Paint dashedPaint;

    private Paint fillPaint;

    private TextPaint textPaint;

    private ProjectCardChartData dataSet;

    /**
     * Five evenly spaced price values from bottom to top; index 0 belongs to chartBottom.
     */
    private float[] yAxisValues;

    /**
     * Percent change of each price against basePrice, in the same order as prices.
     */
    private float[] changePercents;

    private float[] prices;

    private long[] times;

    /**
     * Rebuilt on every draw; the values ascend with the index, which the binary search in
     * findNearestIndex needs.
     */
    private float[] pointXs;

    private float[] pointYs;

    /**
     * Pixel x of each of the three inner time labels; drawVerticalGrid draws its inner lines at
     * these positions too.
     */
    private float[] labelXs;

    /**
     * Evenly spaced time labels, used where the series has not reached a label position.
     */
    private String[] xAxisLabels;

    /**
     * Text drawn under each labelXs entry: either a point's time or the matching xAxisLabels
     * entry.
     */
    private String[] xLabelTexts;

    private Paint gradientPaint;

    private Path linePath;

    public OnTouchCrossListener crossListener;

    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; drawCrosshair draws the crosshair
     * only while it is set.
     */
    private boolean touching = false;

    private float touchX;

    private float downX;

    private float downY;

    /**
     * Set on the first move of a gesture, so the scroll direction is decided once and kept until
     * the finger lifts.
     */
    private boolean directionLocked = false;

    private boolean horizontalScroll = false;

    private int topMargin;

    /**
     * Decimals for the left axis labels and for the price tag.
     */
    private int decimalPlaces = 4;

    public ProjectCardDetailChart(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public ProjectCardDetailChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public ProjectCardDetailChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    /**
     * Reads the line and gradient colors from the PolylineChart style at indexes 0 to 2, falling
     * back to the given defaults. It then builds the paints and clears the data, so a chart drawn
     * before any data shows only the grid.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        if (Build.VERSION.SDK_INT >= 11) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.PolylineChart, defStyle, 0);
        lineColor = a.getColor(0, 0xffa4cdfa);
        gradientEndColor = a.getColor(2, 0);
        gradientStartColor = a.getColor(1, 0xffa4cdfa);
        a.recycle();
        initPaints();
        setDataAndRender(null);
    }

    private void initPaints() {
        axisPaint = new Paint();
        axisPaint.setAntiAlias(true);
        axisPaint.setStrokeWidth(1);
        axisPaint.setColor(Color.BLACK);

        dashedPaint = new Paint();
        dashedPaint.setAntiAlias(true);
        dashedPaint.setStrokeWidth(1f);
        dashedPaint.setColor(Color.BLACK);
        dashedPaint.setStyle(Style.STROKE);
        float[] intervals = new float[] { 5f, 10f }; // 分别设置实线长度和空白的长度
        // Phase 1 shifts where the dash pattern starts by 1 px.
        PathEffect effects = new DashPathEffect(intervals, 1);
        dashedPaint.setPathEffect(effects);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Style.FILL);

        gradientPaint = new Paint();
        gradientPaint.setStyle(Style.FILL);

        axisPaint.setColor(Color.BLACK);

        linePath = new Path();

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dpToPx(8));
        textPaint.setColor(Color.BLACK);
        // ascent is negative, so this gives the ascent's size less the descent; all label
        // placement uses it as the text height.
        textHeight = (float) Math.abs(textPaint.ascent() + textPaint.descent());

        // Five y-axis values and five grid lines each way. Later code needs the two counts to be
        // equal: drawVerticalGrid reads labelXs, which is rowCount - 2 long, at i - 1 for i up to
        // columnCount - 2. The y labels also sit on horizontal lines spaced by rowCount.
        columnCount = 5;
        rowCount = 5;

        labelPadding = dpToPx(5);
        xLabelMargin = dpToPx(3);
        topMargin = dpToPx(3);

        yLabelWidth = textPaint.measureText("000.00");
        percentLabelWidth = textPaint.measureText("00.00%");
    }

    /**
     * 传递data并且绘图
     *
     * @param dataSet 图表数据
     */
    public void setDataAndRender(ProjectCardChartData dataSet) {
        this.dataSet = dataSet;
        // With no data or no points, the arrays are cleared, so drawing shows only the grid and
        // drawCrosshair reports (null, null). pointXs and changePercents keep their old contents,
        // but nothing reads them while prices is null.
        if (dataSet == null || CollectionUtils.isEmpty(dataSet.getPointArr())){
            this.times = null;
            this.prices = null;
            this.yAxisValues = null;
            this.xAxisLabels = null;
        } else {
            this.pointCount = dataSet.getPointArr().size();
            // Example: 100 points with a max count of 241 give 241 slots, so the points cover the
            // left 99/240 of the width.
            this.totalCount = dataSet.getMaxNum() < pointCount ? pointCount : dataSet.getMaxNum();
            this.timeFormat = dataSet.getTimeState();

            long startTime = dataSet.getPointArr().get(0).time;
            // The time labels span from the first point's time to the data set's end time, not to
            // the last point's time.
            long endTime = dataSet.getEndTime();

            this.riseRatio = dataSet.getYAxisMaxFluctuate();
            this.fallRatio = dataSet.getYAxisMinFluctuate();
            Logger.log("fluctuate", riseRatio, fallRatio);

            times = new long[pointCount];
            prices = new float[pointCount];
            for (int i = 0; i < pointCount; i++) {
                times[i] = dataSet.getPointArr().get(i).time;
                prices[i] = dataSet.getPointArr().get(i).price.floatValue();
            }

            pointXs = new float[pointCount];
            pointYs = new float[pointCount];

            float total = 0;
            // The range is widened by the fluctuation ratios. Prices 1.00 to 1.20 with both ratios
            // 0.1 give 0.90 to 1.32. computePoints maps points onto the resulting axis values.
            float min = (1.0f - fallRatio) * minOf(prices);
            float max = (1.0f + riseRatio) * maxOf(prices);

            // With a single point the range is rebuilt as the midpoint of the widened range plus
            // and minus 10%; a midpoint of 2.00 gives 1.80 to 2.20.
            float tmp = (max + min) * 0.5f;
            if (pointCount == 1) {
                max = tmp * 0.1f + tmp;
                min = tmp - tmp * 0.1f;
            }

            changePercents = new float[pointCount];
            for (int i = 0; i < pointCount; i++) {
                // Example: a price of 0.97 against a basePrice of 1.0 gives -3.0.
                changePercents[i] = (prices[i] - basePrice) / basePrice * 100.0f;
            }

            total = max - min;
            // Example: min 0.90 and max 1.30 give a step of 0.10 and axis values 0.90, 1.00, 1.10,
            // 1.20 and 1.30.
            float hop = total / (columnCount - 1);
            yAxisValues = new float[columnCount];
            for (int i = 0; i < columnCount; i++) {
                yAxisValues[i] = hop * i + min;
            }

            xAxisLabels = new String[rowCount - 2];
            // Three labels at one, two and three quarters of the time span; a 4-hour span gives
            // labels 1, 2 and 3 hours after the start. Integer division drops any leftover
            // milliseconds.
            long gap = (endTime - startTime) / (rowCount - 1);
            for (int i = 0; i < rowCount - 2; i++) {
                xAxisLabels[i] = formatTime(gap * (i + 1) + startTime, timeFormat);
            }
            // computePoints fills these on each draw, once pixel positions are known.
            labelXs = new float[rowCount - 2];
            xLabelTexts = new String[rowCount - 2];

            // Width is measured from the lowest and highest axis values, taking the wider text.
            yLabelWidth = Math.max(textPaint.measureText(formatValue(decimalPlaces, yAxisValues[0])),
                    textPaint.measureText(formatValue(decimalPlaces, yAxisValues[columnCount - 1])));
            // Percent column width: when the lowest axis value lies more than 0.1 (10%) from
            // basePrice, that distance is measured; otherwise the text 10.00% is measured.
            float m = Math.abs(yAxisValues[0] - basePrice);
            percentLabelWidth = textPaint.measureText(m > 0.1 ? formatValue(2, m * 100) + "%" : "10.00%");

            if (crossListener != null) {
                // Reports the newest point at once; drawCrosshair reports again on every draw.
                crossListener.onCross(times[pointCount - 1], prices[pointCount - 1]);
            }
        }
        invalidate();
    }


    /**
     * 主要用来计算布局参数
     */
    private void layoutAxes() {
        // Chart box: the y labels and a gap sit left of chartLeft, the percent labels and a gap
        // right of chartRight, and one text line plus a margin below chartBottom. These widths
        // come from setDataAndRender, so the box is recomputed on every draw.
        chartLeft = getPaddingLeft() + yLabelWidth + labelPadding ;
        chartRight = getWidth() - labelPadding - percentLabelWidth - getPaddingRight() ;
        chartTop = getPaddingTop() + topMargin;
        chartBottom = getHeight() - xLabelMargin - textHeight - getPaddingBottom();
        // Four equal gaps for five lines each way; a box 400 px wide gives a columnSpacing of 100.
        columnSpacing = (chartRight - chartLeft) / (columnCount - 1);
        rowSpacing = (chartBottom - chartTop) / (rowCount - 1);
    }

    /**
     * Turns prices into pixel positions on the current axis range and chooses where each inner
     * time label goes; layoutAxes must run first.
     */
    private void computePoints() {
        if (prices == null || times == null) {
            return;
        }
        //计算点坐标
        float currentTimeMax = yAxisValues[columnCount - 1];
        float currentTimeMin = yAxisValues[0];
        // One slot per totalCount entry; with a single slot every point sits at chartLeft.
        float dotSpacing = totalCount == 1 ? 0 : (chartRight - chartLeft) / (totalCount - 1);
        for (int i = 0; i < pointCount; i++) {
            pointXs[i] = chartLeft + i * dotSpacing;
            // The top axis value maps to chartTop and the bottom value to chartBottom.
            pointYs[i] = interpolate(prices[i], currentTimeMax, currentTimeMin, chartBottom, chartTop);
        }
        //计算label坐标
        float spacing = (chartRight - chartLeft) / (rowCount - 1);
        // Label anchors sit at one, two and three quarters of the width (spacing); labelDotSpacing
        // equals the point slot width.
        float labelDotSpacing = totalCount == 1 ? 0 : (chartRight - chartLeft) / (totalCount - 1);
        for (int i = 0; i < rowCount - 2; i++) {
            float anchorX = chartLeft + spacing * (i + 1);
            int p = findNearestIndex(pointXs, anchorX);
            float anchorPoint = pointXs[p];
            String label = formatTime(times[p], timeFormat);
            // If the nearest point lies more than one slot left of the anchor, the series has not
            // reached the anchor, so the evenly spaced label stays there. Otherwise the label
            // snaps to that point and shows its time. Example: a 400 px width with 241 slots and
            // 100 points: the anchor at 300 px from chartLeft finds the last point near 165 px and
            // keeps xAxisLabels[2]. The anchor at 100 px finds point 60 exactly there and snaps to
            // it.
            if (anchorX - pointXs[p] > labelDotSpacing) {
                //没有点的影响
                label = xAxisLabels[i];
            } else {
                anchorX = anchorPoint;
            }
            labelXs[i] = anchorX;
            xLabelTexts[i] = label;
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Layout depends on the current view size, so it runs before the points are mapped on
        // every draw.
        layoutAxes();
        computePoints();
        drawAll(canvas);
    }

    /**
     * 按顺序绘制
     * y轴label
     * 百分比label
     * x轴label
     * 渐变填充和折线
     * 网格线
     * 十字线
     */
    private void drawAll(Canvas canvas) {
        // Order matters. The fill is painted before the grid, so the lines stay visible over it,
        // and the crosshair comes last so it covers the rest. drawCurve leaves axisPaint at the
        // line color and width 3, and the grid methods set both back.
        drawYLabels(canvas);
        drawPercentLabels(canvas);
        drawXLabels(canvas);
        drawCurve(canvas);
        drawVerticalGrid(canvas);
        drawHorizontalGrid(canvas);
        drawCrosshair(canvas);
    }

    private void drawYLabels(Canvas canvas) {
        if (yAxisValues == null) {
            return;
        }
        float yLabelTextLeft;
        float yLabelTextBaseline;
        textPaint.setColor(labelColor);
        // Labels are left-aligned at the start of the width that layoutAxes reserves for them.
        float left = chartLeft - (yLabelWidth + labelPadding);
        int length = yAxisValues.length;
        float offsetY = 0.5f * textHeight;
        for (int i = 0; i < length; i++) {
            yLabelTextLeft = left;
            // The bottom label's baseline sits on the bottom line and the top label is moved down
            // one text height, so neither spills outside the chart box. The other labels are
            // centred on their grid line by half a text height.
            if (i == 0) {
                yLabelTextBaseline = chartBottom;
            } else if (i == length - 1) {
                yLabelTextBaseline = chartTop + textHeight;
            } else {
                yLabelTextBaseline = chartBottom - rowSpacing * i + offsetY;
            }
            canvas.drawText(formatValue(decimalPlaces, yAxisValues[i]), yLabelTextLeft, yLabelTextBaseline, textPaint);
        }
    }

    private void drawPercentLabels(Canvas canvas) {
        if (yAxisValues == null) {
            return;
        }
        float yLabelTextLeft;
        float yLabelTextBaseline;
        int length = yAxisValues.length;
        float offsetY = 0.5f * textHeight;
        for (int i = 0; i < length; i++) {
            yLabelTextLeft = chartRight + labelPadding;
            if (i == 0) {
                yLabelTextBaseline = chartBottom;
            } else if (i == length - 1) {
                yLabelTextBaseline = chartTop + textHeight;
            } else {
                yLabelTextBaseline = chartBottom - rowSpacing * i + offsetY;
            }
            // Only the color shows the sign; the text is the absolute difference. Example: an axis
            // value of 0.95 gives m = -0.05, drawn as 5.00% in fallColor. Differences under
            // 0.00001 use the neutral label color.
            float m = yAxisValues[i] - basePrice;
            if (Math.abs(m) < 0.00001) {
                textPaint.setColor(labelColor);
            } else if (m < 0) {
                textPaint.setColor(fallColor);
            } else {
                textPaint.setColor(riseColor);
            }
            canvas.drawText(formatValue(2, Math.abs(m * 100)) + "%", yLabelTextLeft, yLabelTextBaseline, textPaint);
        }
    }


    private void drawXLabels(Canvas canvas) {
        if (xAxisLabels == null) {
            return;
        }
        float xLabelTextLeft;
        float xLabelTextBaseline;
        textPaint.setColor(labelColor);
        // All time labels share one baseline below the chart, each centred on its own x.
        xLabelTextBaseline = chartBottom + xLabelMargin + textHeight;
        int length = labelXs.length;
        for (int i = 0; i < length; i++) {
            float textWidth = textPaint.measureText(xLabelTexts[i]);
            xLabelTextLeft = labelXs[i] - 0.5f * textWidth;
            canvas.drawText(xLabelTexts[i], xLabelTextLeft, xLabelTextBaseline, textPaint);
        }
    }


    private void drawVerticalGrid(Canvas canvas) {
        axisPaint.setColor(gridColor);
        axisPaint.setStrokeWidth(1);
        dashedPaint.setColor(gridColor);
        float startY = chartBottom;
        float endY = chartTop;
        int length = columnCount;
        for (int i = 0; i < length; i++) {
            float startX;
            if (xAxisLabels != null) {
                // With time labels present, the inner lines follow the label positions, so a label
                // snapped to a point carries its line along; the outer lines stay on the chart
                // edges.
                startX = (i == 0 || i == length -1) ? chartLeft + columnSpacing * i : labelXs[i - 1];
            } else {
                startX = chartLeft + columnSpacing * i;
            }
            // Even-indexed lines are solid and odd ones dashed, here and in the horizontal grid.
            canvas.drawLine(startX, startY, startX, endY, (i % 2) == 0 ? axisPaint : dashedPaint);
        }
    }

    private void drawHorizontalGrid(Canvas canvas) {
        axisPaint.setColor(gridColor);
        axisPaint.setStrokeWidth(1);
        dashedPaint.setColor(gridColor);
        float startX = chartLeft;
        float endX = chartRight;
        int length = rowCount;
        for (int i = 0; i < length; i++) {
            // Line i sits at the same height as the y label and the percent label with index i.
            float startY = chartBottom - rowSpacing * i;
            canvas.drawLine(startX, startY, endX, startY, (i % 2) == 0 ? axisPaint : dashedPaint);
        }
    }

    private void drawCurve(Canvas canvas) {
        if (times == null || prices == null){
            return;
        }
        //渐变填充
        gradientPaint.setShader(new LinearGradient(0, 0, 0, getHeight(), gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP));
        // The gradient set just above spans the whole view height, not just the chart box. rewind
        // clears the previous frame's path so it can be reused.
        linePath.rewind();
        linePath.moveTo(pointXs[0], pointYs[0]);
        if (pointCount != 1) {
            int length = pointXs.length;
            for (int i = 1; i < length; i++) {
                linePath.lineTo(pointXs[i], pointYs[i]);
            }
            //回到x轴
            linePath.lineTo(pointXs[pointXs.length - 1], chartBottom);
        }
        // Closing back to the foot of the first point completes the area under the line for the
        // fill. With one point the path is only a vertical segment with no area, so just the point
        // below is drawn.
        linePath.lineTo(pointXs[0], chartBottom);
        linePath.close();
        canvas.drawPath(linePath, gradientPaint);
        //绘制折线
        axisPaint.setColor(lineColor);
        // Width 3 is for the line; the grid methods set it back to 1.
        axisPaint.setStrokeWidth(3);
        if (pointCount != 1) {
            for (int i = 0; i < pointCount - 1; i++) {
                canvas.drawLine(pointXs[i], pointYs[i], pointXs[i + 1], pointYs[i + 1], axisPaint);
            }
        } else {
            canvas.drawPoint(pointXs[0], pointYs[0], axisPaint);
        }
    }

    /**
     * 绘制十字架
     */
    private void drawCrosshair(Canvas canvas) {
        float anchor;
        Long time = 0L;
        float closingPrice;
        // Without data, the listener receives (null, null) on every draw.
        if (this.times == null || this.prices == null) {
            if (crossListener != null) {
                crossListener.onCross(null, null);
            }
            return;
        }
        if (pointXs.length == 0 || pointYs.length == 0) {
            float chartLeftMargin = chartLeft;
            float dotSpacing = (chartRight - chartLeft) / totalCount;
            for (int i = 0; i < pointCount; i++) {
                pointXs[i] = chartLeftMargin + i * dotSpacing;
                pointYs[i] = interpolate(prices[i], 200, 0, chartBottom, chartTop);
            }
        }

        // While touching, the point nearest the finger gets a price tag at the left edge, a
        // percent tag at the right edge, a horizontal line between the tags, a vertical line
        // through the point and a dot. Otherwise nothing is drawn and the last point is reported.
        if (touching) {
            int index = findNearestIndex(pointXs, touchX);
            anchor = pointXs[index];
            float m = pointYs[index];

            float px = dpToPx(3);
            float py = dpToPx(4);
            float rx = dpToPx(3);
            float ry = dpToPx(3);

            time = times[index];
            closingPrice = prices[index];

            //画容器
            String text = formatValue(decimalPlaces, closingPrice);
            float textWidth = textPaint.measureText(text);
            float textHeight = (float) Math.abs(textPaint.ascent() + textPaint.descent());
            float left = chartLeft;
            // The tag is centred on the point's height and then clamped into the chart box; px is
            // the vertical padding and py the horizontal one. A point close under chartTop would
            // put top above chartTop, so top is moved to chartTop.
            float top = m - 0.5f * textHeight - px;
            if (top < chartTop) {
                top = chartTop;
            } else if (top > chartBottom - textHeight - 2 * px) {
                top = chartBottom - textHeight - 2 * px;
            }
            float right = left + textWidth + 2 * py;
            float bottom = top + textHeight + 2 * px;

            RectF rect1 = new RectF(left, top, right, bottom);

            // x where the price tag ends; the horizontal line starts here.
            float startX1 = textWidth + chartLeft + 2 * py;

            //画容器
            fillPaint.setColor(tagBackgroundColor);
            canvas.drawRoundRect(rect1, rx, ry, fillPaint);
            //画文字
            textPaint.setColor(valueTextColor);
            // The baseline sits one vertical padding above the tag's bottom.
            canvas.drawText(text, left + py, bottom - px, textPaint);

            //画容器2
            String text2 = formatValue(2, Math.abs(changePercents[index])) + "%";
            float textWidth2 = textPaint.measureText(text2);
            float textHeight2 = (float) Math.abs(textPaint.ascent() + textPaint.descent());
            // Right-aligned with chartRight and as wide as its text plus horizontal padding on
            // both sides.
            float left2 = chartRight - textWidth2 - 2 * py;
            float top2 = m - 0.5f * textHeight2 - px;
            float right2 = chartRight;
            if (top2 < chartTop) {
                top2 = chartTop;
            } else if (top2 > chartBottom - textHeight2 - 2 * px) {
                top2 = chartBottom - textHeight2 - 2 * px;
            }
            float bottom2 = top2 + textHeight2 + 2 * px;

            RectF rect2 = new RectF(left2, top2, right2, bottom2);
            //画容器2
            fillPaint.setColor(tagBackgroundColor);
            canvas.drawRoundRect(rect2, rx, ry, fillPaint);
            //画涨幅2
            if (changePercents[index] >= 0) {
                // Zero counts as a rise here, while the axis percent labels give near-zero values
                // the neutral color.
                textPaint.setColor(riseColor);
            } else {
                textPaint.setColor(fallColor);
            }
            canvas.drawText(text2, left2 + py, bottom2 - px, textPaint);

            //画十字线
            axisPaint.setColor(crosshairColor);
            axisPaint.setStrokeWidth(1);
            // The horizontal line runs only between the two tags, so it does not cross their text.
            canvas.drawLine(startX1, m, chartRight - textWidth2 - 2 * py, m, axisPaint);
            canvas.drawLine(anchor, chartTop, anchor, chartBottom, axisPaint);

            fillPaint.setColor(dotColor);
            // The dot's radius is 3 raw pixels, not dp.
            canvas.drawCircle(anchor, m, 3, fillPaint);
        } else {
            int p = times.length - 1;
            closingPrice = prices[p];
            time = times[p];
        }
        // Called on every draw, so the listener follows the finger and goes back to the newest
        // point after release.
        if (crossListener != null) {
            crossListener.onCross(time, closingPrice);
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With no prices the parent may always intercept, so it can scroll over an empty chart.
        if (CollectionUtils.isEmpty(this.prices)){
            getParent().requestDisallowInterceptTouchEvent(false);
        } else {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    // 按下时先禁止父容器拦截，移动时再按方向决定
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Reset so the next gesture decides its direction afresh.
                    directionLocked = false;
                    horizontalScroll = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float xD = Math.abs(ev.getX() - downX);
                    float yD = Math.abs(ev.getY() - downY);
                    // The direction is fixed on the first move with any offset. Horizontal
                    // movement equal to or larger than the vertical keeps the gesture in the chart
                    // for the crosshair; larger vertical movement lets the parent take it.
                    if ((xD > 0 || yD > 0) && !directionLocked){
                        directionLocked = true;
                        if (yD <= xD){
                            horizontalScroll = true;
                        } else {
                            horizontalScroll = false;
                        }
                    }
                    getParent().requestDisallowInterceptTouchEvent(horizontalScroll);
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false with no data declines the gesture, so its later events do not arrive
        // here.
        if (CollectionUtils.isEmpty(prices)) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                touchX = event.getX();
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // touchX is not read while touching is false; the redraw removes the crosshair.
                touchX = -1;
                touching = false;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                invalidate();
                break;
        }
        return true;
    }


    public void setOnTouchCrossListener(OnTouchCrossListener listener) {
        this.crossListener = listener;
    }

    /**
     * 查找值在数组中的索引
     */
    private int findNearestIndex(float[] pointXs, float t) {
        // The binary search needs pointXs in ascending order, which computePoints produces. A miss
        // returns -(insertion point) - 1, which is turned back into the insertion point: the first
        // element above t.
        int r = Arrays.binarySearch(pointXs, t);
        int i = r < 0 ? -r - 1 : r;

        // A t left of all points gives index 0, and a t right of all points gives the last index.
        if (i == 0) {
            i = 0;
        } else if (i == pointXs.length) {
            i = pointXs.length - 1;
        } else if (pointXs[i] - t - t + pointXs[i - 1] >= 0) {
            // The left neighbour is picked when t lies at or before the midpoint of the two, that
            // is when pointXs[i] + pointXs[i-1] >= 2t. Example: xs 0, 10, 20 and t = 14 give i =
            // 2, then 20 + 10 - 28 = 2 >= 0, so index 1. With t = 16 the result is -2 and index 2
            // stays.
            i = i - 1;
        }
        return i;
    }

    public ProjectCardChartData getDataSet() {
        return dataSet;
    }

    /**
     * Calendar.getInstance uses the default time zone. Format 2 gives two-digit day and hour
     * joined by a dot; any other value gives HH:mm, such as 09:30.
     */
    private String formatTime(long millis, int format) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        int date = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        switch (format) {
            case 2:
                return String.format("%02d", date) + "." + String.format("%02d", hour);
            default:
                return String.format("%02d", hour) + ":" + String.format("%02d", minute);
        }
    }


    /**
     * Receives either the shown point's time as Long and price as Float, or (null, null) when
     * there is no data.
     */
    public interface OnTouchCrossListener {
        /**
         * @param objects 根据不同的个数来判断
         */
        void onCross(Object ... objects);
    }


    /**
     * Returns -1 for a null or empty array; setDataAndRender calls it only with at least one
     * price.
     */
    private float maxOf(float[] values) {
        if (values == null || values.length <= 0) {
            return -1;
        }
        float max = values[0];
        int length = values.length;
        for (int i = 1; i < length; i++) {
            max = (max >= values[i]) ? max : values[i];
        }
        return max;
    }

    /**
     * Mirror of maxOf, with the same -1 for null or empty input.
     */
    private float minOf(float[] values) {
        if (values == null || values.length <= 0) {
            return -1;
        }
        float min = values[0];
        int length = values.length;
        for (int i = 1; i < length; i++) {
            min = (min <= values[i]) ? min : values[i];
        }
        return min;
    }

    /**
     * 将数值线性映射到画布坐标
     */
    private float interpolate(float value, float valueMax, float valueMin, float canvasMax, float canvasMin) {
        // valueMax lands on canvasMin and valueMin on canvasMax, so higher prices appear higher on
        // screen. Example: range 0.90 to 1.30 with top 0 and bottom 400: a price of 1.20 gives
        // (1.30 - 1.20) * 400 / 0.40 + 0 = 100.
        float valueTotal = valueMax - valueMin;
        float canvasTotal = canvasMax - canvasMin;
        return (valueMax - value) * canvasTotal / valueTotal + canvasMin;
    }

    public int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel; 3 dp at density 2.75 gives
        // 8.25, which becomes 8.
        return (int) ((dp * getResources().getDisplayMetrics().density) + 0.5f);
    }

    public String formatValue(int decimal, float value) {
        // A negative count prints the float with Java's default conversion. Otherwise %.Nf rounds
        // to N places (decimal 4 and 1.2 give 1.2000), with the default locale's decimal
        // separator.
        if (decimal < 0) {
            return value + "";
        }
        return String.format("%." + decimal + "f", value);
    }

}

/*
 * Draws a candlestick price chart on the plot area that BaseChartView lays out, reading
 * open/high/low/close values and timestamps from an AxisChartModel adapter. prepareRange first
 * scans the visible items [from, to) for the lowest low and highest high, which valueToY then maps
 * to pixels. drawSeries paints one candle per item, labels the first candles that reach those
 * extremes, and then overlays up to two groups of three line series. The axis methods place value
 * ticks and time labels, choosing hour, day or ten-day label breaks from the adapter's title
 * ("M5", "H1" or "D1").
 */
package com.cydarex.wexchart.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.cydarex.wexchart.R;
import com.cydarex.wexchart.data.AxisChartModel;
import com.cydarex.wexchart.data.ChartModel;
import com.cydarex.wexchart.data.ScaleData;
import com.cydarex.wexchart.util.CanvasUtil;
import com.cydarex.wexchart.util.TickCalculator;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class KChartView extends BaseChartView {
    private SimpleDateFormat minuteFormat;
    private SimpleDateFormat hourFormat;
    private SimpleDateFormat dayFormat;
    private Calendar calendar = new GregorianCalendar();

    /**
     * Body colours for candles that close above their open (riseColor) and for all others
     * (fallColor), read from XML attributes with colour resources as defaults.
     */
    private int riseColor;
    private int fallColor;
    /**
     * Candle body width as a fraction of one item slot, defaulting to 1.0, so bodies fill their
     * whole slot unless the attribute says otherwise.
     */
    private float candleWidthFraction;
    private boolean showBoll;
    private boolean showMA;
    private TickCalculator tickCalculator;

    public KChartView(Context context) {
        super(context);
    }

    public KChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setShowMA(boolean showMA) {
        // XOR is true only when the new flag differs from the current one, so setting the same
        // value again does not trigger a render.
        if (this.showMA ^ showMA) {
            scheduleRender();
        }
        this.showMA = showMA;
    }

    public void setShowBoll(boolean showBoll) {
        if (this.showBoll ^ showBoll) {
            scheduleRender();
        }
        this.showBoll = showBoll;
    }

    @Override
    protected void onAttributesLoaded(AttributeSet attrs, int defStyleAttr) {
        // Defaults apply when the attribute is absent: the first line group is on and the second
        // is off. The TypedArray is recycled before the formatters are built.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.KChartView, defStyleAttr, 0);
        riseColor = a.getColor(R.styleable.KChartView_riseColor, getResources().getColor(R.color.t_rise_red));
        fallColor = a.getColor(R.styleable.KChartView_fallColor, getResources().getColor(R.color.t_fall_green));
        showBoll = a.getBoolean(R.styleable.KChartView_showBoll, true);
        showMA = a.getBoolean(R.styleable.KChartView_showMA, false);
        candleWidthFraction = a.getFraction(R.styleable.KChartView_candleWidthFraction, 1, 1, 1.0f);
        a.recycle();

        // One formatter per time frame, matched to the "M5", "H1" and "D1" titles by
        // getXTimeFormat and drawXTicks.
        minuteFormat = new SimpleDateFormat("HH:mm", getResources().getConfiguration().locale);
        hourFormat = new SimpleDateFormat("dd/HH:mm", getResources().getConfiguration().locale);
        dayFormat = new SimpleDateFormat("MM/dd", getResources().getConfiguration().locale);

        tickCalculator = new TickCalculator();
        tickCalculator.setMinTicks(3);

        updateZoom();
    }



    private void updateZoom() {
        if (isInEditMode() && getAdapter() != null) {
        }
    }

    @Override
    protected void drawIndicator(Canvas canvas, int focusedItemIndex, int from, int to) {

        // focusedItemIndex is relative to the visible window, so x is the centre of its slot,
        // while the series is read at focusedItemIndex + from. With a 400px plot showing 40 items,
        // index 3 gives x = 3.5 * 10 = 35.
        float xIndicator = (focusedItemIndex + 0.5f) * (plotWidth / (float) (to - from));
        // The crosshair is pinned to the larger of open and close, which is the top edge of the
        // candle body.
        float yIndicator = valueToY(
                getAdapter().getSeries().getOpen(focusedItemIndex + from) > getAdapter().getSeries()
                        .getClose(focusedItemIndex + from) ? getAdapter().getSeries()
                        .getOpen(focusedItemIndex + from) : getAdapter().getSeries()
                        .getClose(focusedItemIndex + from));
        //draw two cross lines
        canvas.drawLine(xIndicator, 0, xIndicator, yIndicator - pointerSize * 2, borderPaint);
        // Each of the four arms stops 2 * pointerSize short of the centre, leaving a gap around
        // the dot drawn below with radius pointerSize.
        canvas.drawLine(xIndicator, yIndicator + pointerSize * 2, xIndicator, plotHeight, borderPaint);
        canvas.drawLine(0, yIndicator, xIndicator - pointerSize * 2, yIndicator, borderPaint);
        canvas.drawLine(xIndicator + pointerSize * 2, yIndicator, plotWidth, yIndicator, borderPaint);
        //draw a indicator points at the center of two crossing lines
        Paint.Style style = borderPaint.getStyle();
        borderPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(xIndicator, yIndicator, pointerSize, borderPaint);
        // The shared borderPaint style is restored so later border drawing keeps its original
        // style.
        borderPaint.setStyle(style);
    }

    private void drawIndicators(Canvas canvas, int from, int to) {
        float xTick = plotWidth / (float) (to - from);
        Paint.Style style = fillPaint.getStyle();
        // Lines are stroked with the shared fillPaint, so its style is saved and restored around
        // this method. Its colour is left at the last colour set here.
        fillPaint.setStyle(Paint.Style.STROKE);
        if (showBoll) {
            fillPaint.setColor(Color.WHITE);
            CanvasUtil.drawPath(canvas, buildLinePath(canvas, xTick, getAdapter().getYAxis(), from, to), fillPaint);
            fillPaint.setColor(Color.YELLOW);
            CanvasUtil.drawPath(canvas, buildLinePath(canvas, xTick, getAdapter().getXAxis(), from, to), fillPaint);
            fillPaint.setColor(Color.MAGENTA);
            CanvasUtil.drawPath(canvas, buildLinePath(canvas, xTick, getAdapter().getGridAxis(), from, to), fillPaint);
        }
        if (showMA) {
            fillPaint.setColor(Color.WHITE);
            CanvasUtil.drawPath(canvas, buildLinePath(canvas, xTick, getAdapter().getLabelAxis(), from, to), fillPaint);
            fillPaint.setColor(Color.YELLOW);
            CanvasUtil.drawPath(canvas, buildLinePath(canvas, xTick, getAdapter().getHighlightAxis(), from, to), fillPaint);
            fillPaint.setColor(Color.GREEN);
            CanvasUtil.drawPath(canvas, buildLinePath(canvas, xTick, getAdapter().getCursorAxis(), from, to), fillPaint);
        }
        fillPaint.setStyle(style);
    }



    private Path linePath = new Path();

    private Path buildLinePath(Canvas canvas, float xTick, ScaleData axis, int from, int to) {
        // An empty window or missing series yields null instead of a path.
        if (axis == null || axis.size() == 0 || from >= to) {
            return null;
        }
        // The same Path object is rewound and reused on every call, so each returned path is only
        // valid until the next call.
        linePath.rewind();
        PointF last = null;
        PointF tmp = new PointF();
        // Starting one item before `from` and ending at `to` (inclusive) lets the line run off
        // both plot edges rather than stopping at the first and last slot centres. Positions -1
        // and itemCount fall outside the data and are skipped.
        for (int x = from - 1; x <= to; ++x) {
            if (x == -1 || x == itemCount) {
                continue;
            }
            float y = axis.getScale(x);
            // A NaN value ends the current segment, and the next valid value starts a new one with
            // moveTo. Gaps in a series such as an indicator warm-up period therefore leave breaks
            // in the line.
            if (!Float.isNaN(y)) {
                if (last != null) {
                    linePath.lineTo((x - from + 0.5f) * xTick, valueToY(y));
                } else {
                    last = new PointF();
                    linePath.moveTo((x - from + 0.5f) * xTick, valueToY(y));
                }
                last.set(tmp);
            } else {
                last = null;
            }
        }
        return linePath;
    }

    private void drawCandles(Canvas canvas, int from, int to) {
        float xTick = plotWidth / (float) (to - from);
        boolean pristineMax = true, pristineMin = true;
        int maxIdx = -1, minIdx = -1;
        boolean increase;
        float open, high, low, close, yHigh, yLow;
        float lastXTick = 0;
        float xTickNew;
        for (int i = from; i < to; i++) {
            open = getAdapter().getSeries().getOpen(i);
            high = getAdapter().getSeries().getHigh(i);
            low = getAdapter().getSeries().getLow(i);
            close = getAdapter().getSeries().getClose(i);
            increase = close > open;
            fillPaint.setColor(increase ? riseColor : fallColor);
            // xTickNew is the right edge of slot i, so the midpoint with the previous edge is the
            // slot centre. For i = from + 2 with xTick = 10 that is (20 + 30) / 2 = 25.
            xTickNew = (i - from + 1) * xTick;
            yHigh = valueToY(high);
            yLow = valueToY(low);
            // The two body values are ordered by direction: a rising candle passes open then
            // close, a falling or flat one passes close then open. The wick runs from yLow to
            // yHigh.
            CanvasUtil.drawTickMark(canvas,
                    candleWidthFraction * xTick, (lastXTick + xTickNew) / 2,
                    increase ? valueToY(open) : valueToY(close),
                    increase ? valueToY(close) : valueToY(open),
                    yLow, yHigh, fillPaint);
            // Exact float equality holds because prepareRange took valueRange from these same
            // getHigh/getLow values. Only the first candle that reaches each extreme is recorded.
            if (pristineMax && high == valueRange[1]) {
                pristineMax = false;
                maxIdx = i;
            }
            if (pristineMin && low == valueRange[0]) {
                pristineMin = false;
                minIdx = i;
            }
            lastXTick = xTickNew;
        }

        // skip the extreme labels while the chart is settling
        if (getScrollState() != 2) {
            // textPaint colour is restored afterwards, but its LEFT alignment and fillPaint's
            // indicator colour stay set.
            int textColor = textPaint.getColor();
            fillPaint.setColor(indicatorColor);
            textPaint.setColor(Color.BLACK);
            textPaint.setTextAlign(Paint.Align.LEFT);
            drawExtremeLabel(canvas, from, to, xTick, maxIdx, true);
            drawExtremeLabel(canvas, from, to, xTick, minIdx, false);
            textPaint.setColor(textColor);
        }
    }

    private void drawExtremeLabel(Canvas canvas, int from, int to, float xTick, int idx, boolean valIsHigh) {
        float value = valIsHigh ? getAdapter().getSeries().getHigh(idx) : getAdapter().getSeries().getLow(idx);
        // Labels for items in the right half of the window go to the left of their tick so they
        // stay inside the plot. With from = 10 and to = 30, idx 20 gives 40 >= 40, so the label is
        // placed left.
        boolean rightTheLine = idx * 2 >= to + from;
        String label = String.format(valueFormat, value);
        float y = valueToY(value);
        // The high label hangs below its price line and the low label sits above it, so both stay
        // within the value range.
        float top = valIsHigh ? y : y - textHeight;
        float width = textPaint.measureText(label);
        float textLeft, lineAnchor = (idx - from + 0.5f) * xTick;
        if (rightTheLine) {
            lineAnchor -= indicatorPadding;
            textLeft = lineAnchor - width;
        } else {
            textLeft = lineAnchor + indicatorPadding;
        }
        canvas.drawLine(lineAnchor, y, lineAnchor + indicatorPadding, y, fillPaint);
        canvas.drawRect(textLeft, top, textLeft + width, top + textHeight, fillPaint);
        canvas.drawText(label, textLeft, top + textHeight - textDescent, textPaint);
    }

    // visible range in seconds for the current time frame
    private int updateVisibleRange() {
        // The returned seconds only select a case in drawXTicks. Any title other than the three
        // time frames throws.
        switch (getAdapter().getTitle()) {
            case "M5":
                return 3600;
            case "H1":
                return 86400;
            case "D1":
                return 864000;
            default:
                throw new IllegalArgumentException();
        }
    }

    public SimpleDateFormat getXTimeFormat() {
        switch (getAdapter().getTitle()) {
            case "M5":
                return minuteFormat;
            case "H1":
                return hourFormat;
            case "D1":
                return dayFormat;
            default:
                return null;
        }
    }


    @Override
    protected void prepareRange(int from, int to) {
        // Starting from opposite infinities means the first item always replaces both bounds.
        valueRange[0] = Float.POSITIVE_INFINITY;
        valueRange[1] = Float.NEGATIVE_INFINITY;
        for (int i = from; i < to; ++i) {
            valueRange[1] = Math.max(valueRange[1], getAdapter().getSeries().getHigh(i));
            valueRange[0] = Math.min(valueRange[0], adapter.getSeries().getLow(i));
        }
        // The decimal count comes from getMaxPoints; for example 5 gives "%.5f". The same format
        // is used for extreme labels and y-axis text.
        valueFormat = "%." + getAdapter().getMaxPoints() + "f";
    }

    @Override
    protected void drawSeries(Canvas canvas, int from, int to) {
        drawCandles(canvas, from, to);
        drawIndicators(canvas, from, to);
    }

    @Override
    protected boolean canZoom() {
        return getAdapter() != null && getAdapter().isEditable();
    }

    //Draw Y axis
    @Override
    protected void drawYAxis(int yTicksCount, Canvas canvas) {
        textPaint.setTextAlign(Paint.Align.RIGHT);
        float y;
        switch (yTicksCount) {
            case -1: {
                // Case -1 delegates to TickCalculator with a step of one unit in the
                // second-to-last shown decimal. For example, maxPoints 5 gives a step of 10^-4 =
                // 0.0001.
                tickCalculator.setTickStep(BigDecimal.ONE.scaleByPowerOfTen(-(getAdapter().getMaxPoints() - 1)));
                // Locale.US forces a dot as the decimal separator, so BigDecimal can parse the
                // formatted text whatever the device locale.
                BigDecimal maxVal = new BigDecimal(String.format(Locale.US, valueFormat, rangeMax));
                BigDecimal minVal = new BigDecimal(String.format(Locale.US, valueFormat, rangeMin));
                BigDecimal[] ticks = tickCalculator.computeTicks(maxVal, minVal);
                for (BigDecimal val : ticks) {
                    y = valueToY(val.floatValue());
                    canvas.drawLine(0, y, plotWidth, y, axisPaint);
                    canvas.drawText(val.toString(), 0, y + textDescent, textPaint);
                }
                break;
            }
            case 5: {
                // Case 5 draws five evenly spaced lines from top to bottom (gap = plotHeight / 4)
                // and labels each with the value at that height. Any other count draws nothing.
                float gap = plotHeight / (float) (yTicksCount - 1);
                for (int i = 0; i < yTicksCount; ++i) {
                    canvas.drawLine(0, i * gap, plotWidth, i * gap, axisPaint);
                    canvas.drawText(String.format("%." + getAdapter().getMaxPoints() + "f", yToValue(i * gap)), 0, i * gap + textDescent, textPaint);
                }
                break;
            }
        }
    }

    @Override
    protected void drawXAxis(int labels, Canvas canvas, int from, int to) {
        float gap = plotWidth / (float) (to - from);
        SimpleDateFormat labelFormat = null;
        switch (labels) {
            case -1:
                drawXTicks(canvas, gap, from, to);
                break;
            default:
                labelFormat = new SimpleDateFormat("MM/dd HH:mm", getResources().getConfiguration().locale);
                int firstIndex = 0;
                int lastIndex = to - from - 1;
                // Integer division spaces the labels evenly from the first slot. For 60 items and
                // 4 labels, the step is 20, so labels fall at 0, 20 and 40, and a final label is
                // placed at slot 59.
                int tickStep = (to - from) / (labels - 1);
                //other labels
                for (int i = 0; i < labels - 1; ++i) {
                    drawXLabel(canvas, gap, labelFormat, firstIndex + tickStep * i, from);
                }
                drawXLabel(canvas, gap, labelFormat, lastIndex, from);
        }
    }

    private void drawXTicks(Canvas canvas, float gap, int from, int to) {
        SimpleDateFormat labelFormat = null;
        int visibleRange = updateVisibleRange();
        // minDistance holds the absolute index of the last label drawn. Its start value of -100
        // makes the spacing test pass for the first candidate.
        int minDistance = -100, firstIdx = -1;
        float labelSpace;
        switch (visibleRange) {
            case 3600: {
                int lastMinute, thisMinute = 0;
                // The calendar is reset to the epoch so the previous value used at d == from does
                // not depend on earlier calls. The d != from guard then suppresses any label at
                // the first item anyway.
                calendar.setTimeInMillis(0);
                labelFormat = minuteFormat;
                textPaint.setTextAlign(Paint.Align.CENTER);
                labelSpace = textPaint.measureText("HH:mm") * 1.5f;
                for (int d = from; d < to; d++) {
                    if (d == from)
                        thisMinute = calendar.get(Calendar.HOUR_OF_DAY);
                    calendar.setTimeInMillis(getAdapter().getSeries().getTime(d));
                    lastMinute = thisMinute;
                    thisMinute = calendar.get(Calendar.HOUR_OF_DAY);
                    // A label is drawn where the hour changes, unless it would fall closer than
                    // labelSpace (1.5 times the width of the sample pattern text) to the previous
                    // label.
                    if (lastMinute != thisMinute && d != from && !((d - minDistance) * gap < labelSpace)) {
                        minDistance = drawXLabel(canvas, gap, labelFormat, d - from, from);
                        firstIdx = firstIdx == -1 ? minDistance : firstIdx;
                    }
                }
                break;
            }
            case 43200://fall through
            case 86400: {
                int lastHour, thisHour = 0;
                calendar.setTimeInMillis(0);
                labelFormat = hourFormat;
                labelSpace = textPaint.measureText("dd/HH:mm") * 1.5f;
                textPaint.setTextAlign(Paint.Align.CENTER);
                for (int d = from; d < to; d++) {
                    if (d == from)
                        thisHour = calendar.get(Calendar.DAY_OF_MONTH);
                    calendar.setTimeInMillis(getAdapter().getSeries().getTime(d));
                    lastHour = thisHour;
                    thisHour = calendar.get(Calendar.DAY_OF_MONTH);
                    // For these ranges a label marks each change of calendar day, with the same
                    // spacing rule.
                    if (lastHour != thisHour && d != from && !((d - minDistance) * gap < labelSpace)) {
                        minDistance = drawXLabel(canvas, gap, labelFormat, d - from, from);
                        firstIdx = firstIdx == -1 ? minDistance : firstIdx;
                    }
                }
                break;
            }
            case 864000: {
                int lastDay, thisDay = 0;
                calendar.setTimeInMillis(0);
                labelFormat = dayFormat;
                labelSpace = textPaint.measureText("MM/dd") * 1.5f;
                textPaint.setTextAlign(Paint.Align.CENTER);
                for (int d = from; d < to; d++) {
                    if (d == from)
                        thisDay = calendar.get(Calendar.DAY_OF_MONTH);
                    calendar.setTimeInMillis(getAdapter().getSeries().getTime(d));
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    lastDay = thisDay;
                    thisDay = day;
                    // label at the start of each ten-day block, skipping the 30th and 31st
                    if (day / 10 != 3 && day / 10 - lastDay / 10 != 0 && d != from && !((d - minDistance) * gap < labelSpace)) {
                        minDistance = drawXLabel(canvas, gap, labelFormat, d - from, from);
                        firstIdx = firstIdx == -1 ? minDistance : firstIdx;
                    }
                }
                break;
            }
            default:
                return;
        }
        // Edge labels are added only when they clear the nearest interior label by labelSpace. If
        // no interior label was drawn, firstIdx stays -1, so the test fails for any non-negative
        // from, while the last-slot test passes because minDistance is still -100.
        if ((firstIdx - from) * gap >= labelSpace) {
            drawXLabel(canvas, gap, labelFormat, 0, from);
        }
        if ((to - minDistance) * gap >= labelSpace) {
            drawXLabel(canvas, gap, labelFormat, to - from - 1, from);
        }

    }

    private int drawXLabel(Canvas canvas, float gap, SimpleDateFormat format, int relativeIndex, int from) {
        // Every label also draws a full-height vertical grid line at its slot centre.
        canvas.drawLine((relativeIndex + 0.5f) * gap, 0, (relativeIndex + 0.5f) * gap, plotHeight, axisPaint);
        textPaint.setTextAlign(Paint.Align.CENTER);
        String label = format.format(getAdapter().getSeries().getTime(relativeIndex + from));
        // The text is centred on its slot but clamped so it never runs past either plot edge. For
        // example, a 40px label at x = 12 is drawn centred at 20 instead.
        canvas.drawText(label, (relativeIndex + 0.5f) * gap - textPaint.measureText(label) / 2 <= 0 ?
                textPaint.measureText(label) / 2 : ((relativeIndex + 0.5f) * gap + textPaint.measureText(label) / 2 >= plotWidth ?
                plotWidth - textPaint.measureText(label) / 2 : (relativeIndex + 0.5f) * gap), plotHeight + textHeight, textPaint);
        // Returns the absolute series index, which drawXTicks stores in minDistance for its
        // spacing checks.
        return relativeIndex + from;
    }

    // Axis
    @Override
    protected String getTypicalYAxisText() {
        // Unlike prepareRange, this scans the whole series, not just the visible window. It
        // returns whichever of the formatted max and min is longer.
        float maxValue = Float.NEGATIVE_INFINITY;
        float minValue = Float.POSITIVE_INFINITY;
        for (int i = 0; i < getAdapter().getSeries().getSeriesCount(); ++i) {
            float high = getAdapter().getSeries().getHigh(i);
            float low = getAdapter().getSeries().getLow(i);
            maxValue = maxValue > high ? maxValue : high;
            minValue = minValue < low ? minValue : low;
        }
        String maxText = String.format(valueFormat, maxValue);
        String minText = String.format(valueFormat, minValue);
        return maxText.length() > minText.length() ? maxText : minText;
    }

    // model
    private String valueFormat = "";
    private AxisChartModel adapter;

    @Override
    public AxisChartModel getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ChartModel adapter) {
        // The observer is removed from the previous model before it is replaced, so only the
        // current model notifies this view.
        if (this.adapter != null) {
            this.adapter.removeObserver(this);
        }
        this.adapter = null;
        // Only AxisChartModel instances are accepted. Any other model, or null, leaves the adapter
        // null with no observer registered.
        if (adapter instanceof AxisChartModel) {
            this.adapter = (AxisChartModel) adapter;
            adapter.addObserver(this);
        }
    }
}

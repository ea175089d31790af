/*
 * Holds a chart's data points together with its axis, label, grid, colour and visible-range
 * settings, and derives axis bounds and label text from them. computeAxisRange collects the point
 * values, pads their range and optionally rounds and limits it. measureLabels then reads those
 * bounds to fill the label lists and measure the label columns, so it should follow
 * computeAxisRange. Label and grid-line lists are created lazily by their getters, sized from
 * xLabelCount and yLabelCount, and keep their size once filled. Start and end indices are clamped
 * by their getters, so unset values cover the whole list.
 */
package com.cydarex.wexchart.simplechart;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.cydarex.commonlib.CollectionUtils;
import com.cydarex.wexchart.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Data points and axis settings of a chart.
 */
public class ChartData<T extends DataPoint> {


    /**
     * The data points of the chart.
     */
    private List<? extends T> dataList;
    /**
     * Maxium and Minium of raw data.
     */
    private float rawMin, rawMax;
    /**
     * Axis MAX and Min, which could be seen as upper and lower bound of Y axis.
     */
    private float axisMin, axisMax;
    /**
     * RawMax and RawMin of additional data.
     */
    private float paddingRawMin, paddingRawMax;
    /**
     * Axis MAX and Min of additional data.
     */
    private float axisMinPadding, axisMaxPadding;
    /**
     * The RectF bound of the Chart.
     */
    private RectF chartBounds;
    /**
     * Returned by getPointColor.
     */
    private int valueColor = 0xFF4C9BFF;
    private int axisColor = 0xFF4C9BFF;
    /**
     * Share of the value range added above and below the data.
     */
    private float barSpacingBottom = 0.2f;
    private float barSpacingTop = 0.2f;

    /**
     * When hasMaxLimit is set, computeAxisBounds raises the second axis value (stored as axisMax)
     * to at least maxLimit.
     */
    private float maxLimit = 0;
    private boolean hasMaxLimit = false;
    /**
     * When hasMinLimit is set, computeAxisBounds caps the first axis value (stored as axisMin) at
     * minLimit.
     */
    private float minLimit = 0;
    private boolean hasMinLimit = false;

    private boolean hasSecondary = false;
    /**
     * Padding shares for the secondary axis, passed to computeAxisBounds as spaceMin and spaceMax
     * the same way barSpacingBottom and barSpacingTop are for the primary axis.
     */
    private float secondaryTopRatio = 0.2f, secondaryBottomRatio = 0.2f;

    /**
     * Limits for the secondary axis, applied like the primary ones above when hasSecondary is set.
     */
    private float secondaryMaxLimit = 0;
    private boolean hasSecondaryMaxLimit = false;
    private float secondaryMinLimit = 0;
    private boolean hasSecondaryMinLimit = false;

    private boolean showHorizontalGrid = false;
    private boolean showVerticalGrid = false;
    private boolean showTopLine = false;
    private boolean showBottomLine = false;

    private boolean exclusive = false;
    private boolean animated = true;
    /**
     * Decimal places to round floats to
     */
    private int decimalPlaces = 2;
    /**
     * Both start and end time
     */
    private long startTime = 0, endTime = 0;
    /**
     * Decimal places to round floats to
     */
    private int bottomDecimals = 2;
    /**
     * Text appended to the primary axis labels.
     */
    private CharSequence title = "";
    private CharSequence suffix = "";

    private String datePattern = "MM.dd";

    private boolean reverseAxis = false;

    private int barColor = 0xFF666666;
    private int secondaryBarColor = 0xFF666666;
    private int primaryBarColor = 0xFF666666;

    private int textSize = 8;
    /**
     * Set by measureLabels from the text paint's metrics; BarChart reserves this much height below
     * the plot.
     */
    private float labelHeight = 0;

    private boolean hasSecondarySeries = false;
    private boolean showLeftLabels = true;
    private boolean showRightLabels = true;
    private boolean focusable = false;

    private List<TextLabel> xLabels = new ArrayList<>();
    private List<TextLabel> yLabels = new ArrayList<>();

    private int yLabelCount = 4;
    private int xLabelCount = 4;

    private List<TextLabel> topLabels = new ArrayList<>();
    /**
     * Labels of the secondary series.
     */
    private List<TextLabel> secondarySeries = new ArrayList<>();

    /**
     * Widest secondary label and widest x label, measured by measureLabels; BarChart reserves them
     * as the left and right label columns.
     */
    private float leftLabelWidth = 0, rightLabelWidth = 0;
    /**
     * Spacing between the plot and the labels per side, in the order left, top, right, bottom.
     */
    private RectF labelPadding = new RectF(9, 15, 9, 15);

    /**
     * Grid line objects, created lazily by getTopPoints and getBottomPoints with xLabelCount
     * entries.
     */
    private List<GridLine> topPoints = new ArrayList<>();
    private List<GridLine> bottomPoints = new ArrayList<>();

    private int gridColor = 0xFF666666;
    private int borderColor = Color.BLACK;


    private boolean showTopPoints = true;
    private boolean showBottomPoints = false;
    private boolean visible = true;


    /**
     * Outline color of the selected point.
     */
    private int highlightColor = Color.WHITE;

    private int pointRadius = 5;
    private int pointHighlightRadius = 10;

    /**
     * -1 means unset: getStartIndex then returns 0 and getEndIndex returns the data count, so the
     * whole list is visible.
     */
    private int startIndex = -1;
    private int endIndex = -1;
    /**
     * Raised by getMaxVisibleCount to the data count whenever it is below it.
     */
    private int maxVisibleCount = -1;

    public enum PointDisplayStyle {
        Even, Full, FullPart
    }

    private PointDisplayStyle pointDisplayStyle = PointDisplayStyle.Even;

    public boolean isAnimated() {
        return animated;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getPointColor() {
        return valueColor;
    }

    public void setValueColor(int valueColor) {
        this.valueColor = valueColor;
    }

    /**
     * xLabelCount sizes the x labels, the secondary labels and both grid-line lists, but only
     * while those lists are still empty; lists already filled keep their old size.
     */
    public void setLineCount(int lineCount) {
        this.xLabelCount = lineCount;
    }

    public void setLabelPadding(float padding) {
        labelPadding.set(padding, padding, padding, padding);
    }


    public List<? extends T> getDataList() {
        return dataList;
    }

    /**
     * Keeps the given list itself, so clearData later empties the caller's list.
     */
    public void setDataList(List<? extends T> dataList) {
        this.dataList = dataList;
    }

    public float getAxisMin() {
        return axisMin;
    }

    public float getAxisMax() {
        return axisMax;
    }

    public boolean isEmpty() {
        return dataList == null || dataList.isEmpty();
    }

    public void setBarSpacingBottom(float barSpacingBottom) {
        this.barSpacingBottom = barSpacingBottom;
    }

    public void setBarSpacingTop(float barSpacingTop) {
        this.barSpacingTop = barSpacingTop;
    }

    public void setChartBounds(RectF chartBounds) {
        this.chartBounds = chartBounds;
    }

    /**
     * Negative values read as 0.
     */
    public int getStartIndex() {
        return startIndex < 0 ? 0 : startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    /**
     * Negative or too large values read as the data count. Example: with 5 points, endIndex -1 or
     * 9 gives 5, while endIndex 3 gives 3.
     */
    public int getEndIndex() {
        return endIndex < 0 || endIndex > getDataCount() ? getDataCount() : endIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public int getDecimalPlaces() {
        return decimalPlaces;
    }

    public void setDecimalPlaces(int lastDecimals) {
        this.decimalPlaces = lastDecimals;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public String getDatePattern() {
        return datePattern;
    }

    public void setDatePattern(String datePattern) {
        this.datePattern = datePattern;
    }


    public int getPointHighlightRadius() {
        return pointHighlightRadius;
    }

    public void setPointHighlightRadius(int pointHighlightRadius) {
        this.pointHighlightRadius = pointHighlightRadius;
    }

    public int getPointRadius() {
        return pointRadius;
    }

    public void setPointRadius(int pointRadius) {
        this.pointRadius = pointRadius;
    }


    public void setGridVisibility(boolean showVerticalGrid, boolean showHorizontalGrid,
                                  boolean showTopLine, boolean showBottomLine) {
        this.showVerticalGrid = showVerticalGrid;
        this.showHorizontalGrid = showHorizontalGrid;
        this.showTopLine = showTopLine;
        this.showBottomLine = showBottomLine;
    }

    public boolean isShowHorizontalGrid() {
        return showHorizontalGrid;
    }

    public boolean isShowVerticalGrid() {
        return showVerticalGrid;
    }

    public boolean isShowTopLine() {
        return showTopLine;
    }

    public boolean isShowBottomLine() {
        return showBottomLine;
    }

    public int getHighlightColor() {
        return highlightColor;
    }

    public void setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
    }

    public boolean isExclusive() {
        return exclusive;
    }

    /**
     * Turning exclusive either on or off also switches off the horizontal grid and the top and
     * bottom lines; setGridVisibility must be called afterwards to bring them back.
     */
    public void setExclusive(boolean exclusive) {
        this.exclusive = exclusive;
        showHorizontalGrid = false;
        showTopLine = false;
        showBottomLine = false;
    }


    /**
     * Creates the list if null and adds xLabelCount new GridLine objects only while it is empty,
     * so the first call fixes the grid count; computeAxisBounds reads its size for rounding.
     */
    public List<GridLine> getTopPoints() {
        if (topPoints == null) {
            topPoints = new ArrayList<>();
        }
        if (CollectionUtils.isEmpty(topPoints)) {
            for (int i = 0; i < xLabelCount; i++) {
                topPoints.add(new GridLine());
            }
        }
        return topPoints;
    }

    public List<GridLine> getBottomPoints() {
        if (bottomPoints == null) {
            bottomPoints = new ArrayList<>();
        }
        if (CollectionUtils.isEmpty(bottomPoints)) {
            for (int i = 0; i < xLabelCount; i++) {
                bottomPoints.add(new GridLine());
            }
        }
        return bottomPoints;
    }

    public int getGridColor() {
        return gridColor;
    }


    public boolean isShowTopPoints() {
        return showTopPoints;
    }

    public boolean isShowBottomPoints() {
        return showBottomPoints;
    }

    public void setShowBottomPoints(boolean showBottomPoints) {
        this.showBottomPoints = showBottomPoints;
    }


    public int getBarColor() {
        return barColor;
    }

    public int getTextSize() {
        return textSize;
    }


    public boolean hasSecondarySeries() {
        return hasSecondarySeries;
    }

    public void setHasSecondarySeries(boolean hasSecondarySeries) {
        this.hasSecondarySeries = hasSecondarySeries;
    }

    public boolean isShowLeftLabels() {
        return showLeftLabels;
    }


    public boolean isShowRightLabels() {
        return showRightLabels;
    }

    protected float getLabelHeight() {
        return labelHeight;
    }

    /**
     * Lazily filled with xLabelCount labels; their values and text are set later by
     * layoutBottomLabels.
     */
    public List<TextLabel> getXLabels() {
        if (xLabels.isEmpty()) {
            for (int i = 0; i < xLabelCount; i++) {
                xLabels.add(new TextLabel());
            }
        }
        return xLabels;
    }

    /**
     * Lazily filled with yLabelCount labels; nothing in this class sets their text.
     */
    public List<TextLabel> getYLabels() {
        if (yLabels.isEmpty()) {
            for (int i = 0; i < yLabelCount; i++) {
                yLabels.add(new TextLabel());
            }
        }
        return yLabels;
    }

    /**
     * Lazily filled with xLabelCount labels; layoutTopLabels sets their values when
     * hasSecondarySeries is on.
     */
    public List<TextLabel> getSecondarySeries() {
        if (secondarySeries.isEmpty()) {
            for (int i = 0; i < xLabelCount; i++) {
                secondarySeries.add(new TextLabel());
            }
        }
        return secondarySeries;
    }

    public float getAxisMinPadding() {
        return axisMinPadding;
    }

    public float getAxisMaxPadding() {
        return axisMaxPadding;
    }

    public void setSecondaryTopRatio(float secondaryTopRatio) {
        this.secondaryTopRatio = secondaryTopRatio;
    }

    public void setSecondaryBottomRatio(float secondaryBottomRatio) {
        this.secondaryBottomRatio = secondaryBottomRatio;
    }

    public int getAxisColor() {
        return axisColor;
    }

    public void setAxisColor(int axisColor) {
        this.axisColor = axisColor;
    }


    public void setYLabelCount(int yLabelCount) {
        this.yLabelCount = yLabelCount;
    }

    public CharSequence getSuffix() {
        return suffix;
    }

    public int getBottomDecimals() {
        return bottomDecimals;
    }


    public int getPrimaryBarColor() {
        return primaryBarColor;
    }

    public void setPrimaryBarColor(int primaryBarColor) {
        this.primaryBarColor = primaryBarColor;
    }

    public int getSecondaryBarColor() {
        return secondaryBarColor;
    }

    public void setSecondaryBarColor(int secondaryBarColor) {
        this.secondaryBarColor = secondaryBarColor;
    }

    public boolean isReverseAxis() {
        return reverseAxis;
    }

    public void setReverseAxis(boolean reverseAxis) {
        this.reverseAxis = reverseAxis;
    }

    public float getLeftLabelWidth() {
        return leftLabelWidth;
    }

    public float getRightLabelWidth() {
        return rightLabelWidth;
    }

    public void setSecondaryMaxLimit(float secondaryMaxLimit) {
        this.secondaryMaxLimit = secondaryMaxLimit;
    }

    public void setHasSecondaryMaxLimit(boolean hasSecondaryMaxLimit) {
        this.hasSecondaryMaxLimit = hasSecondaryMaxLimit;
    }

    public RectF getLabelPadding() {
        return labelPadding;
    }

    public void setHasSecondary(boolean hasSecondary) {
        this.hasSecondary = hasSecondary;
    }

    public PointDisplayStyle getPointDisplayStyle() {
        return pointDisplayStyle;
    }

    /**
     * Has a side effect: stores the data count as the new maximum when the old one is smaller, so
     * the value only grows. Example: -1 with 12 points becomes 12.
     */
    public int getMaxVisibleCount() {
        if (maxVisibleCount < getDataCount()) {
            maxVisibleCount = getDataCount();
        }
        return maxVisibleCount;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Moves endTime to startTime + 1 when it is not after startTime, so end minus start is at
     * least 1.
     */
    public long getEndTime() {
        if (endTime <= startTime) {
            endTime = startTime + 1;
        }
        return endTime;
    }

    /**
     * Find the maximum of an float array, 0 for a null or empty array.
     */
    private float findMax(final float[] values) {
        float result = values != null && values.length != 0 ? values[0] : 0.0f;
        for (int i = 1, size = values != null ? values.length : 0; i < size; i++) {
            if (!(result >= values[i])) {
                result = values[i];
            }
        }
        return result;
    }

    /**
     * Find the minimum of an float array, 0 for a null or empty array.
     */
    private float findMin(final float[] values) {
        float result = values != null && values.length != 0 ? values[0] : 0.0f;
        for (int i = 1, size = values != null ? values.length : 0; i < size; i++) {
            if (!(result <= values[i])) {
                result = values[i];
            }
        }
        return result;
    }

    /**
     * Gather all the data point values into a single float array.
     */
    private float[] collectValues() {
        // Null when there is no data; findMax and findMin then give 0 for both ends of the range.
        if (isEmpty()) {
            return null;
        }
        float[] result = new float[dataList.size()];
        for (int i = 0, size = dataList.size(); i < size; i++) {
            result[i] = dataList.get(i).getValueFloat();
        }
        return result;
    }

    /**
     * Gather all the secondary values into a single float array.
     */
    private float[] collectSecondaryValues() {
        if (isEmpty()) {
            return null;
        }
        float[] result = new float[dataList.size()];
        for (int i = 0, size = dataList.size(); i < size; i++) {
            result[i] = dataList.get(i).getPercentageFloat();
        }
        return result;
    }

    /**
     * Empties the list held by dataList in place; a null list is left as is.
     */
    public void clearData() {
        if (getDataList() != null) {
            getDataList().clear();
        }
    }


    public int getDataCount() {
        return CollectionUtils.isEmpty(getDataList()) ? 0 : getDataList().size();
    }

    /**
     * Count of points between the clamped start and end indices; with both unset it is the whole
     * list.
     */
    public int getVisibleCount() {
        return getEndIndex() - getStartIndex();
    }

    public DataPoint getStartPoint() {
        // Reads getStartIndex(), so an unset start index gives the first point.
        return dataList != null && dataList.size() > getStartIndex() ? dataList.get(getStartIndex()) : null;
    }
    public DataPoint getEndPoint() {
        // Last visible point, at getEndIndex() - 1, or null when there is no list or the end index
        // is 0.
        return dataList != null && getEndIndex() > 0 ? dataList.get(getEndIndex() - 1) : null;
    }

    /**
     * Compute the min and max values if this data and
     * store them internally.
     */
    public void computeAxisRange() {
        // Worked example with values 2 and 10, both spacings 0.2 and decimalPlaces 2: rawMin holds
        // findMax = 10 and rawMax holds findMin = 2, and computeAxisBounds returns 10 + 8 * 0.2 =
        // 11.6 and 2 - 8 * 0.2 = 0.4, so axisMin = 11.6 and axisMax = 0.4. With no data both raw
        // values are 0 and the result is 0.2 and -0.2.
        float[] values = collectValues();
        rawMin = findMax(values);
        rawMax = findMin(values);
        float[] axis = computeAxisBounds(rawMin, rawMax, barSpacingBottom, barSpacingTop,
                hasMinLimit, minLimit,
                hasMaxLimit, maxLimit);
        axisMin = axis[0];
        axisMax = axis[1];
        // The secondary axis is computed the same way from each point's percentage value, and only
        // when hasSecondary is set.
        if (hasSecondary) {
            values = collectSecondaryValues();
            paddingRawMin = findMax(values);
            paddingRawMax = findMin(values);
            axis = computeAxisBounds(paddingRawMin, paddingRawMax, secondaryTopRatio, secondaryBottomRatio,
                    hasSecondaryMinLimit, secondaryMinLimit, hasSecondaryMaxLimit, secondaryMaxLimit);
            axisMinPadding = axis[0];
            axisMaxPadding = axis[1];
        }
        // Ensures the grid-line lists exist; the top list has already been filled by
        // computeAxisBounds.
        if (showTopPoints) {
            getTopPoints();
        }
        if (showBottomPoints) {
            getBottomPoints();
        }
    }


    /**
     * Compute the width of the labels for both the left and right label columns.
     */
    public void measureLabels(Paint textPaint) {
        // Label lists are created before layout so the layout loops have labels to fill; the axis
        // values they use come from the last computeAxisRange.
        getYLabels();
        getXLabels();
        if (hasSecondarySeries) {
            getSecondarySeries();
        }
        layoutTopLabels(this);
        layoutBottomLabels(this);

        // With ascent -28 and descent 7 this gives |-21| = 21, the ascent height less the descent.
        labelHeight = Math.abs(textPaint.ascent() + textPaint.descent());

        float leftLabelWidth = 0, rightLabelWidth = 0;

        float value;
        // The left column width comes only from the secondary labels, so it stays 0 without a
        // secondary series.
        if (hasSecondarySeries) {
            for (int i = 0, len = secondarySeries.size(); i < len; i++) {
                value = textPaint.measureText(secondarySeries.get(i).getText());
                leftLabelWidth = value > leftLabelWidth ? value : leftLabelWidth;
            }
        }

        // The right column fits the widest x label.
        for (int i = 0, len = xLabels.size(); i < len; i++) {
            value = textPaint.measureText(xLabels.get(i).getText());
            rightLabelWidth = value > rightLabelWidth ? value : rightLabelWidth;
        }
        this.leftLabelWidth = leftLabelWidth;
        this.rightLabelWidth = rightLabelWidth;
    }

    /**
     * Compute the upper and lower bound of an axis.
     *
     * @return    Array of length 2 with the upper bound at 0 and the lower bound at 1.
     */
    protected float[] computeAxisBounds(final float rawMin,
                                        final float rawMax,
                                        final float spaceMin,
                                        final float spaceMax,
                                        final boolean hasMinLimit,
                                        final float minLimit,
                                        final boolean hasMaxLimit,
                                        final float maxLimit) {
        // Pads the range between the two raw values by a share of their difference on each side,
        // rounds it to whole numbers when decimalPlaces is 0 or less, then applies the optional
        // limits. The result is { topValue, bottomValue }, which computeAxisRange stores as
        // axisMin and axisMax.
        float topValue, bottomValue;
        // Equal raw values have no spread to scale, so a span of 1 is used: rawMin = rawMax = 5
        // with both shares 0.2 gives 5.2 and 4.8.
        if (rawMin == rawMax) {
            topValue = rawMin + 1.0f * spaceMin;
            bottomValue = rawMax - 1.0f * spaceMax;
        } else {
            topValue = rawMin + (rawMin - rawMax) * spaceMin;
            bottomValue = rawMax  - (rawMin - rawMax) * spaceMax;
        }

        int pointSize;
        // Grid line count from getTopPoints, which fills the list on first use; the rounding below
        // needs at least two lines.
        pointSize = getTopPoints().size();
        if (getDecimalPlaces() <= 0) {
            // Whole numbers only: widen the range until it splits evenly between the points
            int fBottom = (int) Math.floor(bottomValue);
            int fTop = (int) Math.ceil(topValue);
            // Grows the top until the span divides evenly by the number of gaps between grid
            // lines. Example: with 4 lines (3 gaps), bottom 0.4 floors to 0 and top 10.2 ceils to
            // 11; 11 is not divisible by 3, so the top rises to 12, giving steps of 4.
            while ((fTop - fBottom) % (pointSize - 1) != 0) {
                fTop++;
            }
            topValue = fTop;
            bottomValue = fBottom;
        }



        // Set the upper bound.
        if (hasMinLimit) {
            // minLimit caps the top value: a top of 11.6 with minLimit 10 becomes 10.
            topValue = topValue > minLimit ? minLimit : topValue;
        }

        // Set the lower bound.
        if (hasMaxLimit) {
            // maxLimit lifts the bottom value: a bottom of 0.4 with maxLimit 1 becomes 1.
            bottomValue = bottomValue < maxLimit ? maxLimit : bottomValue;
        }
        return new float[] { topValue, bottomValue };
    }


    /**
     * Compute and layout the secondary labels
     */
    private void layoutTopLabels(ChartData chartData) {
        // Fills the secondary labels with evenly spaced values from yStart to yEnd, formatted with
        // bottomDecimals plus the suffix; with reverseAxis the primary axis bounds are used
        // instead, and layoutBottomLabels swaps the other way.
        if (chartData.hasSecondarySeries()) {
            List<TextLabel> labels = chartData.getSecondarySeries();
            float yStart = chartData.isReverseAxis() ? chartData.getAxisMin() : chartData.getAxisMinPadding();
            float yEnd = chartData.isReverseAxis() ? chartData.getAxisMax() : chartData.getAxisMaxPadding();
            // Step between neighbouring labels. Example: yStart 11.6, yEnd 0.4 and 4 labels give
            // dY = 11.2 / 3 ≈ 3.73, so the values are 11.6, 7.87, 4.13 and 0.4.
            float dY = (yStart - yEnd) / (labels.size() - 1);
            float value = 0;
            int size = labels.size();
            for (int i = 0; i < size; i++) {
                // The last label takes yEnd exactly instead of the stepped value, which avoids
                // float drift; a single label therefore shows yEnd and the division by zero above
                // goes unused.
                value = i == size - 1 ? yEnd : yStart - i * dY;
                labels.get(i).set(value, TextUtil.formatFloat(chartData.getBottomDecimals(), value) + chartData.getSuffix());
            }
        }
    }

    /**
     * Same spacing rules as layoutTopLabels, for the x labels: text uses decimalPlaces plus the
     * title, and reverseAxis switches to the secondary range.
     */
    private void layoutBottomLabels(ChartData chartData) {
        List<TextLabel> labels = chartData.getXLabels();
        float yStart = chartData.isReverseAxis() ? chartData.getAxisMinPadding() : chartData.getAxisMin();
        float yEnd = chartData.isReverseAxis() ? chartData.getAxisMaxPadding() : chartData.getAxisMax();
        float dY = (yStart - yEnd) / (labels.size() - 1);
        float value = 0;
        int size = labels.size();
        for (int i = 0; i < size; i++) {
            value = i == size - 1 ? yEnd : yStart - i * dY;
            labels.get(i).set(value, TextUtil.formatFloat(chartData.getDecimalPlaces(), value) + chartData.getTitle());
        }
    }



    public enum AxisStyle {
        FirstAndLast,
        FullEven,
        FullEvenNoFirstLast
    }
}

/*
 * Line chart settings read by ChartRenderer: line and gradient colors for drawLinePath and
 * fillLineArea, and the sign colors, dp sizes and corner radius for drawValueLabel.
 */
package com.cydarex.wexchart.simplechart;

public class LineChartData extends ChartData<LineChartPoint> {
    // positive color and negative color
    private int gridColor = 0x99999999;
    /**
     * drawValueLabel colors value text with this at zero or above and with negativeColor below
     * zero.
     */
    private int positiveColor = 0x66FF0000;
    private int negativeColor = 0x6600FF00;
    private int tickColor = 0x66666666; // axis tick color

    private int textColor = 0xffffffff;
    private int labelBackgroundColor = 0x66999999; // value label background color
    /**
     * Read by drawValueLabel as the dot radius in dp; drawLinePath strokes at a fixed 3 px
     * instead.
     */
    private int lineWidth = 1;
    private float cornerRadius = 3f;
    private float paddingY = 3f;
    private float paddingX = 4f;

    /**
     * fillLineArea fades from this opaque color at the plot top to the fully transparent end color
     * at the bottom.
     */
    private int gradientStartColor = 0xff4c9bff;
    private int gradientEndColor = 0x00000000;

    private int lineColor = 0xff4c9bff;
    private ChartData.AxisStyle axisStyle = ChartData.AxisStyle.FirstAndLast;

    public int getPositiveColor() {
        return positiveColor;
    }

    public void setPositiveColor(int colorValue) {
        this.positiveColor = colorValue;
    }

    public int getNegativeColor() {
        return negativeColor;
    }

    public void setNegativeColor(int colorValue) {
        this.negativeColor = colorValue;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public int getGradientStartColor() {
        return gradientStartColor;
    }

    public int getGradientEndColor() {
        return gradientEndColor;
    }

    public int getLineColor() {
        return lineColor;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public float getPaddingY() {
        return paddingY;
    }

    public float getPaddingX() {
        return paddingX;
    }

    public AxisStyle getAxisStyle() {
        return axisStyle;
    }
}

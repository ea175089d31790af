package com.cydarex.wexchart.simplechart;

/**
 * Data of a BarChart: the bars, the layout style and the bar width settings.
 */
public class BarChartData extends ChartData<BarChartPoint> {

    private BarChart.Style style = BarChart.Style.Base;
    /**
     * Share of each bar slot the bar fills.
     */
    private float barWidthRatio = 0.6f;
    /**
     * Widest a bar may get, in pixels.
     */
    private float maxBarWidth = 60f;

    public BarChart.Style getStyle() {
        return style;
    }

    public void setStyle(BarChart.Style style) {
        this.style = style;
    }

    public float getBarWidthRatio() {
        return barWidthRatio;
    }

    public void setBarWidthRatio(float barWidthRatio) {
        this.barWidthRatio = barWidthRatio;
    }

    public float getMaxBarWidth() {
        return maxBarWidth;
    }
}

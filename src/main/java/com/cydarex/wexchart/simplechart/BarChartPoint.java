package com.cydarex.wexchart.simplechart;

/**
 * A bar of a bar chart: a data point with the bar rectangle BarChart computes for it.
 */
public class BarChartPoint extends DataPoint {
    private float barLeft, barTop, barRight, barBottom;

    public void setBarBounds(float left, float top, float right, float bottom) {
        this.barLeft = left;
        this.barTop = top;
        this.barRight = right;
        this.barBottom = bottom;
    }

    public float getBarLeft() {
        return barLeft;
    }

    public float getBarTop() {
        return barTop;
    }

    public float getBarRight() {
        return barRight;
    }

    public float getBarBottom() {
        return barBottom;
    }
}

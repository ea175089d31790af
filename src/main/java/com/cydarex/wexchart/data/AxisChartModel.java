/*
 * Describes what an axis-based chart reads to draw: its scales, point series, title and a limit on
 * the point count.
 */
package com.cydarex.wexchart.data;

public interface AxisChartModel extends ChartModel {
    ScaleData getXAxis();

    ScaleData getYAxis();

    ScaleData getGridAxis();

    SeriesData getSeries();

    ScaleData getLabelAxis();

    ScaleData getHighlightAxis();

    ScaleData getCursorAxis();

    String getTitle();

    int getMaxPoints();
}

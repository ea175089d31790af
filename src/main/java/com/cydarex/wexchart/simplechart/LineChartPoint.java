/*
 * Line chart point with nothing beyond DataPoint; LineChartData holds these.
 */
package com.cydarex.wexchart.simplechart;

public class LineChartPoint extends DataPoint {
}

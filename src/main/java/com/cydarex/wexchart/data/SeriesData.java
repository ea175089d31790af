/*
 * Per-index access to series points: a time, x and y values, and low, high, open and close
 * figures.
 */
package com.cydarex.wexchart.data;

public interface SeriesData {
    int getSeriesCount();
    long getTime(int seriesOrIndex);
    float getValueX(int seriesOrIndex);
    float getValueY(int seriesOrIndex);
    float getLow(int seriesOrIndex);
    float getHigh(int seriesOrIndex);
    float getOpen(int seriesOrIndex);
    float getClose(int seriesOrIndex);
}

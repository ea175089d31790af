/*
 * Holds two public integer mode fields and an empty nested listener interface.
 */
package com.raltarel.quote.adapter;

public class TimeChartAdapter {

    public int defaultMode = 2;

    public int alternateMode = 1;

    public interface ChangeListener {
    }
}

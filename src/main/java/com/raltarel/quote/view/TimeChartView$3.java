/*
 * Sends outer's data list and its last index (0 when the list is empty) to the time listener, if
 * both are set.
 */
package com.raltarel.quote.view;

class TimeChartView$3 implements Runnable{
    TimeChartView outer;

    @Override
    public void run() {
        if (outer.timeListener != null && outer.dataList != null) {
            outer.timeListener.onTimeDataChanged(outer, outer.dataList,
                    outer.dataList.size() - 1 >= 0 ? outer.dataList.size() - 1 : 0);
        }
    }
}

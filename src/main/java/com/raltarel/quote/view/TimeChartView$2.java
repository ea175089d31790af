/*
 * Sets outer's long-press flag if the touch has neither moved nor been released.
 */
package com.raltarel.quote.view;

class TimeChartView$2  implements Runnable {
    TimeChartView outer;

    public void run(){
        if (!outer.isMoved && !outer.isTouchReleased) {
            outer.isLongPressed = true;
        }
    }
}

/*
 * Main-thread Handler that redraws the chart view held in outer. Message 1 always invalidates it,
 * message 2 only while no crosshair is shown, and other codes are ignored.
 */
package com.raltarel.quote.view;

import android.os.Handler;
import android.os.Message;

class TimeChartView$1 extends Handler {

    TimeChartView outer;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                outer.invalidate();
                break;
            case 2:
                if (!outer.showCrosshair) {
                    outer.invalidate();
                }
                break;

            default:
                break;
        }
    }
}

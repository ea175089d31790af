package com.raltarel.quote.socket;

import java.util.List;

/**
 * Carries the arguments for a deferred onTimeDataHistory call; set all fields before run.
 */
class RaltarelCache$6 implements Runnable {
    JDataListener listener;
    List list;
    long time;
    String symbol;

    @Override
    public void run() {
        listener.onTimeDataHistory(list, time, symbol);
    }
}

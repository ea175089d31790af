package com.raltarel.quote.socket;

import java.util.List;

/**
 * Carries the arguments for a deferred onMin call; set all fields before run.
 */
class RaltarelCache$6 implements Runnable {
    JDataListener listener;
    List list;
    long time;
    String symbol;

    @Override
    public void run() {
        listener.onMin(list, time, symbol);
    }
}

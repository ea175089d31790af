package com.raltarel.quote.socket;

import java.util.List;

/**
 * Carries the arguments for a deferred onTimeData call; set all fields before run.
 */
class RaltarelCache$5 implements Runnable {
    JDataListener listener;
    List predayMin;
    long time;
    String symbol;

    @Override
    public void run() {
        listener.onTimeData(predayMin, time, symbol);
    }
}

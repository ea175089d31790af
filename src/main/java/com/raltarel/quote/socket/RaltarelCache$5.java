package com.raltarel.quote.socket;

import java.util.List;

/**
 * Carries the arguments for a deferred onPredayMin call; set all fields before run.
 */
class RaltarelCache$5 implements Runnable {
    JDataListener listener;
    List predayMin;
    long time;
    String symbol;

    @Override
    public void run() {
        listener.onPredayMin(predayMin, time, symbol);
    }
}

/*
 * Holds the arguments for a deferred onTicks call; assign every field before run executes.
 */
package com.raltarel.quote.socket;

import java.util.Deque;

class RaltarelCache$4 implements Runnable {
    JDataListener listener;
    Deque ticks;
    long time;
    String symbol;

    @Override
    public void run() {
        listener.onTicks(ticks, time, symbol);
    }
}

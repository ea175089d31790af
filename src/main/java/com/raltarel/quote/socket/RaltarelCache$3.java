/*
 * Holds the arguments for a deferred onStaticCode call on the listener; every field must be set
 * before run.
 */
package com.raltarel.quote.socket;

import com.raltarel.quote.protobuf.RaltarelStaticProto;

class RaltarelCache$3 implements Runnable {
    JDataListener listener;
    RaltarelStaticProto.StaticCode staticCode;
    long time;
    String symbol;

    @Override
    public void run() {
        listener.onStaticCode(staticCode, time, symbol);
    }
}

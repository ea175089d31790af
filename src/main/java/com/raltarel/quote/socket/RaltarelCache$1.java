package com.raltarel.quote.socket;

import com.raltarel.quote.protobuf.RaltarelServiceProto;

import java.util.List;

/**
 * Carries the arguments for a deferred onKLineData call; set all fields before run.
 */
class RaltarelCache$1 implements Runnable {
    JDataListener listener;
    List list;
    long time;
    String code;
    RaltarelServiceProto.PeriodType periodType;

    @Override
    public void run() {
        listener.onKLineData(list, time, code, periodType);
    }
}

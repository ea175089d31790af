package com.raltarel.quote.socket;

import com.raltarel.quote.protobuf.RaltarelServiceProto;
import com.valnolor.comm.log.Logger;

import java.util.List;

class RaltarelCache$2 implements Runnable {
    List list;
    JDataListener listener;
    long time;
    String code;
    RaltarelServiceProto.PeriodType periodType;

    @Override
    public void run() {
        // Logs the K-line list size before handing it to onKLineDataHistory; list must not be null.
        Logger.log("JServiceCacheSize", Integer.valueOf(list.size()));
        listener.onKLineDataHistory(list, time, code, periodType);
    }
}

package com.raltarel.quote.socket;

import com.raltarel.quote.data.KLineData;
import com.raltarel.quote.data.TickData;
import com.raltarel.quote.data.TimeData;
import com.raltarel.quote.protobuf.RaltarelQuoteProto;
import com.raltarel.quote.protobuf.RaltarelServiceProto;
import com.raltarel.quote.protobuf.RaltarelStaticProto;

import java.util.Deque;
import java.util.List;

/**
 * 功能说明：根据应答的类型，调用对应的接口
 */
public interface JDataListener {

    /**
     * Each callback carries the request ID and object code, so a listener can match a response to
     * its request. Real-time and history variants share parameter types, so only the method called
     * tells them apart.
     */
    void onQuoteDyna(RaltarelQuoteProto.QuoteDyna dyna, long reqID, String objCode);

    void onQuoteMmp(RaltarelQuoteProto.QuoteMmp mmp, long reqID, String objCode);

    void onStaticCode(RaltarelStaticProto.StaticCode staticCode, long reqID, String objCode);

    /**
     * 实时明细回调接口
     *
     * @param ticks   明细数组
     * @param reqID   请求ID
     * @param objCode code
     */
    void onTicks(Deque<TickData> ticks, long reqID, String objCode);

    /**
     * 实时时间分时回调接口
     *
     * @param timeData time
     * @param reqID    请求ID
     * @param objCode  objcode
     */
    void onTimeData(List<TimeData> timeData, long reqID, String objCode);

    /**
     * 实时k线回调接口
     *
     * @param kLineData 收盘价等数据
     * @param reqID     请求ID
     * @param objCode   objcode
     * @param periodType   k线类型
     */
    void onKLineData(List<KLineData> kLineData, long reqID, String objCode, RaltarelServiceProto.PeriodType periodType);

    /**
     * 历史分时回调接口
     *
     * @param timeData time
     * @param reqID    请求ID
     * @param objCode  objcode
     */
    void onTimeDataHistory(List<TimeData> timeData, long reqID, String objCode);

    /**
     * 历史k线回调接口
     *
     * @param kLineData 收盘价等数据
     * @param reqID     请求ID
     * @param objCode   objcode
     * @param periodType   k线类型
     */
    void onKLineDataHistory(List<KLineData> kLineData, long reqID, String objCode, RaltarelServiceProto.PeriodType periodType);

}

/*
 * Fetches market data for one instrument through the JService socket layer and turns it into a
 * TimeChartCache for a TimeChartListener. select sends a static-code request and subscribes to the
 * live quote. Whichever of onStaticCode or onQuoteDyna first finds the minute feed not started
 * subscribes to it; both share the minuteSubscribed flag and the prePrice, precision and
 * tradingUnit fields. onTimeDataHistory combines those fields with the latest quote into the cache
 * handed to the listener. stop undoes the subscriptions and resets the shared fields, so a later
 * select starts over.
 */
package com.valnolor.cpb.buffett.book;

import android.text.TextUtils;

import com.raltarel.quote.data.KLineData;
import com.raltarel.quote.data.TickData;
import com.raltarel.quote.data.TimeChartCache;
import com.raltarel.quote.data.TimeData;
import com.raltarel.quote.protobuf.RaltarelQuoteProto;
import com.raltarel.quote.protobuf.RaltarelServiceProto;
import com.raltarel.quote.protobuf.RaltarelStaticProto;
import com.raltarel.quote.socket.JDataListener;
import com.raltarel.quote.socket.JOneShotRequest;
import com.raltarel.quote.socket.JRequest;
import com.raltarel.quote.socket.JService;
import com.raltarel.quote.socket.JSubscription;
import com.valnolor.comm.log.Logger;
import com.cydarex.commonlib.CollectionUtils;

import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RaltarelDataSource  implements JDataListener{

    private TimeChartListener listener;
    private String code;
    private String market;
    /**
     * Key built as market + "." + code, so market "M" and code "C" give "M.C". Every subscription
     * and the quote check use it, while the static-code request and its reply use the bare code.
     */
    private String fullKey;

    /**
     * Per-instrument static values keyed by instrument ID; each loadStaticInfo call replaces the
     * whole map.
     */
    private Map<String, StaticInfo> staticInfoMap = new HashMap<>();
    private RaltarelQuoteProto.QuoteDyna quoteDyna;
    /**
     * prePrice, precision and tradingUnit feed the chart cache. A prePrice of 0 means there is no
     * reference price yet, which lets onQuoteDyna fill it from the open price. precision stays 0
     * until static data or stop sets it.
     */
    private double prePrice;
    private int precision;
    private int tradingUnit;
    /**
     * Set once the minute feed is subscribed, so onQuoteDyna and onStaticCode together subscribe
     * it at most once until unsubscribeAll clears it.
     */
    private boolean minuteSubscribed = false;


    private  List<TimeData> timeDataList;
    private RaltarelServiceProto.PeriodType periodType;

    public RaltarelDataSource(String code, String market) {
        this.code = code;
        this.market = market;
        this.fullKey = market+"."+code;
    }

    /**
     * Rebuilds staticInfoMap from the instrument list; a null list keeps the previous map.
     */
    private void loadStaticInfo(List<RaltarelStaticProto.InstrumentInfo> instrumentInfoList) {
        if (instrumentInfoList != null) {
            staticInfoMap = CollectionUtils.toMap(instrumentInfoList, new CollectionUtils.KeyValueExtractor<RaltarelStaticProto.InstrumentInfo, String, StaticInfo>() {
                @Override
                public String getKey(RaltarelStaticProto.InstrumentInfo value) {
                    return value.getInstrumentID();
                }

                @Override
                public StaticInfo getValue(RaltarelStaticProto.InstrumentInfo ii) {
                    StaticInfo s = new StaticInfo();
                    double pp = ii.getPreSettlementPrice();
                    // Uses the pre-settlement price unless it is 0, then falls back to the
                    // pre-close: pre-settlement 0 and pre-close 380.5 give 380.5.
                    s.prePrice = pp == 0 ? ii.getPreClosePrice() : pp;
                    RaltarelStaticProto.HTInstrmentInfo htInstrmentInfo = ii.getIntgoldinfo();
                    // An empty nested info message has a serialized size of 0, so a missing one
                    // falls back to trading unit 1 and 2 decimal digits, the same as StaticInfo's
                    // defaults.
                    if (htInstrmentInfo.getSerializedSize() != 0) {
                        s.tradingUnit = htInstrmentInfo.getTradingUnit();
                        s.digits = htInstrmentInfo.getPriceDecimalBitNum();
                    } else {
                        s.tradingUnit = 1;
                        s.digits = 2;
                    }
                    return s;
                }
            });
            Logger.log("RaltarelDataSouce", "staticMap", staticInfoMap);
        }
    }
    /***
     * 订阅实时行情
     *
     * @param subscribe 是否订阅
     */
    private void subscribeDyna(boolean subscribe) {
        String code = this.fullKey;
        if (!TextUtils.isEmpty(code)) {
            if (subscribe) {
                // Subscribe and unsubscribe build an equal subscription (id 4001, quote service,
                // fullKey) so the service can match the pair; an empty key sends nothing.
                JSubscription sub1 = new JSubscription(4001L, RaltarelServiceProto.ServiceType.ServiceDyna, code);
                JService.getInstance().subscribe(sub1, this);
            } else {
                JSubscription sub1 = new JSubscription(4001L, RaltarelServiceProto.ServiceType.ServiceDyna, code);
                JService.getInstance().unsubscribe(sub1);
            }
        }
    }

    /***
     * 即时分时
     *
     * @param subscribe 是否订阅
     */
    private void subscribeMinute(boolean subscribe) {
        String code = this.fullKey;
        if (!TextUtils.isEmpty(code)) {
            if (subscribe) {
                JService.getInstance().subscribe(new JSubscription(4002L, RaltarelServiceProto.ServiceType.ServiceMin, code), this);
                // The flag is set here and cleared only by unsubscribeAll, not by the unsubscribe
                // branch below.
                minuteSubscribed = true;
            } else {
                JService.getInstance().unsubscribe(new JSubscription(4002L, RaltarelServiceProto.ServiceType.ServiceMin, code));
            }
        }
    }

    /***
     * 请求分时图
     */
    private void requestPredayMinute() {
        String code = this.fullKey;
        if (!TextUtils.isEmpty(code)) {
            JService.getInstance().request(new JOneShotRequest(4020L, RaltarelServiceProto.ServiceType.ServicePredayMin, code), this);
        }
    }

    /***
     * 请求静态码表数据
     */
    public void requestStaticCode() {
        String code = this.code;
        // Sends the bare code rather than fullKey; onStaticCode matches its reply on that bare
        // code and id 4000.
        JService.getInstance().request(new JOneShotRequest(4000L, RaltarelServiceProto.ServiceType.ServiceStaticCode, code), this);
    }

    /***
     * 订阅K线数据
     *
     * @param subscribe 是否订阅
     */
    private void subscribeKline(boolean subscribe,RaltarelServiceProto.PeriodType pt ) {
       String code = this.fullKey;
        if(pt!=null&&!TextUtils.isEmpty(code)){
            if(subscribe){
                // The period's enum number serves as the request id; the unsubscribe builds the
                // same id without the period extra.
                JSubscription sub = new JSubscription(pt.getNumber(),RaltarelServiceProto.ServiceType.ServiceKline,code, JRequest.ExtraParam.forPeriod(pt));
                JService.getInstance().subscribe(sub,this);
            }else{
                JSubscription sub = new JSubscription(pt.getNumber(),RaltarelServiceProto.ServiceType.ServiceKline,code);
                JService.getInstance().unsubscribe(sub);
            }
        }
    }

    /***
     * 订阅逐笔成交数据
     *
     * @param subscribe 是否订阅
     */
    private void subscribeTick(boolean subscribe) {
        String code = this.fullKey;
        if(!TextUtils.isEmpty(code)){
            if(subscribe) {
                // Asks for ticks with start -1 and a count of 20; the unsubscribe repeats the same
                // parameters.
                JSubscription sub = new JSubscription(4005L, RaltarelServiceProto.ServiceType.ServiceTick, code, JRequest.ExtraParam.forStart(-1), JRequest.ExtraParam.forCount(20));
                JService.getInstance().subscribe(sub, this);
            } else {
                JSubscription sub = new JSubscription(4005L, RaltarelServiceProto.ServiceType.ServiceTick, code, JRequest.ExtraParam.forStart(-1), JRequest.ExtraParam.forCount(20));
                JService.getInstance().unsubscribe(sub);
            }
        }
    }

    private void subscribeMmp(boolean subscribe) {
        String code = this.fullKey;
        if (!TextUtils.isEmpty(code)) {
            if (subscribe) {
                JSubscription sub1 = new JSubscription(4003L, RaltarelServiceProto.ServiceType.ServiceMmp, code);
                JService.getInstance().subscribe(sub1, this);
            } else {
                JSubscription sub1 = new JSubscription(4003L, RaltarelServiceProto.ServiceType.ServiceMmp, code);
                JService.getInstance().unsubscribe(sub1);
            }

        }
    }
    /***
     * 停止，取消所有订阅
     */
    public void stop() {
        unsubscribeAll();
    }

    /***
     * 取消所有请求
     */
    private void unsubscribeAll() {
        // The kline feed is unsubscribed only when a period is recorded, since subscribeKline does
        // nothing with a null period.
        subscribeDyna(false);
        if (periodType != null) {
            subscribeKline(false, periodType);
        }
        subscribeMinute(false);
        subscribeMmp(false);
        subscribeTick(false);

       // Resets the shared fields to StaticInfo's defaults. prePrice 0 and a cleared flag let the
       // next select take the onQuoteDyna or onStaticCode path again.
       timeDataList = null;
       minuteSubscribed = false;
       precision = 2;
       prePrice = 0.0;
       tradingUnit = 1;
    }

    /**
     * 选择当前的数据项
     *
     * @param item 数据项
     */
    public void select(String item) {
        // Every non-null item requests static data and the live quote. Only "SEL_TS2" also asks
        // for the previous-day minute chart; other items add nothing.
        if (item == null) return;
        requestStaticCode();
        subscribeDyna(true);
        switch (item) {
            case "SEL_TS2":
                requestPredayMinute();
                break;
            case "SEL_TS":
                break;
            default:
                break;
        }
    }

    @Override
    public void onKLineData(List<KLineData> klineDataList, long id, String code, RaltarelServiceProto.PeriodType period) {

    }

    @Override
    public void onKLineDataHistory(List<KLineData> klineDataList, long id, String code, RaltarelServiceProto.PeriodType period) {

    }

    @Override
    public void onQuoteDyna(RaltarelQuoteProto.QuoteDyna quoteDyna, long id, String code) {
        // Only the 4001 quote for this fullKey is kept; other ids or codes arriving on the shared
        // listener are ignored.
        if (code.equals(fullKey) && id == 4001L) {
            this.quoteDyna = quoteDyna;
            // When no reference price exists yet, the open price stands in. The finally block
            // subscribes the minute feed even if reading the open price throws, for example on an
            // empty open-price list.
            if (this.quoteDyna != null && prePrice == 0 && !minuteSubscribed) {
                try {
                    prePrice = this.quoteDyna.getOpenPrice(0);
                }catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    subscribeMinute(true);
                }
            }
        }
    }

    @Override
    public void onQuoteMmp(RaltarelQuoteProto.QuoteMmp quoteMmp, long id, String code) {

    }

    @Override
    public void onStaticCode(RaltarelStaticProto.StaticCode staticCode, long id, String code) {
        // Matches the bare code because requestStaticCode sent it without the market prefix.
        if (code.equals(this.code) && id == 4000L) {

            List<RaltarelStaticProto.InstrumentInfo> infoList = staticCode.getInstrumentsList();
            if (!CollectionUtils.isEmpty(infoList)) {
                loadStaticInfo(infoList);
                // Values come from the map entry whose instrument ID equals market. With no such
                // entry the fields keep their current values, but the minute feed is still
                // subscribed.
                if (staticInfoMap != null && staticInfoMap.get(market) != null) {
                    precision = staticInfoMap.get(market).digits;
                    tradingUnit = staticInfoMap.get(market).tradingUnit;
                    prePrice = staticInfoMap.get(market).prePrice;

                }
                if (!minuteSubscribed) {
                    subscribeMinute(true);
                }

            }

        }
    }

    @Override
    public void onTicks(Deque<TickData> ticks, long id, String code) {

    }

    @Override
    public void onTimeData(List<TimeData> timeDatas, long id, String code) {

    }

    @Override
    public void onTimeDataHistory(List<TimeData> timeDatas, long id, String code) {
        // Checks neither id nor code, so any history delivered to this listener becomes a chart
        // whenever a TimeChartListener is set.
        if (listener != null && timeDatas != null) {
            TimeChartCache chartCache = null;
            try {
                chartCache = new TimeChartCache();
                chartCache.data = timeDatas;
                // With no quote yet, or no high or low price, the high and low are 0 and
                // highLowMode is off.
                boolean hasHighLow = quoteDyna != null && quoteDyna.getHighestPriceCount() > 0 && quoteDyna.getLowestPriceCount() > 0;
                chartCache.upMax =(hasHighLow ? (float)quoteDyna.getHighestPrice(0) : 0);
                chartCache.upMin = (hasHighLow ? (float)quoteDyna.getLowestPrice(0) : 0);
                chartCache.highLowMode = hasHighLow;
                chartCache.downMin = 0f;
                chartCache.preClose = (float) prePrice;
                chartCache.tradingUnit = tradingUnit;

                // The decimal precision travels in the cache's lastIndex field.
                chartCache.lastIndex = precision;
            } catch(Exception e) {
                e.printStackTrace();
            }
                // The listener is called even when building the cache threw, so it can receive a
                // cache with only some fields set.
                Logger.log("RaltarelDataSouce", Double.valueOf(prePrice));
                this.listener.onTimeChart(chartCache);
        }
    }

    public void setListener(TimeChartListener listener) {
        this.listener = listener;
    }

    /**
     * Receives each TimeChartCache built by onTimeDataHistory.
     */
    public static interface TimeChartListener {
        void onTimeChart(TimeChartCache timeChartCache);
    }
    /**
     * Holds one instrument's reference price, decimal digits and trading unit; the field defaults
     * match what unsubscribeAll restores.
     */
    class StaticInfo {
        public double prePrice = 0;
        public int digits = 2;
        public int tradingUnit = 1;

        @Override
        public String toString() {
            return "Static{" +
                    "prePrice=" + prePrice +
                    ", num=" + digits +
                    ", tradingUnit=" + tradingUnit +
                    '}';
        }
    }
}

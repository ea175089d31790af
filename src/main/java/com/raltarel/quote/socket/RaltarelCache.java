/*
 * Keeps per-symbol market data in memory: intraday minute points, the latest ticks, static code
 * info, live and historical K-lines per period, and the previous day's minutes. Update methods
 * turn incoming protobuf messages into data objects and merge them into the maps. Getters return
 * the stored collections themselves, not copies, and return null for keys never filled. K-line
 * maps are keyed by cacheKey(code, period); the other maps are keyed by code alone.
 */
package com.raltarel.quote.socket;

import com.raltarel.quote.data.KLineData;
import com.raltarel.quote.data.TickData;
import com.raltarel.quote.data.TimeData;
import com.raltarel.quote.protobuf.RaltarelQuoteProto;
import com.raltarel.quote.protobuf.RaltarelServiceProto;
import com.raltarel.quote.protobuf.RaltarelStaticProto;
import com.cydarex.commonlib.CompatUtils;

import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RaltarelCache {
    /**
     * Intraday minute points per code; updateMin replaces each entry with a newly built merged
     * list.
     */
    private Map<String, List<TimeData>> timeDataCache = CompatUtils.newMap();
    /**
     * Ticks per code with the most recently added entry at the head, capped at 20 by updateTick.
     */
    private Map<String, Deque<TickData>> tickCache = CompatUtils.newMap();
    private Map<String, RaltarelStaticProto.StaticCode> staticCodeCache = CompatUtils.newMap();
    private Map<String, List<KLineData>> klineCache = CompatUtils.newMap();
    /**
     * Last full history batch per code-and-period key; setHistKline may also splice it into
     * klineCache.
     */
    private Map<String, List<KLineData>> histKlineCache = CompatUtils.newMap();
    private Map<String, List<TimeData>> predayMinCache = CompatUtils.newMap();


    /*保留早于新数据首个时间戳的缓存点，再追加新数据*/
    public void updateMin(String code, RaltarelQuoteProto.QuoteMin minTime) {
        List<TimeData> timeDatas = timeDataCache.get(code);
        List<TimeData> newTimeData = new ArrayList<>();
        // minTime must carry at least one time, because index 0 is read unconditionally. Cached
        // points at or after firstTime are dropped and replaced by the new batch: cached 1,2,3,4
        // with new 3,4,5 gives 1,2,3,4,5.
        long firstTime = minTime.getTime(0);
        if (timeDatas != null && !timeDatas.isEmpty()) {
            for (int i = 0; i < timeDatas.size(); i++) {
                TimeData old = timeDatas.get(i);
                if (old.getTime() < firstTime) {
                    newTimeData.add(old);
                }
            }
        }
        // Time, volume and amount are read at the same index as price, so those lists must be at
        // least as long as the price list.
        for (int i = 0; i < minTime.getPriceCount(); i++) {
            newTimeData.add(new TimeData(minTime.getTime(i), minTime.getPrice(i), minTime.getVolume(i), minTime.getAmount(i)));
        }
        timeDataCache.put(code, newTimeData);
    }

    /**
     * Returns the live deque that updateTick mutates; null until updateTick has seen the code.
     */
    public Deque<TickData> getTicks(String code) {
        return tickCache.get(code);
    }

    public void updateTick(String code, RaltarelQuoteProto.QuoteTick tick) {
        Deque<TickData> ticks = tickCache.get(code);
        if (ticks == null) {
            ticks = new LinkedList<>();
            tickCache.put(code, ticks);
        }
        // Only the last 20 entries of the message are read: with 25 times, start is 5 and indices
        // 5 to 24 are used.
        int num = tick.getTimeList().size();
        int start = 0;
        if (num > 20) {
            start = num - 20;
        }
        for (int i = start; i < num; i++) {
            // addFirst puts each later index nearer the head, so the last entry read ends up
            // first. Times are multiplied by 1000 before storing.
            ticks.addFirst(new TickData(tick.getTime(i) * 1000L, tick.getPrice(i), tick.getVolume(i), tick.getProperty(i)));
        }

        // Trims from the tail so the deque never holds more than 20 entries across calls.
        while (ticks.size() > 20) {
            ticks.removeLast();
        }
    }

    public void putStaticCode(String code, RaltarelStaticProto.StaticCode staticCode) {
        staticCodeCache.put(code, staticCode);
    }

    public void updateKline(String code, RaltarelServiceProto.PeriodType period, RaltarelQuoteProto.QuoteKline kline) {
        String key = cacheKey(code, period);
        List<KLineData> datas = klineCache.get(key);
        List<KLineData> newDatas = new ArrayList<>();
        // Same merge as updateMin, per period key: kline needs at least one time, and cached bars
        // at or after it are overwritten by the new bars.
        long firstTime = kline.getTime(0);
        if (datas != null && !datas.isEmpty()) {
            for (int i = 0; i < datas.size(); i++) {
                KLineData old = datas.get(i);
                if (old.getTime() < firstTime) {
                    newDatas.add(old);
                }
            }
        }
        for (int i = 0; i < kline.getOpenCount(); i++) {
            newDatas.add(KLineData.fromKline(kline, i));
        }
        klineCache.put(key, newDatas);
    }

    public void setHistKline(String code, RaltarelServiceProto.PeriodType period, RaltarelQuoteProto.QuoteKline kline) {
        List<KLineData> newDatas = new ArrayList<>();

        for (int i = 0; i < kline.getOpenCount(); i++) {
            newDatas.add(KLineData.fromKline(kline, i));
        }
        String key = cacheKey(code, period);
        histKlineCache.put(key, newDatas);

        // When there are no live bars, both maps end up holding the same list instance; a later
        // updateKline stores a fresh list, so the history entry is left intact.
        List<KLineData> datas = klineCache.get(key);

        if (datas == null || datas.isEmpty()) {
            klineCache.put(key, newDatas);
        } else {
            // The whole history batch is placed in front only when it starts earlier than the live
            // bars; otherwise the live list is kept. newDatas must be non-empty here, since its
            // first element is read.
            if (datas.get(0).getTime() > newDatas.get(0).getTime()) {
                List<KLineData> list = new ArrayList<>();
                list.addAll(newDatas);
                list.addAll(datas);
                klineCache.put(key, list);
            }
        }

    }

    public void setPredayMin(String code, RaltarelQuoteProto.QuoteMin minTime) {
        List<TimeData> newDatas = new ArrayList<>();

        for (int i = 0; i < minTime.getPriceCount(); i++) {
            newDatas.add(new TimeData(minTime.getTime(i), minTime.getPrice(i), minTime.getVolume(i), minTime.getAmount(i)));
        }
        predayMinCache.put(code, newDatas);
    }


    public String cacheKey(String code, RaltarelServiceProto.PeriodType periodType) {
        // Joins the code and the enum constant's name with the literal "_._", so each period of a
        // code gets its own key.
        return code + "_._" + periodType.name();
    }

    public List<KLineData> getHistKline(String code, RaltarelServiceProto.PeriodType periodType) {
        return histKlineCache.get(cacheKey(code, periodType));
    }

    public List<KLineData> getKline(String code, RaltarelServiceProto.PeriodType periodType) {
        return klineCache.get(cacheKey(code, periodType));
    }

    public List<TimeData> getPredayMin(String code) {
        return predayMinCache.get(code);
    }

    public List<TimeData> getMin(String code) {
        return timeDataCache.get(code);
    }


    /**
     * staticCodeCache is not cleared, so static codes stored by putStaticCode survive a clear.
     */
    public void clear() {
        histKlineCache.clear();
        klineCache.clear();
        tickCache.clear();
        predayMinCache.clear();
        timeDataCache.clear();
    }
}

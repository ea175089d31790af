/*
 * Plain holder for an intraday chart's data: the TimeData list, three bound values, the previous
 * close, a high/low mode flag, a trading unit, rise and fall colours, and an index. It has no
 * behaviour of its own. toString prints only the list size, not its contents, and leaves out
 * lastIndex.
 */
package com.raltarel.quote.data;

import java.util.List;

/**
 * 走势图数据仓库
 *
 */
public class TimeChartCache {

    /**
     * 数据集合
     */
    public List<TimeData> data;
    public float upMax;
    public float upMin;
    public float downMin;
    public float preClose;

    /**
     * 是否高低价模式
     */
    public boolean highLowMode;

    /**
     * 交易单位手
     */
    public int tradingUnit = 1;

    /**
     * 上涨颜色
     */
    public int upColor;
    /**
     * 下跌颜色
     */
    public int downColor;

    public int lastIndex;

    @Override
    public String toString() {
        return "TimeChartCache{" +
                "data=" + (data != null ? data.size() : null) +
                ", upMaxData=" + upMax +
                ", upMinData=" + upMin +
                ", downMinData=" + downMin +
                ", preClose=" + preClose +
                ", isHighLow=" + highLowMode +
                ", tradingUnit=" + tradingUnit +
                ", upColor=" + upColor +
                ", downColor=" + downColor +
                '}';
    }

}

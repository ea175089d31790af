/*
 * One time-slot point of an intraday chart, holding a timestamp, close and two running totals read
 * through getYesterdayVolume and getYesterdayTurnover. calcStats fills the derived fields for a
 * whole list in one pass. It turns running totals into per-slot volume and turnover by subtracting
 * the previous point, and derives the mean line, change, change percent and bar colour from
 * preClose. The list must be in time order, since each point depends on the point before it.
 */
package com.raltarel.quote.data;

import android.annotation.TargetApi;
import android.os.Build;

import com.raltarel.quote.util.Parse;

import java.io.Serializable;
import java.util.List;

/**
 * 时间分时
 */
public class TimeData implements Serializable {

    /**
     * A fixed serialVersionUID lets serialized points stay readable while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 2028876109565206385L;

    /**时间戳*/
    private long time;
    /**收盘价*/
    private double close;
    /**累计成交量*/
    private double cjlYS;
    /**累计成交额*/
    private double cjeYS;

    /**
     * 成交量
     */
    private double cjl;
    /**
     * 成交额
     */
    private double cje;
    /**
     * 股平均线=累计成交额/累计成交量/现货倍率。为0时置为NaN
     */
    private double stockMeanLine;
    /**
     * 涨跌
     */
    private double zde;
    /**
     * 涨跌幅
     */
    private double zdf;

    /**
     * 显示用的颜色
     */
    private int color;


    public TimeData() {
    }

    /**
     * Derived fields such as volume, turnover, mean line and colour stay at zero until calcStats
     * runs on the list.
     */
    public TimeData(long time, double close, double cjlYS, double cjeYS) {
        this.time = time;
        this.close = close;
        this.cjlYS = cjlYS;
        this.cjeYS = cjeYS;
    }

    public long getTime() {
        return time;
    }

    public double getClose() {
        return close;
    }

    /**
     * This returns the per-slot volume set by calcStats, not the running total.
     */
    public double getVolume() {
        return cjl;
    }

    public void setVolume(double cjl) {
        this.cjl = cjl;
    }

    public void setChange(double zde) {
        this.zde = zde;
    }

    public double getChangePercent() {
        return zdf;
    }

    public void setChangePercent(double zdf) {
        this.zdf = zdf;
    }

    public double getYesterdayVolume() {
        return cjlYS;
    }

    public void setTurnover(double cje) {
        this.cje = cje;
    }

    public double getStockMeanLine() {
        return stockMeanLine;
    }

    public double getYesterdayTurnover() {
        return cjeYS;
    }

    /**
     * @param stockMeanLine 股平均线=累计成交额/累计成交量/现货倍率
     */
    public void setStockMeanLine(double stockMeanLine) {
        this.stockMeanLine = stockMeanLine;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * 计算成交量、成交额、均价、涨跌幅、涨跌额等
     *
     * @param data            list
     * @param stockMultiplier 倍率
     * @param preClose        昨日收盘
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void calcStats(List<TimeData> data, int stockMultiplier, double preClose, int colorLower, int colorUpper) {
        // A null list is ignored and an empty list runs the loop zero times.
        if (data != null) {
            Parse parser = Parse.getInstance();
            for (int i = 0; i < data.size(); i++) {
                // Mean line = running turnover / running volume / multiplier; for example,
                // 1,000,000 / 5,000 / 10 = 20. The maths is in double, so a zero divisor gives
                // Infinity or NaN instead of throwing.
                double ave = data.get(i).getYesterdayTurnover() / data.get(i).getYesterdayVolume() / stockMultiplier;
                // Only an exact 0 becomes NaN.
                ave = ave == 0 ? Double.NaN : ave;
                data.get(i).setStockMeanLine(ave);
                double e;
                // 成交量
                if (i == 0) {
                    // Volume starts from the first running total, and each later slot subtracts
                    // the previous total, so running totals of 100, 250 and 400 give 100, 150 and
                    // 150.
                    e = data.get(i).getYesterdayVolume();
                } else {
                    e = data.get(i).getYesterdayVolume() - data.get(i - 1).getYesterdayVolume();
                }
                data.get(i).setVolume(e);

                // 成交额
                if (i == 0) {
                    e = data.get(i).getYesterdayTurnover();
                } else {
                    e = data.get(i).getYesterdayTurnover() - data.get(i - 1).getYesterdayTurnover();
                }
                data.get(i).setTurnover(e);

                // With close 10.5 and preClose 10, the change is 0.5 and the percent is 5; a
                // preClose of 0 makes the percent Infinity or NaN.
                double change = data.get(i).getClose() - preClose;
                data.get(i).setChange(change);
                data.get(i).setChangePercent(change / preClose * 100); // 百分数

                // 分时数据柱状颜色
                if (parser.formatWithPattern(
                        data.get(i).getClose(), "#.##") < parser.formatWithPattern(preClose, "#.##")
                ) {
                    // Both prices are rounded with "#.##" before comparing, so colorLower is used
                    // only when the rounded close is strictly below the rounded preClose, and an
                    // equal value takes colorUpper.
                    data.get(i).setColor(colorLower);
                } else {
                    data.get(i).setColor(colorUpper);
                }
            }

        }
    }
}

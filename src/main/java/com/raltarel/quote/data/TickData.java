package com.raltarel.quote.data;

import com.raltarel.quote.util.MyUtils;

/**
 * 明细数据
 */
public class TickData {
    /**
     * 时间戳
     */
    private final long timestamp;
    /**
     * 时间标签
     */
    private transient String timeLabel;
    /**
     * 明细价格
     */
    public final double price;
    /**
     * 总手数
     */
    public final long volume;
    /**
     * 总额
     */
    public final long amount;

    /**
     * 明细数据
     *
     * @param timestamp 时间戳
     * @param price     明细价格
     * @param volume    总手数
     * @param amount    总额
     */
    public TickData(long timestamp, double price, long volume, long amount) {
        this.timestamp = timestamp;
        this.price = price;
        this.volume = volume;
        this.amount = amount;

    }

    /**
     * 获取时间的标签
     *
     * @return 标签
     */
    public String getTimeLabel() {
        // The HH:mm:ss label is formatted on the first request and cached. The field is transient,
        // so it is left out of serialization.
        if (timeLabel == null) {
            timeLabel = MyUtils.getInstance().formatTime("HH:mm:ss", timestamp);
        }
        return timeLabel;
    }
}

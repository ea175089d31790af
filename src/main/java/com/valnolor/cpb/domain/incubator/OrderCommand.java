/*
 * Holds one order instruction as public fields: the currency pair, the ORDER_CMD, volume and price
 * as text, an order sequence that starts at -1, an order number and a note.
 */
package com.valnolor.cpb.domain.incubator;

import com.valnolor.biz.ForeignCurrency;

public class OrderCommand {
    /**
     * 交易币种对
     */
    public String symbol;

    /**
     * 操作指令
     */
    public ForeignCurrency.ORDER_CMD cmd;

    /**
     * 交易手数
     */
    public String volume;

    /**
     * 交易价格
     */
    public String price;

    /**
     * 序列
     */
    public long orderSeq = -1;

    /**
     * 委托订单号
     */
    public String orderNo;

    /**
     * 交易说明
     */
    public String comments;
}

package com.valnolor.cpb.domain.buffett;

/**
 * 模拟交易下单参数
 */
public class BuffettOrder {

    public String accountNo;

    public String direction;

    public String symbol;

    public String instanceId;

    public String contestId;

    public String brokerId;

    public String productCode;

    public String orderType;

    public String price;

    public String volume;
}

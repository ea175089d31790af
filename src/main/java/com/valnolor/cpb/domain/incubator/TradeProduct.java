package com.valnolor.cpb.domain.incubator;

import java.io.Serializable;

/**
 * 交易产品
 */
public class TradeProduct implements Serializable {

    private static final long serialVersionUID = 1L;

    public String accountType;

    public String brokerShortName;
}

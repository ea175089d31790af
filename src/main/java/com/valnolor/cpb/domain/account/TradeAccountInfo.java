package com.valnolor.cpb.domain.account;

import java.io.Serializable;

/**
 * 交易账户信息
 */
public class TradeAccountInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String accountType;

    public String extAccNo;
}

package com.valnolor.cpb.domain.account;

import java.io.Serializable;

/**
 * 资产账户信息
 */
public class AssetAccountInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String accountId;

    public String accountType;

    public String balance;

    public String aviBalance;

    public String frzBalance;

    public String sevenDayYield;

    public String yesBonus;

    public String bonus;
}

/*
 * Holds live trade-state records for products. Each TradeState carries a pId with its newest
 * price, its floating profit or loss, and an int orderState with a description string. TradeState
 * defines no equals or hashCode, so records compare by identity.
 */
package com.valnolor.cpb.domain;

import com.valnolor.cpb.comm.BaseRes;

import java.io.Serializable;
import java.util.List;

/**
 * 获取产品实时交易状态
 *
 */
public class AgTradeStateRes extends BaseRes {

    private static final long serialVersionUID = -5106784369367881028L;

    public Body body;

    public static class Body extends BaseRes.Body {

        private static final long serialVersionUID = 3843445363799829346L;

        public List<TradeState> records;

    }

    public static class TradeState implements Serializable {
        
        private static final long serialVersionUID = -6717637334332014574L;
        
        public String newPrice;
        
        public String floatingProfitLoss;
        
        public String pId;
        
        public int orderState;
        
        public String orderStateDesc;
    }

    @Override
    public BaseRes.Body getBody() {
        return body;
    }

}

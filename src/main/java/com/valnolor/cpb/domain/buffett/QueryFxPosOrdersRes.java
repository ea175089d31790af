/*
 * Models the response for a trading account's positions and orders. The body pairs the account's
 * asset snapshot with a list of FxOrder entries and a plan display name. Every monetary and status
 * value in TradeAccountAssetInfo is a string, so callers parse it before doing arithmetic or
 * comparisons.
 */
package com.valnolor.cpb.domain.buffett;

import com.valnolor.cpb.comm.BaseRes;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper whose getBody hands out the typed body through the BaseRes.Body return type.
 */
public class QueryFxPosOrdersRes extends BaseRes {
    private static final long serialVersionUID = 7675901961467996482L;

    public QueryFxPosOrdersRes.Body body;
    @Override
    public BaseRes.Body getBody() {
        return body;
    }

    public static class Body extends BaseRes.Body {
        private static final long serialVersionUID = 8410807633592296955L;

        /***
         * 操盘方案简称
         */
        public String planShowName;
        /**
         * Marked deprecated; an account-level sumProfit is also carried on tradeAccountAssetInfo.
         */
        @Deprecated
        public String sumProfit;


        /**
         * 交易账户资产信息实体
         */
        public TradeAccountAssetInfo tradeAccountAssetInfo;




        /**
         * Orders of the account; FxOrder is defined outside this class.
         */
        public List<FxOrder> orders;
    }

    /**
     * Serializable snapshot of the account's balances, margins, profits and withdrawal state. Each
     * field holds the raw response value as a string. margin and marginAmount are separate fields,
     * and neither is derived from the other here.
     */
    public static class TradeAccountAssetInfo implements Serializable{

        private static final long serialVersionUID = 1526011207813932103L;

        /***
         * 账户描述
         */
        public String accountDesc;

        /**
         * 账户编号
         */
        public String accountNo;

        /***
         * 账户类型
         */
        public String accountType;


        /***
         * 账户状态
         */
        public String status;

        /**
         * 账户余额
         *(balance)
         */
        public String balance;

        /**
         * 冻结金额
         * (frezBalance)
         */

        public String frezBalance;

        /**
         * 可用余额
         * (availableBalance)
         */
        public String availableBalance;

        /**
         * 账户权益
         * (equity)
         */
        public String equity;

        /**
         * 保证金额
         * (margin)
         */
        public String margin;

        /**
         * 可用保证金
         * (availableMargin)
         */
        public String availableMargin;

        /**
         * 账户id
         * (accountId)
         */
        public String accountId;



        /**
         * 券商号
         * (brokerId)
         */
        public String brokerId;

        /**
         * 交易号
         * (jyhUid)
         */
        public String jyhUid;


        /**
         * 保证金比例
         * (marginRate)
         */
        public String marginRate;

        /**
         * 平仓盈亏
         * (sumProfit)
         */
        public String sumProfit;

        /**
         * 7天收益
         * (sevenDaysProfit)
         */
        public String sevenDaysProfit;

        /**
         * 7日收益率
         * (weekYieldsRate)
         */
        public String weekYieldsRate;

        /**
         *扩展账户是否开通
         *
         */
        public String extAccEnable;


        /**
         * 扩展账号
         * (extAccNo)
         */
        public String extAccNo;

        /**
         * 是否提现中
         * (withdrawing)
         */
        public String withdrawing;
        /**
         * 可提现金额
         * (aviWithdraw)
         */
        public String aviWithdraw;

        /**
         * 保证金额
         * (marginAmount)
         */
        public String marginAmount;

        /**
         * 剩余保证金额
         * (surplusMargin)
         */
        public String surplusMargin;
    }

}

/*
 * Response type whose Body describes one stock order in detail: identifiers, buy and sell prices,
 * times and amounts, funds, check-out state and the profit and loss for each side. Every Body
 * field is a String, and getBody returns that Body.
 */
package com.valnolor.cpb.transaction.stock.page.mode;

import com.valnolor.cpb.comm.BaseRes;

public class StockOrderDetailRes extends BaseRes {
    public static class Body extends BaseRes.Body {
        private static final long serialVersionUID = 8275029315235105358L;

        public String orderNo;

        public String pId;
        public String stockCode;
        public String stockName;
        public String productName;

        public String buyPrice;
        public String buyTime;
        public String buyAmount;

        public String sellPrice;
        public String sellTime;
        public String sellAmount;

        public String no;
        public String stockAmount;
        public String stockFund;
        public String zsFund;
        public String lossCop; // 止损价

        /**
         * buyType is a String here but an int in G_clear.Body, so comparisons differ between the
         * two.
         */
        public String buyType;
        public String checkOutState;

        public String checkOutTime;
        /**
         * Although it holds a timestamp, endTime is a string and must be parsed before it can be
         * compared.
         */
        public String endTime; // 质押期限(时间戳)
        public String checkOutProfitLoss; // 质押盈亏
        public String offerorProfitLoss; // 供买方盈亏
        public String traderGains; // 供买方收益/配资费用
        public String createTime; // 创建时间
        public String sellType;

    }

    private static final long serialVersionUID = -2127147779741695651L;

    public Body body;

    @Override
    public BaseRes.Body getBody() {
        return body;
    }

}

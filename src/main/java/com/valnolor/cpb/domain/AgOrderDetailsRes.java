/*
 * Holds the detail reply for one trade. Prices, times, counts, amounts and profit figures arrive
 * as strings, while buyType is an int that is read through isBuy. The body extends BaseRes.Body
 * directly and carries no checkResult, so getBody returns it without a success flag.
 */
package com.valnolor.cpb.domain;

import com.valnolor.cpb.comm.BaseRes;

/**
 * 交易详情
 *
 */
public class AgOrderDetailsRes extends BaseRes {

    private static final long serialVersionUID = -4958548147258359619L;
    
    public Body body;
    
    public static class Body extends BaseRes.Body {
        
        private static final long serialVersionUID = 5767571435053204283L;
        
        public String stockName;
        
        public String stockCode;
        
        public String productName;
        
        public String buyPrice;
        
        public String sellPrice;
        
        public String buyTime;
        
        public String sellTime;
        
        public String buyNumber;
        
        public String sellNumber;
        
        public String returnFee;
        
        public String profitLoss;
        
        public String zsAmount;
        
        public String zyAmount;
        
        public String stockAmount;
        
        public String pId;
        
        public String orderNo;
        
        public String stockCount;
        
        public String sellMode;

        public String userProfit;
        
        public String checkOutProfitLoss;
        
        public String offerorProfitLoss;
        
        public int buyType;
        
        public String buyMode;
        
        public String clearTime;
        
        public String endTime;
        
        public String clearTypeDesc;
        
        public String createTime;
        
        public String no;
        
        public String orderId;

        /**
         * True only when buyType is exactly 1. Any other value, including the default 0 of an
         * unset int field, reads as not a buy.
         */
        public boolean isBuy() {
            return buyType == 1;
        }
    }

    @Override
    public BaseRes.Body getBody() {
        return body;
    }

}

/*
 * Holds one market quote reply for a stock: code and name, buy and sell prices and numbers, and
 * previous settlement and newest prices, all kept as strings. startTime and endTime are longs. The
 * body extends BaseRes.Body directly, so it has no checkResult status.
 */
package com.valnolor.cpb.domain;

import com.valnolor.cpb.comm.BaseRes;

/**
 * 行情
 *
 */
public class AgHqRes extends BaseRes {

    private static final long serialVersionUID = -3531751238595327738L;
    
    public Body body;
    
    public static class Body extends BaseRes.Body {
        
        private static final long serialVersionUID = 7992724886597684447L;
        
        public String stockCode;
        
        public String buyNumber;
        
        public String buyPrice;
        
        public String sellNumber;
        
        public String sellPrice;
        
        public String preSettlementPrice;
        
        public String newPrice;
        
        public long startTime;
        
        public long endTime;
        
        public String isWorkDay;

        public String stockName;

        public String nextWorkDay;
    }

    @Override
    public BaseRes.Body getBody() {
        return body;
    }

}

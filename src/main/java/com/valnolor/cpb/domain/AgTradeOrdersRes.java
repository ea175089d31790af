/*
 * Holds the list of orders currently held, plus a helper that joins a slice of their pId values
 * into one comma-separated string. Order equality rests on pId and orderNo only, so a later copy
 * of the same order with a new price or state still matches the old one in sets and maps.
 */
package com.valnolor.cpb.domain;

import android.text.TextUtils;

import com.valnolor.cpb.comm.BaseRes;

import java.io.Serializable;
import java.util.List;

/**
 * 持有中资产
 *
 */
public class AgTradeOrdersRes extends BaseRes {
    
    private static final long serialVersionUID = 4299918532699659303L;
    
    public Body body;
    
    public static class Body extends BaseRes.Body {
        
        private static final long serialVersionUID = 780355592401662694L;
        
        public List<Order> orders;
    }
    
    public static class Order implements Serializable {
        
        private static final long serialVersionUID = 4182195644373421854L;
        
        public String pId;

        public String orderNo;

        public int orderState;
        
        public String orderStateDesc;
        
        public String newPrice;
        
        public String stopLossAmount;
        
        public long createTime;
        
        public String buyPrice;
        
        public String floatingProfitLoss;
        
        public int buyType;

        /**
         * pId and orderNo must be non-null, since equals is called on them; the state, price and
         * profit fields are not compared.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Order order = (Order) o;

            if (pId.equals(order.pId) && orderNo.equals(order.orderNo)) {
                return true;
            }

            return false;
        }

        /**
         * Combines the pId and orderNo hashes with multiplier 31, using the same fields as equals.
         */
        @Override
        public int hashCode() {
            int result = pId.hashCode();
            result = 31 * result + orderNo.hashCode();
            return result;
        }
    }
    
    /**
     * 辅助方法，拼接PId
     * 
     * @param orders   Order列表
     * @param fromIdx  待拼接的第一个元素位置，如0
     * @param lastIdx  待拼接的最后一个元素位置的后一个位置，如3
     * @return  下标从fromIdx到lastIdx-1的元素的PId，以逗号拼接，下标为lastIdx的元素不会被拼上，返回null表示拼接失败
     */
    public static String joinPIds(List<AgTradeOrdersRes.Order> orders, int fromIdx, int lastIdx) {
        
        // 参数合法性检查
        if (orders == null || fromIdx > lastIdx || fromIdx < 0 || lastIdx > orders.size()) {
            // Returns null for a null list, a reversed range, a negative start or an end beyond
            // the list size. fromIdx equal to lastIdx passes this check and joins nothing.
            return null;
        }
        
        // lastIdx is exclusive, so the array holds lastIdx - fromIdx entries. For example, with
        // fromIdx 1 and lastIdx 4 on five orders whose pIds at 1, 2 and 3 are a, b and c, the
        // result is a,b,c.
        String[] pids = new String[lastIdx - fromIdx];
        for (int i = fromIdx; i < lastIdx; ++i) {
            pids[i - fromIdx] = orders.get(i).pId;
        }
        return TextUtils.join(",", pids);
    }

    @Override
    public BaseRes.Body getBody() {
        return body;
    }
}

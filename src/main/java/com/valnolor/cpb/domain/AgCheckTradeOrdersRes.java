/*
 * Holds the reply listing orders that can be settled: the body carries a checkResult status
 * inherited from CheckResultBody and a list of Order records. Order defines equality on dealType,
 * pId, orderId and orderNo alone, so its price, date and profit fields do not affect matching in
 * sets or maps.
 */
package com.valnolor.cpb.domain;

import com.valnolor.cpb.comm.BaseRes;

import java.io.Serializable;
import java.util.List;

/**
 * 查询可结算订单
 */
public class AgCheckTradeOrdersRes extends BaseRes {

    private static final long serialVersionUID = -4363892340716106725L;

    public Body body;

    public static class Body extends CheckResultBody {

        private static final long serialVersionUID = -3890177929836631071L;

        public List<Order> orders;
    }

    public static class Order implements Serializable {

        private static final long serialVersionUID = -3997841303610065934L;

        public String pId;

        public int dealType;

        public String orderId;

        public String orderNo;

        public String checkOutDate;

        public String checkOutProfitLoss;

        public String checkOutTypeDesc;

        public String offerorProfitLoss;

        public String userProfit;

        public String lossCompensate;

        public String buyPrice;

        public String sellPrice;

        /**
         * Two orders are equal when dealType and the three id strings match, and every other field
         * is ignored. pId, orderId and orderNo are expected to be non-null, because equals is
         * called on them directly.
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

            if (dealType == order.dealType && pId.equals(order.pId) && orderId.equals(order.orderId)
                    && orderNo.equals(order.orderNo)) {
                return true;
            }

            return false;
        }

        /**
         * Folds the same four fields that equals compares, using multiplier 31, so equal orders
         * get equal hashes.
         */
        @Override
        public int hashCode() {
            int result = pId.hashCode();
            result = 31 * result + orderId.hashCode();
            result = 31 * result + orderNo.hashCode();
            result = 31 * result + dealType;
            return result;
        }
    }

    @Override
    public BaseRes.Body getBody() {
        return body;
    }
}

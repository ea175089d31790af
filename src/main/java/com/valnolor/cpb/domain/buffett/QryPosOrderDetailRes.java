package com.valnolor.cpb.domain.buffett;

import com.cydarex.commonlib.NumberUtils;
import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;
import java.math.BigDecimal;

/**
 * 持仓订单详情
 */
public class QryPosOrderDetailRes extends BaseRes {

    private static final long serialVersionUID = 1L;

    public Body body;

    @Override
    public Body getBody() {
        return body;
    }

    public static class Body extends CheckResultBody {

        private static final long serialVersionUID = 1L;

        public String extOrderNo;

        public String symbol;

        public String symbolName;

        public String side;

        public String orderType;

        public String status;

        public String volume;

        public String openPrice;

        public String ask;

        public String bid;

        public String exchangeRate;

        public String contractSize;

        public String profitPlan;

        public int digits;

        public String sl;

        public String tp;

        public String crtTime;

        public String openTime;

        public String storage;

        public String taxes;

        public String commission;

        /** 是否设置了止损 */
        public boolean hasStopLoss() {
            return NumberUtils.parseDecimal(sl, BigDecimal.ZERO).signum() != 0;
        }

        /** 是否设置了止盈 */
        public boolean hasTakeProfit() {
            return NumberUtils.parseDecimal(tp, BigDecimal.ZERO).signum() != 0;
        }
    }
}

package com.valnolor.cpb.domain.buffett;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;

/**
 * 历史订单详情
 */
public class QryHisOrderDetailRes extends BaseRes {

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

        public String volume;

        public String openPrice;

        public String closePrice;

        public String profit;

        public String sl;

        public String tp;

        public String openTime;

        public String closeTime;
    }
}

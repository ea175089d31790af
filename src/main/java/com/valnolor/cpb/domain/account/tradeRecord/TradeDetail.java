package com.valnolor.cpb.domain.account.tradeRecord;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 交易账户流水
 */
public class TradeDetail extends BaseRes {

    private static final long serialVersionUID = 1L;

    public Body body;

    @Override
    public Body getBody() {
        return body;
    }

    public static class Body extends CheckResultBody {

        private static final long serialVersionUID = 1L;

        public ArrayList<Items> items;
    }

    public static class Items implements Serializable {

        private static final long serialVersionUID = 1L;

        public String txId;

        public String orderNo;

        public String businessId;

        public String orderType;

        public String payerName;

        public String payeeName;

        public String tradeOrderAmount;

        public String availableAmount;

        public String frozenAmount;

        public String totalBalance;

        public String succeededTime;

        public String currentStatus;
    }
}

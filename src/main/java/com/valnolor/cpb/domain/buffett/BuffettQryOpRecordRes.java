package com.valnolor.cpb.domain.buffett;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 交易流水
 */
public class BuffettQryOpRecordRes extends BaseRes {

    private static final long serialVersionUID = 1L;

    public Body body;

    @Override
    public Body getBody() {
        return body;
    }

    public static class Body extends CheckResultBody {

        private static final long serialVersionUID = 1L;

        public OwnInfo ownInfo;

        public ArrayList<OpRecord> opRecord;
    }

    public static class OwnInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        public String termId;

        public String headIcon;

        public String nickName;

        public String totalIncome;

        public double profitRatio;

        public double chlgTargetRatio;

        public double volumeLimit;

        public double volume;
    }

    public static class OpRecord implements Serializable {

        private static final long serialVersionUID = 1L;

        public String symbol;

        public String symbolName;

        public String side;

        public String opType;

        public String opTime;

        public String volume;

        public String price;

        public String profit;
    }
}

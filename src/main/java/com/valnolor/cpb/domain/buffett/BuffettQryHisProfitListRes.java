package com.valnolor.cpb.domain.buffett;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的挑战历史
 */
public class BuffettQryHisProfitListRes extends BaseRes {

    private static final long serialVersionUID = 1L;

    public Body body;

    @Override
    public Body getBody() {
        return body;
    }

    public static class Body extends CheckResultBody {

        private static final long serialVersionUID = 1L;

        public ArrayList<HisProfit> records;
    }

    public static class HisProfit implements Serializable {

        private static final long serialVersionUID = 1L;

        public String termId;

        public String beginDate;

        public String endDate;

        public String realIncome;

        public String profitRatio;

        public String volume;

        public String marginAmount;
    }
}

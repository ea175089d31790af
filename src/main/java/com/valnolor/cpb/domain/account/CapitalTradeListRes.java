package com.valnolor.cpb.domain.account;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 资金交易明细
 */
public class CapitalTradeListRes extends BaseRes {

    private static final long serialVersionUID = 1L;

    public Body body;

    @Override
    public Body getBody() {
        return body;
    }

    public static class Body extends CheckResultBody {

        private static final long serialVersionUID = 1L;

        public int pageNo;

        public ArrayList<Record> records;
    }

    public static class Record implements Serializable {

        private static final long serialVersionUID = 1L;

        public String summary;

        public String orderAmount;

        public String createdTime;

        public int marqueeMark;
    }
}

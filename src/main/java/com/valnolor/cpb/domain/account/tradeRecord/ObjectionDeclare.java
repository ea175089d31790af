package com.valnolor.cpb.domain.account.tradeRecord;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;
import java.io.Serializable;
import java.util.List;

/**
 * 异议申报列表
 */
public class ObjectionDeclare extends BaseRes {

    private static final long serialVersionUID = 1L;

    public Body body;

    @Override
    public Body getBody() {
        return body;
    }

    public static class Body extends CheckResultBody {

        private static final long serialVersionUID = 1L;

        public List<Dissents> dissents;
    }

    public static class Dissents implements Serializable {

        private static final long serialVersionUID = 1L;

        public String orderNo;

        public String orderId;

        public String orderType;

        public String type;

        public String price;

        public String reason;

        public String replyTime;

        public String comment;

        public String status;
    }
}

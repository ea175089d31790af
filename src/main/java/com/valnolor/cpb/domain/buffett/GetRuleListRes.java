package com.valnolor.cpb.domain.buffett;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 挑战规则
 */
public class GetRuleListRes extends BaseRes {

    private static final long serialVersionUID = 1L;

    public Body body;

    @Override
    public Body getBody() {
        return body;
    }

    public static class Body extends CheckResultBody {

        private static final long serialVersionUID = 1L;

        public ArrayList<Records> records;
    }

    public static class Records implements Serializable {

        private static final long serialVersionUID = 1L;

        public String ruleId;

        public String margin;
    }
}

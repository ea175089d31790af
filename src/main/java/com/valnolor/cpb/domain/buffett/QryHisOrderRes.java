package com.valnolor.cpb.domain.buffett;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;

import java.util.List;

/**
 * 历史订单
 */
public class QryHisOrderRes extends BaseRes {

    private static final long serialVersionUID = 1L;

    public Body body;

    @Override
    public Body getBody() {
        return body;
    }

    public static class Body extends CheckResultBody {

        private static final long serialVersionUID = 1L;

        public List<FxOrder> orders;
    }
}

/*
 * Holds the reply to creating a trade order: a checkResult status, a list of PrtclsList.Prtcls
 * entries, a list of integer pId values and a url string. getBody returns the body field as
 * BaseRes.Body.
 */
package com.valnolor.cpb.domain;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.transaction.PrtclsList;

import java.util.List;

/**
 *  创建交易订单
 *
 */
public class AgCreateRes extends BaseRes {

    private static final long serialVersionUID = 7371776364559645934L;

    public Body body;

    public static class Body extends CheckResultBody {

        private static final long serialVersionUID = 5805607293889882131L;

        public List<PrtclsList.Prtcls> prtcls;

        public List<Integer> pId;

        public String url;


    }

    @Override
    public BaseRes.Body getBody() {
        return body;
    }
}

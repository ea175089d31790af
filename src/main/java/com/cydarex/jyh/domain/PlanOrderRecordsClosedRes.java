/*
 * Server response carrying a page of closed plan orders as FxOrder records, together with a
 * totalSize that is kept as a string.
 */
package com.cydarex.jyh.domain;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.buffett.FxOrder;

import java.util.List;

public class PlanOrderRecordsClosedRes extends BaseRes {

    public BaseRes.Body getResponseBody() {
        return getBody();
    }

    public Body getBody() {
        return body;
    }

    public Body body;

    private static final long serialVersionUID = 1159792639950200941L;

    public static class Body extends BaseRes.Body{
        private static final long serialVersionUID = 5195177745990238691L;
        public List<FxOrder> records;
        /**
         * This field is a String, so callers must parse it before doing any arithmetic with it.
         */
        public String totalSize;
    }
}

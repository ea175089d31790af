/*
 * Holds the reply to a sell request, whose body carries pId and a resultCode string. The body
 * extends BaseRes.Body directly, so the isSuccess check from CheckResultBody is not available
 * here.
 */
package com.valnolor.cpb.domain;

import com.valnolor.cpb.comm.BaseRes;

/**
 * 卖出方法
 *
 */
public class AgSellRes extends BaseRes {

    private static final long serialVersionUID = 1861837491772161546L;

    public Body body;

    public static class Body extends BaseRes.Body {

        private static final long serialVersionUID = -7370259676972323698L;

        public String pId;

        public String resultCode;

    }

    @Override
    public BaseRes.Body getBody() {
        return body;
    }
}

/*
 * Response type whose Body carries a single string result. getBody returns that Body typed as
 * BaseRes.Body, like the other response types.
 */
package com.valnolor.cpb.transaction.stock.page.mode;

import com.valnolor.cpb.comm.BaseRes;

public class ConfRiskRes extends BaseRes {

    public static class Body extends BaseRes.Body {
        private static final long serialVersionUID = 9195828434449550784L;

        public String result;
    }

    private static final long serialVersionUID = -4855073339620703824L;

    public Body body;

    @Override
    public BaseRes.Body getBody() {
        return body;
    }

}

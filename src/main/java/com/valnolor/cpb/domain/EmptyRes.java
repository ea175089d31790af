/*
 * Reply with no business fields. Its body only inherits checkResult from CheckResultBody, so that
 * status is the entire content.
 */
package com.valnolor.cpb.domain;

import com.valnolor.cpb.comm.BaseRes;

/**
 * 无业务字段的返回
 *
 */
public class EmptyRes extends BaseRes {

    private static final long serialVersionUID = -810307981790722507L;

    public Body body;

    public static class Body extends CheckResultBody {

        private static final long serialVersionUID = -5083030974681480112L;

    }

    @Override
    public BaseRes.Body getBody() {
        return body;
    }
}

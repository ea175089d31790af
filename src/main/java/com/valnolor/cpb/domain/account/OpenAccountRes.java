/*
 * Holds the reply to opening an account: a checkResult status plus jyhUid, memberId, mobile and
 * url strings, and an IdentityCardBindInfo object. getBody returns the body field as BaseRes.Body.
 */
package com.valnolor.cpb.domain.account;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;

/**
 * 开通账户
 *
 */
public class OpenAccountRes extends BaseRes {

    private static final long serialVersionUID = 5123327385985316176L;

    public Body body;

    public static class Body extends CheckResultBody {
        private static final long serialVersionUID = 6624515837926749315L;

        public String jyhUid;

        public String memberId;

        public String mobile;

        public String url;
        
        public IdentityCardBindInfo identityCardBindInfo;
    }

    @Override
    public BaseRes.Body getBody() {
        return body;
    }
}

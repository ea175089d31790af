/*
 * Holds the reply to submitting real-name verification: a checkResult status, an isVerified flag
 * kept as a string, and the submitted name and identity card number.
 */
package com.valnolor.cpb.domain.account;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;

public class AddRealNameVerifyInfoRes extends BaseRes {

    private static final long serialVersionUID = 8041058354939256293L;

    public Body body;

    public static class Body extends CheckResultBody {
        private static final long serialVersionUID = 7286083818711598752L;

        public String isVerified;

        public String realName; // 姓名
        public String identityCard;// 身份证号
    }

    @Override
    public BaseRes.Body getBody() {
        return body;
    }
}

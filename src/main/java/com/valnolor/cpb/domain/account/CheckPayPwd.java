/*
 * Reply to a pay-password check. The body holds only the inherited checkResult, whose isSuccess is
 * true when errorCode is "1".
 */
package com.valnolor.cpb.domain.account;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;

/**
 * 校验支付密码
 *
 */
public class CheckPayPwd extends BaseRes {

    private static final long serialVersionUID = -2846679618614172107L;

    public Body body;

    public static class Body extends CheckResultBody {

        private static final long serialVersionUID = -6414073795578629135L;

    }

    @Override
    public BaseRes.Body getBody() {
        return body;
    }
}

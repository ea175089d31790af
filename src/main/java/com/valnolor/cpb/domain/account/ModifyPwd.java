/*
 * Reply to changing the pay password. The body adds no fields, so the inherited checkResult, with
 * its errorCode and errorMsg, is the whole result.
 */
package com.valnolor.cpb.domain.account;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;

/**
 * 修改支付密码
 *
 */
public class ModifyPwd extends BaseRes {

    private static final long serialVersionUID = -6075162288096704038L;

    public Body body;

    public static class Body extends CheckResultBody {
        private static final long serialVersionUID = -580435020448327256L;

    }

    @Override
    public BaseRes.Body getBody() {
        return body;
    }
}

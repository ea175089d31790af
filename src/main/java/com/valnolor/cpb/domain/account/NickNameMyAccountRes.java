/*
 * Reply to setting the account nickname. The body adds nothing to the inherited checkResult, so
 * errorCode and errorMsg are all it returns.
 */
package com.valnolor.cpb.domain.account;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;

/**
 * 我的账户->昵称设置
 *
 */
public class NickNameMyAccountRes extends BaseRes {

    private static final long serialVersionUID = -2627614656326558059L;

    public Body body;

    public static class Body extends CheckResultBody {
        private static final long serialVersionUID = -7242851301188822826L;

    }

    @Override
    public BaseRes.Body getBody() {
        return body;
    }
}

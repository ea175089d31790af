/*
 * Reply to binding a third-party payment account. The body adds nothing to the inherited
 * checkResult, so that status is all it carries.
 */
package com.valnolor.cpb.domain.account;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;

/**
 * 绑定第三方支付
 *
 */
public class BindThirdPartyRes extends BaseRes {

    private static final long serialVersionUID = 4444735875169451218L;

    public Body body;

    public static class Body extends CheckResultBody {

        private static final long serialVersionUID = 842996904842069924L;

    }

    @Override
    public BaseRes.Body getBody() {
        return body;
    }
}

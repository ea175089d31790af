/*
 * Holds the reply to binding a mobile number: a checkResult status plus memberId, jyhUid and
 * mobile strings. getBody returns the body field as BaseRes.Body.
 */
package com.valnolor.cpb.domain.account;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;

import java.io.Serializable;

/**
 * 绑定手机
 *
 */
public class BindMobileRes extends BaseRes implements Serializable{

    private static final long serialVersionUID = 2467806362210719617L;
    
    public Body body;
    
    public static class Body extends CheckResultBody {

        private static final long serialVersionUID = -7165010579023398684L;

        public String memberId;

        public String jyhUid;

        public String mobile;

    }

    @Override
    public BaseRes.Body getBody() {
        return body;
    }
    
}

/*
 * Reply to checking whether an account is valid. Besides checkResult, the body carries a
 * setPayPwdUrl string, which is the only field it adds.
 */
package com.valnolor.cpb.domain.account;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;

/**
 * 校验账户是否有效
 *
 */
public class GetIsVaildAccoutRes extends BaseRes {
    
    private static final long serialVersionUID = 6835445654969802509L;
    
    public Body body;
    
    public static class Body extends CheckResultBody {

        private static final long serialVersionUID = 7101348898235548747L;

        public String setPayPwdUrl;
    }

    @Override
    public BaseRes.Body getBody() {
        return body;
    }
    
}

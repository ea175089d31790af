/*
 * Holds the deposit prompt reply: a checkResult status, an isSvpOpened flag kept as a string, the
 * cpbAviBalance and svpAviBalance strings, and a maxLimitNote text. getBody returns the body field
 * as BaseRes.Body.
 */
package com.valnolor.cpb.domain.account;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;

import java.io.Serializable;

/**
 * 充值
 *
 */
public class DepositPromptRes extends BaseRes implements Serializable {

    private static final long serialVersionUID = 4444735875169451218L;

    public Body body;

    public static class Body extends CheckResultBody {

        private static final long serialVersionUID = 842996904842069924L;

        public String isSvpOpened;

        public String cpbAviBalance;
        
        public String svpAviBalance; 
        
        public String maxLimitNote;

    }

    @Override
    public BaseRes.Body getBody() {
        return body;
    }
}

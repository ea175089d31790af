/*
 * Base for reply bodies that carry a checkResult status object holding an error code and message.
 */
package com.valnolor.cpb.domain;

import com.valnolor.cpb.comm.BaseRes;

import java.io.Serializable;

public abstract class CheckResultBody extends BaseRes.Body {

    private static final long serialVersionUID = -4307369039946633927L;

    public CheckResult checkResult;

    public static class CheckResult implements Serializable {
        
        private static final long serialVersionUID = -5563549706362631947L;

        public String errorCode;

        public String errorMsg;


        /**
         * Succeeds only when errorCode is exactly the string "1". A null code or any other code,
         * such as "2", gives false.
         */
        public boolean isSuccess() {
            return "1".equals(errorCode);
        }
    }

}

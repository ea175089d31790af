/*
 * Server response whose body combines the CheckResultBody fields with a setPayPwdUrl string, with
 * getBody returning that body under the base type.
 */
package com.cydarex.jyh.domain;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;

public class CpbToSvpRes extends BaseRes {
    @Override
    public BaseRes.Body getBody() {
        return body;
    }
    public Body body;

    private static final long serialVersionUID = 3560503781272854114L;

    public static class Body extends CheckResultBody{
        private static final long serialVersionUID = 6718657146281748018L;
        /**
         * Holds a URL string taken as-is from the response.
         */
        public String setPayPwdUrl;
    }
}

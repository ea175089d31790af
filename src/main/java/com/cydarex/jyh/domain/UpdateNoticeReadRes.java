/*
 * Server response returned after marking a notice as read, whose body adds the remaining unread
 * count to the CheckResultBody fields.
 */
package com.cydarex.jyh.domain;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;

public class UpdateNoticeReadRes extends BaseRes {

    public BaseRes.Body getResponseBody() {
        return getBody();
    }

    public Body getBody() {
        return body;
    }

    public Body body;

    private static final long serialVersionUID = 2663894531497306553L;

    public static class Body extends CheckResultBody{
        private static final long serialVersionUID = -4320851033217638057L;
        public int unReadCount;
    }
}

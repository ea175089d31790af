/*
 * Server response that carries one notice record, with getResponseBody delegating to getBody,
 * which returns the public body field typed as this class's own Body.
 */
package com.cydarex.jyh.domain;

import com.valnolor.cpb.comm.BaseRes;

import java.io.Serializable;

public class LoadNoticeRes extends BaseRes {

    public BaseRes.Body getResponseBody() {
        return getBody();
    }

    public Body getBody() {
        return body;
    }

    public Body body;

    private static final long serialVersionUID = -5960070493008303447L;

    /**
     * Serializable so a record can travel along with the response, and noticeId here is a long.
     */
    public static class NoticeRecord implements Serializable {
        private static final long serialVersionUID = -2604927795695577111L;
        public long noticeId;
        public String noticeContent;
    }

    public static class Body extends BaseRes.Body {
        private static final long serialVersionUID = -5103582786787968427L;
        public NoticeRecord record;
    }
}

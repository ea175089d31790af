/*
 * Holds the list of protocols. The body keeps an ArrayList of Protocols, each with id, number,
 * version, name and URL strings, an isSign flag kept as a string and a signTime string. The body
 * extends BaseRes.Body directly, so it carries no checkResult.
 */
package com.valnolor.cpb.domain.account;

import com.valnolor.cpb.comm.BaseRes;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 协议的列表
 *
 */
public class GetProList extends BaseRes {

    private static final long serialVersionUID = 597669789049530844L;

    public Body body;

    public static class Body extends BaseRes.Body {

        private static final long serialVersionUID = 6272986876883573455L;

        public ArrayList<Protocols> protocols;

    }

    public static class Protocols implements Serializable {
        
        private static final long serialVersionUID = 174139571805738879L;
        
        public String protId;

        public String protNo;

        public String protVersion;

        public String protName;

        public String protUrl;

        public String isSign;

        public String signTime;
    }

    @Override
    public BaseRes.Body getBody() {
        return body;
    }

}

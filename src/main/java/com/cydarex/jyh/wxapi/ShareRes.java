package com.cydarex.jyh.wxapi;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;
import java.io.Serializable;

/**
 * 分享内容
 */
public class ShareRes extends BaseRes {

    private static final long serialVersionUID = 1L;

    public Body body;

    @Override
    public Body getBody() {
        return body;
    }

    public static class Body extends CheckResultBody {

        private static final long serialVersionUID = 1L;

        public Share sinaWb;

        public Share weChat;

        public Share moments;

        public Share qqIm;

        public Share qqZone;

        public Share contacts;
    }

    public static class Share implements Serializable {

        private static final long serialVersionUID = 1L;

        public String shareUrl;

        public String shareIcon;

        public String shareTitle;

        public String shareContent;
    }
}

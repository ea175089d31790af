/*
 * Holds the my-messages reply: a checkResult status plus an ArrayList of MessageDetails records.
 * Each record mixes int ids, long gmtCreate, gmtLastmodified and extension3Integer values, and
 * string text, status and formatted-time fields. MessageDetails overrides toString but not equals
 * or hashCode, so two records with the same id still compare by identity.
 */
package com.valnolor.cpb.domain.account;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的消息
 *
 */
public class MyMessageRes extends BaseRes {

    private static final long serialVersionUID = 7303452288252150289L;

    public Body body;

    public static class Body extends CheckResultBody {

        private static final long serialVersionUID = 2999798006309630221L;

        public ArrayList<MessageDetails> records;

    }

    public static class MessageDetails implements Serializable {

        private static final long serialVersionUID = -5706712191277109072L;

        public int id;

        public int siteId;

        public int containerId;

        public long gmtCreate;

        public long gmtLastmodified;

        public String title;

        public String content;

        public String status;

        public String noticeLevel;

        public String sendType;

        public String platformType;

        public String operateStatus;

        public String platformSubType;

        public String contentSummary;

        public String extension;

        public String extension2Text;

        public long extension3Integer;

        public String gmtCreateFormat;

        public String gmtmodifiedFormat;

        /**
         * Builds a dump of every field in declaration order, with numbers printed bare and strings
         * wrapped in single quotes. A null string therefore prints as title='null', and a message
         * holding id 7 begins MessageDetails{id=7.
         */
        @Override
        public String toString() {
            return "MessageDetails{" + "id=" + id + ", siteId=" + siteId + ", containerId=" + containerId + ", gmtCreate="
                    + gmtCreate + ", gmtLastmodified=" + gmtLastmodified + ", title='" + title + '\'' + ", content='" + content
                    + '\'' + ", status='" + status + '\'' + ", noticeLevel='" + noticeLevel + '\'' + ", sendType='" + sendType
                    + '\'' + ", platformType='" + platformType + '\'' + ", operateStatus='" + operateStatus + '\''
                    + ", platformSubType='" + platformSubType + '\'' + ", contentSummary='" + contentSummary + '\''
                    + ", extension='" + extension + '\'' + ", extension2Text='" + extension2Text + '\''
                    + ", extension3Integer=" + extension3Integer + ", gmtCreateFormat='" + gmtCreateFormat + '\''
                    + ", gmtmodifiedFormat='" + gmtmodifiedFormat + '\'' + '}';
        }
    }

    @Override
    public BaseRes.Body getBody() {
        return body;
    }
}

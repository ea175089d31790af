/*
 * Describes the search response: body wraps a searchResult holding lists of Manager and Plan
 * entries, each a Serializable holder of public fields. getResBody exposes that body through the
 * BaseRes.Body type. Plan.getStatusText turns the planStatus code into a display label and falls
 * back to the raw code.
 */
package com.cydarex.jyh.ui.home.search.model;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;

import java.io.Serializable;
import java.util.List;

public class FirmSearchRes extends BaseRes {
    /**
     * Sample response JSON whose body.searchResult has two managers and three plans, with keys
     * that match the fields of SearchResult, Manager and Plan.
     */
    public static String Moker = "{\"head\":{\"code\":\"100\",\"msg\":\"OK\",\"paramErrList\":null,\"serverTime\":\"1459217471961\"},\"body\":{\"searchResult\":{\"managers\":[{\"jyhUid\":\"1015112700000010\",\"nickname\":\"\u93b5\u5b2b\u6e80\u704f\u60e7\u5f7f7856\",\"planShortName\":\"Ranran\",\"planSuccessRate\":\"100\"},{\"jyhUid\":\"1016070100000002\",\"nickname\":\"\u93b5\u5b2b\u6e80\u704f\u60e7\u5f7f3378\",\"planShortName\":\"vALVEWW\",\"planSuccessRate\":\"0\"}],\"plans\":[{\"jyhUid\":\"1015112700000010\",\"planId\":\"1016051300000002\",\"planName\":\"RanranAa\",\"planShortName\":\"Ranran\",\"planStatus\":\"END\",\"tradeBeginTime\":\"1463105232000\",\"tradeEndTime\":\"1463767200000\"},{\"jyhUid\":\"1016070100000002\",\"planId\":\"1016070400000001\",\"planName\":\"vALVEWW1\",\"planShortName\":\"vALVEWW\",\"planStatus\":\"END\",\"tradeBeginTime\":\"1467598330000\",\"tradeEndTime\":\"1468000800000\"},{\"jyhUid\":\"1016070100000002\",\"planId\":\"1016080100000002\",\"planName\":\"vALVEWWHadf\",\"planShortName\":\"vALVEWW\",\"planStatus\":\"SETTELING\",\"tradeBeginTime\":\"1470022642000\",\"tradeEndTime\":\"1470420000000\"}]}}}";


    public Body body;

    /**
     * Returns the same object as getBody, typed as the base response body.
     */
    public BaseRes.Body getResBody() {
        return getBody();
    }

    public Body getBody() {
        return body;
    }

    public static class Body extends CheckResultBody {

        public SearchResult searchResult;

        public static class SearchResult implements Serializable {
            public List<Manager> managers;
            public List<Plan> plans;
        }
    }

    public static class Plan implements Serializable {
        public String jyhUid;
        public String planId;
        public String planName;
        public String planShortName;
        public String planStatus;
        public long tradeBeginTime;
        public long tradeEndTime;

        public String getStatusText() {
            // A switch on a null String throws NullPointerException, so a missing status returns
            // null first.
            if (planStatus == null) {
                return null;
            }
            // The sample's SETTELING and END statuses take the labelled branches here.
            switch (planStatus) {
                case "RAISE":
                    return "立即加入";
                case "DEPOSITING":
                    return "待入金";
                case "PRC":
                    return "运行中";
                case "SETTELING":
                    return "清算中";
                case "END":
                    return "已结束";
                case "FAIL":
                    return "失败";
                default:
                    // Any unlisted code, such as PAUSED, comes back unchanged rather than as null.
                    return planStatus;
            }
        }
    }

    public static class Manager implements Serializable {
        public String jyhUid;
        public String nickname;
        public String planShortName;
        public String planSuccessRate;
    }
}

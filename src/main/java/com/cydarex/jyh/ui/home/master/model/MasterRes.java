/*
 * Models the ranking response as a Body holding a sort case and a list of RankInfo entries. Each
 * entry carries an optional list of name and value pairs of plan data.
 */
package com.cydarex.jyh.ui.home.master.model;

import android.text.TextUtils;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;

import java.io.Serializable;
import java.util.List;

/**
 * Response for the master ranking list. getBody returns null whenever body is null.
 */
public class MasterRes extends BaseRes {
    public Body body;

    /**
     * Returns the same object as getBody, typed as the base response body.
     */
    public BaseRes.Body getBaseBody() {
        return getBody();
    }

    public Body getBody() {
        return body;
    }


    public static class Body extends CheckResultBody{
        public String sortCase;
        public List<RankInfo> rankInfo;
    }


    public static class RankInfo implements Serializable {
        public int rankNo;
        public String cardType;
        public String bannerUrl;
        public String planShortName;
        public String jyhUid;
        public String mngrSignature;
        public String loadCase;
        public List<PlanData> planDatas;

        public boolean isBanner() {
            // Null-safe: a null cardType counts as not a banner.
            return TextUtils.equals("banner", cardType);
        }
    }

    public static class PlanData implements Serializable {
        public String dataValue;
        public String dataName;
    }
}

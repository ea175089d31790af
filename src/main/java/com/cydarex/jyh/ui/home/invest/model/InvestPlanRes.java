/*
 * Response model for the investment plan list. The body carries the plans and a query type,
 * extends CheckResultBody, and is exposed to the BaseRes contract through getBody. Each InvestPlan
 * is Serializable, and InvestmentFragment reads its loadCase as the cursor for the next page.
 */
package com.cydarex.jyh.ui.home.invest.model;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;

import java.io.Serializable;
import java.util.List;

public class InvestPlanRes extends BaseRes {

    public Body body;

    @Override
    public BaseRes.Body getBody() {
        return body;
    }

    public static class Body extends CheckResultBody {

        public List<InvestPlan> investPlans;
        public String queryType;

    }

    public static class InvestPlan implements Serializable {
        public String jyhUid;
        public String planName;
        public String planId;
        public int runDays;
        public long tradeEndTime;
        public String planShortName;
        public String investmentAmount;
        public int totalDays;
        public int remainingDays;
        public String planStatus;
        public String netValue;
        public String profitRatio;
        public String loadCase;

    }
}

package com.cydarex.jyh.api;

import com.cydarex.jyh.callback.ResultCallback;
import com.cydarex.jyh.common.api.ApiCallback;
import com.valnolor.biz.ApiRequests;
import com.valnolor.cpb.comm.Head;
import com.valnolor.cpb.domain.CheckResultBody;
import com.valnolor.cpb.domain.incubator.IncuPlanChartRes;

import java.util.List;

/**
 * Plan requests that hand the caller the records instead of the response.
 */
public class IncubatorRequests {

    /**
     * The plan's chart records; null when the response has none or the request failed.
     */
    public static void getPlanChart(String planId, final ResultCallback<List<IncuPlanChartRes.Record>> callback) {
        ApiRequests.getPlanChart(new ApiCallback<IncuPlanChartRes>() {
            @Override
            public void ok(IncuPlanChartRes result) {
                callback.ok(result.body == null ? null : result.body.records);
            }

            @Override
            public boolean onHeadError(Head head, IncuPlanChartRes response) {
                callback.onError(null);
                return super.onHeadError(head, response);
            }

            @Override
            public boolean onCheckFailed(CheckResultBody.CheckResult checkResult, IncuPlanChartRes response) {
                callback.onError(null);
                return super.onCheckFailed(checkResult, response);
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                callback.onError(null);
            }
        }, planId);
    }
}

package com.valnolor.cpb.incubator.challenge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.cpb.customview.CIncuOpInfoView;
import com.valnolor.cpb.domain.ProductQuery;
import com.valnolor.cpb.domain.incubator.IncuPrjUnclosedRes;
import com.valnolor.cpb.domain.incubator.ProjectRecord;
import com.valnolor.cpb.navigation.NavPanelFragment;
import com.cydarex.jyh.R;

/**
 * 外汇操盘的播报栏目：当前运行项目的平仓记录
 */
public class IncubatorChallengeFragment extends NavPanelFragment {

    private CIncuOpInfoView tradeList;
    private View noProjectHint;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.incubator_challenge_fragment, container, false);
        tradeList = (CIncuOpInfoView) view.findViewById(R.id.view_trade_list);
        noProjectHint = view.findViewById(R.id.no_project_hint);
        return view;
    }

    @Override
    public void onEnter() {
        ApiRequests.getUnclosedPlans(new NetworkCallback<IncuPrjUnclosedRes>(this) {
            @Override
            public void ok(IncuPrjUnclosedRes res) {
                ProjectRecord project = res.body == null ? null : res.body.findActiveProject();
                noProjectHint.setVisibility(project == null ? View.VISIBLE : View.GONE);
                if (project != null) {
                    tradeList.loadTradeHistory(new ProductQuery(IncubatorChallengeFragment.this,
                                    project.planId, project.jyhUid, null, "100010"),
                            CIncuOpInfoView.ItemLimit.None, null, 10, true);
                }
            }
        });
    }
}

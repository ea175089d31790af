/*
 * Shows the challenge ranking screen: the user's own volume and profit progress above a
 * pull-to-refresh list of ranks. onEnter reads the term id from the session, then loadRanks calls
 * ApiRequests.getClgInfo. Its callback merges the returned ranks into the ranks field, passes them
 * to the adapter and fills the header views. Refresh resets pageIndex to 0, so the next response
 * replaces the list instead of extending it. Tapping the header area opens the user's own
 * challenge history.
 */
package com.valnolor.cpb.buffett.challenge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.log.Logger;
import com.valnolor.comm.util.TextFormatter;
import com.valnolor.cpb.account.UserSession;
import com.valnolor.cpb.binding.UiHelper;
import com.valnolor.cpb.comm.CircleImageView;
import com.valnolor.cpb.comm.ProgressBarCenter;
import com.valnolor.cpb.customview.CRecyclerView;
import com.valnolor.cpb.domain.buffett.BuffettQryRanksRes;
import com.valnolor.cpb.navigation.NavPanelFragment;
import com.valnolor.cpb.navigation.NavResponseCallback;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.jyh.R;

import java.util.ArrayList;

public class BuffettChallengeFragment extends NavPanelFragment {
    private Activity activity;
    private RelativeLayout challengeLayout;
    private CRecyclerView recyclerView;
    private BuffettChallengeAdapter adapter;
    private TextView  nickNameView;
    private TextView totalIncomeView;
    private TextView targetLimitView;
    private TextView volumeLimitView;
    private ProgressBarCenter volumeProgress;
    private ProgressBarCenter targetProgress;
    private CircleImageView headImage;
    private ArrayList<BuffettQryRanksRes.Rank> ranks;
    private int pageIndex;
    private String termId;
    private String rankTypeVolume;
    private String rankTypeProfit;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run before bindListeners, which attaches listeners to the views it looks
        // up.
        View view = inflater.inflate(R.layout.buffett_challenge_fragment, container, false);
        initViews(view);
        bindListeners(  );
        return view;
    }

    private void initViews( View view ) {
        // The host activity serves as the adapter's context and starts the history screen.
        activity=getHostActivity();
        challengeLayout=(RelativeLayout)view.findViewById(R.id.challenge_id);
        recyclerView=(CRecyclerView)view.findViewById(R.id.listid);
        adapter=new BuffettChallengeAdapter(activity);
        recyclerView.setAdapter(adapter);
        nickNameView=(TextView)view.findViewById(R.id.text_nickName);
        totalIncomeView=(TextView)view.findViewById(R.id.totalIncome);
        targetLimitView=(TextView)view.findViewById(R.id.targetLimit);
        volumeLimitView=(TextView)view.findViewById(R.id.volumeLimit);
        volumeProgress=(ProgressBarCenter)view.findViewById(R.id.volume_progress);
        targetProgress=(ProgressBarCenter)view.findViewById(R.id.target_progress);
        headImage=(CircleImageView)view.findViewById(R.id.headImage);
        headImage.setCircleRadiu(-1);
        UiHelper.loadImage(headImage, R.drawable.ichallenge_mage, null);
    }

    private void bindListeners() {
        challengeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                UmengAnalytics.onEvent(getContext(), GAEvents.JYH_CHALLENGE_CHALLENGE_ME.eventId);
                Intent intent= new Intent(activity,BuffettChallengeMyHistoryActivity.class);
                activity.startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        recyclerView.setOnRefreshListener(new CRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 0 makes the callback clear the current ranks before adding the new ones.
                // The request reuses the fields that loadUserInfo set in onEnter.
                pageIndex = 0;
                loadRanks(termId, rankTypeVolume, rankTypeProfit, null);
            }
        });
    }

    private void loadUserInfo(){
        UserSession.SessionPrefs prefs = UserSession.getSession() ;
        // Without a session the term id is an empty string; the two rank type codes are fixed.
        termId=(prefs!=null)? prefs.extAccNo.get():"";
        rankTypeVolume="100010";
        rankTypeProfit="100001";
    }

    @Override
    public void onLeave() {
        Logger.log("AUP", "release", this);
    }

    @Override
    public void onEnter() {
        UmengAnalytics.onEvent(getContext(), GAEvents.JYH_CHALLENGE_CHALLENGE.eventId);
        Logger.log("AUP", this, getHostActivity());
        // The progress shown here is dismissed by finishLoading on both success and error.
        showProgress("");
        loadUserInfo();
        loadRanks(termId, rankTypeVolume, rankTypeProfit, null);
    }

    private void loadRanks(String termId, String rankTypeVolume, String rankTypeProfit, String jyhUid) {
        ApiRequests.getClgInfo(new NavResponseCallback<BuffettQryRanksRes>(this) {
            @Override
            public void ok(BuffettQryRanksRes response) {
                finishLoading();
                // On page 0 the existing list is emptied, so the next check adopts the response
                // list itself as ranks. On a later page the new ranks are appended to the existing
                // list.
                if(pageIndex == 0) {

                    if(ranks != null) {
                        ranks.clear();
                    }
                }
                if(ranks == null || ranks.size() == 0) {
                    ranks = response.body.ranks;
                } else {
                    for(BuffettQryRanksRes.Rank rank : response.body.ranks) {
                        ranks.add(rank);
                    }
                }
                // The adapter's term id comes from the response, not from the session value sent
                // in the request.
                String termId=response.body.ownInfo.termId;
                adapter.setTermId(termId);
                adapter.setRanks(ranks);
                UiHelper.loadImage(headImage, R.drawable.user_head_default, response.body.ownInfo.headIcon);
                nickNameView.setText(TextFormatter.toStringOrEmpty(response.body.ownInfo.nickName));
                totalIncomeView.setText(TextFormatter.toStringOrEmpty(response.body.ownInfo.totalIncome));
                volumeLimitView.setText(TextFormatter.toStringOrEmpty((response.body.ownInfo.volumeLimit + "")) + "手");
                // The bars work in hundredths: volumeLimit 10.5 and volume 3.25 give max 1050 and
                // progress 325. The cast truncates, and a negative volume shows 0 progress while
                // the label keeps the raw value.
                int volumeMax = (int) (response.body.ownInfo.volumeLimit * 100);
                int volume =(int)(response.body.ownInfo.volume*100);
                if(volume < 0 ) {
                    volume = 0;
                }
                volumeProgress.setText(response.body.ownInfo.volume+"手");
                volumeProgress.setMax(volumeMax);
                volumeProgress.setProgress(volume);
                // The profit bar uses the same scale: profitRatio 12.5 and a target of 20 give
                // progress 1250 of max 2000. A loss fills nothing, but its label still shows the
                // negative percent.
                int profitRatio =(int)(response.body.ownInfo.profitRatio*100);
                int chlgTargetRatio = (int) (response.body.ownInfo.chlgTargetRatio * 100);
                if(profitRatio < 0 ) {
                    profitRatio=0;
                }
                targetProgress.setText(response.body.ownInfo.profitRatio + "%");
                targetLimitView.setText(response.body.ownInfo.chlgTargetRatio +"%");
                targetProgress.setMax(chlgTargetRatio);
                targetProgress.setProgress(profitRatio);
                // Ends the pull-to-refresh state on success. The error path ends it in
                // onError.
                recyclerView.stopRefresh();

            }

            @Override
            public void onError(Exception ex) {
                // Both loading indicators are stopped before the base callback handles the error.
                finishLoading();
                recyclerView.stopRefresh();
                super.onError(ex);
            }
        }, termId, rankTypeVolume, rankTypeProfit, jyhUid);
    }
    /**
     * Hides the page progress and ends any load-more state; each caller stops the refresh
     * separately.
     */
    private void finishLoading() {
        dismissProgress("");
        recyclerView.stopLoadMore();
    }

}

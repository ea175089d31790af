/*
 * Shows the incubator currency list and, for a logged-in user without a plan, an animated guide
 * image. `onEnter` resets `brokerId`, queries plan info and loads quotes at once, then every 5 s
 * through a reused `RepeatingTimer`. `onLeave` stops that timer and increments
 * `planCheckGeneration`, which cancels pending plan-query retries. Quote responses go into
 * `adapter.updateQuotes` followed by `listView.notifyDataChanged`, and pull-to-refresh calls the
 * same `loadQuotes`. `retryCount` limits how often failure toasts appear.
 */
package com.valnolor.cpb.incubator.book;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.log.Logger;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.cpb.account.AccoUtils;
import com.valnolor.cpb.account.UserSession;
import com.valnolor.cpb.comm.Head;
import com.valnolor.cpb.customview.CRecyclerView;
import com.valnolor.cpb.domain.CheckResultBody;
import com.valnolor.cpb.domain.buffett.QrySymbolsRes;
import com.valnolor.cpb.domain.incubator.IncuGetCrtPlanInfoRes;
import com.valnolor.cpb.navigation.NavPanelFragment;
import com.valnolor.cpb.navigation.NavResponseCallback;
import com.valnolor.cpb.transaction.gold.order.RepeatingTimer;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.commonlib.ThreadUtils;
import com.cydarex.commonlib.ToastUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.manager.LoginManager;

/***
 * <p><strong>外汇操盘货币列表</strong></p>
 *
 */
public class IncubatorBookFragment extends NavPanelFragment implements View.OnClickListener {

    private View rootView;
    private CRecyclerView listView;
    private IncubatorBookAdapter adapter;
    private RepeatingTimer timer;
    /**
     * The adapter reads this when building the order intent; it is reset to the same value on each
     * `onEnter`, before the first load.
     */
    public String brokerId;

    /**
     * 新手引导图
     */
    private ImageView guideImage;
    /**
     * Incremented on each leave; plan-query callbacks capture the value at start and retry only
     * while it is unchanged.
     */
    private int planCheckGeneration;

    /**
     * Counts down on header and check failures; only the step that reaches 0 shows a toast.
     * Example: five failures go 4, 3, 2, 1, 0 and toast once, then later failures go negative
     * without toasts until `onEnter` resets it.
     */
    private int retryCount = 5;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.incubator_book_fragment, container, false);
        initViews();
        return rootView;
    }

    /**
     * Must run after `rootView` is inflated; the adapter holds this fragment to reach `brokerId`
     * and the activity.
     */
    private void initViews() {
        FragmentActivity activity = getActivity();
        listView = (CRecyclerView) rootView.findViewById(R.id.listid);
        guideImage = (ImageView) rootView.findViewById(R.id.iv_guide);
        guideImage.setOnClickListener(this);
        adapter = new IncubatorBookAdapter(activity, this);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new CRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadQuotes();
            }
        });
    }

    @Override
    public void onLeave() {
        RepeatingTimer.applyRunning(timer, false);
        // Any plan-query retry scheduled before this point sees a changed generation and stops.
        planCheckGeneration++;
        Logger.log("AUP", "release", this);
    }

    @Override
    public void onEnter() {
        UmengAnalytics.onEvent(getActivity(), GAEvents.JYH_FOREX_BUY.eventId);
        // 初始状态
        brokerId = "100010";
        // Dismissed by `finishLoading` when quotes arrive or the request errors.
        showProgress("");
        queryPlanInfo();
        loadQuotes();
        // The timer is built once and reused across enter and leave; it ticks every 5000 ms.
        if (timer == null) {
            timer = new RepeatingTimer(new RepeatingTimer.TickListener() {
                @Override
                public void onTick() {
                    loadQuotes();
                }
            }, 5000);
        }
        RepeatingTimer.applyRunning(timer, true);
        // 重试次数恢复
        retryCount = 5;
    }

    private void queryPlanInfo() {

        // Logged-out users never see the guide, and no request is made.
        if (!LoginManager.getInstance().isLoggedIn()) {
            setGuideVisible(false);
        } else {
            final int generation = planCheckGeneration;
            // 查询模拟操盘的计划信息
            ApiRequests.getCrtPlanInfo(new NavResponseCallback<IncuGetCrtPlanInfoRes>(this) {
                @Override
                public void ok(IncuGetCrtPlanInfoRes response) {

                    // A response without body or check result leaves the guide as it was.
                    if (response.body != null && response.body.checkResult != null) {

                        if (UserSession.getSession() != null && !TextUtils.isEmpty(response.body.accountId)) {
                            UserSession.getSession().tradeAccountId.set(response.body.accountId);
                        }

                        String errCode = response.body.checkResult.errorCode;
                        IncuGetCrtPlanInfoRes.Body.PrcPlanStcs prcPlanStcs = response.body.prcPlanStcs;

                        switch (errCode) {
                            // 查询成功，显示是否存在操盘
                            case "1":
                                // On code "1" the guide is hidden when plan statistics are missing
                                // or `prcCount` is positive; `prcCount` 0 shows it.
                                if (prcPlanStcs == null || prcPlanStcs.prcCount > 0) {
                                    setGuideVisible(false);
                                } else {
                                    setGuideVisible(true);
                                }
                                break;

                            // Code "15" falls through to default, so every code other than "1"
                            // shows the guide.
                            case "15":

                            default:
                                setGuideVisible(true);
                                break;
                        }
                    }
                }

                @Override
                public void onError(Exception error) {
                    super.onError(error);

                    // Each failure schedules another query 5 s later while the panel is added and has
                    // not been left since the query started.
                    if (isAdded() && generation == planCheckGeneration) {
                        ThreadUtils.runOnMainThreadDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again at run time because the panel may be left during
                                // the 5 s delay.
                                if (generation == planCheckGeneration) {
                                    queryPlanInfo();
                                }
                            }
                        }, 5000);
                    }
                }
            });
        }
    }

    /**
     * Toggles the guide and starts or stops its frame animation; a background that is not an
     * AnimationDrawable raises ClassCastException, which is swallowed, so only visibility changes.
     */
    private void setGuideVisible(boolean visible) {

        if (visible) {
            guideImage.setVisibility(View.VISIBLE);

            try {
                AnimationDrawable ad = (AnimationDrawable) guideImage.getBackground();
                ad.start();
            } catch (ClassCastException e) {
                ;
            }

        } else {

            // The animation is stopped only when the guide was showing.
            if (guideImage.getVisibility() == View.VISIBLE) {
                try {
                    AnimationDrawable ad = (AnimationDrawable) guideImage.getBackground();
                    ad.stop();
                } catch (ClassCastException e) {
                    ;
                }
            }

            guideImage.setVisibility(View.GONE);
        }
    }

    private void loadQuotes() {
        ApiRequests.getIncubatorSymbols(new NetworkCallback<QrySymbolsRes>(this) {

            @Override
            public void ok(QrySymbolsRes response) {
                // The response is applied only when isAdded() is true.
                if (IncubatorBookFragment.this.isAdded()) {
                    // Loading ends before the body check, so the spinner and refresh stop even for
                    // an empty response.
                    IncubatorBookFragment.this.finishLoading();

                    if (response.body != null && response.body.quote != null) {
                        // The adapter gets the new list before the notify, because binding reads
                        // the list the adapter holds.
                        adapter.updateQuotes(response.body.quote);
                        listView.notifyDataChanged();
                    }
                }
            }

            @Override
            public boolean onHeadError(Head head, QrySymbolsRes response) {
                if (--retryCount == 0) {
                    ToastUtils.showShort(head.msg);
                }

                return super.onHeadError(head, response);
            }

            @Override
            public boolean onCheckFailed(CheckResultBody.CheckResult checkResult, QrySymbolsRes response) {

                if (--retryCount == 0) {
                    ToastUtils.showShort(checkResult.errorMsg);
                }

                return super.onCheckFailed(checkResult, response);
            }

            @Override
            public void onError(Exception error) {
                // A network failure also stops the spinner and the pull-refresh before the base
                // handling runs.
                IncubatorBookFragment.this.finishLoading();
                super.onError(error);
            }
        }, brokerId);
    }

    /**
     * Called from quote callbacks; clears both the progress dialog and the pull-to-refresh
     * indicator.
     */
    public void finishLoading() {
        dismissProgress("");
        listView.stopRefresh();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_guide:
                UmengAnalytics.onEvent(getActivity(), GAEvents.JYH_FOREX_BUY_BANNER.eventId);
                // A tap on the guide logs the banner event and passes this fragment to
                // `AccoUtils.loadCrtPlanInfo`.
                AccoUtils.loadCrtPlanInfo(this, null);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}

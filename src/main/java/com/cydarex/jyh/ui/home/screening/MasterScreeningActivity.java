/*
 * Lists investment managers ranked by a sort order taken from the launching intent, with the same
 * pull-to-refresh and load-more paging as the plan screen. Tapping a banner row opens the account
 * flow for a signed-in member or the login screen otherwise. Tapping any other row opens
 * ManagerDetailActivity with that row's jyhUid. Every list given to the adapter, whether a first
 * page, an empty page or a merged page, passes through setRankList. setRankList creates one
 * SyncSource on first use and attaches it to the adapter with a frame count, a 2000 ms interval
 * and a fixed start time.
 */
package com.cydarex.jyh.ui.home.screening;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valnolor.biz.ApiRequests;
import com.valnolor.cpb.account.AccoUtils;
import com.valnolor.cpb.account.UserSession;
import com.valnolor.cpb.account.accountTrade.ManagerDetailActivity;
import com.valnolor.cpb.comm.BaseActivity;
import com.valnolor.cpb.comm.Head;
import com.valnolor.cpb.domain.CheckResultBody;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.commonlib.CollectionUtils;
import com.cydarex.commonlib.DensityUtils;
import com.cydarex.commonlib.ToastUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.common.api.ApiCallback;
import com.cydarex.jyh.common.base.ItemCallback;
import com.cydarex.jyh.context.IntentFactory;
import com.cydarex.jyh.ui.home.master.adapter.MasterAdapter;
import com.cydarex.jyh.ui.home.master.model.MasterRes;
import com.cydarex.jyh.ui.view.SuperSwipeRefreshLayout;
import com.cydarex.jyh.ui.view.SyncViewFlipper;

import java.util.List;

/**
 * 投资大师的筛选页面
 */
public class MasterScreeningActivity extends BaseActivity {

    private String sortCase;  //筛选的排序方式

    private MasterAdapter adapter;

    /**
     * Built on the first setRankList call and reused after that. The frame count and start time
     * captured then stay in force for all later refreshes and pages.
     */
    private SyncViewFlipper.SyncSource syncSource;

    private SuperSwipeRefreshLayout refreshLayout;

    private RecyclerView recyclerView;

    private TextView emptyView;   //没有数据时的提示信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_screening);
        setHomeButtonEnabled(true);
        // Must come before initData, which sets the adapter on recyclerView and starts a request
        // whose callbacks use refreshLayout and emptyView.
        initViews(); //初始化控件

        initData();
    }

    private void initData() {
        Intent intent = getIntent();

        // 获取排序字段

        sortCase = intent.getStringExtra("sortCase");

        String title = intent.getStringExtra("intentTitle");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        adapter = new MasterAdapter(this);
        adapter.setItemCallback(new ItemCallback<MasterRes.RankInfo>() {
            @Override
            public void onItemAction(int action, MasterRes.RankInfo data) {
                // A banner goes to the account flow when a session with a non-empty member id exists.
                // Otherwise it opens login.
                if (data.isBanner()) {  //banner跳转

                    //友盟统计
                    UmengAnalytics.onEvent(MasterScreeningActivity.this, GAEvents.MANAERSLIST_BANNER.eventId);

                    if (UserSession.getSession() != null && !TextUtils.isEmpty(UserSession.getSession().memberId)) {
                        AccoUtils.loadCrtPlanInfo(MasterScreeningActivity.this, null);
                    } else {
                        // Request code 1025 tags the result that comes back from the login screen.
                        startActivityForResult(IntentFactory.createLoginIntent(), 1025);
                    }

                } else {  //管家的详情页

                    //友盟统计
                    UmengAnalytics.onEvent(MasterScreeningActivity.this, GAEvents.MANAERSLIST_SCREEN_MANAGERS.eventId);

                    Intent intent = new Intent(MasterScreeningActivity.this, ManagerDetailActivity.class);   //管家的详情页
                    // The manager id goes under the "manager_id" key for ManagerDetailActivity to
                    // read.
                    intent.putExtra("manager_id", data.jyhUid);  //管家ID
                    startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        loadData();
    }


    //初始化控件
    private void initViews() {
        refreshLayout = (SuperSwipeRefreshLayout) findViewById(R.id.super_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        emptyView = (TextView) findViewById(R.id.tv_not_data);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        refreshLayout.setTargetScrollWithLayout(false);
        // Pulling down calls loadData to restart from the first page. Pulling up calls loadMore to
        // append the next page.
        refreshLayout.setDefaultFooter(new SuperSwipeRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
    }

    @Override
    public boolean showTitleArrow() {
        return false;
    }

    //获取顶部的数据
    public void loadData() {
        // sortCase with two null cursors asks for the first page. On success the result replaces
        // the list through setRankList rather than being merged.
        ApiRequests.getMasterRank(sortCase, null, null, new ApiCallback<MasterRes>() {
            @Override
            public void ok(MasterRes result) {
                if (result.body != null && !CollectionUtils.isEmpty(result.body.rankInfo)) {
                    setRankList(result.body.rankInfo);
                } else {
                    // An empty or missing body clears the list directly, without going through
                    // setRankList, so the SyncSource is left as it is.
                    adapter.setItems(null);
                }

                updateEmptyView();
            }

            @Override
            public boolean onCheckFailed(CheckResultBody.CheckResult checkResult, MasterRes response) {
                ToastUtils.showShort(checkResult.errorMsg);
                updateEmptyView();
                return true;
            }

            @Override
            public boolean onHeadError(Head head, MasterRes response) {
                ToastUtils.showShort(head.msg);
                updateEmptyView();
                return true;
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                updateEmptyView();
                ToastUtils.showShort("请求失败");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the refresh spinner whether the request succeeded or failed.
                refreshLayout.setRefreshing(false);
            }
        });
    }


    //判断是否有数据
    private void updateEmptyView() {
        if (CollectionUtils.isEmpty(adapter.getItems())) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

    }


    /**
     * Fetches the next page of managers. Here the cursor is the second argument of getMasterRank,
     * while the plan screen passes its cursor third.
     */
    public void loadMore() {
        //列表中最后一个非空的loadCase
        String laodCase = null;
        if (!CollectionUtils.isEmpty(adapter.getItems())) {
            // Scans from the end so the latest non-empty loadCase is used. For example, rows with
            // "p1", "p2" and "" give "p2". If no row has one, laodCase stays null.
            for (int i = adapter.getItems().size() - 1; i >= 0; i--) {
                if (!TextUtils.isEmpty(adapter.getItems().get(i).loadCase)) {
                    laodCase = adapter.getItems().get(i).loadCase;
                    break;
                }
            }
        }

        ApiRequests.getMasterRank(sortCase, laodCase, null, new ApiCallback<MasterRes>() {

            @Override
            public void ok(MasterRes result) {
                if (result.body != null && !CollectionUtils.isEmpty(result.body.rankInfo)) {
                    // count is taken before the merge. The 50 dp scroll below runs only in the
                    // merge branch and only when the merge raised the count.
                    int count = adapter.getCount();
                    if (CollectionUtils.isEmpty(adapter.getItems())) {
                        // When the list was empty, the new page is used as-is and no scroll
                        // happens.
                        setRankList(result.body.rankInfo);
                    } else {
                        List<MasterRes.RankInfo> listRank = adapter.getItems();

                        CollectionUtils.mergeInto(listRank, result.body.rankInfo);
                        setRankList(listRank);

                        if (adapter.getCount() > count) {
                            // 有新数据时向下滚动50dp

                            recyclerView.smoothScrollBy(0, DensityUtils.dpToPx(50.0F));
                        }

                    }
                    // Only reached for a non-empty page. An empty page changes neither the list
                    // nor the hint.
                    updateEmptyView();

                }
            }

            @Override
            public boolean onCheckFailed(CheckResultBody.CheckResult checkResult, MasterRes response) {
                ToastUtils.showShort(checkResult.errorMsg);
                updateEmptyView();
                return true;
            }

            @Override
            public boolean onHeadError(Head head, MasterRes response) {
                ToastUtils.showShort(head.msg);
                updateEmptyView();
                return true;
            }

            @Override
            public void onError(Exception e) {
                // Unlike the other failure paths here, this one shows a toast but does not refresh
                // the empty hint.
                super.onError(e);
                ToastUtils.showShort("请求失败");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the load-more footer state whether the request succeeded or failed.
                refreshLayout.setLoadMore(false);
            }
        });
    }

    private void setRankList(List<MasterRes.RankInfo> list) {
        // 翻页动画的帧数取第一个非banner且有planDatas的条目
        int animateCount = 0;
        // For example, the rows [banner, row with null planDatas, row with 3 plans] give
        // animateCount 3. A null or empty list, or a list with no qualifying row, gives 0.
        if (!CollectionUtils.isEmpty(list)) {
            for (MasterRes.RankInfo data : list) {
                if (!data.isBanner()) {
                    if (data.planDatas != null) {
                        animateCount = data.planDatas.size();
                        break;
                    }
                }
            }
        }

        // Only the first call builds the source, so the frame count and start time from that first
        // list stay fixed. A later list whose rows hold a different number of plans does not
        // change frameCount.
        if (syncSource == null) {
            // Both values are copied into final locals so the anonymous SyncSource can return them
            // unchanged on every call.
            final long startTime = System.currentTimeMillis();
            final int frameCount = animateCount;
            syncSource = new SyncViewFlipper.SyncSource() {
                @Override
                public int getFrameCount() {
                    return frameCount;
                }

                @Override
                public int getIntervalMs() {
                    return 2000;
                }

                @Override
                public long getStartTime() {
                    return startTime;
                }
            };
        }

        // The same syncSource instance is attached again each time, before the new items are set.
        adapter.setSyncListener(syncSource);

        adapter.setItems(list);
    }
}

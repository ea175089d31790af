/*
 * Shows investment plans filtered by a status that comes from the launching intent, in a list with
 * pull-to-refresh and load-more. onCreate binds the views first; initData then turns the
 * "queryType" extra into queryStatus, installs the adapter and starts the first loadData. After
 * that the refresh layout's pull listener drives loadData, which replaces the list, and loadMore,
 * which appends the next page using the last non-empty loadCase as its cursor. Both requests share
 * the adapter's item list, and their result and error callbacks update the no-data hint.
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
import com.cydarex.jyh.ui.home.invest.InvestmentAdapter;
import com.cydarex.jyh.ui.home.invest.model.InvestPlanRes;
import com.cydarex.jyh.ui.view.SuperSwipeRefreshLayout;

import java.util.List;

/**
 * 投资筛选页面
 */
public class InvestmentScreeningActivity extends BaseActivity {

    /**
     * Bound in initViews; initData and every request callback use them, so initViews has to run
     * first.
     */
    private SuperSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private InvestmentAdapter adapter;
    private TextView emptyView;

    private String queryStatus;  //理财筛选的方式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investment_screening);
        setHomeButtonEnabled(true);

        // The order matters because initData sets the adapter on recyclerView, and loadData's
        // callbacks use refreshLayout and emptyView.
        initViews();
        initData();
    }

    @Override
    public boolean showTitleArrow() {
        return false;
    }

    private void initData() {
        Intent intent = getIntent();

        // 根据筛选类型确定请求的项目状态
        String queryType = intent.getStringExtra("queryType");
        // queryType must be present, since a switch on a null String throws NullPointerException.
        // Any value other than the three cases leaves queryStatus null, and it is still sent with
        // each request.
        switch (queryType) {

            case "typeRaise":
                queryStatus = "RAISING";
                break;

            case "typeRunning":
                queryStatus = "PRC";
                break;

            case "typeOver":
                queryStatus = "END";
                break;
        }

        String intentTitle = intent.getStringExtra("intentTitle");
        if (!TextUtils.isEmpty(intentTitle)) {
            setTitle(intentTitle);
        }

        adapter = new InvestmentAdapter(this);
        // The callback only records an analytics event. It ignores action and data and opens no
        // page.
        adapter.setItemCallback(new ItemCallback() {
            @Override
            public void onItemAction(int action, Object data) {
                //友盟统计
                UmengAnalytics.onEvent(InvestmentScreeningActivity.this, GAEvents.PROJECTLIST_SCREEN_PROJECT.eventId);
            }
        });
        recyclerView.setAdapter(adapter);

        loadData();
    }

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

    /**
     * Called after each response so the no-data text follows the adapter's current items.
     */
    private void updateEmptyView() {
        if (CollectionUtils.isEmpty(adapter.getItems())) {
            emptyView.setVisibility(View.VISIBLE);
        } else
            emptyView.setVisibility(View.GONE);
    }


    //请求顶部的数据
    public void loadData() {
        // Both cursor arguments are null, so this asks for the first page. The result replaces the
        // adapter's items instead of being appended.
        ApiRequests.getInvestPlans(queryStatus, null, null, new ApiCallback<InvestPlanRes>() {
            @Override
            public void onFinish() {
                // Stops the refresh spinner whether the request succeeded or failed.
                refreshLayout.setRefreshing(false);
                super.onFinish();
            }

            @Override
            public void ok(InvestPlanRes result) {
                if (result.body != null && !CollectionUtils.isEmpty(result.body.investPlans)) {
                    adapter.setItems(result.body.investPlans);
                } else {
                    // A missing body or empty plan list clears the adapter, so plans from an
                    // earlier load are not left on screen.
                    adapter.setItems(null);
                }
                updateEmptyView();
            }

            @Override
            public boolean onHeadError(Head head, InvestPlanRes response) {
                ToastUtils.showShort(head.msg);
                updateEmptyView();
                return true;
            }

            @Override
            public boolean onCheckFailed(CheckResultBody.CheckResult checkResult, InvestPlanRes response) {
                ToastUtils.showShort(checkResult.errorMsg);
                updateEmptyView();
                return true;
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.showShort("请求失败");
                updateEmptyView();
                super.onError(e);
            }
        });
    }

    //请求底部的数据
    public void loadMore() {
        //列表中最后一个非空的loadCase
        String loadCase = null;
        if (!CollectionUtils.isEmpty(adapter.getItems())) {
            // Walks backwards so the loadCase nearest the end wins. For example, items with
            // loadCase "a", "b" and "" give "b". If no item has one, loadCase stays null and the
            // request matches a first-page request.
            for (int i = adapter.getItems().size() - 1; i >= 0; i--) {
                if (!TextUtils.isEmpty(adapter.getItems().get(i).loadCase)) {
                    loadCase = adapter.getItems().get(i).loadCase;
                    break;
                }
            }
        }

        ApiRequests.getInvestPlans(queryStatus, null, loadCase, new ApiCallback<InvestPlanRes>() {
            @Override
            public void ok(InvestPlanRes result) {
                if (result.body != null && !CollectionUtils.isEmpty(result.body.investPlans)) {
                    // count is read before merging so that the 50 dp scroll happens only when the
                    // merge actually added items.
                    int count = adapter.getCount();
                    if (CollectionUtils.isEmpty(adapter.getItems())) {
                        adapter.setItems(result.body.investPlans);
                    } else {
                        List<InvestPlanRes.InvestPlan> planList = adapter.getItems();
                        // The new page is merged into the list taken from the adapter, which is
                        // then passed back through setItems.
                        CollectionUtils.mergeInto(planList, result.body.investPlans);
                        adapter.setItems(planList);
                    }
                    if (adapter.getCount() > count) {
                        recyclerView.smoothScrollBy(0, DensityUtils.dpToPx(50.0F));
                    }

                    // Reached only when the page had items. An empty page leaves the list and the
                    // hint as they were.
                    updateEmptyView();
                }
            }

            @Override
            public boolean onHeadError(Head head, InvestPlanRes response) {
                ToastUtils.showShort(head.msg);
                updateEmptyView();
                return true;
            }

            @Override
            public boolean onCheckFailed(CheckResultBody.CheckResult checkResult, InvestPlanRes response) {
                ToastUtils.showShort(checkResult.errorMsg);
                updateEmptyView();
                return true;
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.showShort("请求失败");
                updateEmptyView();
                super.onError(e);
            }

            @Override
            public void onFinish() {
                // Ends the load-more footer state whether the request succeeded or failed.
                refreshLayout.setLoadMore(false);
                super.onFinish();
            }
        });
    }


}

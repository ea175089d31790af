/*
 * Shows three paged lists of capital transactions, one per tab (earnings, transfer in, transfer
 * out), each with its own adapter and page counter, so switching tabs keeps what was already
 * loaded. Selecting a tab attaches that tab's adapter to the single RecyclerView and loads page
 * one if the adapter is empty. Pull-to-refresh reloads page one, and push-to-load requests the
 * page after the tab's counter. Each load asks ApiRequests for ten records of the tab's type
 * ("bonus", "in" or "out"), and the response's page number decides whether its records replace or
 * extend the list. Every request ends by clearing both refresh indicators.
 */
package com.valnolor.cpb.account.accountCapital;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.cpb.comm.BaseActivity;
import com.valnolor.cpb.comm.Head;
import com.valnolor.cpb.domain.CheckResultBody;
import com.valnolor.cpb.domain.account.CapitalTradeListRes;
import com.cydarex.commonlib.DensityUtils;
import com.cydarex.commonlib.ToastUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.ui.view.SuperSwipeRefreshLayout;

public class CapitalTransactionListActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    private TabLayout tabLayout;
    private RecyclerView recyclerView;
    private SuperSwipeRefreshLayout refreshLayout;
    private View footerView;

    private CapitalTransactionListAdapter bonusAdapter;
    /**
     * Last page number reported by a successful bonus response; it starts at 1, so the first
     * push-to-load asks for page 2.
     */
    private int bonusPage = 1;

    private CapitalTransactionListAdapter inAdapter;
    private int inPage = 1;

    private CapitalTransactionListAdapter outAdapter;
    private int outPage = 1;

    /**
     * The array order matches tab positions 0 to 2, which the switch statements below use to pick
     * an adapter, loader and counter.
     */
    private String[] tabTitles = {
            "收益",
            "转入",
            "转出"
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.capital_transactionlist_activity);
        setHomeButtonEnabled(true);

        // The adapters must exist before initViews, because onTabSelected runs inside it, attaches
        // one of them and reads its item count.
        bonusAdapter = new CapitalTransactionListAdapter();
        inAdapter = new CapitalTransactionListAdapter();
        outAdapter = new CapitalTransactionListAdapter();

        initViews();

    }


    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        refreshLayout = (SuperSwipeRefreshLayout) findViewById(R.id.srl_list);
        tabLayout = ((TabLayout) findViewById(R.id.tab_type));

        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[0]));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[1]));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[2]));

        // Runs after the three addTab calls, because it walks the tab views those calls created.
        setTabMargins(tabLayout);
        tabLayout.setOnTabSelectedListener(this);
        // The listener is attached only after the tabs are added, so this direct call attaches the
        // first adapter and starts its first load.
        onTabSelected(tabLayout.getTabAt(0));
        setupRefresh();
    }

    private void setTabMargins(TabLayout tabs) {
        // Every tab view gets 20dp, converted to pixels, on its left and right, with no vertical
        // margin.
        int widthMargin = DensityUtils.dpToPx(20.0F);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // The TabLayout's first child holds the tab views in tab order, so child i is the view
            // for tab i.
            View tabView = ((ViewGroup) tabs.getChildAt(0)).getChildAt(i);
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();
            mlp.setMargins(widthMargin, 0, widthMargin, 0);
            tabView.requestLayout();
        }
    }

    private void setupRefresh() {
        refreshLayout.setTargetScrollWithLayout(false);

        // Inflated without attaching; setFooterView hands it to the refresh layout, and the
        // listeners below keep this reference to toggle its rows.
        footerView = LayoutInflater.from(this).inflate(R.layout.common_footerview, refreshLayout, false);
        refreshLayout.setFooterView(footerView);

        refreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                loadFirstPage();
            }

            @Override
            public void onPullEnable(boolean b) {

            }

            @Override
            public void onPullDistance(int i) {

            }
        });

        refreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();

                // The footer spinner is started only if it is not already running, so repeated
                // load-more callbacks do not restart it.
                AnimationDrawable animationDrawable = (AnimationDrawable) footerView.findViewById(R.id.iv_normal_refresh_footer_chrysanthemum).getBackground();
                if (!animationDrawable.isRunning())
                    animationDrawable.start();
            }

            @Override
            public void onPushDistance(int i) {

            }

            @Override
            public void onPushEnable(boolean b) {
                // True shows the loading row and hides the to-load row; false reverses both.
                if (b) {
                    footerView.findViewById(R.id.ll_loading).setVisibility(View.VISIBLE);
                    footerView.findViewById(R.id.ll_to_load).setVisibility(View.GONE);
                    return;
                }

                footerView.findViewById(R.id.ll_loading).setVisibility(View.GONE);
                footerView.findViewById(R.id.ll_to_load).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Always asks for page 1 of the selected tab's list; a position outside 0 to 2 sends no
     * request.
     */
    private void loadFirstPage() {
        switch (tabLayout.getSelectedTabPosition()) {
            case 0:
                loadBonus(1);
                break;
            case 1:
                loadIn(1);
                break;
            case 2:
                loadOut(1);
                break;
        }
    }

    /**
     * Asks for the page after the selected tab's counter; for example, with inPage at 3 on tab 1
     * this calls loadIn(4).
     */
    private void loadNextPage() {
        switch (tabLayout.getSelectedTabPosition()) {
            case 0:
                loadBonus(bonusPage + 1);
                break;
            case 1:
                loadIn(inPage + 1);
                break;
            case 2:
                loadOut(outPage + 1);
                break;
        }
    }

    private void loadBonus(final int pageNo) {
        final String tag = "bonus" + String.valueOf(pageNo);

        ApiRequests.getCapitalTradeList(new NetworkCallback<CapitalTradeListRes>(this) {
            @Override
            public boolean onCheckFailed(CheckResultBody.CheckResult checkResultBody, CapitalTradeListRes res) {
                // Check and head errors are shown as short toasts with the server's message.
                ToastUtils.showShort(checkResultBody.errorMsg);
                return true;
            }

            @Override
            public boolean onHeadError(Head head, CapitalTradeListRes res) {
                ToastUtils.showShort(head.msg);
                return true;
            }

            @Override
            public void ok(CapitalTradeListRes res) {
                // A missing body or record list leaves both the list and the page counter
                // unchanged.
                if (res.body != null && res.body.records != null) {
                    // The counter follows the page the server reports, even when neither branch
                    // below changes the list.
                    bonusPage = res.body.pageNo;
                    // Page 1 replaces the list. Any other page is appended only if it is the page
                    // requested. Example: bonusPage 3 requests page 4; a reply marked 4 is
                    // appended after removing records equal to ones already shown, while a reply
                    // marked 2 sets bonusPage to 2 and adds nothing.
                    if (1 == res.body.pageNo) {
                        bonusAdapter.setItems(res.body.records);
                    } else if (pageNo == res.body.pageNo) {
                        // drop records already shown before appending the next page
                        res.body.records.removeAll(bonusAdapter.getItems());
                        bonusAdapter.addItems(res.body.records);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Both indicators are cleared from onFinish, after super.onFinish, whichever
                // gesture started the load.
                stopRefreshing();
            }
        }, "bonus", "10", "" + pageNo);
    }

    /**
     * Same flow as loadBonus, but for the "in" list and its counter. It does not override
     * onCheckFailed or onHeadError, so those cases go to NetworkCallback's own handling.
     */
    private void loadIn(final int pageNo) {
        final String tag = "in" + String.valueOf(pageNo);
        ApiRequests.getCapitalTradeList(new NetworkCallback<CapitalTradeListRes>(this) {
            @Override
            public void ok(CapitalTradeListRes res) {
                if (res.body!=null && res.body.records!=null){
                    inPage = res.body.pageNo;
                    if (1 == res.body.pageNo) {
                        inAdapter.setItems(res.body.records);
                    } else if (pageNo == res.body.pageNo) {
                        res.body.records.removeAll(inAdapter.getItems());
                        inAdapter.addItems(res.body.records);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                stopRefreshing();
            }
        }, "in", "10", "" + pageNo);
    }

    /**
     * Same flow as loadIn, but for the "out" list, its adapter and outPage.
     */
    private void loadOut(final int pageNo) {
        final String tag = "out" + String.valueOf(pageNo);
        ApiRequests.getCapitalTradeList(new NetworkCallback<CapitalTradeListRes>(this) {
            @Override
            public void ok(CapitalTradeListRes res) {
                if (res.body!=null && res.body.records!=null){
                    outPage = res.body.pageNo;
                    if (1 == res.body.pageNo) {
                        outAdapter.setItems(res.body.records);
                    } else if (pageNo == res.body.pageNo) {
                        res.body.records.removeAll(outAdapter.getItems());
                        outAdapter.addItems(res.body.records);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                stopRefreshing();
            }
        }, "out", "10", "" + pageNo);
    }

    /**
     * Clears both the push and the pull state, because the callbacks do not track which gesture
     * started the request.
     */
    private void stopRefreshing() {
        refreshLayout.setLoadMore(false);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        switch (tab.getPosition()) {
            case 0:
                recyclerView.setAdapter(bonusAdapter);
                break;
            case 1:
                recyclerView.setAdapter(inAdapter);
                break;
            case 2:
                recyclerView.setAdapter(outAdapter);
                break;
        }

        // Only an empty adapter is fetched, so returning to a tab keeps its records and page
        // counter. A page-one reply with no records leaves it empty, so the next selection fetches
        // again.
        if (0 == recyclerView.getAdapter().getItemCount()) {
            loadFirstPage();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}

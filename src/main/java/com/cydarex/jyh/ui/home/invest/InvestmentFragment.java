/*
 * Shows the investment plan list on a home tab, with pull-to-refresh and load-more paging.
 * initViews wires a RecyclerView to an InvestmentAdapter and a SuperSwipeRefreshLayout: refresh
 * calls loadInvestPlans and load-more calls loadMoreInvestPlans. onEnter also calls
 * loadInvestPlans each time the tab is entered. The first-page load replaces the adapter's items,
 * while the next-page load sends the last non-empty loadCase of the current items as a cursor and
 * merges the result in. Both loads toast errors, stop their own indicator in onFinish and update
 * the empty-data label from the adapter's items.
 */
package com.cydarex.jyh.ui.home.invest;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.util.TextFormatter;
import com.valnolor.cpb.comm.Head;
import com.valnolor.cpb.domain.CheckResultBody;
import com.valnolor.cpb.navigation.NavSessionManager;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.commonlib.CollectionUtils;
import com.cydarex.commonlib.DensityUtils;
import com.cydarex.commonlib.ToastUtils;
import com.cydarex.commonlib.ResourceUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.common.api.ApiCallback;
import com.cydarex.jyh.common.base.ItemCallback;
import com.cydarex.jyh.common.context.UserPreferences;
import com.cydarex.jyh.context.AppInitializer;
import com.cydarex.jyh.ui.home.HomeFragment;
import com.cydarex.jyh.ui.home.invest.model.InvestPlanRes;
import com.cydarex.jyh.ui.home.search.InvestmentSearchActivity;
import com.cydarex.jyh.ui.view.SuperSwipeRefreshLayout;

import java.util.List;

public class InvestmentFragment extends HomeFragment {


    private RecyclerView recyclerView;
    private TextView emptyView;
    private InvestmentAdapter adapter;
    private SuperSwipeRefreshLayout refreshLayout;

    /**
     * The arguments bundle is empty; the fragment takes no parameters.
     */
    public static InvestmentFragment newInstance() {
        InvestmentFragment fragment = new InvestmentFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this fragment as the current navigation host on every resume.
        NavSessionManager.setCurrentHost(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initViews(view);
        // run after views.
        super.onViewCreated(view, savedInstanceState);
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        emptyView = (TextView) view.findViewById(R.id.tv_not_data);
        refreshLayout = (SuperSwipeRefreshLayout) view.findViewById(R.id.super_refresh);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new InvestmentAdapter(getActivity());
        // The callback only records an analytics event; the adapter's own click listener opens the
        // detail screen after it.
        adapter.setItemCallback(new ItemCallback() {
            @Override
            public void onItemAction(int position, Object item) {
                UmengAnalytics.onEvent(getActivity(), GAEvents.JYH_INVESTMENTPROJECTS_PROJECTDETAILS.eventId);
            }
        });
        recyclerView.setAdapter(adapter);

        refreshLayout.setTargetScrollWithLayout(false);
        // Pulling down reloads the first page, and pulling up at the footer fetches the next page.
        refreshLayout.setDefaultFooter(new SuperSwipeRefreshLayout.OnPullListener() {

            @Override
            public void onRefresh() {
                loadInvestPlans();
            }

            @Override
            public void onLoadMore() {
                loadMoreInvestPlans();
            }
        });
    }


    @Override
    public void onEnter() {
        UmengAnalytics.onEvent(getActivity(), GAEvents.NAVIGATIONBAR_PROJECT.eventId);
        // Stores 0 as the home tab index; MasterFragment stores 1.
        UserPreferences.getInstance().homeIndex.setInt(0);

        FragmentActivity act = getActivity();
        if (act != null) {
            act.setTitle(TextFormatter.joinWithImage(act, R.drawable.jyh_logo_layer, ResourceUtils.getString(act, R.string.app_name)));
        }
        // Every entry into the tab reloads the first page, in addition to pull-to-refresh.
        loadInvestPlans();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.item_investment_search) {
            UmengAnalytics.onEvent(getActivity(), GAEvents.JYH_INVESTMENTPROJECTS_SEARCH.eventId);
            Intent openIntent = new Intent(getActivity(), InvestmentSearchActivity.class);
            openIntent.putExtra("intent_flag", "Investment");
            startActivity(openIntent);
        } else if (item.getItemId() == R.id.item_investment) {
            // This item only shows a centered description toast and logs an event; it opens no
            // screen.
            ToastUtils.showCentered(ResourceUtils.getString(AppInitializer.getAppContext(), R.string.investment_show_des));
            UmengAnalytics.onEvent(getActivity(), GAEvents.JYH_INVESTMENTPROJECTS.eventId);
        }
        // Both branches fall through to super, so the return value is the superclass's.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_investment, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void updateEmptyView() {
        // Visibility depends only on the adapter's contents, so after a failed request the
        // previous items stay shown and the label stays hidden.
        if (CollectionUtils.isEmpty(adapter.getItems())) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_investment;
    }

    public void loadInvestPlans() {

        // All-null arguments, including no load case, request the first page.
        ApiRequests.getInvestPlans(null, null, null, new ApiCallback<InvestPlanRes>() {
            @Override
            public void onFinish() {
                // Stops the pull-refresh spinner when this request finishes; the load-more
                // indicator is stopped in loadMoreInvestPlans.
                refreshLayout.setRefreshing(false);
                super.onFinish();
            }

            @Override
            public void ok(InvestPlanRes res) {
                // A missing or empty list keeps the existing items instead of clearing them, so a
                // refresh never empties the list.
                if (res.body != null && !CollectionUtils.isEmpty(res.body.investPlans)) {
                    adapter.setItems(res.body.investPlans);
                }
                updateEmptyView();
            }

            @Override
            public boolean onHeadError(Head head, InvestPlanRes res) {
                // The server's header message is toasted and the current list is left as it was.
                ToastUtils.showShort(head.msg);
                updateEmptyView();
                return true;
            }

            @Override
            public boolean onCheckFailed(CheckResultBody.CheckResult checkResult, InvestPlanRes res) {
                ToastUtils.showShort(checkResult.errorMsg);
                updateEmptyView();
                return true;
            }

            @Override
            public void onError(Exception e) {
                // Any request failure shows the same fixed toast text and keeps the current items.
                ToastUtils.showShort("请求失败");
                updateEmptyView();
                super.onError(e);
            }
        });
    }

    public void loadMoreInvestPlans() {
        String loadCase = null;
        if (!CollectionUtils.isEmpty(adapter.getItems())) {
            // Scans from the last item backwards so that the cursor is the newest non-empty
            // loadCase; for example, items with loadCase "", "a", "" give "a". If no item has one,
            // loadCase stays null and the request matches a first-page request.
            for (int i = adapter.getItems().size() - 1; i >= 0; i--) {
                if (!TextUtils.isEmpty(((InvestPlanRes.InvestPlan) adapter.getItems().get(i)).loadCase)) {
                    loadCase = ((InvestPlanRes.InvestPlan) adapter.getItems().get(i)).loadCase;
                    break;
                }
            }
        }

        // Here the cursor is the third argument, whereas MasterFragment passes its cursor as the
        // second argument of getMasterRank.
        ApiRequests.getInvestPlans(null, null, loadCase, new ApiCallback<InvestPlanRes>() {
            @Override
            public void onFinish() {
                // Stops the load-more footer when this request finishes.
                refreshLayout.setLoadMore(false);
                super.onFinish();
            }


            @Override
            public void ok(InvestPlanRes res) {
                if (res.body != null && !CollectionUtils.isEmpty(res.body.investPlans)) {
                    // The count is taken before merging so that growth from this page can be
                    // detected.
                    int oldCount = adapter.getCount();

                    // merge
                    if (CollectionUtils.isEmpty(adapter.getItems())) {
                        adapter.setItems(res.body.investPlans);
                    } else {
                        // mergeInto works on the list returned by getItems, and the merged list is
                        // then set back on the adapter.
                        List mergedItems = adapter.getItems();
                        CollectionUtils.mergeInto(mergedItems, res.body.investPlans);
                        adapter.setItems(mergedItems);
                    }

                    // Scrolls down by 50dp only when the merge added rows, which brings the new
                    // rows into view.
                    if (adapter.getCount() > oldCount) {
                        recyclerView.smoothScrollBy(0, DensityUtils.dpToPx(50.0F));
                    }
                    // This is reached only when the page had items; an empty page leaves the label
                    // as it was.
                    updateEmptyView();
                }
            }

            @Override
            public boolean onHeadError(Head head, InvestPlanRes res) {
                ToastUtils.showShort(head.msg);
                updateEmptyView();
                return true;
            }

            @Override
            public boolean onCheckFailed(CheckResultBody.CheckResult checkResult, InvestPlanRes res) {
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
}

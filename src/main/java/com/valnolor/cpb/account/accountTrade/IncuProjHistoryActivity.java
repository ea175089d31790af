/*
 * Lists a manager's closed incubation plans as cards in a swipe-refresh list and opens a detail
 * screen when a card is tapped. Loading starts in onEnter with a first page. Pull-to-refresh
 * reloads that first page, and push-to-load-more asks for the next page using the last item's
 * crtTime as a cursor. All three go through loadProjects, whose callback merges records into the
 * adapter by planId, and for public listings each record also triggers loadChart, which later
 * attaches chart data to the matching item. The adapter's items list is the state shared by
 * paging, chart attachment, empty-state toggling and binding.
 */
package com.valnolor.cpb.account.accountTrade;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.comm.util.DialogUtils;
import com.valnolor.cpb.comm.BaseActivity;
import com.valnolor.cpb.comm.Head;
import com.valnolor.cpb.customview.ProjectCard;
import com.valnolor.cpb.customview.ProjectCardData;
import com.valnolor.cpb.domain.incubator.IncuPlanChartRes;
import com.valnolor.cpb.domain.incubator.IncuPrjClosedRes;
import com.valnolor.cpb.domain.incubator.ProjectRecord;
import com.valnolor.cpb.navigation.NavHost;
import com.valnolor.cpb.navigation.NavSessionManager;
import com.cydarex.commonlib.CollectionUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.api.IncubatorRequests;
import com.cydarex.jyh.callback.ResultCallback;
import com.cydarex.jyh.ui.view.SuperSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史孵化计划列表
 */
public class IncuProjHistoryActivity extends BaseActivity {
    private NavHost navigator;
    private Activity activity;
    private SuperSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ProjectAdapter adapter;
    private View footerView;
    /**
     * Picks the page type stamped on each record, and only "public" also fetches charts. onCreate
     * replaces it with the intent extra, falling back to "public" when that extra is absent or
     * empty.
     */
    private String intentFrom = "public";
    /**
     * Required: without it onCreate finishes the activity and skips view setup. It is passed as
     * the last argument of every list request.
     */
    private String managerId;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.incu_proj_history_activity);

        activity = this;
        navigator = this;
        setupToolbar(true);

        intentFrom = getIntent().getStringExtra("intent_from");
        if (TextUtils.isEmpty(intentFrom)){
            intentFrom = "public";
        }
        managerId = getIntent().getStringExtra("manager_id");
        if (TextUtils.isEmpty(managerId)){
            // Closes at once when no manager id was supplied, so the view fields below stay
            // unassigned.
            finish();
        }
        else {
            emptyView = findViewById(R.id.tv_prompt_no_records);
            refreshLayout = (SuperSwipeRefreshLayout) findViewById(R.id.srl_list);
            recyclerView = (RecyclerView) findViewById(R.id.rv_list);
            setupRefresh();
            adapter = new ProjectAdapter();
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);

            // Starts with the list shown and the prompt hidden; updateEmptyState swaps them after
            // each successful load.
            emptyView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setupRefresh(){
        refreshLayout.setTargetScrollWithLayout(false);
        // Inflated against refreshLayout so its layout params resolve, but not attached here; it
        // is handed to setFooterView instead.
        footerView = LayoutInflater.from(this).inflate(R.layout.common_footerview, refreshLayout, false);
        refreshLayout.setFooterView(footerView);
        refreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onPullDistance(int y) {
            }

            @Override
            public void onRefresh() {
                // A pull reloads the first page: the null cursor makes the callback clear the
                // adapter before merging.
                loadProjects(10, null);
            }

            @Override
            public void onPullEnable(boolean canRefresh) {
            }
        });
        refreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onPushDistance(int y) {
            }

            @Override
            public void onLoadMore() {
                //仅当有数据时才读取更多

                if (CollectionUtils.isEmpty(adapter.items)) {
                    // With nothing listed there is no cursor to page from, so the load-more state
                    // is cleared and no request is sent.
                    refreshLayout.setLoadMore(false);
                    return;
                } else {
                    List<ProjectItem> list = adapter.items;
                    // The cursor is the last item's crtTime turned into a string; for example, a
                    // last crtTime of 1500 requests since "1500".
                    loadProjects(10, "" + list.get(list.size() - 1).record.crtTime);
                }

                //开始旋转
                AnimationDrawable m = (AnimationDrawable) footerView.findViewById(R.id.iv_normal_refresh_footer_chrysanthemum).getBackground();
                // The spinner is started only after a request was sent; onFinish stops it.
                if (!m.isRunning()) {
                    m.start();
                }
            }

            @Override
            public void onPushEnable(boolean canLoadMore) {
                //控制footerView状态
                if (canLoadMore) {
                    // True shows the loading row and hides the prompt row; false does the reverse.
                    footerView.findViewById(R.id.ll_loading).setVisibility(View.VISIBLE);
                    footerView.findViewById(R.id.ll_to_load).setVisibility(View.GONE);
                } else {
                    footerView.findViewById(R.id.ll_loading).setVisibility(View.GONE);
                    footerView.findViewById(R.id.ll_to_load).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public boolean isSessionEnabled() {
        return false;
    }

    @Override
    public void onEnter() {
        super.onEnter();

        // This progress key must match the one hidden in the callback's ok and onFinish.
        NavSessionManager.showProgress(activity, navigator, "GetIncuPrjClosed");

        // First page: count 10 and no cursor.
        loadProjects(10, null);
    }

    /**
     * Requests a page of count closed plans after the since cursor, or the first page when since
     * is null or empty, with a fixed code and managerId. Success merges the records into the
     * adapter.
     */
    private void loadProjects(int count, final String since) {
        ApiRequests.getClosedPlans(new NetworkCallback<IncuPrjClosedRes>(navigator) {
            @Override
            public void onFinish() {
                super.onFinish();
                //结束刷新图标
                refreshLayout.setLoadMore(false);
                // Both indicators are cleared because either a pull or a push may have started
                // this request.
                refreshLayout.setRefreshing(false);

                AnimationDrawable m = (AnimationDrawable) footerView.findViewById(R.id.iv_normal_refresh_footer_chrysanthemum).getBackground();
                if (m.isRunning()) {
                    m.stop();
                }

                //隐藏加载动画
                NavSessionManager.hideProgress(navigator, "GetIncuPrjClosed");
            }

            @Override
            public void ok(IncuPrjClosedRes result) {
                NavSessionManager.hideProgress(navigator, "GetIncuPrjClosed");

                // An empty cursor means a first-page load, so the old items are dropped and
                // mergeRecords builds a fresh list.
                if (TextUtils.isEmpty(since)) {
                    adapter.setItems(null);
                }
                // A missing body or empty record list leaves items untouched; after a first-page
                // clear that leads to the empty prompt.
                if (result.body != null && !CollectionUtils.isEmpty(result.body.records)) {
                    List<ProjectRecord> list = result.body.records;
                    for (ProjectRecord record : list) {
                        if (record == null) {
                            continue;
                        }

                        // Each record is tagged with its page type before it reaches the cards;
                        // any value other than "private" gives page_public.
                        record.pageType = intentFrom.equals("private") ? "page_private" : "page_public";
                    }
                    adapter.mergeRecords(list);

                    // Charts are fetched only for the public listing, with one request per
                    // non-null record.
                    if (!CollectionUtils.isEmpty(list) && "public".equals(intentFrom)) {
                        for (ProjectRecord record : list) {
                            if (record != null) {
                                loadChart(record.planId);
                            }
                        }
                    }
                }

                // Runs after every successful load, including empty ones.
                updateEmptyState();
            }

            @Override
            public boolean onHeadError(Head head, IncuPrjClosedRes result) {
                // Shows the server message, then leaves the outcome to the base callback.
                DialogUtils.showErrorToast(head.msg);
                return super.onHeadError(head, result);
            }
        }, count, since, "100010", managerId);
    }

    /**
     * Fetches chart points for one plan and attaches them to the first item whose record has that
     * planId. Matching by planId rather than by position keeps the result on the right card even
     * if the list was reloaded or grew while the request was pending. If no item matches, the
     * result is dropped, and errors are ignored, leaving chartData null.
     */
    private void loadChart(String planId) {
        final String _planId = planId;
        IncubatorRequests.getPlanChart(planId, new ResultCallback<List<IncuPlanChartRes.Record>>() {
            @Override
            public void onError(List<IncuPlanChartRes.Record> records) {
            }

            @Override
            public void ok(List<IncuPlanChartRes.Record> records) {
                List<ProjectItem> items = adapter.items;
                if (items != null){
                    int size = items.size();
                    for (int i = 0; i < size; i++){
                        ProjectItem projectItem = items.get(i);
                        if (projectItem !=null && _planId.equals(projectItem.record.planId)){
                            projectItem.chartData = records;
                            // The whole list is redrawn because the matched item's adapter
                            // position is not tracked here.
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Null or empty items count as empty. The refresh layout goes INVISIBLE rather than GONE, so
     * it keeps its place in the layout while the prompt shows.
     */
    private void updateEmptyState() {
        if (CollectionUtils.isEmpty(adapter.items)){
            emptyView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.INVISIBLE);
        }
        else {
            emptyView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    private class ProjectAdapter extends RecyclerView.Adapter<ProjectViewHolder> {

        /**
         * Null until the first merge; null is also the cleared state, for which getItemCount
         * reports 0.
         */
        private List<ProjectItem> items;

        @Override
        public ProjectViewHolder onCreateViewHolder(ViewGroup viewGroup, final int position) {
            return createHolder(viewGroup, position);
        }

        @Override
        public void onBindViewHolder(ProjectViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public void setItems(List<ProjectItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        /**
         * Merges records into the current items, keyed by planId: a known plan has its record
         * replaced and keeps its chartData, and a new plan is appended with no chart. A non-empty
         * existing list is changed in place, while an empty or null input clears all items.
         * Example: items [A, B] merged with [B', C] give [A, B', C], and B's chart stays.
         */
        public void mergeRecords(List<ProjectRecord> list) {
            if (CollectionUtils.isEmpty(list)) {
                setItems(null);
            } else {
                List<ProjectItem> temp;
                if (CollectionUtils.isEmpty(items)) {
                    temp = new ArrayList<>();
                } else {
                    temp = items;
                }

                for (ProjectRecord record : list) {
                    if (record == null) {
                        continue;
                    }
                    int i = indexOfPlan(temp, record.planId);
                    if (i >= 0) {
                        temp.get(i).record = record;
                    } else {
                        temp.add(new ProjectItem(record, null));
                    }
                }
                setItems(temp);
            }
        }

        /**
         * Linear scan that returns the first index whose record has planId, or -1 when none
         * matches or the list is empty.
         */
        private int indexOfPlan(List<ProjectItem> items, String planId) {
            if (!CollectionUtils.isEmpty(items)) {
                int m = items.size();
                ProjectRecord record;
                for (int i = 0; i < m; i++) {
                    record = items.get(i).record;
                    if (record != null && record.planId.equals(planId)) {
                        return i;
                    }
                }
            }

            return -1;
        }

        public ProjectItem getItem(int position) {
            // Returns null outside the list, as for a card no longer in it.
            return position < 0 || position >= getItemCount() ? null : items.get(position);
        }

        public ProjectViewHolder createHolder(ViewGroup viewGroup, int i) {
            // Inflated without a parent, so the root's XML layout params are dropped; they are set
            // explicitly below to full width and content height.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_incu_proj_history, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ProjectViewHolder holder = new ProjectViewHolder(view);
            return holder;
        }

        public void bindHolder(final ProjectViewHolder holder, int position) {
            ProjectCard projectCard = holder.card;
            ProjectItem item = getItem(position);

            projectCard.setDataAndRender(item.record);
            projectCard.setChartAndRender(item.chartData);

            // The listener is replaced on every bind and reads from holder.card, so a recycled
            // holder sends the data it currently shows.
            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    getItem(holder.getAdapterPosition());

                    ProjectCardData projectCardData = new ProjectCardData();
                    final int location[] = new int[2];
                    view.getLocationInWindow(location);
                    projectCardData.setPositionX(location[0]);
                    // Y is the card's top in the window minus its measured height; for example, a
                    // top of 600 and a height of 200 give 400.
                    projectCardData.setPositionY((location[1] - view.getMeasuredHeight()));
                    projectCardData.setPlanRecord(holder.card.getRecord());
                    projectCardData.setChartDataSet(holder.card.getChartData());

                    Intent intent = new Intent(activity, ProjectDetailActivity.class);
                    // Position, record and chart go to the detail screen under intent_item_data.
                    intent.putExtra("intent_item_data", projectCardData);
                    activity.startActivity(intent);

                    // Fade in and out instead of the default activity transition.
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    /**
     * Caches the card view found in each inflated row.
     */
    private static class ProjectViewHolder extends RecyclerView.ViewHolder {
        ProjectCard card;

        public ProjectViewHolder(View itemView) {
            super(itemView);
            card = (ProjectCard) itemView.findViewById(R.id.cv_item);
        }
    }

    /**
     * Pairs a plan record with its chart points; chartData stays null until loadChart succeeds for
     * that planId.
     */
    public static class ProjectItem {
        public ProjectRecord record;
        public List<IncuPlanChartRes.Record> chartData;

        public ProjectItem(ProjectRecord record, List<IncuPlanChartRes.Record> chartData) {
            this.record = record;
            this.chartData = chartData;
        }
    }
}

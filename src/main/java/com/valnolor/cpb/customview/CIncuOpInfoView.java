/*
 * LinearLayout showing the closed trade records of an incubator plan, fetched page by page through
 * ApiRequests.getClosedRecordsByPlan. loadTradeHistory stores the plan and sends the request; on
 * success it replaces or appends records and renders them by limit. ItemLimit.None renders through
 * the CRecyclerView and its adapter and wires pull-to-refresh and load-more to fetch further
 * pages. ItemLimit.Two removes all children and builds at most two rows inline from the same
 * adapter. The stored plan and the adapter's list are shared by the request callback and both
 * listeners, and the listeners only exist after a first successful load.
 */
package com.valnolor.cpb.customview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.cpb.domain.ProductQuery;
import com.valnolor.cpb.domain.buffett.FxOrder;
import com.valnolor.cpb.domain.incubator.PlanType;
import com.valnolor.cpb.navigation.NavSessionManager;
import com.cydarex.commonlib.CollectionUtils;
import com.cydarex.commonlib.DensityUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.domain.PlanOrderRecordsClosedRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 孵化器交易记录
 */
public class CIncuOpInfoView extends LinearLayout {

    /**
     * 获取记录项个数限制
     */
    public enum ItemLimit {
        /**
         * Two shows the first two records inline; None shows every loaded record in the paging
         * list.
         */
        Two,
        None,
    }

    private CRecyclerView recyclerView;
    private CIncuOpInfoAdapter adapter;
    /**
     * Plan from the last accepted loadTradeHistory call, reused by the refresh and load-more
     * listeners.
     */
    private ProductQuery plan;

    /**
     * Optional; gets each response, or null on failure, before the view updates.
     */
    private ResponseListener responseListener;

    public CIncuOpInfoView(Context context) {
        super(context);
        initWithAttrs(context, null, 0);
    }

    public CIncuOpInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithAttrs(context, attrs, 0);
    }

    public CIncuOpInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWithAttrs(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CIncuOpInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initWithAttrs(context, attrs, defStyleAttr);
    }

    /**
     * Every constructor ends here, so each instance inflates the same layout.
     */
    private void initWithAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        initView(context);
    }

    private void initView(Context context) {
        //加载布局
        LayoutInflater.from(context).inflate(R.layout.incu_trade_info, this, true);

        // Found because the layout above was inflated with attachToRoot true, making its children
        // children of this view.
        recyclerView = (CRecyclerView) findViewById(R.id.crv_history_list);
        recyclerView.setCsPromptNoMore("没有更多交易记录了");

        // Created once; every later load reads and writes this adapter's data list.
        adapter = new CIncuOpInfoAdapter(context, recyclerView);

        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.setOrientation(LinearLayout.VERTICAL);
    }

    private void setUIDataOfLimit(List<FxOrder> orders, ItemLimit limit) {
        // The default branch treats any unlisted value as None; a null limit throws in the switch.
        switch (limit) {
            case None:
                setUIDataOfLimitNone(orders);
                break;
            case Two:
                setUIDataOfLimitTwo(orders);
                break;
            default:
                setUIDataOfLimitNone(orders);
                break;
        }
    }

    private void setUIDataOfLimitTwo(List<FxOrder> orders) {
        // A null or empty page is handed to the adapter as it is. Otherwise the adapter's list is
        // emptied, or created, and refilled with at most the first two orders: 5 orders give 2
        // rows, 1 order gives 1.
        if (CollectionUtils.isEmpty(orders)) {
            adapter.setData(orders);
        } else {

            if (adapter.getData() == null) {
                adapter.setData(new ArrayList<FxOrder>());
            } else {
                adapter.getData().clear();
            }

            int len = orders.size() > 2 ? 2 : orders.size();
            for (int i = 0; i < len; i++) {
                adapter.getData().add(orders.get(i));
            }
        }

        // Removes every child, including the inflated list layout, so the rows built below take
        // its place.
        this.removeAllViews();

        int count = adapter.getData().size();
        for (int i = 0; i < count; i++) {
            // Each row is created and bound through the adapter with this view as parent, so it
            // gets LinearLayout params. From the second row on, a transparent 2 dp spacer goes
            // above it: two orders give row, spacer, row.
            RecyclerView.ViewHolder vGeneric = adapter.onCreateItemViewHolder(CIncuOpInfoView.this, 0);
            if (i > 0) {
                View view = new View(getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(2.0F)));
                view.setBackgroundColor(Color.TRANSPARENT);
                addView(view);
            }
            addView(vGeneric.itemView);
            adapter.onBindItemViewHolder(vGeneric, i);
        }
    }

    private void setUIDataOfLimitNone(List<FxOrder> orders) {
        recyclerView.setOnRefreshListener(new CRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Passing no loadCase fetches a first page of 10, which the success handler uses
                // to replace the list.
                loadTradeHistory(plan, ItemLimit.None, null, 10, false);
            }
        });
        recyclerView.setOnLoadMoreListener(new CRecyclerView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // The last loaded record's loadCase is the cursor for the next page of 10; with no
                // data there is nothing to continue from, so load-more just stops.
                if (adapter.getData() != null && !adapter.getData().isEmpty()) {
                    List<FxOrder> orders = adapter.getData();
                    String loadCase = orders.get(orders.size() - 1).loadCase;

                    loadTradeHistory(plan, ItemLimit.None, loadCase, 10, false);
                } else {
                    recyclerView.stopLoadMore();
                }
            }
        });

        // For appended pages this is the same list instance that already holds the earlier
        // records.
        adapter.setData(orders);
        adapter.notifyDataSetChanged();
    }

    /**
     * 加载历史交易记录
     *
     * @param plan    计划
     * @param limit   加载数量限制（2个或者全部）
     * @param loadCase 加载case。case不为空时，分次在记录列表后面追加
     * @param num     每次加载的条数
     * @param showProgress 是否显示加载进度
     */
    public void loadTradeHistory(final ProductQuery plan, final ItemLimit limit, final String loadCase, int num, boolean showProgress) {
        // A call without a plan or with an empty plan name sends nothing and changes nothing,
        // including the stored plan.
        if (plan != null && !TextUtils.isEmpty(plan.name)) {
            this.plan = plan;

            if (showProgress) {
                // Progress is keyed by the plan's navigation and the "TradeHistory" tag; both
                // callbacks hide it with the same pair.
                NavSessionManager.showProgressForHost(plan.navigation, "TradeHistory");
            }
            // loadCase is passed through unchanged as the paging cursor and num as a string page
            // size; the plan type is always PlanType.Fxlv.
            ApiRequests.getClosedRecordsByPlan(plan.name, PlanType.Fxlv.type, loadCase, String.valueOf(num), new NetworkCallback<PlanOrderRecordsClosedRes>(plan.navigation) {
                @Override
                public void ok(PlanOrderRecordsClosedRes res) {
                    NavSessionManager.hideProgress(plan.navigation, "TradeHistory");

                    // The listener sees the raw response before the view changes, even when the
                    // body is null.
                    if (responseListener != null) {
                        responseListener.onResponse(res);
                    }

                    boolean nomore = false;
                    // An empty loadCase means a first page, which replaces the data. A null body
                    // is shown as an empty list.
                    if (TextUtils.isEmpty(loadCase)) {
                        setUIDataOfLimit(res.body == null ? new ArrayList<FxOrder>() : res.body.records, limit);
                        nomore = false;
                    } else {
                        // For a further page that brings nothing, nomore becomes true only when
                        // the body exists with no records; a null body leaves it false.
                        if (res.body == null || CollectionUtils.isEmpty(res.body.records)) {
                            nomore = res.body != null && CollectionUtils.isEmpty(res.body.records);
                        } else {
                            List<FxOrder> records = res.body.records;

                            List<FxOrder> listData;
                            // Appends to the adapter's existing list instance when there is one,
                            // so earlier pages are kept; the combined list is then rendered by
                            // limit.
                            if (adapter.getData() == null) {
                                listData = new ArrayList<>();
                            } else {
                                listData = adapter.getData();
                            }
                            for (FxOrder fxOrder : records) {
                                listData.add(fxOrder);
                            }
                            setUIDataOfLimit(listData, limit);
                            nomore = false;
                        }
                    }
                    // Both paging indicators are settled on every success; finishLoadMore gets
                    // true only in the empty-page case above.
                    recyclerView.stopRefresh();
                    recyclerView.finishLoadMore(nomore);
                }

                @Override
                public void onError(Exception e) {
                    // The error path calls stopLoadMore instead of finishLoadMore, so no
                    // end-of-list state is passed on.
                    super.onError(e);
                    if (responseListener != null) {
                        responseListener.onResponse(null);
                    }
                    NavSessionManager.hideProgress(plan.navigation, "TradeHistory");
                    recyclerView.stopRefresh();
                    recyclerView.stopLoadMore();
                }
            });
        }
    }

    /**
     * Replaces any earlier listener; null removes it, since both callbacks check for null.
     */
    public void setOnNetworkResponsedListener(ResponseListener listener) {
        this.responseListener = listener;
    }

    public interface ResponseListener {
        void onResponse(PlanOrderRecordsClosedRes res);
    }
}

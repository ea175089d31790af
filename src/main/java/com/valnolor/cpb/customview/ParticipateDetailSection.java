/*
 * Lists who took part and how much, with totals of people and amount above a list that can pull to
 * refresh and load more. load stores the query object and requests investors with its name, sort
 * key and sort order. Later, refresh changes that same object in place by clearing the sort order
 * to get the first page, and loadMore sets it to the last shown record's investment time. The
 * response handler reads that sort order to decide whether to replace or append the list. The
 * finish handler stops the progress indicator and both list indicators.
 */
package com.valnolor.cpb.customview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.comm.util.TextFormatter;
import com.valnolor.cpb.domain.ProductQuery;
import com.valnolor.cpb.domain.incubator.InverstorsInfoRes;
import com.valnolor.cpb.navigation.NavSessionManager;
import com.cydarex.commonlib.CollectionUtils;
import com.cydarex.commonlib.DateUtils2;
import com.cydarex.commonlib.NumberUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.common.base.BaseListAdapter;

/**
 * 参与详情。
 */
public class ParticipateDetailSection extends LinearLayout {

    private LinearLayout titleLayout;

    private ImageView moreIcon;

    private TextView totalPeopleView;

    private TextView totalMoneyView;

    private CRecyclerView recyclerView;

    private RecordAdapter adapter;

    private ProductQuery queryParams;

    private Context context;

    public ParticipateDetailSection(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ParticipateDetailSection(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ParticipateDetailSection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ParticipateDetailSection(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Reads four flags from the DetailSection styleable before inflating. Indices 0 and 1 default
     * to showing the title and the more icon. Indices 2 and 3 leave refresh and load-more off
     * unless they are set.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DetailSection, defStyleAttr, 0);
        boolean showTitle = ta.getBoolean(0, true);
        boolean showMore = ta.getBoolean(1, true);
        boolean refreshEnabled = ta.getBoolean(2, false);
        boolean loadMoreEnabled = ta.getBoolean(3, false);
        ta.recycle();

        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.section_participate_detail, this, true);

        this.titleLayout = (LinearLayout) findViewById(R.id.ll_section_title);
        this.titleLayout.setVisibility(showTitle ? VISIBLE : GONE);

        moreIcon = (ImageView) findViewById(R.id.iv_more);
        moreIcon.setVisibility(showMore ? VISIBLE : GONE);

        totalPeopleView = (TextView) findViewById(R.id.tv_total_people);
        totalMoneyView = (TextView) findViewById(R.id.tv_total_money);
        recyclerView = (CRecyclerView) findViewById(R.id.recycler_view);
        adapter = new RecordAdapter();
        recyclerView.setAdapter(adapter);

        recyclerView.setRefreshEnabled(refreshEnabled);
        recyclerView.setLoadMoreEnabled(loadMoreEnabled);

        recyclerView.setOnRefreshListener(new CRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
         });

        recyclerView.setOnLoadMoreListener(new CRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        setOrientation(VERTICAL);
    }

    private void refresh() {
        // Until a load has supplied a query there is nothing to reload, so the refresh spinner is
        // stopped at once. No request is made, so no finish callback would stop it.
        if (queryParams == null) {
            recyclerView.stopRefresh();
            return;
        }

        queryParams.sortOrder = null; //刷新第一页
        load(queryParams, false);
    }

    private void loadMore() {
        // Load-more needs both a query and at least one loaded record, because the cursor comes
        // from the last record. Otherwise the footer indicator is stopped straight away.
        if (queryParams == null || adapter == null || CollectionUtils.isEmpty(adapter.getItems())) {
            recyclerView.stopLoadMore();
            return;
        }

        // continue after the investment time of the last loaded record
        int _size = adapter.getItems().size();
        // With 20 records shown, item 19's investmentTime becomes the sort order for the next
        // request. Neither refresh nor loadMore shows the host progress dialog, because both pass
        // false.
        queryParams.sortOrder = adapter.getItems().get(_size - 1).investmentTime;
        load(queryParams, false);
    }

    public void setOnMoreListener(final View.OnClickListener listener) {
        this.titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                listener.onClick(v);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * An empty or missing response hides the list, unless it ends a load-more, and leaves the
     * totals showing their previous values.
     */
    private void setUIData(InverstorsInfoRes data) {

        // hasData requires a non-empty records list. loadingMore holds when the query carries a
        // sort order and the list already has items, which is the state loadMore sets up.
        boolean hasData = data != null && data.getBody() != null && !CollectionUtils.isEmpty(data.body.records);
        boolean loadingMore = queryParams != null && queryParams.sortOrder != null
                && !CollectionUtils.isEmpty(adapter.getItems());

        if (hasData) {
            recyclerView.setVisibility(VISIBLE);
            totalMoneyView.setText(TextFormatter.toStringOrEmpty(data.body.sumRaisedAmount));
            totalPeopleView.setText(TextFormatter.toStringOrEmpty(data.body.investorsCount));

            // Totals come from the latest response; a load-more page is appended to the loaded records.
            if (loadingMore) {
                // Builds a new list from the current items plus the new page, so 20 shown and 10
                // received gives 30, instead of adding to the adapter's own list.
                List<InverstorsInfoRes.Record> items = new ArrayList<InverstorsInfoRes.Record>(adapter.getItems());
                items.addAll(data.body.records);
                adapter.setItems(items);
            } else {
                adapter.setItems(data.body.records);
            }
        } else if (!loadingMore) {
            recyclerView.setVisibility(GONE);
        }
    }

    /**
     * The query is kept by reference, so refresh and loadMore later rewrite its sortOrder and
     * reuse its name, sort key and navigation. The same showProgress flag controls both showing
     * and hiding the host's progress under one tag, so the two calls stay paired.
     */
    public void load(final ProductQuery queryParams, final boolean showProgress) {
        this.queryParams = queryParams;
        if (showProgress) {
            NavSessionManager.showProgressForHost(queryParams.navigation, "ParticipateDetail");
        }

        // setUIData runs from ok. onFinish stops both the refresh and the load-more indicators,
        // whichever one started the request, before calling the base class's onFinish.
        ApiRequests.getInvestors(queryParams.name, queryParams.sortKey, queryParams.sortOrder, new NetworkCallback<InverstorsInfoRes>(queryParams.navigation) {
            @Override
            public void ok(InverstorsInfoRes data) {
                setUIData(data);
            }

            @Override
            public void onFinish() {
                if (showProgress) {
                    NavSessionManager.hideProgress(queryParams.navigation, "ParticipateDetail");
                }
                recyclerView.stopRefresh();
                recyclerView.stopLoadMore();

                super.onFinish();
            }
        });
    }

    private static class RecordViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView moneyView;
        public TextView dateView;

        public RecordViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            moneyView = (TextView) itemView.findViewById(R.id.tv_money);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
        }

        public void bind(InverstorsInfoRes.Record record) {
            nameView.setText(TextFormatter.toStringOrEmpty(record.investorNickname));
            moneyView.setText(TextFormatter.toStringOrEmpty(record.investmentAmount));
            // The investment time is shown only when it parses as a long, and it is then formatted
            // from milliseconds as year-month-day hour:minute. Any other value shows an empty
            // date.
            String date = NumberUtils.isLong(record.investmentTime) ? DateUtils2.formatMillis(
                    NumberUtils.parseLong(record.investmentTime), DateUtils2.getFormatter("yyyy-MM-dd HH:mm")
            ) : "";
            dateView.setText(date);
        }
    }

    private class RecordAdapter extends BaseListAdapter<RecyclerView.ViewHolder, InverstorsInfoRes.Record> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public RecordViewHolder createHolder(ViewGroup parent, int viewType) {
            // Inflating without a parent drops the item root's layout parameters. Full width, wrap
            // height and a bottom margin from the dimension resource are therefore set by hand to
            // space the rows.
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_participate_detail, null);
            MarginLayoutParams layoutParams = new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, parent.getResources().getDimensionPixelSize(R.dimen.participate_detail_vertical_margin));
            root.setLayoutParams(layoutParams);

            return new RecordViewHolder(root);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only holders of the record type made by createHolder are bound, and the position
            // indexes straight into the adapter's item list.
            if (holder instanceof RecordViewHolder) {
                ((RecordViewHolder) holder).bind(getItems().get(position));
            }
        }
    }
}

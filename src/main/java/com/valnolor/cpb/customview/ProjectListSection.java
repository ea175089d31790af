/*
 * Shows a titled list of project cards in a RecyclerView, or a no-records prompt when there is
 * nothing to show. loadUnclosed requests unclosed plans for a query's start date, optionally
 * wrapped in a progress indicator, and passes the returned records to setUIData, which fills the
 * inner adapter. The adapter builds one ProjectCard per record. It reads the section's showChart
 * flag when binding a card and reads the item click listener when a card is clicked. The title row
 * acts as a "more" button through setOnMoreListener.
 */
package com.valnolor.cpb.customview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.cpb.domain.ProductQuery;
import com.valnolor.cpb.domain.incubator.IncuPrjUnclosedRes;
import com.valnolor.cpb.domain.incubator.ProjectRecord;
import com.valnolor.cpb.navigation.NavSessionManager;
import com.cydarex.commonlib.CollectionUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.common.base.BaseListAdapter;

import java.util.List;

public class ProjectListSection extends LinearLayout {
    private Context context;
    private LinearLayout titleLayout;
    private ImageView moreIcon;
    private TextView noRecordsPrompt;
    private RecyclerView recyclerView;
    private ProjectListAdapter adapter;
    private ProductQuery currentItem;

    private View.OnClickListener itemClickListener;
    /**
     * Read in bindCard, so a change affects only cards bound afterwards: true renders the chart
     * style, false the query-only style.
     */
    private boolean showChart = true;
    /**
     * When false, a null or empty record list leaves the list visible with whatever items the
     * adapter already held, instead of showing the prompt.
     */
    private boolean showPrompt = true;

    public ProjectListSection(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public ProjectListSection(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public ProjectListSection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ProjectListSection(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Only index 0 of the DetailSection styleable is read, as whether to show the title row;
        // it defaults to true.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DetailSection,
                defStyleAttr, 0);
        boolean showTitle = typedArray.getBoolean(0, true);
        typedArray.recycle();

        this.context = context;
        // attachToRoot is true, so the inflated views become children of this LinearLayout and the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.section_manager_projects, this, true);
        titleLayout = (LinearLayout) findViewById(R.id.ll_section_title);
        titleLayout.setVisibility(showTitle ? VISIBLE : GONE);
        moreIcon = (ImageView) findViewById(R.id.iv_more);
        noRecordsPrompt = (TextView) findViewById(R.id.tv_prompt_no_records);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        // Auto-measure lets the RecyclerView size itself to its content inside this section.
        manager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(manager);
        adapter = new ProjectListAdapter();
        recyclerView.setAdapter(adapter);
        setOrientation(VERTICAL);
    }

    /**
     * Clicks anywhere on the title row are forwarded to listener together with the clicked view.
     */
    public void setOnMoreListener(final OnClickListener listener) {
        titleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                listener.onClick(v);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    public void setUIData(List<ProjectRecord> records) {
        // The prompt is hidden and the list shown first, so an earlier empty state is cleared as
        // soon as records arrive.
        noRecordsPrompt.setVisibility(GONE);
        recyclerView.setVisibility(VISIBLE);
        // Non-empty records replace the adapter's items; both null and an empty list fall through
        // to the prompt branch.
        if (!CollectionUtils.isEmpty(records)) {
            adapter.setItems(records);
        } else if (showPrompt) {
            noRecordsPrompt.setVisibility(VISIBLE);
            recyclerView.setVisibility(GONE);
        }
    }

    public void loadUnclosed(final ProductQuery query, final boolean showProgress) {
        currentItem = query;
        if (showProgress) {
            // The same tag is used to hide the indicator on success and on failure, so the
            // indicator is hidden in both outcomes.
            NavSessionManager.showProgressForHost(query.navigation, "IncuPrjUnclosed");
        }
        ApiRequests.getUnclosedPlansByUid(query.startDate, new NetworkCallback<IncuPrjUnclosedRes>(query.navigation) {
            @Override
            public void ok(IncuPrjUnclosedRes result) {
                if (showProgress) {
                    NavSessionManager.hideProgress(query.navigation, "IncuPrjUnclosed");
                }
                // A missing body is handled like an empty result, so setUIData shows the prompt
                // when showPrompt is on.
                List<ProjectRecord> records = (result.getBody() != null) ? result.getBody().records : null;
                setUIData(records);
            }

            @Override
            public void onError(Exception e) {
                if (showProgress) {
                    NavSessionManager.hideProgress(query.navigation, "IncuPrjUnclosed");
                }
                // After the indicator is hidden, NetworkCallback's default error handling still
                // runs, and the list is left as it was.
                super.onError(e);
            }
        });
    }

    /**
     * The handler in bindCard reads this field at click time, so a new listener also applies to
     * cards already on screen; it receives the card view, not the record or position.
     */
    public void setOnItemClickListener(OnClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setShowChart(boolean showChart) {
        this.showChart = showChart;
    }

    public void setShowPrompt(boolean showPrompt) {
        this.showPrompt = showPrompt;
    }

    private static class ProjectCardHolder extends RecyclerView.ViewHolder {
        public ProjectCardHolder(View itemView) {
            super(itemView);
        }
    }

    private class ProjectListAdapter extends BaseListAdapter {
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ProjectCardHolder projectCardHolder = (ProjectCardHolder) holder;
            bindCard(projectCardHolder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ProjectCardHolder projectCardHolder = createHolder(parent, viewType);
            return projectCardHolder;
        }

        public ProjectCardHolder createHolder(ViewGroup parent, int viewType) {
            ProjectCard itemView = new ProjectCard(parent.getContext());
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A bottom margin from the project_card_vertical_margin dimension is the only spacing
            // between consecutive cards.
            params.setMargins(0, 0, 0,
                    parent.getResources().getDimensionPixelSize(R.dimen.project_card_vertical_margin));
            itemView.setLayoutParams(params);
            return new ProjectCardHolder(itemView);
        }

        public void bindCard(ProjectCardHolder holder, final int position) {
            final View itemView = holder.itemView;
            if (itemView instanceof ProjectCard) {
                ProjectCard projectCard = (ProjectCard) itemView;
                // The item at this position is cast to ProjectRecord, so every item passed to
                // setItems must be a ProjectRecord.
                projectCard.renderRecord((ProjectRecord) getItem(position),
                        showChart ? ProjectCard.UIStyle.DrawChart : ProjectCard.UIStyle.OnlyQryChart);
                // A fresh listener is attached on every bind, replacing the one left from the
                // view's previous position.
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        if (itemClickListener != null) {
                            itemClickListener.onClick(itemView);
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        }
    }
}

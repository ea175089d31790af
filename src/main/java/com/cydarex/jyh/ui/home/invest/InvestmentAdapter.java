/*
 * Renders each investment plan as a chart-drawing project card in a RecyclerView list and opens a
 * detail screen when a card is tapped. onCreateViewHolder builds a full-width card with a top
 * margin. onBindViewHolder converts the plan at that position into a ProjectRecord through
 * toProjectRecord, redraws the card and installs a click listener. The listener first reports the
 * tap to the item callback inherited from the base adapter. It then packs the card's window
 * position, record and chart data into an intent extra for ProjectDetailActivity, which it starts
 * with the context given to the constructor.
 */
package com.cydarex.jyh.ui.home.invest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.cpb.account.accountTrade.ProjectDetailActivity;
import com.valnolor.cpb.customview.ProjectCard;
import com.valnolor.cpb.customview.ProjectCardData;
import com.valnolor.cpb.domain.incubator.ProjectRecord;
import com.cydarex.jyh.R;
import com.cydarex.jyh.common.base.BaseListAdapter;
import com.cydarex.jyh.ui.home.invest.model.InvestPlanRes;

public class InvestmentAdapter extends BaseListAdapter<InvestmentAdapter.ProjectViewHolder, InvestPlanRes.InvestPlan> {
    /**
     * Context that starts the detail activity; the fade transition is applied only when this
     * context is an Activity.
     */
    private Context context;


    public InvestmentAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ProjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ProjectCard card = new ProjectCard(parent.getContext());
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only the top margin is set, which spaces stacked cards vertically while keeping them
        // full width.
        params.setMargins(0, parent.getResources().getDimensionPixelSize(
                R.dimen.participate_detail_vertical_margin), 0, 0);
        card.setLayoutParams(params);
        return new ProjectViewHolder(card);
    }

    @Override
    public void onBindViewHolder(ProjectViewHolder holder, final int position) {
        View itemView = holder.itemView;
        if (itemView instanceof ProjectCard) {
            final ProjectCard card = (ProjectCard) itemView;
            // Holders are reused across positions, so the chart is cleared before this position's
            // record is rendered.
            card.clearChart();
            card.renderRecord(toProjectRecord((InvestPlanRes.InvestPlan) getItem(position)), ProjectCard.UIStyle.DrawChart);

            // A new listener is set on every bind and replaces the one from the card's previous
            // position; it captures the position that was current at bind time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    // mCallback is inherited from the base adapter and is null when no callback
                    // was set; the detail screen opens either way.
                    if (mCallback != null) {
                        mCallback.onItemAction(position, getItem(position));
                    }

                    ProjectCardData itemData = new ProjectCardData();
                    // This local array shadows the position parameter for the rest of the handler
                    // and receives the window x and y from getLocationInWindow.
                    int[] position = new int[2];
                    view.getLocationInWindow(position);
                    itemData.setPositionX(position[0]);
                    // Y is the card's top in the window minus its measured height; for example, a
                    // card at y 800 with height 300 gives 500.
                    itemData.setPositionY(position[1] - view.getMeasuredHeight());
                    itemData.setPlanRecord(card.getRecord());
                    itemData.setChartDataSet(card.getChartData());
                    Intent intent = new Intent(context, ProjectDetailActivity.class);
                    intent.putExtra("intent_item_data", itemData);
                    context.startActivity(intent);
                    if (context instanceof Activity)
                        ((Activity) context).overridePendingTransition(android.R.anim.fade_in,
                                android.R.anim.fade_out);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    /**
     * Copies the fields one by one, and totalDays and remainingDays land in totalDate and
     * remainDate. runDays and loadCase are not copied. A null item yields an empty ProjectRecord
     * rather than null.
     */
    private ProjectRecord toProjectRecord(InvestPlanRes.InvestPlan item) {
        ProjectRecord record = new ProjectRecord();
        if (item != null) {
            record.profitRatio = item.profitRatio;
            record.planId = item.planId;
            record.planName = item.planName;
            record.tradeEndTime = item.tradeEndTime;
            record.jyhUid = item.jyhUid;
            record.planShortName = item.planShortName;
            record.investmentAmount = item.investmentAmount;
            record.totalDate = item.totalDays;
            record.remainDate = item.remainingDays;
            record.planStatus = item.planStatus;
            record.netValue = item.netValue;
        }
        return record;
    }

    /**
     * Bare holder; all binding is done on itemView inside the adapter.
     */
    class ProjectViewHolder extends RecyclerView.ViewHolder {
        public ProjectViewHolder(View itemView) {
            super(itemView);
        }
    }
}

/*
 * Feeds plan search results into data-bound list rows, showing each plan's highlighted name,
 * status text and trading period, and opens the plan's detail screen on tap. As with the manager
 * rows, each binding keeps one ProjectInfo that is refilled on every bind. The activity supplies
 * the keyword through setKeyword before each search.
 */
package com.cydarex.jyh.ui.home.search;

import com.cydarex.jyh.BR;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.cpb.account.accountTrade.ProjectDetailActivity;
import com.cydarex.commonlib.DateUtils2;
import com.cydarex.commonlib.ResourceUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.common.base.BindingListAdapter;
import com.cydarex.jyh.context.AppInitializer;
import com.cydarex.jyh.ui.home.search.binding.ProjectBinding;
import com.cydarex.jyh.ui.home.search.model.FirmSearchRes;
import com.cydarex.jyh.util.ViewUtils;
import com.cydarex.jyh.vm.BaseViewModel;

public class ProjectAdapter extends BindingListAdapter<ProjectBinding, FirmSearchRes.Plan> {

    private final Context context;
    /**
     * Holds the latest query from the activity; it is null until the first search.
     */
    private String keyword;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public ProjectAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_search_project_name;
    }

    /**
     * Creates the binding's ProjectInfo only when none is present, so later binds reuse and refill
     * it instead of replacing it.
     */
    @Override
    public void bindBinding(ProjectBinding binding) {
        if (binding.getInfo() == null) {
            binding.setInfo(new ProjectInfo());
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder<ProjectBinding> holder, int position) {
        final FirmSearchRes.Plan plan = getItem(position);
        // For a null item, the row is reset to an empty info and its click listener is removed, so
        // a recycled row shows no stale plan and opens nothing.
        if (plan == null) {
            holder.binding.setInfo(new ProjectInfo());
            holder.binding.getRoot().setOnClickListener(null);
        } else {
            ProjectInfo info = holder.binding.getInfo();
            // The key is set before setPlan, so the notified getters read the current keyword.
            info.key = keyword;
            info.setPlan(plan);

            holder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    Intent intent = new Intent(context, ProjectDetailActivity.class);
                    // The plan is captured on each bind, so a tap opens the detail screen for this
                    // row's planId under "intent_plan_id".
                    intent.putExtra("intent_plan_id", plan.planId);
                    context.startActivity(intent);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    public static class ProjectInfo extends BaseViewModel {
        private FirmSearchRes.Plan plan;
        public String key;

        /**
         * Notifying these three properties tells the binding to re-read getPlanName, getPlanStatus
         * and getPlanTime for the new plan.
         */
        public void setPlan(FirmSearchRes.Plan plan) {
            this.plan = plan;
            notifyPropertyChanged(BR.planName);
            notifyPropertyChanged(BR.planStatus);
            notifyPropertyChanged(BR.planTime);
        }

        /**
         * Returns null when no plan is set. Otherwise it passes the plan name, the key and the
         * text_blue color to ViewUtils.highlight.
         */
        public CharSequence getPlanName() {
            return plan == null ? null : ViewUtils.highlight(plan.planName, key, ResourceUtils.getColor(AppInitializer.getAppContext(), R.color.text_blue));
        }

        public String getPlanStatus() {
            return plan == null ? null : plan.getStatusText();
        }

        /**
         * Formats the begin and end trade times separately with DateUtils2.formatDay and joins
         * them with 至 to form a begin-to-end range.
         */
        public String getPlanTime() {
            return plan == null ? null : DateUtils2.formatDay(plan.tradeBeginTime) + "至" + DateUtils2.formatDay(plan.tradeEndTime);
        }
    }
}

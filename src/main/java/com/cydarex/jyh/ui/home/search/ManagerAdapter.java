/*
 * Feeds manager search results into data-bound list rows, highlights the search keyword in each
 * plan short name and opens the manager's detail screen on tap. Each row's binding holds one
 * ManagerInfo, created once and refilled with that row's manager on every bind. The activity
 * supplies the keyword through setKeyword before each search.
 */
package com.cydarex.jyh.ui.home.search;

import com.cydarex.jyh.BR;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.cpb.account.accountTrade.ManagerDetailActivity;
import com.cydarex.commonlib.ResourceUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.common.base.BindingListAdapter;
import com.cydarex.jyh.context.AppInitializer;
import com.cydarex.jyh.ui.home.search.binding.ManagerBinding;
import com.cydarex.jyh.ui.home.search.model.FirmSearchRes;
import com.cydarex.jyh.util.ViewUtils;
import com.cydarex.jyh.vm.BaseViewModel;

public class ManagerAdapter extends BindingListAdapter<ManagerBinding, FirmSearchRes.Manager> {

    private final Context context;
    /**
     * Set by the activity before each search; rows bound after that use it as the highlight key.
     */
    private String keyword;

    public ManagerAdapter(Context context) {
        this.context = context;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_search_manager;
    }

    /**
     * Gives each new binding its ManagerInfo once, so onBindViewHolder can read and change getInfo
     * without a null check.
     */
    @Override
    public void bindBinding(ManagerBinding binding) {
        if (binding.getInfo() == null) {
            binding.setInfo(new ManagerInfo());
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder<ManagerBinding> holder, int position) {
        final FirmSearchRes.Manager manager = getItem(position);
        // A null item gets a fresh empty info and no click listener, so a recycled row keeps
        // neither the old manager's text nor its click target.
        if (manager == null) {
            holder.binding.setInfo(new ManagerInfo());
            holder.binding.getRoot().setOnClickListener(null);
        } else {
            ManagerInfo info = holder.binding.getInfo();
            // key is assigned before setManager because setManager's notifications make the
            // binding read getPlanShortName, which uses key.
            info.key = keyword;
            info.setManager(manager);

            holder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    Intent intent = new Intent(context, ManagerDetailActivity.class);
                    // The listener captures this row's manager, so the detail screen receives that
                    // manager's jyhUid under "manager_id".
                    intent.putExtra("manager_id", manager.jyhUid);
                    context.startActivity(intent);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

    }

    public static class ManagerInfo extends BaseViewModel {
        private FirmSearchRes.Manager manager;
        public String key;

        /**
         * Each notified property matches one getter below, so the row refreshes those three fields
         * after the manager changes.
         */
        public void setManager(FirmSearchRes.Manager manager) {
            this.manager = manager;
            notifyPropertyChanged(BR.planShortName);
            notifyPropertyChanged(BR.nickname);
            notifyPropertyChanged(BR.planSuccessRate);
        }

        public CharSequence getPlanShortName() {
            return manager == null ? null : ViewUtils.highlight(manager.planShortName, key, ResourceUtils.getColor(AppInitializer.getAppContext(), R.color.text_blue));
        }

        public String getNickname() {
            return manager == null ? null : manager.nickname;
        }


        /**
         * Appends a percent sign to the raw value; for example, 85 is shown as "85%".
         */
        public String getPlanSuccessRate() {
            return manager == null ? null : manager.planSuccessRate + "%";
        }
    }
}

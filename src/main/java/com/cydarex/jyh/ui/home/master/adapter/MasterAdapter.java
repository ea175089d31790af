/*
 * Binds ranking entries into list rows, where each row shows either a banner image or a data panel
 * with a title, a uid, a signature and a flipper of plan data pages. The constructor builds a
 * four-color palette from resources once, and each entry picks one color from it by its rankNo, so
 * the flipper texts and the title background match. Row clicks go to mCallback with the holder's
 * current position. Flippers with more than one page get the sync source from setSyncListener,
 * which rows read at bind time, so it must be set before rows bind.
 */
package com.cydarex.jyh.ui.home.master.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.comm.util.TextFormatter;
import com.valnolor.cpb.binding.UiHelper;
import com.cydarex.commonlib.CollectionUtils;
import com.cydarex.commonlib.ResourceUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.common.base.BindingListAdapter;
import com.cydarex.jyh.ui.home.master.binding.MasterBinding;
import com.cydarex.jyh.ui.home.master.model.MasterRes;
import com.cydarex.jyh.ui.view.SyncViewFlipper;
import com.cydarex.jyh.util.ViewUtils;
import com.cydarex.jyh.vm.BaseViewModel;

public class MasterAdapter extends BindingListAdapter<MasterBinding, MasterRes.RankInfo> {
    private final Context context;
    /**
     * Holds four colors in a fixed order: blue, yellow, red, light green. Each entry indexes into
     * this array by its rankNo.
     */
    private final int[] colors;

    /**
     * All multi-page flippers share this source. It is read on each bind, so setting it later
     * affects only rows bound afterwards.
     */
    private SyncViewFlipper.SyncSource syncListener;

    public MasterAdapter(Context context) {
        this.context = context;
        this.colors = new int[]{ResourceUtils.getColor(context, R.color.blue),
                ResourceUtils.getColor(context, R.color.yellow),
                ResourceUtils.getColor(context, R.color.red),
                ResourceUtils.getColor(context, R.color.light_green)};
    }


    public void setSyncListener(SyncViewFlipper.SyncSource syncListener) {
        this.syncListener = syncListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_master;
    }

    @Override
    public void bindBinding(MasterBinding binding) {
        // Creates an info holder only when the binding reports none.
        if (binding.getInfo() == null) {
            binding.setInfo(new MasterInfo());
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder<MasterBinding> holder, int position) {
        MasterRes.RankInfo item = getItem(position);

        // For a null entry the row is reset and its click listener is removed, so a recycled view
        // does not act for the previous entry.
        if (item == null) {
            holder.binding.setInfo(new MasterInfo());
            holder.binding.getRoot().setOnClickListener(null);
        } else {
            holder.binding.getInfo();

            holder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // The position is read when the click happens, not captured at bind time, so
                    // the callback gets the row's current position after inserts or removals.
                    int adapterPosition = holder.getAdapterPosition();
                    if (null != mCallback) {
                        mCallback.onItemAction(adapterPosition, getItem(adapterPosition));
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            ImageView ivBanner = holder.binding.ivBanner;
            // Banner rows hide the data panel and load only the image, leaving the other fields as
            // they were.
            if (item.isBanner()) {
                ivBanner.setVisibility(View.VISIBLE);
                holder.binding.linData.setVisibility(View.GONE);
                UiHelper.loadUrl(ivBanner, item.bannerUrl);
            } else {
                ivBanner.setVisibility(View.GONE);
                holder.binding.linData.setVisibility(View.VISIBLE);

                TextView tvTitle = holder.binding.tvTitle;
                tvTitle.setText(item.planShortName);
                holder.binding.tvJyhuild.setText(item.jyhUid);
                holder.binding.tvMngrSignature.setText(item.mngrSignature);
                SyncViewFlipper viewFlipper = holder.binding.viewFlipper;
                // 加载滚动数据
                if (!CollectionUtils.isEmpty(item.planDatas)) {
                    // When the flipper already has exactly one child per plan data entry, its
                    // views are updated in place. Any count mismatch removes all children and
                    // inflates new ones from item_master_srcoll.
                    if (viewFlipper.getChildCount() != item.planDatas.size()) {
                        viewFlipper.removeAllViews();
                        for (int i = 0; i < item.planDatas.size(); i++) {

                            View v = LayoutInflater.from(context).inflate(R.layout.item_master_srcoll, viewFlipper, false);
                            TextView title = (TextView) v.findViewById(R.id.tv_name);
                            title.setText(item.planDatas.get(i).dataName);
                            // The color index is (rankNo + 3) % 4. For example, rankNo 1 gives 0
                            // (blue), rankNo 2 gives 1 (yellow), and rankNo 5 gives 0 again. A
                            // rankNo below -3 gives a negative index.
                            title.setTextColor(colors[(item.rankNo + 3) % colors.length]);
                            TextView value = (TextView) v.findViewById(R.id.tv_value);
                            // The value text is shown at 1.5 times its relative size.
                            value.setText(TextFormatter.applyRelativeSize(item.planDatas.get(i).dataValue, 1.5f));
                            value.setTextColor(colors[(item.rankNo + 3) % colors.length]);
                            viewFlipper.addView(v);
                        }
                    } else {
                        View v = null;
                        for (int i = 0; i < item.planDatas.size(); i++) {
                            v = viewFlipper.getChildAt(i);
                            TextView title = (TextView) v.findViewById(R.id.tv_name);
                            title.setText(item.planDatas.get(i).dataName);
                            title.setTextColor(colors[(item.rankNo + 3) % colors.length]);

                            TextView value = (TextView) v.findViewById(R.id.tv_value);
                            value.setText(TextFormatter.applyRelativeSize(item.planDatas.get(i).dataValue, 1.5f));
                            value.setTextColor(colors[(item.rankNo + 3) % colors.length]);

                        }
                    }

                    // Only flippers with two or more pages join the sync. A single page is
                    // detached from it.
                    if (viewFlipper.getChildCount() > 1) {
                        viewFlipper.setSync(syncListener);
                    } else {
                        viewFlipper.setSync(null);
                    }
                } else {
                    // With no plan data the flipper is emptied and detached from the sync, so a
                    // recycled row shows no pages left from an earlier entry.
                    viewFlipper.removeAllViews();
                    viewFlipper.setSync(null);
                }


                // This branch is already non-banner, so the check always passes and the title
                // background is tinted with the entry's color.
                if(!item.isBanner()) {
                    ViewUtils.tintBackground(tvTitle, colors[(item.rankNo + 3) % colors.length]);
                }


            }
        }
    }



    /**
     * View model that exposes a RankInfo's fields through null-safe getters. Each getter returns
     * null or false until setMaster is called with an entry.
     */
    public static class MasterInfo extends BaseViewModel {
        private MasterRes.RankInfo master;

        public void setMaster(MasterRes.RankInfo master) {
            this.master = master;
        }

        public String getPlanShortName() {
            return master == null ? null : master.planShortName;
        }

        public String getJyhUid() {
            return master == null ? null : master.jyhUid;
        }

        public String getMngrSignature() {
            return master == null ? null : master.mngrSignature;
        }


        /**
         * True only for two or more plan data entries. A null or empty list, or a list with
         * exactly one entry, gives false.
         */
        public boolean getIsRoll() {
            return master != null && !CollectionUtils.isEmpty(master.planDatas) && master.planDatas.size() != 1;
        }

    }
}

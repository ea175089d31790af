/*
 * Shows settlement orders in a recycler list, colours each profit and loss figure by its sign, and
 * opens a detail screen when a row is tapped. onCreateViewHolder inflates a row into a
 * SettlementViewHolder, which looks up the row's views once. onBindViewHolder passes bindOrder the
 * order at the position, or null when the data is null or empty, and bindOrder then shows either
 * the empty note or the filled row. profitColor turns each numeric string into a colour. The click
 * handler reads the position and the data again at tap time before it starts the detail activity.
 */
package com.valnolor.cpb.agsh;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.cpb.account.tradeRecord.SilverOrderDetailActivity;
import com.valnolor.cpb.customview.CRecyclerView;
import com.valnolor.cpb.customview.CRecyclerViewAdapter;
import com.valnolor.cpb.domain.AgCheckTradeOrdersRes;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.jyh.R;

public class SettlementListAdapter extends CRecyclerViewAdapter<AgCheckTradeOrdersRes.Order> {

    public SettlementListAdapter(final Context c, final CRecyclerView pullView) {
        super(c, pullView);
    }

    /**
     * Turns a colour resource id into a colour value through the inherited context.
     */
    private int resolveColor(final int colorID) {
        return context.getResources().getColor(colorID);
    }

    // field: 0 = profit/loss, 1 = profit, 2 = loss
    private int profitColor(final String profitLoss, int field) {
        final int profitGray = R.color.text_color_999999;
        final int gainRed = R.color.profit_gain_red;
        final int lossGreen = R.color.profit_loss_green;
        final int zeroColor = R.color.page_white_bg;

        // A null or non-numeric string makes parseDouble throw, so every amount passed here must
        // be a number string.
        double profitLossValue = Double.parseDouble(profitLoss);
        int color;
        // A zero value gets zeroColor in every field, so "0.00" shows in page_white_bg whether it
        // is the total, the profit or the loss.
        if (profitLossValue != 0) {
            int colorRes = -1;
            // Example: "3" in field 0 gives gainRed, "-5" in field 1 gives profitGray, and "-5" in
            // field 2 gives lossGreen.
            switch (field) {
                case 0: // profit/loss
                    colorRes = profitLossValue > 0 ? gainRed : lossGreen;
                    break;
                case 1: // profit
                    colorRes = profitLossValue > 0 ? gainRed : profitGray;
                    break;
                case 2: // loss
                    colorRes = profitLossValue > 0 ? profitGray : lossGreen;
                    break;
            }
            // A field outside 0 to 2 leaves colorRes at -1, so the colour falls back to
            // text_color_333333.
            if (colorRes == -1)
                colorRes = R.color.text_color_333333;
            color = resolveColor(colorRes);
        } else {
            color = resolveColor(zeroColor);
        }
        return color;
    }

    /**
     * A null order means there is nothing to list, so the empty note replaces the whole row
     * container.
     */
    private void bindOrder(final SettlementViewHolder holder, final AgCheckTradeOrdersRes.Order order) {
        if (null == order) {
            holder.emptyNote.setVisibility(View.VISIBLE);
            holder.itemContainer.setVisibility(View.GONE);
        } else {
            holder.emptyNote.setVisibility(View.GONE);
            holder.itemContainer.setVisibility(View.VISIBLE);
            holder.profitLossText.setTextColor(profitColor(order.checkOutProfitLoss, 0));
            // Only a positive value gets a "+" prefix. A negative string already has its "-" and
            // zero gets no sign, so "12.5" is shown as "+12.5" and "-3" stays "-3".
            String sign = "";
            if (Double.parseDouble(order.checkOutProfitLoss) > 0)
                sign = "+";
            String profitLoss = sign + order.checkOutProfitLoss;
            holder.profitLossText.setText(profitLoss);
            holder.profitAmountText.setText(order.userProfit);
            holder.profitAmountText.setTextColor(profitColor(order.userProfit, 1));
            holder.lossAmountText.setText(order.lossCompensate);
            holder.lossAmountText.setTextColor(profitColor(order.lossCompensate, 2));
            holder.timeText.setText(order.checkOutDate);
            // Any dealType other than 1 or 2 leaves both views as they were, which for a recycled
            // holder is the previous row's state.
            if (order.dealType == 1) {
                holder.moreText.setVisibility(View.VISIBLE);
                holder.emptyText.setVisibility(View.GONE);
            } else if (order.dealType == 2) {
                holder.moreText.setVisibility(View.GONE);
                holder.emptyText.setVisibility(View.VISIBLE);
            }

            holder.typeText.setText(order.checkOutTypeDesc);
            holder.typeText.setText(order.checkOutTypeDesc);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.gold_settlement_list_item, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(layoutParams);
        final SettlementViewHolder holder = new SettlementViewHolder(layout);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SettlementViewHolder) {
            final SettlementViewHolder h = (SettlementViewHolder) holder;
            // With no data the single row is bound as empty instead of indexing into the list.
            if (getData() == null || getData().size() <= 0) {
                bindOrder(h, null);
            } else {
                final AgCheckTradeOrdersRes.Order order = getData().get(position);
                bindOrder(h, order);
            }
            // A new listener is set on each bind and replaces the one from this holder's previous
            // row.
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    final int adapterPosition = h.getAdapterPosition();
                    UmengAnalytics.onEvent(context, GAEvents.JYH_SILVER_SETTLEMENT_ORDER.eventId);
                    if (adapterPosition >= 0 && getData() != null && getData().size() > adapterPosition && null != getData().get(adapterPosition)) {
                        Intent intent = new Intent(context, SilverOrderDetailActivity.class);
                        intent.putExtra("isSee", "yes"); // 仅查看详情
                        // pId is sent as a string by concatenating it onto an empty string.
                        intent.putExtra("pId" , "" + getData().get(adapterPosition).pId);
                        context.startActivity(intent);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    /**
     * Holds the row's views, found once per inflated row and reused on every bind. The casts
     * assume that the layout ids refer to those widget types.
     */
    private class SettlementViewHolder extends RecyclerView.ViewHolder {
        public TextView emptyNote;
        public RelativeLayout itemContainer;
        public TextView nameText;
        public TextView profitLossText;
        public TextView profitAmountText;
        public TextView moreText;
        public TextView emptyText;
        public TextView typeText;
        public TextView lossAmountText;
        public TextView timeText;

        public SettlementViewHolder(View itemView) {
            super(itemView);
            emptyNote = (TextView) itemView.findViewById(R.id.empty_note);
            itemContainer = (RelativeLayout) itemView.findViewById(R.id.item_container);
            nameText = (TextView) itemView.findViewById(R.id.settlement_name);
            profitLossText = (TextView) itemView.findViewById(R.id.settlement_profit_loss);
            profitAmountText = (TextView) itemView.findViewById(R.id.settlement_profit_amount);
            moreText = (TextView) itemView.findViewById(R.id.settlement_more);
            emptyText = (TextView) itemView.findViewById(R.id.settlement_empty);
            typeText = (TextView) itemView.findViewById(R.id.settlement_type);
            lossAmountText = (TextView) itemView.findViewById(R.id.settlement_loss_amount);
            timeText = (TextView) itemView.findViewById(R.id.settlement_time);
        }
    }
}

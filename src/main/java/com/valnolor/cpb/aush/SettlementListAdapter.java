/*
 * Shows a list of gold settlement records in a RecyclerView and opens an order detail screen when
 * a row is tapped. Each row is bound from the adapter's data list. The signed result, user profit
 * and loss compensation are each coloured by sign through getProfitColor, and dealType picks which
 * of two trailing views is visible. An empty data list binds a null record, which swaps the row
 * contents for an empty note. Tapping a row records an analytics event and passes that record's
 * pId to the detail activity.
 */
package com.valnolor.cpb.aush;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.cpb.account.tradeRecord.GoldOrderDetailActivity;
import com.valnolor.cpb.customview.CRecyclerView;
import com.valnolor.cpb.customview.CRecyclerViewAdapter;
import com.valnolor.cpb.transaction.gold.settlement.G_settlement;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.jyh.R;

import java.util.List;

public class SettlementListAdapter extends CRecyclerViewAdapter<G_settlement.Settlement> {


    public SettlementListAdapter(Context c, List<G_settlement.Settlement> list, CRecyclerView crv) {
        super(c, list, crv);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder secondviewHolder = null;
        // Inflating with a null parent drops the root's layout attributes, so explicit params are
        // set below to make each row fill the list width and wrap its height.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gold_settlement_list_item, null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(lp);
        secondviewHolder = new SettlementViewHolder(v);
        return secondviewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int i) {
        if (h instanceof SettlementViewHolder) {
            final SettlementViewHolder holder = (SettlementViewHolder) h;
            // With no data there is no record for position i, so a null record is bound and the
            // row shows the empty note instead.
            if(!getData().isEmpty()&&getData().size()>0){
                bindSettlement(holder, getData().get(i));
            }else {
                bindSettlement(holder, null);
            }
            // A new listener is attached on every bind, replacing the one left from the holder's
            // previous record.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // The position is read at click time rather than taken from i, so the row
                    // still maps to the right record after items move. The checks below reject -1
                    // (no position) and positions past the end of the list.
                    int postion = holder.getAdapterPosition();
                    UmengAnalytics.onEvent(context, GAEvents.JYH_GOLD_SETTLEMENT_ORDER.eventId);
                    if (postion >= 0 && getData() != null && getData().size() > postion && getData().get(postion) != null) {
                        Intent intent = new Intent(context, GoldOrderDetailActivity.class);
                        intent.putExtra("isSee", "yes");
                        // Concatenation turns pId into a string, so the detail screen always
                        // receives a string extra.
                        intent.putExtra("pId", getData().get(postion).pId + "");
                        context.startActivity(intent);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

        }
    }

    /**
     * A null record hides the content container and shows the empty note; otherwise the reverse
     * happens and the fields are filled from the record.
     */
    private void bindSettlement(SettlementViewHolder holder, G_settlement.Settlement settlement) {
        if (settlement==null){
            holder.emptyNote.setVisibility(View.VISIBLE);
            holder.itemContainer.setVisibility(View.GONE);
        }else {
            holder.emptyNote.setVisibility(View.GONE);
            holder.itemContainer.setVisibility(View.VISIBLE);

            holder.profitLossView.setTextColor(getProfitColor(settlement.checkOutProfitLoss, 0));
            String pl = settlement.checkOutProfitLoss;
            // Only strictly positive values get a leading plus, so "12.5" shows as "+12.5" while
            // "0" and "-3" are shown as given. The value must be numeric text, because parseDouble
            // throws otherwise.
            if (Double.parseDouble(pl) > 0) {
                //添加一个+号
                pl = "+" + pl;
            }
            holder.profitLossView.setText(pl);

            holder.profitAmountView.setText(settlement.userProfit);
            holder.profitAmountView.setTextColor(getProfitColor(settlement.userProfit, 1));

            holder.lossAmountView.setText((settlement.lossCompensate));
            holder.lossAmountView.setTextColor(getProfitColor(settlement.lossCompensate, 2));

            holder.timeView.setText(settlement.checkOutDate);
            // dealType 1 shows the more view and 2 shows the empty view; any other value leaves
            // both as they were.
            if (settlement.dealType == 1) {
                holder.moreView.setVisibility(View.VISIBLE);
                holder.emptyView.setVisibility(View.GONE);
            }else if(settlement.dealType == 2) {
                holder.moreView.setVisibility(View.GONE);
                holder.emptyView.setVisibility(View.VISIBLE);
            }
            holder.typeView.setText(settlement.checkOutTypeDesc);
            holder.typeView.setText(settlement.checkOutTypeDesc);
        }

    }

    /**
     * Maps a numeric string to a colour by its sign and by which field it is: type 0 is the signed
     * result, 1 the profit amount and 2 the loss amount. Zero always gets the page background
     * colour. For type 0, positive is red and negative green; type 1 greys out negatives and type
     * 2 greys out positives. For example, a loss amount of "-40" resolves to profit_loss_green.
     */
    private int getProfitColor(String value, int type) {
        int colorId = -1;
        int color;
        Double d;
        d = Double.parseDouble(value);
        if (d == 0) {
            color = resolveColor(R.color.page_white_bg);
        } else {
            switch (type) {
                case 0://profit loss
                    if (d > 0) {
                        colorId = R.color.profit_gain_red;
                    } else {
                        colorId = R.color.profit_loss_green;
                    }
                    break;
                case 1://profit amount
                    if (d > 0) {
                        colorId = R.color.profit_gain_red;
                    } else {
                        colorId = R.color.text_color_999999;
                    }
                    break;
                case 2://loss amount
                    if (d > 0) {
                        colorId = R.color.text_color_999999;
                    } else {
                        colorId = R.color.profit_loss_green;
                    }
                    break;

            }
            // Only reached when type is outside 0 to 2, because every case above assigns colorId.
            if (colorId == -1) {
                colorId = R.color.text_color_333333;
            }
            color = resolveColor(colorId);
        }
        return color;
    }

    private int resolveColor(int colorResId) {
        return context.getResources().getColor(colorResId);
    }

    /**
     * Looks up each row view once, so binding does not search the hierarchy again on every scroll.
     */
    private class SettlementViewHolder extends RecyclerView.ViewHolder {

        public TextView settlementName;
        public TextView profitLossView;
        public TextView profitAmountView;

        public TextView typeView;

        public TextView lossAmountView;

        public TextView timeView;

        public TextView moreView;
        public TextView emptyView;
        public TextView emptyNote;
        public RelativeLayout itemContainer;

        public SettlementViewHolder(View itemView) {
            super(itemView);
            emptyNote = (TextView) itemView.findViewById(R.id.empty_note);
            itemContainer=(RelativeLayout) itemView.findViewById(R.id.item_container);
            settlementName = (TextView) itemView.findViewById(R.id.settlement_name);
            profitLossView = (TextView) itemView.findViewById(R.id.settlement_profit_loss);
            profitAmountView = (TextView) itemView.findViewById(R.id.settlement_profit_amount);
            moreView = (TextView) itemView.findViewById(R.id.settlement_more);
            emptyView = (TextView) itemView.findViewById(R.id.settlement_empty);
            typeView = (TextView) itemView.findViewById(R.id.settlement_type);
            lossAmountView = (TextView) itemView.findViewById(R.id.settlement_loss_amount);
            timeView = (TextView) itemView.findViewById(R.id.settlement_time);
        }
    }
}

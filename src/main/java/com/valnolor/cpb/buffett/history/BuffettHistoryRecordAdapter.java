/*
 * Shows settled FxOrder records in a RecyclerView, one row per order, and opens an order's detail
 * when its row is tapped. The activity feeds the adapter: it passes the list through setOrders and
 * the account and session ids through their setters. The click handler reads those id fields only
 * at click time, so they must be set before a row can be tapped. Each bind fills the row from one
 * order and colors the profit by its sign; a tap calls showLoading and then openOrderDetail on the
 * activity.
 */
package com.valnolor.cpb.buffett.history;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.biz.ForeignCurrency;
import com.valnolor.comm.util.TextFormatter;
import com.valnolor.cpb.binding.UiHelper;
import com.valnolor.cpb.domain.buffett.FxOrder;
import com.cydarex.commonlib.NumberUtils;
import com.cydarex.jyh.R;

import java.util.List;

public class BuffettHistoryRecordAdapter extends RecyclerView.Adapter {

    /**
     * Supplies the resources for the profit colors, the context for the icon loader, and the
     * loading and detail calls made on a tap.
     */
    private BuffettHistoryRecordActivity activity;

    private List<FxOrder> orders;

    /**
     * Passed unchanged, with sessionId, to openOrderDetail; either one is still null if its setter
     * was never called.
     */
    private String accountId;
    private String sessionId;

    public BuffettHistoryRecordAdapter(BuffettHistoryRecordActivity activity) {
        this.activity = activity;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout root's own params, so the next step sets
        // full width and content height explicitly.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.buffett_history_record_item, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        RecordViewHolder holder = new RecordViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder v, int i) {

        if (v instanceof RecordViewHolder) {
            final RecordViewHolder holder = (RecordViewHolder) v;

            // Goes through getOrders, so the list must be set and hold at least i+1 items;
            // getItemCount reports 0 while it is null, so no bind happens then.
            final FxOrder order = getOrders().get(i);

            // The text from applyDirectionLabelPadded for order.side comes first and the volume is
            // appended, so both share one view.
            String pos = UiHelper.applyDirectionLabelPadded(order.side, holder.bullishBearish);
            pos += TextFormatter.toStringOrEmpty(order.volume);
            holder.bullishBearish.setText(pos);
            holder.priceOpen.setText(TextFormatter.toStringOrEmpty(order.openPrice));
            holder.priceClose.setText(TextFormatter.toStringOrEmpty(order.closePrice));
            holder.profitDate.setText(TextFormatter.toStringOrEmpty(order.checkOutDate));
            // The profit is parsed with 0 as the fallback argument. A value such as "-12.5" is
            // colored light green, while "0" or "15" is colored red.
            double temp = NumberUtils.parseDouble(order.profit, 0);
            holder.profitTotal.setText(TextFormatter.toStringOrEmpty(order.profit));
            if (temp >= 0) {
                holder.profitTotal.setTextColor(activity.getResources().getColor(R.color.red));
            } else {
                holder.profitTotal.setTextColor(activity.getResources().getColor(R.color.light_green));
            }
            ForeignCurrency.loadIcon(TextFormatter.toStringOrEmpty(order.symbol),
                    TextFormatter.toStringOrEmpty(order.iconPath),
                    holder.categoryIcon, activity);
            // A non-empty symbolName is shown as is; otherwise ForeignCurrency.getDisplayName
            // builds the name from symbol.
            if (!TextUtils.isEmpty(order.symbolName)) {
                holder.orderCategory.setText("" + order.symbolName);
            } else {
                holder.orderCategory.setText(ForeignCurrency.getDisplayName(order.symbol, order.symbolName));
            }
            // Status "4" blanks the profit after it was already set and colored; the null check
            // comes first because status may be missing.
            if (order.status != null && order.status.equals("4")) {
                holder.profitTotal.setText("");
            }

            // A new listener is set on every bind, so a recycled row always opens the order it now
            // shows, through the final order captured above.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    activity.showLoading();
                    activity.openOrderDetail(accountId, order.extOrderNo, sessionId);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setOrders is called.
        return orders != null ? orders.size() : 0;
    }

    /**
     * Only the reference is stored, so the caller must notify the adapter after changing the list
     * for rows to refresh.
     */
    public void setOrders(List<FxOrder> orders) {
        this.orders = orders;
    }

    public List<FxOrder> getOrders() {
        return orders;
    }

    /**
     * Looks up the row's views once, when the holder is created, so every bind reuses them instead
     * of searching the view tree again.
     */
    static class RecordViewHolder extends RecyclerView.ViewHolder {

        /**
         * 获利或亏损的总金额
         */
        public TextView profitTotal;
        /**
         * 涨跌
         */
        public TextView bullishBearish;

        /**
         * 买入价
         */
        public TextView priceOpen;

        /**
         * 卖出价
         */
        public TextView priceClose;

        /**
         * 产品图标
         */
        public ImageView categoryIcon;

        /**
         * 结算日期
         */
        public TextView profitDate;

        /**
         * 品种名称
         */
        public TextView orderCategory;

        public RecordViewHolder(View itemView) {
            super(itemView);

            profitTotal = (TextView) itemView.findViewById(R.id.tv_profit_loss_total);
            bullishBearish = (TextView) itemView.findViewById(R.id.tv_bullish_bearish);
            priceOpen = (TextView) itemView.findViewById(R.id.tv_price_open);
            priceClose = (TextView) itemView.findViewById(R.id.tv_price_close);
            categoryIcon = (ImageView) itemView.findViewById(R.id.img_category);
            profitDate = (TextView) itemView.findViewById(R.id.profit_date);
            orderCategory = (TextView) itemView.findViewById(R.id.tv_order_category);
        }
    }
}

/*
 * Builds the rows of a history list of finished orders, one row per FxOrder taken by position from
 * the list set through setOrders. Each row shows the direction label with the volume, the open and
 * close prices, the close time, the profit and the currency icon and name. Profit is coloured red
 * when it parses to zero or more and light green when below zero. Status "4" blanks the profit
 * text. Tapping a row hands the order's extOrderNo back to the owning activity to show its detail.
 */
package com.valnolor.cpb.incubator.history;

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

/**
 * Incubator 历史成交列表 adapter。
 *
 * <p>盈亏金额按 {@code Double.parseDouble(profit)} 的正负决定颜色。</p>
 */
public class IncubatorHistoryRecordAdapter extends RecyclerView.Adapter {
    /**
     * Read by position while binding; while it is null, getItemCount reports 0 and the list shows
     * no rows.
     */
    private List<FxOrder> orders;

    /**
     * Supplies the resources for the profit colours, the context for icon loading and the
     * showOrderDetail callback used on row taps.
     */
    private IncubatorHistoryRecordActivity activity;

    private String sessionToken;

    private String accountId;

    public IncubatorHistoryRecordAdapter(IncubatorHistoryRecordActivity activity){
        this.activity = activity;
    }

    public void setSessionToken(String sessionToken){
        this.sessionToken = sessionToken;
    }

    public void setAccountId(String accountId){
        this.accountId = accountId;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the row root's own layout params, so the next line
        // sets full width and wrapped height explicitly to make each row span the list.
        View mConvertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.incubator_history_record_item, null);
        mConvertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        IncubatorHistoryRecordViewHolder incubatorHistoryRecordViewHolder = new IncubatorHistoryRecordViewHolder(mConvertView);
        return incubatorHistoryRecordViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // 多空标志、数量、开仓价格、平仓价格、盈亏日期、成交盈亏总计
        if (viewHolder instanceof IncubatorHistoryRecordViewHolder) {
            IncubatorHistoryRecordViewHolder holder = (IncubatorHistoryRecordViewHolder) viewHolder;
            final FxOrder order = getOrders().get(position);

            // The helper also receives the TextView, and the label it returns is put in front of
            // the volume, so the field reads as direction followed by lot count.
            String bullishBearish = UiHelper.applyDirectionLabelPadded(order.side, holder.bullishBearish);
            holder.bullishBearish.setText(bullishBearish + TextFormatter.toStringOrEmpty(order.volume));// 手数
            holder.priceOpen.setText(TextFormatter.toStringOrEmpty(order.openPrice));// 开仓价格
            holder.priceClose.setText(TextFormatter.toStringOrEmpty(order.closePrice));// 平仓价格

            holder.profitDate.setText(order.formatCloseTime());// 盈亏日期
            // The parsed value only picks the colour; the text shown is the raw profit string.
            // Example: "12.5" and "0" both give pl >= 0 and turn red, while "-3.2" turns light
            // green.
            double pl = NumberUtils.parseDouble(order.profit, 0);//盈亏
            holder.profitLossTotal.setText(TextFormatter.toStringOrEmpty(order.profit));// 成交盈亏总计 --> ui
            if (pl >= 0) holder.profitLossTotal.setTextColor(activity.getResources().getColor(R.color.red));
            else holder.profitLossTotal.setTextColor(activity.getResources().getColor(R.color.light_green));

            //设置币种图标和币种标签
            String symbol = TextFormatter.toStringOrEmpty(order.symbol);
            String imgUrl = TextFormatter.toStringOrEmpty(order.iconPath);
            ForeignCurrency.loadIcon(symbol, imgUrl, holder.categoryIcon, activity);


            // A non-empty symbolName is shown as is; otherwise the label comes from getDisplayName
            // with the symbol.
            if (!TextUtils.isEmpty(order.symbolName)) {
                holder.categoryText.setText(order.symbolName + "");
            } else {
                holder.categoryText.setText(ForeignCurrency.getDisplayName(order.symbol, order.symbolName));
            }

            // This runs after the profit text and colour are set, so for status "4" it overrides
            // the text with an empty string while the colour stays.
            if (order.status != null && order.status.equals("4")) {
                holder.profitLossTotal.setText("");// 成交盈亏总计 --> ui
            }

            // The listener is set again on every bind, so a recycled row always opens the order it
            // currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    activity.showOrderDetail(order.extOrderNo);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return orders != null ? orders.size() : 0;
    }
    /**
     * Only stores the reference and sends no notify call, so the RecyclerView redraws only when
     * the adapter is notified elsewhere.
     */
    public void setOrders(List<FxOrder> orders) {
        this.orders = orders;
    }

    public List<FxOrder> getOrders() {
        return orders;
    }

    /**
     * Looks up the row views once per holder, so binding only sets text, colours and listeners.
     */
    static class IncubatorHistoryRecordViewHolder extends RecyclerView.ViewHolder {
        public TextView profitLossTotal;// 成交盈亏总计
        public TextView bullishBearish;//多空标志
        public TextView priceOpen;// 开仓价格
        public TextView priceClose;// 平仓价格

        public TextView categoryText; //币种标签

        public ImageView categoryIcon;//图标

        public TextView profitDate;//盈亏日期

        public IncubatorHistoryRecordViewHolder(View itemView) {
            super(itemView);
            profitLossTotal = (TextView) itemView.findViewById(R.id.tv_profit_loss_total);
            bullishBearish = (TextView) itemView.findViewById(R.id.tv_bullish_bearish);
            priceOpen = (TextView) itemView.findViewById(R.id.tv_price_open);
            priceClose = (TextView) itemView.findViewById(R.id.tv_price_close);

            categoryIcon = (ImageView) itemView.findViewById(R.id.img_category);
            profitDate = (TextView) itemView.findViewById(R.id.profit_date);//盈亏时间
            categoryText = (TextView) itemView.findViewById(R.id.tv_order_category);
        }
    }
}

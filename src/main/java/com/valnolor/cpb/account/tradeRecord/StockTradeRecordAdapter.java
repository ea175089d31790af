/*
 * Lists stock trade records in pages of "15" for a RecyclerView. refresh starts from order id "0"
 * and passes the page to setItems; loadMore uses the orderId of the last loaded item as the cursor
 * and passes the page to replaceItems. Each request's onFinish tells the listener whether a
 * refresh or a load-more ended. Each row shows the stock name, the applied amount in 万, buy→sell
 * prices, a colored profit or loss, and the checkout state and date. Tapping a row opens
 * StockOrderDetail for that record.
 */
package com.valnolor.cpb.account.tradeRecord;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.comm.util.TextFormatter;
import com.valnolor.cpb.binding.UiHelper;
import com.valnolor.cpb.comm.BaseActivity;
import com.valnolor.cpb.domain.account.tradeRecord.HcallOrdersRes;
import com.cydarex.commonlib.CollectionUtils;
import com.cydarex.commonlib.NumberUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.ui.view.PlaybackListener;

import java.util.List;

/**
 * 证券交易记录适配器
 */

public class StockTradeRecordAdapter extends TradeRecordsBaseAdapter<StockTradeRecordAdapter.ItemViewHolder, HcallOrdersRes.Order> {


    /**
     * Caches the row views. amountTextSize keeps the layout's original amount text size in pixels
     * so binding can restore it after a zero-valued row changes it.
     */
    public static class ItemViewHolder extends RecyclerView
            .ViewHolder {

        public RelativeLayout iconLayout;
        public TextView iconText;
        public TextView productInviteName;
        public TextView valueText;
        public TextView amountText;
        public TextView setTimeText;
        public TextView settleAccountsText;
        private final float amountTextSize;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iconLayout = (RelativeLayout) itemView.findViewById(R.id.icon);
            iconText = (TextView) itemView.findViewById(R.id.iconText);
            valueText = (TextView) itemView.findViewById(R.id.value);
            amountText = (TextView) itemView.findViewById(R.id.amountText);
            amountTextSize = amountText.getTextSize();
            setTimeText = (TextView) itemView.findViewById(R.id.setTime);
            settleAccountsText = (TextView) itemView.findViewById(R.id.settleAccountsText);
            productInviteName = (TextView) itemView.findViewById(R.id.product_invite_name);
        }
    }

    public StockTradeRecordAdapter(BaseActivity activity, PlaybackListener scrollListener, int nextOrderId) {
        super(activity, scrollListener, nextOrderId);
    }

    @Override
    public void refresh() {
        // "0" asks for the first page, unlike loadMore, which passes the last loaded orderId.
        final String orderId = "0";
        ApiRequests.getTpoTransactionRecords(orderId, "15", new NetworkCallback<HcallOrdersRes>(activity) {
            @Override
            public void onFinish() {
                // This refresh ends by calling listener.onRefreshComplete, while loadMore ends with
                // onLoadMoreComplete.
                super.onFinish();
                if (listener != null) {
                    listener.onRefreshComplete();
                }
            }
            @Override
            public void ok(HcallOrdersRes bodyModel) {
                // A missing body yields null, and null is passed to setItems.
                List<HcallOrdersRes.Order> list = null;
                if (bodyModel.body != null) {
                    list = bodyModel.body.records;
                }
                setItems(list);
            }
        });

    }

    @Override
    public void loadMore() {

        List<HcallOrdersRes.Order> allItems = getItems();
        // With nothing loaded there is no cursor, so a load-more falls back to a full refresh.
        if (CollectionUtils.isEmpty(allItems)) {
            refresh();
            return;
        }

        // The last item's orderId becomes the cursor for the next page of 15.
        final String lastOrderId = allItems.get(allItems.size() - 1).orderId;

        ApiRequests.getTpoTransactionRecords(lastOrderId, "15", new NetworkCallback<HcallOrdersRes>(activity) {

            @Override
            public void onFinish() {
                super.onFinish();
                if( listener != null ){
                    listener.onLoadMoreComplete();
                }
            }
            @Override
            public void ok(HcallOrdersRes bodyModel) {
                // A missing response or body leaves the items untouched, while onFinish still
                // reports completion.
                if (bodyModel != null && bodyModel.body != null) {
                    List<HcallOrdersRes.Order> datas = bodyModel.body.records;
                    replaceItems(datas);
                }
            }
        });
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent ignores the root's XML layout params, so full-width,
        // wrap-height params are set explicitly.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_record_adapter, null);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ItemViewHolder holder = new ItemViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {

        HcallOrdersRes.Order item = (HcallOrdersRes.Order) getItem(position);

        //证券名称
        String stockName = TextFormatter.toStringOrEmpty(item.stockName);
        holder.productInviteName.setText(stockName);

        //金额(万)
        holder.iconLayout.setBackgroundResource(R.drawable.money_stock);
        String moneyStr = TextFormatter.toStringOrEmpty(item.applyAmount) + "万";
        holder.iconText.setText(moneyStr);

        //买入价→卖出价
        String buyPrice = TextFormatter.toStringOrEmpty(item.buyPrice);
        String sellPrice = TextFormatter.toStringOrEmpty(item.sellPrice);
        holder.valueText.setText(buyPrice + activity.getString(R.string.arrow) + sellPrice);

        // 交易盈亏
        holder.amountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.amountTextSize);
        // Unparseable or missing values parse to 0.0 and fall into the zero branch. For example,
        // "12.30" is red 0xFFE6081E, "-5" is green 0xFF6EB92B and "abc" is grey 0xFF999999 at size
        // 27.
        if (NumberUtils.parseFloat(item.offerorProfitLoss, 0.0F) > 0) {
            holder.amountText.setText(UiHelper.buildPriceSpan("" + item.offerorProfitLoss));
            holder.amountText.setTextColor(0xFFE6081E);
        } else if (NumberUtils.parseFloat(item.offerorProfitLoss, 0.0F) < 0) {
            holder.amountText.setText(UiHelper.buildPriceSpan(item.offerorProfitLoss));
            holder.amountText.setTextColor(0xFF6EB92B);
        } else if (NumberUtils.parseFloat(item.offerorProfitLoss, 0.0F) == 0) {
            // String concatenation turns the span into plain text here, unlike the other two
            // branches.
            holder.amountText.setText("" + UiHelper.buildPriceSpan(item.offerorProfitLoss));
            holder.amountText.setTextColor(0xFF999999);
            holder.amountText.setTextSize(27);
        }

        //结算状态
        String checkOutStateDesc = TextFormatter.toStringOrEmpty(item.checkOutStateDesc);
        holder.settleAccountsText.setText(checkOutStateDesc);

        //结算日期
        String buyDate = TextFormatter.toStringOrEmpty(item.checkOutDate);
        holder.setTimeText.setText(buyDate);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // A holder no longer tied to an adapter position ignores the click, but still
                // closes the trace.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                Intent intent = new Intent(activity, StockOrderDetail.class);
                // Reads pId from the current adapter position at click time rather than the
                // position captured at bind time.
                intent.putExtra("pId", "" + ((HcallOrdersRes.Order) getItem(holder.getAdapterPosition())).pId);
                // StockOrderDetail only checks that this extra exists, and shows the buy objection
                // area when it does.
                intent.putExtra("isVisible", "yes");
                intent.putExtra("WHITE_BACKGROUND", true);
                activity.startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

}

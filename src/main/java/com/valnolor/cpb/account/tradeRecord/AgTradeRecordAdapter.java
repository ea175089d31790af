/*
 * Drives a RecyclerView of AgCheckTradeOrdersRes orders, fetched in pages of 15 through
 * ApiRequests.getAgCheckTradeRecords. refresh asks for the first page and hands it to setItems.
 * loadMore sends the orderId of the last held order as the cursor and passes the reply to
 * replaceItems; when nothing is held yet, it falls back to refresh. Both report to the optional
 * PlaybackListener from onFinish. createItemViewHolder builds each row and bindItemViewHolder
 * fills it, and a tap opens SilverOrderDetailActivity with that order's pId.
 */
package com.valnolor.cpb.account.tradeRecord;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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
import com.valnolor.cpb.domain.AgCheckTradeOrdersRes;
import com.cydarex.commonlib.CollectionUtils;
import com.cydarex.commonlib.NumberUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.ui.view.PlaybackListener;

import java.util.List;

public class AgTradeRecordAdapter extends TradeRecordsBaseAdapter {

    public AgTradeRecordAdapter(BaseActivity activity, PlaybackListener listener, int count) {
        super(activity, listener, count);
    }

    @Override
    public void refresh() {
        // The first page is requested with the string "0" as the starting cursor and
        // String.valueOf(15) as the page size, the same size loadMore asks for.
        ApiRequests.getAgCheckTradeRecords(new NetworkCallback<AgCheckTradeOrdersRes>(activity) {
            @Override
            public void onFinish() {
                super.onFinish();
                // The listener may be null, so completion is reported only when one is set; it is
                // reported from onFinish rather than ok, so it does not depend on the reply having
                // a body.
                if (listener != null) {
                    listener.onRefreshComplete();
                }
            }

            @Override
            public void ok(AgCheckTradeOrdersRes res) {
                // A missing body becomes a null list, which is still passed to setItems rather
                // than skipped.
                List<AgCheckTradeOrdersRes.Order> orders = res.body == null ? null : res.body.orders;
                setItems(orders);
            }
        },"0",String.valueOf(15));
    }

    @Override
    public void loadMore() {
        // Paging needs a cursor taken from the last held order, so with no items there is nothing
        // to continue from and the else branch loads the first page instead.
        if (!CollectionUtils.isEmpty(getItems())) {
            // The cursor is the orderId of the last item, cast from the base adapter's untyped
            // list; for items [A, B, C] the request carries C's orderId and the page size 15.
            ApiRequests.getAgCheckTradeRecords(new NetworkCallback<AgCheckTradeOrdersRes>(activity) {

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (listener != null) {
                        listener.onLoadMoreComplete();
                    }
                }

                @Override
                public void ok(AgCheckTradeOrdersRes res) {
                    // Unlike refresh, a reply without a body leaves the current items untouched.
                    if (res.body != null) {
                        List<AgCheckTradeOrdersRes.Order> orders = res.body.orders;
                        replaceItems(orders);
                    }
                }
            },((AgCheckTradeOrdersRes.Order) getItems().get(getItems().size()-1)).orderId,String.valueOf(15));
        } else {
            refresh();
        }
    }

    public AgTradeRecordAdapter.ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflating with a null parent discards the layout parameters of the XML root, so
        // full-width, wrap-height params are set by hand below.
        View itemView = inflater.inflate(R.layout.order_record_adapter, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(params);
        return new AgTradeRecordAdapter.ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates this adapter's ItemViewHolder.
        bindItemViewHolder((AgTradeRecordAdapter.ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void bindItemViewHolder(final AgTradeRecordAdapter.ItemViewHolder holder, int position) {
        holder.productInviteNameText.setText("");
        // getItem returns an untyped item, cast to the Ag order type this adapter loads.
        final AgCheckTradeOrdersRes.Order order = (AgCheckTradeOrdersRes.Order) getItem(position);
        // dealType is an int here; the values 1 and 2 select the red or the green square drawable.
        if (order.dealType == 1) {
            holder.iconLayout.setBackgroundResource(R.drawable.foursquare_red);
            holder.iconText.setText("");
        } else if (order.dealType == 2) {
            holder.iconLayout.setBackgroundResource(R.drawable.foursquare_green);
            holder.iconText.setText("");
        }
		/*买入卖出*/
        holder.valueText.setText(TextFormatter.toStringOrEmpty(order.buyPrice)+activity.getString(R.string.arrow)
				+TextFormatter.toStringOrEmpty(order.sellPrice));
		/*盈亏*/
        holder.amountText.setTextSize(16);
        // Size is reset to 16 just above because the zero branch enlarges it to 27 and holders are
        // reused. Each comparison re-parses offerorProfitLoss: "12.5" takes the first branch, "-3"
        // the second and "0" the third, and each branch sets its own text color.
        if (NumberUtils.parseFloat(order.offerorProfitLoss, 0f) > 0) {
            holder.amountText.setText(UiHelper.buildPriceSpan(order.offerorProfitLoss));
            holder.amountText.setTextColor(0xFFE6081E);
        } else if(NumberUtils.parseFloat(order.offerorProfitLoss, 0f) < 0) {
            holder.amountText.setText(UiHelper.buildPriceSpan(order.offerorProfitLoss));
            holder.amountText.setTextColor(0xFF6EB92B);
        }else if(NumberUtils.parseFloat(order.offerorProfitLoss, 0f) == 0) {
            // String concatenation turns the span into its toString form, so any styling it
            // carries is not kept in the zero case.
            holder.amountText.setText(""+UiHelper.buildPriceSpan(order.offerorProfitLoss));
            holder.amountText.setTextColor(0xff999999);
            holder.amountText.setTextSize(27);
        }
		/*结算时间*/
        holder.settleAccountsText.setText(TextFormatter.toStringOrEmpty(order.checkOutTypeDesc));
        holder.setTimeText.setText(TextFormatter.toStringOrEmpty(order.checkOutDate));

        // The listener is set again on every bind, so a recycled row never keeps the handler of
        // the order it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every exit path, including the early return, calls onClickEventExit to match
                // this enter call.
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // The position is read at click time rather than taken from bind time, because
                // rows may have moved since. NO_POSITION means the holder is no longer tied to an
                // item, so the click is ignored.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                Intent intent = new Intent(activity,SilverOrderDetailActivity.class);
                // the holder's current position in the list
                intent.putExtra("pId",((AgCheckTradeOrdersRes.Order) getItem(holder.getAdapterPosition())).pId);
                intent.putExtra("WHITE_BACKGROUND",true);
                activity.startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Looks up the row's child views once per holder so that binding does no view lookups; the ids
     * belong to the inflated order_record_adapter layout.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout iconLayout;
        public TextView iconText,valueText,amountText,
                        setTimeText,settleAccountsText,
                productInviteNameText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iconLayout = (RelativeLayout) itemView.findViewById(R.id.icon);
            iconText = (TextView) itemView.findViewById(R.id.iconText);
            valueText = (TextView) itemView.findViewById(R.id.value);
            amountText = (TextView) itemView.findViewById(R.id.amountText);
            setTimeText = (TextView)itemView.findViewById(R.id.setTime);
            settleAccountsText = (TextView)itemView.findViewById(R.id.settleAccountsText);
            productInviteNameText = (TextView)itemView.findViewById(R.id.product_invite_name);
        }
    }
}

/*
 * Lists trade records (TradeDetail.Items) in a RecyclerView and opens CpbTradeDetailsAcitvity for
 * a tapped row. Pages of 15 come from ApiRequests.getTradeList. refresh starts from an empty
 * cursor and hands the page to setItems. loadMore sends the txId of the last held item and passes
 * the page to replaceItems, or calls refresh when nothing is held. Both report to the optional
 * PlaybackListener from onFinish, and each row shows the order type, the time, a signed amount and
 * the current status.
 */
package com.valnolor.cpb.account.tradeRecord;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.cpb.comm.BaseActivity;
import com.valnolor.cpb.domain.account.tradeRecord.TradeDetail;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.commonlib.CollectionUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.ui.view.PlaybackListener;

import java.util.ArrayList;
import java.util.List;

public class CpbTradeRecordAdapter extends TradeRecordsBaseAdapter {
    public CpbTradeRecordAdapter(BaseActivity activity, PlaybackListener listener, int columnCount) {
        super(activity, listener, columnCount);
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflating with a null parent drops the layout params of the XML root, so full-width,
        // wrap-height params are applied by hand.
        View itemView = inflater.inflate(R.layout.cpb_record_list_item, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(params);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void bindItemViewHolder(final ItemViewHolder holder, int position) {
        // The item is captured as final at bind time, and the click handler below uses this object
        // rather than looking up the position again.
        final TradeDetail.Items items = (TradeDetail.Items) getItem(position);
        holder.remarkText.setText(items.orderType);
        holder.dateText.setText(items.succeededTime);

        // A non-negative amount gets a plus sign and is trimmed, and a negative one is shown as
        // is: "12.50" becomes "+12.50", "0" becomes "+0", and "-4" stays "-4". Float.parseFloat
        // accepts surrounding whitespace, so " 3 " shows as "+3". A null or non-numeric value
        // throws, and the catch falls back to plain concatenation.
        try {
            if(Float.parseFloat(items.tradeOrderAmount) >= 0f){
                holder.profitNumText.setText("+" + items.tradeOrderAmount.trim());
            }else if (Float.parseFloat(items.tradeOrderAmount) < 0f){
                holder.profitNumText.setText("" + items.tradeOrderAmount);
            }
        } catch (Exception e) {
            holder.profitNumText.setText("" + items.tradeOrderAmount);
        }
        holder.balanceText.setText(items.currentStatus);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // An analytics event is logged on every tap, before the detail screen opens.
                UmengAnalytics.onEvent(activity, GAEvents.JYH_USERCENTER_JYZDACCOUNTRECORDS_TRANSACTIONRECORDSDETAILS.eventId);
                Intent intent = new Intent(activity, CpbTradeDetailsAcitvity.class);

                // The whole item travels as a Serializable extra under "itemArrayList", the key
                // that CpbTradeDetailsAcitvity reads back.
                intent.putExtra("itemArrayList", items);
                CpbTradeRecordAdapter.this.activity.startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public void refresh() {
        ApiRequests.getTradeList("", 15, new NetworkCallback<TradeDetail>(activity) {
            @Override
            public void onFinish() {
                super.onFinish();
                if (listener != null)
                    listener.onRefreshComplete();
            }

            @Override
            public void ok(TradeDetail resp) {
                // A reply without a body gives a null list, which is still passed to setItems.
                List<TradeDetail.Items> items = resp.body == null ? null : resp.body.items;
                setItems(items);

            }
        });
    }

    @Override
    public void loadMore() {
        // getItems is read once into a local variable and reused for both the emptiness check and
        // the cursor.
        List<TradeDetail.Items> items = getItems();
        boolean empty = CollectionUtils.isEmpty(items);
        if (!empty) {
            // The cursor is the txId of the last held item; for items [A, B, C], the request
            // carries C's txId and asks for 15 more.
            ApiRequests.getTradeList(items.get(items.size() - 1).txId, 15, new NetworkCallback<TradeDetail>(activity) {
                @Override
                public void onFinish() {
                    super.onFinish();
                    if (listener != null)
                        listener.onLoadMoreComplete();
                }

                @Override
                public void ok(TradeDetail resp) {
                    // A reply without a body leaves the current items as they are.
                    if (resp.body != null) {
                        ArrayList<TradeDetail.Items> items = resp.body.items;
                        replaceItems(items);
                    }
                }
            });
        } else {
            refresh();
        }
    }

    /**
     * Caches the four text views of cpb_record_list_item, found once per holder.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView remarkText;
        public TextView dateText;
        public TextView profitNumText;
        public TextView balanceText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            remarkText = (TextView) itemView.findViewById(R.id.remark);
            dateText = (TextView) itemView.findViewById(R.id.date);
            profitNumText = (TextView) itemView.findViewById(R.id.profitNum);
            balanceText = (TextView) itemView.findViewById(R.id.tv_balance);
        }
    }
}

/*
 * Lists objection declarations for one order type in pages of "20". refresh starts from order id
 * "0" and passes the page to setItems. loadMore uses the last item's orderNo as the cursor, drops
 * records already shown and appends the rest through addItems. Each row shows whether the dissent
 * is about the buy or sell price, a status label and the order id. Tapping a row opens
 * ObjectionDeclareDetail with the whole Dissents object under the "Dissents" key.
 */
package com.valnolor.cpb.account.tradeRecord;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.comm.util.TextFormatter;
import com.valnolor.cpb.comm.BaseActivity;
import com.valnolor.cpb.domain.account.tradeRecord.ObjectionDeclare;
import com.cydarex.commonlib.CollectionUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.ui.view.PlaybackListener;

import java.util.List;

/**
 * 异议声明记录适配器
 */
public class TradeDissentRecordAdapter extends TradeRecordsBaseAdapter<TradeDissentRecordAdapter.ItemViewHolder, ObjectionDeclare.Dissents> {


    /**
     * Passed unchanged as the last argument to every getDissentList call, so both refresh and
     * loadMore stay within one order type.
     */
    private String orderType;

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView firmOfferSheet;
        public TextView typeText;
        public TextView statusText;
        public ImageView arrowImage;
        public TextView objectionPointText;
        public TextView orderIdText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            firmOfferSheet = (TextView) itemView
                    .findViewById(R.id.firm_offer_sheet);
            orderIdText = (TextView) itemView.findViewById(R.id.firm_offer_sheet1);
            objectionPointText = (TextView) itemView
                    .findViewById(R.id.objection_to_point);
            typeText = (TextView) itemView
                    .findViewById(R.id.buying_rate);
            statusText = (TextView) itemView
                    .findViewById(R.id.state);
            arrowImage = (ImageView) itemView
                    .findViewById(R.id.iv_arrow);
        }

    }

    public TradeDissentRecordAdapter(BaseActivity activity, PlaybackListener scrollListener, String orderType, int nextOrderId) {
        super(activity, scrollListener, nextOrderId);
        this.orderType = orderType;
    }

    @Override
    public void refresh() {
        final String orderId = "0";
        // The callback comes first, followed by the cursor, the page size "20", null and the order
        // type.
        ApiRequests.getDissentList(new NetworkCallback<ObjectionDeclare>(activity) {

            @Override
            public void onFinish() {
                super.onFinish();
                if (listener != null) {
                    listener.onRefreshComplete();
                }
            }

            @Override
            public void ok(ObjectionDeclare bodyModel) {
                List<ObjectionDeclare.Dissents> list = null;
                // Null is passed to setItems when the body is missing.
                if( bodyModel.body != null ){
                    list = bodyModel.body.dissents;
                }
                setItems(list);
            }
        }, orderId, "20", null, orderType);

    }

    @Override
    public void loadMore() {

        List<ObjectionDeclare.Dissents> allItems = getItems();
        // With nothing loaded there is no cursor, so loadMore falls back to refresh.
        if (CollectionUtils.isEmpty(allItems)) {
            refresh();
            return;
        }

        // The cursor is the last item's orderNo, whereas rows display orderId.
        String lastOrderId = String.valueOf(((ObjectionDeclare.Dissents) allItems.get(allItems.size() - 1)).orderNo);
        ApiRequests.getDissentList(new NetworkCallback<ObjectionDeclare>(activity) {

            @Override
            public void onFinish() {
                super.onFinish();
                if (listener != null) {
                    listener.onLoadMoreComplete();
                }
            }

            @Override
            public void ok(ObjectionDeclare bodyModel) {
                List<ObjectionDeclare.Dissents> datas = null;
                if( bodyModel.body != null ){
                    datas = bodyModel.body.dissents;
                }
                //去掉已经加载过的
                if( datas != null ){
                    // Removes records equal, by Dissents.equals, to ones already listed, so an
                    // overlapping page adds no duplicate rows; what remains is appended.
                    datas.removeAll( getItems() );
                    addItems(datas);
                }
            }
        }, lastOrderId, "20", null, orderType);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.objection_declare_adpter, null);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ItemViewHolder holder = new ItemViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder mHolder, final int position) {

        String type = TextFormatter.toStringOrEmpty(((ObjectionDeclare.Dissents) getItems().get(position)).type);
        // Only "1" means buy, shown in red. Any other value, including "" from a null type, is
        // labeled as sell price in blue 0xFF00A0E8.
        if (type.equals("1")) {
            mHolder.typeText.setText("买入价");
            mHolder.typeText.setTextColor(0xFFE6081E);
        } else {
            mHolder.typeText.setText("卖出价");
            mHolder.typeText
                    .setTextColor(0xFF00A0E8);
        }
        String status = TextFormatter.toStringOrEmpty(((ObjectionDeclare.Dissents) getItems().get(position)).status);
        // Codes "0" to "3" map to waiting, processing, done without correction and done with
        // correction. Any other value, including "" from null, shows "未知".
        switch (status) {
            case "0":
                mHolder.statusText.setText("等待处理");
                break;
            case "1":
                mHolder.statusText.setText("处理中");
                break;
            case "2":
                mHolder.statusText.setText("处理完成,无修正");
                break;
            case "3":
                mHolder.statusText.setText("处理完成,有修正");
                break;
            default:
                mHolder.statusText.setText("未知");
                break;

        }


        mHolder.orderIdText.setText(((ObjectionDeclare.Dissents) getItems().get(position)).orderId);

        mHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // A detached holder ignores the click and still closes the trace.
                if (mHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                Intent intent = new Intent(activity,
                        ObjectionDeclareDetail.class);
                Bundle mBundle = new Bundle();
                // Takes the item at the current adapter position, so the screen opened matches the
                // row now shown there.
                ObjectionDeclare.Dissents mDissents = (ObjectionDeclare.Dissents) getItems().get(mHolder.getAdapterPosition());
                mBundle.putSerializable("Dissents", mDissents);
                intent.putExtras(mBundle);
                activity.startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }


}

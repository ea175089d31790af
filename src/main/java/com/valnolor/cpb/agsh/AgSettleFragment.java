/*
 * Shows silver settlement orders in a paged, pull-to-refresh list and links to the trade-record
 * screen. Every request goes through one shared SettleCallback. reload sets page to 0, so
 * showRecords clears the list before adding the new orders. Load-more increments page and appends
 * a page keyed by the last order's orderId. The callback's completion hook dismisses progress and
 * stops both list indicators.
 */
package com.valnolor.cpb.agsh;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.comm.network.NetworkClient;
import com.valnolor.cpb.account.tradeRecord.TradeRecordsActivity;
import com.valnolor.cpb.customview.CRecyclerView;
import com.valnolor.cpb.domain.AgCheckTradeOrdersRes;
import com.valnolor.cpb.navigation.NavHost;
import com.valnolor.cpb.navigation.NavPanelFragment;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.commonlib.CollectionUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.context.AppInitializer;

import java.util.List;

/**
 * 白银结算界面
 */
public class AgSettleFragment extends NavPanelFragment {

    private CRecyclerView settleList;
    private SettlementListAdapter adapter;
    private List<AgCheckTradeOrdersRes.Order> records;
    /**
     * Only its comparison with 0 matters here: 0 makes showRecords replace the list, and any
     * higher value makes it append.
     */
    private int page = 0;
    /**
     * One callback instance is reused by every request this fragment makes.
     */
    private NetworkClient.Callback<AgCheckTradeOrdersRes> callback = new SettleCallback(this);
    //判断下拉是否在刷新
    private boolean refreshing = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.settlement_layout, container, false);
        settleList = (CRecyclerView) content.findViewById(R.id.settlement_list);

        TextView tradeRecordMore = (TextView) content.findViewById(R.id.record_more);
        tradeRecordMore.setText(R.string.silver_sh_trade_record);
        tradeRecordMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Guarded by isAdded because getActivity is needed for both the context and
                // startActivity.
                if (isAdded()) {
                    Context context = getActivity().getApplicationContext();
                    UmengAnalytics.onEvent(context, GAEvents.JYH_SILVER_SETTLEMENT_RECORD.eventId);
                    Intent intent = new Intent(context, TradeRecordsActivity.class);
                    intent.putExtra("RECORDS", 2);
                    getActivity().startActivity(intent);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        settleList.setOnRefreshListener(new CRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                reload();
            }
        });
        settleList.setOnLoadMoreListener(new CRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refreshing = false;
                page++;
                // With no records yet, load-more asks from "0". Since page was already
                // incremented, the result is appended, not treated as a reset.
                if (CollectionUtils.isEmpty(records)) {
                    loadRecords(String.valueOf(0), 10);
                } else {
                    loadRecords(records.get(records.size() - 1).orderId, 10);
                }
            }
        });

        adapter = new SettlementListAdapter(getActivity(), settleList);
        return content;
    }

    @Override
    public void onEnter() {
        UmengAnalytics.onEvent(AppInitializer.getAppContext(), GAEvents.JYH_SILVER_SETTLEMENT.eventId);
        showProgress("");
        reload();
    }

    /**
     * The first response adopts the body's list as records. Later responses clear it when page is
     * 0 and then append each order, so refresh replaces and load-more extends.
     */
    private void showRecords(final AgCheckTradeOrdersRes getGoldCheckTradeOrdersRes) {
        if(records == null) {
            records = getGoldCheckTradeOrdersRes.body.orders;
        }else{
            if (page == 0) {
                records.clear();
            }
            for(AgCheckTradeOrdersRes.Order order: getGoldCheckTradeOrdersRes.body.orders) {
                records.add(order);
            }
        }
        // Recreates the adapter if it is missing, then hands it records and redraws the list.
        if(adapter == null) {
            adapter = new SettlementListAdapter(getActivity(), settleList);
            adapter.setData(records);
            adapter.notifyDataSetChanged();
        }else{
            adapter.setData(records);
            adapter.notifyDataSetChanged();
        }
    }

    public void loadRecords(String pId, int count) {
        // The count is sent as a string, and pId "0" asks for the first page.
        ApiRequests.getAgCheckOrders(callback, pId, String.valueOf(count));
    }

    public void reload() {
        // Resetting page before the request makes the next showRecords clear the old list.
        page = 0;
        loadRecords("0", 10);
    }

    private class SettleCallback extends NetworkCallback<AgCheckTradeOrdersRes> {
        public SettleCallback(NavHost host) {
            super(host);
        }

        @Override
        public void onFinish() {
            // Stops both indicators here rather than in ok, so they are cleared whenever the base
            // callback reports completion, whatever the outcome.
            super.onFinish();
            dismissProgress("");
            settleList.stopLoadMore();
            settleList.stopRefresh();
        }

        @Override
        public void ok(AgCheckTradeOrdersRes response) {
            dismissProgress("");
            showRecords(response);
        }
    }
}

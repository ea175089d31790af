/*
 * Shows a paged pull-to-refresh list of settlement orders, plus a button that opens the trade
 * records screen. loadSettlements asks for 10 orders after a given order id. A pageIndex of 0
 * replaces the list and any later page appends to it, while refreshing decides which indicator
 * stops when the response arrives. The adapter is created on the first successful response and
 * shares the settlements list, which later responses change in place.
 */
package com.valnolor.cpb.aush;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnolor.biz.ApiRequests;
import com.valnolor.cpb.account.tradeRecord.TradeRecordsActivity;
import com.valnolor.cpb.customview.CRecyclerView;
import com.valnolor.cpb.navigation.NavPanelFragment;
import com.valnolor.cpb.navigation.NavResponseCallback;
import com.valnolor.cpb.transaction.gold.settlement.G_settlement;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.jyh.R;

import java.util.ArrayList;

public class AuSettlementFragment extends NavPanelFragment {
    private View rootView;
    private CRecyclerView settlementList;
    /**
     * Only separates the first page (0) from later ones. The request cursor is the last loaded
     * orderId, not this number.
     */
    private int pageIndex = 0;
    /**
     * Records whether the pending request came from pull-to-refresh (true) or load more (false),
     * so the matching indicator is stopped.
     */
    protected boolean refreshing = true;
    private ArrayList<G_settlement.Settlement> settlements;
    private SettlementListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_au_settlement, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        settlementList = (CRecyclerView) rootView.findViewById(R.id.settlement_list);
        TextView moreButton = (TextView) rootView.findViewById(R.id.record_more);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengAnalytics.onEvent(getContext(), GAEvents.JYH_GOLD_SETTLEMENT_RECORD.eventId);
                Intent intent = new Intent(getActivity(), TradeRecordsActivity.class);
                intent.putExtra("RECORDS", 1);
                getActivity().startActivity(intent);
            }
        });

        settlementList.setOnRefreshListener(new CRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                pageIndex = 0;
                // The string concatenation turns pageIndex 0 into the cursor "0".
                loadSettlements("" + pageIndex);
            }
        });
        settlementList.setOnLoadMoreListener(new CRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With nothing loaded there is no cursor, so the load-more indicator is stopped
                // without sending a request.
                if (settlements == null || settlements.size() == 0) {
                    settlementList.stopLoadMore();
                    return;
                }
                refreshing = false;
                pageIndex++;
                // The last loaded orderId is the cursor for the next page of 10.
                loadSettlements(settlements.get(settlements.size() - 1).orderId);
            }
        });
    }

    private void loadSettlements(String lastOrderId) {
        ApiRequests.checkOutOrders(lastOrderId, 10, new NavResponseCallback<G_settlement>(this) {
            @Override
            public void onError(Exception e) {
                // The response can arrive after the fragment is detached. The guard keeps views
                // and progress untouched in that case.
                if (AuSettlementFragment.this.isAdded()) {
                    AuSettlementFragment.this.dismissProgress("");
                    if (refreshing) {
                        settlementList.stopRefresh();
                    } else {
                        settlementList.stopLoadMore();
                    }
                }
            }

            @Override
            public void ok(G_settlement G_settlement) {
                if (AuSettlementFragment.this.isAdded()) {
                    AuSettlementFragment.this.dismissProgress("");
                    if (settlements == null) {
                        // The first response's list becomes the settlements object itself. Later
                        // pages clear or extend that same object.
                        settlements = G_settlement.body.orders;
                    } else {
                        if (pageIndex == 0) {
                            settlements.clear();
                        }
                        for (G_settlement.Settlement settlement : G_settlement.body.orders) {
                            settlements.add(settlement);
                        }
                    }
                    // The adapter is created only once with the settlements reference, so later
                    // in-place changes show up through notifyDataSetChanged.
                    if (adapter == null) {
                        adapter = new SettlementListAdapter(AuSettlementFragment.this.getActivity(), settlements, settlementList);
                    }

                    adapter.notifyDataSetChanged();
                    if (refreshing) {
                        settlementList.stopRefresh();
                    } else {
                        settlementList.stopLoadMore();
                    }
                }
            }
        });
    }

    @Override
    public void onEnter() {
        UmengAnalytics.onEvent(getContext(), GAEvents.JYH_GOLD_SETTLEMENT.eventId);
        showProgress("");
        // refreshing is not reset here, so the indicator stopped for this load follows the last
        // pull or load-more gesture.
        pageIndex = 0;
        loadSettlements("0");
    }

    @Override
    public void onLeave() {
        super.onLeave();
    }

}

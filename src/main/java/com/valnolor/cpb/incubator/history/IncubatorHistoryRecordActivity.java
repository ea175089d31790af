package com.valnolor.cpb.incubator.history;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.cpb.account.UserSession;
import com.valnolor.cpb.comm.BaseActivity;
import com.valnolor.cpb.customview.CRecyclerView;
import com.valnolor.cpb.domain.buffett.FxOrder;
import com.valnolor.cpb.domain.buffett.QryHisOrderRes;
import com.cydarex.jyh.R;
import com.cydarex.jyh.ui.fxfirm.OrderDetailActivity;

import java.util.List;

/**
 * 实盘账户历史订单，点击一行打开该订单的详情
 */
public class IncubatorHistoryRecordActivity extends BaseActivity {

    private static final String BROKER_ID = "100010";
    private static final int PAGE_SIZE = 20;

    private CRecyclerView recyclerView;
    private View noHistoryHint;
    private IncubatorHistoryRecordAdapter adapter;
    private String extAccNo;
    private int currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.incubator_history_record_activity);
        setHomeButtonEnabled(true);
        extAccNo = getIntent().getStringExtra("extAccNo");
        if (TextUtils.isEmpty(extAccNo)) {
            extAccNo = UserSession.getTradeAccountId();
        }
        recyclerView = (CRecyclerView) findViewById(R.id.listid);
        noHistoryHint = findViewById(R.id.no_history_hint);
        adapter = new IncubatorHistoryRecordAdapter(this);
        adapter.setAccountId(extAccNo);
        adapter.setSessionToken(BROKER_ID);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnRefreshListener(new CRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOrders(1);
            }
        });
        recyclerView.setOnLoadMoreListener(new CRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadOrders(currentPage + 1);
            }
        });
        showLoading();
        loadOrders(1);
    }

    /**
     * 加载一页历史订单，第 1 页替换列表，之后的页追加
     */
    private void loadOrders(final int page) {
        ApiRequests.getIncubatorAllHisOrders(extAccNo, BROKER_ID, String.valueOf(page), String.valueOf(PAGE_SIZE),
                new NetworkCallback<QryHisOrderRes>(this) {
                    @Override
                    public void ok(QryHisOrderRes res) {
                        List<FxOrder> orders = res.body.orders;
                        if (page > 1 && adapter.getOrders() != null) {
                            if (orders != null) {
                                adapter.getOrders().addAll(orders);
                            }
                        } else {
                            adapter.setOrders(orders);
                        }
                        currentPage = page;
                        recyclerView.notifyDataChanged();
                        List<FxOrder> shown = adapter.getOrders();
                        noHistoryHint.setVisibility(shown == null || shown.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFinish() {
                        dismissLoading();
                        recyclerView.stopRefresh();
                        recyclerView.stopLoadMore();
                    }
                });
    }

    /**
     * 打开一个历史订单的详情
     */
    public void showOrderDetail(String extOrderNo) {
        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra("extOrderNo", extOrderNo);
        startActivity(intent);
    }
}

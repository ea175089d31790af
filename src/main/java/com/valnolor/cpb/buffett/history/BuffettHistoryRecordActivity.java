package com.valnolor.cpb.buffett.history;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valnolor.biz.ApiRequests;
import com.valnolor.biz.ForeignCurrency;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.comm.util.TextFormatter;
import com.valnolor.cpb.account.UserSession;
import com.valnolor.cpb.comm.BaseActivity;
import com.valnolor.cpb.customview.CRecyclerView;
import com.valnolor.cpb.domain.buffett.FxOrder;
import com.valnolor.cpb.domain.buffett.QryHisOrderDetailRes;
import com.valnolor.cpb.domain.buffett.QryHisOrderRes;
import com.cydarex.jyh.R;

import java.util.List;

/**
 * 模拟账户历史订单，点击一行显示该订单的详情
 */
public class BuffettHistoryRecordActivity extends BaseActivity {

    private static final String BROKER_ID = "100010";

    private CRecyclerView recyclerView;
    private View noHistoryHint;
    private BuffettHistoryRecordAdapter adapter;
    private String extAccNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buffett_history_record_activity);
        setHomeButtonEnabled(true);
        extAccNo = getIntent().getStringExtra("extAccNo");
        if (TextUtils.isEmpty(extAccNo)) {
            UserSession.SessionPrefs prefs = UserSession.getSession();
            extAccNo = prefs != null ? prefs.extAccNo.get() : "";
        }
        recyclerView = (CRecyclerView) findViewById(R.id.listid);
        noHistoryHint = findViewById(R.id.no_history_hint);
        adapter = new BuffettHistoryRecordAdapter(this);
        adapter.setAccountId(extAccNo);
        adapter.setSessionId(BROKER_ID);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnRefreshListener(new CRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOrders(null);
            }
        });
        recyclerView.setOnLoadMoreListener(new CRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                List<FxOrder> orders = adapter.getOrders();
                if (orders != null && !orders.isEmpty()) {
                    loadOrders(orders.get(orders.size() - 1).crtTime);
                } else {
                    recyclerView.stopLoadMore();
                }
            }
        });
        showLoading();
        loadOrders(null);
    }

    /**
     * 加载历史订单，crtTime 为 null 时从头加载，否则加载该时间之前的一页
     */
    private void loadOrders(final String crtTime) {
        ApiRequests.getHisOrders(new NetworkCallback<QryHisOrderRes>(this) {
            @Override
            public void ok(QryHisOrderRes res) {
                List<FxOrder> orders = res.body.orders;
                if (crtTime != null && adapter.getOrders() != null && orders != null) {
                    adapter.getOrders().addAll(orders);
                } else if (crtTime == null || adapter.getOrders() == null) {
                    adapter.setOrders(orders);
                }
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
        }, extAccNo, BROKER_ID, crtTime, "20");
    }

    /**
     * 查询并显示一个历史订单的详情
     */
    public void openOrderDetail(String accountId, String extOrderNo, String brokerId) {
        ApiRequests.getHisOrderDetail(new NetworkCallback<QryHisOrderDetailRes>(this) {
            @Override
            public void ok(QryHisOrderDetailRes res) {
                QryHisOrderDetailRes.Body o = res.body;
                String message = "订单号：" + TextFormatter.toStringOrEmpty(o.extOrderNo)
                        + "\n方向：" + ("BUY".equals(o.side) ? "看多" : "看空")
                        + "\n手数：" + TextFormatter.toStringOrEmpty(o.volume)
                        + "\n开仓价：" + TextFormatter.toStringOrEmpty(o.openPrice)
                        + "\n平仓价：" + TextFormatter.toStringOrEmpty(o.closePrice)
                        + "\n止损：" + TextFormatter.toStringOrEmpty(o.sl)
                        + "\n止盈：" + TextFormatter.toStringOrEmpty(o.tp)
                        + "\n盈亏：" + TextFormatter.toStringOrEmpty(o.profit)
                        + "\n开仓时间：" + TextFormatter.toStringOrEmpty(o.openTime)
                        + "\n平仓时间：" + TextFormatter.toStringOrEmpty(o.closeTime);
                showAlert(ForeignCurrency.getDisplayName(o.symbol, o.symbolName), message);
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        }, accountId, extOrderNo, brokerId);
    }
}

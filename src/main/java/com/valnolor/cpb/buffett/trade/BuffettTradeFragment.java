/*
 * Shows a trading account's open orders and a money summary, keeping both fresh while the panel is
 * visible. onEnter resolves the account number through checkJnGamer, fetches the first page of
 * orders, and starts a slow timer that reloads the account summary. A successful order fetch
 * starts a fast timer that patches prices and profit into the orders already listed. Cancel and
 * close take the order out of the list before the request is sent and put it back if the request
 * fails. All of these paths share the orders list, the three money fields and accountNo, and each
 * response redraws the list or the summary.
 */
package com.valnolor.cpb.buffett.trade;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.util.DialogUtils;
import com.valnolor.comm.util.TrendColors;
import com.valnolor.cpb.account.UserSession;
import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.customview.CRecyclerView;
import com.valnolor.cpb.domain.account.GetIsJnGamerRes;
import com.valnolor.cpb.domain.buffett.CancelOrderRes;
import com.valnolor.cpb.domain.buffett.CloseOrderRes;
import com.valnolor.cpb.domain.buffett.FxOrder;
import com.valnolor.cpb.domain.buffett.QryAccInfoRes;
import com.valnolor.cpb.domain.buffett.QueryFxPosOrdersRes;
import com.valnolor.cpb.navigation.NavPanelFragment;
import com.valnolor.cpb.navigation.NavResponseCallback;
import com.valnolor.cpb.transaction.gold.order.RepeatingTimer;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.commonlib.CollectionUtils;
import com.cydarex.commonlib.NumberUtils;
import com.cydarex.commonlib.ResourceUtils;
import com.cydarex.commonlib.ThreadUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.context.AppInitializer;
import com.cydarex.jyh.manager.LoginManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class BuffettTradeFragment extends NavPanelFragment {

    /**
     * Retry budget for loadAccountInfo errors. It is reset to 3 in onEnter, and the post-decrement
     * check in onError lets retries run while it reads 3, 2, 1 and 0.
     */
    private int accRetryCount = 0;
    private int pendingCount = 0;
    private TextView balanceView;
    private TextView netValueView;
    private TextView profitLossView;
    private TextView prepaymentView;
    private TextView prepaymentAvaView;
    private TextView prepaymentRateView;
    private CRecyclerView listView;
    private BuffettTradeAdapter adapter;
    /**
     * Orders shown in the list. A first-page fetch replaces it, load-more extends it, the fast
     * refresh patches it in place, and cancel or close remove an entry before the request is sent.
     */
    private List<FxOrder> orders;

    /**
     * balance, sumProfit and margin start at zero so updateSummary has numbers to work with before
     * any response arrives.
     */
    private BigDecimal balance;
    private BigDecimal sumProfit;
    private BigDecimal margin;
    /**
     * Ticks every 5 s. onEnter only creates it; the first successful fetchOrders starts it, and
     * onLeave stops it.
     */
    private RepeatingTimer fastRefreshTimer;
    private RepeatingTimer slowRefreshTimer;
    /**
     * Sent as the filter argument of every request and set as the adapter's session id.
     */
    private String filterKey = "100010";
    private String accountNo;
    /**
     * Rollback slot for the last optimistic removal, paired with removedIndex; it holds one order
     * at a time.
     */
    private FxOrder removedOrder;
    private int removedIndex;
    private Activity activity;
    /**
     * Request budget for checkJnGamer, reset to 3 on each entry.
     */
    private int retryCount = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so that network callbacks can show toasts against this activity.
        activity = getActivity();
        View rootView = inflater.inflate(R.layout.buffett_trade_fragment, container, false);
        balanceView = (TextView) rootView.findViewById(R.id.tv_balance);
        netValueView = (TextView) rootView.findViewById(R.id.tv_net_value);
        profitLossView = (TextView) rootView.findViewById(R.id.tv_profit_loss_total);
        prepaymentView = (TextView) rootView.findViewById(R.id.tv_prepayment);
        prepaymentAvaView = (TextView) rootView.findViewById(R.id.tv_prepayment_ava);
        prepaymentRateView = (TextView) rootView.findViewById(R.id.tv_prepayment_rate);
        listView = (CRecyclerView) rootView.findViewById(R.id.listid);
        adapter = new BuffettTradeAdapter(this);
        listView.setAdapter(adapter);

        balance = new BigDecimal(0);
        sumProfit = new BigDecimal(0);
        margin = new BigDecimal(0);
        filterKey = "100010";
        // Pull-to-refresh reloads from the first page by passing no cursor.
        listView.setOnRefreshListener(new CRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchOrders(accountNo, null, null, null, filterKey);
            }
        });
        listView.setOnLoadMoreListener(new CRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (orders != null && orders.size() > 0) {
                    // The last order's extOrderNo and crtTime act as the paging cursor for the
                    // next page.
                    fetchOrders(accountNo, orders.get(orders.size() - 1).extOrderNo, orders.get(orders.size() - 1).crtTime, null, filterKey);
                } else {
                    // With nothing listed there is no cursor, so the load-more indicator is just
                    // stopped.
                    listView.stopLoadMore();
                }
            }
        });
        return rootView;
    }

    @Override
    public void onEnter() {
        UmengAnalytics.onEvent(getContext(), GAEvents.JYH_CHALLENGE_SELL.eventId);
        retryCount = 3;
        // Starts resolving the account. If accountNo is still empty, the fetchOrders call below
        // stops loading and calls checkJnGamer again.
        checkJnGamer();
        // The adapter is created in onCreateView, so it may be null if onEnter runs before the
        // view exists.
        if (adapter != null) {
            adapter.setSessionId(filterKey);
            adapter.setAccountId(accountNo);
        }
        if (fastRefreshTimer == null) {
            fastRefreshTimer = new RepeatingTimer(new RepeatingTimer.TickListener() {
                @Override
                public void onTick() {
                    // Ticks are skipped until an account number is known.
                    if (!TextUtils.isEmpty(accountNo)) {
                        loadPositionOrders(accountNo, filterKey);
                    }
                }
            }, 5000);
        }
        showProgress("");
        fetchOrders(accountNo, null, null, null, filterKey);
        if (slowRefreshTimer == null) {
            slowRefreshTimer = new RepeatingTimer(new RepeatingTimer.TickListener() {
                @Override
                public void onTick() {
                    if (!TextUtils.isEmpty(accountNo)) {
                        loadAccountInfo(accountNo, filterKey);
                    }
                }
            }, 30 * 60 * 1000);
        }
        // The slow timer is switched on with the restart flag on every entry. Its 30-minute tick
        // reloads the summary.
        RepeatingTimer.applyRunningRestart(slowRefreshTimer, true);
        accRetryCount = 3;
    }

    @Override
    public void onLeave() {
        // Both timers pause here. The fast timer comes back only after the next successful
        // fetchOrders.
        RepeatingTimer.applyRunning(fastRefreshTimer, false);
        RepeatingTimer.applyRunning(slowRefreshTimer, false);
    }

    private void checkJnGamer() {
        if (LoginManager.getInstance().isLoggedIn()) {
            if (TextUtils.isEmpty(accountNo)) {
                UserSession.SessionPrefs prefs = UserSession.getSession();
                // Falls back to the account number cached in the session, or "" when there is no
                // session.
                accountNo = prefs != null ? prefs.extAccNo.get() : "";
            }
            // Pre-decrement: from 3 the check passes at 2, 1 and 0, so one entry makes at most
            // three requests, including error retries.
            if (--retryCount >= 0) {
                ApiRequests.getIsJnGamer(new NavResponseCallback<GetIsJnGamerRes>(BuffettTradeFragment.this) {

                    @Override
                    public void ok(GetIsJnGamerRes res) {
                        dismissProgress("");
                        // Only result code "1" does anything. The other listed codes, and any
                        // unlisted code, leave the state unchanged.
                        switch (res.body.checkResult.errorCode) {
                            case "1":
                                if (!TextUtils.isEmpty(res.body.extAccNo)) {
                                    // True when the server reports a different account than the
                                    // cached one, including when the cached value is empty.
                                    boolean found = !res.body.extAccNo.equals(accountNo);
                                    accountNo = res.body.extAccNo;
                                    UserSession.SessionPrefs prefs = UserSession.getSession();
                                    if (prefs != null) {
                                        prefs.extAccNo.set(res.body.extAccNo);
                                    }
                                    // An account learnt only now loads what onEnter could not.
                                    if (found) {
                                        adapter.setAccountId(accountNo);
                                        fetchOrders(accountNo, null, null, null, filterKey);
                                        loadAccountInfo(accountNo, filterKey);
                                    }
                                }
                                break;
                            case "2":
                            case "3":
                            case "4":
                            case "12":
                                break;
                        }

                    }

                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        dismissProgress("");
                        // Retries after 5 s. Each retry spends one unit of retryCount, so the
                        // chain ends once the budget is gone.
                        ThreadUtils.runOnMainThreadDelayed(new Runnable() {
                            @Override
                            public void run() {
                                checkJnGamer();
                            }
                        }, 5000);
                    }
                }, "100001", "100010");
            }
        }
    }

    /**
     * Optimistic cancel: the order disappears first and is restored on a failure code, a missing
     * body, a host error or an exception. On success nothing is refetched, unlike closeOrder.
     */
    protected void cancelOrder(final String account_no, final String order_no, final String tradeType, String mark_id) {
        removeOrderLocally(order_no);
        ApiRequests.cancelOrder(new NavResponseCallback<CancelOrderRes>(this) {
            @Override
            public void ok(CancelOrderRes res) {

                // A body or checkResult that is missing counts as failure.
                if (res.body != null && res.body.checkResult != null) {
                    if (!res.body.checkResult.errorCode.equals("1")) {
                        DialogUtils.showToast(activity, res.body.checkResult.errorMsg);
                        restoreRemovedOrder();
                    }
                } else {
                    restoreRemovedOrder();
                }
                dismissProgress("");

            }

            @Override
            public boolean handleHostError(BaseRes res) {
                restoreRemovedOrder();
                dismissProgress("");
                // When the base handler does not deal with the host error, the header message is
                // toasted and true is returned.
                if (!super.handleHostError(res)) {
                    DialogUtils.showToast(activity, res.head.msg);
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                restoreRemovedOrder();
                dismissProgress("");
            }
        }, account_no, order_no, tradeType, mark_id);
    }

    /**
     * Scans the whole list for a matching extOrderNo, recording the removed order and its index
     * for restoreRemovedOrder.
     */
    private void removeOrderLocally(String extOrderNo) {
        // Cleared first so that a later restore does nothing when no order matched.
        removedIndex = -1;
        removedOrder = null;
        if (orders != null) {
            for (int i = 0; i < orders.size(); ++i) {
                String extOrderNo2 = orders.get(i).extOrderNo;
                if (!TextUtils.isEmpty(extOrderNo2) && extOrderNo2.equals(extOrderNo)) {
                    removedOrder = orders.remove(i);
                    removedIndex = i;
                    adapter.setOrders(orders);
                }
            }
            listView.notifyDataChanged();
        }
    }

    /**
     * Re-inserts the removed order at the index it was taken from. It creates an empty list first
     * if orders was null.
     */
    private void restoreRemovedOrder() {
        if (orders == null) {
            orders = new ArrayList<>();
        }
        if (removedIndex >= 0 && removedOrder != null) {
            orders.add(removedIndex, removedOrder);
            adapter.setOrders(orders);
            listView.notifyDataChanged();
        }
    }

    /**
     * Same optimistic pattern as cancelOrder. On success it reloads the account summary and the
     * first page, so the balance and the list reflect the closed position.
     */
    protected void closeOrder(String account_no, String order_no, String tdcTraceNo, String reqTime, String signMsg, String tradeType) {
        removeOrderLocally(order_no);
        ApiRequests.closeOrder(new NavResponseCallback<CloseOrderRes>(this) {
            @Override
            public void ok(CloseOrderRes res) {
                if (res.body != null && res.body.checkResult != null) {
                    if (!res.body.checkResult.errorCode.equals("1")) {
                        DialogUtils.showToast(activity, res.body.checkResult.errorMsg);
                        restoreRemovedOrder();
                    } else {
                        loadAccountInfo(accountNo, filterKey);
                        fetchOrders(accountNo, null, null, null, filterKey);
                    }
                } else {
                    restoreRemovedOrder();
                }
                dismissProgress("");
            }

            @Override
            public boolean handleHostError(BaseRes res) {
                restoreRemovedOrder();
                dismissProgress("");
                if (!super.handleHostError(res)) {
                    DialogUtils.showToast(activity, res.head.msg);
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                restoreRemovedOrder();
                dismissProgress("");
            }
        }, account_no, order_no, tdcTraceNo, reqTime, signMsg, tradeType);
    }

    /**
     * Refreshes the orders already listed. It sends their numbers joined by commas and copies
     * seven fields from each response entry whose extOrderNo matches. Response entries with no
     * local match are ignored, and local fields such as isSelect are kept.
     */
    private void loadPositionOrders(String accountNo, String filterKey) {
        ApiRequests.refreshPosOrders(new NavResponseCallback<QueryFxPosOrdersRes>(this) {
            @Override
            public void ok(QueryFxPosOrdersRes res) {
                if (res.body != null) {
                    // This local list shadows the field, so the field is reached through
                    // BuffettTradeFragment.this.
                    List<FxOrder> orders = res.body.orders;
                    if (orders != null && BuffettTradeFragment.this.orders != null) {
                        for (int i = 0; i < orders.size(); ++i) {
                            FxOrder order = orders.get(i);
                            for (int k = 0; k < BuffettTradeFragment.this.orders.size(); ++k) {
                                if (order.extOrderNo.equals(BuffettTradeFragment.this.orders.get(k).extOrderNo)) {
                                    BuffettTradeFragment.this.orders.get(k).closePrice = order.closePrice;
                                    BuffettTradeFragment.this.orders.get(k).openPrice = order.openPrice;
                                    BuffettTradeFragment.this.orders.get(k).profit = order.profit;
                                    BuffettTradeFragment.this.orders.get(k).status = order.status;
                                    BuffettTradeFragment.this.orders.get(k).tradeType = order.tradeType;
                                    BuffettTradeFragment.this.orders.get(k).sl = order.sl;
                                    BuffettTradeFragment.this.orders.get(k).tp = order.tp;
                                }
                            }
                        }
                    }
                    adapter.setOrders(BuffettTradeFragment.this.orders);
                    listView.notifyDataChanged();
                    if (res.body != null) {
                        // The total profit from this response also redraws the summary every 5 s,
                        // between the slow account reloads.
                        sumProfit = NumberUtils.parseDecimal(res.body.sumProfit);
                        updateSummary();
                    }
                }
                stopLoading();
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                stopLoading();
            }
        }, accountNo, joinOrderNos(), filterKey);
    }

    /**
     * Example: orders numbered A1 and B2 give "A1,B2"; a null or empty list gives "".
     */
    private String joinOrderNos() {
        StringBuilder sb = new StringBuilder();
        if (orders != null) {
            for (int i = 0; i < orders.size(); ++i) {
                if (i == 0) {
                    sb.append(orders.get(i).extOrderNo);
                } else {
                    sb.append(",").append(orders.get(i).extOrderNo);
                }
            }
        }
        return sb.toString();
    }

    /**
     * A null extOrderNo means the first page, and its result replaces the list. A non-null
     * extOrderNo asks for the page after that order, and its result is added to the current list.
     * Every caller here passes null for dealStatus.
     */
    private void fetchOrders(final String mAccountNo, final String extOrderNo, String crtTime, String dealStatus, final String filterKey) {
        // With no account there is nothing to query. checkJnGamer refetches by itself once it
        // learns a new account number.
        if (TextUtils.isEmpty(mAccountNo)) {
            stopLoading();
            //check jn_gamer
            checkJnGamer();
        } else {
            ApiRequests.getPosOrders(new NavResponseCallback<QueryFxPosOrdersRes>(this) {
                @Override
                public void ok(QueryFxPosOrdersRes res) {
                    if (extOrderNo == null) {
                        if (res.body != null && res.body.orders != null && orders != null) {
                            for (FxOrder order : res.body.orders) {
                                // indexOf matches through FxOrder's equals, carrying each order's
                                // selection state over to the freshly loaded copy.
                                int pos = orders.indexOf(order);
                                if (pos != -1) {
                                    order.isSelect = orders.get(pos).isSelect;
                                }
                            }
                        }
                        // The first page replaces the list outright; a response without a body
                        // clears it.
                        orders = res.body != null ? res.body.orders : null;
                    } else {
                        if (res != null) {
                            if (res.body != null && res.body.orders != null) {
                                // When nothing is listed yet, the new page simply becomes the
                                // list.
                                if (orders == null || orders.isEmpty()) {
                                    orders = res.body.orders;
                                } else {
                                    if (!CollectionUtils.isEmpty(res.body.orders)) {
                                        // Otherwise the non-empty page is handed to
                                        // CollectionUtils.mergeInto together with the current
                                        // list.
                                        CollectionUtils.mergeInto(orders, res.body.orders);
                                    }
                                }
                            }
                        }
                    }
                    adapter.setOrders(orders);
                    listView.notifyDataChanged();
                    stopLoading();
                    // The fast refresh starts only here, so position updates always have a list of
                    // order numbers to send.
                    RepeatingTimer.applyRunning(fastRefreshTimer, true);
                }

                @Override
                public void onError(Exception e) {
                    super.onError(e);
                    stopLoading();
                }
            }, mAccountNo, extOrderNo, crtTime, dealStatus, filterKey);
        }
    }

    private void loadAccountInfo(String accountNo, String filterKey) {
        ApiRequests.qryAccInfo(new NavResponseCallback<QryAccInfoRes>(BuffettTradeFragment.this) {
            @Override
            public void ok(QryAccInfoRes res) {
                // Replaces all three money values at once, so the summary is never drawn with a
                // mix of old and new values.
                if (res.body != null) {
                    margin = NumberUtils.parseDecimal(res.body.margin);
                    balance = NumberUtils.parseDecimal(res.body.balance);
                    sumProfit = NumberUtils.parseDecimal(res.body.sumProfit);
                    updateSummary();
                }
                dismissProgress("");
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                dismissProgress("");
                // Post-decrement: starting from 3 the check passes at 3, 2, 1 and 0, so up to four
                // retries run, 2 s apart.
                if (accRetryCount-- >= 0) {
                    ThreadUtils.runOnMainThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The retry reads the current field values, not the arguments of the
                            // failed call.
                            loadAccountInfo(BuffettTradeFragment.this.accountNo, BuffettTradeFragment.this.filterKey);
                        }
                    }, 2000);
                }
            }
        }, accountNo, filterKey);
    }

    /**
     * Net value = balance + sumProfit, available = net value − margin, and the rate is net value /
     * margin × 100. Every figure is cut, not rounded, to two decimals. Example: balance 1000,
     * profit 50.567 and margin 200 show net 1050.56, available 850.56 and rate 525.28, because
     * 1050.567/200 = 5.252835 is cut to 5.2528 first.
     */
    private void updateSummary() {
        // ROUND_DOWN truncates toward zero, so -12.349 shows as -12.34.
        balanceView.setText(balance.setScale(2, BigDecimal.ROUND_DOWN).toString());
        prepaymentView.setText(margin.setScale(2, BigDecimal.ROUND_DOWN).toString());

        String profitStr = sumProfit.setScale(2, BigDecimal.ROUND_DOWN).toString();
        if (sumProfit.signum() == 1) {
            profitStr = "" + profitStr;
        }
        profitLossView.setText(profitStr);
        profitLossView.setTextColor(TrendColors.colorOfSign(sumProfit, ResourceUtils.getColor(AppInitializer.getAppContext(), R.color.white), R.color.red, R.color.green));
        BigDecimal netValueDecimal = balance.add(sumProfit);
        String netvalueStr = netValueDecimal.setScale(2, BigDecimal.ROUND_DOWN).toString();

        netValueView.setText(netvalueStr);
        BigDecimal profitRate = netValueDecimal.subtract(margin);
        prepaymentAvaView.setText(profitRate.setScale(2, BigDecimal.ROUND_DOWN).toString());

        // With zero margin the rate is left blank, because BigDecimal.divide would throw
        // ArithmeticException.
        if (margin.signum() == 0) {
            prepaymentRateView.setText("");
        } else {
            // The division keeps four decimals before scaling by 100, which leaves exactly two
            // significant decimals in the percentage.
            BigDecimal marginRateDecimal = netValueDecimal.divide(margin, 4, RoundingMode.DOWN).multiply(new BigDecimal(100));
            prepaymentRateView.setText(marginRateDecimal.setScale(2, BigDecimal.ROUND_DOWN).toPlainString() + "");
        }
    }

    /**
     * Ends every loading indicator in one place: the progress dialog, load-more and
     * pull-to-refresh.
     */
    private void stopLoading() {
        dismissProgress("");
        listView.stopLoadMore();
        listView.stopRefresh();
    }
}

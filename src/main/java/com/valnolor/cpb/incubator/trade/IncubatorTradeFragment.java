/*
 * Shows the open positions of an incubator trade account with an account summary, and lets the
 * user close or cancel single orders. onEnter works out the account number and calls loadOrders,
 * which replaces the cached order list, fills the summary and starts a 3-second timer. Each tick
 * runs refreshPositions, which sends the cached order numbers, copies the returned prices and
 * profit into the matching cached orders and drops any the server left out. closeOrder and
 * submitOrder take an order off the list before their request and restoreOrder puts it back if the
 * request fails. The shared orders list is handed to the adapter after each change, and onLeave
 * stops the timer.
 */
package com.valnolor.cpb.incubator.trade;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.comm.util.TrendColors;
import com.valnolor.cpb.account.UserSession;
import com.valnolor.cpb.comm.Head;
import com.valnolor.cpb.customview.CRecyclerView;
import com.valnolor.cpb.domain.CheckResultBody;
import com.valnolor.cpb.domain.EmptyRes;
import com.valnolor.cpb.domain.account.TradeAccountInfo;
import com.valnolor.cpb.domain.account.TradeAccountInfoRes;
import com.valnolor.cpb.domain.buffett.FxOrder;
import com.valnolor.cpb.domain.buffett.QueryFxPosOrdersRes;
import com.valnolor.cpb.domain.incubator.IncuPrjUnclosedRes;
import com.valnolor.cpb.domain.incubator.ProjectRecord;
import com.valnolor.cpb.navigation.NavPanelFragment;
import com.valnolor.cpb.navigation.NavResponseCallback;
import com.valnolor.cpb.transaction.gold.order.RepeatingTimer;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.commonlib.CollectionUtils;
import com.cydarex.commonlib.NumberUtils;
import com.cydarex.commonlib.ResourceUtils;
import com.cydarex.commonlib.ToastUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.common.api.ApiCallback;
import com.cydarex.jyh.context.AppInitializer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 交易孵化器Fragment
 *
 */
public class IncubatorTradeFragment extends NavPanelFragment {

    private CRecyclerView recyclerView;
    /**
     * Receives the current orders through setOrders after every change to the orders list.
     */
    private IncubatorTradeAdapter adapter;

    // 买卖订单
    private List<FxOrder> orders;
    /**
     * Undo state shared by removeOrder and restoreOrder: the order last taken off the list and the
     * index it had, with -1 meaning nothing was removed.
     */
    private FxOrder removedOrder;
    private int removedIndex;

    /**
     * Null until onEnter first runs, an empty string when there is no session, and later possibly
     * replaced by the account lookup in loadOrders.
     */
    private String accountNo;
    private String productCode;

    /**
     * Null values are shown as the no-value text by refreshSummary; the server strings are parsed
     * into these with null as the fallback.
     */
    private BigDecimal sumProfit, balance, marginAmount, equity, availableMargin, marginRate;

    /**
     * Set only by loadProject, and only its display name is used.
     */
    private ProjectRecord project;
    private TextView projectNameView;

    /**
     * Created on first entry, started only after a successful loadOrders, and stopped in onLeave.
     */
    private RepeatingTimer refreshTimer;
    private TextView netValueView, balanceView, prepaymentView,
            prepaymentAvaView, profitLossView, prepaymentRateView;
    /**
     * Limits how many account lookups loadOrders may start while accountNo is still empty.
     */
    private int retryCount = 5;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.incubator_trade_fragment, container, false);
        projectNameView = (TextView) rootview.findViewById(R.id.tv_project_name);
        balanceView = (TextView) rootview.findViewById(R.id.tv_balance);
        netValueView = (TextView) rootview.findViewById(R.id.tv_net_value);
        profitLossView = (TextView) rootview.findViewById(R.id.tv_profit_loss_total);
        prepaymentView = (TextView) rootview.findViewById(R.id.tv_prepayment);
        prepaymentAvaView = (TextView) rootview.findViewById(R.id.tv_prepayment_ava);
        prepaymentRateView = (TextView) rootview.findViewById(R.id.tv_prepayment_rate);

        recyclerView = (CRecyclerView) rootview.findViewById(R.id.listid);
        adapter = new IncubatorTradeAdapter(this);
        // Tells RecyclerView that each item keeps the same id across data changes, so the adapter
        // must return a stable id per order.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);

        // refreshSummary only runs after server values are parsed, so these zeros are replaced
        // before they are ever shown.
        balance = new BigDecimal(0.00);
        sumProfit = new BigDecimal(0.00);
        marginAmount = new BigDecimal(0.00);
        // The product code is fixed and is sent with every order request and passed to the
        // adapter.
        productCode = "100010";
        recyclerView.setOnRefreshListener(new CRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh does a full reload, not the lighter merge done by
                // refreshPositions.
                loadOrders(accountNo, productCode);
            }
        });

        return rootview;
    }

    @Override
    public void onLeave() {
        // Pauses the periodic position refresh while the panel is hidden; the next loadOrders on
        // entry starts it again.
        RepeatingTimer.applyRunning(refreshTimer, false);
    }

    @Override
    public void onEnter() {
        UmengAnalytics.onEvent(getContext(), GAEvents.JYH_FOREX_SELL.eventId);
        // The account is resolved only once, so a value found on an earlier visit is kept.
        if (accountNo == null) {
            UserSession.SessionPrefs session = UserSession.getSession();
            accountNo = session != null ? session.tradeAccountId.get() : "";
        }

        if (adapter != null) {
            adapter.setSessionToken(productCode);
            adapter.setAccountId(accountNo);
        }
        // The timer is built once and reused; each tick reads the current accountNo and
        // productCode fields.
        if (refreshTimer == null) {
            refreshTimer = new RepeatingTimer(new RepeatingTimer.TickListener() {
                @Override
                public void onTick() {
                    refreshPositions(accountNo, productCode);
                }
            }, 3000);
        }
        showProgress("");
        // An empty account makes loadOrders take its lookup branch instead of calling the server
        // for orders.
        loadOrders(accountNo, productCode);
        retryCount = 5;
    }

    /**
     * 获取已签约项目
     */
    private void loadProject() {
        ApiRequests.getUnclosedPlans(new ApiCallback<IncuPrjUnclosedRes>() {
            @Override
            public void ok(IncuPrjUnclosedRes res) {
                // Assumes the response body is present; the name view is left unchanged when no
                // active project is found.
                ProjectRecord project = res.body.findActiveProject();
                if (project != null) {
                    IncubatorTradeFragment.this.project = project;
                    projectNameView.setText(IncubatorTradeFragment.this.project.getDisplayName());
                }
            }
        });
    }

    /**
     * 平仓
     */
    protected void closeOrder(String accountId, final String orderId, final String productCode) {
        // The order leaves the list before the request is sent, so the user sees it gone at once;
        // every failure callback below calls restoreOrder.
        removeOrder(orderId);
        ApiRequests.cancelIncubatorOrder(accountId, orderId, productCode, new NetworkCallback<EmptyRes>(this) {

            // On success the list is reloaded with the accountNo field rather than the accountId
            // argument.
            @Override
            public void ok(EmptyRes res) {
                // 刷新订单
                loadOrders(accountNo, productCode);
            }

            @Override
            public boolean onHeadError(Head head, EmptyRes res) {
                restoreOrder();
                ToastUtils.showShort(head.msg);
                return true;
            }

            @Override
            public boolean onCheckFailed(CheckResultBody.CheckResult checkResult, EmptyRes res) {
                restoreOrder();
                ToastUtils.showShort(checkResult.errorMsg);
                return true;
            }

            @Override
            public void onError(Exception e) {
                restoreOrder();
                super.onError(e);
            }

            @Override
            public void onFinish() {
                // Closes the progress indicator however the request ends.
                dismissProgress("");
                super.onFinish();
            }
        });
    }

    /**
     * 移除订单
     *
     * @param orderId 订单ID
     */
    private void removeOrder(String orderId) {
        // Cleared first so a failed request for an order that was not found restores nothing.
        removedOrder = null;
        removedIndex = -1;
        if (orders != null) {
            for (int i = 0; i < orders.size(); i++) {
                String orderId0 = orders.get(i).extOrderNo;;
                if (!TextUtils.isEmpty(orderId0) && orderId0.equals(orderId)) {
                    // Only the last match is remembered, so restoreOrder can put back at most one
                    // order.
                    removedOrder = orders.remove(i);
                    removedIndex = i;
                    adapter.setOrders(orders);
                }
            }
            // Notifies the list even when no order matched, as long as the list exists.
            recyclerView.notifyDataChanged();
        }
    }

    /**
     * 撤销订单失败恢复订单
     */
    private void restoreOrder() {
        // The list may be null if a reload returned no orders since the removal.
        if (orders == null) {
            orders = new ArrayList<>();
        }
        if (removedIndex >= 0 && removedOrder != null) {
            // Puts the order back at the position it had before removal; for example an order
            // removed from index 2 returns to index 2.
            orders.add(removedIndex, removedOrder);
            adapter.setOrders(orders);
            recyclerView.notifyDataChanged();
        }
    }

    /**
     * Follows the same flow as closeOrder, but sends optType through closeIncubatorOrder and
     * reloads with the productCode field instead of the argument.
     */
    protected void submitOrder(String accountId, final String orderId, final String optType, final String productCode) {
        removeOrder(orderId);
        ApiRequests.closeIncubatorOrder(accountId, orderId, optType, productCode, new NetworkCallback<EmptyRes>(this) {
            @Override
            public void ok(EmptyRes res) {
                // 刷新订单
                loadOrders(accountNo, IncubatorTradeFragment.this.productCode);
            }

            @Override
            public boolean onHeadError(Head head, EmptyRes res) {
                restoreOrder();
                ToastUtils.showShort(head.msg);
                return true;
            }

            @Override
            public boolean onCheckFailed(CheckResultBody.CheckResult checkResult, EmptyRes res) {
                restoreOrder();
                ToastUtils.showShort(checkResult.errorMsg);
                return true;
            }

            @Override
            public void onError(Exception e) {
                restoreOrder();
                super.onError(e);
            }

            @Override
            public void onFinish() {
                dismissProgress("");
                super.onFinish();
            }
        });
    }

    /**
     * 刷新持仓订单
     */
    private void refreshPositions(String accountId, final String productCode) {
        // 获取本地订单座子好
        final List<String> extOrderNos = collectExtOrderNos();
        // The list is null when no orders are cached, and it is also used after the response to
        // find orders the server did not return.
        ApiRequests.refreshIncubatorPosOrders(accountId, productCode, extOrderNos, new NetworkCallback<QueryFxPosOrdersRes>(this) {
            @Override
            public void ok(QueryFxPosOrdersRes res) {

                if (res.body != null) {
                    List<FxOrder> orders = res.body.orders;
                    if (orders != null && extOrderNos != null) {
                        for (int i = 0; i < orders.size(); i++) {
                            FxOrder order = orders.get(i);
                            if (order == null || order.extOrderNo == null) {
                                continue;
                            }
                            // Numbers left in the list after this loop belong to cached orders the
                            // server no longer returned.
                            extOrderNos.remove(order.extOrderNo);
                            // Copies only prices, profit, status, type and the sl/tp values, so
                            // local fields such as isSelect are kept.
                            for (int j = 0; j < IncubatorTradeFragment.this.orders.size(); j++) {
                                FxOrder cachedOrder = IncubatorTradeFragment.this.orders.get(j);
                                if (order.extOrderNo.equals(cachedOrder.extOrderNo)) {
                                    cachedOrder.closePrice = order.closePrice;
                                    cachedOrder.openPrice = order.openPrice;
                                    cachedOrder.profit = order.profit;
                                    cachedOrder.status = order.status;
                                    cachedOrder.tradeType = order.tradeType;
                                    cachedOrder.sl = order.sl;
                                    cachedOrder.tp = order.tp;
                                }
                            }
                        }
                    }

                    // 去掉本地多余的订单
                    if (IncubatorTradeFragment.this.orders != null) {
                        // Keeps an order only if the server returned it; for example with cached
                        // A, B, C and a reply holding A and C, B is still in extOrderNos and is
                        // removed, as is any null entry.
                        Iterator<FxOrder> it = IncubatorTradeFragment.this.orders.listIterator();
                        while (it.hasNext()) {
                            FxOrder order = it.next();
                            if (order != null && !extOrderNos.contains(order.extOrderNo)) {
                                continue;
                            }
                            it.remove();
                        }
                    }

                    // The adapter receives the same list object after its in-place updates.
                    adapter.setOrders(IncubatorTradeFragment.this.orders);
                    recyclerView.notifyDataChanged();


                    if (res.body != null) {
                        if (res.body.tradeAccountAssetInfo != null) {
                            QueryFxPosOrdersRes.TradeAccountAssetInfo info = res.body.tradeAccountAssetInfo;
                            // Same parsing as in loadOrders, so a timer tick also refreshes the
                            // summary.
                            sumProfit = NumberUtils.parseDecimal(info.sumProfit,null);
                            balance = NumberUtils.parseDecimal(info.balance,null);
                            marginAmount = NumberUtils.parseDecimal(info.marginAmount,null);
                            equity = NumberUtils.parseDecimal(info.equity,null);
                            availableMargin = NumberUtils.parseDecimal(info.availableMargin,null);
                            marginRate = NumberUtils.parseDecimal(info.marginRate,null);
                            refreshSummary();
                        }
                    }


                }
                // Runs even when the body is null, closing any progress or pull state.
                stopRefreshing();
            }

            @Override
            public void onError(Exception e) {
                stopRefreshing();
                super.onError(e);
            }
        });
    }

    /**
     * Returns null rather than an empty list when nothing is cached, and skips orders with an
     * empty number.
     */
    private List<String> collectExtOrderNos() {
        List<String> list = null;
        if (!CollectionUtils.isEmpty(orders)) {
            list = new ArrayList<>();
            for (int i = 0, size = orders.size(); i < size; i++) {
                String id = orders.get(i).extOrderNo;
                if (!TextUtils.isEmpty(id)) {
                    list.add(id);
                }
            }
        }
        return list;
    }

    /**
     * 获取买卖订单
     */
    private void loadOrders(String accountId, String productCode) {

        // Without an account no order request is made; the else branch looks up the account
        // instead.
        if (!TextUtils.isEmpty(accountId)) {
            ApiRequests.getIncubatorPosOrders(accountId, productCode, new NetworkCallback<QueryFxPosOrdersRes>(this) {
                @Override
                public void ok(QueryFxPosOrdersRes res) {

                    // Carries the selection flag over to the new orders by matching them against
                    // the old list with FxOrder's equals.
                    if (res.body != null && res.body.orders != null && IncubatorTradeFragment.this.orders != null) {
                        for (FxOrder order : res.body.orders) {
                            int index = IncubatorTradeFragment.this.orders.indexOf(order);
                            if (index != -1) {
                                order.isSelect = IncubatorTradeFragment.this.orders.get(index).isSelect;
                            }
                        }
                    }

                    // Uses the plan name from this response when present, otherwise fetches it
                    // through loadProject.
                    if (res.body != null && !TextUtils.isEmpty(res.body.planShowName)) {
                        projectNameView.setText(res.body.planShowName);
                    } else {
                        loadProject();
                    }
                    // The cached list is replaced outright, which also discards any removal
                    // waiting to be restored.
                    IncubatorTradeFragment.this.orders = res.body != null ? res.body.orders : null;
                    adapter.setOrders(IncubatorTradeFragment.this.orders);
                    recyclerView.notifyDataChanged();

                    if (res.body != null) {
                        if (res.body.tradeAccountAssetInfo != null) {
                            QueryFxPosOrdersRes.TradeAccountAssetInfo info = res.body.tradeAccountAssetInfo;
                            sumProfit = NumberUtils.parseDecimal(info.sumProfit,null);
                            balance = NumberUtils.parseDecimal(info.balance,null);
                            marginAmount = NumberUtils.parseDecimal(info.marginAmount,null);
                            equity = NumberUtils.parseDecimal(info.equity,null);
                            availableMargin = NumberUtils.parseDecimal(info.availableMargin,null);
                            marginRate = NumberUtils.parseDecimal(info.marginRate,null);
                            refreshSummary();
                        }
                    }

                    // The periodic refresh starts only after a successful full load.
                    RepeatingTimer.applyRunning(refreshTimer, true);
                }

                @Override
                public void onFinish() {
                    // Clears the progress and pull state whether the load succeeded or failed.
                    stopRefreshing();
                    super.onFinish();
                }

                @Override
                public boolean onHeadError(Head h, QueryFxPosOrdersRes res) {
                    ToastUtils.showShort(h.msg);
                    return super.onHeadError(h, res);
                }

                @Override
                public boolean onCheckFailed(CheckResultBody.CheckResult checkResult, QueryFxPosOrdersRes res) {
                    ToastUtils.showShort(checkResult.errorMsg);
                    return super.onCheckFailed(checkResult, res);
                }

                // Asks the callback not to report general request errors; the head and check
                // failures above show their own toasts.
                @Override
                public boolean isSilentOnError() {
                    return true;
                }
            });
        } else {
            // Nothing is loaded here; the account found below is only used by the next call to
            // loadOrders, such as a pull refresh or the next entry.
            stopRefreshing();

            // With the count at 5 at most five lookups can succeed before further lookups stop
            // until onEnter resets the count.
            if (retryCount > 0) {
                ApiRequests.getTradeBaseInfos(new NavResponseCallback<TradeAccountInfoRes>(this) {
                    @Override
                    public void ok(TradeAccountInfoRes res) {
                        if (res.body != null && res.body.accounts != null) {
                            for (TradeAccountInfo trade : res.body.accounts) {
                                // The first account of type FXBTGLIVE wins; an empty external
                                // number leaves accountNo null.
                                if (trade.accountType.equals("FXBTGLIVE")) {
                                    accountNo = !TextUtils.isEmpty(trade.extAccNo) ? trade.extAccNo : null;
                                    // The count falls only when a matching account is found, not
                                    // on every request.
                                    retryCount--;
                                    break;
                                }
                            }
                        }
                    }
                }, "FXBTGLIVE");
            }
        }
    }

    /**
     * 更新汇总
     */
    private void refreshSummary() {
        //余额
        if(balance == null){
            balanceView.setText(ResourceUtils.getString(R.string._no_value));
        }else {
            // Each figure is cut to two decimals toward zero, so 12.349 shows as 12.34 and -1.239
            // as -1.23.
            String balanceString = this.balance.setScale(2, BigDecimal.ROUND_DOWN).toString();
            balanceView.setText(balanceString);
        }

        //预付款
        if(marginAmount == null){
            prepaymentView.setText(ResourceUtils.getString(R.string._no_value));
        }else {
            String marginAmountString = this.marginAmount.setScale(2, BigDecimal.ROUND_DOWN).toString();
            prepaymentView.setText(marginAmountString);
        }


        if(sumProfit==null){
            profitLossView.setText(ResourceUtils.getString(R.string._no_value));
            profitLossView.setTextColor(ResourceUtils.getColor(R.color.white));
        }else {
            String sumProfitString = this.sumProfit.setScale(2, BigDecimal.ROUND_DOWN).toString();
            // Only a positive total gets a plus sign, so 5.678 shows as +5.67, while zero and
            // losses show as they are.
            sumProfitString = this.sumProfit.signum() == 1 ? "+" + sumProfitString : sumProfitString;
            profitLossView.setText(sumProfitString);
            // The text color is chosen from the sign of the total profit.
            profitLossView.setTextColor(TrendColors.colorOfSign(this.sumProfit, ResourceUtils.getColor(AppInitializer.getAppContext(), R.color.white), R.color.red, R.color.green));
        }

        if(equity==null){
            netValueView.setText(ResourceUtils.getString(R.string._no_value));
        }else {
            String netValueString = this.equity.setScale(2, BigDecimal.ROUND_DOWN).toString();
            netValueView.setText(netValueString);
        }


        if(availableMargin==null){
            prepaymentAvaView.setText(ResourceUtils.getString(R.string._no_value));
        }else {
            String availableMarginString = this.availableMargin.setScale(2, BigDecimal.ROUND_DOWN).toString();
            prepaymentAvaView.setText(availableMarginString);
        }
        if(marginRate==null){
            prepaymentRateView.setText(ResourceUtils.getString(R.string._no_value));
        }else {
            // The rate is shown as plain digits with a percent sign, so 150.456 shows as 150.45%.
            String marginRateString = this.marginRate.setScale(2, BigDecimal.ROUND_DOWN).toPlainString() + "%";
            prepaymentRateView.setText(marginRateString);
        }
    }

    /**
     * Closes the progress indicator and ends both the pull-to-refresh and load-more states; the
     * null check covers calls made before the view has been created.
     */
    private void stopRefreshing() {
        dismissProgress("");
        if (recyclerView != null) {
            recyclerView.stopRefresh();
            recyclerView.stopLoadMore();
        }
    }
}

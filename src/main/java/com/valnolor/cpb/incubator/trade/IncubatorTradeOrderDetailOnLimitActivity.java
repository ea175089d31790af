/*
 * Shows one open forex order and lets the user edit its stop-loss and take-profit, then submits
 * the change. When created, the screen reads the order number from the intent, fetches the order
 * detail (retrying on network errors) and binds it to the views. While the screen is resumed, a
 * five-second repeating timer re-requests the symbol's quote, copies ask, bid, exchange rate and
 * spread into the held order detail, and binds it again. Text watchers on both stop inputs
 * recompute the projected profit and the confirm button's enabled state. The button sends the new
 * stops and closes the screen on success.
 */
package com.valnolor.cpb.incubator.trade;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.biz.ApiRequests;
import com.valnolor.biz.ForeignCurrency;
import com.valnolor.comm.log.Logger;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.comm.util.TextFormatter;
import com.valnolor.comm.util.TrendColors;
import com.valnolor.cpb.account.UserSession;
import com.valnolor.cpb.binding.UiHelper;
import com.valnolor.cpb.comm.BaseActivity;
import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.comm.DecimalInputWatcher;
import com.valnolor.cpb.comm.EditTextForeignCurrency;
import com.valnolor.cpb.comm.Head;
import com.valnolor.cpb.domain.CheckResultBody;
import com.valnolor.cpb.domain.EmptyRes;
import com.valnolor.cpb.domain.buffett.QrySymbolRes;
import com.valnolor.cpb.domain.incubator.OrderDetailRes;
import com.valnolor.cpb.navigation.NavResponseCallback;
import com.valnolor.cpb.transaction.gold.order.RepeatingTimer;
import com.valnolor.cpb.umeng.GAEvents;
import com.cydarex.commonlib.NumberUtils;
import com.cydarex.commonlib.ToastUtils;
import com.cydarex.jyh.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class IncubatorTradeOrderDetailOnLimitActivity extends BaseActivity {

    /**
     * Taken from the current session's trade account, or the empty string when there is no
     * session; sent with the modify request.
     */
    private String accountId;
    /**
     * Fixed business code sent with every detail, quote and modify request.
     */
    private String bizCode;
    /**
     * Order number from the "extOrderNo" intent extra; null when the extra is absent, which makes
     * loadOrderDetail close the screen.
     */
    private String extOrderNo;
    /**
     * Stays null until the first detail response arrives. After that, loadQuote updates its ask,
     * bid and exchangeRate in place, so later binds show the latest quote.
     */
    private OrderDetailRes orderDetail;
    private String symbol;
    /**
     * Created in initData, which runs from onCreate before the first onResume, so toggleTimer
     * normally finds it non-null.
     */
    private RepeatingTimer pollTask;
    /**
     * Latest ask and bid at the order's digit scale, set in bindOrderDetail. While they are null
     * the confirm button stays disabled and the stop initializers report no valid value.
     */
    private BigDecimal ask;
    private BigDecimal bid;
    /**
     * Starts at 50 and is replaced by the quote's spreads value on each successful quote response.
     */
    private BigDecimal spread = new BigDecimal(50);
    /**
     * Minimum stop distance passed to the validity check, recomputed on each bind as spread times
     * the input's minimum number. For example, 50 × 0.00001 gives 0.00050.
     */
    private BigDecimal minStep = spread;
    /**
     * Makes applyInitialInputs run only on the first bind, so quote refreshes never overwrite what
     * the user has typed.
     */
    private boolean firstLoad = true;
    /**
     * Placeholder text shown in an input and its profit label when the order has no such stop.
     */
    private String unsetHint;
    /**
     * Limits retries of the detail request after network errors; see onError in loadOrderDetail.
     */
    private int retryCount = 2;

    private EditTextForeignCurrency slInput;
    private EditTextForeignCurrency tpInput;
    private TextView symbolView;
    private TextView sideView;
    private TextView openPriceView;
    private TextView volumeView;
    private TextView slMarketPriceView;
    private TextView tpMarketPriceView;
    private TextView slProfitView;
    private TextView tpProfitView;
    private TextView extOrderNoView;
    private TextView orderTypeView;
    private TextView crtOrderTimeView;
    private TextView storageView;
    private TextView taxesView;
    private TextView commissionView;
    private TextView profitLossTotalView;
    private Button modifyButton;
    private LinearLayout detailList;
    private ViewGroup profitContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.incubator_trade_order_detail_on_limit_activity);
        setHomeButtonEnabled(true);
        initData();
        setupListeners();
    }

    @Override
    protected void onPause() {
        // Stops polling while the screen is hidden, so quote requests are not sent in the
        // background.
        toggleTimer(pollTask, false);
        super.onPause();
    }

    @Override
    protected void onResume() {
        toggleTimer(pollTask, true);
        super.onResume();
        // The button state is checked again on each resume. On the first resume no detail has
        // arrived yet, so it is disabled.
        refreshConfirmButton();
    }

    /**
     * Enables the confirm button only when the order detail and both prices are known and
     * ForeignCurrency.isStopValid accepts the stops. An input that was never initiated contributes
     * null rather than its placeholder text.
     */
    private void refreshConfirmButton() {
        if (null == orderDetail || null == orderDetail.body || null == ask || null == bid) {
            modifyButton.setEnabled(false);
        } else {
            boolean isBuy = orderDetail.body.side.equals("BUY");
            BigDecimal sl = null;
            BigDecimal tp = null;
            if (slInput.isInitiated()) {
                sl = NumberUtils.parseDecimal(slInput.getMyEditText());
            }
            if (tpInput.isInitiated()) {
                tp = NumberUtils.parseDecimal(tpInput.getMyEditText());
            }
            modifyButton.setEnabled(ForeignCurrency.isStopValid(sl, tp, minStep, isBuy, ask, bid));
        }
    }


    /**
     * Starts or stops the timer only when its running state differs from the one requested, and
     * does nothing for a null timer.
     */
    private void toggleTimer(RepeatingTimer timer, boolean running) {
        if (timer != null) {
            if (running) {
                if (!timer.isRunning()) {
                    timer.start();
                }
            } else {
                if (timer.isRunning()) {
                    timer.stop();
                }
            }
        }
    }

    private void initData() {
        EditTextForeignCurrency.TextInitializer slTextInitializer;
        EditTextForeignCurrency.TextInitializer tpTextInitializer;
        unsetHint = this.getResources().getString(R.string.foreigncurrency_sltp_unset_hint);
        findViews();
        loadAccount();
        showLoading();
        extOrderNo = getIntent().getStringExtra("extOrderNo");
        // Each tick calls loadQuote. The action code selects that branch in QuoteRefreshAction.
        pollTask = new RepeatingTimer(new QuoteRefreshAction(ACTION_QRY_QUOTE), 5000);
        // The detail request is sent before the initializers are attached. They dereference
        // orderDetail and the prices only when asked for text, after hasValidValue reports both
        // prices present.
        loadOrderDetail();
        // 止损默认值实现
        slTextInitializer = new EditTextForeignCurrency.TextInitializer() {
            @Override
            public String getInitialText() {
                String value = "";
                if (orderDetail.body.side.equals("BUY")) {
                    // A buy stop-loss default lies below bid by (spread + 1) minimum units. For
                    // example, bid 1.10500, spread 50 and min 0.00001 give 1.10500 − 0.00051 =
                    // 1.10449, one unit past minStep.
                    value = bid.subtract(spread.add(BigDecimal.ONE).multiply(slInput.getMinNumber())).toPlainString();
                } else {
                    // A sell stop-loss default mirrors this above ask, e.g. 1.10600 + 0.00051 =
                    // 1.10651.
                    value = ask.add(spread.add(BigDecimal.ONE).multiply(slInput.getMinNumber())).toPlainString();
                }
                Logger.debug("View", "sl init", value, spread, slInput.getMinNumber());
                return value;
            }

            @Override
            public boolean hasValidValue() {
                return ask != null && bid != null;
            }
        };
        // 止盈默认值实现
        tpTextInitializer = new EditTextForeignCurrency.TextInitializer() {

            @Override
            public String getInitialText() {
                String value = "";
                if (orderDetail.body.side.equals("BUY")) {
                    // A buy take-profit default lies above bid by the same (spread + 1) × min
                    // distance; a sell default lies below ask.
                    value = bid.add(spread.add(BigDecimal.ONE).multiply(tpInput.getMinNumber())).toPlainString();
                } else {
                    value = ask.subtract(spread.add(BigDecimal.ONE).multiply(tpInput.getMinNumber())).toPlainString();
                }
                Logger.debug("View", "tp init", value, spread, tpInput.getMinNumber());
                return value;
            }

            @Override
            public boolean hasValidValue() {
                return ask != null && bid != null;
            }
        };
        slInput.setMyTextInitializer(slTextInitializer);
        tpInput.setMyTextInitializer(tpTextInitializer);
        // Attaches the analytics events for the stop-loss increase and decrease actions; the
        // take-profit input gets its own pair below.
        EditTextForeignCurrency.bindEvents(slInput, GAEvents.JYH_FOREX_ORDERDETAILS_STOP_LOSS_ADD,
                GAEvents.JYH_FOREX_ORDERDETAILS_STOP_LOSS_LESS, null);
        EditTextForeignCurrency.bindEvents(tpInput, GAEvents.JYH_FOREX_ORDERDETAILS_STOP_SURPLUS_ADD,
                GAEvents.JYH_FOREX_ORDERDETAILS_STOP_SURPLUS_LESS, null);

        // 点击空白处 隐藏软键盘
        detailList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) IncubatorTradeOrderDetailOnLimitActivity.this
                        .getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(detailList.getWindowToken(), 0);
                // Returning false leaves the touch unconsumed, so views in the list still receive
                // it after the keyboard is hidden.
                return false;
            }
        });
    }

    private void findViews() {
        symbolView = (TextView) findViewById(R.id.symbol);
        sideView = (TextView) findViewById(R.id.side);
        openPriceView = (TextView) findViewById(R.id.openPrice);
        volumeView = (TextView) findViewById(R.id.volume);
        slInput = (EditTextForeignCurrency) findViewById(R.id.sl);
        slProfitView = (TextView) findViewById(R.id.sl_tx);
        tpInput = (EditTextForeignCurrency) findViewById(R.id.tp);
        tpProfitView = (TextView) findViewById(R.id.tp_tx);
        extOrderNoView = (TextView) findViewById(R.id.extOrderNo);
        orderTypeView = (TextView) findViewById(R.id.orderType);
        crtOrderTimeView = (TextView) findViewById(R.id.crtOrderTime);
        storageView = (TextView) findViewById(R.id.storage);
        taxesView = (TextView) findViewById(R.id.taxes);
        commissionView = (TextView) findViewById(R.id.commission);
        modifyButton = (Button) findViewById(R.id.btn_modify);
        profitLossTotalView = (TextView) findViewById(R.id.tv_profit_loss_total);
        slMarketPriceView = (TextView) findViewById(R.id.tv_marketprice_forsl);
        tpMarketPriceView = (TextView) findViewById(R.id.tv_marketprice_fortp);
        detailList = (LinearLayout) findViewById(R.id.detail_list);
        profitContainer = (ViewGroup) findViewById(R.id.ll_profit_container);
    }


    private void loadAccount() {
        UserSession.SessionPrefs session = UserSession.getSession();
        accountId = (session != null) ? session.tradeAccountId.get() : "";
        bizCode = "100010";
    }

    /**
     * Closes the screen if any request key is null. Otherwise it sends the detail request while
     * retries remain.
     */
    private void loadOrderDetail() {
        if (accountId == null || extOrderNo == null || bizCode == null) {
            ToastUtils.showLong("获取账户订单信息失败");
            finish();
        } else if (retryCount > 0) {
            ApiRequests.getIncubatorModifyOrderDetail(extOrderNo, bizCode, new NetworkCallback<OrderDetailRes>(this) {

                @Override
                public void ok(OrderDetailRes res) {
                    // The first successful response binds the views and removes the loading
                    // indicator shown in initData.
                    orderDetail = res;
                    bindOrderDetail();
                    dismissLoading();
                }

                @Override
                public boolean onCheckFailed(CheckResultBody.CheckResult result, OrderDetailRes res) {
                    ToastUtils.showShort(result.errorMsg);
                    return false;
                }

                @Override
                public boolean onHeadError(Head head, OrderDetailRes res) {
                    ToastUtils.showShort(head.msg);
                    return false;
                }

                @Override
                public void onError(Exception e) {
                    // The retry is sent before the decrement. Starting at 2, the second and third
                    // requests go out with counts 2 and 1; a third failure, with the count at 0,
                    // closes the screen. At most three requests are made.
                    if (orderDetail == null && (retryCount > 0)) {
                        loadOrderDetail();
                        retryCount--;
                    } else {
                        dismissLoading();
                        ToastUtils.showLong("获取订单信息失败");
                        finish();
                    }
                }
            });
        } else {
            ToastUtils.showLong("获取订单信息失败");
            finish();
        }
    }

    private void loadQuote() {
        // Quotes cannot be applied before the detail exists, so ticks before the first response do
        // nothing.
        if (null != orderDetail) {
            ApiRequests.getIncubatorSymbol(new NavResponseCallback<QrySymbolRes>(this) {
                @Override
                public void ok(QrySymbolRes res) {
                    if (res.body != null) {
                        orderDetail.body.ask = res.body.ask;
                        orderDetail.body.bid = res.body.bid;
                        orderDetail.body.exchangeRate = res.body.exchangeRate;
                        // Passes the current spread as the fallback value for the quote's spreads
                        // text.
                        spread = NumberUtils.parseDecimal(res.body.spreads, spread);
                        // Rebinding recomputes minStep, the prices, the market price labels and
                        // both profit figures from the fresh quote.
                        bindOrderDetail();
                    }
                }

                @Override
                public boolean handleHostError(BaseRes res) {
                    showMessage(res.head.msg);
                    return super.handleHostError(res);
                }

                @Override
                public void onError(Exception e) {
                    dismissLoading();
                    super.onError(e);
                }

            }, orderDetail.body.symbol, bizCode);
        }
    }

    private void setupListeners() {
        modifyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                showLoading();
                String sl = slInput.getMyEditText();
                String tp = tpInput.getMyEditText();
                // Text that is not a decimal, such as the unset placeholder, is sent as an empty
                // string, so an unset stop is submitted as empty.
                sl = (!NumberUtils.isDecimal(sl) ? "" : sl);
                tp = (!NumberUtils.isDecimal(tp) ? "" : tp);
                showLoading();
                ApiRequests.modifyIncubatorOrder(accountId, extOrderNo, bizCode, sl, tp,
                        new NetworkCallback<EmptyRes>(IncubatorTradeOrderDetailOnLimitActivity.this) {

                            @Override
                            public void ok(EmptyRes res) {
                                ToastUtils.showShort(getString(R.string.modify_success));
                                finish();
                            }

                            @Override
                            public boolean onCheckFailed(CheckResultBody.CheckResult result, EmptyRes res) {
                                // A check failure with a message is shown here and reported as
                                // handled. Without a message, the base callback decides.
                                if (!TextUtils.isEmpty(result.errorMsg)) {
                                    ToastUtils.showShort(result.errorMsg);
                                    return true;
                                }
                                return super.onCheckFailed(result, res);
                            }

                            @Override
                            public void onFinish() {
                                // Removes the loading indicator whatever the outcome of the
                                // request.
                                dismissLoading();
                                super.onFinish();
                            }
                        });
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // slInput的限制处理
        slInput.addTextWatcher(new DecimalInputWatcher() {
            @Override
            protected void checkInput(Editable editable, StringBuilder stringBuilder) {
                // Edits are ignored until the input is initiated, so writing the placeholder text
                // does not trigger validation or profit updates.
                if (slInput.isInitiated()) {
                    String sl = editable.toString();
                    // Malformed input, such as a trailing dot, a lone dot, leading zeros or too
                    // many integer digits, is replaced with the text the watcher supplies in
                    // stringBuilder.
                    if (isEndsWithDot(sl) || isIntegerPartTooLong(sl) || isOnlyDot(sl) || hasLeadingZeros(sl)) {
                        slInput.setMyEditText(stringBuilder.toString());
                    } else if (!sl.equals("") && NumberUtils.parseDouble(sl, 0.0) <= 0.0) {
                        slInput.setMyEditText("");
                    }
                    refreshProfitViews();
                }
            }
        });
        // tpInput的限制处理
        tpInput.addTextWatcher(new DecimalInputWatcher() {
            @Override
            protected void checkInput(Editable editable, StringBuilder stringBuilder) {
                // Applies the same rules to take-profit as the stop-loss watcher does.
                if (tpInput.isInitiated()) {
                    String tp = editable.toString();
                    if (isEndsWithDot(tp) || isIntegerPartTooLong(tp) || isOnlyDot(tp) || hasLeadingZeros(tp)) {
                        tpInput.setMyEditText(stringBuilder.toString());
                    } else if (!tp.equals("") && NumberUtils.parseDouble(tp, 0.0) <= 0.0) {
                        tpInput.setMyEditText("");
                    }
                    refreshProfitViews();
                }
            }
        });
    }


    /**
     * Computes the projected profit at each stop through ForeignCurrency.calculateStopProfit. Ask
     * is used as the market price for both sides, and the button is re-checked afterwards. It does
     * nothing, including the button check, unless open price, contract size, exchange rate, volume
     * and ask are all present.
     */
    private void refreshProfitViews() {
        if (!TextUtils.isEmpty(orderDetail.body.openPrice) && !TextUtils.isEmpty(orderDetail.body.contractSize)
                && !TextUtils.isEmpty(orderDetail.body.exchangeRate) && !TextUtils.isEmpty(orderDetail.body.volume) && !TextUtils
                .isEmpty(orderDetail.body.ask)) {
            BigDecimal openPrice = new BigDecimal(orderDetail.body.openPrice);
            BigDecimal contractSize = new BigDecimal(orderDetail.body.contractSize);
            BigDecimal exchangeRate = new BigDecimal(orderDetail.body.exchangeRate);
            BigDecimal volume = new BigDecimal(orderDetail.body.volume);
            BigDecimal marketPrice = new BigDecimal(orderDetail.body.ask);
            String sl = slInput.getMyEditText().trim();
            boolean isBuy = "BUY".equalsIgnoreCase(orderDetail.body.side);
            // A profit is computed when the order already has a stop-loss or the user has started
            // editing one.
            if (orderDetail.body.hasStopLoss() || slInput.isInitiated()) {
                BigDecimal s = NumberUtils.parseDecimal(sl);
                BigDecimal slProfit =
                        ForeignCurrency.calculateStopProfit(orderDetail.body.profitPlan, isBuy, openPrice, s, marketPrice, volume, contractSize,
                                exchangeRate);
                if (slProfit != null) {
                    // Rounded half-even to two places, e.g. 12.345 becomes 12.34. The colour
                    // follows the amount's sign, with gray as the default.
                    slProfitView.setText(slProfit.setScale(2, RoundingMode.HALF_EVEN).toPlainString());
                    slProfitView.setTextColor(TrendColors.colorOfAmount(slProfit, getResources().getColor(R.color.gray)));
                }
            } else {
                // The placeholder is written only into an empty label, so a previously computed
                // figure is kept.
                if (slProfitView.getText().length() == 0) {
                    slProfitView.setText(unsetHint);
                }
            }
            String tp = tpInput.getMyEditText().trim();
            // Take-profit follows the same rules as stop-loss above.
            if (orderDetail.body.hasTakeProfit() || tpInput.isInitiated()) {
                BigDecimal t = NumberUtils.parseDecimal(tp);
                BigDecimal tpProfit = ForeignCurrency
                        .calculateStopProfit(orderDetail.body.profitPlan, isBuy, openPrice, t, marketPrice, volume, contractSize,
                                exchangeRate);
                if (tpProfit != null) {
                    tpProfitView.setText(tpProfit.setScale(2, RoundingMode.HALF_EVEN).toPlainString());
                    tpProfitView.setTextColor(TrendColors.colorOfAmount(tpProfit, getResources().getColor(R.color.gray)));
                }
            } else {
                if (tpProfitView.getText().length() == 0) {
                    tpProfitView.setText(unsetHint);
                }
            }
            refreshConfirmButton();
        }

    }

    private void bindOrderDetail() {
        slInput.setOpenScale(orderDetail.body.digits);
        tpInput.setOpenScale(orderDetail.body.digits);
        symbol = orderDetail.body.symbol;
        if (firstLoad) {
            // Fills the inputs from the order only on the first bind.
            applyInitialInputs();
        }
        // 价格
        if ("1".equals(orderDetail.body.status)) {
            profitContainer.setVisibility(View.GONE);
        } else {
            profitContainer.setVisibility(View.VISIBLE);
        }
        // Uses the spread in effect for this bind, which loadQuote has just updated when the bind
        // follows a quote.
        minStep = spread.multiply(slInput.getMinNumber());
        // Rounding mode 6 is BigDecimal.ROUND_HALF_EVEN. Prices are rounded to the order's digit
        // count, so they compare on the same scale as the stop inputs.
        ask = new BigDecimal(orderDetail.body.ask).setScale(orderDetail.body.digits, 6);
        bid = new BigDecimal(orderDetail.body.bid).setScale(orderDetail.body.digits, 6);
        symbolView.setText(TextFormatter.toStringOrEmpty(orderDetail.body.symbolName));
        sideView.setText(UiHelper.applyDirectionLabelOrBlank(orderDetail.body.side, sideView));
        openPriceView.setText(TextFormatter.toStringOrEmpty(orderDetail.body.openPrice));
        volumeView.setText(TextFormatter.toStringOrEmpty(orderDetail.body.volume));
        // A buy position shows bid as the market price for both stops, and a sell position shows
        // ask. Any other side value leaves both labels unchanged.
        if (orderDetail.body.side.equals("BUY")) {
            slMarketPriceView.setText(TextFormatter.toStringOrEmpty(orderDetail.body.bid));
            tpMarketPriceView.setText(TextFormatter.toStringOrEmpty(orderDetail.body.bid));
        } else if (orderDetail.body.side.equals("SELL")) {
            slMarketPriceView.setText(TextFormatter.toStringOrEmpty(orderDetail.body.ask));
            tpMarketPriceView.setText(TextFormatter.toStringOrEmpty(orderDetail.body.ask));
        }
        // 订单
        extOrderNoView.setText(TextFormatter.toStringOrEmpty(orderDetail.body.extOrderNo));
        orderTypeView.setText(TextFormatter.toStringOrEmpty(orderDetail.body.orderType));
        crtOrderTimeView.setText(orderDetail.body.formatOpenTime());
        storageView.setText(TextFormatter.toStringOrEmpty(orderDetail.body.storage));
        taxesView.setText((TextFormatter.toStringOrEmpty(orderDetail.body.taxes)));
        commissionView.setText(TextFormatter.toStringOrEmpty(orderDetail.body.commission));
        // 盈亏
        refreshProfitViews();
        refreshTotalProfit();
    }

    private void refreshTotalProfit() {
        // Without an exchange rate no total is computed and the previous figure stays on screen.
        if (TextUtils.isEmpty(orderDetail.body.exchangeRate)) {
            return;
        }
        boolean isBuy = "BUY".equalsIgnoreCase(orderDetail.body.side);
        BigDecimal profit = ForeignCurrency
                .calculateProfit(orderDetail.body.profitPlan, isBuy, new BigDecimal(orderDetail.body.openPrice),
                        new BigDecimal(orderDetail.body.ask), new BigDecimal(orderDetail.body.bid),
                        new BigDecimal(orderDetail.body.volume), new BigDecimal(orderDetail.body.contractSize),
                        new BigDecimal(orderDetail.body.exchangeRate));
        if (profit != null) {
            // The total is coloured by sign with gray as the default and rounded half-even to two
            // places.
            profitLossTotalView.setTextColor(TrendColors.colorOfAmount(profit, Color.GRAY));
            profitLossTotalView.setText(profit.setScale(2, RoundingMode.HALF_EVEN).toPlainString());
        }
    }


    private void applyInitialInputs() {
        // Cleared first so the caller's firstLoad check skips this method on every later bind.
        firstLoad = false;
        if (orderDetail.body.hasStopLoss()) {
            // An existing stop is shown and marked initiated, so its watcher validates edits and
            // the button check uses its value.
            slInput.setMyEditText(orderDetail.body.sl);
            slInput.setInitiated(true);
        } else {
            // A missing stop shows the placeholder without being initiated. The watcher then
            // ignores it, and the click handler sends it as an empty string.
            slInput.setMyEditText(unsetHint);
        }
        if (orderDetail.body.hasTakeProfit()) {
            tpInput.setMyEditText(orderDetail.body.tp);
            tpInput.setInitiated(true);
        } else {
            tpInput.setMyEditText(unsetHint);
        }
    }

    /**
     * Action code passed to QuoteRefreshAction; it is the only code the tick switch handles.
     */
    private static final int ACTION_QRY_QUOTE = 3;

    /**
     * Tick listener for the poll timer. It dispatches on the action code it was built with.
     */
    private class QuoteRefreshAction implements RepeatingTimer.TickListener {

        private int action;

        public QuoteRefreshAction(int action) {
            this.action = action;
        }

        @Override
        public void onTick() {
            // Only ACTION_QRY_QUOTE triggers loadQuote; any other code makes the tick a no-op.
            switch (action) {
                case ACTION_QRY_QUOTE:
                    loadQuote();
                    break;
            }
        }

    }


}

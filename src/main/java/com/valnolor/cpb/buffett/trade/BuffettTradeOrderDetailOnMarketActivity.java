/*
 * Shows one open position's details and lets the user edit its stop-loss and take-profit prices,
 * then sends a modify request. onCreate finds the views, reads the account id and fetches the
 * order detail by the "extOrderNo" intent extra. When the detail arrives, showOrderDetail fills
 * the labels, seeds the two stop editors once, and caches the ask and bid prices and the stop
 * level. A RepeatingTimer, started in onResume and stopped in onPause, calls loadSymbolQuote every
 * 5000 ms; that copies fresh ask, bid, rate and spread into the cached detail and redraws it. Text
 * watchers on both editors recompute each stop's estimated profit and re-check whether the modify
 * button is enabled.
 */
package com.valnolor.cpb.buffett.trade;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.biz.ForeignCurrency;
import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.log.Logger;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.comm.util.TextFormatter;
import com.valnolor.comm.util.TrendColors;
import com.valnolor.cpb.account.UserSession;
import com.valnolor.cpb.binding.UiHelper;
import com.valnolor.cpb.comm.BaseActivity;
import com.valnolor.cpb.comm.DecimalInputWatcher;
import com.valnolor.cpb.comm.EditTextForeignCurrency;
import com.valnolor.cpb.comm.Head;
import com.valnolor.cpb.domain.CheckResultBody;
import com.valnolor.cpb.domain.buffett.ModifyOrderRes;
import com.valnolor.cpb.domain.buffett.QryPosOrderDetailRes;
import com.valnolor.cpb.domain.buffett.QrySymbolRes;
import com.valnolor.cpb.transaction.gold.order.RepeatingTimer;
import com.valnolor.cpb.umeng.GAEvents;
import com.cydarex.commonlib.NumberUtils;
import com.cydarex.commonlib.ToastUtils;
import com.cydarex.jyh.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class BuffettTradeOrderDetailOnMarketActivity extends BaseActivity {

    /**
     * Null until the first detail response. Its body is later mutated in place by quote refreshes,
     * so every redraw reads the latest ask, bid and exchange rate from here.
     */
    private QryPosOrderDetailRes orderDetail;
    private LinearLayout detailList;
    private TextView symbolView;
    private TextView sideView;
    private TextView openPriceView;
    private TextView volumeView;
    private TextView slTxView;
    private EditTextForeignCurrency slEdit;
    private TextView tpTxView;
    private EditTextForeignCurrency tpEdit;
    private TextView extOrderNoView;
    private TextView orderTypeView;
    private TextView crtOrderTimeView;
    private TextView storageView;
    private TextView taxesView;
    private TextView commissionView;
    private Button modifyButton;
    private TextView profitLossTotalView;
    private TextView marketPriceForSlView;
    private TextView marketPriceForTpView;

    private String symbol;
    private String accountId;
    private String extOrderNo;
    private String productId;
    /**
     * Starts at 50 until a quote response replaces it with the parsed spreads. stopLevel first
     * shares this same object and is recomputed in showOrderDetail as spread times slEdit's min
     * number; for example, 50 × 0.01 gives 0.50.
     */
    private BigDecimal spread = new BigDecimal(50);
    private BigDecimal stopLevel = spread;
    /**
     * Set only in showOrderDetail, scaled to the instrument digits. While either is null the
     * modify button stays disabled and both text initializers report no valid value.
     */
    private BigDecimal askPrice;
    private BigDecimal bidPrice;
    /**
     * Makes showOrderDetail seed the editors from server values only on its first run, so periodic
     * quote refreshes never overwrite what the user typed.
     */
    private boolean needInitEditors = true;
    private RepeatingTimer refreshTimer;
    /**
     * Bounds how often a failed detail request is re-sent. It is reset to 2 on every resume.
     */
    private int retryCount = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buffett_trade_order_detail_on_market_activity);
        setHomeButtonEnabled(true);
        initialize();
        bindListeners();
    }

    @Override
    protected void onPause() {
        // Stops quote polling while the screen is not in the foreground; onResume restarts it.
        toggleTimer(refreshTimer, false);
        super.onPause();
    }

    @Override
    protected void onResume() {
        retryCount = 2;
        toggleTimer(refreshTimer, true);
        super.onResume();

        // Before the detail and prices have loaded, this leaves the button disabled.
        updateModifyButton();
    }

    /**
     * Tolerates a null timer and checks isRunning first, so repeated pause/resume cycles never
     * start or stop it twice.
     */
    private static void toggleTimer(RepeatingTimer timer, boolean toStart) {
        if (timer != null) {
            if (toStart) {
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

    private void updateModifyButton() {
        // Any missing detail or price disables the button outright instead of validating against
        // partial data.
        if (orderDetail == null || orderDetail.body == null || askPrice == null || bidPrice == null) {
            modifyButton.setEnabled(false);
        } else {
            boolean isBuy = orderDetail.body.side.equals("BUY");
            // An editor that has not been initiated contributes null rather than its placeholder
            // text, so only stops the user actually set reach isStopValid.
            BigDecimal newSl = slEdit.isInitiated() ? NumberUtils.parseDecimal(slEdit.getMyEditText()) : null;
            BigDecimal newTp = tpEdit.isInitiated() ? NumberUtils.parseDecimal(tpEdit.getMyEditText()) : null;
            modifyButton.setEnabled(ForeignCurrency.isStopValid(
                    newSl, newTp, stopLevel, isBuy, askPrice, bidPrice
            ));
        }
    }

    private void initialize() {
        // findViews must run first, because the initializers, touch listener and bindListeners all
        // dereference the view fields.
        findViews();
        loadAccount();
        showLoading();
        extOrderNo = getIntent().getStringExtra("extOrderNo");
        // Code 3 selects the quote-refresh branch in RefreshCallback. The timer is only created
        // here; onResume is what starts it.
        refreshTimer = new RepeatingTimer(new RefreshCallback(3), 5000);
        loadOrderDetail();

        //初始化止盈止损
        EditTextForeignCurrency.TextInitializer slTextInitializer = new EditTextForeignCurrency.TextInitializer() {
            @Override
            public String getInitialText() {
                String sl;
                // A BUY stop-loss is seeded below bid by (spread + 1) × min number, a SELL one
                // above ask. For example, bid 1.2000, spread 50 and min number 0.0001 give 1.2000
                // − 51 × 0.0001 = 1.1949.
                if (orderDetail.body.side.equals("BUY")) {
                    sl = bidPrice.subtract(spread.add(BigDecimal.ONE).multiply(slEdit.getMinNumber())).toPlainString();
                } else {
                    sl = askPrice.add(spread.add(BigDecimal.ONE).multiply(slEdit.getMinNumber())).toPlainString();
                }
                Logger.log("View", "sl init", sl, spread, slEdit.getMinNumber());
                return sl;
            }

            @Override
            public boolean hasValidValue() {
                // Keeps the editor from asking for seed text before showOrderDetail has set both
                // prices, since getInitialText dereferences them.
                return askPrice != null && bidPrice != null;
            }
        };

        EditTextForeignCurrency.TextInitializer tpTextInitializer = new EditTextForeignCurrency.TextInitializer() {
            @Override
            public String getInitialText() {
                String tp;
                // This mirrors the stop-loss seed on the profit side: above bid for BUY, below ask
                // for SELL. For example, ask 1.2010, spread 50 and min number 0.0001 give 1.2010 −
                // 0.0051 = 1.1959.
                if (orderDetail.body.side.equals("BUY")) {
                    tp = bidPrice.add(spread.add(BigDecimal.ONE).multiply(tpEdit.getMinNumber())).toPlainString();
                } else {
                    tp = askPrice.subtract(spread.add(BigDecimal.ONE).multiply(tpEdit.getMinNumber())).toPlainString();
                }
                Logger.log("View", "tp init", tp, spread, tpEdit.getMinNumber());
                return tp;
            }

            @Override
            public boolean hasValidValue() {
                // Uses the same guard as the stop-loss initializer, for the same reason.
                return askPrice != null && bidPrice != null;
            }
        };

        tpEdit.setMyTextInitializer(tpTextInitializer);
        slEdit.setMyTextInitializer(slTextInitializer);

        EditTextForeignCurrency.bindEvents(slEdit,
                GAEvents.JYH_CHALLENGE_ORDERDETAILS_STOP_LOSS_ADD,
                GAEvents.JYH_CHALLENGE_ORDERDETAILS_STOP_LOSS_LESS, null);
        EditTextForeignCurrency.bindEvents(tpEdit,
                GAEvents.JYH_CHALLENGE_ORDERDETAILS_STOP_SURPLUS_ADD,
                GAEvents.JYH_CHALLENGE_ORDERDETAILS_STOP_SURPLUS_LESS, null);

        // Touching the detail list hides the soft keyboard. Returning false lets the touch
        // continue to normal scrolling and click handling.
        detailList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager manager =
                        (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(detailList.getWindowToken(), 0);
                return false;
            }
        });
    }

    private void findViews() {
        symbolView = (TextView) findViewById(R.id.symbol);
        sideView = (TextView) findViewById(R.id.side);
        openPriceView = (TextView) findViewById(R.id.openPrice);
        volumeView = (TextView) findViewById(R.id.volume);
        slTxView = (TextView) findViewById(R.id.sl_tx);
        slEdit = (EditTextForeignCurrency) findViewById(R.id.sl);
        tpTxView = (TextView) findViewById(R.id.tp_tx);
        tpEdit = (EditTextForeignCurrency) findViewById(R.id.tp);
        extOrderNoView = (TextView) findViewById(R.id.extOrderNo);
        orderTypeView = (TextView) findViewById(R.id.orderType);
        crtOrderTimeView = (TextView) findViewById(R.id.crtOrderTime);
        storageView = (TextView) findViewById(R.id.storage);
        taxesView = (TextView) findViewById(R.id.taxes);
        commissionView = (TextView) findViewById(R.id.commission);
        modifyButton = (Button) findViewById(R.id.btn_modify);
        profitLossTotalView = (TextView) findViewById(R.id.tv_profit_loss_total);
        marketPriceForSlView = (TextView) findViewById(R.id.tv_marketprice_forsl);
        marketPriceForTpView = (TextView) findViewById(R.id.tv_marketprice_fortp);
        detailList = (LinearLayout) findViewById(R.id.detail_list);
    }

    private void loadAccount() {
        UserSession.SessionPrefs prefs = UserSession.getSession();
        // With no session the account id becomes an empty string rather than null, so it passes
        // the null check in loadOrderDetail.
        this.accountId = prefs != null ? prefs.extAccNo.get() : "";
        // A fixed product id sent with the detail, quote and modify requests.
        this.productId = "100010";
    }

    private void loadOrderDetail() {
        // If any request key is missing, the screen closes at once; extOrderNo is null when the
        // intent lacks that extra.
        if (accountId == null || extOrderNo == null || productId == null) {
            ToastUtils.showLong("获取账户订单信息失败");
            finish();
            return;
        }
        // When retries are exhausted, the method reports the failure and closes instead of sending
        // another request.
        if (retryCount > 0) {
            ApiRequests.getSimOrderDetail(
                    new NetworkCallback<QryPosOrderDetailRes>(this) {

                        @Override
                        public void onError(Exception e) {
                            // Traced from retryCount 2: the first error re-sends and drops it to
                            // 1, the second re-sends and drops it to 0, and the third reaches the
                            // else branch and closes. That allows at most three requests.
                            if (orderDetail == null && retryCount > 0) {
                                loadOrderDetail();
                                retryCount--;
                            } else {
                                dismissLoading();
                                ToastUtils.showLong("获取订单信息失败");
                                BuffettTradeOrderDetailOnMarketActivity.this.finish();
                            }
                        }

                        @Override
                        public boolean onHeadError(Head head, QryPosOrderDetailRes res) {
                            // Shows the server's message, then defers to the base callback's
                            // handling and return value.
                            ToastUtils.showShort(head.msg);
                            return super.onHeadError(head, res);
                        }

                        @Override
                        public boolean onCheckFailed(CheckResultBody.CheckResult checkResult, QryPosOrderDetailRes res) {
                            ToastUtils.showShort(checkResult.errorMsg);
                            return super.onCheckFailed(checkResult, res);
                        }

                        @Override
                        public void ok(QryPosOrderDetailRes res) {
                            // The detail is stored before showOrderDetail runs, because that
                            // method and everything it calls read the field.
                            orderDetail = res;
                            showOrderDetail();
                            dismissLoading();
                        }
                    },
                    accountId, extOrderNo, productId
            );
        } else {
            ToastUtils.showLong("获取订单信息失败");
            finish();
        }
    }

    private void loadSymbolQuote() {
        // Timer ticks that arrive before the first detail response do nothing.
        if (orderDetail != null) {
            ApiRequests.querySimSymbol(
                    new NetworkCallback<QrySymbolRes>(this) {

                        @Override
                        public void ok(QrySymbolRes res) {
                            // Fresh quote values are written into the cached body rather than
                            // separate fields, so showOrderDetail, updateProfitLossTotal and
                            // updateStopTexts all read one source. The new spread feeds the next
                            // stopLevel and seed text.
                            orderDetail.body.ask = res.body.ask;
                            orderDetail.body.bid = res.body.bid;
                            orderDetail.body.exchangeRate = res.body.exchangeRate;
                            spread = NumberUtils.parseDecimal(res.body.spreads);
                            showOrderDetail();
                        }

                        @Override
                        public void onFinish() {
                            // The loading indicator is dismissed from onFinish, not from ok, so it
                            // is also cleared when the callback finishes without success.
                            super.onFinish();
                            dismissLoading();

                        }
                    },
                    orderDetail.body.symbol, productId, null
            );
        }
    }

    private void bindListeners() {
        modifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These enter and exit calls bracket the whole click handler for NBS event
                // tracing.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                showLoading();

                String sl = slEdit.getMyEditText();
                String tp = tpEdit.getMyEditText();

                // Non-decimal text, such as the placeholder labels set in initEditFields, is sent
                // as an empty string rather than as the placeholder.
                if (!NumberUtils.isDecimal(sl)) {
                    sl = "";
                }
                if (!NumberUtils.isDecimal(tp)) {
                    tp = "";
                }

                // symbol is filled in by showOrderDetail, and the side comes from the cached
                // detail.
                ApiRequests.modifyOrder(
                        new NetworkCallback<ModifyOrderRes>(BuffettTradeOrderDetailOnMarketActivity.this) {
                            @Override
                            public void ok(ModifyOrderRes res) {
                                ToastUtils.showShort("修改完成");
                                BuffettTradeOrderDetailOnMarketActivity.this.finish();
                            }

                            @Override
                            public boolean onCheckFailed(CheckResultBody.CheckResult checkResult, ModifyOrderRes res) {
                                // Shows the error message carried in the response body, not the
                                // one in the checkResult parameter.
                                ToastUtils.showShort(res.body.checkResult.errorMsg);
                                return super.onCheckFailed(checkResult, res);
                            }

                            @Override
                            public boolean onHeadError(Head head, ModifyOrderRes res) {
                                ToastUtils.showShort(head.msg);
                                return super.onHeadError(head, res);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                dismissLoading();
                            }
                        },
                        accountId,
                        extOrderNo,
                        sl,
                        tp,
                        symbol,
                        productId,
                        orderDetail.body.side
                );
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        slEdit.addTextWatcher(new DecimalInputWatcher() {
            @Override
            protected void checkInput(Editable s, StringBuilder beforeChanged) {
                // Validation runs only after the editor is initiated, so placeholder text set by
                // initEditFields is never checked or cleared here.
                if (slEdit.isInitiated()) {
                    String input = s.toString();
                    // A malformed edit reverts to the text from before the change. Text that
                    // parses to zero or less is cleared; unparsable text defaults to 0.0, so it is
                    // cleared too. For example, typing "0" empties the field.
                    if (isEndsWithDot(input) || isIntegerPartTooLong(input) || isOnlyDot(input) || hasLeadingZeros(input)) {
                        slEdit.setMyEditText(beforeChanged.toString());
                    } else if (!input.equals("")) {
                        double number = NumberUtils.parseDouble(input, 0.0);
                        if (number <= 0) {
                            slEdit.setMyEditText("");
                        }
                    }
                    // Every accepted edit refreshes the stop estimates and the button state.
                    updateStopTexts();
                }
            }
        });

        tpEdit.addTextWatcher(new DecimalInputWatcher() {
            @Override
            protected void checkInput(Editable s, StringBuilder beforeChanged) {
                // The same rules apply as for the stop-loss editor.
                if (tpEdit.isInitiated()) {
                    String input = s.toString();
                    if (isEndsWithDot(input) || isIntegerPartTooLong(input) || isOnlyDot(input) || hasLeadingZeros(input)) {
                        tpEdit.setMyEditText(beforeChanged.toString());
                    } else if (!input.equals("")) {
                        double number = NumberUtils.parseDouble(input, 0.0);
                        if (number <= 0) {
                            tpEdit.setMyEditText("");
                        }
                    }
                    updateStopTexts();
                }
            }
        });
    }

    private void updateStopTexts() {
        // If any field the calculation needs is empty, all recomputation is skipped, including the
        // button update at the end.
        if (TextUtils.isEmpty(orderDetail.body.openPrice) ||
                TextUtils.isEmpty(orderDetail.body.contractSize) ||
                TextUtils.isEmpty(orderDetail.body.exchangeRate) ||
                TextUtils.isEmpty(orderDetail.body.volume) ||
                TextUtils.isEmpty(orderDetail.body.ask) ||
                TextUtils.isEmpty(orderDetail.body.bid)) {
        } else {
            BigDecimal openPrice = new BigDecimal(orderDetail.body.openPrice);
            BigDecimal contractSize = new BigDecimal(orderDetail.body.contractSize);
            BigDecimal exchangeRate = new BigDecimal(orderDetail.body.exchangeRate);
            BigDecimal volume = new BigDecimal(orderDetail.body.volume);
            BigDecimal ask = new BigDecimal(orderDetail.body.ask);
            BigDecimal bid = new BigDecimal(orderDetail.body.bid);
            String slStr;
            {
                slStr = slEdit.getMyEditText().trim();
                // An estimate is computed only when the server already holds a stop-loss or the
                // user has initiated the editor. value may be null for non-decimal text, and ask
                // is passed for both sides.
                if (orderDetail.body.hasStopLoss() || slEdit.isInitiated()) {
                    boolean isBuy = "BUY".equalsIgnoreCase(orderDetail.body.side);
                    BigDecimal value = NumberUtils.parseDecimal(slStr);
                    BigDecimal result = ForeignCurrency.calculateStopProfit(orderDetail.body.profitPlan, isBuy,
                            openPrice, value, ask, volume, contractSize, exchangeRate);
                    if (result != null) {
                        // The estimate is shown rounded half-even to 2 decimals (12.345 becomes
                        // 12.34). Its color comes from the sign, with gray as the fallback.
                        slTxView.setText(result.setScale(2, RoundingMode.HALF_EVEN).toPlainString());
                        slTxView.setTextColor(TrendColors.colorOfAmount(
                                result, getResources().getColor(R.color.gray)));
                    }
                } else {
                    // The placeholder label is set only when the view is empty, so a previously
                    // shown estimate stays visible.
                    if (slTxView.getText().length() == 0) {
                        slTxView.setText("止损");
                    }
                }
            }
            String tpStr;
            {
                tpStr = tpEdit.getMyEditText().trim();
                // The same gate and calculation as the stop-loss block, applied to the take-profit
                // editor.
                if (orderDetail.body.hasTakeProfit() || tpEdit.isInitiated()) {
                    boolean isBuy = "BUY".equalsIgnoreCase(orderDetail.body.side);
                    BigDecimal value = NumberUtils.parseDecimal(tpStr);
                    BigDecimal result = ForeignCurrency.calculateStopProfit(orderDetail.body.profitPlan, isBuy,
                            openPrice, value, ask, volume, contractSize, exchangeRate);
                    if (result != null) {
                        tpTxView.setText(result.setScale(2, RoundingMode.HALF_EVEN).toPlainString());
                        tpTxView.setTextColor(TrendColors.colorOfAmount(
                                result, getResources().getColor(R.color.gray)));
                    }
                } else {
                    if (tpTxView.getText().length() == 0) {
                        tpTxView.setText("止盈");
                    }
                }
            }
            // The button is re-checked after both labels, using the same editor texts.
            updateModifyButton();
        }

    }

    private void showOrderDetail() {
        // Both editors take the instrument's digits as their decimal scale before any text is
        // seeded.
        slEdit.setOpenScale(orderDetail.body.digits);
        tpEdit.setOpenScale(orderDetail.body.digits);

        symbolView.setText(TextFormatter.toStringOrEmpty(orderDetail.body.symbolName));
        sideView.setText(UiHelper.applyDirectionLabel(orderDetail.body.side, sideView));
        openPriceView.setText(TextFormatter.toStringOrEmpty(orderDetail.body.openPrice));
        volumeView.setText(TextFormatter.toStringOrEmpty(orderDetail.body.volume));
        symbol = orderDetail.body.symbol;
        // Runs only on the first call; later quote refreshes leave the editors untouched.
        if (needInitEditors) {
            initEditFields();
        }

        extOrderNoView.setText(TextFormatter.toStringOrEmpty(orderDetail.body.extOrderNo));
        orderTypeView.setText(TextFormatter.toStringOrEmpty(orderDetail.body.orderType));
        crtOrderTimeView.setText(TextFormatter.toStringOrEmpty(orderDetail.body.crtTime));
        storageView.setText(TextFormatter.toStringOrEmpty(orderDetail.body.storage));
        taxesView.setText(TextFormatter.toStringOrEmpty(orderDetail.body.taxes));
        commissionView.setText(TextFormatter.toStringOrEmpty(orderDetail.body.commission));
        // A BUY position closes at bid and a SELL at ask, so both market-price labels show that
        // side's closing price.
        if (orderDetail.body.side.equals("BUY")) {
            marketPriceForSlView.setText(TextFormatter.toStringOrEmpty(orderDetail.body.bid));
            marketPriceForTpView.setText(TextFormatter.toStringOrEmpty(orderDetail.body.bid));//卖一价
        } else if (orderDetail.body.side.equals("SELL")) {
            marketPriceForSlView.setText(TextFormatter.toStringOrEmpty(orderDetail.body.ask));//买一价
            marketPriceForTpView.setText(TextFormatter.toStringOrEmpty(orderDetail.body.ask));
        }
        // Prices are scaled half-even to the instrument digits; with 2 digits, "1234.565" becomes
        // 1234.56.
        askPrice = new BigDecimal(orderDetail.body.ask).setScale(orderDetail.body.digits, BigDecimal.ROUND_HALF_EVEN);
        bidPrice = new BigDecimal(orderDetail.body.bid).setScale(orderDetail.body.digits, BigDecimal.ROUND_HALF_EVEN);
        // Recomputed on every refresh, so a new spread from loadSymbolQuote changes the stop
        // distance used by isStopValid.
        stopLevel = spread.multiply(slEdit.getMinNumber());
        updateProfitLossTotal();
        updateStopTexts();
    }

    private void updateProfitLossTotal() {
        // Computes the whole position's floating profit from the plan, side, open price, both
        // quotes, volume, contract size and rate. A null result leaves the previous text and color
        // in place.
        BigDecimal result = ForeignCurrency.calculateProfit(orderDetail.body.profitPlan,
                "BUY".equalsIgnoreCase(orderDetail.body.side),
                new BigDecimal(orderDetail.body.openPrice), new BigDecimal(orderDetail.body.ask), new BigDecimal(orderDetail.body.bid),
                new BigDecimal(orderDetail.body.volume), new BigDecimal(orderDetail.body.contractSize), new BigDecimal(orderDetail.body.exchangeRate));
        if (result != null) {
            // The color is chosen from the unrounded value, before it is scaled to 2 decimals for
            // display.
            profitLossTotalView.setTextColor(TrendColors.colorOfAmount(result, Color.GRAY));
            result = result.setScale(2, BigDecimal.ROUND_HALF_EVEN);
            profitLossTotalView.setText(result.toPlainString());
        }
    }

    private void initEditFields() {
        // The flag is cleared first, so showOrderDetail never calls this method again.
        needInitEditors = false;
        // An existing server stop is loaded and marked initiated. Otherwise the editor gets a
        // placeholder and stays uninitiated, so its watcher skips validation and the modify click
        // sends an empty value.
        if (orderDetail.body.hasStopLoss()) {
            slEdit.setMyEditText(orderDetail.body.sl);
            slEdit.setInitiated(true);
        } else {
            slEdit.setMyEditText("止损");
        }
        if (orderDetail.body.hasTakeProfit()) {
            tpEdit.setMyEditText(orderDetail.body.tp);
            tpEdit.setInitiated(true);
        } else {
            tpEdit.setMyEditText("止盈");
        }
    }

    // 定时刷新回调，实现计时器接口，指明要做的事情
    private class RefreshCallback implements RepeatingTimer.TickListener {
        //区分是哪个计时器用到该接口
        private int code;

        public RefreshCallback(int code) {
            this.code = code;
        }

        @Override
        public void onTick() {
            // Only code 3 triggers work; any other code makes the tick a no-op.
            switch (code) {
                case 3:
                    loadSymbolQuote();
                    break;
            }
        }

    }
}

/*
 * Shows one open incubator trade order, keeps its prices live, and lets the user edit and submit
 * its stop-loss and take-profit. onCreate binds the views, reads the trade account and the
 * intent's order number, then requests the order detail; each successful fill runs through
 * fillOrderInfo, which refreshes the labels, prices, profit/loss and stop labels. A
 * RepeatingTimer, started in onResume and stopped in onPause, calls loadQuote every 5 seconds; it
 * copies the new ask, bid, exchange rate and spread into the shared detailRes and fills the page
 * again. Text watchers on both stop fields check each edit and recompute the stop labels and the
 * modify button's enabled state. The modify button sends both stop values and closes the page on
 * success.
 */
package com.valnolor.cpb.incubator.trade;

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

import com.valnolor.biz.ForeignCurrency;
import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.util.TextFormatter;
import com.valnolor.comm.util.TrendColors;
import com.valnolor.comm.log.Logger;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.cpb.account.UserSession;
import com.valnolor.cpb.binding.UiHelper;
import com.valnolor.cpb.comm.BaseActivity;
import com.valnolor.cpb.comm.EditTextForeignCurrency;
import com.valnolor.cpb.comm.Head;
import com.valnolor.cpb.comm.DecimalInputWatcher;
import com.valnolor.cpb.domain.CheckResultBody;
import com.valnolor.cpb.domain.EmptyRes;
import com.valnolor.cpb.domain.buffett.QrySymbolRes;
import com.valnolor.cpb.domain.incubator.OrderDetailRes;
import com.valnolor.cpb.transaction.gold.order.RepeatingTimer;
import com.valnolor.cpb.umeng.GAEvents;
import com.cydarex.commonlib.NumberUtils;
import com.cydarex.commonlib.ToastUtils;
import com.cydarex.jyh.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class IncubatorTradeOrderDetailOnMarketActivity extends
        BaseActivity {

    private TextView symbolView;

    private TextView sideView;

    private TextView openPriceView;

    private TextView volumeView;

    private TextView slTxView;

    private EditTextForeignCurrency slEditText;

    private TextView tpTxView;

    private EditTextForeignCurrency tpEditText;

    private TextView extOrderNoView;

    private TextView orderTypeView;

    private TextView crtOrderTimeView;

    private TextView storageView;

    private TextView taxesView;

    private TextView commissionView;

    private Button modifyButton;

    /**
     * Price offset in minimum price units, 50 until a quote's spreads field parses; the stop
     * initializers and stepValue multiply it by the field's minimum number.
     */
    private BigDecimal spread = new BigDecimal(50);

    /**
     * Starts as the same object as spread; fillOrderInfo recomputes it as spread times the minimum
     * number and passes it to isStopValid.
     */
    private BigDecimal stepValue = spread;

    private String symbol;

    private String productCode;

    /**
     * Cleared by restoreStopValues, so only the first fill writes the order's saved stops into the
     * fields; later quote refreshes keep the user's edits.
     */
    private boolean firstLoad = true;

    /**
     * askPrice and bidPrice stay null until the first fill; until then the modify button is
     * disabled and the stop initializers report no valid value.
     */
    private BigDecimal askPrice;

    private BigDecimal bidPrice;

    private OrderDetailRes detailRes;

    private RepeatingTimer refreshTimer;

    private String accountId;

    private String extOrderNo;

    /**
     * The order detail is requested at most three times from this value: a request is sent while
     * it is positive, and each error decrements it after sending the retry.
     */
    private int retryCount = 2;

    private TextView profitLossView;

    private LinearLayout detailList;

    private TextView marketPriceSlView;

    private TextView marketPriceTpView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.incubator_trade_order_detail_on_market_activity);
        setHomeButtonEnabled(true);
        initPage();
        bindListeners();
    }

    @Override
    protected void onPause() {
        // Stops the quote polling while the page is not in the foreground.
        switchTimer(refreshTimer, false);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // onCreate runs before onResume, so the first detail request also starts with two retries.
        retryCount = 2;// 重置重试次数
        switchTimer(refreshTimer, true);
        super.onResume();
        // Recheck the button on return, since fields or prices may have changed while paused.
        updateModifyButton();
    }

    /**
     * Starts or stops the timer only when its running state differs, so repeated resume or pause
     * calls never double-start or double-stop it.
     */
    private static void switchTimer(RepeatingTimer timer, boolean on) {
        if (timer != null) {
            if (on) {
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
        // The button stays disabled until both the order detail and the scaled ask and bid exist.
        if (detailRes == null || detailRes.body == null || askPrice == null
                || bidPrice == null) {
            modifyButton.setEnabled(false);
        } else {
            String side;
            side = detailRes.body.side;
            boolean isBuy = "BUY".equals(side);

            BigDecimal sl = null;
            // A field that is not initiated still holds placeholder text, so its stop is passed as
            // null instead of being parsed.
            if (slEditText.isInitiated()) {
                String slText = slEditText.getMyEditText();
                sl = NumberUtils
                        .parseDecimal(slText);
            }

            BigDecimal tp = null;
            if (tpEditText.isInitiated()) {
                String tpText = tpEditText.getMyEditText();
                tp = NumberUtils
                        .parseDecimal(tpText);
            }

            modifyButton.setEnabled(ForeignCurrency.isStopValid(sl, tp, stepValue,
                    isBuy, askPrice, bidPrice));
        }
    }

    /**
     * Order matters: views must be bound before the initializers and listeners use them, and
     * extOrderNo must be read before loadOrderDetail checks it.
     */
    private void initPage() {
        bindViews();
        loadAccount();

        showLoading();

        extOrderNo = getIntent().getStringExtra("extOrderNo");

        // Created here but only started by onResume, so polling begins once the activity is in the
        // foreground.
        refreshTimer = new RepeatingTimer(new QuoteRefresher(
                QUOTE_RELOAD_MODE_IMMEDIATELY), 5 * 1000);

        loadOrderDetail();

        EditTextForeignCurrency.TextInitializer slInitializer = new EditTextForeignCurrency.TextInitializer() {
            @Override
            public String getInitialText() {
                String text;
                // A buy's stop-loss starts below bid by (spread + 1) minimum units: with bid
                // 1.10500, spread 50 and minimum 0.00001, it is 1.10500 − 51 × 0.00001 = 1.10449;
                // a sell starts above ask by the same amount.
                if (detailRes.body.side.equals("BUY")) {
                    text = bidPrice
                            .subtract(
                                    spread.add(BigDecimal.ONE).multiply(
                                            slEditText.getMinNumber()))
                            .toPlainString();
                } else {
                    text = askPrice.add(spread.add(BigDecimal.ONE).multiply(slEditText.getMinNumber()))
                            .toPlainString();
                }
                Logger.debug("View", "sl init", text, spread, slEditText.getMinNumber());
                return text;
            }

            @Override
            public boolean hasValidValue() {
                // The initial text needs both prices, which exist only after the first
                // fillOrderInfo.
                return askPrice != null && bidPrice != null;
            }
        };

        EditTextForeignCurrency.TextInitializer tpInitializer = new EditTextForeignCurrency.TextInitializer() {
            @Override
            public String getInitialText() {
                String text;
                // Mirror of the stop-loss rule: a buy's take-profit starts (spread + 1) minimum
                // units above bid, a sell's starts the same distance below ask.
                if (detailRes.body.side.equals("BUY")) {
                    text = bidPrice.add(spread.add(BigDecimal.ONE).multiply(tpEditText.getMinNumber()))
                            .toPlainString();
                } else {
                    text = askPrice
                            .subtract(spread.add(BigDecimal.ONE)
                                    .multiply(tpEditText.getMinNumber()))
                            .toPlainString();
                }
                Logger.debug("View", "tp init", text, spread, tpEditText.getMinNumber());
                return text;
            }

            @Override
            public boolean hasValidValue() {
                return askPrice != null && bidPrice != null;
            }
        };

        // Each field gets its initializer before bindEvents wires its step buttons and analytics
        // events.
        slEditText.setMyTextInitializer(slInitializer);
        tpEditText.setMyTextInitializer(tpInitializer);

        EditTextForeignCurrency
                .bindEvents(slEditText, GAEvents.JYH_FOREX_ORDERDETAILS_STOP_LOSS_ADD, GAEvents.JYH_FOREX_ORDERDETAILS_STOP_LOSS_LESS,
                        null);
        EditTextForeignCurrency
                .bindEvents(tpEditText, GAEvents.JYH_FOREX_ORDERDETAILS_STOP_SURPLUS_ADD, GAEvents.JYH_FOREX_ORDERDETAILS_STOP_SURPLUS_LESS,
                        null);

        // Any touch on the detail list hides the soft keyboard; returning false leaves the event
        // unconsumed, so children and scrolling still receive it.
        detailList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getApplicationContext()
                        .getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(detailList.getWindowToken(), 0);
                return false;
            }
        });

    }

    private void bindViews() {

        symbolView = (TextView) findViewById(R.id.symbol);
        sideView = (TextView) findViewById(R.id.side);
        openPriceView = (TextView) findViewById(R.id.openPrice);
        volumeView = (TextView) findViewById(R.id.volume);
        slTxView = (TextView) findViewById(R.id.sl_tx);
        slEditText = (EditTextForeignCurrency) findViewById(R.id.sl);
        tpTxView = (TextView) findViewById(R.id.tp_tx);
        tpEditText = (EditTextForeignCurrency) findViewById(R.id.tp);
        extOrderNoView = (TextView) findViewById(R.id.extOrderNo);
        orderTypeView = (TextView) findViewById(R.id.orderType);
        crtOrderTimeView = (TextView) findViewById(R.id.crtOrderTime);
        storageView = (TextView) findViewById(R.id.storage);

        taxesView = (TextView) findViewById(R.id.taxes);
        commissionView = (TextView) findViewById(R.id.commission);

        modifyButton = (Button) findViewById(R.id.btn_modify);

        profitLossView = (TextView) findViewById(R.id.tv_profit_loss_total);

        marketPriceSlView = (TextView) findViewById(R.id.tv_marketprice_forsl);
        marketPriceTpView = (TextView) findViewById(R.id.tv_marketprice_fortp);

        detailList = (LinearLayout) findViewById(R.id.detail_list);

    }

    private void loadAccount() {
        UserSession.SessionPrefs session = UserSession.getSession();

        // Without a session the account id is empty, not null; a null from the session preference
        // makes loadOrderDetail close the page.
        accountId = (session != null) ? session.tradeAccountId.get() : "";
        productCode = "100010";
    }

    private void loadOrderDetail() {
        // Without account, order number or product code no request is possible, so the page shows
        // an error and closes.
        if (accountId == null || extOrderNo == null || productCode == null) {
            ToastUtils.showLong("获取账户订单信息失败");
            finish();
            return;
        }

        if (retryCount > 0) {
            ApiRequests.getIncubatorModifyOrderDetail(extOrderNo, productCode,
                    new NetworkCallback<OrderDetailRes>(this) {
                        @Override
                        public void onError(Exception e) {
                            // Retries only while no detail has loaded; the retry is issued before
                            // retryCount drops, so its own check still sees the old count.
                            if (detailRes == null && retryCount > 0) {
                                loadOrderDetail();
                                retryCount--;
                            } else {
                                dismissLoading();
                                ToastUtils.showLong("获取订单信息失败");
                                finish();
                            }
                        }

                        @Override
                        public boolean onHeadError(Head head, OrderDetailRes error) {
                            ToastUtils.showLong(head.msg);
                            return false;
                        }

                        @Override
                        public boolean onCheckFailed(CheckResultBody.CheckResult result, OrderDetailRes error) {
                            ToastUtils.showLong(result.errorMsg);
                            return false;
                        }

                        @Override
                        public void ok(OrderDetailRes res) {
                            // The response is kept as the shared state that the quote refresh,
                            // stop calculations and button checks all read and update.
                            detailRes = res;
                            fillOrderInfo();
                            dismissLoading();
                        }
                    }
            );
        } else {
            ToastUtils.showLong("获取订单信息失败");
            finish();
        }
    }

    /**
     * The only mode QuoteRefresher acts on, and the only one this class passes to it; any other
     * mode ignores ticks.
     */
    private static final int QUOTE_RELOAD_MODE_IMMEDIATELY = 3;

    private class QuoteRefresher implements RepeatingTimer.TickListener {
        private int mode;

        public QuoteRefresher(int mode) {
            this.mode = mode;
        }

        @Override
        public void onTick() {
            switch (this.mode) {
                case QUOTE_RELOAD_MODE_IMMEDIATELY:
                    loadQuote();
                    break;
                default:
                    break;
            }
        }
    }

    private void loadQuote() {
        // Ticks before the order detail arrives do nothing, since the quote request needs the
        // order's symbol.
        if (detailRes != null) {
            NetworkCallback<QrySymbolRes> callback = new NetworkCallback<QrySymbolRes>(this) {
                @Override
                public boolean onHeadError(Head head, QrySymbolRes error) {
                    ToastUtils.showShort(head.msg);
                    return super.onHeadError(head, error);
                }

                @Override
                public void ok(QrySymbolRes res) {
                    if (res.body != null) {
                        // Live prices are written into the order body so fillOrderInfo,
                        // updateProfitLoss and updateStopLevels all use the newest quote.
                        detailRes.body.ask = res.body.ask;
                        detailRes.body.bid = res.body.bid;
                        detailRes.body.exchangeRate = res.body.exchangeRate;

                        // A missing or non-numeric spreads value keeps the current spread.
                        spread = NumberUtils.parseDecimal(res.body.spreads, spread);

                        fillOrderInfo();
                    }

                }

                @Override
                public void onError(Exception e) {
                    // A failed quote still clears any loading indicator before the base error
                    // handling runs.
                    dismissLoading();
                    super.onError(e);
                }
            };

            ApiRequests.getIncubatorSymbol(callback, detailRes.body.symbol, productCode);
        }
    }

    private void bindListeners() {
        modifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String slText = slEditText.getMyEditText();
                String tpText = tpEditText.getMyEditText();

                // Text that is not a decimal, such as placeholder text, is sent as an empty
                // string.
                if (!NumberUtils.isDecimal(slText)) {
                    slText = "";
                }

                if (!NumberUtils.isDecimal(tpText)) {
                    tpText = "";
                }

                showLoading();
                NetworkCallback<EmptyRes> cb = new NetworkCallback<EmptyRes>(IncubatorTradeOrderDetailOnMarketActivity.this) {

                    @Override
                    public boolean onHeadError(Head head, EmptyRes error) {
                        ToastUtils.showShort(head.msg);
                        return super.onHeadError(head, error);
                    }

                    @Override
                    public boolean onCheckFailed(CheckResultBody.CheckResult checkResult, EmptyRes error) {
                        // When the check failure carries a message it is shown here and true is
                        // returned; otherwise the base handler deals with it.
                        if (!TextUtils.isEmpty(checkResult.errorMsg)) {
                            ToastUtils.showShort(checkResult.errorMsg);
                            return true;
                        }
                        return super.onCheckFailed(checkResult, error);
                    }

                    @Override
                    public boolean onFinish(EmptyRes error) {
                        // Clears the loading indicator that the click showed.
                        dismissLoading();
                        return super.onFinish(error);
                    }

                    @Override
                    public void ok(EmptyRes res) {
                        ToastUtils.showShort(getString(R.string.modify_success));
                        // A successful change closes the page.
                        finish();
                    }
                };

                ApiRequests.modifyIncubatorOrder(accountId, extOrderNo, productCode, slText,
                        tpText, cb);
            }
        });

        // Placeholder text is not validated until the field is initiated. Malformed input is
        // replaced with previousText. Non-empty text that parses to zero or less, or does not parse
        // at all (the default is 0), clears the field.
        slEditText.addTextWatcher(new DecimalInputWatcher() {
            @Override
            protected void checkInput(Editable editable, StringBuilder previousText) {
                if (!slEditText.isInitiated()) {
                    return;
                }
                String s = editable.toString();
                if (isEndsWithDot(s) || isIntegerPartTooLong(s) || isOnlyDot(s)
                        || hasLeadingZeros(s)) {
                    slEditText.setMyEditText(previousText.toString());
                } else {
                    if (!"".equals(s) && NumberUtils.parseDouble(s, 0) <= 0) {
                        slEditText.setMyEditText("");
                    }
                }
                // Every checked edit recomputes both stop labels, which also re-evaluates the
                // modify button.
                updateStopLevels();
            }
        });

        // Same checks as the stop-loss watcher, applied to the take-profit field.
        tpEditText.addTextWatcher(new DecimalInputWatcher() {
            @Override
            protected void checkInput(Editable editable, StringBuilder previousText) {
                if (!tpEditText.isInitiated()) {
                    return;
                }
                String s = editable.toString();
                if (isEndsWithDot(s) || isIntegerPartTooLong(s) || isOnlyDot(s)
                        || hasLeadingZeros(s)) {
                    tpEditText.setMyEditText(previousText.toString());
                } else {
                    if (!"".equals(s) && NumberUtils.parseDouble(s, 0) <= 0) {
                        tpEditText.setMyEditText("");
                    }
                }
                updateStopLevels();
            }
        });

    }

    /**
     * Called from the text watchers and fillOrderInfo; it expects detailRes to hold a body.
     */
    private void updateStopLevels() {
        OrderDetailRes.Body position = detailRes.body;
        // Any missing price, size, rate or volume leaves the labels untouched instead of failing
        // on a BigDecimal parse.
        if (TextUtils.isEmpty(position.openPrice) || TextUtils.isEmpty(position.contractSize)
                || TextUtils.isEmpty(position.exchangeRate) || TextUtils.isEmpty(position.volume)
                || TextUtils.isEmpty(position.ask) || TextUtils.isEmpty(position.bid)) {
            return;
        }

        final BigDecimal op = new BigDecimal(position.openPrice);
        final BigDecimal cs = new BigDecimal(position.contractSize);
        // Spaces are removed because the BigDecimal constructor rejects whitespace in the exchange
        // rate.
        final BigDecimal er = new BigDecimal(position.exchangeRate.replaceAll(" ", ""));
        final BigDecimal mp = new BigDecimal(position.volume);
        final BigDecimal ca = new BigDecimal(position.ask);
        final BigDecimal cb = new BigDecimal(position.bid);

        String text;
        boolean isBuy = "BUY".equalsIgnoreCase(position.side);

        text = slEditText.getMyEditText().trim();
        // A projected loss is shown when the order already has a stop-loss or the user has started
        // one; otherwise the label keeps its text, or gets the placeholder if it is empty.
        if (position.hasStopLoss() || slEditText.isInitiated()) {

            BigDecimal sl = NumberUtils.parseDecimal(text);
            // Both stops go through calculateStopProfit. A null result leaves the label as it was.
            BigDecimal thisLoss = ForeignCurrency.calculateStopProfit(position.profitPlan,
                    isBuy, op, sl, isBuy ? cb : ca, mp, cs, er);

            if (thisLoss != null) {
                BigDecimal thisLoss2 = thisLoss.setScale(2, RoundingMode.HALF_EVEN);
                slTxView.setText(thisLoss2.toPlainString());
                // Color follows the unrounded amount, with gray passed as the fallback color.
                slTxView.setTextColor(TrendColors.colorOfAmount(thisLoss,
                        getResources().getColor(R.color.gray)));
            }
        } else {
            if (slTxView.getText().length() == 0) {
                slTxView.setText("止损");
            }
        }

        text = tpEditText.getMyEditText().trim();
        // Same rule as the stop-loss: a projected profit is shown only for an existing or
        // user-started take-profit.
        if (position.hasTakeProfit() || tpEditText.isInitiated()) {
            BigDecimal tp = NumberUtils.parseDecimal(text);
            BigDecimal tpProfit = ForeignCurrency.calculateStopProfit(position.profitPlan,
                    isBuy, op, tp, isBuy ? cb : ca, mp, cs, er);

            if (tpProfit != null) {
                BigDecimal roundedTpProfit = tpProfit.setScale(2, RoundingMode.HALF_EVEN);
                tpTxView.setText(roundedTpProfit.toPlainString());
                tpTxView.setTextColor(TrendColors.colorOfAmount(tpProfit,
                        getResources().getColor(R.color.gray)));
            }
        } else {
            if (tpTxView.getText().length() == 0) {
                tpTxView.setText("止盈");
            }
        }

        // Runs last so the button state reflects both the new field values and the new prices.
        updateModifyButton();

    }

    private void fillOrderInfo() {

        if (detailRes == null || detailRes.body == null) {
            return;
        }

        // The fields take the order's price precision before restoreStopValues writes the saved
        // stops into them.
        slEditText.setOpenScale(detailRes.body.digits);
        tpEditText.setOpenScale(detailRes.body.digits);

        symbolView.setText(TextFormatter.toStringOrEmpty(detailRes.body.symbolName));
        sideView.setText(UiHelper.applyDirectionLabel(detailRes.body.side, sideView));
        openPriceView.setText(TextFormatter.toStringOrEmpty(detailRes.body.openPrice));
        volumeView.setText(TextFormatter.toStringOrEmpty(detailRes.body.volume));

        symbol = detailRes.body.symbol;

        if (firstLoad) {
            restoreStopValues();
        }

        extOrderNoView.setText(TextFormatter.toStringOrEmpty(detailRes.body.extOrderNo));
        orderTypeView.setText(TextFormatter.toStringOrEmpty(detailRes.body.orderType));
        crtOrderTimeView.setText(detailRes.body.formatOpenTime());
        storageView.setText(TextFormatter.toStringOrEmpty(detailRes.body.storage));

        taxesView.setText(TextFormatter.toStringOrEmpty(detailRes.body.taxes));
        commissionView.setText(TextFormatter.toStringOrEmpty(detailRes.body.commission));

        // Market price labels show bid for a buy and ask for a sell; any other side leaves them
        // unchanged.
        if ("BUY".equals(detailRes.body.side)) {
            marketPriceSlView.setText(TextFormatter.toStringOrEmpty(detailRes.body.bid));
            marketPriceTpView.setText(TextFormatter.toStringOrEmpty(detailRes.body.bid));
        } else if ("SELL".equals(detailRes.body.side)) {
            marketPriceSlView.setText(TextFormatter.toStringOrEmpty(detailRes.body.ask));
            marketPriceTpView.setText(TextFormatter.toStringOrEmpty(detailRes.body.ask));
        }

        // Prices are rounded to the order's digits with half-even: an ask of 1.105004 with 5
        // digits becomes 1.10500.
        askPrice = new BigDecimal(detailRes.body.ask).setScale(detailRes.body.digits,
                BigDecimal.ROUND_HALF_EVEN);
        bidPrice = new BigDecimal(detailRes.body.bid).setScale(detailRes.body.digits,
                BigDecimal.ROUND_HALF_EVEN);
        // Minimum move for stops, e.g. 50 × 0.00001 = 0.00050; it is set here because
        // updateStopLevels ends with the button check that reads it.
        stepValue = spread.multiply(slEditText.getMinNumber());

        updateProfitLoss();
        updateStopLevels();
    }

    /**
     * 按当前行情计算并显示持仓盈亏
     */
    private void updateProfitLoss() {

        // ForeignCurrency.calculateProfit gets both ask and bid along with the side; a null result
        // leaves the label unchanged.
        boolean isBuy = "BUY".equalsIgnoreCase(detailRes.body.side);
        // Without an exchange rate no amount can be computed, so the previous value stays.
        if (TextUtils.isEmpty(detailRes.body.exchangeRate)) {
            return;
        }

        BigDecimal thisLoss = ForeignCurrency.calculateProfit(detailRes.body.profitPlan,
                isBuy, new BigDecimal(detailRes.body.openPrice), new BigDecimal(detailRes.body.ask),
                new BigDecimal(detailRes.body.bid), new BigDecimal(detailRes.body.volume), new BigDecimal(
                        detailRes.body.contractSize), new BigDecimal(
                        detailRes.body.exchangeRate.replaceAll(" ", "")));
        if (thisLoss != null) {
            // Color comes from the unrounded amount with gray as fallback, and the text is rounded
            // half-even to two places.
            profitLossView.setTextColor(TrendColors.colorOfAmount(thisLoss, Color.GRAY));
            profitLossView.setText(thisLoss.setScale(2, RoundingMode.HALF_EVEN).toPlainString());
        }

    }

    private void restoreStopValues() {
        // Cleared first so that later fills never overwrite the fields again.
        firstLoad = false;
        if (detailRes.body.hasStopLoss()) {
            // Saved stops are written and the field is marked initiated, which enables its
            // validation and its projected amount.
            slEditText.setMyEditText(detailRes.body.sl);
            slEditText.setInitiated(true);
        } else {
            // Without a saved stop the field gets placeholder text but stays uninitiated, so the
            // watcher skips it, it is treated as null in the button check, and it is sent as an
            // empty string.
            slEditText.setMyEditText("止损");
        }

        if (detailRes.body.hasTakeProfit()) {
            tpEditText.setMyEditText(detailRes.body.tp);
            tpEditText.setInitiated(true);
        } else {
            tpEditText.setMyEditText("止盈");
        }
    }
}

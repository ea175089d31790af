/*
 * Shows the chart for one symbol chosen from a spinner and lets the user go on to place an order.
 * The quote list comes from the intent or, when absent, from getIncubatorSymbols, and bid and ask
 * are polled every 3000 ms while the screen is resumed. Submitting opens
 * IncubatorBookOrderActivity with the current symbol and broker id. initContent sets brokerId
 * first, so the later list and quote requests carry it. A RESULT_OK from the order screen closes
 * this screen, passing switch_page 1 back to the caller.
 */
package com.valnolor.cpb.incubator.book;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.log.Logger;
import com.valnolor.cpb.binding.UiHelper;
import com.valnolor.cpb.comm.JQuteActivity;
import com.valnolor.cpb.domain.buffett.QrySymbolRes;
import com.valnolor.cpb.domain.buffett.QrySymbolsRes;
import com.valnolor.cpb.navigation.NavResponseCallback;
import com.valnolor.cpb.transaction.gold.order.RepeatingTimer;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;

import java.util.ArrayList;

/**
 * 外汇品种行情图表界面，可切换品种并进入下单
 *
 */
public class IncubatorBookQuotActivity2 extends JQuteActivity {

    private String symbol;
    /**
     * 定时拉取symbol信息
     */
    private RepeatingTimer refreshTimer;

    /**
     * 用于显示盘口报价等服务器信息
     */
    private QrySymbolRes.Body symbolInfo;

    /**
     * 记录产品代码信息
     */
    private ArrayList<QrySymbolsRes.Quotes> quotes;

    private QuotesSpinnerAdapter quoteAdapter;
    /**
     * Updated after each spinner selection; getPrevSymbol derives the ".FXBTG" code from it.
     */
    private String previousSymbol;

    private String brokerId;

    private String symbolName;
    private String defaultBrokerId = "100";

    private void findViews() {
        // The list may be absent from the intent; startRefresh then loads it from the server.
        quotes = (ArrayList<QrySymbolsRes.Quotes>) getIntent().getExtras().getSerializable("selectTheCurrency");
        // Defaults to -1, and the selection is applied only for an index from 0 to count - 1.
        int selectTheCurrency = getIntent().getExtras().getInt("spPosition", -1);
        symbol = getIntent().getExtras().getString("symbol");
        quoteAdapter = new QuotesSpinnerAdapter(this, quotes);
        symbolSpinner.setAdapter(quoteAdapter);
        symbolSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                UmengAnalytics.onEvent(IncubatorBookQuotActivity2.this, GAEvents.JYH_FOREX_CHART_EXCHANGE.eventId);
                symbol = quotes.get(position).symbol;
                symbolName = quotes.get(position).symbolName;
                // reloadPeriod runs before previousSymbol is updated, so during it getPrevSymbol
                // still gives the earlier symbol.
                reloadPeriod();

                previousSymbol = symbol;
                // Fetches the quote for the new symbol at once instead of waiting for the next
                // tick.
                setupListeners();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        if (selectTheCurrency >= 0 && selectTheCurrency < quoteAdapter.getCount()) {
            symbolSpinner.setSelection(selectTheCurrency, true);
        }
    }

    private void setupListeners() {
        ApiRequests.getIncubatorSymbol(new NavResponseCallback<QrySymbolRes>(this) {
            @Override
            public void ok(QrySymbolRes res) {
                // Bid goes to sellHandNumView and ask to handNumView; a response without a body
                // keeps the old values and symbolInfo.
                if (res.body != null) {
                    symbolInfo = res.body;
                    UiHelper.setPriceText(sellHandNumView, "" + res.body.bid);
                    UiHelper.setPriceText(handNumView, "" + res.body.ask);
                }
            }
        }, symbol, brokerId);
    }

    private void showMinutePopup() {
        // initContent calls this first, so the broker id is set before any request uses it.
        brokerId = "100010";
    }

    @Override
    public void onSubmit(View view) {
        UmengAnalytics.onEvent(IncubatorBookQuotActivity2.this, GAEvents.JYH_FOREX_CHART_ORDER.eventId);
        Intent orderIntent = new Intent(IncubatorBookQuotActivity2.this, IncubatorBookOrderActivity.class);
        Bundle bundle = new Bundle();
        // Uses the server's symbol once a quote has loaded, otherwise the selected one.
        if (symbolInfo == null) {
            bundle.putString("symbol", symbol);
        } else {
            bundle.putString("symbol", symbolInfo.symbol);
        }
        bundle.putString("brokerId", brokerId);
        orderIntent.putExtras(bundle);
        // Request code 0; the outcome is handled in onActivityResult.
        startActivityForResult(orderIntent, 0);
    }

    private void startRefresh() {
        // The timer is built here but started by onResume; type 4 makes each tick refetch the
        // quote.
        refreshTimer = new RepeatingTimer(new QuoteRefreshListener(4), 3000);
        setupListeners();
        // The list is fetched only when the intent supplied none.
        if (quotes == null) {
            clearIndexSelection();
        }
    }

    private void clearIndexSelection() {
        ApiRequests.getIncubatorSymbols(new NavResponseCallback<QrySymbolsRes>(this) {

            @Override
            public void ok(QrySymbolsRes res) {
                if (res.body != null && res.body.quote != null) {
                    quotes = res.body.quote;
                    quoteAdapter.setQuotes(quotes);
                    // Runs only when the spinner has no selection yet. A linear search finds the
                    // symbol: with 5 quotes and no match, i ends at 5, becomes -1 and nothing
                    // changes; a match at 2 reattaches the adapter and selects 2.
                    if (symbolSpinner.getSelectedItemPosition() == -1) {
                        int i = 0;
                        for (; i < res.body.quote.size(); i++) {
                            if (res.body.quote.get(i).symbol.equals(symbol)) {
                                break;
                            }
                        }
                        i = i == res.body.quote.size() ? -1 : i;
                        Logger.log("list", symbol, i, res.body.quote.size());
                        if (i != -1) {
                            symbolSpinner.setAdapter(quoteAdapter);
                            symbolSpinner.setSelection(i, true);
                            quoteAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }, brokerId);
    }

    /**
     * Accepts null, and starts or stops only when that changes the running state.
     */
    private void toggleTimer(RepeatingTimer timer, boolean enable) {
        if (timer != null) {
            if (enable) {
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

    @Override
    public void onPause() {
        super.onPause();
        toggleTimer(refreshTimer, false);
    }


    @Override
    protected String getCode() {
        return symbol;
    }

    @Override
    protected String getSymbol() {
        // Gives the ".FXBTG" code only when hasStaticInfo accepts the symbol, else null.
        return hasStaticInfo(symbol) ? symbol + ".FXBTG" : null;
    }

    @Override
    protected String getPrevSymbol() {
        return hasStaticInfo(previousSymbol) ? previousSymbol + ".FXBTG" : null;
    }


    @Override
    protected void initContent() {
        showMinutePopup();

        findViews();
        startRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        toggleTimer(refreshTimer, true);
    }

    @Override
    protected String getCodeName() {
        return this.symbol;
    }

    @Override
    protected String getTitleText() {
        return symbolName;
    }

    private class QuoteRefreshListener implements RepeatingTimer.TickListener {

        private int refreshType;

        public QuoteRefreshListener(int refreshType) {
            this.refreshType = refreshType;
        }

        @Override
        public void onTick() {
            // Only type 4 refreshes; any other type does nothing.
            switch (refreshType) {
                case 4:
                    setupListeners();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from the order screen ends this screen; other results leave it open.
        if (resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("switch_page", 1);
            setResult(RESULT_OK, intent);
            this.finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

/*
 * Shows a live bid/ask quote for one symbol chosen from a spinner and opens an order screen for
 * it. initContent sets the broker id, fills the spinner from intent extras, and starts the first
 * quote request. If the intent carried no list, it fetches the symbol list from the API. Each
 * spinner change or timer tick calls refreshQuoteBody, which writes prices into the base class
 * views. The polling timer runs only between onResume and onPause.
 */
package com.valnolor.cpb.buffett.book;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.log.Logger;
import com.valnolor.cpb.binding.UiHelper;
import com.valnolor.cpb.comm.JQuteActivity;
import com.valnolor.cpb.domain.buffett.QrySymbolRes;
import com.valnolor.cpb.domain.buffett.QrySymbolsRes;
import com.valnolor.cpb.transaction.gold.order.RepeatingTimer;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.valnolor.cpb.umeng.GAEvents;
import com.cydarex.jyh.common.api.ApiCallback;

import java.util.ArrayList;

public class BuffettBookQuotActivity2 extends JQuteActivity {
    /**
     * Symbol list behind the spinner; it comes from the "selectTheCurrency" extra, or from
     * querySymbols when that extra is absent.
     */
    private ArrayList<QrySymbolsRes.Quotes> quotes;
    private String symbol;
    private String brokerId;
    /**
     * Latest quote for the current symbol. It is cleared on every spinner change, so onSubmit
     * never sends a quote left over from the previous symbol.
     */
    private QrySymbolRes.Body quoteBody;
    // 货币轮询计时器
    private RepeatingTimer pollingTimer;
    private String fallbackCode = "100";
    /**
     * Set in the spinner listener only after reloadPeriod returns, so during that call
     * getPrevSymbol still reports the earlier symbol.
     */
    private String previousSymbol;
    private String selectedSymbolName;
    private SymbolSpinnerAdapter quoteAdapter;

    private void findViews() {
        // The "spPosition" default of -1 means no preselection. Any index outside 0..count-1 is
        // also ignored below.
        quotes = (ArrayList<QrySymbolsRes.Quotes>) this.getIntent().getExtras()
                .getSerializable("selectTheCurrency");
        int spPosition = this.getIntent().getExtras().getInt("spPosition", -1);
        symbol = this.getIntent().getExtras().getString("symbol");
        quoteAdapter = new SymbolSpinnerAdapter(this, quotes);
        symbolSpinner.setAdapter(quoteAdapter);

        symbolSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                UmengAnalytics.onEvent(BuffettBookQuotActivity2.this,GAEvents.JYH_CHALLENGE_CHART_EXCHANGE.eventId);
                symbol = quotes.get(position).symbol;
                selectedSymbolName = quotes.get(position).symbolName;
                reloadPeriod();
                previousSymbol = symbol;
                quoteBody = null;
                // A fresh request is needed because quoteBody was just cleared. Until it answers,
                // onSubmit falls back to the spinner symbol.
                refreshQuoteBody();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        if (spPosition >=0 && spPosition < quoteAdapter.getCount()) {
            symbolSpinner.setSelection(spPosition, true);
        }
    }

    /**
     * This must run before findViews, because a preselected spinner item triggers
     * refreshQuoteBody, which sends brokerId.
     */
    private void setupListeners() {
        // 设定券商信息
        brokerId = "100010";
    }

    @Override
    public void onSubmit(View view) {
        UmengAnalytics.onEvent(this, GAEvents.JYH_CHALLENGE_CHART_ORDER.eventId);
        Intent intent = new Intent(this, BuffettBookOrderActivity.class);
        Bundle mBundle = new Bundle();
        // Before the first quote response for the selected symbol arrives, quoteBody is null, so
        // the symbol picked in the spinner is sent instead.
        if (quoteBody == null) {
            mBundle.putString("symbol", symbol);
        } else {
            mBundle.putString("symbol", quoteBody.symbol);
        }
        mBundle.putString("brokerId", brokerId);
        // The order screen gets an explicit null activType. The request code is 0, and
        // onActivityResult does not check it.
        mBundle.putString("activType", null);
        intent.putExtras(mBundle);
        startActivityForResult(intent, 0);
    }

    private void showMinutePopup() {
        // 刷新货币信息
        refreshQuoteBody();
        // 启动刷新货币所需的计时器，在onResume()中启动，在onPause()中停止
        pollingTimer = new RepeatingTimer(new RefreshCallback(4), 3000);
        if (quotes == null) {
            ApiRequests.querySymbols(new ApiCallback<QrySymbolsRes>() {
                @Override
                public void ok(QrySymbolsRes res) {
                    if (res.body != null && res.body.quote != null) {
                        quotes = res.body.quote;
                        quoteAdapter.setQuotes(quotes);
                    } else {
                        return;
                    }
                    // Only when nothing is selected yet (position -1) is the intent's symbol
                    // searched for by exact match. If it is not found, the spinner stays
                    // unselected.
                    if (symbolSpinner.getSelectedItemPosition() == -1) {
                        int index = -1;
                        for (int i = 0; i < res.body.quote.size(); i++) {
                            if (res.body.quote.get(i).symbol.equals(symbol)) {
                                index = i;
                                break;
                            }
                        }
                        Logger.log("list", symbol, index,res.body.quote.size());
                        if (index != -1) {
                            // Resetting the adapter before setSelection makes the spinner read the
                            // list that was just loaded.
                            symbolSpinner.setAdapter(quoteAdapter);
                            symbolSpinner.setSelection(index, true);
                            quoteAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }, brokerId, null, null);
        }
    }

    private void refreshQuoteBody() {
        // The symbol is captured at request time. If the user switches symbols before the reply,
        // the reply is dropped, so older prices never overwrite the newer symbol's views.
        final String requestedSymbol = symbol;
        ApiRequests.querySimSymbol(new ApiCallback<QrySymbolRes>() {
            @Override
            public void ok(QrySymbolRes res) {
                if (res.body == null || !TextUtils.equals(requestedSymbol, symbol)) {
                    return;
                }
                quoteBody = res.body;
                // Bid goes to sellHandNumView and ask to handNumView.
                UiHelper.setPriceText(sellHandNumView, "" + res.body.bid);
                UiHelper.setPriceText(handNumView, "" + res.body.ask);
            }
        }, symbol, brokerId, null);
    }

    /**
     * Null-safe and idempotent: a timer is started only if it is stopped and stopped only if it is
     * running. A null timer, from before showMinutePopup runs, is a no-op.
     */
    private void setTimerActive(RepeatingTimer timer, boolean active) {
        if (timer != null) {
            if (active) {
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

    // 停止计时器
    @Override
    public void onPause() {
        super.onPause();
        setTimerActive(pollingTimer, false);
    }

    @Override
    protected String getCode() {
        return symbol;
    }

    @Override
    protected String getSymbol() {
        // The suffix is added only when hasStaticInfo accepts the symbol; for example "ABC"
        // becomes "ABC.FXBTG". Otherwise null is returned.
        return hasStaticInfo(symbol) ? symbol + ".FXBTG" : null;
    }

    @Override
    protected String getPrevSymbol() {
        return hasStaticInfo(previousSymbol) ? previousSymbol + ".FXBTG" : null;
    }

    @Override
    protected void initContent() {
        setupListeners();
        findViews();
        showMinutePopup();
    }

    // 激活计时器
    @Override
    public void onResume() {
        super.onResume();
        // 重新启动定时器
        setTimerActive(pollingTimer, true);
    }

    @Override
    protected String getCodeName() {
        return symbol;
    }

    @Override
    protected String getTitleText() {
        return selectedSymbolName;
    }

    /**
     * 用来区分该回调来自于哪一个计时器
     */
    private class RefreshCallback implements RepeatingTimer.TickListener {
        private int mode;

        public RefreshCallback(int mode) {
            this.mode = mode;
        }

        @Override
        public void onTick() {
            // Any mode other than 4 makes a tick do nothing.
            switch (mode) {
                case 4:
                    refreshQuoteBody();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful order closes this screen as well, passing RESULT_OK with "switch_page" = 1
        // to the caller. Other result codes leave it open.
        if (resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("switch_page", 1);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}

/*
 * Gold buy screen that polls a live quote while the panel is shown and lets the user place a
 * bullish or bearish order. onEnter starts a RepeatingTimer whose ticks call bindEvents. Each
 * successful quote that has a body is stored in buyQuote and written to the price, organization
 * and trading-time views. A click on a buy button disables both buttons, sets isLoaded and calls
 * placeOrder, which fetches the order schemas and then opens the order screen or a verification
 * step chosen by error code. onLeave stops and drops the timer, so the next onEnter creates a new
 * one.
 */
package com.valnolor.cpb.aush;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.util.DialogUtils;
import com.valnolor.cpb.binding.UiHelper;
import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.comm.JOrderFragment;
import com.valnolor.cpb.domain.WcpSchemasRes;
import com.valnolor.cpb.navigation.NavCategory;
import com.valnolor.cpb.navigation.NavResponseCallback;
import com.valnolor.cpb.transaction.gold.order.PlaceOrdreActivity;
import com.valnolor.cpb.transaction.gold.order.RepeatingTimer;
import com.valnolor.cpb.transaction.gold.hhq.mode.G_buyMainHq;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.jyh.R;
import com.cydarex.jyh.context.IntentFactory;
import com.cydarex.jyh.ui.user.idverify.openaccount.OpenAccountActivity;
import com.cydarex.jyh.ui.user.idverify.realname.RealNameActivity;

/**
 * 实时买卖,黄金
 */
public class AuOrderFragment extends JOrderFragment {
    private RepeatingTimer refreshTimer;
    /* 购买 -- 获取实时行情 */
    private G_buyMainHq buyQuote;

    /* 购买 -- 获取实时行情 */
    private void bindEvents() {
        ApiRequests.buyMainHq(new NavResponseCallback<G_buyMainHq>(this) {
            @Override
            public void ok(G_buyMainHq t) {
                // A response can arrive after the fragment is detached, and then no view is
                // touched.
                if(!isAdded()){
                    return ;
                }
                // Only a quote with a body replaces the last one, which the buy buttons use.
                if (t.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                    if (t.body !=null ){
                        buyQuote =t;
                        G_buyMainHq.Body body = buyQuote.body ;
                        /* 设置买涨买跌 */
                        bearishPrice.setText(UiHelper.buildDecimalSpan(body.buyPrice, indexHeight));
                        bullishPrice.setText(UiHelper.buildDecimalSpan(body.sellPrice, indexHeight));

                        /* 设置交易机构 */
                        organizationText.setText(body.stockName);

                        // 设置交易时间, 是否工作日
                        workDayView.updateTimes(body.startTime, body.endTime,
                                Long.parseLong(buyQuote.head.serverTime) ,
                                body.nextWorkDay, "Y".equalsIgnoreCase(body.isWorkDay)
                        );
                        if (!isLoaded) { // 为了保证不能重复提交订单
                            // Polling re-runs this every tick, so without the isLoaded check the
                            // next tick would re-enable buttons that onClick disabled while a
                            // request is in flight.
                            buyEmptyButton.setEnabled(true);
                            buyMoreButton.setEnabled(true);
                        }
                    }
                }
            }
        });
    }

    /* 买涨/买跌 */
    private void placeOrder(final boolean isMore) {
        // 请求订单详情
        ApiRequests.getWcpSchemas(new NavResponseCallback<WcpSchemasRes>(this) {
            // The request carries "au", the stock code from the last quote, and "1" for a bullish
            // or "2" for a bearish order. buyQuote must be non-null, which onClick checks before
            // calling.
            @Override
            public void ok(WcpSchemasRes res) {
                // The progress indicator is dismissed before the isAdded check, so it is cleared
                // even when the fragment has been detached.
                dismissProgress("");
                if (!isAdded())
                    return;
                if(res.body != null){

                        // Assumes that checkResult and its errorCode are present whenever the body
                        // is.
                        if(res.body.checkResult.errorCode.equals("1")){// 检查成功
                            /* 传递订单详情 */
                            String json = new Gson().toJson(res.body);
                            Intent intent = new Intent(getActivity(), PlaceOrdreActivity.class);
                            intent.putExtra("productType", "au");
                            intent.putExtra("isMore" , isMore);
                            intent.putExtra("schemasJson", json);
                            startActivityForResult(intent, 11);
                        }else{
                            // 根据错误码进行交易前校验

                            switch (res.body.checkResult.errorCode) {
                                case "2": // 未开户
                                    Intent intent = new Intent(getActivity(), OpenAccountActivity.class);
                                    DialogUtils.showMobileBindRequiredDialog(getActivity(), intent, 100);
                                    break;
                                case "3": // 实名
                                    intent = new Intent(getActivity(), RealNameActivity.class);
                                    DialogUtils.showRealnameRequiredDialog(getActivity(), intent, 100);
                                    break;
                                case "12": // 需要设置支付密码
                                    showWebPayConfirm("是否前往云金融设置支付密码", res.body.setPayPwdUrl, null, getActivity());
                                    break;
                                case "14":
                                default:
                                    break;
                            }
                        }
                    // Clearing isLoaded lets the next quote tick enable the buy buttons again.
                    isLoaded = false;
                }
            }

            @Override
            public boolean handleHostError(BaseRes res) {
                dismissProgress("");
                // Error paths also dismiss the progress indicator and clear isLoaded, so the
                // buttons can come back.
                isLoaded = false;
                return super.handleHostError(res);
            }

            @Override
            public void onError(Exception e) {
                dismissProgress("");
                isLoaded = false;
            }
        }, "au" , buyQuote.body.stockCode , isMore?"1":"2");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Only RESULT_OK opens the AU category at tab 1 and breaks. Any other result falls
            // through to the default branch and the superclass.
            case 11:
                if (resultCode == Activity.RESULT_OK) {
                    startActivity(IntentFactory.createCategoryIntentAt(NavCategory.AU, 1));
                    break;
                }
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }


    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.buyMoreBtn:
                // Clicks do nothing until the first quote arrives. Both buttons are disabled and
                // isLoaded is set before the request, so a second tap cannot send another order.
                if (buyQuote != null) {
                    UmengAnalytics.onEvent(getActivity(), GAEvents.JYH_GOLD_UP.eventId);
                    buyMoreButton.setEnabled(false);
                    buyEmptyButton.setEnabled(false);
                    isLoaded = true;
                    showProgress("");
                    placeOrder(true);
                }
                break;
            case R.id.buyEmptyBtn:
                if (buyQuote != null) {
                    UmengAnalytics.onEvent(getActivity(), GAEvents.JYH_GOLD_DOWN.eventId);
                    buyMoreButton.setEnabled(false);
                    buyEmptyButton.setEnabled(false);
                    isLoaded = true;
                    showProgress("");
                    placeOrder(false);

                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected String getCodeName() {
        // Returns an empty code before the first quote and the upper-cased stock code after it.
        return buyQuote == null? "": buyQuote.body.stockCode.toUpperCase();
    }

    @Override
    protected String getTitle() {
        return "黄金";
    }

    @Override
    protected String getInstrumentId() {
        return "AU0001";
    }

    @Override
    protected String getRequestKey() {
        return "AU0001.SHFE";
    }

    @Override
    public void onEnter() {
        super.onEnter();
        UmengAnalytics.onEvent(getContext(), GAEvents.JYH_GOLD_BUY.eventId);
        // The timer is created lazily with a period argument of 3000. Each tick requests a new
        // quote.
        if (refreshTimer == null) {
            refreshTimer = new RepeatingTimer(new RepeatingTimer.TickListener() {
                @Override
                public void onTick() {
                    bindEvents(); /* 重新获取实时行情 */
                }}, 3000);
        }
        refreshTimer.start();
    }

    @Override
    public void onLeave() {
        super.onLeave();
        // stop is called only on a running timer. Setting the field to null makes the next onEnter
        // build a new one.
        if (refreshTimer != null && refreshTimer.isRunning())
            refreshTimer.stop();
        refreshTimer = null;
    }
}

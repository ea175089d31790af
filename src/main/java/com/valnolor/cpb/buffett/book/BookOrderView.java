/*
 * Builds the market-order panel for a trading screen, showing a time chart, the symbol's buy and
 * sell quotes, a volume field and the resulting prepayment. Construction inflates the layout,
 * loads the symbol through ApiRequests.querySimSymbol and creates two RepeatingTimers; the
 * activity's LoadCallback calls then stop or restart those timers. A buy or sell click fills the
 * one shared orderRequest and makes sure an account number exists. It then opens an
 * OrderStatusDialog and sends the order through ApiRequests.createMarketOrder. The order callbacks
 * write a status into that dialog and post a delayed message to the handler, which dismisses the
 * dialog and, on a successful order, navigates on.
 */
package com.valnolor.cpb.buffett.book;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raltarel.quote.RaltaRelApplication;
import com.raltarel.quote.data.TimeChartCache;
import com.raltarel.quote.data.TimeData;
import com.raltarel.quote.util.MySpannableText;
import com.raltarel.quote.util.MyUtils;
import com.raltarel.quote.view.FlashingView;
import com.raltarel.quote.view.TimeChartView2;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.biz.ForeignCurrency;
import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.log.Logger;
import com.valnolor.comm.util.DialogUtils;
import com.valnolor.comm.util.TextFormatter;
import com.valnolor.cpb.account.AccoUtils;
import com.valnolor.cpb.account.UserSession;
import com.valnolor.cpb.account.WebViewPayActivity;
import com.valnolor.cpb.binding.UiHelper;
import com.valnolor.cpb.buffett.accountOpen.OpenSimulationIndexActivity;
import com.valnolor.cpb.comm.DecimalInputWatcher;
import com.valnolor.cpb.comm.EditTextForeignCurrency;
import com.valnolor.cpb.comm.Head;
import com.valnolor.cpb.comm.LoadCallback;
import com.valnolor.cpb.customview.MessageDialog;
import com.valnolor.cpb.domain.CheckResultBody;
import com.valnolor.cpb.domain.account.GetIsJnGamerRes;
import com.valnolor.cpb.domain.buffett.BuffettOrder;
import com.valnolor.cpb.domain.buffett.CrtFxMarOrderRes;
import com.valnolor.cpb.domain.buffett.QrySymbolRes;
import com.valnolor.cpb.navigation.NavCategory;
import com.valnolor.cpb.transaction.comm.FormatUtil;
import com.valnolor.cpb.transaction.gold.order.RepeatingTimer;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.commonlib.NumberUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.callback.ValueCallback;
import com.cydarex.jyh.common.api.ApiCallback;
import com.cydarex.jyh.common.context.UserPreferences;
import com.cydarex.jyh.context.IntentFactory;
import com.cydarex.jyh.ui.user.idverify.openaccount.OpenAccountActivity;
import com.cydarex.jyh.ui.user.idverify.realname.RealNameActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 交易页 - 下单面板
 */
public class BookOrderView extends FrameLayout implements View.OnClickListener, TimeChartView2.OnTouchCallBack, LoadCallback {
    // View references
    private TextView averagePriceView;
    /**
     * Registered as the chart's flashing listener in initChart, so the chart drives it.
     */
    private FlashingView flashingView;
    private TextView buyPriceView;
    private TextView sellPriceView;
    private TextView orderCategoryView;
    private EditTextForeignCurrency volumeEdit;
    private TextView totalPriceView;
    
    /**
     * Empty until onLoadEnd copies it from the session; while still empty, submitOrder looks the
     * account up on every click.
     */
    private String accountNo;
    /**
     * Latest symbol response, null until the first load succeeds; the volume check, updateTotal
     * and the order price all test it before use.
     */
    private QrySymbolRes.Body symbolInfo;
    /**
     * One instance reused for every order, so each click overwrites its fields; a field that a
     * click does not set keeps the previous order's value.
     */
    private BuffettOrder orderRequest;
    
    private TimeChartView2 chartView;
    private TextView timeView;
    private TextView closeView;
    private TextView changePctView;
    private TextView changeView;
    private TextView volumeView;
    private ViewGroup detailsLayout;

    
    // scale
    private int scale = 4;
    private BuffettBookOrderActivity activity;
    
    /**
     * Fires every 5000 ms with action 3 (queryPositions); created in initView but started only by
     * onLoadEnd.
     */
    private RepeatingTimer quoteTimer;
    /**
     * Fires every 3000 ms with action 4, which reloads the symbol and so refreshes quotes and the
     * prepayment.
     */
    private RepeatingTimer depthTimer;
    
    /**
     * Set by applyChartCache from cache.lastIndex and passed with basePrice to the span formatters
     * in onTimeSelected; both stay 0 until a cache is applied.
     */
    private int baseVolume;
    private float basePrice;
    private String volumeText;
    /**
     * Replaced by a new dialog for each order in showOrderConfirm; the order callbacks and the
     * handler act on whichever dialog is current.
     */
    private OrderStatusDialog statusDialog;
    
    /**
     * initView runs here, so the symbol request and the loading indicator start as soon as the
     * view is constructed.
     */
    public BookOrderView(BuffettBookOrderActivity activity) {
        super(activity);
        this.activity = activity;
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        // Creates the reusable order object only when none exists yet.
        if (orderRequest == null) 
            orderRequest = new BuffettOrder();
        
        // 加载布局
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this FrameLayout makes the layout's views children of this view, so the
        // findViewById calls below can resolve them.
        inflater.inflate(R.layout.foreigncurrency_market_price_order_view, this, true);
        
        // Must follow inflation, because initChart looks up the chart and its detail views.
        initChart();
        
        findViewById(R.id.buyEmptyBtn).setOnClickListener(this);
        findViewById(R.id.buyMoreBtn).setOnClickListener(this);
        
        volumeEdit = (EditTextForeignCurrency)findViewById(R.id.volume);
        orderCategoryView = (TextView) findViewById(R.id.tv_order_category);
        buyPriceView = (TextView) findViewById(R.id.buy);
        sellPriceView = (TextView) findViewById(R.id.sell);
        totalPriceView = (TextView) findViewById(R.id.total_price);
        
        volumeEdit.setOpenScale(-1);
        volumeEdit.addTextWatcher(new DecimalInputWatcher() {
            @Override
            protected void checkInput(Editable s, StringBuilder auxSb) {
                // When no symbol is loaded yet, or its leverage parses to 0 (unparsable text also
                // gives 0), the input is neither corrected nor used to update the total. Otherwise
                // any rejected pattern writes auxSb back into the field, and only input that
                // passes every check recomputes the prepayment.
                String value = s.toString();
                if (BookOrderView.this.symbolInfo == null || 
                        NumberUtils.parseDouble(symbolInfo.leverage, 0) == 0);
                else if (isOnlyDot(value))
                    volumeEdit.setMyEditText(auxSb.toString());
                else if (hasLeadingZeros(value))
                    volumeEdit.setMyEditText(auxSb.toString());
                else if (isEndsWithDot(value))
                    volumeEdit.setMyEditText(auxSb.toString());
                else if (hasMoreThanTwoDecimals(value)) 
                    volumeEdit.setMyEditText(auxSb.toString());
                else if (isIntegerPartTooLong(value)) 
                    volumeEdit.setMyEditText(auxSb.toString());
                else updateTotal();
            }
        });
        // Hooks the field's add, subtract and set actions to their analytics events.
        EditTextForeignCurrency.bindEvents(volumeEdit, GAEvents.JYH_CHALLENGE_BUY_NUMBER_ADD, GAEvents.JYH_CHALLENGE_BUY_NUMBER_LESS, GAEvents.JYH_CHALLENGE_BUY_NUMBER_SET);
        
        // load current symbol & positions
        if (quoteTimer == null) {
            activity.showLoading();
            loadSymbol(activity.getSymbol(), activity.getBrokerId(), activity.getActivityType());
            queryPositions(activity.getSymbol(), activity.getBrokerId(), 
                    null, 
                    null, 
                    null);
            // Action codes 3 and 4 are dispatched in PendingAction.onTick.
            quoteTimer = new RepeatingTimer(new PendingAction(3), 5000);
            depthTimer = new RepeatingTimer(new PendingAction(4), 3000);
        }
        
    }

    private void initChart() {
        chartView = (TimeChartView2) findViewById(R.id.timechartview);
        chartView.setShowVolume(false);
        // setLayerType exists only from API level 11, so older devices skip the software layer.
        if (Build.VERSION.SDK_INT >= 11) {
            chartView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        chartView.setTheme(9);
        chartView.setOnTouchCallBack(this);
        
        flashingView = (FlashingView) findViewById(R.id.flashingView);
        chartView.setOnFlashingListener(flashingView);
        
        timeView = (TextView) findViewById(R.id.tv_time_timeline);
        closeView = (TextView) findViewById(R.id.tv_close_timeline);
        changePctView = (TextView) findViewById(R.id.tv_zdf_timeline);
        changeView = (TextView) findViewById(R.id.tv_zde_timeline);
        volumeView = (TextView) findViewById(R.id.tv_vol_timeline);
        averagePriceView = (TextView) findViewById(R.id.tv_junjia_timeline);
        detailsLayout = (ViewGroup) findViewById(R.id.ll_details_timeline);
        // A color of 0 makes the details strip transparent over the chart.
        detailsLayout.setBackgroundColor(0);
    }

    /**
     * 载入品种
     */
    private void loadSymbol(String contestId, String instancedId, String orderType) {
        // Callers pass the symbol, broker id and activity type into these parameters. On success
        // the response body replaces symbolInfo and scale, the ask fills the buy view, the bid
        // fills the sell view, and the prepayment is recalculated. onFinish dismisses the loading
        // indicator on every call, including each 3-second refresh.
        ApiRequests.querySimSymbol(new ApiCallback<QrySymbolRes>() {
            @Override
            public void ok(QrySymbolRes res) {
                symbolInfo = res.body;
                scale = symbolInfo.scale;
                orderCategoryView.setText(TextFormatter.toStringOrEmpty(res.body.symbolName));
                // The buy side shows the ask and the sell side the bid, matching the prices
                // onClick puts into BUY and SELL orders.
                UiHelper.setPriceText(buyPriceView, "" + res.body.ask);
                UiHelper.setPriceText(sellPriceView, "" + res.body.bid);
                updateTotal();
            }
            
            @Override
            public void onFinish() {
                activity.dismissLoading();
                super.onFinish();
            }
        }, contestId, instancedId, orderType);
    }
    
    private void queryPositions(String contestId, String instancedId, String 
    accountNo, String offset, String num) {
    }
    
    /**
     * 下单
     * @param order
     */
    private void placeOrder(BuffettOrder order) {
        ApiRequests.createMarketOrder(
                new ApiCallback<CrtFxMarOrderRes>() {

                    @Override
                    public void ok(CrtFxMarOrderRes result) {
                    	// A non-null body counts as success: the dialog shows "已成交", message 1000
                    	// is posted, and the submitted volume is saved. Otherwise the server
                    	// message is shown with code 2200, but only while the dialog is up.
                    	Message msg = handler.obtainMessage();
                    	
                        if (result.body != null) {
                            statusDialog.setDeclareStatus("已成交");
                            msg.what = 1000;
                            // Saving only here means onLoadEnd later refills the field with the
                            // last volume that actually filled.
                            UserPreferences.getInstance().foreignCurrencyVolume.set(volumeText);
                            handler.sendMessageDelayed(msg, 1000);
                        } else if (statusDialog != null && statusDialog.isShowing()) {
                            statusDialog.setDeclareStatus(result.head.msg);
                            msg.what = 2200;
                            handler.sendMessageDelayed(msg, 1000);
                        }
                    }
                    
                    @Override
                    public boolean onHeadError(Head head, CrtFxMarOrderRes result) {
                    	// Shows the header message, then code 2200 makes the handler just dismiss
                    	// the dialog after one second.
                    	statusDialog.setDeclareStatus(head.msg);
                    	Message msg = handler.obtainMessage();
                    	msg.what = 2200;
                    	handler.sendMessageDelayed(msg, 1000);
                    	return super.onHeadError(head, result);
                    }
                    
                    @Override
                    public boolean onCheckFailed(CheckResultBody.CheckResult checkResult, CrtFxMarOrderRes result) {
                    	Message msg = handler.obtainMessage();
                    	// Error codes are routed as follows: "2" opens the mobile-binding dialog
                    	// leading to OpenAccountActivity, "3" the real-name dialog, "13" the
                    	// simulation account page, and "12" a prompt for the pay-password page.
                    	// Any other code shows errorMsg in the status dialog.
                    	switch (checkResult.errorCode) {
	                    	case "2":
	                    		Intent it = new Intent(activity, OpenAccountActivity.class);
	                    		DialogUtils.showMobileBindRequiredDialog(activity, it, 100);
	                    		msg.what = 2001;
	                    		break;
	                    	case "3":
	                    		// 未实名
	                    		it = new Intent(activity, RealNameActivity.class);
	                    		DialogUtils.showRealnameRequiredDialog(activity, it, 100);
	                    		msg.what = 2002;
	                    		break;
	                    	case "13":
	                    		Intent intent = new Intent(activity, OpenSimulationIndexActivity.class);
	                    		activity.startActivity(intent);
	                    		msg.what = 2003;
	                    		break;
	                    	case "12":
                    			// This branch sets no code, so the message keeps what = 0 and the
                    			// handler only dismisses the dialog.
                    			showConfirmDialog("是否前往云金融设置支付密码", result.body.setPayPwdUrl, null);
                    			break;
	                    	default:
	                    		statusDialog.setDeclareStatus(result.body.checkResult.errorMsg);
	                    		msg.what = 2200;
                    	}
                    	
                    	// Every branch posts the message after one second; the handler dismisses
                    	// the status dialog for any code and navigates only for 1000.
                    	handler.sendMessageDelayed(msg, 1000);
						return super.onCheckFailed(checkResult, result);
                    }
                    
                    @Override
                    public void onFinish() {
                        activity.dismissLoading();
                        super.onFinish();
                    }
                }, order);
    }
    
    /**
     * 定时操作
     */
    private class PendingAction implements RepeatingTimer.TickListener {
        private int actionType;
        
        public PendingAction(int actionType) {
            this.actionType = actionType;
        }

        @Override
        public void onTick() {
            switch (actionType) {
            case 3:
                queryPositions(activity.getSymbol(), activity.getBrokerId(), 
                    null, 
                    null, 
                    null);
                break;
            case 4:
                loadSymbol(activity.getSymbol(), activity.getBrokerId(), activity.getActivityType());
                break;
            }
        }
    }
    
    @Override
    public void onLoadStart() {
        toggleTimer(quoteTimer, false);
        toggleTimer(depthTimer, false);
    }

    @Override
    public void onLoadEnd() {
        if (TextUtils.isEmpty(accountNo)) {
            UserSession.SessionPrefs pref = UserSession.getSession();
            accountNo = pref != null ? pref.extAccNo.get() : "";
        }

        if (volumeEdit != null) {
            volumeEdit.setMyEditText(UserPreferences.getInstance().foreignCurrencyVolume.get());
            volumeEdit.setInitiated(true);
        }
    
        toggleTimer(quoteTimer, true);
        toggleTimer(depthTimer, true);
    }
    
    /**
     * Tolerates a null timer and checks isRunning, so repeated start or stop calls never
     * double-start or double-stop a timer.
     */
    private void toggleTimer(RepeatingTimer timer, boolean on) {
        if (timer == null)
            return;
        if (on) {
            if (!timer.isRunning())
                timer.start();
        } else {
            if (timer.isRunning())
                timer.stop();
        }
    }
    
    /**
     * 导航跳转
     * @param navCategory
     * @param subIdx
     * @param extraArgs
     */
    private void navigateTo(NavCategory navCategory, int subIdx, Bundle extraArgs) {
        Logger.debug("AUP", "navTo:", navCategory, subIdx, extraArgs);
        // The extras, when given, are merged into the category intent before it is launched.
        Intent it = IntentFactory.createCategoryIntentAt(navCategory, subIdx);
        if (null != extraArgs) {
            it.putExtras(extraArgs);
        }
        activity.startActivity(it);
    }
    
    // 事件处理
    @Override
    public void onClick(View v) {
    	NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
        case R.id.buyMoreBtn: // 买多
            UmengAnalytics.onEvent(getContext(), GAEvents.JYH_CHALLENGE_BUY_BULLISH.eventId);
            // The same field value goes both into the order and into volumeText.
            orderRequest.volume = volumeEdit.getMyEditText();
            orderRequest.direction = "BUY";
            orderRequest.brokerId = activity.getBrokerId();
            orderRequest.accountNo = accountNo;
            orderRequest.symbol = activity.getSymbol();
            orderRequest.contestId = "100001";
            // If the symbol has not loaded, the price stays whatever the previous order set.
            if (symbolInfo != null)
                orderRequest.price = symbolInfo.ask;
            // Kept separately so that only a successful order stores this volume as foreignCurrencyVolume.
            volumeText = volumeEdit.getMyEditText();
            submitOrder();
            break;
        case R.id.buyEmptyBtn: // 买空
            UmengAnalytics.onEvent(getContext(), GAEvents.JYH_CHALLENGE_BUY_BEARISH.eventId);
            orderRequest.volume = volumeEdit.getMyEditText();
            orderRequest.direction = "SELL";
            orderRequest.brokerId = activity.getBrokerId();
            orderRequest.accountNo = accountNo;
            orderRequest.symbol = activity.getSymbol();
            orderRequest.contestId = "100001";
            if (symbolInfo != null)
                orderRequest.price = symbolInfo.bid + "";
            volumeText = volumeEdit.getMyEditText();
            submitOrder();
            break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    
    /**
     * 提交订单
     */
    private void submitOrder() {
    	// Without an account number, it first looks up the external account. If that is empty the
    	// activity is closed and nothing is sent. Otherwise the number is written only into
    	// orderRequest, so the accountNo field stays empty and the next click looks it up again.
    	if (TextUtils.isEmpty(accountNo)) {
    		AccoUtils.queryJnGamerAccount(activity, new ValueCallback<GetIsJnGamerRes>() {

				@Override
				public void accept(GetIsJnGamerRes value) {
					if (TextUtils.isEmpty(value.body.extAccNo)) {
						activity.finish();
						return;
					}
					orderRequest.accountNo = value.body.extAccNo;
					// The dialog must exist before placeOrder, because the order callbacks write
					// their status into statusDialog.
					showOrderConfirm(orderRequest);
					placeOrder(orderRequest);
				}
			});
    	} else {
    		showOrderConfirm(orderRequest);
    		placeOrder(orderRequest);
    	}
    }
    
    /**
     * 显示订单提交 对话框
     */
    private void showOrderConfirm(BuffettOrder orderRequest) {
    	String room;
        // Example: for BUY, a title "X 看多" is colored red (0xffff0000) from length-2 to length, so
        // exactly the two-character direction word is tinted; SELL uses " 看空" in green.
        if (orderRequest.direction.equals("BUY"))
        	room = " 看多";
        else 
        	room = " 看空";
        int color;
        if (orderRequest.direction.equals("BUY"))
        	color = 0xffff0000;
        else
        	color = 0xff00ff00;
        // The prepayment passed here is blank and is filled in by setPrepayAmount below.
        statusDialog = new OrderStatusDialog(activity, "");
        // The sixth label is empty, so the dialog hides its effective-text row.
        statusDialog.setLabels("操作品种：", "市价价格：", "交易手数：", "操作类型：", "预  付  款：", "");
        if (symbolInfo != null) {
        	String dialogeTitle = ForeignCurrency.getDisplayName(symbolInfo.symbol, symbolInfo.symbolName) + room;
        	SpannableString content =new SpannableString(dialogeTitle); 
        	content.setSpan(new ForegroundColorSpan(color), dialogeTitle.length() - 2, dialogeTitle.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            statusDialog.setVariety(content);
        }
        statusDialog.setLimitPrice(TextFormatter.toStringOrEmpty(orderRequest.price));
        statusDialog.setHandNumber(volumeEdit.getMyEditText() + "手");
        statusDialog.setOperationType("市价下单");
        // Overrides the text set above only when a price exists.
        if (orderRequest.price != null) {
            statusDialog.setLimitPrice(orderRequest.price);
        }

        // Uses the displayed total, so the dialog shows the result of the most recent updateTotal
        // call.
        statusDialog.setPrepayAmount(totalPriceView.getText().toString() + "");
        statusDialog.show();
    }
    
    /**
     * Confirm opens WebViewPayActivity with the given url under the extra "url"; cancel just
     * closes the dialog.
     */
    public void showConfirmDialog(final String message, final String url,String message2) {
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setCancelText("取消");
        dialog.setConfirmText("确定");
        dialog.setDialogTitle(FormatUtil.getString(R.string.remind));
        dialog.setMessage(message);
        dialog.setCallback(new MessageDialog.DialogCallback() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(activity, WebViewPayActivity.class);
                intent.putExtra("url", url);
                activity.startActivity(intent);
            }
            
            @Override
            public void onCancel() {
                
            }
        });
        dialog.show();
    }
    
    /**
     * 更新预付款
     */
    private void updateTotal() {
    	if (symbolInfo != null) {
    		// Margin comes from the symbol's margin plan, the parsed volume, the ask, the exchange
    		// rate and the margin rate, then is shown with two decimals; the ask is used for both
    		// directions.
    		BigDecimal totalFee = ForeignCurrency.calcMargin(
    				symbolInfo.marginPlan,
    				NumberUtils.parseDecimal(volumeEdit.getMyEditText()), 
    				new BigDecimal(symbolInfo.ask), 
    				new BigDecimal(symbolInfo.exchangeRate), 
    				new BigDecimal(symbolInfo.margin)
    				);
    		totalPriceView.setText(NumberUtils.formatTwoDecimals(totalFee));
    	}
    }
    
    /**
     * Loads the chart data and keeps lastIndex and preClose as the reference values for
     * onTimeSelected.
     */
    public void applyChartCache(int scaleType, TimeChartCache cache) {
    	chartView.setPrecision(scaleType);
        chartView.setTimesList(cache);
        baseVolume = cache.lastIndex;
        basePrice = cache.preClose;
    }

    @Override
    public void onTimeSelected(TimeData data, boolean cancel) {
        // A null selection leaves the detail views unchanged.
        if (data != null) {
            // The point's time is in seconds and is multiplied by 1000 to get milliseconds before
            // HH:mm formatting.
            String s = MyUtils.getInstance().formatTime("HH:mm",
                    (long) data.getTime() * 1000);
            // Every label in the strip uses the third tab color of the app style.
            int labelColor = RaltaRelApplication.style.tabColors[2];
            List<MySpannableText> list = new ArrayList<MySpannableText>();
            timeView.setText(s);

            // 当前价
            list.add(new MySpannableText("价： ", labelColor));
            list.add(MyUtils.getInstance().formatPriceSpan(getContext(),
                    data.getClose(), basePrice, baseVolume,
                    false, true));
            closeView.setText(MyUtils.getInstance().joinSpans(list));

            // 涨跌额
            list.clear();
            list.add(new MySpannableText("额： ", labelColor));
            // Element 0 of formatChangeSpans is the change amount and element 1 is the change
            // percentage.
            list.add(MyUtils.getInstance().formatChangeSpans(getContext(),
                    data.getClose(), basePrice, true, baseVolume, true).get(0));
            changeView.setText(MyUtils.getInstance().joinSpans(list));

            // 涨跌幅
            list.clear();
            list.add(new MySpannableText("幅： ", labelColor));
            list.add(MyUtils.getInstance().formatChangeSpans(getContext(),
                    data.getClose(), basePrice, true, baseVolume, true).get(1));
            changePctView.setText(MyUtils.getInstance().joinSpans(list));

            // Volume and average price are hidden whenever a point is shown.
            volumeView.setVisibility(View.GONE);
            averagePriceView.setVisibility(View.GONE);
        }
    }
    
    /**
     * message handler
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (statusDialog != null && statusDialog.isShowing())
            	statusDialog.dismiss();
            switch (msg.what) {
            case 1000:// 下单成功
                // Opens the TZBFT navigation category at sub-index 1.
                navigateTo(NavCategory.TZBFT, 1, null);
                break;
            }
        }
    };
}

/*
 * Shows a limit-order form for one product: it loads the product's quote and settings, keeps the
 * buy and sell buttons in step with the entered price, and sends a confirmed order. Construction
 * inflates the layout and starts the first product load, which sets the shared fields symbol,
 * askPrice, bidPrice, scale and spreadMargin. onLoadStart and onLoadEnd pause and resume the two
 * refresh timers. The timers repeat the quote request and the product load. A click fills the
 * shared order, shows the confirmation dialog, then submits; the server callbacks write their
 * status into that dialog, which closes one second later.
 */
package com.valnolor.cpb.buffett.book;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.valnolor.cpb.domain.buffett.CrtFxResOrderRes;
import com.valnolor.cpb.domain.buffett.QrySymbolRes;
import com.valnolor.cpb.navigation.NavCategory;
import com.valnolor.cpb.transaction.comm.FormatUtil;
import com.valnolor.cpb.transaction.gold.order.RepeatingTimer;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.commonlib.NumberUtils;
import com.cydarex.commonlib.ResourceUtils;
import com.cydarex.commonlib.ThreadUtils;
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
 * 委托挂单自定义控件实现类
 */
public class BuffettBookOrderView extends FrameLayout implements View.OnClickListener, TimeChartView2.OnTouchCallBack, LoadCallback {
	/**
	 * Step codes passed to RefreshCallback to pick which refresh a timer tick runs.
	 */
	private static final int WM_TIMER_QUOTE = 3;
	private static final int WM_TIMER_DISSENT = 4;

	private View buyBtn; // 买多按钮
    private View sellBtn; // 买空按钮

	private EditTextForeignCurrency priceInput; // 限价
	private EditTextForeignCurrency volumeInput; // 手数
	private TextView categoryText; // 产品名称
	private TextView buyText; // 买价
	private TextView sellText; // 卖价
	private TextView timeText; // 分时当前时间
	private TextView closeText; // 分时当前收盘价
	private TextView changeText; // 分时当前涨跌幅
	private TextView amountText; // 分时当前涨跌额
	private TextView volumeText; // 分时当前成交量
	private TextView avgPriceText; // 分时当前均价
	private ViewGroup detailsLayout; // 分时详情面板
    private TextView totalPriceText;


	private BuffettBookOrderActivity activity; // 上下文语境
	private QrySymbolRes.Body symbol;
	private BuffettOrder order;

	private RepeatingTimer quoteTimer;
	private RepeatingTimer depthTimer;

	private OrderStatusDialog confirmDialog;

	private int baseVolume;
	private float basePrice;
	private TimeChartView2 timeChart;
	private FlashingView flashingView;
	/**
	 * Default until the first product load replaces it; spreadMargin starts as this same value and
	 * is only recomputed in loadSymbol.
	 */
	private BigDecimal spreads = new BigDecimal(50);
	private BigDecimal spreadMargin = spreads;// 价差
	/**
	 * Decimal places for prices; the product load overwrites it and it drives rounding of ask and
	 * bid.
	 */
	private int scale = 4;
    private String accountNo;
    /**
     * Volume captured when an order is placed; it is saved to preferences only after the server
     * accepts the order.
     */
    private String pendingVolume;

	/**
	 * Stays null until the first product load succeeds.
	 */
	private BigDecimal askPrice;
	private BigDecimal bidPrice;
	/**
	 * Keeps the limit price inside the input's allowed range by putting back the text seen before
	 * each edit.
	 */
	private TextWatcher priceWatcher = new TextWatcher() {
		private String previousText;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
			// Snapshot taken before every edit so afterTextChanged can restore it.
			previousText = s.toString();
		}

		@Override
		public void afterTextChanged(Editable s) {
			String sNow = s.toString();
			// Only real content changes re-evaluate the buttons and the range; re-setting
			// identical text is ignored.
			if (!previousText.equals(sNow)) {
				updateButtons();

				BigDecimal limit = NumberUtils.parseDecimal(sNow);
				BigDecimal min = priceInput.getMinNumber();
				BigDecimal max = priceInput.getMaxNumber();
				// Out-of-range values are undone: with a range of 1.0000 to 2.0000, typing 2.5
				// restores the previous text.
				if (limit.compareTo(min) < 0 || limit.compareTo(max) > 0) {
					priceInput.setMyEditText(previousText);
				}
			}
		}
	};

	/**
	 * 带参构造器
	 */
	public BuffettBookOrderView(BuffettBookOrderActivity context) {
		// Field setup happens inside initViews, so the activity must be stored before that call.
		super(context);
		this.activity = context;
		initViews();
	}

	private void initViews() {
		// Keeps one reusable order object that each click overwrites before submitting.
		if (order == null) {
			order = new BuffettOrder();
		}

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.foreigncurrency_price_order_view, this, true);

		initTimeChart();

        sellBtn = findViewById(R.id.buyEmptyBtn);
		sellBtn.setOnClickListener(BuffettBookOrderView.this);
		sellBtn.setEnabled(false);

        buyBtn = findViewById(R.id.buyMoreBtn);
		buyBtn.setOnClickListener(BuffettBookOrderView.this);
		buyBtn.setEnabled(false);

		priceInput = (EditTextForeignCurrency) findViewById(R.id.priceMoney);

		// 限价输入框
		priceInput.requestDisallowInterceptTouchEvent(true);
		priceInput.setOpenScale(-1);
		priceInput.setMyEditText(ResourceUtils.getString(R.string.pending_order_price));
		// Offers the current ask as starting text for the price box, but only once a positive ask
		// has been loaded.
		EditTextForeignCurrency.TextInitializer initializer = new EditTextForeignCurrency.TextInitializer() {
			@Override
			public String getInitialText() {
				return askPrice.toPlainString();
			}

			@Override
			public boolean hasValidValue() {
				return askPrice != null && askPrice.signum() == 1;
			}
		};
		priceInput.setMyTextInitializer(initializer);

		volumeInput = (EditTextForeignCurrency) findViewById(R.id.volume);
		volumeInput.requestDisallowInterceptTouchEvent(true);
        volumeInput.setOpenScale(-1);
        totalPriceText = (TextView) findViewById(R.id.total_price);

        priceInput.addTextWatcherUnchecked(priceWatcher);
		// Volume edits are checked only after the product has loaded with a non-zero leverage.
		// Malformed text puts back the builder's text. Malformed means a trailing or lone dot,
		// more than two decimals, an over-long integer part, or leading zeros. Valid text
		// recalculates the prepayment.
		volumeInput.addTextWatcher(new DecimalInputWatcher() {
			@Override
			protected void checkInput(Editable s, StringBuilder text) {
				String sNow = s.toString();
				if (symbol != null && NumberUtils.parseDouble(symbol.leverage, 0d) != 0d) {
					if (isEndsWithDot(sNow) || hasMoreThanTwoDecimals(sNow) || isIntegerPartTooLong(sNow) || isOnlyDot(sNow)
							|| hasLeadingZeros(sNow)) {
						volumeInput.setMyEditText(text.toString());
					} else {
						updateTotal();
					}
				}
			}
		});

        //设置点击事件
        EditTextForeignCurrency.bindEvents(volumeInput, GAEvents.JYH_CHALLENGE_LIMIT_NUMBER_ADD
                , GAEvents.JYH_CHALLENGE_LIMIT_NUMBER_LESS, GAEvents.JYH_CHALLENGE_LIMIT_NUMBER_SET);
        EditTextForeignCurrency.bindEvents(priceInput, GAEvents.JYH_CHALLENGE_LIMIT_QUOTATION_ADD
                , GAEvents.JYH_CHALLENGE_LIMIT_QUOTATION_LESS, GAEvents.JYH_CHALLENGE_LIMIT_QUOTATION_SET);

		categoryText = (TextView) findViewById(R.id.tv_order_category);
		buyText = (TextView) findViewById(R.id.buy);
		sellText = (TextView) findViewById(R.id.sell);

		// The loading indicator is dismissed in loadSymbol's onFinish, whatever the outcome.
		activity.showLoading();

		// 请求产品信息
		loadSymbol(activity.getSymbol(), activity.getBrokerId(), activity.getActivityType());

		requestQuotes(activity.getSymbol(), activity.getBrokerId(), null, null, null);

		// 创建定时器
		quoteTimer = new RepeatingTimer(new RefreshCallback(WM_TIMER_QUOTE), 5000);
		depthTimer = new RepeatingTimer(new RefreshCallback(WM_TIMER_DISSENT), 3000);
	}

	private void initTimeChart() {
		timeChart = (TimeChartView2) findViewById(R.id.timechartview);
		timeChart.setShowVolume(false);
		// Forces software rendering on API 11 and above.
		if (Build.VERSION.SDK_INT >= 11) {
			timeChart.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		timeChart.setTheme(9);
		// Touching the chart calls back onTimeSelected with the point under the finger.
		timeChart.setOnTouchCallBack(this);
		flashingView = (FlashingView) findViewById(R.id.flashingView);
		timeChart.setOnFlashingListener(flashingView);

		timeText = (TextView) findViewById(R.id.tv_time_timeline);
		closeText = (TextView) findViewById(R.id.tv_close_timeline);
		changeText = (TextView) findViewById(R.id.tv_zdf_timeline);
		amountText = (TextView) findViewById(R.id.tv_zde_timeline);
		volumeText = (TextView) findViewById(R.id.tv_vol_timeline);
		avgPriceText = (TextView) findViewById(R.id.tv_junjia_timeline);

		detailsLayout = (ViewGroup) findViewById(R.id.ll_details_timeline);
		detailsLayout.setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * Every call, including each 3-second timer tick, replaces symbol, spreads, scale, ask and
	 * bid. It then refreshes labels, prepayment and button state.
	 */
	private void loadSymbol(String symbol2, String brokerId2, String activityType) {
		ApiRequests.querySimSymbol(new ApiCallback<QrySymbolRes>() {
			@Override
			public void ok(QrySymbolRes result) {
				symbol = result.body;
				spreads = NumberUtils.parseDecimal(symbol.spreads);
				scale = symbol.scale;

				// Rounded half-even to the product's scale; with scale 4, an ask of 1.234567
				// becomes 1.2346.
				askPrice = new BigDecimal(symbol.ask).setScale(scale, BigDecimal.ROUND_HALF_EVEN);
				bidPrice = new BigDecimal(symbol.bid).setScale(scale, BigDecimal.ROUND_HALF_EVEN);

				categoryText.setText(TextFormatter.toStringOrEmpty(symbol.symbolName));

				priceInput.setOpenScale(scale);
				UiHelper.setPriceText(buyText, askPrice.toPlainString());
				UiHelper.setPriceText(sellText, bidPrice.toPlainString());
				updateTotal();

				// 价差保证限价不是当前价（即买入价或卖出价）
				spreadMargin = spreads.multiply(priceInput.getMinNumber());
				updateButtons();

				// Fills in the ask only when the box is empty, so a price the user has typed
				// survives later refreshes.
				if (TextUtils.isEmpty(priceInput.getMyEditText().trim())) {
					priceInput.setMyEditText(askPrice.toPlainString());
				}
			}

			@Override
			public void onFinish() {
				// Runs after success or failure, so the loading indicator cannot stay up.
				activity.dismissLoading();
				super.onFinish();
			}
		}, symbol2, brokerId2, activityType);
	}

	private void requestQuotes(String symbol2, String brokerId2, String hs, String tsh, String sdtsl) {}

	/**
	 * Must run before submitOrder, because the submit callbacks write into the confirmDialog
	 * created here.
	 */
	private void showOrderConfirm(BuffettOrder order) {
		String stype = null;
        int topcolor = -1;
		// Any direction other than "BUY" is shown as bearish.
		if (order.direction.equals("BUY")) {
			stype = " 看多";
            topcolor = Color.RED; //红色
		} else {
			stype = " 看空";
            topcolor = Color.GREEN; //绿色
		}

		confirmDialog = new OrderStatusDialog(activity, "");
		confirmDialog.setLabels("操作品种：", "限价价格：", "交易手数：", "操作类型：", "预  付  款：", "有  效  期：");

		if (symbol != null) {
			stype = ForeignCurrency.getDisplayName(symbol.symbol, symbol.symbolName) + stype;
			 // Colours the last two characters, which are the direction word, red for bullish or
			 // green for bearish. The variety row is left unset while the product has not loaded.
			 SpannableString SS = new SpannableString(stype);
			 SS.setSpan(new ForegroundColorSpan(topcolor),stype.length() - 2,
                     stype.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			 confirmDialog.setVariety(SS);
		}
        confirmDialog.setLimitPrice(TextFormatter.toStringOrEmpty(order.price));
		confirmDialog.setHandNumber(volumeInput.getMyEditText() + "手");
		confirmDialog.setOperationType("限价下单");
        // Shows the prepayment already displayed on screen rather than recalculating it.
        confirmDialog.setPrepayAmount(""+totalPriceText.getText().toString());
        confirmDialog.setCancelable(false);
		confirmDialog.show();
	}

	/**
	 * Waits one second so the user can read the status in the dialog. Only a successful order then
	 * leaves for the TZBFT category, page 1.
	 */
	private void finishOrder(final boolean success) {
		ThreadUtils.runOnMainThreadDelayed(new Runnable() {
			@Override
			public void run() {
				if (confirmDialog != null && confirmDialog.isShowing()) {
					confirmDialog.dismiss();
				}
				if (success) {
					navigateTo(NavCategory.TZBFT, 1, null);
				}
			}
		}, 1000);
	}

	/**
	 * 提交订单
	 */
	private void submitOrder(BuffettOrder order) {
		// Each outcome writes a status into the open confirmation dialog and schedules
		// finishOrder.
		ApiRequests.createLimitOrder(new ApiCallback<CrtFxResOrderRes>() {
            @Override
            public void ok(CrtFxResOrderRes result) {
                Message msg = new Message();

                confirmDialog.setDeclareStatus("已成交");
                confirmDialog.setEffectiveText(TextFormatter.toStringOrEmpty(result.body.expiration));

                // Remembers the accepted volume; onLoadEnd restores it into the volume box next
                // time.
                UserPreferences.getInstance().foreignCurrencyVolume.set(pendingVolume);

                msg.what = 1000;

                finishOrder(true);
            }

            @Override
            public boolean onHeadError(Head head, CrtFxResOrderRes result) {
                Message msg = new Message();

                confirmDialog.setDeclareStatus(head.msg);

                msg.what = 2200;
                finishOrder(false);

                return super.onHeadError(head, result);
            }

            @Override
            public boolean onCheckFailed(CheckResultBody.CheckResult check, CrtFxResOrderRes result) {
                Message msg = new Message();
                Intent intent = null;

                // Code 2 asks the user to open an account, 3 asks for real-name verification, and
                // 12 offers the pay-password page. Code 13 opens the simulation-account screen.
                // Any other code shows the server's message in the dialog.
                switch (result.body.checkResult.errorCode) {
                    case "2":
                        // 未开户 提示开户
                        intent = new Intent(activity, OpenAccountActivity.class);
                        DialogUtils.showRealnameRequiredDialog(activity, intent, 100);
                        msg.what = 2001;
                        break;
                    case "3":
                        // 未实名 提示实名
                        intent = new Intent(activity, RealNameActivity.class);
                        DialogUtils.showRealnameRequiredDialog(activity, intent, 100);
                        msg.what = 2002;
                        break;
                    case "12":
                        // 需要设支付密码
                        showPayPrompt("是否前往云金融设置支付密码", result.body.setPayPwdUrl, null);
                        break;
                    case "13":
                        // 跳转 未开通金牛入金账户
                        intent = new Intent(activity, OpenSimulationIndexActivity.class);
                        msg.what = 2003;
                        activity.startActivity(intent);
                        break;
                    default:
                        // 普通校验失败 更新状态提示语
                        confirmDialog.setDeclareStatus(result.body.checkResult.errorMsg);
                        msg.what = 2200;
                        break;
                }

                // Every check failure, handled or not, closes the dialog after one second without
                // navigating.
                finishOrder(false);

                return super.onCheckFailed(check, result);
            }

            @Override
            public void onFinish() {
                activity.dismissLoading();
                super.onFinish();
            }
        }, order);
	}

    @Override
	public void onLoadStart() {
		// Stops both timers so no refresh runs while the host is loading.
		toggleTimer(quoteTimer, false);
		toggleTimer(depthTimer, false);
	}

	@Override
	public void onLoadEnd() {

		// Fills the account number from the session once; without a session it becomes empty, and
		// placeOrder will query it.
		if (TextUtils.isEmpty(accountNo)) {
				UserSession.SessionPrefs session = UserSession.getSession();
				accountNo = session != null ? session.extAccNo.get() : "";
		}
		// Restores the volume saved by the last accepted order and marks the box as initialised.
		volumeInput.setMyEditText(UserPreferences.getInstance().foreignCurrencyVolume.get());
		volumeInput.setInitiated(true);

		toggleTimer(quoteTimer, true);
		toggleTimer(depthTimer, true);

		updateButtons();
	}

	/**
	 * Safe to call repeatedly: it only starts a stopped timer or stops a running one, and ignores
	 * a null timer.
	 */
	private void toggleTimer(RepeatingTimer timer, boolean on) {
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

	/**
	 * Opens the given category page, adding the extras when present.
	 */
	private void navigateTo(NavCategory nav, int page, Bundle extras) {
		Logger.log("AUP", "navTo:", nav, page, extras);
		Intent intent = IntentFactory.createCategoryIntentAt(nav, page);

		if (extras != null) {
			intent.putExtras(extras);
		}

		activity.startActivity(intent);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {

        // Every exit path, including the early returns, calls onClickEventExit to close this
        // trace.
        NBSEventTraceEngine.onClickEventEnter(v,this);
        switch (v.getId()) {
			case R.id.buyMoreBtn:
				UmengAnalytics.onEvent(getContext(), GAEvents.JYH_CHALLENGE_LIMIT_BULLISH.eventId);
				// 看多 前提是限价低于当前买价askPrice减去价差
				if (NumberUtils.parseDecimal(priceInput.getMyEditText()).compareTo(askPrice.subtract(spreadMargin)) >= 0) {
					buyBtn.setEnabled(false);
                    NBSEventTraceEngine.onClickEventExit();
					return;
				}

				order.volume = volumeInput.getMyEditText();
				order.price = priceInput.getMyEditText();
				order.brokerId = activity.getBrokerId();
				order.accountNo = accountNo;
				order.contestId = "100001";
				order.symbol = activity.getSymbol();
				order.direction = "BUY";
				order.price = priceInput.getMyEditText();
				pendingVolume = volumeInput.getMyEditText();
				//下单
				placeOrder();

				break;
            case R.id.buyEmptyBtn:
				UmengAnalytics.onEvent(getContext(), GAEvents.JYH_CHALLENGE_LIMIT_BEARISH.eventId);
				// 看空 前提是限价高于当前卖价bidPrice加上价差
				if (NumberUtils.parseDecimal(priceInput.getMyEditText()).compareTo(bidPrice.add(spreadMargin)) <= 0) {
					sellBtn.setEnabled(false);
                    NBSEventTraceEngine.onClickEventExit();
					return;
				}

				order.volume = volumeInput.getMyEditText();
				order.price = priceInput.getMyEditText();
				order.brokerId = activity.getBrokerId();
				order.contestId = "100001";
				order.accountNo = accountNo;
				order.symbol = activity.getSymbol();
				order.direction = "SELL";
				order.price = priceInput.getMyEditText();
				pendingVolume = volumeInput.getMyEditText();

				//下单
				placeOrder();
				break;
			default:
				break;
		}
        NBSEventTraceEngine.onClickEventExit();
    }

    private void placeOrder() {
        // Without a known account it first asks the server; an empty external account closes the
        // activity instead of ordering. The fetched number goes onto the order only, not into the
        // accountNo field.
        if (TextUtils.isEmpty(accountNo)) {
            AccoUtils.queryJnGamerAccount(activity, new ValueCallback<GetIsJnGamerRes>() {
                @Override
                public void accept(GetIsJnGamerRes res) {
                    if (TextUtils.isEmpty(res.body.extAccNo)) {
                        activity.finish();
                        return;
                    }

                    // 已开设 开始下单
                    order.accountNo = res.body.extAccNo;
                    showOrderConfirm(order);
                    submitOrder(order);
                }
            });
        } else {
            // 已开设 已有账户号码 直接下单
            showOrderConfirm(order);

            submitOrder(order);
        }
    }

	/**
	 * One listener type serves both timers; the step given at construction decides which request a
	 * tick repeats.
	 */
	private class RefreshCallback implements RepeatingTimer.TickListener {
		private int step;

		public RefreshCallback(int step) {
			this.step = step;
		}

		@Override
		public void onTick() {
			switch (step) {
				case WM_TIMER_QUOTE:
					requestQuotes(activity.getSymbol(), activity.getBrokerId(), null, null, null);
					break;
				case WM_TIMER_DISSENT:
					// 产品信息
					loadSymbol(activity.getSymbol(), activity.getBrokerId(), activity.getActivityType());
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Confirming opens the pay web page with the given URL in the "url" extra; cancelling only
	 * closes the dialog.
	 */
	public void showPayPrompt(String message, final String url, final String session) {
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
	 * Both buttons stay disabled until the price box is initialised. Afterwards bearish needs
	 * price > bid + margin and bullish needs price < ask − margin. A price between those bounds
	 * disables both.
	 */
	private void updateButtons() {
		if (!priceInput.isInitiated()) {
			sellBtn.setEnabled(false);
			buyBtn.setEnabled(false);
		} else {
			BigDecimal priceEdit = NumberUtils.parseDecimal(priceInput.getMyEditText());

			if (priceEdit.compareTo(bidPrice.add(spreadMargin)) > 0) {
				sellBtn.setEnabled(true);
			} else {
				sellBtn.setEnabled(false);
			}

			if (priceEdit.compareTo(askPrice.subtract(spreadMargin)) < 0) {
				buyBtn.setEnabled(true);
			} else {
				buyBtn.setEnabled(false);
			}
		}
	}

	/**
	 * Recomputes the prepayment from the product's margin settings, the entered volume, the
	 * unrounded ask and the exchange rate. It shows the result with two decimals and does nothing
	 * before the product loads.
	 */
	private void updateTotal() {
        if (symbol != null) {
            BigDecimal margin = ForeignCurrency.calcMargin(symbol.marginPlan, NumberUtils.parseDecimal(volumeInput.getMyEditText()),
                    new BigDecimal(symbol.ask), new BigDecimal(symbol.exchangeRate), new BigDecimal(symbol.margin));
            totalPriceText.setText(NumberUtils.formatTwoDecimals(margin));
        }
	}

	public void setChartData(int precision, TimeChartCache timesList) {
		timeChart.setPrecision(precision);
		timeChart.setTimesList(timesList);

		// These chart values become the reference for the price and change shown in
		// onTimeSelected.
		baseVolume = timesList.lastIndex;
		basePrice = timesList.preClose;
	}

	@Override
	public void onTimeSelected(TimeData time, boolean onLeft) {
		if (time != null) {
			// The point's time is in seconds, so it is multiplied by 1000 to get milliseconds
			// before formatting as hours and minutes.
			String date = MyUtils.getInstance().formatTime("HH:mm", time.getTime() * 1000L);
			int color = RaltaRelApplication.style.tabColors[2];
			List<MySpannableText> spans = new ArrayList<MySpannableText>();
			timeText.setText(date);

			spans.add(new MySpannableText("价： ", color));
			spans.add(MyUtils.getInstance().formatPriceSpan(getContext(), time.getClose(), basePrice, baseVolume, false, true));
			closeText.setText(MyUtils.getInstance().joinSpans(spans));

			spans.clear();
			spans.add(new MySpannableText("额： ", color));
			// formatChangeSpans returns the change amount first and the change percentage second;
			// it is called once per row.
			spans.add(
					MyUtils.getInstance().formatChangeSpans(getContext(), time.getClose(), basePrice, true, baseVolume, true).get(0));
			amountText.setText(MyUtils.getInstance().joinSpans(spans));

			spans.clear();
			spans.add(new MySpannableText("幅： ", color));
			spans.add(
					MyUtils.getInstance().formatChangeSpans(getContext(), time.getClose(), basePrice, true, baseVolume, true).get(1));
			changeText.setText(MyUtils.getInstance().joinSpans(spans));

			// This chart shows only time, price and change, so the volume and average rows are
			// hidden.
			volumeText.setVisibility(View.GONE);
			avgPriceText.setVisibility(View.GONE);
		}
	}
}

/*
 * Shows one pending order's details and lets the user change its stop-loss and take-profit prices.
 * onCreate reads the order number from the intent and fetches the order, retrying after errors.
 * Each successful fetch, and each quote refresh from a timer that runs only between onResume and
 * onPause, goes through bindOrderDetail. bindOrderDetail fills the views, recomputes the market
 * prices and minimum stop distance, and updates the estimated profit-or-loss labels. Text watchers
 * on the two price inputs clean up what is typed, recompute those estimates and re-check whether
 * the modify button may be enabled. A successful modify request closes the screen.
 */
package com.valnolor.cpb.buffett.trade;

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

public class BuffettTradeOrderDetailOnLimitActivity extends BaseActivity {
	
    // 点差
    private BigDecimal spread = new BigDecimal(50);

    // 最小距离
    private BigDecimal minDistance = spread;
    
    /**
     * Cleared by applyInitialValues, so the order's saved stop prices are copied into the inputs
     * only on the first bind; later quote refreshes leave the user's edits alone.
     */
    private boolean pendingInit = true;
    /**
     * Trace: the first request goes out with 2; an error re-requests and drops the count to 1, a
     * second error re-requests and drops it to 0, and a third error gives up, so at most three
     * requests are made.
     */
    private int retryCount = 2;
    private TextView symbolView;
    private TextView sideView;
    private TextView openPriceView;
    private TextView volumeView;
    private EditTextForeignCurrency stopLossInput;
    private EditTextForeignCurrency takeProfitInput;
    private LinearLayout detailList;

    private TextView stopLossText;
    private TextView takeProfitText;
    private TextView marketPriceSlView;
    private TextView marketPriceTpView;
    private TextView extOrderNoView;
    private TextView orderTypeView;
    private TextView orderTimeView;
    private TextView storageView;
    private TextView taxesView;
    private TextView commissionView;
    private Button modifyButton;
    
    // 未设置的显示文字
    private String unsetHint;

    private TextView profitLossTotalView;

    private String extOrderNo;
    /**
     * Stays null until the first successful fetch; loadSymbolQuote later writes fresh ask and bid
     * into its body.
     */
    private QryPosOrderDetailRes orderDetail;
    
	private String accountId;
	private String productCode;
	
	// 用于定时刷新行情
    private RepeatingTimer refreshTimer;
    
    private ViewGroup profitContainer;
    
    /**
     * Set only in bindOrderDetail, scaled to the order's digits; while they are null the
     * initializers report no valid value and the modify button stays disabled.
     */
    private BigDecimal askPrice;
    private BigDecimal bidPrice;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.buffett_trade_order_detail_on_limit_activity);
		
		setHomeButtonEnabled(true);
		
		initialize();

		bindListeners();
	}

	@Override
	protected void onPause() {
	    // 暂停刷新
	    toggleRefreshTimer(refreshTimer, false);
	    
		super.onPause();
	}

	@Override
	protected void onResume() {
		// 开始刷新
	    toggleRefreshTimer(refreshTimer, true);
		super.onResume();
	    
	    // Before any data has arrived this disables the button.
	    updateModifyButton();
	}

	/**
	 * Passes the parsed input prices, the current minDistance, the side and the market prices to
	 * ForeignCurrency.isStopValid, and enables the button only on a true result.
	 */
	private void updateModifyButton() {
	    // 没拿到数据时不允许点击
	    if (orderDetail == null || orderDetail.body == null || askPrice == null || bidPrice == null) {
	        modifyButton.setEnabled(false);
	        return;
	    }
	    
	    // Any side other than "BUY" is handled as a sell.
	    boolean buy = orderDetail.body.side.equals("BUY");
	    
	    // An input the user has not activated contributes null instead of its displayed text.
	    BigDecimal sl = stopLossInput.isInitiated() ? NumberUtils.parseDecimal(stopLossInput.getMyEditText()) : null;
	    BigDecimal tp = takeProfitInput.isInitiated() ? NumberUtils.parseDecimal(takeProfitInput.getMyEditText()) : null;
	    
	    modifyButton.setEnabled(ForeignCurrency.isStopValid(sl, tp, minDistance, buy, askPrice, bidPrice));
	}

	/**
	 * Null-tolerant and idempotent: the running state is checked first, so repeated resume or
	 * pause calls never start or stop the timer twice.
	 */
	private void toggleRefreshTimer(RepeatingTimer timer, boolean on) {
	    if (timer != null) {
	        if (on) {
	            if (!timer.isRunning())
	                timer.start();
	        } else {
	            if (timer.isRunning())
	                timer.stop();
	        }
	    }
	}

    /**
     * Order matters here: views must be found before anything touches them, and the account and
     * order number must be set before loadOrderDetail checks them.
     */
    private void initialize() {
        // 初始化各种资源
	    unsetHint = getResources().getString(R.string.foreigncurrency_sltp_unset_hint);
	    
		findViews();
		
		loadAccount();
		
		showLoading();
		
		extOrderNo = getIntent().getStringExtra("extOrderNo");
		
		// 行情定时刷新
		refreshTimer = new RepeatingTimer(new RefreshAction(3), 5000);
		
        loadOrderDetail();
        
        // 止损止赢
        final EditTextForeignCurrency.TextInitializer slTextInitializer = new EditTextForeignCurrency.TextInitializer() {
            @Override
            public String getInitialText() {
                String sl = null;
                if (orderDetail.body.side.equals("BUY")) {
                    sl = bidPrice.subtract(spread.add(BigDecimal.ONE).multiply(stopLossInput.getMinNumber())).toPlainString();
                } else {
                    sl = askPrice.add(spread.add(BigDecimal.ONE).multiply(stopLossInput.getMinNumber())).toPlainString();
                }
                Logger.debug("View", "sl init", sl, spread, stopLossInput.getMinNumber());
                return sl;
            }
            
            @Override
            public boolean hasValidValue() {
                return askPrice != null && bidPrice != null;
            }
        };

        // Mirrors the stop-loss default on the winning side: (spread + 1) steps above bid for a
        // buy, below ask for a sell.
        final EditTextForeignCurrency.TextInitializer tpTextInitializer = new EditTextForeignCurrency.TextInitializer() {
            @Override
            public String getInitialText() {
                String tp = null;
                if (orderDetail.body.side.equals("BUY")) {
                    tp = bidPrice.add(spread.add(BigDecimal.ONE).multiply(takeProfitInput.getMinNumber())).toPlainString();
                } else {
                    tp = askPrice.subtract(spread.add(BigDecimal.ONE).multiply(takeProfitInput.getMinNumber())).toPlainString();
                }
                Logger.debug("View", "tp init", tp, spread, takeProfitInput.getMinNumber());
                return tp;
            }
            
            @Override
            public boolean hasValidValue() {
                return askPrice != null && bidPrice != null;
            }
        };

        stopLossInput.setMyTextInitializer(slTextInitializer);
        takeProfitInput.setMyTextInitializer(tpTextInitializer);
        
        // 绑定加减事件处理器
        EditTextForeignCurrency.bindEvents(stopLossInput, GAEvents.JYH_CHALLENGE_ORDERDETAILS_STOP_LOSS_ADD, GAEvents.JYH_CHALLENGE_ORDERDETAILS_STOP_LOSS_LESS, null);
        EditTextForeignCurrency.bindEvents(takeProfitInput, GAEvents.JYH_CHALLENGE_ORDERDETAILS_STOP_SURPLUS_ADD, GAEvents.JYH_CHALLENGE_ORDERDETAILS_STOP_SURPLUS_LESS, null);
        
        // 点击订单详情,收起金额的键盘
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

    private void findViews() {
        // 查找各种元素
		symbolView = (TextView) findViewById(R.id.symbol);
		sideView = (TextView) findViewById(R.id.side);
		openPriceView = (TextView) findViewById(R.id.openPrice);
		volumeView = (TextView) findViewById(R.id.volume);
		stopLossText = (TextView) findViewById(R.id.sl_tx);
		stopLossInput = (EditTextForeignCurrency) findViewById(R.id.sl);
		takeProfitText = (TextView) findViewById(R.id.tp_tx);
		takeProfitInput = (EditTextForeignCurrency) findViewById(R.id.tp);
 		extOrderNoView = (TextView) findViewById(R.id.extOrderNo);
 		orderTypeView = (TextView) findViewById(R.id.orderType);
 		orderTimeView = (TextView) findViewById(R.id.crtOrderTime);
 		storageView = (TextView) findViewById(R.id.storage);
 		taxesView = (TextView) findViewById(R.id.taxes);
 		commissionView = (TextView) findViewById(R.id.commission);
		modifyButton= (Button) findViewById(R.id.btn_modify);
        profitLossTotalView = (TextView) findViewById(R.id.tv_profit_loss_total);
        marketPriceSlView = (TextView) findViewById(R.id.tv_marketprice_forsl);
        marketPriceTpView = (TextView) findViewById(R.id.tv_marketprice_fortp);
        detailList = (LinearLayout) findViewById(R.id.detail_list);
        profitContainer = (ViewGroup) findViewById(R.id.ll_profit_container);
    }

	/**
	 * A missing session gives an empty account id instead of null, which still passes the check in
	 * loadOrderDetail; the product code is a fixed value.
	 */
	private void loadAccount() {
        UserSession.SessionPrefs session = UserSession.getSession();
        accountId = session != null ? session.extAccNo.get() : "";
        productCode = "100010";
    }
	
	/**
	 * Fails fast: if the account, order number or product code is missing, the screen shows a
	 * message and closes without sending a request.
	 */
	private void loadOrderDetail() {
		// 检查参数
		if (accountId == null || extOrderNo == null || productCode == null) {
			ToastUtils.showLong("获取账户订单信息失败");
            finish();
            return;
		}
		
		if (retryCount > 0) {
			ApiRequests.getSimOrderDetail(new NetworkCallback<QryPosOrderDetailRes>(this) {
				@Override
				public void ok(QryPosOrderDetailRes response) {
					// This stores the response first, because bindOrderDetail and every later
					// refresh read from orderDetail.
					orderDetail = response;
		            bindOrderDetail();
					dismissLoading();
		        }
				@Override
				public boolean onCheckFailed(CheckResultBody.CheckResult checkResult, QryPosOrderDetailRes response) {
					// Shows the server's message, then leaves the handling result to the base
					// callback.
					ToastUtils.showShort(checkResult.errorMsg);
					return super.onCheckFailed(checkResult, response);
				}
				@Override
				public boolean onHeadError(Head head, QryPosOrderDetailRes response) {
					ToastUtils.showShort(head.msg);
					return super.onHeadError(head, response);
				}
				@Override
				public void onError(Exception e) {
					// 重试一定次数
		            if (orderDetail == null && retryCount > 0) {
		                loadOrderDetail();
		                retryCount--;
		            } else {
		    	    	dismissLoading();
						ToastUtils.showLong("获取订单信息失败");
		                finish();
		            }
				}
			}, accountId, extOrderNo, productCode);
		} else {
			ToastUtils.showLong("获取订单信息失败");
			finish();
		}
	}

	/**
	 * This does nothing until the order detail has loaded. Each quote overwrites the order's ask
	 * and bid and the spread, then rebinds so every derived value is recomputed from the new
	 * prices.
	 */
	private void loadSymbolQuote() {
	    if (orderDetail != null) {
	        ApiRequests.querySimSymbol(new NetworkCallback<QrySymbolRes>(this) {
	            @Override
	            public void ok(QrySymbolRes response) {
	                orderDetail.body.ask = response.body.ask;
	                orderDetail.body.bid = response.body.bid;
	                spread = NumberUtils.parseDecimal(response.body.spreads);
	                bindOrderDetail();
	            }
	            
	            @Override
	            public void onFinish() {
	                super.onFinish();
	                // Runs whether the quote succeeded or failed, which also clears the loading
	                // state left from the initial fetch.
	                dismissLoading();
	            }
	            
	        }, orderDetail.body.symbol, productCode, null);
     }
	}
	
	private void bindListeners() {
		modifyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// The loading state stays up until onFinish in the modify callback.
				showLoading();
				
			    String inputSL = stopLossInput.getMyEditText();
	            String inputTP = takeProfitInput.getMyEditText();
	            
	            // Any input text that is not a decimal, such as a hint label, is sent as an empty
	            // string.
	            inputSL = !NumberUtils.isDecimal(inputSL) ? "" : inputSL;
	            inputTP = !NumberUtils.isDecimal(inputTP) ? "" : inputTP;
	            
				ApiRequests.modifyOrder(new NetworkCallback<ModifyOrderRes>(BuffettTradeOrderDetailOnLimitActivity.this) {
					@Override
					public void ok(ModifyOrderRes response) {
						ToastUtils.showShort("修改完成");
						finish();
					}
					
                    @Override
                    public boolean onCheckFailed(CheckResultBody.CheckResult checkResult, ModifyOrderRes response) {
                        ToastUtils.showShort(response.body.checkResult.errorMsg);
                        return super.onCheckFailed(checkResult, response);
                    }
                    
					@Override
					public boolean onHeadError(Head head, ModifyOrderRes response) {
						ToastUtils.showShort(head.msg);
						return super.onHeadError(head, response);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dismissLoading();
					}
				}, accountId, extOrderNo, inputSL, inputTP, orderDetail.body.symbol, productCode, orderDetail.body.side); 
				NBSEventTraceEngine.onClickEventExit();
			} 
		});
		
		// 为止损止盈的输入框添加输入监视器
	    stopLossInput.addTextWatcher(new DecimalInputWatcher() {
	        
	        @Override
	        protected void checkInput(Editable s, StringBuilder sb) {
	            // Text written while the input is not activated, such as the unset hint, is
	            // ignored here.
	            if (stopLossInput.isInitiated()) {
	                String str = s.toString();
	                
	                // Malformed text is replaced with the sb content supplied by
	                // DecimalInputWatcher.
	                if (isEndsWithDot(str) || isIntegerPartTooLong(str) || isOnlyDot(str) || hasLeadingZeros(str)) {
                        stopLossInput.setMyEditText(sb.toString());
                    } else {
                        // 限制数字只能大于0
                        if (!str.equals("")) {
                            // With a default of 0.0, text that will not parse is also cleared, as
                            // are zero and negative values; for example "0" empties the field.
                            double d = NumberUtils.parseDouble(str, 0.0);
                            if (d <= 0) {
                                stopLossInput.setMyEditText("");
                            }
                        }
                    }
	                
	                // 输入框有改动时, 动态计算平仓盈亏显示结果
	                refreshProfitTexts();
	            }
	        }
	    });

	    takeProfitInput.addTextWatcher(new DecimalInputWatcher() {
	        
	        @Override
	        protected void checkInput(Editable s, StringBuilder sb) {
	            // Same rules as the stop-loss watcher, applied to the take-profit input.
	            if (takeProfitInput.isInitiated()) {
	                String str = s.toString();

	                if (isEndsWithDot(str) || isIntegerPartTooLong(str) || isOnlyDot(str) || hasLeadingZeros(str)) {
                        takeProfitInput.setMyEditText(sb.toString());
                    } else {
                        // 限制数字只能大于0
                        if (!str.equals("")) {
                            double d = NumberUtils.parseDouble(str, 0.0);
                            if (d <= 0) {
                                takeProfitInput.setMyEditText("");
                            }
                        }
                    }

	                
	             // 动态计算平仓盈亏显示结果
	                refreshProfitTexts();
	            }
	        }
	    });
	}

    /**
     * Always uses ask as the current price, whatever the side. The method returns early if any
     * field it needs is empty. A stop is estimated only when the order already has one or the user
     * has activated the input. Results are shown to two places, rounded half-even, so 12.345
     * becomes 12.34 and 12.355 becomes 12.36.
     */
    private void refreshProfitTexts() {
        // 止损止盈计算
        if (TextUtils.isEmpty(orderDetail.body.openPrice) ||
                TextUtils.isEmpty(orderDetail.body.contractSize) ||
                TextUtils.isEmpty(orderDetail.body.exchangeRate) ||
                TextUtils.isEmpty(orderDetail.body.volume) ||
                TextUtils.isEmpty(orderDetail.body.ask))
            return;
        
        // new BigDecimal throws NumberFormatException for non-empty text that is not a number.
        BigDecimal openPrice = new BigDecimal(orderDetail.body.openPrice);
        BigDecimal contractSize = new BigDecimal(orderDetail.body.contractSize);
        BigDecimal exchangeRate = new BigDecimal(orderDetail.body.exchangeRate);
        BigDecimal volume = new BigDecimal(orderDetail.body.volume);
        BigDecimal currentPrice = new BigDecimal(orderDetail.body.ask);
        
        String slValue = stopLossInput.getMyEditText().trim();
        if (orderDetail.body.hasStopLoss() || stopLossInput.isInitiated()) {
            BigDecimal sl = NumberUtils.parseDecimal(slValue);
            BigDecimal slPNL = ForeignCurrency.calculateStopProfit(
                    orderDetail.body.profitPlan,
                    "BUY".equalsIgnoreCase(orderDetail.body.side),
                    openPrice, 
                    sl, 
                    currentPrice, 
                    volume, 
                    contractSize, 
                    exchangeRate);
            // A null result leaves the label's previous text and color in place.
            if (slPNL != null) {
                stopLossText.setText(slPNL.setScale(2, RoundingMode.HALF_EVEN).toPlainString());
                stopLossText.setTextColor(TrendColors.colorOfAmount(slPNL, getResources().getColor(R.color.gray)));
            }
        } else if (stopLossText.getText().length() == 0) {
            stopLossText.setText(unsetHint);
        }
        
        String tpValue = takeProfitInput.getMyEditText().trim();
        if (orderDetail.body.hasTakeProfit() || takeProfitInput.isInitiated()) {
            BigDecimal tp = NumberUtils.parseDecimal(tpValue);
            BigDecimal tpPNL = ForeignCurrency.calculateStopProfit(
                    orderDetail.body.profitPlan,
                    "BUY".equalsIgnoreCase(orderDetail.body.side),
                    openPrice, 
                    tp, 
                    currentPrice, 
                    volume, 
                    contractSize, 
                    exchangeRate);
            if (tpPNL != null) {
                takeProfitText.setText(tpPNL.setScale(2, RoundingMode.HALF_EVEN).toPlainString());
                takeProfitText.setTextColor(TrendColors.colorOfAmount(tpPNL, getResources().getColor(R.color.gray)));
            }
        } else if (takeProfitText.getText().length() == 0) {
            takeProfitText.setText(unsetHint);
        }

        // Running this last means every recalculation also re-validates the inputs against the
        // latest prices.
        updateModifyButton();
    }

	/**
	 * Runs after every detail fetch and every quote refresh.
	 */
	private void bindOrderDetail() {
		// The input scale is set before the initial values are applied, so saved prices are shown
		// at the order's precision.
		stopLossInput.setOpenScale(orderDetail.body.digits);
		takeProfitInput.setOpenScale(orderDetail.body.digits);
		
		// 第一次, 先创建初始化数据
		if (pendingInit) {
			applyInitialValues();
		}
		
		// 状态为1时隐藏盈亏区域
		if ("1".equals(orderDetail.body.status)) {
        	profitContainer.setVisibility(View.GONE);
		} else {
			profitContainer.setVisibility(View.VISIBLE);
		}
		
        // Example: spread 50 and a step of 0.00001 give a minimum distance of 0.00050.
        minDistance = spread.multiply(stopLossInput.getMinNumber());
		
		// Half-even rounding to the order's digits; with 5 digits, "1.234565" becomes 1.23456.
		askPrice = new BigDecimal(orderDetail.body.ask).setScale(orderDetail.body.digits, RoundingMode.HALF_EVEN);
		bidPrice = new BigDecimal(orderDetail.body.bid).setScale(orderDetail.body.digits, RoundingMode.HALF_EVEN);
		
		symbolView.setText(TextFormatter.toStringOrEmpty(orderDetail.body.symbolName));
		
		sideView.setText(UiHelper.applyDirectionLabelOrBlank(orderDetail.body.side, sideView));
		
		openPriceView.setText(TextFormatter.toStringOrEmpty(orderDetail.body.openPrice));
		
        volumeView.setText(TextFormatter.toStringOrEmpty(orderDetail.body.volume));
        
        // 参考价格
        if (orderDetail.body.side.equals("BUY")) {
            marketPriceSlView.setText(TextFormatter.toStringOrEmpty(orderDetail.body.bid));
            marketPriceTpView.setText(TextFormatter.toStringOrEmpty(orderDetail.body.bid));
        } else if (orderDetail.body.side.equals("SELL")) {
            marketPriceSlView.setText(TextFormatter.toStringOrEmpty(orderDetail.body.ask));
            marketPriceTpView.setText(TextFormatter.toStringOrEmpty(orderDetail.body.ask));
        }
        
        extOrderNoView.setText(TextFormatter.toStringOrEmpty(orderDetail.body.extOrderNo));
        orderTypeView.setText(TextFormatter.toStringOrEmpty(orderDetail.body.orderType));
		orderTimeView.setText(TextFormatter.toStringOrEmpty(orderDetail.body.openTime));
		storageView.setText(TextFormatter.toStringOrEmpty(orderDetail.body.storage));
		taxesView.setText(TextFormatter.toStringOrEmpty(orderDetail.body.taxes));
		commissionView.setText(TextFormatter.toStringOrEmpty(orderDetail.body.commission));
		
		refreshProfitTexts();
		updateTotalProfit();
	}

    /**
     * Each field goes straight through new BigDecimal, so each must hold numeric text or a
     * NumberFormatException is thrown. A null result from calculateProfit leaves the total label
     * unchanged.
     */
    private void updateTotalProfit() {
        // 盈亏总计
        BigDecimal totalPNL = ForeignCurrency.calculateProfit(
                orderDetail.body.profitPlan,
                "BUY".equalsIgnoreCase(orderDetail.body.side),
                new BigDecimal(orderDetail.body.openPrice),
                new BigDecimal(orderDetail.body.ask),
                new BigDecimal(orderDetail.body.bid),
                new BigDecimal(orderDetail.body.volume), 
                new BigDecimal(orderDetail.body.contractSize), 
                new BigDecimal(orderDetail.body.exchangeRate));

        if (totalPNL != null) {
            profitLossTotalView.setTextColor(TrendColors.colorOfAmount(totalPNL, Color.GRAY));
            profitLossTotalView.setText(totalPNL.setScale(2, RoundingMode.HALF_EVEN).toPlainString());
        }
    }

    // 创建初始化数据
	private void applyInitialValues() {
		pendingInit = false;
		
		// 现有的数据, 用于输入框初始值
        if (orderDetail.body.hasStopLoss()) {
            stopLossInput.setMyEditText(orderDetail.body.sl);
            stopLossInput.setInitiated(true);
        } else {
            stopLossInput.setMyEditText(unsetHint);
        }
        
        if (orderDetail.body.hasTakeProfit()) {
            takeProfitInput.setMyEditText(orderDetail.body.tp);
            takeProfitInput.setInitiated(true);
        } else {
            takeProfitInput.setMyEditText(unsetHint);
        }
	}
	
    /**
     * Dispatches on the action code given at construction; only code 3, a quote refresh, does
     * anything.
     */
    private class RefreshAction implements RepeatingTimer.TickListener {

        private int action;

        public RefreshAction(int action) {
            this.action = action;
        }

        @Override
        public void onTick() {
            switch (action) {
            case 3:
                loadSymbolQuote();
                break;
            default:
                break;
            }
        }
    }
}

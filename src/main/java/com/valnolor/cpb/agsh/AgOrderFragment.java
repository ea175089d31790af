/*
 * Drives the AG buy panel. While the panel is shown it polls the quote every 3 seconds, shows buy
 * and sell prices and trading hours, and on a long or short press requests order schemas and
 * routes the user by the returned check code. Entering starts a RepeatingTimer that calls
 * bindEvents; leaving stops it and discards it. The isLoaded flag is set on submit and cleared
 * when the schema request finishes, which keeps quote refreshes from re-enabling the buttons while
 * an order request is pending. A successful result from the order screen (request 12) opens AG
 * category page 1.
 */
package com.valnolor.cpb.agsh;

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
import com.valnolor.cpb.domain.AgHqRes;
import com.valnolor.cpb.domain.WcpSchemasRes;
import com.valnolor.cpb.navigation.NavCategory;
import com.valnolor.cpb.navigation.NavResponseCallback;
import com.valnolor.cpb.transaction.gold.order.PlaceOrdreActivity;
import com.valnolor.cpb.transaction.gold.order.RepeatingTimer;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.jyh.R;
import com.cydarex.jyh.context.IntentFactory;
import com.cydarex.jyh.ui.user.idverify.openaccount.OpenAccountActivity;
import com.cydarex.jyh.ui.user.idverify.realname.RealNameActivity;

public class AgOrderFragment extends JOrderFragment {

	@Override
	protected String getCodeName() {
		// Returns "" until the first successful quote has been stored.
		return quote == null ? "" : quote.body.stockCode.toUpperCase();
	}

	@Override
	protected String getInstrumentId() {
		return "AG0001";
	}

	@Override
	protected String getTitle() {
		return "白银";
	}

	@Override
	protected String getRequestKey() {
		return "AG0001.SHFE"; // 上海期货交易所
	}

	// --------------------------------------------------------------------------------------------
	private AgHqRes quote;

	private void bindEvents() {
		ApiRequests.getAgHq(new NavResponseCallback<AgHqRes>(this) {
			@Override
			public void ok(AgHqRes response) {
				if (isAdded()) {
					// Only a quote with a body replaces the last one, which the buy buttons use.
					if (response.head.code != NetworkResultInfo.SUCCESS.getValue()) {
						return;
					}
					if (response.body == null) {
						return;
					}
					quote = response;

					com.valnolor.cpb.domain.AgHqRes.Body b = quote.body;

					bearishPrice.setText(UiHelper.buildDecimalSpan(b.buyPrice, indexHeight));
					bullishPrice.setText(UiHelper.buildDecimalSpan(b.sellPrice, indexHeight));

					organizationText.setText(b.stockName);
					// serverTime arrives as a string and is parsed to a long; a non-numeric value
					// makes parseLong throw.
					workDayView.updateTimes(b.startTime, b.endTime,
							Long.parseLong(quote.head.serverTime), b.nextWorkDay, "Y".equalsIgnoreCase(b.isWorkDay));

					// The buttons are re-enabled only when no order request is pending, so after a
					// submit finishes the next refresh (within 3 s) turns them back on.
					if (!isLoaded) {
						buyEmptyButton.setEnabled(true);
						buyMoreButton.setEnabled(true);
					}
				}
			}
		}, null);
	}

	private RepeatingTimer refreshTimer;

	@Override
	public void onEnter() {
		super.onEnter();
		UmengAnalytics.onEvent(getContext(), GAEvents.JYH_SILVER_BUY.eventId);
		bindEvents();

		// onLeave sets the timer to null, so each entry builds a new timer: one fetch happens
		// immediately, then one on every 3000 ms tick.
		if (refreshTimer == null) {
			refreshTimer = new RepeatingTimer(new RepeatingTimer.TickListener() {
				@Override
				public void onTick() {
					bindEvents();
				}
			}, 3000);
		}
		refreshTimer.start();
	}

	@Override
	public void onLeave() {
		super.onLeave();
		if (refreshTimer != null && refreshTimer.isRunning()) {
			refreshTimer.stop();
		}
		refreshTimer = null;
	}

	// --------------------------------------------------------------------------------------------
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.buyMoreBtn:
			// Presses are ignored until a quote has arrived, because submitOrder reads
			// quote.body.stockCode.
			if (quote != null) {
				UmengAnalytics.onEvent(getContext(), GAEvents.JYH_SILVER_UP.eventId); //做多白银
				buyMoreButton.setEnabled(false);
				buyEmptyButton.setEnabled(false);
				isLoaded = true;
				showProgress("");
				submitOrder(true);
			}
			break;
		case R.id.buyEmptyBtn:
			if (quote != null) {
				UmengAnalytics.onEvent(getActivity(), GAEvents.JYH_SILVER_DOWN.eventId);	//做空白银
				buyMoreButton.setEnabled(false);
				buyEmptyButton.setEnabled(false);
				isLoaded = true;
				showProgress("");
				submitOrder(false);
			}
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request code 12 matches startActivityForResult in submitOrder. With a non-OK result
		// there is no break, so control falls through to default and the superclass handles it.
		case 12:
			if (resultCode == Activity.RESULT_OK) {
				startActivity(IntentFactory.createCategoryIntentAt(
								NavCategory.AG, 1));
				break;
			}
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	private void submitOrder(final boolean isMore) {
		// The last three arguments are the product "ag", the current quote's stock code, and "1"
		// for long or "2" for short.
		ApiRequests.getWcpSchemas(
				new NavResponseCallback<WcpSchemasRes>(this) {
					@Override
					public void ok(WcpSchemasRes response) {
						dismissProgress("");
						if (!isAdded()) {
							return;
						}
						if (response.body == null) {
							return;
						}
						String extra = "productType";
						// Code "1" opens the order screen, "2" the open-account dialog, "3" the
						// real-name dialog, and "12" the pay-password web prompt. "14" and any
						// other code take no action beyond clearing isLoaded.
						if (response.body.checkResult.errorCode.equals("1")) {
							// The whole response body is serialized to JSON and passed to the
							// order screen as schemasJson.
							String data = new Gson().toJson(response.body);
							Intent intent = null;
							intent = new Intent(getActivity(), PlaceOrdreActivity.class);
							intent.putExtra(extra, "ag");
							// 是否买涨
							intent.putExtra("isMore", isMore);

							// 规则字符串
							intent.putExtra("schemasJson", data);
							AgOrderFragment.this.startActivityForResult(intent, 12);
						} else if (response.body.checkResult.errorCode
								.equals("2")) {
							Intent intent = new Intent(getActivity(), OpenAccountActivity.class);
							DialogUtils.showMobileBindRequiredDialog(getActivity(),
									intent, 100);
						} else if (response.body.checkResult.errorCode
								.equals("3")) {// 未实名认证
							Intent intent = new Intent(getActivity(), RealNameActivity.class);
							DialogUtils.showRealnameRequiredDialog(getActivity(), intent, 100);
						} else if (response.body.checkResult.errorCode
								.equals("12")) {
							JOrderFragment.showWebPayConfirm("是否前往云金融设置支付密码", response.body.setPayPwdUrl, null, getActivity());
						} else if (response.body.checkResult.errorCode
								.equals("14")) {
						}
						isLoaded = false;
					}

					@Override
					public void onError(Exception error) {
						// The failure paths also clear isLoaded, so polling can re-enable the
						// buttons after an error.
						dismissProgress("");
						isLoaded = false;
					}

					@Override
					public boolean handleHostError(BaseRes response) {
						dismissProgress("");
						isLoaded = false;
						return super.handleHostError(response);
					}
				}, "ag", quote.body.stockCode, isMore ? "1" : "2");
	}

}

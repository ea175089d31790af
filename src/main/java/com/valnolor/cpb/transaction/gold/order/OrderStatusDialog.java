/*
 * Shows how far an order's creation has got across four steps (pay, freeze, delegate and declare)
 * by polling the create-state API for an "ag" or "au" order. Each response is stored in createBody
 * and rendered by refreshStatus, which then calls scheduleNext to fetch again through
 * refreshDelayed until step 4, a failed step or dismissal. Outcomes go to the caller's Handler as
 * empty messages: 2 at 15 s after creation and 5 s after a failure, and 1 after 3 s or on tap once
 * step 4 has a zero wait count. The back key is consumed.
 */
package com.valnolor.cpb.transaction.gold.order;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.cpb.comm.BaseActivity;
import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.comm.Head;
import com.valnolor.cpb.domain.CheckResultBody;
import com.valnolor.cpb.navigation.NavResponseCallback;
import com.valnolor.cpb.transaction.comm.FormatUtil;
import com.valnolor.cpb.transaction.gold.hhq.mode.CreateState;
import com.cydarex.jyh.R;
import com.valnolor.cpb.account.UserSession;

public class OrderStatusDialog extends Dialog {

	protected Handler handler;
	private BaseActivity activity;
	private CreateState.Body createBody;
	private RelativeLayout successLayout;
	private ProgressBar progressBar;
	private String orderNo;
	private Thread refreshThread = null;
	public int pollCount = 2;

	/** 订单类型 "ag"白银 "au" 黄金 */
	private final String orderType;

	public OrderStatusDialog(BaseActivity activity, String orderNo, Handler handler, String orderType) {
		super(activity,R.style.dialog);
		this.orderType = orderType;
		this.activity = activity;
		this.orderNo = orderNo;
		this.handler = handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_status_layout);
		successLayout = (RelativeLayout) findViewById(R.id.lay_success);
		findViewById(R.id.three).setVisibility(View.GONE);
		findViewById(R.id.three_1).setVisibility(View.GONE);
		this.progressBar = (ProgressBar) this.findViewById(R.id.declarePb);
		// Starts polling at once; message 2 is sent 15 s later whatever the progress is by then.
		refreshDelayed(0);
		sendDelayedMessage(15000, 2);
	}

	private String getStringRes(int resID) {
		return activity.getResources().getString(resID);
	}

	/**
	 * Each stage marks all earlier steps OK with yellow connector lines and lets updateStepStatus
	 * style the current one. For example, createProcess 3 with createState 1 shows pay, freeze and
	 * delegate as OK, then polls again.
	 */
	private void refreshStatus() {

		if (createBody.createProcess == 1) {
			updateStepStatus((ImageView) findViewById(R.id.payStatus));
		}
		/** 第二步 冻结 */
		if (createBody.createProcess == 2) {

			((ImageView) findViewById(R.id.payStatus)).setImageResource(R.drawable.order_status_ok);
			((ImageView) findViewById(R.id.payLine)).setImageResource(R.drawable.order_status_yellow_line);

			updateStepStatus((ImageView) findViewById(R.id.freezeStatus));
		}
		/** 第3步 金额签约 */
		if (createBody.createProcess == 3) {

			((ImageView) findViewById(R.id.payStatus)).setImageResource(R.drawable.order_status_ok);
			((ImageView) findViewById(R.id.payLine)).setImageResource(R.drawable.order_status_yellow_line);

			((ImageView) findViewById(R.id.freezeStatus)).setImageResource(R.drawable.order_status_ok);
			((ImageView) findViewById(R.id.freezeLine)).setImageResource(R.drawable.order_status_yellow_line);

			updateStepStatus((ImageView) findViewById(R.id.delegateStatus));
		}
		if (createBody.createProcess == 4) {

			((ImageView) findViewById(R.id.payStatus)).setImageResource(R.drawable.order_status_ok);
			((ImageView) findViewById(R.id.payLine)).setImageResource(R.drawable.order_status_yellow_line);

			((ImageView) findViewById(R.id.freezeStatus)).setImageResource(R.drawable.order_status_ok);
			((ImageView) findViewById(R.id.freezeLine)).setImageResource(R.drawable.order_status_yellow_line);

			((ImageView) findViewById(R.id.delegateStatus)).setImageResource(R.drawable.order_status_ok);
			((ImageView) findViewById(R.id.delegateLine)).setImageResource(R.drawable.order_status_yellow_line);

			updateStepStatus((ImageView) findViewById(R.id.declareStatus));

			// With step 4 reached and a zero wait count, the progress bar gives way to the deal
			// text. A tap on the success layout sends message 1 at once, and message 1 is also
			// queued for 3 s later.
			if (createBody.waitNumber == 0) {
				progressBar.setVisibility(android.view.View.INVISIBLE);
				TextView declareScheduleTextView = (TextView) findViewById(R.id.declareSchedule);
				declareScheduleTextView.setVisibility(View.VISIBLE);
				declareScheduleTextView.setText(buildDealText("", ""));
				successLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						sendDelayedMessage(0, 1);
						NBSEventTraceEngine.onClickEventExit();
					}
				});

				sendDelayedMessage(3000, 1);
				setCanceledOnTouchOutside(true);
			}
		}

		scheduleNext();
	}

	/**
	 * Polling stops once step 4 is reached, a step has failed, or when the dialog is no longer showing.
	 */
	private void scheduleNext() {
		if (createBody != null && (createBody.createProcess == 4 || createBody.createState == 2)) {
			return;
		}
		if (isShowing()) {
			refreshSoon();
		}
	}

	private void updateStepStatus(ImageView stepView) {
		// createState 1 marks the step OK. createState 2 marks it failed, shows the os_err text,
		// queues message 2 for 5 s and lets outside taps cancel. Any other state leaves the icon
		// as it is.
		if (createBody.createState == 1) {
			stepView.setImageResource(R.drawable.order_status_ok);
		} else if (createBody.createState == 2) {
			stepView.setImageResource(R.drawable.order_status_err);
			progressBar.setVisibility(android.view.View.INVISIBLE);
			TextView declareScheduleTextView = (TextView) findViewById(R.id.declareSchedule);
			declareScheduleTextView.setVisibility(View.VISIBLE);
			declareScheduleTextView.setText(getStringRes(R.string.os_err));
			sendDelayedMessage(5000, 2);
			setCanceledOnTouchOutside(true);
		}

	}

	/**
	 * Takes the delay first and the message code second, the reverse of sendEmptyMessageDelayed.
	 */
	private void sendDelayedMessage(int delayMillis, int what) {
		handler.sendEmptyMessageDelayed(what, delayMillis);
	}

	private SpannableString buildDealText(String dealCount, String dealTotal) {

		// Builds dealCount in red and the label in grey, followed by dealTotal in green unless it
		// contains a 0 digit. For "5" and "12" the text is "5 已成交 12"; for "5" and "10" the total
		// is left out.
		String count = dealCount + " 已成交 ";
		String total = "" + dealTotal;
		SpannableString dealTextString = new SpannableString((dealTotal.contains("0") ? count : count + total));
		dealTextString.setSpan(new ForegroundColorSpan(FormatUtil.getColor(R.color.profit_gain_red)), 0,
				dealCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		dealTextString.setSpan(new ForegroundColorSpan(FormatUtil.getColor(R.color.text_color_999999)),
				dealCount.length(), count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (!dealTotal.contains("0")) {
			dealTextString.setSpan(new ForegroundColorSpan(FormatUtil.getColor(R.color.profit_loss_green)),
					count.length(), count.length() + dealTotal.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			dealTextString.setSpan(new ForegroundColorSpan(FormatUtil.getColor(R.color.text_color_999999)),
					count.length() + dealTotal.length(), count.length() + total.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return dealTextString;
	}

	private void refreshSoon() {
		refreshDelayed(100);
	}

	/**
	 * A delay of zero or less fetches immediately. In every case the posted runnable also fetches,
	 * after sleeping 100 ms on the thread that owns the caller's Handler, which holds that thread
	 * for the wait.
	 */
	private void refreshDelayed(final long delayMillis) {
		if (delayMillis <= 0) {
			fetchStatus();
		}

		handler.post(new Runnable() {
			@Override
			public void run() {
				SystemClock.sleep(100);
				fetchStatus();
			}
		});
	}

	private void fetchStatus() {
		// A string switch throws on a null orderType; any value other than "ag" or "au" sends no
		// request, so polling stops.
		switch (orderType) {
		    case "ag":
			    // 白银
			    ApiRequests.getAgCreateState(new NavResponseCallback<CreateState>(activity) {

				@Override
				public void ok(CreateState response) {
					createBody = response.body;
					refreshStatus();
				}

				@Override
				public boolean handleHostError(BaseRes res) {
					if (!super.handleHostError(res)) {
						scheduleNext();
					}
					return true;
				}
			}, orderNo);
				
				break;
			case "au":
				// 黄金
				ApiRequests.getGoldCreateState(new NetworkCallback<CreateState>(activity) {

						@Override
						public void ok(CreateState response) {

							createBody = response.body;
							refreshStatus();
						}

						@Override
						public boolean onCheckFailed(CheckResultBody.CheckResult result, CreateState response) {
							createBody = response.body;
							refreshStatus();
							return super.onCheckFailed(result, response);
						}

						@Override
						public boolean onHeadError(Head status, CreateState response) {
							// Head errors leave createBody unchanged and retry while the dialog is
							// showing.
							if (isShowing()) {
								refreshSoon();
							}
							return super.onHeadError(status, response);
						}

					} , orderNo, UserSession.getSession().productType.get());
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

}

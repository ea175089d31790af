/*
 * Drives the gesture-lock switch and the change-gesture row on an account details screen, and asks
 * for the pay password before any gesture change. Moving the switch or clicking the row opens a
 * PasswordDialog, which reports back through messageHandler. A 100 message stores the password,
 * fetches a salt and then checks the password with it. On success the code either starts
 * LockPatternActivity with request 3 to record a gesture or disables the lock.
 * handleActivityResult enables the lock once a gesture is recorded. gestureState, gestureChecked
 * and changingGesture are shared by these callbacks and decide which branch runs.
 */
package com.valnolor.cpb.account.accountDetails;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.comm.FragmentActivityBase;
import com.valnolor.cpb.comm.PasswordDialog;
import com.valnolor.cpb.customview.SlipButton;
import com.valnolor.cpb.domain.CheckResultBody;
import com.valnolor.cpb.domain.account.CheckPayPwd;
import com.valnolor.cpb.lock.LockPatternActivity;
import com.valnolor.cpb.navigation.NavResponseCallback;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.valnolor.cpb.user.login.mode.GetSalt;
import com.cydarex.jyh.R;
import com.cydarex.jyh.context.LockManager;

public class GesturePwdHelper implements OnClickListener {

	private SlipButton gestureSwitch;
	private FragmentActivityBase activity;
	private String payPwd;
	private int gestureState;// 手势密码状态 1:未开启 2:已开启
	/**
	 * Switch position from the user's last toggle; cancelling the password dialog sets the switch
	 * to the opposite value, undoing that toggle.
	 */
	private boolean gestureChecked;
	/**
	 * True only after a click on the change row, so a correct password opens the gesture recorder
	 * even when the lock is already on; each switch toggle resets it to false.
	 */
	private boolean changingGesture = false;

	public GesturePwdHelper(FragmentActivityBase activity) {
		this.activity = activity;
	}

	/**
	 * Must run before any dialog or result handling, since those paths use gestureSwitch. When the
	 * lock is off the change row is hidden, because there is no gesture to change.
	 */
	protected void setupViews() {
		gestureSwitch = (SlipButton) activity
				.findViewById(R.id.slb_gesture_password);

		if (LockManager.isGestureEnabled()) {
			gestureState = 2;
			gestureSwitch.setCheck(true);
		} else {
			gestureState = 1;
			activity.findViewById(R.id.relativeLayout1)
					.setVisibility(View.GONE);
		}

		activity.findViewById(R.id.relativeLayout1).setOnClickListener(this);

		gestureSwitch.setOnChangedListener(new SlipButton.OnChangedListener() {

			@Override
			public void onChanged(boolean CheckState) {

				UmengAnalytics.onEvent(activity,
						GAEvents.JYH_USERCENTERDETAILS_SETGESTUREPWD.eventId);

				gestureChecked = CheckState;
				changingGesture = false;
				// 显示支付密码弹窗
				showGesturePwdDialog();
			}
		});

	}

	/**
	 * Receives PasswordDialog results. Message 100 carries the typed password in obj and starts
	 * verification; message 101 brings the row, switch and gestureState back in line with
	 * LockManager.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				payPwd = (String) msg.obj;
				startVerify();
				break;

			case 101:
				if (LockManager.isGestureEnabled()) {
					activity.findViewById(R.id.relativeLayout1)
							.setVisibility(View.VISIBLE);
					gestureSwitch.setChecked(true);
					gestureState = 2;
				} else {
					activity.findViewById(R.id.relativeLayout1)
							.setVisibility(View.GONE);
					gestureSwitch.setChecked(false);
					gestureState = 1;
				}

				break;
			default:
				break;
			}
		}
	};

	/**
	 * payPwd must already be set, because the salt callback passes it on. The loading indicator
	 * stays up until the check callback or an error dismisses it.
	 */
	public void startVerify() {
		activity.showLoading();
		requestSalt();
	}

	/** 请求salt串 */
	private void requestSalt() {
		ApiRequests.getSalt(new NavResponseCallback<GetSalt>(activity) {

			@Override
			public void ok(GetSalt res) {
				// Loading is not dismissed on this path, because verifyPayPwd continues the chain
				// and dismisses it itself.
				verifyPayPwd(payPwd, res.body.salt);
			}

			@Override
			public boolean handleHostError(BaseRes res) {
				activity.dismissLoading();
				return super.handleHostError(res);
			}

			@Override
			public void onError(Exception e) {
				activity.dismissLoading();
				super.onError(e);
			}
		});
	}

	// 弹出输入支付密码框
	private void showGesturePwdDialog() {
		PasswordDialog dialog = new PasswordDialog(activity);
		dialog.setResultHandler(messageHandler);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// Example: a toggle to on followed by cancel sets the switch back to off, leaving the lock
		// state untouched.
		dialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				gestureSwitch.setChecked(!gestureChecked);
			}
		});
	}

	/**
	 * Error code "1" means the password matched. If the lock is off or the change row was used,
	 * the recorder starts with isSet set to true; otherwise the lock is disabled. Any other code
	 * restores the switch from LockManager, shows the server message and opens the dialog again.
	 */
	private void verifyPayPwd(String payPwd, String salt) {
		ApiRequests.checkPayPwd(payPwd, salt,
				new NavResponseCallback<CheckPayPwd>(activity) {

					@Override
					public void ok(CheckPayPwd res) {
						activity.dismissLoading();
						CheckResultBody.CheckResult checkResult = res.body.checkResult;
						if (res.head.code == NetworkResultInfo.SUCCESS
								.getValue()) {
							if ("1".equals(checkResult.errorCode)) {
								if (gestureState == 1 || changingGesture) {// start gesture lock activity to create new gesture password
									Intent intent = new Intent();
									intent.setClass(activity,
											LockPatternActivity.class);
									intent.putExtra("isSet", true);
									activity.startActivityForResult(intent,
											3);
								} else if (gestureState == 2) {// clear gesture password
									LockManager.disableGesture();
									Toast.makeText(activity, "", 1)
											.show();
									// LockManager is read again instead of assuming the disable
									// took effect, which keeps the row, switch and gestureState in
									// step with the stored lock.
									if (LockManager.isGestureEnabled()) {
										activity.findViewById(
												R.id.relativeLayout1)
												.setVisibility(View.VISIBLE);
										gestureSwitch.setChecked(true);
										gestureState = 2;
									} else {
										activity.findViewById(
												R.id.relativeLayout1)
												.setVisibility(View.GONE);
										gestureSwitch.setChecked(false);
										gestureState = 1;
									}
								}

							} else {
								if (LockManager.isGestureEnabled()) {
									gestureState = 2;
									gestureSwitch.setChecked(true);
								} else {
									gestureState = 1;
									gestureSwitch.setChecked(false);
								}

								activity.showMessage(checkResult.errorMsg);
								showGesturePwdDialog();// re-show the dialog
							}
						}

					}

					@Override
					public boolean handleHostError(BaseRes res) {
						activity.dismissLoading();
						return super.handleHostError(res);
					}

					@Override
					public void onError(Exception e) {
						activity.dismissLoading();
						super.onError(e);
					}
				});
	}

	// 弹出修改手势密码框
	private void showGesturePwdChangeDialog() {
		// Same dialog as showGesturePwdDialog, but cancelling leaves the switch alone, since the
		// switch was not moved on this path.
		PasswordDialog dialog = new PasswordDialog(activity);
		dialog.setResultHandler(messageHandler);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		dialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);

		switch (v.getId()) {
		case R.id.relativeLayout1:

			UmengAnalytics.onEvent(activity,
					GAEvents.JYH_USERCENTERDETAILS_CHANGEGESTUREPWD.eventId);

			// Set before the dialog opens, so the later verification takes the recorder branch
			// even when gestureState is 2.
			changingGesture = true;

			showGesturePwdChangeDialog();
			break;

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * The owning activity must forward its results here. For request 3, RESULT_OK enables the lock
	 * and then reads it back to set the row, switch and state, while any other result only resets
	 * the switch. Request 2 opens the password dialog again.
	 */
	protected void handleActivityResult(int requestCode, int resultCode,
			Intent data) {

		if (requestCode == 3) {
			if (resultCode == Activity.RESULT_OK) {
				Toast.makeText(activity, "", 1).show();
				activity.findViewById(R.id.relativeLayout1).setVisibility(
						View.VISIBLE);

				LockManager.enableGesture();

				if (LockManager.isGestureEnabled()) {
					activity.findViewById(R.id.relativeLayout1).setVisibility(
							View.VISIBLE);
					gestureSwitch.setChecked(true);
					gestureState = 2;
				} else {
					activity.findViewById(R.id.relativeLayout1).setVisibility(
							View.GONE);
					gestureSwitch.setChecked(false);
					gestureState = 1;
				}
			} else {
				// No gesture was set: the switch goes back to the lock's state.
				gestureSwitch.setChecked(LockManager.isGestureEnabled());
			}
		} else if (requestCode == 2) {
			showGesturePwdDialog();
		}
	}

}

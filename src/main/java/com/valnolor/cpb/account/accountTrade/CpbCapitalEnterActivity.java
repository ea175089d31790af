/*
 * Moves money into the funds account, either through a web payment page or by a transfer from the
 * piggy bank balance. onCreate reads the account type and balance extras, binds the views, and
 * loads the deposit prompt and both balances from the server. Each deposit button first checks the
 * typed amount. The web route fetches a payment URL and opens WebViewPayActivity with request 100,
 * and an OK result there reloads the prompt. The piggy route also compares the amount with the
 * shown piggy balance before calling the transfer API. Business failures are sorted by error code
 * into messages or web dialogs.
 */
package com.valnolor.cpb.account.accountTrade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.comm.util.DialogUtils;
import com.valnolor.comm.util.TextFormatter;
import com.valnolor.cpb.account.WebViewPayActivity;
import com.valnolor.cpb.comm.BaseActivity;
import com.valnolor.cpb.domain.CheckResultBody;
import com.valnolor.cpb.domain.CheckResultBody.CheckResult;
import com.valnolor.cpb.domain.account.DepositPromptRes;
import com.valnolor.cpb.domain.account.PromptsRes;
import com.valnolor.cpb.domain.account.SvpToCpbTransferRes;
import com.valnolor.cpb.domain.account.URLPathResponse;
import com.cydarex.commonlib.NumberUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.manager.LoginManager;
import com.cydarex.jyh.ui.view.CustomInputText;
import com.cydarex.jyh.ui.view.ValidationListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 充值或小金库余额转入资金账户
 *
 */
public class CpbCapitalEnterActivity extends BaseActivity implements
		OnClickListener,ValidationListener {

	private TextView piggyBalanceText;
	private TextView cpbBalanceText;
	private TextView promptText;

	private LinearLayout valnolorDepositLayout;
	private LinearLayout piggyDepositLayout;

	private CustomInputText inputAmount;

	private String defaultPrompt;
	private String cpbMinNote;
	private Context context;
	/**
	 * Starts as "JYZD" and is replaced only by a non-empty accountType extra; it is sent along
	 * with the web deposit request.
	 */
	private String accountType = "JYZD";// 支付账户类型
	/**
	 * A missing extra gives 0.0, which the balance text shows as "0.0" until loadDepositPrompt
	 * replaces it.
	 */
	private double avaBalance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.into_gold);
		setupToolbar(true);
		context = this;
		readIntentExtras();
		initViews();
		loadDepositPrompt();

	}
	
	/**
	 * Runs on open, after a piggy transfer's success dialog is confirmed, and after the web
	 * payment returns OK, so the balances and limits refresh each time. A failed check shows the
	 * server message, or a generic busy text, and closes the screen.
	 */
	private void loadDepositPrompt() {
		showLoading();
		ApiRequests.getDepositPrompt(new NetworkCallback<DepositPromptRes>(
				this) {

			@Override
			public void onFinish() {
				super.onFinish();
				dismissLoading();
			}

			@Override
			public void ok(DepositPromptRes res) {
				String maxPrompt = res.body.maxLimitNote;
				// A non-blank server maximum note replaces only the second line; the locally built
				// minimum note stays on the first.
				if (!TextFormatter.isBlankOrNull(maxPrompt)) {
					promptText.setText(cpbMinNote + "\n" + maxPrompt);
				} else {
					promptText.setText(defaultPrompt);
				}
				piggyBalanceText.setText(res.body.svpAviBalance);
				cpbBalanceText.setText(res.body.cpbAviBalance);

			}
			
			@Override
			public boolean onCheckFailed(CheckResult result, DepositPromptRes res) {

				if (!TextUtils.isEmpty(result.errorMsg)) {
					DialogUtils.showErrorToast(result.errorMsg);
				} else {
					DialogUtils.showErrorToast(getString(R.string.err_system_busy));
				}
				finish();
				return true;
			}

			@Override
			public void onError(Exception e) {
				super.onError(e);
				// On a network error any prompt already shown is kept, and the default prompt is
				// used only when the field is empty.
				if (TextFormatter.isBlankOrNull(promptText.getText().toString())) {
					promptText.setText(defaultPrompt);
				}
			}
		}, "");
	}



	public void closeInput(View v) {
		hideKeyboard();
	}

	/**
	 * 读取跳转参数
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		String type = intent.getStringExtra("accountType");
		if (!TextUtils.isEmpty(type)) {
			accountType = type;
		}
		avaBalance = intent.getDoubleExtra("avaBalance", 0d);
	}

	/** 初始化页面 */
	private void initViews() {

		LinearLayout parent = (LinearLayout) findViewById(R.id.parent_root);

		inputAmount = (CustomInputText) findViewById(R.id.cit_deposit_input);

		// 支付余额
		cpbBalanceText = (TextView) findViewById(R.id.tv_balance_ava_cpb);
		promptText = (TextView) findViewById(R.id.tv_deposit_prompt);

		PromptsRes.Prompts prompts = LoginManager.getPrompts();
		// The default prompt puts the minimum and maximum notes on two lines. The minimum note is
		// also kept alone so that a server maximum can be shown under it.
		defaultPrompt = prompts.cpbMinLimitNote + "\n"
				+ prompts.cpbMaxLimitNote;
		cpbMinNote = prompts.cpbMinLimitNote;

		valnolorDepositLayout = (LinearLayout) findViewById(R.id.ll_deposit_by_valnolor);

		piggyBalanceText = (TextView) findViewById(R.id.tv_balance_ava_piggy);
		piggyDepositLayout = (LinearLayout) findViewById(R.id.ll_deposit_by_piggybank);

		parent.setOnClickListener(this);
		cpbBalanceText.setText("" + avaBalance);
		valnolorDepositLayout.setOnClickListener(this);
		piggyDepositLayout.setOnClickListener(this);
		// Validity changes from the input enable or disable both deposit buttons; see
		// onValidityChanged.
		inputAmount.setValidationListener(this);
	}

	/**
	 * 正则表达式匹配金额输入格式
	 */
	private boolean matchesAmountFormat(String amount) {
		if (amount == null || "".equals(amount)) {
			return false;
		}
		// Digits with an optional fraction of one or two digits: "10", "10.5" and "10.05" match,
		// while "10.", ".5", "10.123" and "-1" do not.
		Pattern p = Pattern.compile("^[0-9]+(\\.[0-9]{1,2})?$");
		Matcher m = p.matcher(amount);

		return m.matches();
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);

		String amount = inputAmount.getText().toString();
		switch (view.getId()) {
		case R.id.parent_root:
			hideKeyboard();
			break;

		case R.id.ll_deposit_by_valnolor:
			// Each early return calls onClickEventExit itself, so every enter call is paired with
			// exactly one exit.
			if (!checkAmountValid()) {
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			if (TextUtils.isEmpty(accountType)) {
				showMessage(getString(R.string.account_err_type_unknown));
				break;
			}

			depositByValnolor(amount);
			break;

		case R.id.ll_deposit_by_piggybank:
			if (!checkAmountValid()) {
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			// The limit is the piggy balance text on screen, which loadDepositPrompt last set from
			// the server response.
			if (NumberUtils.parseDecimal(amount).compareTo(
					NumberUtils.parseDecimal(piggyBalanceText.getText()
							.toString())) > 0) {
				showAlert(null,
						getResources().getString(
								R.string.account_piggy_bank_shortage));
				NBSEventTraceEngine.onClickEventExit();
				return;
			}

			if (TextUtils.isEmpty(accountType)) {
				showMessage(getString(R.string.account_err_type_unknown));
				break;
			}

			depositByPiggybank(amount);
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * 小金库里的余额转入
	 */
	private void depositByPiggybank(String amount) {
		showLoading();

		// On success a dialog is shown whose button reloads the balances. A failed check passes
		// the whole body to handleTransferResult, because some error codes need the URLs it
		// carries.
		ApiRequests.svpToCpbTransfer(
				new NetworkCallback<SvpToCpbTransferRes>(this) {

					@Override
					public void onFinish() {
						super.onFinish();
						dismissLoading();
					}

					@Override
					public void ok(SvpToCpbTransferRes res) {

						DialogUtils.showSimpleDialog(
								CpbCapitalEnterActivity.this,
								getString(R.string.deposit_success),
								new OnClickListener() {

									@Override
									public void onClick(View v) {
										NBSEventTraceEngine.onClickEventEnter(v, this);
										loadDepositPrompt();
										NBSEventTraceEngine.onClickEventExit();
									}
								});
					}

					@Override
					public boolean onCheckFailed(CheckResult result,
							SvpToCpbTransferRes res) {
						handleTransferResult(res.body);
						return true;
					}
				}, amount);
	}

	/**
	 * 充值，获取充值接口链接
	 *
	 * @param amount
	 *            充值金额
	 */
	private void depositByValnolor(String amount) {
		showLoading();
		ApiRequests.deposit(new NetworkCallback<URLPathResponse>(this) {

			@Override
			public void onFinish() {
				super.onFinish();
				dismissLoading();
			}

			@Override
			public void ok(URLPathResponse res) {
				String payUrl = res.body.url;
				// Only a non-empty URL opens the payment page; otherwise the request ends with
				// just the loading indicator dismissed.
				if (!TextFormatter.toStringOrEmpty(payUrl).equals("")) {
					Intent intent = new Intent(context,
							WebViewPayActivity.class);
					intent.putExtra("url", payUrl);
					startActivityForResult(intent, 100);
				}

			}

			@Override
			public boolean onCheckFailed(CheckResult result,
					URLPathResponse res) {
				// Codes 10 and 11 show the server message here, and the base callback's own
				// handling still runs afterwards.
				handleCheckResult(result);
				return super.onCheckFailed(result, res);
			}
		}, amount, accountType);
	}

	/**
	 * The checks run in order and only the first failure is shown. "" counts as empty, "1.234"
	 * fails the format, "0" or "0.00" is not above zero, and "0.5" is under the minimum of 1. "1"
	 * and "12.50" pass.
	 */
	private boolean checkAmountValid() {
		boolean amountValid = false;
		String amount = inputAmount.getText().toString();
		if ("".equals(amount)) {
			showAlert(null,
					getResources().getString(
							R.string.lib_recharge_amount_empty));
		} else if (!matchesAmountFormat(amount)) {
			showAlert(null, getResources().getString(R.string.lib_amount_format_err));
		} else if (Double.parseDouble(amount) <= 0) {
			showAlert(null, getResources().getString(R.string.lib_amount_less_zero));
		} else if (Double.parseDouble(amount) < 1) {
			showAlert(null, getString(R.string.lib_amount_min_one));
		} else {
			amountValid = true;
		}
		return amountValid;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 100, the web payment page, is handled here; a payment that does not return
		// OK leaves the screen as it is.
		if (requestCode == 100) {
			if (resultCode == Activity.RESULT_OK) {
				loadDepositPrompt();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Error code "1" counts as success even though it arrives as a failed check, and shows the
	 * same dialog as ok(). "NOTSIGNWITHHOLD" and "12" open a web dialog with the body's
	 * withhold-authorisation or set-password URL. "NEB" and "BADREG" show the server message, and
	 * every other code goes to handleCheckResult.
	 */
	private void handleTransferResult(SvpToCpbTransferRes.Body res) {
		String errorCode = res.checkResult.errorCode;
		switch (errorCode) {
		case "1":
			// 成功
			DialogUtils.showSimpleDialog(CpbCapitalEnterActivity.this,
					getString(R.string.deposit_success), new OnClickListener() {

						@Override
						public void onClick(View v) {
							NBSEventTraceEngine.onClickEventEnter(v, this);
							loadDepositPrompt();
							NBSEventTraceEngine.onClickEventExit();
						}
					});
			break;
		case "NOTSIGNWITHHOLD":
			DialogUtils.showWebPayDialog(this, res.withholdAuthUrl,
					res.checkResult.errorMsg);
			break;
		case "12":
			DialogUtils.showWebPayDialog(this, res.setPwdPayUrl,
					res.checkResult.errorMsg);
			break;
		case "NEB":
			showMessage(res.checkResult.errorMsg);
			break;
		case "BADREG":
			showMessage(res.checkResult.errorMsg);
			break;
		default:
			handleCheckResult(res.checkResult);
		}
	}

	/**
	 * 处理各种业务失败的情况
	 */
	private void handleCheckResult(CheckResultBody.CheckResult check) {

		// Only codes "10" and "11" produce a message; every other code is ignored here.
		String errorCode = check.errorCode;
		switch (errorCode) {
		case "10":
			showMessage(check.errorMsg);
			break;
		case "11":
			showMessage(check.errorMsg);
			break;
		default:
			break;
		}

	}

	@Override
	public void onValidityChanged(boolean valid) {
		// Both deposit buttons follow the input's validity, so neither can be clicked while the
		// input view reports the amount as invalid.
		piggyDepositLayout.setEnabled(valid);
		valnolorDepositLayout.setEnabled(valid);
	}

}

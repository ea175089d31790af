/*
 * Shows a withdrawal screen. On create it reads the account type from the intent, binds the views
 * and prompt texts, then requests the withdrawable balance, which fills the cash and total-limit
 * labels and caches the amounts used later. Both buttons run the same input checks in
 * checkAndSubmit. After that, withdraw either asks the server for a payment page URL and opens it
 * in WebViewPayActivity, or confirms and calls the transfer-to-piggy-bank API. The balance is
 * reloaded on return from any started activity and when the transfer-failure dialog is tapped, and
 * the input's validation listener enables or disables both buttons together.
 */
package com.valnolor.cpb.account.accountTrade;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.valnolor.cpb.domain.account.AvilableWithdrawRes;
import com.valnolor.cpb.domain.account.PromptsRes;
import com.valnolor.cpb.domain.account.URLPathResponse;
import com.cydarex.commonlib.NumberUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.manager.LoginManager;
import com.cydarex.jyh.domain.CpbToSvpRes;
import com.cydarex.jyh.ui.user.idverify.realname.RealNameActivity;
import com.cydarex.jyh.ui.view.CustomInputText;
import com.cydarex.jyh.ui.view.ValidationListener;
import com.cydarex.wexchart.util.TextUtil;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 出金页面
 */
public class CpbCapitalExitActivity extends BaseActivity implements View.OnClickListener, ValidationListener {

    private TextView cashText, dayLimitText, limit24hText, totalLimitText;
    private Button btnWithdraw, btnTransferPiggybank;
    private CustomInputText withdrawInput;
    private ViewGroup rootView;
    private LinearLayout promoteLayout;
    /**
     * Last withdrawable balance string from the server. checkAndSubmit compares the input against
     * it, so it stays null until the first successful load.
     */
    private String avilableWithdraw;
    /**
     * Amounts from the same response. They are summed for the total-limit label and appended to
     * the 24-hour prompt text shown on click.
     */
    private String depositAmt, unfreeProfitAmt, splitAmt;

    /**
     * Sent with the counter withdrawal request. It keeps this default unless the intent carries a
     * non-empty accountType extra, so it is never empty after readAccountType.
     */
    private String accountType = "JYZD";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.out_gold);
        setHomeButtonEnabled(true);

        // Read first so every later request uses the intent's account type.
        readAccountType();

        // Must run before initData, because the balance callback writes to cashText and
        // totalLimitText.
        initViews();
        initData();
    }

    private void initData() {
        loadAvailableWithdraw();
    }


    private void loadAvailableWithdraw() {
        // The loading indicator is dismissed in onFinish, which this callback overrides alongside
        // ok.
        showLoading();
        ApiRequests.getAvailableWithdraw(new NetworkCallback<AvilableWithdrawRes>(this) {
            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }

            @Override
            public void ok(AvilableWithdrawRes response) {
                // When the body or its balance is null nothing changes, so the labels and cached
                // amounts keep their previous values.
                if (response.body != null && response.body.avilableWithdraw != null) {
                    avilableWithdraw = response.body.avilableWithdraw;
                    String canWithdraw = avilableWithdraw + "";
                    cashText.setText(canWithdraw);
                    depositAmt = response.body.depositAmt;
                    splitAmt = response.body.splitAmt;
                    unfreeProfitAmt = response.body.unfreeProfitAmt;
                    // Example: depositAmt 100, splitAmt 20.5 and unfreeProfitAmt 3 sum to 123.5,
                    // which NumberUtils.formatTwoDecimals then turns into the label text.
                    BigDecimal totalLimit = NumberUtils.parseDecimal(depositAmt).add(NumberUtils.parseDecimal(splitAmt)).add(NumberUtils.parseDecimal(unfreeProfitAmt));
                    String totalLimitStr = NumberUtils.formatTwoDecimals(totalLimit) + "";
                    totalLimitText.setText(totalLimitStr);
                }
            }
        });
    }

    private void initViews() {
        cashText = (TextView) findViewById(R.id.rmb_cash_id);
        withdrawInput = (CustomInputText) findViewById(R.id.cit_withdraw_input);
        btnWithdraw = (Button) findViewById(R.id.bindbackclick);
        btnTransferPiggybank = (Button) findViewById(R.id.btn_transfer_to_piggybank);
        rootView = (ViewGroup) findViewById(R.id.parent_root);
        dayLimitText = (TextView) findViewById(R.id.tv_day_limit);
        limit24hText = (TextView) findViewById(R.id.tv_24h_limit);
        totalLimitText = (TextView) findViewById(R.id.tv_total_limit);
        promoteLayout = (LinearLayout) findViewById(R.id.ll_24h_promote);

        btnWithdraw.setOnClickListener(this);
        btnTransferPiggybank.setOnClickListener(this);
        rootView.setOnClickListener(this);
        withdrawInput.setValidationListener(this);

        // Prompt texts come from the prompts held by LoginManager. dayLimit must be non-null for
        // the SpannableString below.
        PromptsRes.Prompts prompts = LoginManager.getPrompts();
        String dayLimit = prompts.cpbDayWithdrawNote;
        String limit24h = prompts.cpbWithdrawLimitNote;
        final String limit2 = prompts.cpbWithdrawLimit2;
        SpannableString s = new SpannableString(dayLimit);
        // Colors red the span from just after the first occurrence of the first given character up
        // to the first occurrence of the second. String.indexOf returns -1 when a character is
        // absent, so a missing first character makes the span start at 0.
        TextUtil.setColorSpan(s, dayLimit.indexOf(20869) + 1, dayLimit.indexOf(21040), Color.RED);
        dayLimitText.setText(s);
        limit24hText.setText(limit24h);

        promoteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The amounts are read when the layout is clicked, so the text reflects the latest
                // completed balance load.
                showAlert("", limit2 + "" + depositAmt + "" +
                                splitAmt + "" + unfreeProfitAmt + "");
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void readAccountType() {
        Intent intent = getIntent();
        String account = intent.getStringExtra("accountType");
        // A missing or empty extra keeps the default account type.
        if (!TextUtils.isEmpty(account)) {
            this.accountType = account;
        }
    }

    public void closeInput(View v) {
        hideKeyboard();
    }

    /**
     * Accepts digits with an optional fraction of one or two digits. For example '12' and '12.5'
     * pass, while '12.345', '.5', '1.' and '-3' fail.
     */
    private boolean isValidAmount(String amountString) {
        if (amountString == null || "".equals(amountString)) {
            return false;

        }
        Pattern p = Pattern.compile("^[0-9]+(\\.[0-9]{1,2})?$");
        Matcher m = p.matcher(amountString);
        return m.matches();
    }

    /**
     * Checks run in order and stop at the first failure: empty, format, not above zero, below one,
     * then above the cached balance. Example: '0.50' passes the format and zero checks and stops
     * at the below-one alert. With a cached balance of '300', the input '500' stops at the
     * over-balance alert.
     */
    private void checkAndSubmit(String type) {
        String withdraw = withdrawInput.getText().toString();
        if ("".equals(withdraw)) {
            showAlert(null, getResources().getString(R.string.lib_recharge_amount_empty));
        } else if (!isValidAmount(withdraw)) {
            showAlert(null, getResources().getString(R.string.lib_amount_format_err));
        } else if (Double.parseDouble(withdraw) <= 0) {
            showAlert(null, getResources().getString(R.string.lib_amount_less_zero));
        } else if (Double.parseDouble(withdraw) < 1) {
            showAlert(null, "");
        } else if (NumberUtils.parseDecimal(withdraw).compareTo(NumberUtils.parseDecimal(avilableWithdraw)) == 1) {
            showAlert(null, "超出可出金金额，请核对后重新输入。");
        } else {
            if(!TextUtils.isEmpty(accountType)) {

                withdraw(withdraw, type);
            } else {
                showMessage("");
            }

        }
    }

    /**
     * type is 'counter' or 'piggyBank', as passed from onClick. Any other value does nothing.
     */
    private void withdraw(String amountInput, String type) {
        switch (type) {
            case "counter":
                showLoading();
                // Sends the amount and account type. The server answers with a page URL, and the
                // withdrawal continues on that page.
                ApiRequests.withdraw(new NetworkCallback<URLPathResponse>(this) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                    }

                    @Override
                    public void ok(URLPathResponse response) {
                        if (!TextUtils.isEmpty(response.body.url)) {
                            Intent i = new Intent(CpbCapitalExitActivity.this, WebViewPayActivity.class);
                            i.putExtra("url", TextFormatter.toStringOrEmpty(response.body.url));
                            // Uses request code 0. On return, onActivityResult reloads the
                            // balance, which refills the label blanked on the next line.
                            startActivityForResult(i, 0);
                            cashText.setText(" ");
                        }
                    }

                    @Override
                    public boolean onCheckFailed(CheckResultBody.CheckResult checkResult, URLPathResponse response) {
                        // Every error code, listed or not, shows the server's message and returns
                        // true.
                        switch (checkResult.errorCode) {
                            case "10":
                                showMessage(checkResult.errorMsg);
                                break;
                            case "11":
                                showMessage(checkResult.errorMsg);
                                break;
                            case "12":
                                showMessage(checkResult.errorMsg);
                                break;
                            default:
                                showMessage(checkResult.errorMsg);
                                return true;
                        }
                        return true;
                    }
                }, amountInput, accountType);
                break;

            case "piggyBank":
                transferToPiggyBank(amountInput);
                break;

            default:
        }
    }

    private void transferToPiggyBank(String amount) {
        // Nothing is sent until the user confirms. Cancel and dismiss do nothing.
        DialogUtils.showConfirmDialog(this, "", String.format("", amount), "", "",
                new DialogUtils.DialogCallback() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        showLoading();
                        ApiRequests.cpbToSvpTransfer(new NetworkCallback<CpbToSvpRes>(CpbCapitalExitActivity.this) {
                            @Override
                            public void onFinish() {
                                super.onFinish();
                                dismissLoading();
                            }

                            @Override
                            public void ok(CpbToSvpRes response) {
                                // On success, tapping the dialog button closes this screen.
                                DialogUtils.showSimpleDialog(CpbCapitalExitActivity.this,"恭喜您,出金成功!",new View.OnClickListener(){
                                    @Override
                                    public void onClick(View v) {
                                        NBSEventTraceEngine.onClickEventEnter(v, this);
                                        finish();
                                        NBSEventTraceEngine.onClickEventExit();
                                    }
                                });
                            }

                            @Override
                            public void onError(Exception e) {
                                super.onError(e);
                                // On failure the screen stays open, and tapping the dialog button
                                // reloads the balance.
                                DialogUtils.showSimpleDialog(CpbCapitalExitActivity.this,"抱歉,出金失败!",new View.OnClickListener(){
                                    @Override
                                    public void onClick(View v) {
                                        NBSEventTraceEngine.onClickEventEnter(v, this);
                                        loadAvailableWithdraw();
                                        NBSEventTraceEngine.onClickEventExit();
                                    }
                                });
                            }

                            @Override
                            public boolean onCheckFailed(CheckResultBody.CheckResult checkResult, CpbToSvpRes response) {
                                // Returns true for NEB, BADREG, 11 and 10, and for 12 when a
                                // password URL is present. Returns false for 12 without a URL and
                                // for unlisted codes. Code 10 shows nothing here.
                                boolean ret = true;
                                CpbCapitalExitActivity activity = CpbCapitalExitActivity.this;
                                switch (checkResult.errorCode) {
                                    case "NEB":
                                        showAlert("", "可提现余额不足");
                                        break;
                                    case "BADREG":
                                        DialogUtils.showRemindDialog(activity, activity.getString(R.string.account_open_fail_note));
                                        break;
                                    case "11":
                                        // Opens real-name verification with request code 1002
                                        // through the dialog helper.
                                        DialogUtils.showRealnameRequiredDialog(activity, new Intent(activity, RealNameActivity.class), 1002);
                                        break;
                                    case "12":
                                        // The password-setup URL comes from the failed response's
                                        // body. It opens in WebViewPayActivity from the notice
                                        // dialog.
                                        String url = response.body.setPayPwdUrl;
                                        if (TextUtils.isEmpty(url)) {
                                            ret = false;
                                        } else {
                                            Intent webIntent = new Intent(activity, WebViewPayActivity.class);
                                            webIntent.putExtra("url", url);
                                            DialogUtils.showPwdPayNoticeDialog(activity, webIntent);
                                        }
                                        break;
                                    case "10":
                                        break;
                                    default:
                                        ret = false;
                                }
                                return ret;
                            }
                        }, amount);
                    }

                    @Override
                    public void onDismiss2() {

                    }
                });
    }

    /**
     * Tapping the root hides the keyboard. The two buttons run the same checks and differ only in
     * the type passed on.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.parent_root:
                hideKeyboard();
                break;

            case R.id.bindbackclick:
                checkAndSubmit("counter");
                break;

            case R.id.btn_transfer_to_piggybank:
                checkAndSubmit("piggyBank");
                break;

            default:
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //重新加载可取现余额
        loadAvailableWithdraw();
    }


    @Override
    public void onValidityChanged(boolean isValid) {
        btnWithdraw.setEnabled(isValid);
        btnTransferPiggybank.setEnabled(isValid);
    }
}

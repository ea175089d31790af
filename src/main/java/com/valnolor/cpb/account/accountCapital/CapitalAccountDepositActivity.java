/*
 * Tops up the capital account: it prefills an amount from the launching intent, shows the
 * available balance, and shows limit notes built from cached prompts and a server prompt. On each
 * resume the balance is fetched again as balance minus frozen. Submitting validates the text in
 * order (empty, format, positive, at least 1) and then requests a deposit, whose returned URL is
 * opened in WebViewPayActivity for a result. When that page returns under request code 2, this
 * screen finishes with result 2.
 */
package com.valnolor.cpb.account.accountCapital;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.log.Logger;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.comm.util.TextFormatter;
import com.valnolor.cpb.account.AccoUtils;
import com.valnolor.cpb.account.WebViewPayActivity;
import com.valnolor.cpb.comm.BaseActivity;
import com.valnolor.cpb.domain.CheckResultBody;
import com.valnolor.cpb.domain.account.AssetAccountInfo;
import com.valnolor.cpb.domain.account.CapitalDetailsRes;
import com.valnolor.cpb.domain.account.DepositPromptRes;
import com.valnolor.cpb.domain.account.PromptsRes;
import com.valnolor.cpb.domain.account.URLPathResponse;
import com.cydarex.commonlib.NumberUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.manager.LoginManager;
import com.cydarex.jyh.ui.view.CustomInputText;
import com.cydarex.jyh.ui.view.ValidationListener;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 帐户充值Activity.
 */
public class CapitalAccountDepositActivity extends BaseActivity implements android.view.View.OnClickListener {
    /**
     * Request code for the pay page, taken from the "style_back" extra with a default of 1; only a
     * value of 2 makes onActivityResult close this screen.
     */
    private int requestCode = 1;
    private CustomInputText amountInput;
    private Button submitButton;
    private ViewGroup rootLayout;
    private TextView errorText;
    private TextView balanceText;
    private Context context;
    private String inputMoney;//充值金额
    private String maxLimitText;//钱包 充值、提现提示文案
    private String minLimitText;//充值下限
    private String avaBalance;//钱包可用余额
    private String accountType;//充值的账户类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.top_up_jyh);
        this.setHomeButtonEnabled(true);
        this.context = this;
        Intent intent = this.getIntent();
        this.requestCode = intent.getIntExtra("style_back", 1);
        this.accountType = intent.getStringExtra("accountType");
        // A missing or empty account type falls back to "YJR".
        if (TextUtils.isEmpty(this.accountType)) {
            this.accountType = "YJR";
        }
        this.avaBalance = intent.getStringExtra("avaBalance");
        this.inputMoney = intent.getStringExtra("inputMoney");
        BigDecimal value = NumberUtils.parseDecimal(this.inputMoney);
        // Prefilled amounts below 100 are raised: an extra of "30" becomes "100.0", while "250"
        // stays as given.
        if (value.compareTo(new BigDecimal(100)) < 0) {
            this.inputMoney = String.valueOf(100.0D);
        }

        this.bindViews();
        this.loadDepositPrompt();
    }

    public void closeInput(View view) {
        this.hideKeyboard();
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        this.loadBalance();
    }

    private void loadBalance() {
        this.showLoading();
        ApiRequests.getCapitalDetails(new NetworkCallback<CapitalDetailsRes>(this) {
            @Override
            public void onFinish() {
                super.onFinish();
                CapitalAccountDepositActivity.this.dismissLoading();
            }

            @Override
            public void ok(CapitalDetailsRes res) {
                // The balance is shown only when the response holds exactly one account; zero or
                // several accounts leave the text set in bindViews. Example: balance 1000.00 and
                // frozen 250.50 give 749.50 available.
                if (res.body.accounts != null && res.body.accounts.size() == 1) {
                    AssetAccountInfo info = res.body.accounts.get(0);
                    BigDecimal balance = NumberUtils.parseDecimal(info.balance);
                    BigDecimal frozen = NumberUtils.parseDecimal(info.frzBalance);
                    BigDecimal available = balance.subtract(frozen);
                    CapitalAccountDepositActivity.this.balanceText.setText("当前可用余额:" + NumberUtils.formatTwoDecimals(available) + "元");
                }

            }
        });
    }

    private void bindViews() {
        this.amountInput = (CustomInputText)this.findViewById(R.id.cit_deposit_input);
        this.submitButton = (Button)this.findViewById(R.id.bindbackclick);
        this.rootLayout = (ViewGroup)this.findViewById(R.id.parent_root);
        this.errorText = (TextView)this.findViewById(R.id.text_err);
        this.balanceText = (TextView)this.findViewById(R.id.tv_balance_ava_cpb);
        // The first balance shown comes from the intent extra. onPageResume replaces it with
        // the server value.
        String balanceStr = "当前可用余额:" + NumberUtils.formatTwoDecimals(NumberUtils.parseDecimal(this.avaBalance)) + "元";
        this.balanceText.setText(balanceStr);
        this.amountInput.setValidationListener(new ValidationListener() {
            @Override
            public void onValidityChanged(boolean valid) {
                CapitalAccountDepositActivity.this.submitButton.setEnabled(valid);
            }
        });
        this.amountInput.setText(this.inputMoney);
        this.submitButton.setOnClickListener(this);
        this.rootLayout.setOnClickListener(this);
        // maxLimitText joins both cached notes as a fallback. minLimitText keeps only the cached
        // minimum so it can later be joined with the server's maximum note.
        PromptsRes.Prompts prompts = LoginManager.getPrompts();
        this.maxLimitText = prompts.cqgMinLimitNote + "\n" + prompts.cqgMaxLimitNote;
        this.minLimitText = prompts.cqgMinLimitNote;
    }

    private void loadDepositPrompt() {
        this.showLoading();
        ApiRequests.getDepositPrompt(new NetworkCallback<DepositPromptRes>(this) {
            @Override
            public void ok(final DepositPromptRes res) {
                String maxLimitNote = res.body.maxLimitNote;
                // A non-blank server note sets the error text to the cached minimum note plus that
                // server note; a blank note leaves the text as it was.
                if (!TextFormatter.isBlankOrNull(maxLimitNote)) {
                    CapitalAccountDepositActivity.this.errorText.setText(CapitalAccountDepositActivity.this.minLimitText + "\n" + maxLimitNote);
                }

            }

            @Override
            public void onError(Exception error) {
                super.onError(error);
                // On failure the combined cached notes are shown, but only when the error text
                // already holds something.
                if (!TextFormatter.isBlankOrNull(CapitalAccountDepositActivity.this.errorText.getText().toString())) {
                    CapitalAccountDepositActivity.this.errorText.setText(CapitalAccountDepositActivity.this.maxLimitText);
                }

            }
        }, "YJR");
    }

    /**
     * The checks run in this order so Double.parseDouble only sees text the regex accepted. For
     * example, "0.50" passes the format check, is positive, and then stops at the 1 yuan minimum.
     */
    private void submitAmount() {
        String inputStr = this.amountInput.getText().toString();
        if ("".equals(inputStr)) {
            this.showAlert(null, this.getResources().getString(R.string.lib_recharge_amount_empty));
        } else if (!this.isValidAmount(inputStr)) {
            this.showAlert(null, this.getResources().getString(R.string.lib_amount_format_err));
        } else if (Double.parseDouble(inputStr) <= 0.0D) {
            this.showAlert(null, this.getResources().getString(R.string.lib_amount_less_zero));
        } else if (Double.parseDouble(inputStr) < 1.0D) {
            this.showAlert(null, "充值金额最低1元");
        } else {
            this.startPayment(inputStr);
        }

    }

    private void startPayment(final String amount) {
        if (!TextUtils.isEmpty(this.accountType)) {
            this.showLoading();
            ApiRequests.deposit(new NetworkCallback<URLPathResponse>(this) {
                @Override
                public void ok(URLPathResponse response) {
                    String url = response.body.url;
                    // A null or empty URL opens no pay page; onFinish still dismisses the loading
                    // indicator.
                    if (!TextFormatter.toStringOrEmpty(url).equals("")) {
                        Intent intent = new Intent(CapitalAccountDepositActivity.this.context, WebViewPayActivity.class);
                        intent.putExtra("url", url);
                        CapitalAccountDepositActivity.this.startActivityForResult(intent, CapitalAccountDepositActivity.this.requestCode);
                    }

                }

                @Override
                public void onFinish() {
                    CapitalAccountDepositActivity.this.dismissLoading();
                    super.onFinish();
                }

                @Override
                public boolean onCheckFailed(CheckResultBody.CheckResult result, URLPathResponse response) {
                    AccoUtils.handleCheckResultWithoutCallback(CapitalAccountDepositActivity.this, result, response.body.setPayPwdUrl);
                    return true;
                }
            }, amount, this.accountType);
        } else {
            this.showMessage("未知的账户类型");
        }

    }

    /**
     * Accepts digits with an optional dot followed by one or two decimals: "12", "12.5" and
     * "12.50" pass; "12.345", ".5", "1." and "-3" fail.
     */
    private boolean isValidAmount(String amount) {
        if (amount != null && !"".equals(amount)) {
            Pattern pattern = Pattern.compile("^[0-9]+(\\.[0-9]{1,2})?$");
            Matcher matcher = pattern.matcher(amount);
            return matcher.matches();
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch(view.getId()) {
            case R.id.bindbackclick:
                this.submitAmount();
                break;
            case R.id.parent_root:
                this.hideKeyboard();
        }

        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Code 2 arrives when "style_back" was 2, since that value was used to open the pay page. This
     * screen then passes result 2 to its caller and closes; any other code is only logged.
     */
    @Override
    protected void onActivityResult(int code, int resultCode, Intent data) {
        Logger.log("request code", code);
        super.onActivityResult(code, resultCode, data);
        switch(code) {
            case 2:
                this.setResult(2);
                this.finish();
                break;
            default:
                Logger.log("request code", code);
        }

    }

}

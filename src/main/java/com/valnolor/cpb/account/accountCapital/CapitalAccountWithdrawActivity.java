/*
 * Handles withdrawals from the capital account. The available balance (balance minus frozen) and
 * the account id are fetched from the server at start and again whenever a started activity
 * returns, and the balance is shown next to the input. A valid amount no larger than that balance
 * is sent as a withdraw request, and the returned URL opens in WebViewPayActivity.
 */
package com.valnolor.cpb.account.accountCapital;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.comm.util.TextFormatter;
import com.valnolor.cpb.account.AccoUtils;
import com.valnolor.cpb.account.WebViewPayActivity;
import com.valnolor.cpb.comm.BaseActivity;
import com.valnolor.cpb.domain.CheckResultBody;
import com.valnolor.cpb.domain.account.AssetAccountInfo;
import com.valnolor.cpb.domain.account.CapitalDetailsRes;
import com.valnolor.cpb.domain.account.URLPathResponse;
import com.cydarex.commonlib.NumberUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.ui.view.CustomInputText;
import com.cydarex.jyh.ui.view.ValidationListener;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 提现Activity.
 */
public class CapitalAccountWithdrawActivity extends BaseActivity implements android.view.View.OnClickListener {

    private CustomInputText amountInput;
    private Button submitButton;
    private TextView cashValueText;
    private RelativeLayout rootLayout;
    private String accountId;
    /**
     * Starts at zero, so the first display shows zero until loadCapitalDetails succeeds. It is
     * also the upper limit for a withdrawal.
     */
    private BigDecimal availableBalance = BigDecimal.ZERO;
    private String accountType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.withdrawal_jyh);
        this.setHomeButtonEnabled(true);
        this.readAccountType();
        this.bindViews();
    }

    private void readAccountType() {
        // Only a null extra falls back to "YJR". An empty string is kept, and startWithdraw then
        // shows an error message instead of sending a request.
        this.accountType = this.getIntent().getStringExtra("accountType");
        if (this.accountType == null) {
            this.accountType = "YJR";
        }
        this.loadCapitalDetails();
    }

    public void closeInput(View view) {
        this.hideKeyboard();
    }

    private void bindViews() {
        this.rootLayout = (RelativeLayout)this.findViewById(R.id.parent_root);
        this.amountInput = (CustomInputText)this.findViewById(R.id.cit_withdraw_input);
        this.cashValueText = (TextView)this.findViewById(R.id.rmb_cash_value_id);
        this.submitButton = (Button)this.findViewById(R.id.bindbackclick);
        this.amountInput.setValidationListener(new ValidationListener() {
            @Override
            public void onValidityChanged(boolean valid) {
                CapitalAccountWithdrawActivity.this.submitButton.setEnabled(valid);
            }
        });
        this.showAvailableBalance();
        this.submitButton.setOnClickListener(this);
        this.rootLayout.setOnClickListener(this);
    }

    private void validateAndWithdraw() {
        String inputStr = this.amountInput.getText().toString();
        if ("".equals(inputStr)) {
            this.showAlert(null, this.getResources().getString(R.string.lib_recharge_amount_empty));
        } else if (!this.isValidAmount(inputStr)) {
            this.showAlert(null, this.getResources().getString(R.string.lib_amount_format_err));
        } else if (Double.parseDouble(inputStr) <= 0.0D) {
            this.showAlert(null, this.getResources().getString(R.string.lib_amount_less_zero));
        } else if (Double.parseDouble(inputStr) < 1.0D) {
            this.showAlert(null, "提现金额最低1元");
        } else {
            // compareTo returns 1 only when the input is strictly greater, and it ignores scale.
            // With balance 500.00 and frozen 120.50, available is 379.50, so "379.5" is allowed
            // and "380" is refused.
            int inputCompare = NumberUtils.parseDecimal(inputStr).compareTo(this.availableBalance);
            if (inputCompare == 1) {
                this.showAlert(null, "超出可提现金额，请核对后重新输入。");
            } else {
                this.startWithdraw(inputStr);
            }
        }

    }

    private void startWithdraw(final String amount) {
        if (!TextUtils.isEmpty(this.accountType)) {
            this.showLoading();
            ApiRequests.withdraw(new NetworkCallback<URLPathResponse>(this) {
                @Override
                public void ok(URLPathResponse response) {
                    String url = response.body.url;
                    CapitalAccountWithdrawActivity.this.openPayPage(url);
                }

                @Override
                public void onFinish() {
                    CapitalAccountWithdrawActivity.this.dismissLoading();
                    super.onFinish();
                }

                @Override
                public boolean onCheckFailed(CheckResultBody.CheckResult result, URLPathResponse response) {
                    AccoUtils.handleCheckResultWithoutCallback(CapitalAccountWithdrawActivity.this, result, response.body.setPayPwdUrl);
                    return true;
                }
            }, amount, this.accountType);
        } else {
            this.showMessage("账户信息错误");
        }

    }

    private void openPayPage(String url) {
        Intent intent = new Intent(this, WebViewPayActivity.class);
        intent.putExtra("url", TextFormatter.toStringOrEmpty(url));
        // Request code 0 is not checked on return, because onActivityResult reloads details for
        // every result. Until that reload shows the new figure, the balance text is blanked to "
        // 元".
        this.startActivityForResult(intent, 0);
        this.cashValueText.setText(" 元");
    }

    /**
     * Same format rule as the deposit screen: digits with an optional one- or two-digit decimal
     * part.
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
                if (TextUtils.isEmpty(this.accountId)) {
                    this.startWithdraw(this.amountInput.getText().toString());
                } else {
                    this.validateAndWithdraw();
                }
        }

        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity triggers a fresh balance load, so the figure shown afterwards
        // reflects a completed or abandoned withdrawal.
        this.loadCapitalDetails();
    }

    private void loadCapitalDetails() {
        this.showLoading();
        ApiRequests.getCapitalDetails(new NetworkCallback<CapitalDetailsRes>(this) {
            @Override
            public void onFinish() {
                super.onFinish();
                CapitalAccountWithdrawActivity.this.dismissLoading();
            }

            @Override
            public void ok(CapitalDetailsRes res) {
                // Only a response with exactly one account updates accountId and the balance;
                // otherwise the previous values stay.
                if (res.body.accounts != null && res.body.accounts.size() == 1) {
                    AssetAccountInfo info = res.body.accounts.get(0);
                    CapitalAccountWithdrawActivity.this.accountId = info.accountId;
                    BigDecimal balance = NumberUtils.parseDecimal(info.balance);
                    BigDecimal frozen = NumberUtils.parseDecimal(info.frzBalance);
                    CapitalAccountWithdrawActivity.this.availableBalance = balance.subtract(frozen);
                    CapitalAccountWithdrawActivity.this.showAvailableBalance();
                }

            }
        });
    }

    private void showAvailableBalance() {
        String balanceStr = NumberUtils.formatTwoDecimals(this.availableBalance) + "元";
        this.cashValueText.setText(balanceStr);
    }
}

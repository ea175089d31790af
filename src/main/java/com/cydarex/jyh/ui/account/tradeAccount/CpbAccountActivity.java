/*
 * Shows a trade account's details and balance, and turns the page's clicks into analytics events
 * followed by presenter calls. onCreate binds the views and then creates an ICpbPresenterImpl that
 * loads the account. The presenter answers through the TradeAccountView methods here, which fill
 * the text views or open the deposit, withdrawal and record screens. Returning from any screen
 * started for a result triggers a reload. The loading indicator is shown through showMessage and
 * hidden through showToast.
 */
package com.cydarex.jyh.ui.account.tradeAccount;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.cpb.account.accountTrade.CpbCapitalEnterActivity;
import com.valnolor.cpb.account.accountTrade.CpbCapitalExitActivity;
import com.valnolor.cpb.account.tradeRecord.TradeRecordsActivity;
import com.valnolor.cpb.binding.AmountAnimator;
import com.valnolor.cpb.comm.BaseActivity;
import com.valnolor.cpb.domain.account.TradeAccountInfoByTypeRes;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.valnolor.cpb.umeng.GAEvents;
import com.cydarex.commonlib.NumberUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.context.IntentFactory;
import com.cydarex.jyh.ui.account.tradeAccount.presenter.ICpbPresenterImpl;
import com.cydarex.jyh.ui.account.tradeAccount.presenter.TradeAccountPresenter;
import com.cydarex.jyh.ui.account.tradeAccount.view.TradeAccountView;

import java.math.BigDecimal;

public class CpbAccountActivity extends BaseActivity implements View.OnClickListener, TradeAccountView {

    private ImageButton productButton;
    private TextView profitText;
    private TextView accountTypeText;
    private TextView accountNoText;
    private TextView accountStatusText;
    private TextView allMoneyText;
    private TextView availableText;
    private TextView withdrawableText;
    private TextView freezeText;
    private LinearLayout topLayout;
    private Button depositButton;
    private Button withdrawButton;
    @Deprecated
    private ImageView accountStatusIcon;

    /**
     * Created in initPresenter after the views are bound; onActivityResult and onClick also use
     * it.
     */
    private TradeAccountPresenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpb_account);
        Toolbar toolbar = setupToolbar(true);
        // The product button lives in the toolbar, so it is bound and clickable only when
        // setupToolbar returns one.
        if(toolbar != null) {
            productButton = (ImageButton)toolbar.findViewById(R.id.ib_product);
            productButton.setOnClickListener(this);
        }

        initViews();
        // Runs after initViews so the text views that showAccountInfo writes are already bound.
        initPresenter();
    }

    private void initPresenter() {
        presenter = new ICpbPresenterImpl(this,this);
        presenter.loadAccountInfo();
    }

    private void initViews() {
        topLayout = (LinearLayout) findViewById(R.id.lin_top);
        profitText = (TextView) findViewById(R.id.tv_7day_Profit_loss);
        accountTypeText = (TextView) findViewById(R.id.tv_account_type);
        accountNoText = (TextView) findViewById(R.id.tv_accountNo);
        accountStatusText = (TextView) findViewById(R.id.tv_accountStatus);
        allMoneyText = (TextView) findViewById(R.id.tv_all_money);
        availableText = (TextView) findViewById(R.id.tv_availableAmount);
        withdrawableText = (TextView) findViewById(R.id.tv_availableWithdrawAmount);
        freezeText = (TextView) findViewById(R.id.tv_freezeAmount);
        depositButton = (Button) findViewById(R.id.btn_deposit);
        withdrawButton = (Button) findViewById(R.id.btn_withdraw);
        accountStatusIcon = (ImageView) findViewById(R.id.img_accountStatus);

        topLayout.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        depositButton.setOnClickListener(this);
    }

    /**
     * Left empty, so the base class's dismissLoading is reached only through showToast, which
     * calls super.dismissLoading() directly.
     */
    @Override
    public void dismissLoading() {

    }

    /**
     * Ignores msg and shows the loading indicator.
     */
    @Override
    public void showMessage(String msg) {
        showLoading();
    }

    /**
     * Ignores msg and hides the loading indicator through the base class.
     */
    @Override
    public void showToast(String msg) {
        super.dismissLoading();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showAccountInfo(TradeAccountInfoByTypeRes.Body.TradeAccountInfo tradeAccountInfoByTypeBody) {
        accountTypeText.setText(tradeAccountInfoByTypeBody.accountDesc);
        accountNoText.setText(getString(R.string.account_no) + tradeAccountInfoByTypeBody.accountNo);
        // The status text depends only on isExtAccEnabled(), and the amount strings below are
        // shown as received.
        if (tradeAccountInfoByTypeBody.isExtAccEnabled()) {
            accountStatusText.setText(getString(R.string.accountstatus_isopen));
        } else {
            accountStatusText.setText(getString(R.string.accountstatus_noopen));
        }
        freezeText.setText(tradeAccountInfoByTypeBody.freezeAmount);
        withdrawableText.setText(tradeAccountInfoByTypeBody.withDrawalAmount);
        profitText.setText(tradeAccountInfoByTypeBody.sevenDaysProfit);
        availableText.setText(tradeAccountInfoByTypeBody.availableAmount);
        final String balance = tradeAccountInfoByTypeBody.balanceAmount;
        // Animates toward the parsed balance, with 0.00 passed to parseDecimal as the fallback
        // value.
        AmountAnimator.animateAmount(NumberUtils.parseDecimal(balance, new BigDecimal("0.00")), new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // At fraction 1.0 the raw balance string replaces the animated value, so the final
                // text keeps the server's formatting: a balance of "1000.50" ends as exactly
                // "1000.50".
                String amount = animation.getAnimatedFraction() == 1.0f ? balance : AmountAnimator.getAnimatedAmount(animation);
                allMoneyText.setText(amount);
            }
        });
    }

    @Override
    public void showWithdraw() {
        // Uses request code 1001; onActivityResult reloads the account on return.
        startActivityForResult(new Intent(CpbAccountActivity.this, CpbCapitalExitActivity.class), 1001);
    }

    @Override
    public void showDeposit() {
        // Uses request code 1002; its result likewise triggers a reload.
        startActivityForResult(new Intent(CpbAccountActivity.this, CpbCapitalEnterActivity.class), 1002);
    }

    @Override
    public void showTradeList() {
        Intent intent = new Intent(CpbAccountActivity.this, TradeRecordsActivity.class);
        intent.putExtra("RECORDS", 4);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for every request code and result code, including a cancelled deposit or
        // withdrawal.
        presenter.loadAccountInfo();
    }

    @Override
    public void onClick(View view) {
        // Every click is wrapped in the trace engine's enter and exit calls, and the exit call
        // runs after the switch for all ids, including unmatched ones.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {

            case R.id.btn_withdraw:
                // Each branch logs its analytics event before it acts.
                UmengAnalytics.onEvent(CpbAccountActivity.this, GAEvents.JYH_USERCENTER_JYZD_WITHDRAWALS.eventId);
                presenter.onWithdrawClick();
                break;
            case R.id.btn_deposit:
                UmengAnalytics.onEvent(CpbAccountActivity.this, GAEvents.JYH_USERCENTER_JYZD_RECHARGE.eventId);
                presenter.onDepositClick();
                break;
            case R.id.lin_top:
                UmengAnalytics.onEvent(CpbAccountActivity.this, GAEvents.JYH_USERCENTER_JYZD_ACCOUNTRECORDS.eventId);
                presenter.onTradeListClick();
                break;

            case R.id.ib_product:
                UmengAnalytics.onEvent(CpbAccountActivity.this, GAEvents.JYH_USERCENTER_JYZD_TRADING.eventId);
                // Opens the home screen at index 2 with request_choose_product set, without going
                // through the presenter.
                Intent intent = IntentFactory.createHomeIntentAt(2);
                intent.putExtra("request_choose_product", true);
                startActivity(intent);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}

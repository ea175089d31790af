/*
 * Savings-account screen in a view/presenter pair. The activity binds its views and click
 * handlers, then creates a presenter that loads account details and calls back into
 * showAccountInfo to fill the balance, frozen amount and yield fields. Taps log an analytics event
 * and pass navigation to the presenter, which starts the deposit, withdrawal or record-list
 * screens for a result. Any result that returns through onActivityResult makes the presenter
 * reload, so the figures refresh when the user comes back. The activity serves as both the
 * presenter's navigation host and its view.
 */
package com.cydarex.jyh.ui.account.capitalaccount;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.cpb.binding.AmountAnimator;
import com.valnolor.cpb.comm.BaseActivity;
import com.valnolor.cpb.domain.account.AssetAccountInfo;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.commonlib.NumberUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.manager.LoginManager;
import com.cydarex.jyh.ui.account.capitalaccount.view.PiggyBankView;
import com.cydarex.jyh.ui.account.capitalaccount.presenter.IPiggyBankPresenterImpl;
import com.cydarex.jyh.ui.account.capitalaccount.presenter.PiggyBankPresenter;

import java.math.BigDecimal;

/**
 * 储蓄罐
 */

public class PiggyBankActivity extends BaseActivity implements View.OnClickListener, PiggyBankView {

    private LinearLayout linearTop;
    private TextView allMoneyView;//储蓄罐总资产
    private TextView freezeAmountView;//冻结金额
    private TextView sevenDayProfitView;//七日收益率
    private TextView yesterdayProfitView;//昨日收益
    private TextView accumulatedView;//累计收益

    private Button intoButton;//转入按钮
    private Button rollOutButton;//转出按钮

    private ImageView questionImage;
    /**
     * Created in initPresenter; click handlers and onActivityResult depend on it, and both are
     * only reachable after onCreate has set it.
     */
    private PiggyBankPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        }
        setContentView(R.layout.activity_piggybank);
        // setupToolbar may return null, so the back-arrow handler that closes the screen is
        // installed only when a toolbar exists.
        Toolbar toolbar = setupToolbar(true);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The enter and exit calls bracket the click for the tracing agent, and exit
                    // runs after finish.
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    finish();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        // Views are bound before the presenter is created, because the presenter starts loading
        // right away and its result writes into these text views.
        initViews();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new IPiggyBankPresenterImpl(this, this);
        presenter.loadCapitalDetails();
    }

    private void initViews() {

        linearTop = (LinearLayout) this.findViewById(R.id.lin_top);
        intoButton = (Button) this.findViewById(R.id.btn_into);
        rollOutButton = (Button) this.findViewById(R.id.btn_roll_out);

        allMoneyView = (TextView) this.findViewById(R.id.tv_all_money);
        freezeAmountView = (TextView) this.findViewById(R.id.tv_freezeAmount);
        sevenDayProfitView = (TextView) this.findViewById(R.id.tv_7day_Profit_loss);
        yesterdayProfitView = (TextView) this.findViewById(R.id.tv_yes_profit_loss);
        accumulatedView = (TextView) this.findViewById(R.id.tv_accumulated_earnings);
        questionImage= (ImageView) this.findViewById(R.id.img_question);

        linearTop.setOnClickListener(this);
        intoButton.setOnClickListener(this);
        rollOutButton.setOnClickListener(this);
        questionImage.setOnClickListener(this);
    }

    /**
     * Shows the frozen-funds help text from the login prompts; an empty prompt opens no alert.
     */
    private void showFrzCapitalTip() {
        String prompt = LoginManager.getPrompts().frzCapital;
        if (!"".equals(prompt)) {
            showAlert("提示", prompt);
        }
    }

    @Override
    public void refreshView() {

    }

    @Override
    public void showLoading(String message) {
        // The message argument is ignored; the base class shows its plain loading indicator.
        showLoading();
    }

    @Override
    public void hideLoading(String message) {
        // The message argument is ignored here too; this only dismisses the base class's
        // indicator.
        dismissLoading();
    }

    @Override
    public void showToast(String msg) {
        showMessage(msg);
    }

    @Override
    public Activity getActivity() {
        // The presenter starts child screens for a result through this activity, so their results
        // arrive in onActivityResult here.
        return this;
    }

    @Override
    public void onClick(View v) {
        // Every tap is bracketed by the agent's enter and exit calls, including ids that match no
        // case.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            // The record row goes through the presenter's account check before opening; the
            // deposit and withdraw buttons below navigate without that check.
            case R.id.lin_top://资产记录
                UmengAnalytics.onEvent(this , GAEvents.JYH_USERCENTER_PIGGYBANK_TRANSACTIONRECORDS.eventId);
                presenter.openTransactionList();
                break;
            case R.id.img_question://帮助信息
                UmengAnalytics.onEvent(this , GAEvents.JYH_USERCENTER_PIGGYBANK_QUESTIONMARK.eventId);
                showFrzCapitalTip();
                break;
            case R.id.btn_into://充值
                UmengAnalytics.onEvent(this , GAEvents.JYH_USERCENTER_PIGGYBANK_RECHARGE.eventId);
                presenter.openDeposit();
                break;
            case R.id.btn_roll_out://提现
                UmengAnalytics.onEvent(this , GAEvents.JYH_USERCENTER_PIGGYBANK_WITHDRAWALS.eventId);
                presenter.openWithdraw();
                break;

            default:

                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Each text field falls back to "--" when its value is null or empty; other values are shown
     * exactly as received.
     */
    @Override
    public void showAccountInfo(AssetAccountInfo info) {
        //赋值
        freezeAmountView.setText(TextUtils.isEmpty(info.frzBalance) ? "--" : info.frzBalance);
        sevenDayProfitView.setText(TextUtils.isEmpty(info.sevenDayYield) ? "--" : info.sevenDayYield);
        yesterdayProfitView.setText(TextUtils.isEmpty(info.yesBonus) ? "--" : info.yesBonus);
        accumulatedView.setText(TextUtils.isEmpty(info.bonus) ? "--" : info.bonus);

        final String balance = info.balance;
        if (TextUtils.isEmpty(balance)) {
            allMoneyView.setText("--");
        } else {
            // The balance is parsed only to drive the animation, and zero is the default handed to
            // the parser.
            BigDecimal amount = NumberUtils.parseDecimal(info.balance, new BigDecimal(0));
            //动画展示总资产--储蓄罐的金额
            AmountAnimator.animateAmount(amount, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // On the final frame (fraction 1), the original balance string replaces the
                    // animated value, so the screen ends on the text as received rather than on
                    // the animator's formatting of the parsed number.
                    String displayAmount = animation.getAnimatedFraction() == 1 ? balance
                            : AmountAnimator.getAnimatedAmount(animation);
                    allMoneyView.setText(displayAmount);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded whatever its request or result code, and the presenter reloads
        // the details in response.
        presenter.handleActivityResult(requestCode, resultCode, data);

    }
}

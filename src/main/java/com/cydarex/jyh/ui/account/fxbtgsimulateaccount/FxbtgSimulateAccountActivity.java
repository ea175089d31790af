/*
 * Shows a simulated trading account's status, balances and weekly yield, and forwards taps on the
 * records area and the join button to a presenter. onCreate binds the views, creates the presenter
 * and immediately asks it to load account info. The load therefore runs once per activity
 * creation, not on each return to the page. The presenter answers through showAccountInfo and the
 * loading hooks. It is also handed every activity result unchanged.
 */
package com.cydarex.jyh.ui.account.fxbtgsimulateaccount;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.cpb.binding.AmountAnimator;
import com.valnolor.cpb.comm.BaseActivity;
import com.valnolor.cpb.domain.account.TradeAccountInfoByTypeRes;
import com.valnolor.cpb.navigation.NavCategory;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.commonlib.NumberUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.context.IntentFactory;
import com.cydarex.jyh.ui.account.fxbtgsimulateaccount.view.FxbtgSimulateView;
import com.cydarex.jyh.ui.account.fxbtgsimulateaccount.ipresenter.FxbtgSimulatePresenter;
import com.cydarex.jyh.ui.account.fxbtgsimulateaccount.ipresenter.IFxbtgSimlatePresenterImpl;

import java.math.BigDecimal;

public class FxbtgSimulateAccountActivity extends BaseActivity
        implements View.OnClickListener, FxbtgSimulateView {

	private LinearLayout topLayout;
	private TextView accountTypeView;
	private TextView accountNoView;
	private TextView accountStatusView;
	private TextView surplusView;
	private TextView advancePaymentView;
	private TextView netValueView;
	private TextView availableAdvancePaymentView;
	private TextView earningRatioView;
	private Button joinGameButton;

	private ImageButton productButton;

	/**
	 * Created in onCreate; the click handlers and onActivityResult use it, so they rely on
	 * onCreate having run.
	 */
	private FxbtgSimulatePresenter presenter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {}
		setContentView(R.layout.activity_fxbtgsimulation_account);

		// setupToolbar can return null, and then productButton stays unbound.
		final Toolbar toolbar = setupToolbar(true);
		if (toolbar != null) {
			productButton = (ImageButton) toolbar.findViewById(R.id.ib_product);
			productButton.setOnClickListener(this);
		}

		initViews();
		initPresenter();
	}

	private void initViews() {
		topLayout = (LinearLayout) findViewById(R.id.lin_top);
		accountTypeView = (TextView) findViewById(R.id.tv_account_type);
		accountNoView = (TextView) findViewById(R.id.tv_accountNo);
		accountStatusView = (TextView) findViewById(R.id.tv_accountStatus);
		surplusView = (TextView) findViewById(R.id.tv_surplus);
		netValueView = (TextView) findViewById(R.id.tv_net_value);
		advancePaymentView = (TextView) findViewById(R.id.tv_advance_payment);
		availableAdvancePaymentView = (TextView) findViewById(R.id.tv_available_advance_payment);
		earningRatioView = (TextView) findViewById(R.id.tv_earning_ratio);
		joinGameButton = (Button) findViewById(R.id.btn_join_game);

		topLayout.setOnClickListener(this);
		joinGameButton.setOnClickListener(this);
	}

	private void initPresenter() {
		presenter = new IFxbtgSimlatePresenterImpl(this, this);
        // The load starts right after construction; the views are already bound by initViews.
        presenter.loadAccountInfo();
	}

	/**
	 * Left empty; the indicator is hidden through showToast, which calls the base class's
	 * dismissLoading.
	 */
	@Override
	public void dismissLoading() {
	}

	/**
	 * The message text is ignored; this only shows the loading indicator.
	 */
	@Override
	public void showMessage(String message) {
		showLoading();
	}

	/**
	 * Used by the presenter to end loading; the message is ignored.
	 */
	@Override
	public void showToast(String message) {
        super.dismissLoading();
	}

	@Override
	public Activity getActivity() {
		return this;
	}


	@Override
	public void showAccountInfo(TradeAccountInfoByTypeRes.Body.TradeAccountInfo accountInfo) {
		// A null info leaves every view unchanged, so earlier values stay on screen.
		if (accountInfo != null) {
			accountTypeView.setText(accountInfo.accountDesc);
			accountNoView.setText(getString(R.string.account_no) + accountInfo.accountNo);

			// Open or not-open is decided by the info object's own isExtAccEnabled check, not by
			// comparing strings here.
			if (accountInfo.isExtAccEnabled())
				accountStatusView.setText(getString(R.string.accountstatus_isopen));
			else
				accountStatusView.setText(getString(R.string.accountstatus_noopen));

			// Each empty or null figure is shown as "--" and none of these four is animated.
			surplusView.setText(TextUtils.isEmpty(accountInfo.balanceAmount) ? "--" : accountInfo.balanceAmount);
			advancePaymentView.setText(TextUtils.isEmpty(accountInfo.margin) ? "--" : accountInfo.margin);
			netValueView.setText(TextUtils.isEmpty(accountInfo.equity) ? "--" : accountInfo.equity);
            availableAdvancePaymentView.setText(TextUtils.isEmpty(accountInfo.availableMargin) ? "--" : accountInfo.availableMargin);

            final String weekYieldsRate = accountInfo.weekYieldsRate;  // 收益
			// The weekly yield animates toward its parsed value, or zero when unparseable, and the
			// last frame shows the server's raw string.
			AmountAnimator.animateAmount(NumberUtils.parseDecimal(weekYieldsRate, BigDecimal.ZERO), new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    final String amountText;
                    if (animation.getAnimatedFraction() == 1) {
                        amountText = weekYieldsRate;
                    } else {
                        amountText = AmountAnimator.getAnimatedAmount(animation);
                    }
                    earningRatioView.setText(amountText);
                }
            });
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
			case R.id.ib_product: {
				// Logs the trading event before opening the TZBFT category at its first position.
				UmengAnalytics.onEvent(this, GAEvents.JYH_USERCENTER_FXBTGSIMULATION_TRADING.eventId);
				startActivity(IntentFactory.createCategoryIntentAt(NavCategory.TZBFT, 0));
				break;
			}
			case R.id.lin_top: {
				UmengAnalytics.onEvent(this, GAEvents.JYH_USERCENTER_FXBTGSIMULATION_TRANSACTIONRECORDS.eventId);
				// Logs the records event, then leaves navigation to the presenter.
				presenter.onTradeListClick();
				break;
			}
			case R.id.btn_join_game: {
				// Unlike the other two taps, this one logs no analytics event before delegating.
				presenter.onSymbolClick();
				break;
			}
			default:
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The presenter gets each result after the base class has handled it.
		presenter.onActivityResult(requestCode, resultCode, data);
	}

}

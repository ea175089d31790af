/*
 * Shows a live trading account's balance, status and margin figures, and sends taps on the page to
 * the project, history and MT4 screens. onCreate binds the views and creates a presenter that
 * receives this activity as both its view and its navigation host. Each onEnter asks the presenter
 * to load the account. The presenter answers through showAccountInfo and the loading hooks below.
 * The history and MT4 taps first go through AccoUtils.checkIncuAccount and open their screen only
 * from its callback. The history screen gets the account id that the presenter kept from its last
 * load.
 */
package com.cydarex.jyh.ui.account.fxbtgfirmaccount;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.comm.util.DialogUtils;
import com.valnolor.comm.util.TextFormatter;
import com.valnolor.cpb.account.AccoUtils;
import com.valnolor.cpb.binding.AmountAnimator;
import com.valnolor.cpb.comm.BaseActivity;
import com.valnolor.cpb.domain.CheckResultBody;
import com.valnolor.cpb.domain.account.TradeAccountInfoByTypeRes;
import com.valnolor.cpb.domain.incubator.IncuGetCrtPlanInfoRes;
import com.valnolor.cpb.incubator.history.IncubatorHistoryRecordActivity;
import com.valnolor.cpb.navigation.NavCategory;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.commonlib.NumberUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.callback.ValueCallback;
import com.cydarex.jyh.context.IntentFactory;
import com.cydarex.jyh.ui.account.fxbtgfirmaccount.presenter.FirmAccountPresenter;
import com.cydarex.jyh.ui.account.fxbtgfirmaccount.presenter.FirmAccountPresenterImpl;
import com.cydarex.jyh.ui.account.fxbtgfirmaccount.view.FirmAccountView;
import com.cydarex.jyh.ui.project.MT4Activity;

import java.math.BigDecimal;

public class FxbtgFirmAccountActivity extends BaseActivity implements View.OnClickListener, FirmAccountView {

    private LinearLayout topLayout;
    private TextView accountTypeView;
    private TextView accountNoView;
    private TextView accountStatusView;
    private TextView surplusView;
    private TextView advancePaymentView;
    private TextView netValueView;
    private TextView availableAdvancePaymentView;
    private TextView advancePaymentRatioView;
    private ImageView accountStatusImage;

    private Button createProjButton;
    private Button useMt4Button;

    private ImageButton productButton;

    /**
     * Created in onCreate and used by onEnter and by the history tap callback, so both of those
     * rely on onCreate having already run.
     */
    private FirmAccountPresenter presenter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fxbtgfirm_account);

        // setupToolbar can return null here; in that case productButton is never bound and stays
        // null.
        final Toolbar toolbar = setupToolbar(true);
        if (toolbar != null) {
            productButton = (ImageButton) toolbar.findViewById(R.id.ib_product);
            productButton.setOnClickListener(this);
        }

        initViews();
        initPresenter();
    }

    @Override
    public void onEnter() {
        super.onEnter();
        // Each call to onEnter starts a new request, and its result later arrives in
        // showAccountInfo.
        presenter.loadAccount();
    }

    private void initPresenter() {
        presenter = new FirmAccountPresenterImpl(this, this);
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
        advancePaymentRatioView = (TextView) findViewById(R.id.tv_advance_payment_ratio);
        accountStatusImage = (ImageView) findViewById(R.id.img_accountStatus);

        createProjButton = (Button) findViewById(R.id.btn_create_proj);
        useMt4Button = (Button) findViewById(R.id.btn_use_mt4);

        createProjButton.setOnClickListener(this);
        useMt4Button.setOnClickListener(this);
        topLayout.setOnClickListener(this);
    }

    @Override
    public void showAccountInfo(TradeAccountInfoByTypeRes.Body.TradeAccountInfo info) {
        final String balanceAmount = info.balanceAmount;
        // An empty or null balance is shown through the dash default with no animation.
        if (TextUtils.isEmpty(balanceAmount)) {
            surplusView.setText(TextFormatter.withDashDefault(balanceAmount));
        } else {
            // The animation target is the parsed balance, or zero when the text cannot be parsed.
            // Intermediate frames show the animator's formatted value.
            AmountAnimator.animateAmount(NumberUtils.parseDecimal(balanceAmount, BigDecimal.ZERO), new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    final String amountText;
                    // On the last frame the server's own string is shown instead of the animated
                    // value, so the final text matches the response exactly, for example
                    // "1234.50".
                    if (animation.getAnimatedFraction() == 1) {
                        amountText = balanceAmount;
                    } else {
                        amountText = AmountAnimator.getAnimatedAmount(animation);
                    }

                    surplusView.setText(TextFormatter.withDashDefault(amountText));
                }
            });
        }
        final String accountNoLabel = this.getString(R.string.account_no) + TextFormatter.withDashDefault(info.accountNo);
        accountNoView.setText(accountNoLabel);
        // Falls back to the actual-account title string when accountDesc is null.
        accountTypeView.setText(TextFormatter.firstNonNull(info.accountDesc, getString(R.string.incu_title_actual)));

        String extAccEnable = info.extAccEnable;
        // Switching on a null String throws NullPointerException, so a null status is mapped to ""
        // first.
        if (extAccEnable == null) {
            extAccEnable = "";
        }
        // Only "1" counts as open and hides the info icon. Any other value, including "-1", "0"
        // and a null mapped to "", shows not-open with a tappable icon that explains the status.
        // Each not-open render sets a new listener, replacing the previous one.
        switch (extAccEnable) {
            case "1":
                accountStatusView.setText(getString(R.string.accountstatus_isopen));
                accountStatusImage.setVisibility(View.INVISIBLE);
                break;
            case "-1":
            case "0":
            default:
                accountStatusView.setText(getString(R.string.accountstatus_noopen));
                accountStatusImage.setVisibility(View.VISIBLE);
                accountStatusImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        DialogUtils.showRemindDialog(FxbtgFirmAccountActivity.this, getString(R.string.prompt_incu_status));
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                break;
        }  // END switch

        // The remaining figures are set directly without animation, each falling back to the dash
        // default when absent.
        netValueView.setText(TextFormatter.withDashDefault(info.equity));
        advancePaymentRatioView.setText(TextFormatter.withDashDefault(info.marginRate));
        advancePaymentView.setText(TextFormatter.withDashDefault(info.margin));
        availableAdvancePaymentView.setText(TextFormatter.withDashDefault(info.availableMargin));
    }

    /**
     * Left empty on purpose. The loading indicator is hidden through showToast, which calls the
     * base class's dismissLoading.
     */
    @Override
    public void dismissLoading() {

    }

    /**
     * The presenter calls this with an empty message before each request. Here the text is ignored
     * and only the loading indicator is shown.
     */
    @Override
    public void showMessage(String message) {
        showLoading();
    }

    /**
     * The presenter calls this from onFinish after both success and error, so the indicator shown
     * by showMessage is always hidden. The message is ignored.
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
    public void onClick(View v) {
        // Every case ends in break, so the exit trace below runs for every handled id.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ib_product: {
                // Opens the incubator category at its first position.
                startActivity(IntentFactory.createCategoryIntentAt(NavCategory.INCUBATOR, 0));
                break;
            }
            case R.id.lin_top: {
                UmengAnalytics.onEvent(this, GAEvents.MYACCOUNT_FOREX_TRANSACTIONRECORDS.eventId);
                // The history page opens only from the checkIncuAccount callback, never
                // directly.
                AccoUtils.checkIncuAccount(this, AccoUtils.SkipType.TYPE_SKIP_DIALOG, new ValueCallback<CheckResultBody.CheckResult>() {
                    @Override
                    public void accept(CheckResultBody.CheckResult checkResult) {
                        // The check result itself is not read; reaching the callback is what
                        // allows navigation.
                        final Intent intent = new Intent(FxbtgFirmAccountActivity.this, IncubatorHistoryRecordActivity.class);
                        // The presenter's stored id is null until a load has returned a non-empty
                        // accountId.
                        intent.putExtra("extAccNo", presenter.getExtAccNo());
                        startActivity(intent);
                    }
                });
                break;
            }
            case R.id.btn_create_proj: {
                UmengAnalytics.onEvent(this, GAEvents.MYACCOUNT_FOREX_JOIN.eventId);
                // This callback shows a fixed toast saying a running project already exists. It
                // then opens the incubator category and finishes this activity, so pressing back
                // does not return here.
                AccoUtils.loadCrtPlanInfo(this, AccoUtils.SkipType.TYPE_SKIP_DIALOG, new ValueCallback<IncuGetCrtPlanInfoRes>() {
                    @Override
                    public void accept(IncuGetCrtPlanInfoRes planInfoRes) {
                        DialogUtils.showErrorToast("已经存在运行中的项目，去交易");
                        startActivity(IntentFactory.createCategoryIntentAt(NavCategory.INCUBATOR, 0));
                        finish();
                    }
                });
                break;
            }
            case R.id.btn_use_mt4: {
                UmengAnalytics.onEvent(this, GAEvents.MYACCOUNT_FOREX_USEMT4.eventId);
                // The MT4 screen opens only from the account-check callback, never directly.
                AccoUtils.checkIncuAccount(this, AccoUtils.SkipType.TYPE_SKIP_DIALOG, new ValueCallback<CheckResultBody.CheckResult>() {
                    @Override
                    public void accept(CheckResultBody.CheckResult checkResult) {
                        startActivity(new Intent(FxbtgFirmAccountActivity.this, MT4Activity.class));
                    }
                });
                break;
            }
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}

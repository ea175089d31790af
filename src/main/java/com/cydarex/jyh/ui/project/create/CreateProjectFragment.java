/*
 * Builds and runs a form for creating a project. The form collects a name, a lead amount and trade
 * start and end dates. The amount is typed in one currency and shown converted into the other,
 * next to the available balance of the "YJR" account. On entry three requests run: plan info
 * (account id, brand name, rate, week limit, exchange switch), capital details and the exchange
 * rate. Their callbacks fill fields that the amount watcher, the date-picker listeners and
 * validation read later. Submit calls validateInput, which also stores planName, and only on
 * success does submitCreatePlan pack the fields into an IncubatorCrtPlanReq for a SignFragment. A
 * recharge started here comes back through onActivityResult, and its flag lets the next balance
 * response submit automatically.
 */
package com.cydarex.jyh.ui.project.create;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.animation.ObjectAnimator;
import com.example.liang.mylibrary.datetimepicker.DatePickerDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.log.Logger;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.comm.util.DialogUtils;
import com.valnolor.comm.util.TextFormatter;
import com.valnolor.cpb.account.accountCapital.CapitalAccountDepositActivity;
import com.valnolor.cpb.account.more.MyWebView;
import com.valnolor.cpb.comm.Head;
import com.valnolor.cpb.comm.WebUrls;
import com.valnolor.cpb.customview.SlipButton;
import com.valnolor.cpb.domain.CheckResultBody;
import com.valnolor.cpb.domain.account.AssetAccountInfo;
import com.valnolor.cpb.domain.account.CapitalDetailsRes;
import com.valnolor.cpb.domain.account.PromptsRes;
import com.valnolor.cpb.domain.incubator.IncuGetCrtPlanInfoRes;
import com.valnolor.cpb.domain.incubator.IncuQryExchangeRateRes;
import com.valnolor.cpb.domain.incubator.IncubatorCrtPlanReq;
import com.valnolor.cpb.navigation.NavHost;
import com.valnolor.cpb.navigation.NavSessionManager;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.commonlib.DateUtils2;
import com.cydarex.commonlib.NumberUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.manager.LoginManager;
import com.cydarex.jyh.util.LocaleSettings;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Every registered view funnels into the single onClick switch below, and the fragment itself is
 * the NavHost handed to each network callback, since onCreateView assigns navigator = this.
 */
public class CreateProjectFragment extends BaseFragment implements View.OnClickListener {

    private NavHost navigator;
    private CreateProjectActivity activity;
    private Fragment fragment;

    private LinearLayout brandNotSetLayout;
    private TextView brandNotSetText;
    private EditText projectNameNoBrandEdit;

    private LinearLayout brandSetLayout;
    private EditText projectNameEdit;
    private TextView brandNameText;
    private TextView projectNameText;

    private EditText leadMoneyEdit;
    private TextView leadMoneyTransformText;
    private TextView leadUnitChyText;
    private TextView leadUnitUsdText;
    private EditText acceptInvestMoneyEdit;
    private TextView serviceFeeText;
    private TextView exchangeRateText;
    private View leadMoneySwitchIcon;
    private TextView piggyBalanceText;
    private ImageView refreshIcon;
    private Button chargeButton;
    private TextView leadMoneyPromptText;

    private View riseTimeLayout;
    private View riseTimeLine;
    private TextView riseStartText;
    private TextView riseEndText;
    private TextView risePeriodText;

    private TextView tradeStartText;
    private TextView tradeEndText;
    private TextView tradePeriodText;

    private View submitButton;

    /**
     * Default lead bounds; loadPrompts may overwrite both, and validateInput treats them as
     * inclusive, so with these defaults 1000 passes and 999.99 fails.
     */
    private BigDecimal maxLeadMoney = BigDecimal.valueOf(50000);
    private BigDecimal minLeadMoney = BigDecimal.valueOf(1000);
    /**
     * Comes only from the plan-info response; if it is still empty when that response arrives, the
     * activity is finished.
     */
    private String accountId;
    /**
     * Selects which of the two name fields validateInput reads into planName.
     */
    private boolean brandSet = false;
    /**
     * Number of weeks ahead the trade end may go; plan info replaces it only when its value parses
     * to zero or more. For example, 4 gives a latest day of today plus 4 * 7 + 1 = 29 days.
     */
    private int weekLimit = 4;

    /**
     * Both flags must be true for the submit button to be enabled; refreshSubmitState combines
     * them.
     */
    private boolean dataLoaded = false;
    private boolean termsAccepted = true;

    /**
     * True means the edit holds the amount as typed, and the converted text shows it divided by
     * the rate; only the switch click flips it, and only when exchangeSwitchOn.
     */
    private boolean leadInCny = true;
    /**
     * Always kept in the unit the rate converts into, either the typed figure or typed × rate. It
     * is the figure checked against the bounds and the balance and sent as req.amount.
     */
    private BigDecimal leadAmount = BigDecimal.ZERO;

    /**
     * Set by onActivityResult after a recharge and cleared by the next capital-details response,
     * so at most one automatic submit follows each recharge.
     */
    private boolean refreshAfterRecharge = false;
    /**
     * Balance minus frozen balance, truncated to two decimals; zero until the first
     * capital-details response.
     */
    private BigDecimal availableBalance = new BigDecimal(0);
    private BigDecimal previousBalance;
    private ObjectAnimator refreshAnimator;
    private ObjectAnimator exchangeAnimator;
    /**
     * True when plan info's exchangeSwitch is "1"; it enables the currency toggle, allows decimal
     * amounts and keeps two decimals in req.amount.
     */
    private boolean exchangeSwitchOn = false;

    /**
     * Mirrors the slip button; decides which picker opens and whether trade start follows the rise
     * end or today.
     */
    private boolean riseEnabled = false;

    private Calendar riseStartCalendar;
    private Calendar riseEndCalendar;
    /**
     * Anchors the seven-day window that setupDateRange builds into fixedRange while the rise
     * period is on.
     */
    private Calendar riseStartDate = DateUtils2.now();
    private Calendar tradeStartCalendar;
    private Calendar tradeEndCalendar;
    /**
     * Drives the multi-date picker shown when the rise period is on: the first date ends the rise
     * period, and the second ends trading.
     */
    private DatePickerDialog.OnMultiDateSetListener dateSetListener = new DatePickerDialog.OnMultiDateSetListener() {
        @Override
        public void onFirstDateSet(DatePickerDialog dialog, int year, int month, int dayOfMonth) {
            Log.d("onFirstDateSet", year + "-" + month + "-" + dayOfMonth);
            dialog.setTitle("请选择操盘结束日期");
            setRiseDates(year, month, dayOfMonth);
            // weekRange is rebuilt by setupDateRange before each picker opens. The getters return
            // its live calendars, so these lines move its window in place.
            if (weekRange != null) {
                Calendar date = DateUtils2.now();
                date.set(year, month, dayOfMonth);
                weekRange.getMinDate().setTimeInMillis(date.getTimeInMillis());
                weekRange.getMinDate().add(Calendar.DATE, 1);
                weekRange.getMaxDate().setTimeInMillis(date.getTimeInMillis());
                // Example: a first pick on day D with weekLimit 4 allows second picks from D+1
                // through D+29.
                weekRange.getMaxDate().add(Calendar.DATE, weekLimit * 7 + 1);
                // The limiter's end is set to the new maximum, so its full window matches the
                // widened min/max.
                weekRange.getEndDate().setTimeInMillis(weekRange.getMaxDate().getTimeInMillis());
                dialog.setRangeLimiter(weekRange);
            }
        }

        @Override
        public void onSecondDateSet(DatePickerDialog dialog, int year, int month, int dayOfMonth) {
            Log.d("onSecondDateSet", year + "-" + month + "-" + dayOfMonth);
            dialog.setTitle("选择完成");
            setTradeDates(year, month, dayOfMonth);
        }

        @Override
        public void onThirdDateSet(DatePickerDialog dialog, int year, int month, int dayOfMonth) {
            Log.d("onThirdDateSet", year + "-" + month + "-" + dayOfMonth);
            dialog.setTitle("done set third");
        }

        @Override
        public void onForthDateSet(DatePickerDialog dialog, int year, int month, int dayOfMonth) {
            Log.d("onForthDateSet", year + "-" + month + "-" + dayOfMonth);
            dialog.setTitle("done set forth");
        }

    };
    /**
     * Used by the single-date picker when the rise period is off; the picked day becomes the trade
     * end.
     */
    private DatePickerDialog.OnDateSetListener rangeSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog dialog, int year, int month, int dayOfMonth) {
            setTradeDates(year, month, dayOfMonth);
        }
    };
    private WeekDateRange weekRange;
    private FixedDateRange fixedRange;
    /**
     * Written by validateInput and read by submitCreatePlan, so a submit must be preceded by a
     * validateInput call that stored it.
     */
    private CharSequence planName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Throws ClassCastException unless getActivity() returns a CreateProjectActivity.
        activity = (CreateProjectActivity) getActivity();
        // The title's right view opens a web page with the incubator explanation.
        activity.setTitle(getString(R.string.incu_create_target));
        activity.getTitleRightView().setVisibility(View.VISIBLE);
        activity.getTitleRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                Intent localIntent = new Intent(activity, MyWebView.class);
                Bundle localBundle = new Bundle();
                localBundle.putString("orderUrl", WebUrls.getIncubatorUrl());
                localBundle.putString("titleL", "项目说明");
                localIntent.putExtras(localBundle);
                activity.startActivity(localIntent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        navigator = this;
        fragment = this;
        View view = inflater.inflate(R.layout.incubator_create_project_fragment, container, false);
        // Tapping the background hides the keyboard.
        view.findViewById(R.id.rl_parent).setOnClickListener(this);

        brandNotSetLayout = (LinearLayout) view.findViewById(R.id.layout_brand_not_set);
        brandNotSetText = (TextView) view.findViewById(R.id.tv_brand_not_set);
        projectNameNoBrandEdit = (EditText) view.findViewById(R.id.et_project_name_no_brand);
        brandNotSetText.setOnClickListener(this);
        // The brand-set layout is shown by default; the plan-info response decides the final
        // layout from the brand name.
        brandNotSetLayout.setVisibility(View.GONE);

        brandSetLayout = (LinearLayout) view.findViewById(R.id.layout_brand_set);
        projectNameEdit = (EditText) view.findViewById(R.id.et_project_name);
        brandNameText = (TextView) view.findViewById(R.id.et_brand_name);
        projectNameText = (TextView) view.findViewById(R.id.tv_project_name);
        // Mirrors every edit of the name into projectNameText.
        projectNameEdit.addTextChangedListener(projectNameWatcher);
        brandSetLayout.setVisibility(View.VISIBLE);

        leadMoneyEdit = (EditText) view.findViewById(R.id.et_lead_invest_money);
        leadMoneyTransformText = (TextView) view.findViewById(R.id.tv_lead_invest_money_transform);
        leadUnitChyText = (TextView) view.findViewById(R.id.tv_lead_invest_unit_chy);
        leadUnitUsdText = (TextView) view.findViewById(R.id.tv_lead_invest_unit_usd);

        View switchLayout = view.findViewById(R.id.layout_lead_money_switch);
        leadMoneySwitchIcon = view.findViewById(R.id.iv_lead_money_switch);
        // "--" stays until both an amount and a rate are present.
        leadMoneyTransformText.setText("--");
        switchLayout.setOnClickListener(this);
        exchangeAnimator = ObjectAnimator.ofFloat(leadMoneySwitchIcon, "rotation", 0f, 180f);
        exchangeAnimator.setDuration(300);
        // Every edit recomputes leadAmount and the converted text.
        leadMoneyEdit.addTextChangedListener(leadMoneyWatcher);

        exchangeRateText = (TextView) view.findViewById(R.id.tv_exchangeRate);
        view.findViewById(R.id.iv_exchange_rate_prompt).setOnClickListener(this);

        piggyBalanceText = (TextView) view.findViewById(R.id.tv_piggy_balance);
        refreshIcon = (ImageView) view.findViewById(R.id.iv_refresh);
        refreshIcon.setOnClickListener(this);
        refreshAnimator = ObjectAnimator.ofFloat(refreshIcon, "rotation", 0f, 360f);
        refreshAnimator.setDuration(1000);
        // A repeat count of -1 is ObjectAnimator.INFINITE, so the icon spins until a loadAssets
        // callback cancels it.
        refreshAnimator.setRepeatCount(-1);
        chargeButton = (Button) view.findViewById(R.id.btn_charge);
        chargeButton.setOnClickListener(this);

        leadMoneyPromptText = (TextView) view.findViewById(R.id.tv_lead_money_prompt);
        // Must run after leadMoneyPromptText is found, because it writes the prompt into it.
        loadPrompts();

        // A view over the slip button shows a reminder when clicked.
        view.findViewById(R.id.view_slip_button).setOnClickListener(this);

        SlipButton slipButton = (SlipButton) view.findViewById(R.id.fl_slipbtn_accept_invest);
        slipButton.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean checkState) {
                setRiseEnabled(checkState);
            }
        });
        acceptInvestMoneyEdit = (EditText) view.findViewById(R.id.et_accept_invest_money);
        serviceFeeText = (TextView) view.findViewById(R.id.tv_service_fee);
        acceptInvestMoneyEdit.setText("--");
        // Shown disabled with "--"; submitCreatePlan forwards its text only when
        // NumberUtils.isDecimal accepts it.
        acceptInvestMoneyEdit.setEnabled(false);
        serviceFeeText.setText(TextFormatter.withYuanUnit("0"));

        riseTimeLayout = view.findViewById(R.id.layout_rise_time);
        riseTimeLine = view.findViewById(R.id.line_rise_time);
        // The rise rows stay hidden until the slip button turns the rise period on.
        riseTimeLayout.setVisibility(View.GONE);
        riseTimeLine.setVisibility(View.GONE);
        riseStartText = (TextView) view.findViewById(R.id.tv_rise_start);
        riseEndText = (TextView) view.findViewById(R.id.tv_rise_end);
        risePeriodText = (TextView) view.findViewById(R.id.tv_rise_period);
        // riseEndCalendar must exist before refreshTradeDates or setRiseEnabled(true) copies it
        // into the trade start.
        initRiseDates();

        tradeStartText = (TextView) view.findViewById(R.id.tv_trade_start);
        tradeEndText = (TextView) view.findViewById(R.id.tv_trade_end);
        tradePeriodText = (TextView) view.findViewById(R.id.tv_trade_period);
        // Runs after the trade TextViews are found, because it writes into them; it also sets the
        // default trade end.
        refreshTradeDates();
        view.findViewById(R.id.iv_calendar).setOnClickListener(this);

        submitButton = view.findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onEnter() {
        super.onEnter();
        // The three requests run without waiting on each other. Both plan info and the rate
        // request write exchangeRateText, so whichever answers last decides the shown rate.
        loadPlanInfo(this);
        loadAssets(true);
        loadExchangeRate(navigator);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.rl_parent:
                activity.hideKeyboard();
                break;
            case R.id.layout_lead_money_switch:
                UmengAnalytics.onEvent(activity, GAEvents.CREATPROJECT_EXCHANGE.eventId);
                // With the switch off, the click is still logged, but the currency does not
                // change.
                if (exchangeSwitchOn) {
                    leadInCny = !leadInCny;
                    exchangeAnimator.start();
                    // Clearing the edit fires leadMoneyWatcher, which resets leadAmount to zero,
                    // so no amount carries over into the other unit.
                    resetLeadMoneyInput();
                }
                break;
            case R.id.iv_refresh:
                UmengAnalytics.onEvent(activity, GAEvents.CREATPROJECT_REFRESH.eventId);
                // 手动刷新
                refreshAnimator.start();
                // Passing false skips the progress dialog; the spinning icon stands in for it
                // until a callback cancels the animation.
                loadAssets(false);
                break;
            case R.id.iv_calendar:
                UmengAnalytics.onEvent(activity, GAEvents.CREATPROJECT_SETDATE.eventId);
                // Must run first, because it builds both fixedRange and weekRange, which the
                // pickers below use.
                setupDateRange();
                if (riseEnabled) {
                    DialogUtils.showRecruitDatePicker(activity, LocaleSettings.TIME_ZONE, LocaleSettings.LOCALE, fixedRange, dateSetListener);
                    break;
                }
                DialogUtils.showDatePicker(activity.getSupportFragmentManager(), LocaleSettings.TIME_ZONE, LocaleSettings.LOCALE,
                        weekRange, tradeEndCalendar, rangeSetListener);
                break;
            case R.id.btn_submit:
                UmengAnalytics.onEvent(activity, GAEvents.CREATPROJECT_SIGNANDCONFIRM.eventId);
                // submitCreatePlan depends on planName, which only validateInput sets.
                if (validateInput()) {
                    submitCreatePlan();
                }
                break;
            case R.id.iv_exchange_rate_prompt:
                DialogUtils.showRemindDialog(activity, getString(R.string.prompt_incu_exchange_rate));
                break;
            case R.id.view_slip_button:
                DialogUtils.showRemindDialog(getActivity(), getResources().getString(R.string.prompt_incu_raise_coming));
                break;
            case R.id.tv_brand_not_set:
                // 设置品牌
                UmengAnalytics.onEvent(activity, GAEvents.CREATPROJECT_SETNAME.eventId);
                SetBrandFragment setBrandFragment = new SetBrandFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("bundle_from", 1);
                setBrandFragment.setArguments(bundle);
                activity.showFragment(setBrandFragment);
                break;
            case R.id.btn_charge:
                UmengAnalytics.onEvent(activity, GAEvents.CREATPROJECT_RECHARGE.eventId);
                Intent intent = new Intent(fragment.getActivity(), CapitalAccountDepositActivity.class);
                intent.putExtra("accountType", "YJR");
                intent.putExtra("style_back", 2);
                // Suggested deposit is the plain difference; for example, 3000 − 1200.50 gives
                // "1799.50". Request code 1 and the result code 2 checked in onActivityResult pair
                // up with this.
                intent.putExtra("inputMoney", leadAmount.subtract(availableBalance).toPlainString());
                activity.startActivityForResult(intent, 1);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private TextWatcher projectNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (projectNameText != null) {
                projectNameText.setText(s);
            }
        }
    };

    private TextWatcher leadMoneyWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            refreshLeadMoneyTransform();
        }
    };

    /**
     * Example with rate 6.5: typing 1000 while leadInCny is true gives leadAmount 1000 and shows
     * 1000 / 6.5 = 153.85 (HALF_EVEN). Typing 100 in the other unit gives leadAmount 100 × 6.5 =
     * 650.00, and shows that same 650.00.
     */
    private void refreshLeadMoneyTransform() {
        String input = leadMoneyEdit.getText() == null ? "" : leadMoneyEdit.getText().toString();
        String rate = exchangeRateText.getText() == null ? "" : exchangeRateText.getText().toString();
        if (!TextUtils.isEmpty(rate) && !TextUtils.isEmpty(input)) {
            BigDecimal result;
            if (leadInCny) {
                leadAmount = NumberUtils.parseDecimal(input);
                result = leadAmount.divide(NumberUtils.parseDecimal(rate), 2, RoundingMode.HALF_EVEN);
            } else {
                leadAmount = NumberUtils.parseDecimal(input).multiply(NumberUtils.parseDecimal(rate)).setScale(2, RoundingMode.HALF_EVEN);
                result = leadAmount;
            }
            leadMoneyTransformText.setText(result.toPlainString());
        } else if (TextUtils.isEmpty(input)) {
            leadAmount = BigDecimal.ZERO;
            leadMoneyTransformText.setText("--");
        }
    }

    /**
     * Walks forward a day at a time from a copy of begin, until it reaches a Saturday more than
     * one whole day after begin. The copy keeps begin's time of day, so the day counts are exact.
     * Examples: Thursday gives the Saturday two days on; Friday skips the next day and gives the
     * Saturday eight days on; Saturday gives the following Saturday.
     */
    private Calendar findNextSaturday(final Calendar begin) {
        Calendar result = DateUtils2.copyCalendar(begin);
        while (!(
                result.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY
                        && daysBetween(begin, result) > 1)) {
            result.add(Calendar.DAY_OF_YEAR, 1);
            Logger.log("end", this.formatDate(result));
        }
        return result;
    }

    /**
     * Builds fresh limiters on every picker open, which also undoes the in-place widening made by
     * onFirstDateSet.
     */
    private void setupDateRange() {
        Calendar today = DateUtils2.now();
        Calendar rangeLimit = DateUtils2.now();
        rangeLimit.setTimeInMillis(today.getTimeInMillis());
        Calendar minDate = DateUtils2.now();
        minDate.setTimeInMillis(today.getTimeInMillis());
        Calendar maxDate = DateUtils2.now();
        maxDate.setTimeInMillis(today.getTimeInMillis());

        if (riseEnabled) {
            if (riseStartDate == null) {
                // 初始化
                riseStartDate = DateUtils2.now();
                riseStartDate.add(Calendar.DAY_OF_MONTH, 1);
            }
            // rangeLimit ends six days after riseStartDate, the same day FixedDateRange uses for
            // its own end, so the two upper bounds coincide.
            rangeLimit.setTimeInMillis(riseStartDate.getTimeInMillis());
            rangeLimit.add(Calendar.DAY_OF_MONTH, 6); // 最多7天
            fixedRange = new FixedDateRange(riseStartDate, today, rangeLimit);
        } else {
            // 启动日期至少明天
            minDate.add(Calendar.DAY_OF_MONTH, 1);
            // 启动日期最多 weekLimit 周后
            maxDate.add(Calendar.DAY_OF_MONTH, weekLimit * 7 + 1);
            // Example with weekLimit 4: Saturdays from tomorrow through today + 29 days can be
            // picked. With the rise period on, minDate and maxDate stay at today until
            // onFirstDateSet widens them.
            rangeLimit.setTimeInMillis(maxDate.getTimeInMillis());
        }
        weekRange = new WeekDateRange(Calendar.SATURDAY, today, rangeLimit, minDate, maxDate);
    }

    /**
     * month goes straight into Calendar.set, so it is zero-based, as in the picker callbacks, and
     * the existing time of day is kept. With the rise period on, trade starts the day after
     * riseEndCalendar; otherwise it starts now.
     */
    private void setTradeDates(int year, int month, int day) {
        // Mutates the existing calendar in place, which is the same object passed as the single
        // picker's initial day.
        tradeEndCalendar.set(year, month, day);
        tradeEndText.setText(formatDate(tradeEndCalendar));

        if (riseEnabled) {
            // Trade start moves to the day after the rise end, keeping the rise end's time of day.
            tradeStartCalendar.setTimeInMillis(riseEndCalendar.getTimeInMillis());
            tradeStartCalendar.add(Calendar.DATE, 1);
        } else {
            // 启动日期 = 今天
            tradeStartCalendar = DateUtils2.now();
        }
        tradeStartText.setText(formatDate(tradeStartCalendar));
        // The period is rounded up to whole days by formatPeriodDays.
        tradePeriodText.setText(formatPeriodDays(tradeStartCalendar, tradeEndCalendar));
    }

    /**
     * The rise start is reset to now on every pick. Trade start is only recalculated later, when
     * the second date reaches setTradeDates.
     */
    private void setRiseDates(int year, int month, int day) {
        riseEndCalendar = DateUtils2.calendarOf(year, month, day);
        riseEndText.setText(formatDate(riseEndCalendar));
        riseStartCalendar = DateUtils2.now();
        riseStartText.setText(formatDate(riseStartCalendar));
        risePeriodText.setText(formatPeriodDays(riseStartCalendar, riseEndCalendar));
    }

    private void resetLeadMoneyInput() {
        leadMoneyEdit.setText("");
        // The two unit labels are swapped so the label beside the edit follows leadInCny.
        CharSequence temp = leadUnitChyText.getText();
        leadUnitChyText.setText(leadUnitUsdText.getText());
        leadUnitUsdText.setText(temp);
    }

    private void submitCreatePlan() {
        IncubatorCrtPlanReq req = new IncubatorCrtPlanReq();
        req.brokerId = "100010";
        req.accountId = accountId;
        req.planName = planName.toString();
        req.planType = "10";
        // Example: a leadAmount of 1234.567 is sent as "1234.56" with the switch on, and as "1234"
        // with it off.
        req.amount = leadAmount.setScale(
                exchangeSwitchOn ? 2 : 0, // 开启汇率切换时保留两位小数, 否则保留整数
                RoundingMode.DOWN)
                .toPlainString();
        String acceptAmount = acceptInvestMoneyEdit.getText().toString();
        req.mzAmount = NumberUtils.isDecimal(acceptAmount) ? acceptAmount : "";
        // The trade dates are sent as yyyyMMdd strings, while the rise times below are sent empty.
        req.tradeBeginTime = formatDateCompact(tradeStartCalendar);
        req.tradeEndTime = formatDateCompact(tradeEndCalendar);
        req.mzBeginTime = "";
        req.mzEndTime = "";
        // The rate is sent as the text currently shown, whichever response wrote it last.
        req.exchangeRate = exchangeRateText.getText().toString();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle_req_info", req);
        SignFragment signFragment = new SignFragment();
        signFragment.setArguments(bundle);
        // No request is made here; the serialized request travels in the bundle to SignFragment.
        activity.showFragment(signFragment);
    }

    private void loadPlanInfo(final NavHost navigator) {
        final String listener = "GetCrtPlanInfo";
        // The same key is used to hide the progress dialog on every outcome below.
        NavSessionManager.showProgressForHost(navigator, listener);
        ApiRequests.getCrtPlanInfo(new NetworkCallback<IncuGetCrtPlanInfoRes>(navigator) {
            @Override
            public void ok(IncuGetCrtPlanInfoRes response) {
                NavSessionManager.hideProgress(navigator, listener);
                // With a null body, both stay empty, and accountId keeps its earlier value, so the
                // checks below finish the activity when nothing was set before.
                String brandName = "", exchangeRate = "";
                if (response.body != null) {
                    brandName = response.body.planShortName;
                    exchangeRate = response.body.exchangeRate;
                    accountId = response.body.accountId;
                    // A missing or unparsable value falls back to -1 and leaves the default
                    // weekLimit in place.
                    int temp = NumberUtils.parseInt(response.body.weekLimit, -1);
                    if (temp >= 0) {
                        weekLimit = temp;
                    }
                    exchangeSwitchOn = "1".equals(response.body.exchangeSwitch);
                }
                // The account id and rate are required, so either one missing closes the screen
                // before any layout changes. A missing brand name only switches to the "not set"
                // layout.
                if (TextUtils.isEmpty(accountId)) {
                    DialogUtils.showErrorToast("账户Id获取失败, 请稍后再试");
                    activity.finish();
                    return;
                }
                if (TextUtils.isEmpty(exchangeRate)) {
                    DialogUtils.showErrorToast("汇率获取失败，请稍候再试");
                    activity.finish();
                    return;
                }
                if (TextUtils.isEmpty(brandName)) {
                    brandNotSetLayout.setVisibility(View.VISIBLE);
                    brandSetLayout.setVisibility(View.GONE);
                    brandSet = false;
                } else {
                    brandNotSetLayout.setVisibility(View.GONE);
                    brandSetLayout.setVisibility(View.VISIBLE);
                    brandSet = true;
                    brandNameText.setText(brandName);
                }
                exchangeRateText.setText(exchangeRate);
                // Marks the form as loaded and re-evaluates the submit button.
                dataLoaded = true;
                refreshSubmitState();
            }

            @Override
            public boolean onCheckFailed(CheckResultBody.CheckResult cr, IncuGetCrtPlanInfoRes responseObject) {
                NavSessionManager.hideProgress(navigator, listener);
                DialogUtils.showErrorToast(cr.errorMsg);
                activity.finish();
                return true;
            }

            @Override
            public boolean onHeadError(Head head, IncuGetCrtPlanInfoRes responseObject) {
                NavSessionManager.hideProgress(navigator, listener);
                DialogUtils.showErrorToast(head.msg);
                activity.finish();
                return true;
            }

            @Override
            public boolean isValid() {
                return true;
            }

            @Override
            public void onError(Exception e) {
                NavSessionManager.hideProgress(navigator, listener);
                activity.finish();
                super.onError(e);
            }
        });
    }

    /**
     * showProgress is true from onEnter and false from the refresh icon, which shows the spinning
     * animation instead.
     */
    private void loadAssets(final boolean showProgress) {
        final String listener = "reqAndRespGetAssets";
        if (showProgress) {
            NavSessionManager.showProgressForHost(navigator, listener);
        }

        ApiRequests.getCapitalDetails(new NetworkCallback<CapitalDetailsRes>(navigator) {
            @Override
            public boolean isValid() {
                return true;
            }

            @Override
            public void ok(CapitalDetailsRes response) {
                if (showProgress) {
                    NavSessionManager.hideProgress(navigator, listener);
                }
                if (refreshAnimator.isRunning()) {
                    refreshAnimator.cancel();
                }
                if (response.body != null && response.body.accounts != null) {
                    for (AssetAccountInfo assetAccountInfo : response.body.accounts) {
                        // Only "YJR" accounts count. If several appear, the last one wins, and
                        // each one can trigger the automatic submit.
                        if (assetAccountInfo != null && "YJR".equals(assetAccountInfo.accountType)) {
                            previousBalance = availableBalance;
                            BigDecimal balance = NumberUtils.parseDecimal(assetAccountInfo.balance);
                            BigDecimal locked = NumberUtils.parseDecimal(assetAccountInfo.frzBalance);
                            // Example: a balance of 5000 and frozen 1200.456 give 3799.544,
                            // truncated to 3799.54.
                            availableBalance = balance.subtract(locked).setScale(2, RoundingMode.DOWN);
                            String piggyBalance = availableBalance.toString() + "元";
                            piggyBalanceText.setText(piggyBalance);
                            // On success the refresh icon is hidden and the charge button shown;
                            // onError does the reverse, so the user can retry.
                            refreshIcon.setVisibility(View.GONE);
                            chargeButton.setVisibility(View.VISIBLE);
                            if (refreshAfterRecharge) {
                                submitIfBalanceEnough();
                            }
                        }
                    }
                }
                // The flag is cleared even when no "YJR" account came back, so a recharge allows
                // only one automatic attempt.
                refreshAfterRecharge = false;
            }

            @Override
            public void onError(Exception exception) {
                if (refreshAnimator.isRunning()) {
                    refreshAnimator.cancel();
                }
                if (showProgress) {
                    NavSessionManager.hideProgress(navigator, listener);
                }
                refreshAfterRecharge = false;
                refreshIcon.setVisibility(View.VISIBLE);
                chargeButton.setVisibility(View.GONE);
                super.onError(exception);
            }
        });
    }

    /**
     * Called only after a recharge. It skips validateInput and relies on the planName stored by
     * the validateInput call that led to the recharge prompt.
     */
    private void submitIfBalanceEnough() {
        // This compares leadAmount, the converted figure, with availableBalance; compareTo != 1
        // means the amount does not exceed the balance.
        BigDecimal need = leadAmount;
        if (need.compareTo(availableBalance) != 1) {
            // 余额够用
            submitCreatePlan();
       }
    }

    private void refreshSubmitState() {
        submitButton.setEnabled(dataLoaded && termsAccepted);
    }

    /**
     * Reuses the plan-info progress key. Unlike loadPlanInfo, its failures only show a toast and
     * leave the screen open.
     */
    public void loadExchangeRate(final NavHost navigator) {
        final String listener = "GetCrtPlanInfo";
        NavSessionManager.showProgressForHost(navigator, listener);
        ApiRequests.getExchangeRate(new NetworkCallback<IncuQryExchangeRateRes>(navigator) {
            @Override
            public void ok(IncuQryExchangeRateRes response) {
                NavSessionManager.hideProgress(navigator, listener);
                if (response.body != null && response.body.exchangeRate != null) {
                    exchangeRateText.setText(response.body.exchangeRate);
                    // Recomputes leadAmount and the converted text with the new rate.
                    refreshLeadMoneyTransform();
                } else {
                    DialogUtils.showErrorToast("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public boolean onCheckFailed(CheckResultBody.CheckResult cr, IncuQryExchangeRateRes responseObject) {
                DialogUtils.showErrorToast(cr.errorMsg);
                return true;
            }

            @Override
            public boolean onHeadError(Head head, IncuQryExchangeRateRes responseObject) {
                DialogUtils.showErrorToast(head.msg);
                return true;
            }

            @Override
            public boolean isValid() {
                return true;
            }

            @Override
            public boolean onFinish(IncuQryExchangeRateRes resp) {
                // Hides the progress dialog again when the request finishes.
                NavSessionManager.hideProgress(navigator, listener);
                return super.onFinish(resp);
            }
        });
    }

    private boolean validateInput() {
        // Stored in the field here so submitCreatePlan, or a later automatic submit, can read it.
        planName = brandSet ? projectNameEdit.getText() : projectNameNoBrandEdit.getText();
        // Accepts 1 to 8 characters, each a digit, an ASCII letter or a character from U+4E00 to
        // U+9FA5. For example, "abc项目" passes, while a name with a space or nine characters fails.
        Pattern ptn = Pattern.compile("^[0-9a-zA-Z\u4E00-\u9FA5]{1,8}$");
        if (TextUtils.isEmpty(planName) || !ptn.matcher(planName).matches()) {
            DialogUtils.showRemindDialog(activity, "项目名称格式错误");
            return false;
        }
        String leadMoney = leadMoneyEdit.getText().toString();

        // The bounds check uses leadAmount, the converted figure, but the integer check below
        // reads the raw text. A typed "1000.5" therefore clears the bounds and then fails as a
        // non-integer while the switch is off.
        if (leadAmount.compareTo(minLeadMoney) < 0
                || leadAmount.compareTo(maxLeadMoney) > 0) {
            String remind = "领投金额需为" + minLeadMoney.toPlainString() + "--" + maxLeadMoney.toPlainString() + "之间的金额";
            DialogUtils.showRemindDialog(activity, remind);
            return false;
        }

        if (!exchangeSwitchOn && !leadMoney.matches("[0-9]*")) {
            DialogUtils.showRemindDialog(activity, "领投金额需为整数");
            return false;
        }
        // compareTo == 1 means leadAmount is above the balance. The dialog carries a deposit
        // intent with request code 1, matching the charge button.
        if (leadAmount.compareTo(availableBalance) == 1) {
            Intent intent = new Intent(fragment.getActivity(), CapitalAccountDepositActivity.class);
            intent.putExtra("accountType", "YJR");
            intent.putExtra("style_back", 2);
            intent.putExtra("inputMoney", leadAmount.subtract(availableBalance).toPlainString());
            DialogUtils.showFragmentRemindDialog(fragment, intent, 1, "余额不足, 请进行充值");
            return false;
        }
         // Less than one whole day between trade start and end fails; so does a missing calendar,
         // since daysBetween then returns -1.
         if (daysBetween(tradeStartCalendar, tradeEndCalendar) < 1L) {
            DialogUtils.showRemindDialog(activity, "请选择操盘结束时期");
            return false;
        }
        return true;
    }

    /**
     * Counts partial days as whole days: a span of 36 hours leaves a remainder and gives "2天",
     * while exactly 72 hours gives "3天". A null return shows as empty text.
     */
    private String formatPeriodDays(Calendar begin, Calendar end) {
        if (begin == null || end == null) {
            return null;
        }
        long diff = end.getTimeInMillis() - begin.getTimeInMillis();
        long mod = diff % (1000 * 60 * 60 * 24);
        long days = diff / 1000 / 60 / 60 / 24;
        if (mod != 0) {
            days++;
        }
        return days + "天";
    }

    /**
     * Truncates toward zero, so 47 hours counts as 1 day; the -1 for a null calendar fails the ">
     * 1" and "< 1L" tests that use it.
     */
    private long daysBetween(Calendar begin, Calendar end) {
        if (begin == null || end == null) {
            return -1;
        }
        return (end.getTimeInMillis() - begin.getTimeInMillis()) / 1000 / 60 / 60 / 24;
    }

    private String formatDate(Calendar calendar) {
        // Calendar.MONTH is zero-based; for example, MONTH 0 with DATE 5 gives "1月5日", read in the
        // calendar's own time zone.
        return (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DATE) + "日";
    }

    private String formatDateCompact(Calendar calendar) {
        // Formats in the zone of the form's calendars.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        sdf.setTimeZone(LocaleSettings.TIME_ZONE);
        Date date = calendar.getTime();
        return sdf.format(date);
    }

    private String formatAmount(BigDecimal number) {

        // From 10000 up, the value is divided by 10000 at its own scale with DOWN. For example,
        // 50000 gives "5万", 50000.00 gives "5.00万" and 12345.00 gives "1.23万". Smaller values are
        // returned unchanged.
        if (number.compareTo(new BigDecimal(10000)) >= 0) {
            number = number.divide(new BigDecimal(10000), RoundingMode.DOWN);
            return number.toString() + "万";
        }
        return String.valueOf(number.toString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Result code 2 from the deposit screen only sets the flag; the automatic submit happens
        // when a capital-details response next arrives.
        if (resultCode == 2) {
            refreshAfterRecharge = true;
        }
    }

    /**
     * After showing or hiding the rise rows, the trade dates are recalculated so the trade start
     * follows the rise end or today.
     */
    private void setRiseEnabled(boolean riseEnabled) {
        this.riseEnabled = riseEnabled;
        if (this.riseEnabled) {
            riseTimeLayout.setVisibility(View.VISIBLE);
            riseTimeLine.setVisibility(View.VISIBLE);
        } else {
            riseTimeLayout.setVisibility(View.GONE);
            riseTimeLine.setVisibility(View.GONE);
        }
        refreshTradeDates();
    }

    private void refreshTradeDates() {
        if (riseEnabled) {
            // Example: a rise ending on a Thursday gives a Friday start, and findNextSaturday then
            // ends trading on the Saturday eight days after that start.
            tradeStartCalendar = DateUtils2.copyCalendar(riseEndCalendar);
            tradeStartCalendar.add(Calendar.DATE, 1);
        } else {
            // 启动日期 = 今天
            tradeStartCalendar = DateUtils2.now();
        }
        // The default trade end is the first Saturday more than a day after the start; for
        // example, a Wednesday start gives the Saturday three days later.
        tradeEndCalendar = findNextSaturday(tradeStartCalendar);
        tradeStartText.setText(formatDate(tradeStartCalendar));
        tradeEndText.setText(formatDate(tradeEndCalendar));
        tradePeriodText.setText(formatPeriodDays(tradeStartCalendar, tradeEndCalendar));
    }

    /**
     * The default rise window runs from now to three days later, so its period reads "3天".
     */
    private void initRiseDates() {
        riseStartCalendar = DateUtils2.now();
        riseEndCalendar = DateUtils2.copyCalendar(riseStartCalendar);
        riseEndCalendar.add(Calendar.DATE, 3);
        riseStartText.setText(formatDate(riseStartCalendar));
        riseEndText.setText(formatDate(riseEndCalendar));
        risePeriodText.setText(formatPeriodDays(riseStartCalendar, riseEndCalendar));
    }

    private void loadPrompts() {
        String maxLeadStr, minLeadStr, leadPrompt;
        PromptsRes.Prompts prompts = LoginManager.getPrompts();
        maxLeadStr = prompts.getLdInvestAmountLmtMax();
        minLeadStr = prompts.getLdInvestAmountLmtMin();
        leadPrompt = prompts.getLdInvestAmountLmtNote();
        if (!TextUtils.isEmpty(maxLeadStr)) {
            // A value that fails to parse keeps the current bound; either way it is truncated to
            // two decimals.
            maxLeadMoney = NumberUtils.parseDecimal(maxLeadStr, maxLeadMoney).setScale(2, RoundingMode.DOWN);
        }
        if (!TextUtils.isEmpty(minLeadStr)) {
            minLeadMoney = NumberUtils.parseDecimal(minLeadStr, minLeadMoney).setScale(2, RoundingMode.DOWN);
        }
        // A non-empty note from the prompts replaces this built-in text. With the default bounds
        // it reads a minimum of 1000 and a limit of 5万.
        String defaultPrompt = "领投金额最低" + minLeadMoney.toString() + "元; 单项目领投限额" + formatAmount(maxLeadMoney) + "元";
        leadMoneyPromptText.setText(!TextUtils.isEmpty(leadPrompt) ? leadPrompt : defaultPrompt);
    }

    /**
     * Limits the multi-date picker to days inside both [today, rangeLimit] and [riseStart,
     * riseStart + 6], checked with DateUtils2's day comparisons. Reports today and rangeLimit as
     * the picker's start and end.
     */
    public static class FixedDateRange implements DatePickerDialog.DateRangeLimiter {

        private Calendar rangeStart, rangeEnd;

        private Calendar maxDate, minDate;

        @Override
        public Calendar getStartDate() {
            return minDate;
        }

        @Override
        public Calendar getEndDate() {
            return maxDate;
        }

        public FixedDateRange(Calendar riseStart, Calendar today, Calendar rangeLimit) {
            this.rangeStart = riseStart;
            rangeEnd = DateUtils2.now();
            rangeEnd.setTimeInMillis(riseStart.getTimeInMillis());
            rangeEnd.add(Calendar.DAY_OF_MONTH, 6);
            this.maxDate = rangeLimit;
            this.minDate = today;
        }

        @Override
        public boolean isSelectable(Calendar day) {
            // Any null bound, or a null day, makes the day unselectable.
            return maxDate != null && minDate != null && rangeStart != null && rangeEnd != null
                    && day != null
                    && !DateUtils2.isBeforeDay(day, minDate)
                    && !DateUtils2.isAfterDay(day, maxDate)
                    && !DateUtils2.isBeforeDay(day, rangeStart)
                    && !DateUtils2.isAfterDay(day, rangeEnd);
        }
    }

    /**
     * Limits a picker to one weekday (Saturday in setupDateRange) that falls within both [today,
     * rangeEnd] and [minDate, maxDate].
     */
    public static class WeekDateRange implements DatePickerDialog.DateRangeLimiter {
        private final int weekday; // 星期几
        private Calendar rangeEnd, today, maxDate, minDate;

        @Override
        public Calendar getStartDate() {
            return today;
        }

        @Override
        public Calendar getEndDate() {
            return rangeEnd;
        }

        public WeekDateRange(int weekday, Calendar today, Calendar rangeLimit, Calendar minDate, Calendar maxDate) {
            this.weekday = weekday;
            this.rangeEnd = rangeLimit;
            this.today = today;
            this.maxDate = maxDate;
            this.minDate = minDate;
        }

        @Override
        public boolean isSelectable(Calendar day) {
            // A null bound makes every day unselectable; both range checks use
            // DateUtils2.isBetweenDays.
            return !(this.maxDate == null || this.minDate == null || this.rangeEnd == null || this.today == null)
                    && (day.get(Calendar.DAY_OF_WEEK) == weekday && DateUtils2.isBetweenDays(day, this.today, this.rangeEnd))
                    && DateUtils2.isBetweenDays(day, this.minDate, this.maxDate);
        }

        /**
         * Returns the live calendar rather than a copy, which is how onFirstDateSet moves this
         * limiter's window.
         */
        public Calendar getMaxDate() {
            return this.maxDate;
        }

        public Calendar getMinDate() {
            return this.minDate;
        }

    }

}

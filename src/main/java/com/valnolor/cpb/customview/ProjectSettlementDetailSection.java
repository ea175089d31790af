/*
 * Shows a project's settlement figures in a vertical section: plan totals with their
 * foreign-currency amounts, the investors' share and the manager's share. Values come either from
 * a settlement response through setUIData or from a single project record through setViewData.
 * Both methods write into the same text views, which initView looks up once, so whichever method
 * is called last decides the fields it sets. Tapping the title row reports an analytics event and
 * flips the expanded flag, which shows or hides the investors table and swaps the arrow image.
 */
package com.valnolor.cpb.customview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.comm.util.TextFormatter;
import com.valnolor.cpb.domain.incubator.ProjectRecord;
import com.valnolor.cpb.domain.incubator.SettlementRes;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.valnolor.cpb.umeng.GAEvents;
import com.cydarex.commonlib.NumberUtils;
import com.cydarex.jyh.R;

/**
 * 项目清算详情区
 */
public class ProjectSettlementDetailSection extends LinearLayout {
    private LinearLayout titleLayout;
    private ImageView arrowIcon;
    private TextView investAmountText;
    private TextView produceAmountText;
    private TextView investAmountUsdText;
    private TextView produceAmountUsdText;
    private TextView profitText;
    private TextView exchangeRateText;
    private TableLayout investorsTable;
    private TextView withInvestmentText;
    private TextView investorsProfitText;
    private TextView managementFeeText;
    private TextView investorsAprText;
    private TextView investorsAprNameText;
    private TextView leadInvestmentText;
    private TextView leadProfitText;
    private TextView managementIncomeText;
    private TextView serviceFeeText;
    private TextView managerAprText;

    /**
     * Tracks only what toggleDetails last chose and starts false, so the first tap always makes
     * the table visible, whatever the layout set initially.
     */
    private boolean expanded = false;

    public ProjectSettlementDetailSection(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public ProjectSettlementDetailSection(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public ProjectSettlementDetailSection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ProjectSettlementDetailSection(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // attrs and defStyleAttr are accepted but not read, so every constructor ends up with the
        // same setup.
        LayoutInflater.from(context).inflate(R.layout.section_project_settlement_detail, this, true);
        titleLayout = (LinearLayout) findViewById(R.id.ll_section_title);
        arrowIcon = (ImageView) findViewById(R.id.iv_section_arrow);
        investAmountText = (TextView) findViewById(R.id.tv_investAmount);
        produceAmountText = (TextView) findViewById(R.id.tv_produceAmount);
        investAmountUsdText = (TextView) findViewById(R.id.tv_investAmountInUsd);
        produceAmountUsdText = (TextView) findViewById(R.id.tv_produceAmountInUsd);
        profitText = (TextView) findViewById(R.id.tv_project_profit);
        exchangeRateText = (TextView) findViewById(R.id.tv_project_exchange_rate);
        investorsTable = (TableLayout) findViewById(R.id.layout_investors_manager_settlement);
        withInvestmentText = (TextView) findViewById(R.id.tv_with_investment_amount);
        investorsProfitText = (TextView) findViewById(R.id.tv_investors_profit);
        managementFeeText = (TextView) findViewById(R.id.tv_project_management_fee_expenses);
        investorsAprText = (TextView) findViewById(R.id.tv_investors_apr);
        investorsAprNameText = (TextView) findViewById(R.id.tv_investors_apr_name);
        leadInvestmentText = (TextView) findViewById(R.id.tv_lead_investment_amount);
        leadProfitText = (TextView) findViewById(R.id.tv_lead_investment_profit);
        managementIncomeText = (TextView) findViewById(R.id.tv_management_fee_income);
        serviceFeeText = (TextView) findViewById(R.id.tv_service_fee);
        managerAprText = (TextView) findViewById(R.id.tv_manager_settlement_apr);

        titleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The event is sent on every tap, before the toggle, so collapsing is counted the
                // same as expanding.
                UmengAnalytics.onEvent(getContext(), GAEvents.PROJECT_DETAILS_RECKONING.eventId);
                toggleDetails();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        setOrientation(VERTICAL);
    }

    private void toggleDetails() {
        expanded = !expanded;
        arrowIcon.setImageResource(expanded ? R.drawable.downward : R.drawable.arrow);
        // Collapsing uses GONE, so the hidden table takes no space in the section.
        investorsTable.setVisibility(expanded ? VISIBLE : GONE);
    }

    public void setUIData(SettlementRes result) {
        // result is dereferenced straight away and must not be null; if only its typed body is
        // missing, no view changes.
        SettlementRes.Body responseBody = result.getTypedBody();
        if (responseBody != null) {
            // Each of the three blocks is applied only when present, so a response lacking, say,
            // managerSettlement leaves the lead-investment, profit, income and service-fee views
            // showing their previous text.
            if (responseBody.planSettlement != null) {
                investAmountText.setText(
                        TextFormatter.withYuanUnit(responseBody.planSettlement.investmentAmount));
                produceAmountText.setText(
                        TextFormatter.withYuanUnit(responseBody.planSettlement.produceAmount));
                // The display values are wrapped in bare parentheses, while setViewData also
                // places the 美元 unit inside the closing parenthesis.
                investAmountUsdText.setText(TextFormatter.wrapIfPresent(
                        responseBody.getInvestmentAmountDisplay().toString(), "(", ")"));
                produceAmountUsdText.setText(TextFormatter.wrapIfPresent(
                        responseBody.getProduceAmountDisplay().toString(), "(", ")"));
                profitText.setText(responseBody.getSettlementProfitDisplay());
                // The exchange rate is shown through toStringOrEmpty, with no unit suffix.
                exchangeRateText.setText(TextFormatter.toStringOrEmpty(responseBody.exchangeRate));
            }
            if (responseBody.investorSettlement != null) {
                withInvestmentText.setText(TextFormatter.withYuanUnit(responseBody.investorSettlement.actualAmount));
                // Profit and fees are formatted to 2 decimal places with the 元 suffix, while
                // invested amounts go through withYuanUnit.
                investorsProfitText.setText(TextFormatter.formatDecimalWithSuffix(
                        responseBody.investorSettlement.actualProfit, 2, "元"));
                managementFeeText.setText(TextFormatter.formatDecimalWithSuffix(
                        responseBody.investorSettlement.adviserFees, 2, "元"));
            }

            if (responseBody.managerSettlement != null) {
                leadInvestmentText.setText(
                        TextFormatter.withYuanUnit(responseBody.managerSettlement.investmentAmount));
                leadProfitText.setText(TextFormatter.formatDecimalWithSuffix(
                        responseBody.managerSettlement.adviserProfit, 2, "元"));
                // This block's adviserFees fill the manager's income view, while the investor
                // block's adviserFees fill the expense view above.
                managementIncomeText.setText(TextFormatter.formatDecimalWithSuffix(
                        responseBody.managerSettlement.adviserFees, 2, "元"));
                serviceFeeText.setText(TextFormatter.withYuanUnit(
                        responseBody.managerSettlement.serviceFee));
            }
        }
    }

    public void setViewData(ProjectRecord record) {
        // A null record leaves every view unchanged. Unlike setUIData, this path also fills the
        // investor APR pair and the manager APR, and it reads all three groups from one flat
        // record.
        if (record != null) {
            investAmountText.setText(TextFormatter.withYuanUnit(record.getPrincipal()));
            produceAmountText.setText(TextFormatter.withYuanUnit(record.produceAmount));
            investAmountUsdText.setText(TextFormatter.wrapIfPresent(
                    record.getPrincipalForeign(), "(", "美元)"));
            produceAmountUsdText.setText(TextFormatter.wrapIfPresent(
                    record.getProduceAmountForeign(), "(", "美元)"));
            profitText.setText(TextFormatter.formatDecimalWithSuffix(record.getProfitDisplay(),
                    2, "元"));
            exchangeRateText.setText(TextFormatter.toStringOrEmpty(record.exchangeRate));

            withInvestmentText.setText(TextFormatter.withYuanUnit(record.actualAmount));
            investorsProfitText.setText(TextFormatter.formatDecimalWithSuffix(record.actualProfit,
                    2, "元"));
            managementFeeText.setText(TextFormatter.formatDecimalWithSuffix(record.adviserFees,
                    2, "元"));
            // The investor APR pair appears only when raiseAnnualizedYield parses to a strictly
            // positive number: "5.2" has signum 1 and is shown as 5.2%, while "0" or "-1" hides
            // both views.
            if (NumberUtils.parseDecimal(record.raiseAnnualizedYield).signum() == 1) {
                investorsAprNameText.setVisibility(VISIBLE);
                investorsAprText.setVisibility(VISIBLE);
                investorsAprText.setText(TextFormatter.appendIfPresent(record.raiseAnnualizedYield, "%"));
            } else {
                // INVISIBLE rather than GONE keeps the pair's space in the row, so neighbouring
                // cells do not shift when the yield is not positive.
                investorsAprNameText.setVisibility(INVISIBLE);
                investorsAprText.setVisibility(INVISIBLE);
            }

            leadInvestmentText.setText(TextFormatter.withYuanUnit(record.investmentAmount));
            leadProfitText.setText(TextFormatter.formatDecimalWithSuffix(record.adviserProfit,
                    2, "元"));
            // The same record.adviserFees value fills both the investors' management-fee expense
            // and the manager's fee income.
            managementIncomeText.setText(TextFormatter.formatDecimalWithSuffix(record.adviserFees,
                    2, "元"));
            // The service fee text comes preformatted from the record, whereas setUIData formats
            // serviceFee with withYuanUnit.
            serviceFeeText.setText(record.getServiceFeeText());
            // The manager APR gets a % suffix without the positivity check that the investor APR
            // goes through.
            managerAprText.setText(TextFormatter.appendIfPresent(record.investAnnualizedYield, "%"));
        }
    }
}

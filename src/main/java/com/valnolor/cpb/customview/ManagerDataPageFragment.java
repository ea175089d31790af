/*
 * Shows one manager's history for a single plan type: term counts and ratios, managed amount,
 * annualised return, per-trade results and a chart section. A page is built with newInstance,
 * which copies the query fields and plan type and may hand in data directly. onStart fetches
 * through ApiRequests when there is no data but a plan type and start date are known, and
 * otherwise renders what it has. Every path ends in render, which stores the data but writes the
 * views only while the fragment is visible, so earlier data is kept and drawn on the next onStart.
 */
package com.valnolor.cpb.customview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.log.Logger;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.comm.util.TextFormatter;
import com.valnolor.cpb.domain.CheckResultBody;
import com.valnolor.cpb.domain.ProductQuery;
import com.valnolor.cpb.domain.incubator.AnalysisManagerRes;
import com.valnolor.cpb.domain.incubator.PlanType;
import com.cydarex.commonlib.ResourceUtils;
import com.cydarex.jyh.R;

/**
 * 经理人历史数据tab页面
 * <p/>
 * 数据类页面子Fragment
 */
@NBSInstrumented
public class ManagerDataPageFragment extends Fragment {
    private PlanType planType;

    private TextView allTermCountText;
    private TextView allTermWinRatioText;
    private TextView managedAmountTotalText;
    private TextView roiAnnualizedText;
    private TextView bestTermWinRatioText;
    private TextView worstTermWinRatioText;
    private TextView winningTradesText;
    private TextView winningRateText;
    private TextView averageAmountText;
    private TextView averageAmountRateText;
    private TextView bestTradeAmountText;
    private TextView worstTradeAmountText;

    private ManagerDetailChartSection chartSection;
    /**
     * The fragment's own query object: setQueryParams copies fields into it instead of keeping the
     * caller's object, and setPlanType writes the plan type here too.
     */
    private ProductQuery queryParams = new ProductQuery();
    /**
     * The last data stored by setData or render; null makes onStart fetch again.
     */
    private AnalysisManagerRes.Body.Data data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_page_manger_data, container, false);
        allTermCountText = (TextView) view.findViewById(R.id.tv_allTermCount);
        allTermWinRatioText = (TextView) view.findViewById(R.id.tv_allTermWinRatio);
        managedAmountTotalText = (TextView) view.findViewById(R.id.tv_managedAmountTotal);
        roiAnnualizedText = (TextView) view.findViewById(R.id.tv_roiAnnualized);
        bestTermWinRatioText = (TextView) view.findViewById(R.id.tv_bestTermWinRatio);
        worstTermWinRatioText = (TextView) view.findViewById(R.id.tv_worstTermWinRatio);

        winningTradesText = (TextView) view.findViewById(R.id.tv_winningTrades);
        winningRateText = (TextView) view.findViewById(R.id.tv_winningRate);
        averageAmountText = (TextView) view.findViewById(R.id.tv_averageAmount);
        averageAmountRateText = (TextView) view.findViewById(R.id.tv_averageAmount_rate);
        bestTradeAmountText = (TextView) view.findViewById(R.id.tv_bestTradeAmount);
        worstTradeAmountText = (TextView) view.findViewById(R.id.tv_worstTradeAmount);

        chartSection = (ManagerDetailChartSection) view.findViewById(R.id.manager_detail_chart_section);

        Logger.log("fragment", "onCreateView----" + (planType == null ? "--" : planType.type));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fetches only when no data is held and both a plan type and a start date exist; otherwise
        // the held data, possibly null, is rendered.
        if (data == null && planType != null && queryParams != null && queryParams.startDate != null) {
            loadData(queryParams, planType);
        } else {
            render(data);
        }
    }

    public static ManagerDataPageFragment newInstance(PlanType planType, ProductQuery queryParams, AnalysisManagerRes.Body.Data data) {
        ManagerDataPageFragment fragment = new ManagerDataPageFragment();
        // The query is copied first, then setPlanType fills in its plan type. setData stores the
        // data but leaves the views untouched, since a new fragment is not yet visible.
        fragment.setQueryParams(queryParams);
        fragment.setPlanType(planType);
        fragment.setData(data);
        return fragment;
    }

    public void setPlanType(PlanType planType) {
        this.planType = planType;
        queryParams.planType = planType;
    }

    public void setQueryParams(ProductQuery params) {
        // Only navigation, startDate and bizCode are copied; planType comes from setPlanType, and
        // a null argument leaves the earlier values.
        if (params != null) {
            queryParams.navigation = params.navigation;
            queryParams.startDate = params.startDate;
            queryParams.bizCode = params.bizCode;
        }
    }

    public void setData(AnalysisManagerRes.Body.Data data) {
        this.data = data;
        render(data);
    }

    public AnalysisManagerRes.Body.Data getData() {
        return data;
    }

    public PlanType getPlanType() {
        return planType;
    }

    private void loadData(ProductQuery queryParams, PlanType planType) {
        if (queryParams == null || planType == null || queryParams.startDate == null) return;

        // The callback is built with the query's navigation value; the request passes the start
        // date and the plan type's type code.
        ApiRequests.getAnalysisByManager(
                new NetworkCallback<AnalysisManagerRes>(queryParams.navigation) {
                    @Override
                    public void ok(AnalysisManagerRes result) {
                        if (result != null && result.getBody() != null) {
                            render(result.getBody().record);
                        } else {
                            // A missing body renders null, which clears data so that the next
                            // onStart fetches again; text already shown stays as it was.
                            render(null);
                        }
                    }

                    @Override
                    public boolean onCheckFailed(CheckResultBody.CheckResult checkResult, AnalysisManagerRes response) {
                        // A failed check also clears the data, then defers to the default handling
                        // and returns its result.
                        render(null);
                        return super.onCheckFailed(checkResult, response);
                    }
                }, queryParams.startDate, planType.type);
    }

    public void refresh() {
        // Refetches with the current query; nothing happens while the plan type or start date is
        // missing.
        loadData(queryParams, planType);
    }

    private void render(AnalysisManagerRes.Body.Data data) {
        this.data = data;
        // isVisible is false before the view is attached and while hidden; the data stored above
        // is still drawn later by onStart.
        if (!isVisible()) return; //没有初始化完, 就不要去取数据渲染了

        // The chart section gets the query even when data is null or the plan type is unset.
        chartSection.setInitData(queryParams);
        if (queryParams.planType == null || data == null) {
            // 还木有初始化param, 或者data不存在, 不作处理
            return;
        }

        allTermCountText.setText(TextFormatter.toStringOrEmpty(data.allTermCount));
        allTermWinRatioText.setText(TextFormatter.appendIfPresent(data.allTermWinRatio, "%"));
        managedAmountTotalText.setText(TextFormatter.withYuanUnit(data.managedAmountTotal));
        // The three ratio fields are formatted with two decimals and a percent suffix; the other
        // ratios only get "%" appended when present.
        roiAnnualizedText.setText(TextFormatter.formatDecimalWithSuffix(data.roiAnnualized, 2, "%"));
        bestTermWinRatioText.setText(TextFormatter.formatDecimalWithSuffix(data.bestTermWinRatio, 2, "%"));
        worstTermWinRatioText.setText(TextFormatter.formatDecimalWithSuffix(data.worstTermWinRatio, 2, "%"));

        // The trade count and the win rate each become a single coloured segment.
        winningTradesText.setText(TextFormatter.joinWithColor(
                ResourceUtils.getColor(R.color.gold4P),
                new CharSequence[]{TextFormatter.appendIfPresent(data.winningTrades, "笔")}));
        winningRateText.setText(TextFormatter.joinWithColor(
                ResourceUtils.getColor(R.color.red),
                new CharSequence[]{TextFormatter.appendIfPresent(data.winningRate, "%")}));
        // For PlanType.Fxlv the amounts use the US-dollar formatter, and for every other plan type
        // the yuan formatter.
        averageAmountText.setText(queryParams.planType == PlanType.Fxlv ?
                TextFormatter.withUsDollarUnit(data.averageAmount) :
                TextFormatter.withYuanUnit(data.averageAmount));
        averageAmountRateText.setText(TextFormatter.appendIfPresent(data.averageProfitRatePerOrder, "%"));
        bestTradeAmountText.setText(queryParams.planType == PlanType.Fxlv ?
                TextFormatter.withUsDollarUnit(data.bestTradeAmount) :
                TextFormatter.withYuanUnit(data.bestTradeAmount));
        worstTradeAmountText.setText(queryParams.planType == PlanType.Fxlv ?
                TextFormatter.withUsDollarUnit(data.worstTradeAmount) :
                TextFormatter.withYuanUnit(data.worstTradeAmount));
    }

}

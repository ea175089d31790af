/*
 * Renders one incubator project record as a card: the inflated card layout supplies a title row, a
 * coloured status strip and a three-column bottom panel whose labels and values depend on the
 * record's planStatus and, for running and ended projects, on whether pageType is "page_private".
 * renderRecord first fills these texts through setFrontData and the status-specific setters, then,
 * depending on UIStyle, asks ApiRequests.getPlanChart for the plan's chart points. The callback
 * builds ProjectCardChartData for the embedded ProjectCardChart and writes the last point's equity
 * back as the net value. The record field is shared state read by the chart build, the net-value
 * update and the stale-response check.
 */
package com.valnolor.cpb.customview;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.util.TextFormatter;
import com.valnolor.comm.util.TrendColors;
import com.valnolor.cpb.domain.incubator.IncuPlanChartRes;
import com.valnolor.cpb.domain.incubator.ProjectRecord;
import com.cydarex.commonlib.CollectionUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.common.api.ApiCallback;

import java.util.List;

public class ProjectCard extends FrameLayout {
    // R.layout.citem_incu_proj
    // ---- sub components ----
    private View cardView;
    private TextView mainTitle, viceTitle;
    private ProjectCardChart chart;
    // status part
    private ImageView statusIcon;
    private LinearLayout statusDescLayout;
    private TextView statusName, statusAmount, statusText;
    // bottom panel
    private TextView leftName, middleName, rightName;
    private TextView leftAmount, middleAmount, rightAmount;
    // ---- cached data ----
    private ProjectRecord record;
    private ProjectCardChartData chartData;
    // ---- constant config ----
    // look and feel of the view
    private int colorTextBlack = getResources().getColor(R.color.text_color_000000),
      colorDarkAccent = getResources().getColor(R.color.darkAccent), colorTextGray = getResources().getColor(R.color.text_color_666666), colorIncuTitle = getResources().getColor(R.color.incu_title),
      colorRaiseText = getResources().getColor(R.color.text_color_000000), colorRed = getResources().getColor(R.color.red), colorTextLight = getResources().getColor(R.color.text_color_dddddd),
      colorGold = getResources().getColor(R.color.gold4P);

    public enum UIStyle {
        NoChart, OnlyQryChart, DrawChart
    }

    public ProjectCard(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ProjectCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    @TargetApi(11)
    public ProjectCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    // ---- initialization ----

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        bindViews();
        // Starts the card blank: a null record goes through renderRecord and setFrontData to
        // clearFields.
        setDataAndRender(null);
    }

    private void bindViews() {
        // Inflated without a parent and added as the single child at the end of bindViews, so
        // every lookup below searches the inflated tree rather than this FrameLayout.
        cardView = View.inflate(getContext(), R.layout.citem_incu_proj, null);
        chart = (ProjectCardChart) cardView.findViewById(R.id.view_chart);
        mainTitle = (TextView) cardView.findViewById(R.id.tv_title_main);
        viceTitle = (TextView) cardView.findViewById(R.id.tv_title_vice);
        statusIcon = (ImageView) cardView.findViewById(R.id.iv_status);
        statusDescLayout = (LinearLayout) cardView.findViewById(R.id.layout_status_desc);
        statusName = (TextView) cardView.findViewById(R.id.tv_status_name);
        statusAmount = (TextView) cardView.findViewById(R.id.tv_status_amount);
        statusText = (TextView) cardView.findViewById(R.id.tv_status);
        leftName = (TextView) cardView.findViewById(R.id.tv_info_left_name);
        middleName = (TextView) cardView.findViewById(R.id.tv_info_middle_name);
        rightName = (TextView) cardView.findViewById(R.id.tv_info_right_name);
        leftAmount = (TextView) cardView.findViewById(R.id.tv_info_left_amount);
        middleAmount = (TextView) cardView.findViewById(R.id.tv_info_middle_amount);
        rightAmount = (TextView) cardView.findViewById(R.id.tv_info_right_amount);
        addView(cardView);
    }

    // ---- methods for sub component ----

    /**
     * 将 record 数据放到界面上，不加载图表
     */
    public void setDataAndRender(ProjectRecord record) {
        this.renderRecord(record, UIStyle.NoChart);
    }

    /**
     * 渲染手中的 record 数据并且按照风格加载图表 <br>
     * 1 NoChart - 不加载图表<br>
     * 2 OnlyQryChart - 只加载图表不渲染<br>
     * 3 DrawChart - 加载图表并渲染<br>
     *
     * @param record 要显示的项目数据
     * @param style  显示的风格
     */
    public void renderRecord(ProjectRecord record, UIStyle style) {
        // Texts are refreshed before any chart decision, so passing null still clears the card
        // even though no request follows.
        setFrontData(record);
        // Without a planId there is nothing to query, so no chart is requested whatever the style.
        if (record == null || TextUtils.isEmpty(record.planId)) {
            return;
        }
        switch (style) {
            case OnlyQryChart:
                // The fetched points are not drawn, but the callback still writes the last point's
                // equity into the net value column.
                loadChart(record.planId, false);
                break;
            case DrawChart:
                loadChart(record.planId, true);
                break;
            case NoChart:
            default:
                break;
        }
    }

    /**
     * 将数据设置到界面 <br>
     * 1 设置文本信息 <br>
     * 2 设置项目状态信息<br>
     */
    private void setFrontData(ProjectRecord record) {
        // Stored before any view is touched so a chart response arriving later can compare against
        // it.
        this.record = record;
        if (null != record) {
            // A null record clears texts but does not hide the card; only a non-null record makes
            // it visible again.
            if(getVisibility() != View.VISIBLE){
                setVisibility(View.VISIBLE);
            }
            // 设置状态信息
            switch (TextFormatter.toStringOrEmpty(record.planStatus)) {
                case "PRC":
                case "SETTELING":
                case "DEPOSITING":
                    setPrcUIdata(record);
                    break;
                case "END":
                    setEndUIData(record);
                    break;
                case "RAISING":
                    setRaiseUIData(record);
                    break;
                // FAIL and any unlisted status update no views here, only the stored record.
                case "FAIL":
                default:
            }
        }
        else{
            clearFields();
        }
    }

    /**
     * 根据项目 id 加载图表
     */
    private void loadChart(String planId, final boolean showChart) {
        // The response is applied only if the card still holds the record it was requested for.
        final ProjectRecord requested = record;
        // The callback runs later, after renderRecord may have been called again with another
        // record.
        ApiRequests.getPlanChart(new ApiCallback<IncuPlanChartRes>() {
            @Override
            public void ok(IncuPlanChartRes response) {
                // Identity comparison: a response for an older record is dropped even when the new
                // record has the same planId.
                if (requested != getRecord()) {
                    return;
                }
                if (response.body != null) {
                    List<IncuPlanChartRes.Record> records = response.body.records;
                    // setChartAndRender re-reads getRecord(), which the check above has just shown
                    // is the requested record.
                    if(showChart){
                        setChartAndRender(records);
                    }

                    // The net value shown is the equity of the last element in response order; a
                    // null or empty list leaves the column unchanged.
                    if (!CollectionUtils.isEmpty(records)) {
                        updateNetValue(records.get(records.size() - 1).equity);
                    }
                }
            }


        }, planId);

    }

    /**
     * 根据图表记录设置图表并显示图表数据
     *
     * @param recordPoints 图表数据点
     */
    public void setChartAndRender(List<IncuPlanChartRes.Record> recordPoints) {
        // A current record is needed because ProjectCardChartData takes its status from
        // planStatus; null points leave the previous chartData and chart untouched.
        if (null == recordPoints || null == getRecord()) {
            return;
        }
        // With fewer than two points the constructor leaves status null and no points, so
        // ProjectCardChart.onDraw draws nothing.
        chartData = new ProjectCardChartData(recordPoints, getRecord());
        chart.setDataAndRender(chartData);
    }

    public void updateNetValue(String netValue) {
        if (record != null) {
            // Writes into the shared record object, so anything reading record.netValue afterwards
            // sees the fetched value.
            record.netValue = netValue;
            switch (TextFormatter.toStringOrEmpty(record.planStatus)) {
                case "PRC":
                case "SETTELING":
                case "DEPOSITING":
                    // Targets the same column setPrcUIdata used for the net value: the right one
                    // on page_private cards, the middle one otherwise. For END, RAISING and other
                    // statuses only the field is updated.
                    if ("page_private".equals(record.pageType)) {
                        rightAmount.setText(TextFormatter.withDashDefault(netValue));
                    }
                    else{
                        middleAmount.setText(TextFormatter.withDashDefault(netValue));
                    }
                    break;
                case "END":
                case "RAISING":
                default:
                    break;
            }
        }
    }

    /**
     * 清空图表并且不显示图表
     */
    public void clearChart() {
        // Empties the chart view only; chartData and the record are kept.
        chart.clear();
    }

    // ---- methods for record states ----
    private void setPrcUIdata(ProjectRecord record) {
        // Each status setter sets the strip colour, statusName visibility and text colours
        // explicitly because the same views are reused when a card moves between statuses, e.g.
        // setRaiseUIData hides statusName and this setter shows it again.
        statusDescLayout.setBackgroundColor(colorDarkAccent);
        // 状态信息
        statusName.setVisibility(View.VISIBLE);
        statusName.setText("截止: ");
        statusName.setTextColor(colorTextBlack);
        statusAmount.setText(TextFormatter.withDashDefault(record.formatTradeEndDate()));
        statusAmount.setTextColor(colorTextBlack);
		switch (TextFormatter.toStringOrEmpty(record.planStatus)) {
			case "PRC":
				statusText.setText("运行中");
				break;
			case "DEPOSITING":
				statusText.setText("待入金");
				break;
			case "SETTELING":
				statusText.setText("清算中");
				break;
			default:
				statusText.setText("未知状态");
				break;
		}
        statusText.setTextColor(colorTextBlack);
        // 底部面板信息
        setTitle(record);

        // page_private cards show lead and follow amounts with net value on the right; other cards
        // show project amount, net value in the middle and elapsed days on the right.
        if ("page_private".equals(record.pageType)) {
            leftName.setText("领投金额(元)");
            middleName.setText("跟投金额(元)");
            rightName.setText("项目净值");

            leftAmount.setText(TextFormatter.withDashDefault(record.freezeAmount));
            middleAmount.setText(TextFormatter.withDashDefault(record.actualAmount));
            rightAmount.setText(TextFormatter.withDashDefault(record.getNetValueText()));
        }
        else {
            leftName.setText("项目金额(元)");
            middleName.setText("项目净值");
            rightName.setText("项目进程(天)");

            leftAmount.setText(TextFormatter.withDashDefault(record.investmentAmount));
            leftAmount.setTextColor(colorGold);
            middleAmount.setText(TextFormatter.withDashDefault(record.getNetValueText()));
            rightAmount.setText(TextFormatter.withDashDefault(record.getElapsedDaysText()));
        }
    }

    private void setEndUIData(ProjectRecord record) {
        statusDescLayout.setBackgroundColor(colorIncuTitle);
        // 状态信息
        statusName.setVisibility(View.VISIBLE);
        statusName.setText("截止: ");
        statusName.setTextColor(colorTextGray);
        statusAmount.setText(TextFormatter.withDashDefault(record.formatTradeEndDate()));
        statusAmount.setTextColor(colorTextGray);
        statusText.setText("已结束");
        statusText.setTextColor(colorTextGray);
        // 底部面板信息
        setTitle(record);

        if("page_private".equals(record.pageType)) {
            leftName.setText("领投金额(元)");
            middleName.setText("投资盈亏(元)");
            rightName.setText("项目管理费");

            leftAmount.setText(TextFormatter.withDashDefault(record.freezeAmount));
            // The profit is formatted to two plain decimals before the dollar unit is added.
            middleAmount.setText(TextFormatter.withUsDollarUnit(TextFormatter.formatDecimalPlain(
                    record.profit, 2).toString()));
            rightAmount.setText(TextFormatter.withDashDefault(record.adviserFees));
        }
        else{
            leftName.setText("项目金额(元)");
            middleName.setText("收益率");
            rightName.setText("项目周期(天)");

            leftAmount.setText(record.investmentAmount);
            leftAmount.setTextColor(colorGold);
            middleAmount.setText(TextFormatter.withDashDefault(record.getProfitRatioText()));
            // The colour is derived from the ratio text just set, so it tracks the sign actually
            // shown.
            middleAmount.setTextColor(TrendColors.colorOfSignedText(middleAmount.getText()
                    .toString()));

            rightAmount.setText(String.valueOf(record.totalDate));
        }
    }

    private void setRaiseUIData(ProjectRecord record) {
        statusDescLayout.setBackgroundColor(colorRed);
        // 状态信息
        statusName.setVisibility(View.GONE);
        statusAmount.setText(record.formatTradeEndDate());
        statusAmount.setTextColor(colorRaiseText);
        statusText.setText("立即加入");
        statusText.setTextColor(colorRaiseText);
        // 底部面板信息
        setTitle(record);
        leftName.setText("可投金额(元)");
        middleName.setText("项目成功率");
        rightName.setText("项目开始时间");

        leftAmount.setText(record.investmentAmount);
        middleAmount.setText(record.getProfitRatioText());
        rightAmount.setText(record.formatTradeBeginTime("yyyy-MM-dd"));
    }

    private void setTitle(ProjectRecord record) {
        mainTitle.setText(record.getDisplayName());
        // The sub-title shows the plan id, passed through withDashDefault.
        viceTitle.setText(TextFormatter.withDashDefault(record.planId));
    }

    /**
     * 清空界面字段
     */
    private void clearFields() {
        // Only texts are reset: statusName, statusText, colours and visibility keep their last
        // values.
        mainTitle.setText("");
        viceTitle.setText("");
        statusAmount.setText("");
        leftAmount.setText("");
        middleAmount.setText("");
        rightAmount.setText("");
    }

    // ---- getters and setters ----

    public ProjectRecord getRecord() {
        return record;
    }

    /**
     * Null until setChartAndRender has run with a current record and non-null points; OnlyQryChart
     * never sets it.
     */
    public ProjectCardChartData getChartData() {
        return chartData;
    }


}

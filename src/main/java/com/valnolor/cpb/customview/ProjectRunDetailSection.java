/*
 * Collapsible Android section that shows how a plan is running: a tab group switches one chart
 * area between a recent equity polyline, a period equity polyline, a category pie and an
 * order-time bar chart. Touching a chart writes labelled values into up to four shared text rows.
 * setInitUI stores the query, fires the handler for the checked tab, and starts the analysis and
 * trade-history requests. Each tab uses its cached chart field if it is set; otherwise it requests
 * data through ApiRequests, builds the chart model, caches it and renders it, or shows the
 * no-records prompt. setState chooses the available tabs and flips the expanded state.
 */
package com.valnolor.cpb.customview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.log.Logger;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.comm.util.TextFormatter;
import com.valnolor.cpb.domain.ProductQuery;
import com.valnolor.cpb.domain.incubator.AnalysisPlanRes;
import com.valnolor.cpb.domain.incubator.IncuPlanChartRes;
import com.valnolor.cpb.domain.incubator.OrderCategoryDistributionRes;
import com.valnolor.cpb.domain.incubator.OrderTimeDistributionRes;
import com.valnolor.cpb.domain.incubator.PlanType;
import com.valnolor.cpb.domain.incubator.StaticType;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.commonlib.CollectionUtils;
import com.cydarex.commonlib.DateUtils2;
import com.cydarex.commonlib.NumberUtils;
import com.cydarex.commonlib.ResourceUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.callback.ValueCallback;
import com.cydarex.jyh.domain.PlanOrderRecordsClosedRes;
import com.cydarex.wexchart.simplechart.BarChart;
import com.cydarex.wexchart.simplechart.BarChartData;
import com.cydarex.wexchart.simplechart.BaseChart;
import com.cydarex.wexchart.simplechart.DataPoint;
import com.cydarex.wexchart.simplechart.PiePoint;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 运行模块。
 */
public class ProjectRunDetailSection extends LinearLayout {
    /**
     * Run keeps the chart area visible whether expanded or not and shows the near-trend tab; End
     * hides that tab and lets the chart area collapse with the rest of the section.
     */
    public enum State {
        Run, End
    }

    /**
     * Which one of the three charts or the no-records prompt occupies the shared chart container;
     * showChartOrPrompt makes exactly one of them visible.
     */
    private enum ChartVisible {
        Polyline, Pie, Bar, Prompt
    }

    private LinearLayout titleLayout;
    private ImageView arrowIcon;
    /**
     * Starts true, and toggleExpanded flips it before applying it, so the first call (from a title
     * tap or setState) collapses the section.
     */
    private boolean expanded = true;

    private RadioGroup radioGroup;
    private RadioButton nearTrendRadio, valueTrendRadio, varietiesRadio, orderTimeRadio;
    private ProductDtbPieView pieView;
    private BarChart barChart;
    private ProjectCardDetailChart polylineChart;
    private TextView promptText;
    private FrameLayout chartContainer;
    /**
     * Query for the current plan, set by setInitUI; it stays null until then, and the load methods
     * then render only whatever is already cached.
     */
    private ProductQuery plan;

    /**
     * Per-tab caches: once a build has produced a non-null value, onTabSelected renders it on
     * later tab switches without a new request; a null value means not loaded yet or no records.
     */
    private ProjectCardChartData recentChartData = null;
    private ProjectCardChartData periodChartData = null;
    private BarChartData orderTimeChartData = null;
    private List<OrderCategoryItem> categoryData = null;
    private ProjectAnalysisSection analysisSection;

    private LinearLayout opRecordLayout;
    private ImageView moreOpRecordIcon;
    private CIncuOpInfoView opInfoView;
    /**
     * Receives the last equity point of the recent chart as a four-decimal string each time that
     * chart is shown with points.
     */
    private ValueCallback<String> equityCallback;

    /**
     * Four detail rows under the tabs; the touch callbacks show two, three or four of them
     * depending on the chart type.
     */
    private TextView value1Text, value2Text, value3Text, value4Text;
    /**
     * Builders shared by the three touch callbacks; each callback clears the ones it uses before
     * appending its labels.
     */
    private StringBuilder labelBuilder = new StringBuilder();
    private StringBuilder valueBuilder = new StringBuilder();
    private StringBuilder countBuilder = new StringBuilder();
    private StringBuilder winRateBuilder = new StringBuilder();

    private State state = State.Run;
    /**
     * Both flags are read only in toggleExpanded, so a change made by a network response shows up
     * at the next expand or collapse, not at once.
     */
    private boolean opRecordVisible = true;
    private boolean analysisVisible = true;

    public ProjectRunDetailSection(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public ProjectRunDetailSection(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public ProjectRunDetailSection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ProjectRunDetailSection(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * All four constructors end here; the same inflate-and-wire sequence runs whichever one the
     * framework or caller uses.
     */
    private void initView(final Context context, AttributeSet attrs, int defStyleAttr) {
        // Attaching to this view (true) makes the inflated children part of this layout, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.section_run_detail, this, true);

        titleLayout = (LinearLayout) findViewById(R.id.ll_section_title);
        arrowIcon = (ImageView) findViewById(R.id.iv_section_arrow);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);

        nearTrendRadio = (RadioButton) findViewById(R.id.btn1);
        valueTrendRadio = (RadioButton) findViewById(R.id.btn2);
        varietiesRadio = (RadioButton) findViewById(R.id.btn3);
        orderTimeRadio = (RadioButton) findViewById(R.id.btn4);

        value3Text = (TextView) findViewById(R.id.tv_value3);
        value1Text = (TextView) findViewById(R.id.tv_value1);
        value4Text = (TextView) findViewById(R.id.tv_value4);
        value2Text = (TextView) findViewById(R.id.tv_value2);

        chartContainer = (FrameLayout) findViewById(R.id.fl_chart);
        barChart = (BarChart) findViewById(R.id.bar_chart);
        pieView = (ProductDtbPieView) findViewById(R.id.pie_chart);
        polylineChart = (ProjectCardDetailChart) findViewById(R.id.cv_chart);
        promptText = (TextView) findViewById(R.id.tv_prompt_no_records);

        analysisSection = (ProjectAnalysisSection) findViewById(R.id.project_analysis_section);

        opRecordLayout = (LinearLayout) findViewById(R.id.ll_op_record);
        moreOpRecordIcon = (ImageView) findViewById(R.id.iv_more_op_record);
        opInfoView = (CIncuOpInfoView) findViewById(R.id.cv_op_info);

        // Tapping the title records the analytics event and then flips expansion; the trace engine
        // enter and exit calls bracket the real work.
        titleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                UmengAnalytics.onEvent(context, GAEvents.PROJECT_DETAILS_RUN.eventId);
                toggleExpanded();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // A change of checked button, including one made in code by setState, goes through
        // onTabSelected, which renders cached data or starts a load.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                ProjectRunDetailSection.this.onTabSelected(id);
            }
        });

        // Touching the polyline passes the crossed point as varargs, expected as a Long timestamp
        // followed by a Float equity.
        polylineChart.setOnTouchCrossListener(new ProjectCardDetailChart.OnTouchCrossListener() {
            @Override
            public void onCross(Object... value) {
                ProjectRunDetailSection.this.setPolylineCallback(value);
            }
        });

        // Bar touches pass a DataPoint, which setBarChartCallback reads only if it is an
        // OrderTimeItem built by buildOrderTimeChart.
        barChart.setOnTouchChartListener(new BaseChart.OnTouchChartListener() {
            @Override
            public void onTouch(DataPoint dataPoint) {
                ProjectRunDetailSection.this.setBarChartCallback(dataPoint);
            }
        });

        // Pie touches pass a PiePoint, which setPieChartCallback reads only if it is an
        // OrderCategoryItem built by buildCategoryList.
        pieView.setOnTouchChartListener(new ProductDtbPieView.OnTouchChartListener() {
            @Override
            public void onTouch(PiePoint piePoint) {
                ProjectRunDetailSection.this.setPieChartCallback(piePoint);
            }
        });
        // The touched pie slice is drawn in red with a border.
        pieView.getPieChart().setSelectedPieColor(ResourceUtils.getColor(R.color.red));
        pieView.getPieChart().setShowSelectedBorder(true);

        // The trade-history response only sets the flag: null bodies or an empty record list hide
        // the op-record layout from the next toggle onward.
        opInfoView.setOnNetworkResponsedListener(new CIncuOpInfoView.ResponseListener() {
            @Override
            public void onResponse(PlanOrderRecordsClosedRes body) {
                if (body == null || body.getBody() == null ||
                        CollectionUtils.isEmpty(body.getBody().records)) {
                    opRecordVisible = false;
                } else {
                    opRecordVisible = true;
                }
            }
        });

        // Orientation belongs to this LinearLayout itself, so the inflated children are stacked
        // vertically.
        setOrientation(VERTICAL);
    }

    /**
     * The trade-history analytics event is sent once, when the listener is registered; clicks then
     * go to the given listener inside the trace engine bracket.
     */
    public void setOnMoreTradeHistoryListener(final OnClickListener listener) {
        UmengAnalytics.onEvent(getContext(), GAEvents.PROJECT_DETAILS_TRADINGHISTORY.eventId);
        opRecordLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                listener.onClick(v);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Shows two rows, time and project net value; called with (null, null) on a tab switch so only
     * the label prefixes appear until the chart is touched.
     */
    private void setPolylineCallback(Object... value) {
        setTextValueVisible(2);
        TextFormatter.clearBuilder(labelBuilder);
        TextFormatter.clearBuilder(valueBuilder);

        labelBuilder.append("时间: ");
        valueBuilder.append("项目净值: ");

        // Each element is checked on its own, so a point lacking a time still shows its equity and
        // the reverse.
        if (value != null) {
            if (value[0] != null) {
                // The first element is unboxed as a long of milliseconds and shown in month.day
                // hour:minute form, with an empty string if formatting yields null.
                String time = TextFormatter.toStringOrEmpty(DateUtils2.formatMillis((long) value[0], DateUtils2.getFormatter("MM.dd HH:mm")));
                labelBuilder.append(time);
            }

            if (value[1] != null) {
                // The second element is unboxed as a float equity and formatted through
                // TextFormatter with 4 as the precision argument.
                float equity = (float) value[1];
                valueBuilder.append(TextFormatter.formatFloat(4, equity));
            }
        }

        value1Text.setText(labelBuilder);
        value2Text.setText(valueBuilder);
    }

    /**
     * Shows three rows: hour label, order count and win rate; a null or foreign DataPoint leaves
     * only the prefixes.
     */
    private void setBarChartCallback(DataPoint value) {
        setTextValueVisible(3);
        TextFormatter.clearBuilder(labelBuilder);
        TextFormatter.clearBuilder(valueBuilder);
        TextFormatter.clearBuilder(countBuilder);

        labelBuilder.append("时间: ");
        valueBuilder.append("下单数: ");
        countBuilder.append("胜率: ");

        if (value != null && value instanceof OrderTimeItem) {
            OrderTimeItem item = (OrderTimeItem) value;
            if (item.getRecord() != null) {
                OrderTimeDistributionRes.Body.Record record = item.getRecord();
                labelBuilder.append(TextFormatter.toStringOrEmpty(record.hourLable));
                valueBuilder.append(TextFormatter.toStringOrEmpty(record.totalCount));
                // The percent sign is added through appendIfPresent, so a missing win rate does
                // not produce a bare "%".
                countBuilder.append(TextFormatter.appendIfPresent(record.winRate, "%"));
            }
        }

        value1Text.setText(labelBuilder);
        value2Text.setText(valueBuilder);
        value3Text.setText(countBuilder);
    }

    /**
     * Shows all four rows: symbol, share, volume and win rate, taken from the record inside an
     * OrderCategoryItem.
     */
    private void setPieChartCallback(PiePoint piePoint) {
        setTextValueVisible(4);
        TextFormatter.clearBuilder(labelBuilder);
        TextFormatter.clearBuilder(valueBuilder);
        TextFormatter.clearBuilder(countBuilder);
        TextFormatter.clearBuilder(winRateBuilder);

        labelBuilder.append("品种: ");
        valueBuilder.append("占比: ");
        countBuilder.append("笔数: ");
        winRateBuilder.append("胜率: ");

        if (piePoint != null && piePoint instanceof OrderCategoryItem) {
            OrderCategoryItem item = (OrderCategoryItem) piePoint;
            if (item.getRecord() != null) {
                OrderCategoryDistributionRes.Body.Record record = item.getRecord();
                labelBuilder.append(TextFormatter.toStringOrEmpty(record.symbolName));
                // Proportion and win rate get a trailing percent sign only when present; volume is
                // shown as given, or empty when null.
                valueBuilder.append(TextFormatter.appendIfPresent(record.propotion, "%"));
                countBuilder.append(TextFormatter.toStringOrEmpty(record.volume));
                winRateBuilder.append(TextFormatter.appendIfPresent(record.rateOfWinning, "%"));
            }
        }

        value1Text.setText(labelBuilder);
        value2Text.setText(valueBuilder);
        value3Text.setText(countBuilder);
        value4Text.setText(winRateBuilder);
    }

    /**
     * Reset the detail rows for the chosen chart, then render its cached data or request it with
     * the current plan.
     */
    private void onTabSelected(int id) {
        switch (id) {
            // btn1 logs its event and falls through into default, so any other id, such as the -1
            // of a group with nothing checked, also shows the recent equity chart, but without the
            // event.
            case R.id.btn1:
                UmengAnalytics.onEvent(getContext(), GAEvents.PROJECT_DETAILS_NEARTREND.eventId);
                // falls through
            default:
                setPolylineCallback(null, null);
                if (recentChartData != null) {
                    setEquityOfRecentView(recentChartData);
                } else {
                    loadRecentEquity(plan);
                }
                break;
            // Both polyline tabs share the chart view and the two-row detail layout; only the data
            // source and cache field differ.
            case R.id.btn2:
                UmengAnalytics.onEvent(getContext(), GAEvents.PROJECT_DETAILS_VALUETREND.eventId);
                setPolylineCallback(null, null);
                if (periodChartData != null) {
                    setEquityOfPeriodView(periodChartData);
                } else {
                    loadPeriodEquity(plan);
                }
                break;
            case R.id.btn3:
                UmengAnalytics.onEvent(getContext(), GAEvents.PROJECT_DETAILS_VARIETIESDISTRIBUTION.eventId);
                setPieChartCallback(null);
                // A cache of null starts a request with StaticType.Plan; an empty response leaves
                // the cache null, so the next visit requests again.
                if (categoryData != null) {
                    setProductDtbView(categoryData);
                } else {
                    loadCategoryDistribution(plan, StaticType.Plan);
                }
                break;
            case R.id.btn4:
                UmengAnalytics.onEvent(getContext(), GAEvents.PROJECT_DETAILS_ORDERTIME.eventId);
                setBarChartCallback(null);
                if (orderTimeChartData != null) {
                    setOrderTimeDtbView(orderTimeChartData);
                } else {
                    loadOrderTimeDistribution(plan, StaticType.Plan);
                }
                break;
        }
    }

    /**
     * Render the recent polyline or the prompt, then report its newest equity when the chart has
     * points.
     */
    private void setEquityOfRecentView(ProjectCardChartData data) {
        if (data == null) {
            showChartOrPrompt(ChartVisible.Prompt, "无记录");
        } else {
            polylineChart.setDataAndRender(data);
            setChartVisible(ChartVisible.Polyline);
        }

        // Report the latest equity value to the callback.
        if (data != null && !CollectionUtils.isEmpty(data.getPointArr())) {
            if (equityCallback != null) {
                // The last point in pointArr is taken as the newest, since the builders add points
                // in response order.
                BigDecimal price = ((ProjectCardChartData.Point) data.getPointArr().get(data.getPointArr().size() - 1)).price;
                // Rounds toward zero to four places; for example 1.23456 becomes "1.2345" and
                // -1.23456 becomes "-1.2345", and toPlainString avoids exponent notation.
                String equity = price.setScale(4, RoundingMode.DOWN).toPlainString();
                equityCallback.accept(equity);
            }
        }
    }

    /**
     * Same rendering as the recent view, without reporting equity to the callback.
     */
    private void setEquityOfPeriodView(ProjectCardChartData data) {
        if (data == null) {
            showChartOrPrompt(ChartVisible.Prompt, "无记录");
        } else {
            polylineChart.setDataAndRender(data);
            setChartVisible(ChartVisible.Polyline);
        }
    }

    /**
     * A null list shows the prompt; a non-null list goes to the pie view, which then takes the
     * chart area.
     */
    private void setProductDtbView(List<? extends PiePoint> data) {
        if (data == null) {
            showChartOrPrompt(ChartVisible.Prompt, "无记录");
        } else {
            pieView.setDataAndRender(data);
            setChartVisible(ChartVisible.Pie);
        }
    }

    /**
     * A null model shows the prompt; otherwise the bar chart renders it and takes the chart area.
     */
    private void setOrderTimeDtbView(BarChartData data) {
        if (data == null) {
            showChartOrPrompt(ChartVisible.Prompt, "无记录");
        } else {
            barChart.setDataAndRender(data);
            setChartVisible(ChartVisible.Bar);
        }
    }

    /**
     * Flips expanded and applies it: the arrow icon follows it, and the analysis and op-record
     * blocks follow it only while their flags are true, otherwise stay gone.
     */
    private void toggleExpanded() {
        expanded = !expanded;
        arrowIcon.setImageResource(expanded ? R.drawable.downward : R.drawable.arrow);
        final int visibility = expanded ? View.VISIBLE : View.GONE;
        // In Run the chart container is forced visible on every toggle, so collapsing only hides
        // the blocks below; End collapses the chart as well.
        switch (state) {
            default:
            case Run:
                chartContainer.setVisibility(View.VISIBLE);
                break;
            case End:
                chartContainer.setVisibility(visibility);
                break;
        }

        // 根据网络请求是否有数据来确定是否显示。
        if (analysisVisible) {
            analysisSection.setVisibility(visibility);
        } else {
            analysisSection.setVisibility(View.GONE);
        }

        // A trade-history response with no records keeps this layout gone even when the section is
        // expanded.
        if (opRecordVisible) {
            opRecordLayout.setVisibility(visibility);
        } else {
            opRecordLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化并发起所有网络请求。
     */
    public void setInitUI(ProductQuery params) {
        // The cached chart fields are left as they are, so a tab that already holds data renders
        // it without a new request.
        this.plan = params;
        // Loads or renders only the checked tab; the other tabs load lazily when first selected.
        onTabSelected(radioGroup.getCheckedRadioButtonId());
        loadAnalysis(params, PlanType.Fxlv);
        // Trade history is loaded with ItemLimit.Two, a null fourth argument, 10 and false; its
        // response sets opRecordVisible through the listener wired in initView.
        opInfoView.loadTradeHistory(params, CIncuOpInfoView.ItemLimit.Two, null, 10, false);
    }

    /**
     * Set state will modify the visibility of controls.
     */
    public void setState(State state) {
        // State is stored before toggleExpanded runs, because the toggle reads it to decide
        // whether the chart container may collapse.
        this.state = state;
        toggleExpanded();
        // Checking a button fires onTabSelected only when it changes the checked button; End
        // switches to the value-trend tab because the near-trend tab is hidden.
        switch (state) {
            case Run:
                nearTrendRadio.setVisibility(View.VISIBLE);
                nearTrendRadio.setChecked(true);
                break;
            case End:
                nearTrendRadio.setVisibility(View.GONE);
                valueTrendRadio.setChecked(true);
                break;
            default:
                break;
        }
    }

    /**
     * Used after a chart renders; the prompt text is still set although the prompt itself is
     * hidden.
     */
    private void setChartVisible(ChartVisible type) {
        showChartOrPrompt(type, "无记录");
    }

    /**
     * Always writes the prompt text first, then shows exactly one of the four views; an unmatched
     * type falls back to the polyline layout.
     */
    private void showChartOrPrompt(ChartVisible type, String prompt) {
        promptText.setText(TextFormatter.toStringOrEmpty(prompt));
        switch (type) {
            default:
            case Polyline:
                polylineChart.setVisibility(View.VISIBLE);
                pieView.setVisibility(View.GONE);
                barChart.setVisibility(View.GONE);
                promptText.setVisibility(View.GONE);
                break;
            case Pie:
                polylineChart.setVisibility(View.GONE);
                pieView.setVisibility(View.VISIBLE);
                barChart.setVisibility(View.GONE);
                promptText.setVisibility(View.GONE);
                break;
            case Bar:
                polylineChart.setVisibility(View.GONE);
                pieView.setVisibility(View.GONE);
                barChart.setVisibility(View.VISIBLE);
                promptText.setVisibility(View.GONE);
                break;
            case Prompt:
                polylineChart.setVisibility(View.GONE);
                pieView.setVisibility(View.GONE);
                barChart.setVisibility(View.GONE);
                promptText.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Shows the first count rows and hides the rest; counts 1 to 3 are handled exactly, and any
     * other value, including 4, shows all four rows.
     */
    private void setTextValueVisible(int count) {
        switch (count) {
            case 1:
                value1Text.setVisibility(VISIBLE);
                value2Text.setVisibility(GONE);
                value3Text.setVisibility(GONE);
                value4Text.setVisibility(GONE);
                break;
            case 2:
                value1Text.setVisibility(VISIBLE);
                value2Text.setVisibility(VISIBLE);
                value3Text.setVisibility(GONE);
                value4Text.setVisibility(GONE);
                break;
            case 3:
                value1Text.setVisibility(VISIBLE);
                value2Text.setVisibility(VISIBLE);
                value3Text.setVisibility(VISIBLE);
                value4Text.setVisibility(GONE);
                break;
            default:
                value1Text.setVisibility(VISIBLE);
                value2Text.setVisibility(VISIBLE);
                value3Text.setVisibility(VISIBLE);
                value4Text.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * A missing query or empty name skips the request and hides the analysis block from the next
     * toggle onward.
     */
    protected void loadAnalysis(final ProductQuery q, PlanType type) {
        if (q == null || TextUtils.isEmpty(q.name)) {
            analysisVisible = false;
        } else {
            ApiRequests.getAnalysisByPlan(
                    new NetworkCallback<AnalysisPlanRes>(q.navigation) {
                        @Override
                        public void ok(AnalysisPlanRes body) {
                            // A response with a record raises the flag, while one without leaves
                            // it unchanged; either way the body is passed to the analysis section
                            // to display.
                            if (body.getBody() != null && body.getBody().record != null) {
                                analysisVisible = true;
                            }
                            analysisSection.setUIData(body);
                        }

                        @Override
                        public void onError(Exception e) {
                            // The base class handles the error first; the block then stays hidden
                            // from the next toggle onward.
                            super.onError(e);
                            analysisVisible = false;
                        }
                    },
                    q.name, type.type
            );
        }
    }

    /**
     * Without a query, renders whatever is cached (null at first, so the prompt); otherwise the
     * request is sent with the start date, the statistic type, the plan name and a fixed plan
     * type.
     */
    protected void loadCategoryDistribution(ProductQuery q, StaticType type) {
        if (q == null) {
            setProductDtbView(categoryData);
        } else {
            ApiRequests.getDistributionByCategory(
                    new NetworkCallback<OrderCategoryDistributionRes>(q.navigation) {
                        @Override
                        public void ok(OrderCategoryDistributionRes body) {
                            // The built list replaces the cache even when null, so an empty
                            // response clears earlier data and shows the prompt.
                            categoryData = buildCategoryList(body);
                            setProductDtbView(categoryData);
                        }

                        @Override
                        public void onError(Exception e) {
                            // On failure the current cache is rendered, which is null when
                            // onTabSelected started this load, giving the prompt.
                            super.onError(e);
                            setProductDtbView(categoryData);
                        }
                    },
                    q.startDate, type.type, q.name,
                    PlanType.Fxlv.type // Fxlv by default.
            );
        }
    }

    /**
     * Same flow as the category load, with the bar-chart cache and the time distribution request.
     */
    protected void loadOrderTimeDistribution(ProductQuery q, StaticType type) {
        if (q == null) {
            setOrderTimeDtbView(orderTimeChartData);
        } else {
            ApiRequests.getDistributionByTime(
                    new NetworkCallback<OrderTimeDistributionRes>(q.navigation) {
                        @Override
                        public void ok(OrderTimeDistributionRes body) {
                            orderTimeChartData = buildOrderTimeChart(body);
                            setOrderTimeDtbView(orderTimeChartData);
                        }

                        @Override
                        public void onError(Exception e) {
                            super.onError(e);
                            setOrderTimeDtbView(orderTimeChartData);
                        }
                    },
                    q.startDate, type.type, q.name,
                    PlanType.Fxlv.type // Fxlv by default.
            );
        }
    }

    /**
     * Requests the newest chart by plan name only; success and failure both end in
     * setEquityOfRecentView, so the equity callback also fires for cached data.
     */
    protected void loadRecentEquity(ProductQuery q) {
        if (q == null) {
            setEquityOfRecentView(recentChartData);
        } else {
            ApiRequests.getNewestPlanChart(
                    new NetworkCallback<IncuPlanChartRes>(q.navigation) {
                        @Override
                        public void ok(IncuPlanChartRes body) {
                            recentChartData = buildRecentChart(body);
                            setEquityOfRecentView(recentChartData);
                        }

                        @Override
                        public void onError(Exception e) {
                            super.onError(e);
                            setEquityOfRecentView(recentChartData);
                        }
                    },
                    q.name
            );
        }
    }

    /**
     * Requests the full-term chart by plan name; a failure renders the cached period data or the
     * prompt.
     */
    protected void loadPeriodEquity(ProductQuery q) {
        if (q == null) {
            setEquityOfPeriodView(periodChartData);
        } else {
            ApiRequests.getPlanChart(
                    new NetworkCallback<IncuPlanChartRes>(q.navigation) {
                        @Override
                        public void ok(IncuPlanChartRes body) {
                            periodChartData = buildPeriodChart(body);
                            setEquityOfPeriodView(periodChartData);
                        }

                        @Override
                        public void onError(Exception e) {
                            super.onError(e);
                            setEquityOfPeriodView(periodChartData);
                        }
                    },

                    q.name
            );
        }
    }

    /**
     * Builds the recent polyline model with time state 1; null or no records return null, which
     * the view turns into the prompt.
     */
    private ProjectCardChartData buildRecentChart(IncuPlanChartRes res) {
        ProjectCardChartData data = null;

        if (res != null && res.body != null && !CollectionUtils.isEmpty(res.body.records)) {
            List<IncuPlanChartRes.Record> records = res.body.records;

            data = new ProjectCardChartData();
            data.clearPoints();
            data.setTimeState(1);
            // The y-axis bounds come from the first record only; later records' bounds are
            // ignored.
            data.setYAxisMax(records.get(0).max_y_axis);
            data.setYAxisMin(records.get(0).min_y_axis);

            // A single record gives one point, an end time one day (86,400,000 ms) after it and
            // maxNum 1, which avoids dividing by a zero time span.
            if (records.size() == 1) {
                data.setEndTime(DateUtils2.toMillis(records.get(0).landing_time) + 24L * 60 * 60 * 1000);
                data.setMaxNum(1);

                IncuPlanChartRes.Record record = records.get(0);
                List<ProjectCardChartData.Point> pointArr = new ArrayList<>();
                long time = DateUtils2.toMillis(record.landing_time);
                BigDecimal price = NumberUtils.parseDecimal(record.equity);
                pointArr.add(new ProjectCardChartData.Point(time, price));

                data.setPointArr(pointArr);
            } else {
                // The span runs from the first to the last record, so records are expected in
                // ascending time order.
                long timeAvaRange = DateUtils2.toMillis(records.get(records.size() - 1).landing_time) - DateUtils2.toMillis(records.get(0).landing_time);
                data.setEndTime(DateUtils2.toMillis(records.get(0).landing_time) + 24L * 60 * 60 * 1000);
                // maxNum scales the record count to one day: 5 records over 12 hours (43,200,000
                // ms) give 86,400,000 × 5 / 43,200,000 = 10.
                data.setMaxNum((int) (24L * 60 * 60 * 1000 * records.size() / timeAvaRange));

                // Reuses whatever list the model holds after clearPoints, or a new one if that is
                // null, and appends one point per record.
                List<ProjectCardChartData.Point> pointArr = data.getPointArr();
                if (pointArr == null) {
                    pointArr = new ArrayList<>();
                }

                for (IncuPlanChartRes.Record record : records) {
                    long time = DateUtils2.toMillis(record.landing_time);
                    BigDecimal price = NumberUtils.parseDecimal(record.equity);
                    pointArr.add(new ProjectCardChartData.Point(time, price));
                }

                data.setPointArr(pointArr);
            }
        }
        return data;
    }

    /**
     * Builds the term-long polyline model with time state 2, with the first record's axis bounds
     * and an end time taken from its term end date.
     */
    private ProjectCardChartData buildPeriodChart(IncuPlanChartRes res) {
        ProjectCardChartData data = null;
        if (res != null && res.body != null && !CollectionUtils.isEmpty(res.body.records)) {
            List<IncuPlanChartRes.Record> records = res.body.records;

            data = new ProjectCardChartData();
            data.clearPoints();
            data.setYAxisMax(records.get(0).max_y_axis);
            data.setYAxisMin(records.get(0).min_y_axis);
            data.setTimeState(2);

            // As in the recent chart, one record gives a single point with maxNum 1 and no span
            // division.
            if (records.size() == 1) {
                data.setEndTime(DateUtils2.toMillis(DateUtils2.toMillis(records.get(0).term_end_date)));
                data.setMaxNum(1);

                IncuPlanChartRes.Record record = records.get(0);
                List<ProjectCardChartData.Point> pointArr = new ArrayList<>();
                long time = DateUtils2.toMillis(record.landing_time);
                BigDecimal price = NumberUtils.parseDecimal(record.equity);
                pointArr.add(new ProjectCardChartData.Point(time, price));

                data.setPointArr(pointArr);
            } else {
                long startTime = DateUtils2.toMillis(DateUtils2.toMillis(records.get(0).term_end_date));
                long timeAvaRange = records.get(records.size() - 1).landing_time - records.get(0).landing_time;
                long timeTotalRange = records.get(0).term_end_date - records.get(0).landing_time;
                data.setEndTime(startTime);
                // maxNum scales the record count from the observed span to the whole term: 6
                // records spanning 5 units of a 10-unit term give 10 × 6 / 5 = 12.
                int maxNum = (int) (timeTotalRange * records.size() / timeAvaRange);
                Logger.debug("maxNum, num", maxNum, records.size());
                Logger.debug("timeAvaRange, timeTotalRange", timeAvaRange, timeTotalRange);
                data.setMaxNum(maxNum);

                List<ProjectCardChartData.Point> pointArr = data.getPointArr();
                if (pointArr == null) {
                    pointArr = new ArrayList<>();
                }

                for (IncuPlanChartRes.Record record : records) {
                    long time = DateUtils2.toMillis(record.landing_time);
                    BigDecimal price = NumberUtils.parseDecimal(record.equity);
                    pointArr.add(new ProjectCardChartData.Point(time, price));
                }

                data.setPointArr(pointArr);
            }
        }
        return data;
    }

    /**
     * Turns category records into pie items, or returns null when the response holds none.
     */
    private List<OrderCategoryItem> buildCategoryList(OrderCategoryDistributionRes result) {
        List<OrderCategoryItem> results = null;

        if (result != null && result.getBody() != null && !CollectionUtils.isEmpty(result.getBody().records)) {
            results = new ArrayList<>();
            List<OrderCategoryDistributionRes.Body.Record> records = result.getBody().records;
            // Sorts the response's own list in place by the record type's ordering, so the slice
            // order and the indexes below follow that ordering.
            Collections.sort(records);

            int index = 0;
            for (OrderCategoryDistributionRes.Body.Record record : records) {
                OrderCategoryItem item = new OrderCategoryItem();
                item.setName(TextFormatter.toStringOrEmpty(record.symbolName));
                item.setValue(record.getVolumeValue());
                item.setColor(record.getColor());
                item.setRecord(record);
                // The index is the position after sorting, numbered from 0.
                item.setIndex(index);
                results.add(item);
                index++;
            }
        }

        return results;
    }

    /**
     * Builds the bar model in response order, one red bar per hour record, or returns null when
     * there are no records.
     */
    private BarChartData buildOrderTimeChart(OrderTimeDistributionRes result) {
        BarChartData data = null;

        if (result != null && result.getBody() != null && !CollectionUtils.isEmpty(result.getBody().records)) {
            data = new BarChartData();
            List<OrderTimeDistributionRes.Body.Record> records = result.getBody().records;

            List<OrderTimeItem> dataPointList = new ArrayList<>();
            int index = 0;

            for (OrderTimeDistributionRes.Body.Record record : records) {
                OrderTimeItem timeItem = new OrderTimeItem();
                timeItem.setLabel(record.hourLable);
                // Each bar's height is the record's total order count parsed as a decimal.
                timeItem.setValue(NumberUtils.parseDecimal(record.totalCount));
                timeItem.setColor(Color.RED);
                timeItem.setRecord(record);
                timeItem.setIndex(index);
                dataPointList.add(timeItem);
                index++;
            }

            data.setDataList(dataPointList);
            // Display settings: fixed bounds and spacing, the base style, the first grid flag on,
            // animation, white value text and whole-number values.
            data.setChartBounds(new RectF(0.1f, 0.1f, 0.1f, 0));
            data.setBarSpacingBottom(0.2f);
            data.setBarSpacingTop(0f);
            data.setStyle(BarChart.Style.Base);
            data.setGridVisibility(true, false, false, false);
            data.setAnimated(true);
            data.setValueColor(Color.WHITE);
            data.setDecimalPlaces(0);
            data.setVisible(true);
        }

        return data;
    }

    /**
     * Setting this before data arrives lets the first recent-chart render report its latest
     * equity.
     */
    public void setEquityCallback(ValueCallback<String> callback) {
        this.equityCallback = callback;
    }
}

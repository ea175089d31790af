/*
 * Shows one of five statistics for a plan in a tabbed panel: the checked radio button picks
 * per-term return, cumulative order income, category distribution, order-time distribution or
 * fees. setInitData stores the query and runs the checked tab's handler. That handler either draws
 * data cached in a field or asks ApiRequests for it. Each response is turned into chart data by a
 * build method, cached, and drawn only if its tab is still checked. Three chart views and a prompt
 * text share one area, and touching a chart point fills up to four value texts from that point's
 * response record.
 */
package com.valnolor.cpb.customview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.log.Logger;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.comm.util.TextFormatter;
import com.valnolor.cpb.domain.ProductQuery;
import com.valnolor.cpb.domain.incubator.AdvisorFeesChartRes;
import com.valnolor.cpb.domain.incubator.IncomeOfOrderChartRes;
import com.valnolor.cpb.domain.incubator.IncomePerTermChartRes;
import com.valnolor.cpb.domain.incubator.OrderCategoryDistributionRes;
import com.valnolor.cpb.domain.incubator.OrderTimeDistributionRes;
import com.valnolor.cpb.domain.incubator.PlanType;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.commonlib.CollectionUtils;
import com.cydarex.commonlib.DensityUtils;
import com.cydarex.commonlib.NumberUtils;
import com.cydarex.jyh.R;
import com.cydarex.wexchart.simplechart.BarChart;
import com.cydarex.wexchart.simplechart.BarChartData;
import com.cydarex.wexchart.simplechart.BaseChart;
import com.cydarex.wexchart.simplechart.DataPoint;
import com.cydarex.wexchart.simplechart.LineChartData;
import com.cydarex.wexchart.simplechart.PiePoint;
import com.cydarex.wexchart.simplechart.PolylineChart;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Child views come from section_manager_detail_chart, inflated into this layout itself. The
 * chart-data fields below act as per-tab caches that survive tab switches.
 */
public class ManagerDetailChartSection extends LinearLayout {

    private RadioGroup radioGroup;
    private RadioButton tabButton1;
    private RadioButton tabButton2;
    private RadioButton tabButton3;
    private RadioButton tabButton4;
    private RadioButton tabButton5;
    private TextView valueText1;
    private TextView valueText2;
    private TextView valueText3;
    private TextView valueText4;
    private FrameLayout chartFrame;
    /**
     * polylineChart, pieChartView and barChart occupy the same area and showChartOrPrompt keeps
     * one of them or the prompt visible. barChart is reused by three tabs, so its data is replaced
     * on each switch, and touch callbacks must tell the tabs apart by item type.
     */
    private PolylineChart polylineChart;
    private ProductDtbPieView pieChartView;
    private BarChart barChart;
    private TextView promptText;

    /**
     * Query used by every loader. Before setInitData it is null, and each loader then shows its
     * prompt instead of sending a request.
     */
    private ProductQuery planInfo;
    /**
     * One cache per tab. A null value makes onTabChecked call the loader, and a non-null one is
     * drawn directly. Build methods return null for an empty or missing response, so such a tab
     * requests again each time it is selected.
     */
    private LineChartData orderIncomeChartData;
    private List<OrderCategoryItem> productDtbData;
    private BarChartData orderTimeChartData;
    private BarChartData manageFeeChartData;
    private BarChartData termIncomeChartData;

    /**
     * Reused buffers for the four value texts. Each detail method clears the ones it needs before
     * appending a label and a value.
     */
    private StringBuilder textBuilder1 = new StringBuilder();
    private StringBuilder textBuilder2 = new StringBuilder();
    private StringBuilder textBuilder3 = new StringBuilder();
    private StringBuilder textBuilder4 = new StringBuilder();

    /**
     * Defaults used until initView reads the ColorDefault attributes. The same values are repeated
     * there as fallbacks for absent attributes.
     */
    private int primaryColor = 0xFFFF3030;
    private int secondaryColor = 0xFF6EB92B;
    private int accentColor = 0xFFFF9900;
    private int lineColor = 0xFF4C9BFF;

    public ManagerDetailChartSection(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public ManagerDetailChartSection(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public ManagerDetailChartSection(Context context, AttributeSet attrs,
                                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ManagerDetailChartSection(Context context, AttributeSet attrs,
                                     int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * Shared by all constructors: reads colours, inflates the layout, looks up children and
     * installs listeners. The four-argument constructor's defStyleRes is not passed on, so
     * attributes are resolved with defStyleAttr and a style resource of 0.
     */
    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {

        final TypedArray theme = getContext().obtainStyledAttributes(attrs, R.styleable.ColorDefault, defStyleAttr, 0);
        // Indices are positions in the ColorDefault styleable array. accentColor takes index 3 and
        // lineColor index 2, which is not the field order.
        primaryColor = theme.getColor(0, 0xFFFF3030);
        secondaryColor = theme.getColor(1, 0xFF6EB92B);
        accentColor = theme.getColor(3, 0xFFFF9900);
        lineColor = theme.getColor(2, 0xFF4C9BFF);
        // A TypedArray must be recycled after use, so every value is copied into a field before
        // this call.
        theme.recycle();

        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById calls below resolve them directly.
        LayoutInflater.from(context).inflate(R.layout.section_manager_detail_chart, this, true);

        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        tabButton1 = (RadioButton) findViewById(R.id.btn1);
        tabButton2 = (RadioButton) findViewById(R.id.btn2);
        tabButton3 = (RadioButton) findViewById(R.id.btn3);
        tabButton4 = (RadioButton) findViewById(R.id.btn4);
        tabButton5 = (RadioButton) findViewById(R.id.btn5);
        valueText1 = (TextView) findViewById(R.id.tv_value1);
        valueText2 = (TextView) findViewById(R.id.tv_value2);
        valueText3 = (TextView) findViewById(R.id.tv_value3);
        valueText4 = (TextView) findViewById(R.id.tv_value4);
        chartFrame = (FrameLayout) findViewById(R.id.fl_chart);
        barChart = (BarChart) findViewById(R.id.bar_chart);
        pieChartView = (ProductDtbPieView) findViewById(R.id.pie_chart);
        polylineChart = (PolylineChart) findViewById(R.id.cv_chart);
        promptText = (TextView) findViewById(R.id.tv_prompt_no_records);

        // Every tab change, including one made by code, goes through onTabChecked.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                onTabChecked(checkedId);
            }
        });

        // Only the order-income tab uses the line chart, so its touches go straight to that detail
        // handler.
        polylineChart.setOnTouchChartListener(new BaseChart.OnTouchChartListener() {
            @Override
            public void onTouch(DataPoint point) {
                setPolylineChartCallback(point);
            }
        });

        barChart.setOnTouchChartListener(new BaseChart.OnTouchChartListener() {
            @Override
            public void onTouch(DataPoint point) {
                setBarChartCallBack(point);
            }
        });

        pieChartView.setOnTouchChartListener(new ProductDtbPieView.OnTouchChartListener() {
            @Override
            public void onTouch(PiePoint point) {
                setPieChartCallBack(point);
            }
        });
        // The pie chart marks the touched slice with a border in primaryColor.
        pieChartView.getPieChart().setShowSelectedBorder(true);
        pieChartView.getPieChart().setSelectedPieColor(primaryColor);

        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Points that are not IncomeOfOrderItem are ignored, and the value texts stay as they were.
     */
    private void setPolylineChartCallback(DataPoint point) {
        if (point != null && point instanceof IncomeOfOrderItem) {
            IncomeOfOrderItem item = (IncomeOfOrderItem) point;
            setOrderIncomeCallback(item);
        }
    }

    /**
     * Shows two value texts. Called with null from onTabChecked, it resets them to bare labels.
     * With an item, each label is followed by the record's formatted statistic time or its
     * cumulative profit and loss. All five detail methods follow this clear, label, value pattern
     * and write only the texts they make visible.
     */
    private void setOrderIncomeCallback(IncomeOfOrderItem item) {
        setTextValueVisible(2);
        TextFormatter.clearBuilder(textBuilder1);
        TextFormatter.clearBuilder(textBuilder2);
        textBuilder1.append("统计开始时间: ");
        textBuilder2.append("累计下单收益金额: ");
        if (item != null && item.getRecord() != null) {
            IncomeOfOrderChartRes.Body.Record record = item.getRecord();
            textBuilder1.append(record.formatStaticTime());
            textBuilder2.append(TextFormatter.toStringOrEmpty(record.accumProfitAndLoss));
        }
        valueText1.setText(textBuilder1);
        valueText2.setText(textBuilder2);
    }

    /**
     * barChart serves the order-time, per-term and fee tabs. The concrete item class created by
     * the matching build method picks which detail layout to fill. Null and other point types are
     * ignored.
     */
    private void setBarChartCallBack(DataPoint point) {
        if (point == null) {
            return;
        }
        if (point instanceof OrderTimeItem) {
            setTimeDtbCallback((OrderTimeItem) point);
        } else if (point instanceof IncomePerTermItem) {
            setTermIncomeCallback((IncomePerTermItem) point);
        } else if (point instanceof AdvisorFeesChartItem) {
            setManageFeeCallback((AdvisorFeesChartItem) point);
        }
    }

    /**
     * Uses all four texts: symbol name, proportion with a percent suffix, volume, and win rate
     * with a percent suffix. A null point, a non-category point or a missing record leaves only
     * the labels.
     */
    private void setPieChartCallBack(PiePoint point) {
        setTextValueVisible(4);
        TextFormatter.clearBuilder(textBuilder1);
        TextFormatter.clearBuilder(textBuilder2);
        TextFormatter.clearBuilder(textBuilder3);
        TextFormatter.clearBuilder(textBuilder4);
        textBuilder1.append("品种: ");
        textBuilder2.append("占比: ");
        textBuilder3.append("笔数: ");
        textBuilder4.append("胜率: ");
        if (point != null && point instanceof OrderCategoryItem) {
            OrderCategoryItem item = (OrderCategoryItem) point;
            if (item.getRecord() != null) {
                OrderCategoryDistributionRes.Body.Record record = item.getRecord();
                textBuilder1.append(TextFormatter.toStringOrEmpty(record.symbolName));
                textBuilder2.append(TextFormatter.appendIfPresent(record.propotion, "%"));
                textBuilder3.append(TextFormatter.toStringOrEmpty(record.volume));
                textBuilder4.append(TextFormatter.appendIfPresent(record.rateOfWinning, "%"));
            }
        }
        valueText1.setText(textBuilder1);
        valueText2.setText(textBuilder2);
        valueText3.setText(textBuilder3);
        valueText4.setText(textBuilder4);
    }

    /**
     * Three texts for a per-term bar: the begin date formatted as MM.dd HH:mm, the rate of return
     * with a percent suffix, and the period profit and loss.
     */
    private void setTermIncomeCallback(IncomePerTermItem item) {
        setTextValueVisible(3);
        TextFormatter.clearBuilder(textBuilder1);
        TextFormatter.clearBuilder(textBuilder2);
        TextFormatter.clearBuilder(textBuilder3);
        textBuilder1.append("开始时间: ");
        textBuilder2.append("收益率: ");
        textBuilder3.append("当期收益: ");
        if (item != null && item.getRecord() != null) {
            IncomePerTermChartRes.Body.Record record = item.getRecord();
            textBuilder1.append(TextFormatter.toStringOrEmpty(record.formatBeginDate("MM.dd HH:mm")));
            textBuilder2.append(TextFormatter.appendIfPresent(record.rateOfReturn, "%"));
            textBuilder3.append(TextFormatter.toStringOrEmpty(record.profitAndLoss));
        }
        valueText1.setText(textBuilder1);
        valueText2.setText(textBuilder2);
        valueText3.setText(textBuilder3);
    }

    /**
     * Three texts for an order-time bar: the hour label, the order count, and the win rate with a
     * percent suffix.
     */
    private void setTimeDtbCallback(OrderTimeItem item) {
        setTextValueVisible(3);
        TextFormatter.clearBuilder(textBuilder1);
        TextFormatter.clearBuilder(textBuilder2);
        TextFormatter.clearBuilder(textBuilder3);
        textBuilder1.append("时间: ");
        textBuilder2.append("下单数: ");
        textBuilder3.append("胜率: ");
        if (item != null && item.getRecord() != null) {
            OrderTimeDistributionRes.Body.Record record = item.getRecord();
            textBuilder1.append(TextFormatter.toStringOrEmpty(record.hourLable));
            textBuilder2.append(TextFormatter.toStringOrEmpty(record.totalCount));
            textBuilder3.append(TextFormatter.appendIfPresent(record.winRate, "%"));
        }
        valueText1.setText(textBuilder1);
        valueText2.setText(textBuilder2);
        valueText3.setText(textBuilder3);
    }

    /**
     * Three texts for a fee bar: the plan date as MM.dd HH:mm, this period's fees, and the
     * accumulated fees. buildManageFeeChart draws the same two fee values as a bar and as a line.
     */
    private void setManageFeeCallback(AdvisorFeesChartItem item) {
        setTextValueVisible(3);
        TextFormatter.clearBuilder(textBuilder1);
        TextFormatter.clearBuilder(textBuilder2);
        TextFormatter.clearBuilder(textBuilder3);
        textBuilder1.append("时间: ");
        textBuilder2.append("本期收益: ");
        textBuilder3.append("累计收益: ");
        if (item != null && item.getRecord() != null) {
            AdvisorFeesChartRes.Body.Record record = item.getRecord();
            textBuilder1.append(TextFormatter.toStringOrEmpty(record.formatPlanDate("MM.dd HH:mm")));
            textBuilder2.append(TextFormatter.toStringOrEmpty(record.adviserFees));
            textBuilder3.append(TextFormatter.toStringOrEmpty(record.accumAdviserFees));
        }
        valueText1.setText(textBuilder1);
        valueText2.setText(textBuilder2);
        valueText3.setText(textBuilder3);
    }

    /**
     * Each tab logs its analytics event, resets the value texts to labels by calling its detail
     * method with null, then draws the cached data or starts a load. btn1 has no break, so after
     * logging it falls into default and gets the per-term view.
     */
    private void onTabChecked(int checkedId) {
        switch (checkedId) {
            case R.id.btn1: {
                UmengAnalytics.onEvent(getContext(), GAEvents.MANAGERS_PROJECTPROFIT.eventId);
            }
            // Also reached for any other id, such as -1 when no button is checked. That id shows
            // per-term data without logging an event, and isTermIncomeTabChecked applies the same
            // rule.
            default:
                setTermIncomeCallback(null);
                if (termIncomeChartData != null) {
                    setTermIncomeView(termIncomeChartData);
                } else {
                    loadTermIncome(planInfo);
                }
                break;
            case R.id.btn2: {
                UmengAnalytics.onEvent(getContext(), GAEvents.MANAGERS_ORDERPROFIT.eventId);
                setOrderIncomeCallback(null);
                if (orderIncomeChartData != null) {
                    setOrderIncomeView(orderIncomeChartData);
                } else {
                    loadOrderIncome(planInfo);
                }
            }
            break;
            case R.id.btn3: {
                UmengAnalytics.onEvent(getContext(), GAEvents.MANAGERS_VARIETIESDISTRIBUTION.eventId);
                setPieChartCallBack(null);
                if (productDtbData != null) {
                    setProductDtbView(productDtbData);
                } else {
                    loadProductDtb(planInfo);
                }
            }
            break;
            case R.id.btn4: {
                UmengAnalytics.onEvent(getContext(), GAEvents.MANAGERS_ORDERTIME.eventId);
                setTimeDtbCallback(null);
                if (orderTimeChartData != null) {
                    setOrderTimeDtbView(orderTimeChartData);
                } else {
                    loadOrderTime(planInfo);
                }
            }
            break;
            case R.id.btn5: {
                UmengAnalytics.onEvent(getContext(), GAEvents.MANAGERS_PROJECTFEES.eventId);
                setManageFeeCallback(null);
                if (manageFeeChartData != null) {
                    setManageFeeView(manageFeeChartData);
                } else {
                    loadManageFee(planInfo);
                }
            }
            break;
        }
    }

    /**
     * Callers supply the query through this method. The fifth tab's title depends on the plan
     * type. Caches are not cleared here, so tabs that have already loaded keep showing their
     * earlier data.
     */
    public void setInitData(ProductQuery planInfo) {
        this.planInfo = planInfo;
        if (planInfo != null) {
            // planType must be non-null whenever planInfo is set. A switch on a null enum throws,
            // and the loaders also read planType.type.
            switch (planInfo.planType) {
                case Bft:
                    tabButton5.setText("奖金");
                    break;
                default:
                    tabButton5.setText("管理费");
                    break;
            }
        }
        // Runs the handler of whichever tab is already checked, so the visible tab loads at once.
        // With nothing checked, the default branch picks per-term data.
        onTabChecked(radioGroup.getCheckedRadioButtonId());
    }

    /**
     * Selects which of the four views in the chart area is visible.
     */
    private enum ChartVisible {
        Polyline, Pie, Bar, Prompt;
    }

    /**
     * The prompt text is set here but stays hidden, because every caller passes a chart value.
     */
    private void setChartVisible(ChartVisible visible) {
        showChartOrPrompt(visible, "无实盘项目下单");
    }

    /**
     * Sets the prompt text first, then makes exactly one of the three charts or the prompt visible
     * and hides the rest. Polyline shares its branch with default.
     */
    private void showChartOrPrompt(ChartVisible visible, String promptText) {
        this.promptText.setText(TextFormatter.toStringOrEmpty(promptText));
        switch (visible) {
            case Polyline:
            default:
                polylineChart.setVisibility(VISIBLE);
                pieChartView.setVisibility(GONE);
                barChart.setVisibility(GONE);
                this.promptText.setVisibility(GONE);
                break;
            case Pie:
                polylineChart.setVisibility(GONE);
                pieChartView.setVisibility(VISIBLE);
                barChart.setVisibility(GONE);
                this.promptText.setVisibility(GONE);
                break;
            case Bar:
                polylineChart.setVisibility(GONE);
                pieChartView.setVisibility(GONE);
                barChart.setVisibility(VISIBLE);
                this.promptText.setVisibility(GONE);
                break;
            case Prompt:
                polylineChart.setVisibility(GONE);
                pieChartView.setVisibility(GONE);
                barChart.setVisibility(GONE);
                this.promptText.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * Shows the first visibleCount value texts and hides the rest. A count of 4, or any value
     * outside 1 to 3 including 0, shows all four.
     */
    private void setTextValueVisible(int visibleCount) {
        switch (visibleCount) {
            default:
            case 4:
                valueText1.setVisibility(VISIBLE);
                valueText2.setVisibility(VISIBLE);
                valueText3.setVisibility(VISIBLE);
                valueText4.setVisibility(VISIBLE);
                break;
            case 3:
                valueText1.setVisibility(VISIBLE);
                valueText2.setVisibility(VISIBLE);
                valueText3.setVisibility(VISIBLE);
                valueText4.setVisibility(GONE);
                break;
            case 2:
                valueText1.setVisibility(VISIBLE);
                valueText2.setVisibility(VISIBLE);
                valueText3.setVisibility(GONE);
                valueText4.setVisibility(GONE);
                break;
            case 1:
                valueText1.setVisibility(VISIBLE);
                valueText2.setVisibility(GONE);
                valueText3.setVisibility(GONE);
                valueText4.setVisibility(GONE);
                break;
        }
    }

    //区间收益部分
    private void setTermIncomeView(BarChartData data) {
        // Null data comes from an empty response, a failed request or a missing query. It shows a
        // prompt whose message depends on whether the plan type is Bft. Otherwise the bar chart
        // gets the data before it is made visible. The next four view methods follow the same
        // pattern with their own chart and messages.
        if (data == null) {
            if (planInfo != null && PlanType.Bft == planInfo.planType) {
                showChartOrPrompt(ChartVisible.Prompt, "无完成的挑战巴菲特活动");
            } else {
                showChartOrPrompt(ChartVisible.Prompt, "无实盘项目");
            }
        } else {
            barChart.setDataAndRender(data);
            setChartVisible(ChartVisible.Bar);
        }
    }

    private void setOrderIncomeView(LineChartData data) {
        if (data == null) {
            if (planInfo != null && PlanType.Bft == planInfo.planType) {
                showChartOrPrompt(ChartVisible.Prompt, "无完成的挑战巴菲特活动");
            } else {
                showChartOrPrompt(ChartVisible.Prompt, "无实盘项目下单");
            }
        } else {
            polylineChart.setDataAndRender(data);
            setChartVisible(ChartVisible.Polyline);
        }
    }

    private void setProductDtbView(List<? extends PiePoint> data) {
        if (data == null) {
            if (planInfo != null && PlanType.Bft == planInfo.planType) {
                showChartOrPrompt(ChartVisible.Prompt, "无完成的挑战巴菲特活动");
            } else {
                showChartOrPrompt(ChartVisible.Prompt, "无实盘项目下单");
            }
        } else {
            pieChartView.setDataAndRender(data);
            setChartVisible(ChartVisible.Pie);
        }
    }

    private void setOrderTimeDtbView(BarChartData data) {
        if (data == null) {
            if (planInfo != null && PlanType.Bft == planInfo.planType) {
                showChartOrPrompt(ChartVisible.Prompt, "无完成的挑战巴菲特活动");
            } else {
                showChartOrPrompt(ChartVisible.Prompt, "无实盘项目下单");
            }
        } else {
            barChart.setDataAndRender(data);
            setChartVisible(ChartVisible.Bar);
        }
    }

    /**
     * For non-Bft plans this tab gets a fee-specific message, unlike the order-based tabs.
     */
    private void setManageFeeView(BarChartData data) {
        if (data == null) {
            if (planInfo != null && PlanType.Bft == planInfo.planType) {
                showChartOrPrompt(ChartVisible.Prompt, "无完成的挑战巴菲特活动");
            } else {
                showChartOrPrompt(ChartVisible.Prompt, "无实盘项目管理费");
            }
        } else {
            barChart.setDataAndRender(data);
            setChartVisible(ChartVisible.Bar);
        }
    }

    /**
     * Checked against the live selection when a response arrives. A response for a tab the user
     * has left therefore only fills its cache.
     */
    private boolean isTabChecked(int buttonId) {
        return radioGroup.getCheckedRadioButtonId() == buttonId;
    }

    /**
     * Mirrors the default branch of onTabChecked: any id other than btn2 to btn5, including btn1
     * and -1, counts as the per-term tab.
     */
    private boolean isTermIncomeTabChecked() {
        int id = radioGroup.getCheckedRadioButtonId();
        return id != R.id.btn2 && id != R.id.btn3 && id != R.id.btn4 && id != R.id.btn5;
    }

    /**
     * These loaders are protected, so they can also be called from outside onTabChecked. A null
     * query or an empty startDate shows the prompt at once and sends nothing.
     */
    protected void loadTermIncome(ProductQuery query) {
        if (query == null || TextUtils.isEmpty(query.startDate)) {
            setTermIncomeView(null);
            return;
        }
        // The callback is built with the query's navigation object. The start date, statistic type
        // and plan type code are sent as request parameters.
        ApiRequests.getIncomePerTerm(new NetworkCallback<IncomePerTermChartRes>(query.navigation) {
            @Override
            public void ok(IncomePerTermChartRes res) {
                // The cache is updated whether or not the tab is still checked, so switching back
                // later draws it without another request.
                termIncomeChartData = buildTermIncomeChart(res);
                if (isTermIncomeTabChecked()) {
                    setTermIncomeView(termIncomeChartData);
                }
            }

            @Override
            public void onError(Exception error) {
                // The base handling runs first, then the prompt replaces the chart while this tab
                // is checked. The cache is
                // left as it was, and it is null whenever this loader runs from onTabChecked.
                super.onError(error);
                if (isTermIncomeTabChecked()) {
                    setTermIncomeView(null);
                }
            }
        }, query.startDate, query.staticType.type, query.planType.type);
    }

    protected void loadOrderIncome(ProductQuery query) {
        if (query == null || TextUtils.isEmpty(query.startDate)) {
            setOrderIncomeView(null);
            return;
        }
        ApiRequests.getIncomeOfOrder(new NetworkCallback<IncomeOfOrderChartRes>(query.navigation) {
            @Override
            public void ok(IncomeOfOrderChartRes res) {
                // The cache is rebuilt when a body is present and cleared otherwise.
                if (res.body != null) {
                    // If orderIncomeChartData is already set, buildOrderIncomeChart clears and
                    // refills that same object instead of making a new one.
                    orderIncomeChartData = buildOrderIncomeChart(res.body.records);
                } else {
                    orderIncomeChartData = null;
                }
                // Draws only while btn2 is still checked. Otherwise the result waits in the cache.
                if (isTabChecked(R.id.btn2)) {
                    setOrderIncomeView(orderIncomeChartData);
                }
            }

            @Override
            public void onError(Exception error) {
                super.onError(error);
                if (isTabChecked(R.id.btn2)) {
                    setOrderIncomeView(null);
                }
            }
        }, query.startDate, query.staticType.type, query.planType.type);
    }

    protected void loadProductDtb(ProductQuery query) {
        if (query == null || TextUtils.isEmpty(query.startDate)) {
            setProductDtbView(null);
            return;
        }
        ApiRequests.getDistributionByCategory(new NetworkCallback<OrderCategoryDistributionRes>(query.navigation) {
            @Override
            public void ok(OrderCategoryDistributionRes res) {
                // buildProductDtbList sorts the response's record list in place before it makes
                // the pie items.
                productDtbData = buildProductDtbList(res);
                if (isTabChecked(R.id.btn3)) {
                    setProductDtbView(productDtbData);
                }
            }

            @Override
            public void onError(Exception error) {
                super.onError(error);
                if (isTabChecked(R.id.btn3)) {
                    setProductDtbView(null);
                }
            }
        }, query.startDate, query.staticType.type, "", query.planType.type);
    }

    protected void loadOrderTime(ProductQuery query) {
        if (query == null || TextUtils.isEmpty(query.startDate)) {
            setOrderTimeDtbView(null);
            return;
        }
        ApiRequests.getDistributionByTime(new NetworkCallback<OrderTimeDistributionRes>(query.navigation) {
            @Override
            public void ok(OrderTimeDistributionRes res) {
                orderTimeChartData = buildOrderTimeChart(res);
                // A response for this tab is drawn only while btn4 is still checked.
                if (isTabChecked(R.id.btn4)) {
                    setOrderTimeDtbView(orderTimeChartData);
                }
            }

            @Override
            public void onError(Exception error) {
                super.onError(error);
                if (isTabChecked(R.id.btn4)) {
                    setOrderTimeDtbView(null);
                }
            }
        }, query.startDate, query.staticType.type, "", query.planType.type);
    }

    /**
     * Loads the fifth tab, which setInitData labels as fees or as a bonus depending on plan type.
     * Results go through buildManageFeeChart.
     */
    protected void loadManageFee(ProductQuery query) {
        if (query == null || TextUtils.isEmpty(query.startDate)) {
            setManageFeeView(null);
            return;
        }
        ApiRequests.getRevenueShare(new NetworkCallback<AdvisorFeesChartRes>(query.navigation) {
            @Override
            public void ok(AdvisorFeesChartRes res) {
                manageFeeChartData = buildManageFeeChart(res);
                if (isTabChecked(R.id.btn5)) {
                    setManageFeeView(manageFeeChartData);
                }
            }

            @Override
            public void onError(Exception error) {
                super.onError(error);
                if (isTabChecked(R.id.btn5)) {
                    setManageFeeView(null);
                }
            }
        }, query.startDate, query.staticType.type, query.planType.type);
    }

    /**
     * Returns null for a null or empty list, which the view shows as a prompt. Otherwise it reuses
     * the cached LineChartData when one exists, clearing it first, and fills it with one point per
     * record. Each point's label is the raw staticTime and its value the parsed cumulative profit
     * and loss.
     */
    private LineChartData buildOrderIncomeChart(List<IncomeOfOrderChartRes.Body.Record> lineList) {
        if (CollectionUtils.isEmpty(lineList)) {
            return null;
        }
        LineChartData data = orderIncomeChartData == null ? new LineChartData() : orderIncomeChartData;
        data.clearData();
        List<IncomeOfOrderItem> rstList = new ArrayList<>();

        for (IncomeOfOrderChartRes.Body.Record one : lineList) {
            IncomeOfOrderItem item = new IncomeOfOrderItem();
            BigDecimal value = NumberUtils.parseDecimal(one.accumProfitAndLoss);
            item.setLabel(one.staticTime);
            item.setValue(value);
            item.setRecord(one);
            rstList.add(item);
        }

        // The 0.2 top and bottom spacing and the 10 Y labels match the per-term chart. Negative
        // values draw in secondaryColor and positive ones in primaryColor.
        data.setBarSpacingTop(0.2f);
        data.setBarSpacingBottom(0.2f);
        data.setGridVisibility(true, true, true, true);
        data.setDataList(rstList);
        data.setLineCount(2);
        data.setYLabelCount(10);
        data.setLabelPadding(20);
        data.setDatePattern("MM.dd");
        data.setDecimalPlaces(2);
        data.setNegativeColor(secondaryColor);
        data.setPositiveColor(primaryColor);

        return data;
    }

    /**
     * Returns null when the response, its body or its record list is missing or empty. Otherwise
     * each record becomes a pie slice named by symbol, sized by getVolumeValue and coloured by the
     * record's own colour. The index follows the sorted order.
     */
    private List<OrderCategoryItem> buildProductDtbList(OrderCategoryDistributionRes res) {
        if (res == null || res.getBody() == null || CollectionUtils.isEmpty(res.getBody().records)) {
            return null;
        }
        List<OrderCategoryItem> rstList = new ArrayList<>();
        List<OrderCategoryDistributionRes.Body.Record> datalist = res.getBody().records;
        // Collections.sort needs the records to be Comparable and modifies the list held by the
        // response.
        Collections.sort(datalist);

        int index = 0;
        for (OrderCategoryDistributionRes.Body.Record one : datalist) {
            OrderCategoryItem item = new OrderCategoryItem();
            item.setName(TextFormatter.toStringOrEmpty(one.symbolName));
            item.setValue(one.getVolumeValue());
            item.setColor(one.getColor());
            item.setRecord(one);
            item.setIndex(index);
            rstList.add(item);
            index = index + 1;
        }
        return rstList;
    }

    /**
     * Makes one bar per record, in response order. The label is the hour label, the height is the
     * parsed order count, and every bar uses primaryColor.
     */
    private BarChartData buildOrderTimeChart(OrderTimeDistributionRes res) {
        if (res == null || res.getBody() == null || CollectionUtils.isEmpty(res.getBody().records)) {
            return null;
        }
        BarChartData data = new BarChartData();
        List<OrderTimeDistributionRes.Body.Record> records = res.getBody().records;
        List<OrderTimeItem> dataList = new ArrayList<>();

        int index = 0;
        for (OrderTimeDistributionRes.Body.Record one : records) {
            OrderTimeItem item = new OrderTimeItem();
            item.setLabel(one.hourLable);
            item.setValue(NumberUtils.parseDecimal(one.totalCount));
            item.setColor(primaryColor);
            item.setRecord(one);
            item.setIndex(index);
            dataList.add(item);
            index = index + 1;
        }

        data.setDataList(dataList);
        data.setChartBounds(new RectF(0.1f, 0.1f, 0.1f, 0f));
        data.setBarSpacingBottom(0.2f);
        data.setBarSpacingTop(0f);
        data.setStyle(BarChart.Style.Base);
        data.setGridVisibility(true, false, false, false);
        data.setAnimated(true);
        data.setValueColor(0xFFFFFFFF);
        // Zero decimal places because the values are order counts.
        data.setDecimalPlaces(0);
        data.setVisible(true);

        return data;
    }

    /**
     * Each record yields a bar for this period's fees and, through setPercentage, a point for the
     * accumulated fees. The BaseBarAndPolyline style draws both together, with bars in
     * accentColor.
     */
    private BarChartData buildManageFeeChart(AdvisorFeesChartRes res) {
        if (res == null || res.getBody() == null || CollectionUtils.isEmpty(res.getBody().records)) {
            return null;
        }
        BarChartData data = new BarChartData();
        List<AdvisorFeesChartRes.Body.Record> records = res.getBody().records;
        List<AdvisorFeesChartItem> dataList = new ArrayList<>();

        int index = 0;
        for (AdvisorFeesChartRes.Body.Record one : records) {
            AdvisorFeesChartItem item = new AdvisorFeesChartItem();
            item.setLabel(one.planDate);
            item.setValue(NumberUtils.parseDecimal(one.adviserFees));
            item.setPercentage(NumberUtils.parseDecimal(one.accumAdviserFees));
            item.setColor(accentColor);
            // A bar radius of 1 dp, converted to pixels for the current screen density.
            item.setRadius(DensityUtils.dpToPx(1.0f));
            item.setRecord(one);
            item.setIndex(index);
            dataList.add(item);
            index = index + 1;
        }

        data.setDataList(dataList);
        data.setBarSpacingBottom(0.2f);
        data.setBarSpacingTop(0f);
        data.setSecondaryTopRatio(0.2f);
        data.setSecondaryBottomRatio(0.2f);
        data.setHasSecondary(true);
        data.setSecondaryMaxLimit(0f);
        data.setStyle(BarChart.Style.BaseBarAndPolyline);
        data.setHasSecondaryMaxLimit(true);
        data.setHasSecondarySeries(true);
        data.setExclusive(true);
        data.setSecondaryBarColor(0xFF4C9BFF);
        data.setGridVisibility(true, true, true, true);
        data.setValueColor(primaryColor);
        data.setYLabelCount(10);
        data.setLabelPadding(20);
        data.setDatePattern("MM.dd");
        data.setDecimalPlaces(2);
        data.setHighlightColor(accentColor);
        data.setAxisColor(lineColor);

        return data;
    }

    /**
     * Builds the per-term chart in MultiDirection style so bars can go both ways. The value is the
     * parsed rate of return, which is why the chart title is a percent sign.
     */
    private BarChartData buildTermIncomeChart(IncomePerTermChartRes res) {
        if (res == null || res.getBody() == null || CollectionUtils.isEmpty(res.getBody().records)) {
            return null;
        }
        BarChartData data = new BarChartData();
        List<IncomePerTermChartRes.Body.Record> records = res.getBody().records;
        List<IncomePerTermItem> dataList = new ArrayList<>();
        Logger.log("list", records);
        int index = 0;
        for (IncomePerTermChartRes.Body.Record one : records) {
            // A null record ends the loop, so only records before the first null are charted, and
            // their indexes stay consecutive.
            if (one == null) break;
            IncomePerTermItem item = new IncomePerTermItem();
            item.setLabel(one.beginDate);
            item.setValue(NumberUtils.parseDecimal(one.rateOfReturn));
            // Colour follows the sign: a rate of -1.5 has signum -1 and gets secondaryColor, while
            // 0 or 2.3 get accentColor. The order-income line chart also uses secondaryColor for
            // negative values.
            if (item.getValue().signum() == -1) {
                item.setColor(secondaryColor);
            } else {
                item.setColor(accentColor);
            }
            item.setRecord(one);
            item.setIndex(index);
            dataList.add(item);
            index = index + 1;
        }

        data.setDataList(dataList);
        data.setBarSpacingBottom(0.2f);
        data.setBarSpacingTop(0.2f);
        data.setStyle(BarChart.Style.MultiDirection);
        data.setGridVisibility(true, true, true, true);
        data.setValueColor(primaryColor);
        data.setYLabelCount(10);
        data.setLabelPadding(20);
        data.setDatePattern("MM.dd");
        data.setDecimalPlaces(2);
        data.setTitle("%");

        return data;
    }
}

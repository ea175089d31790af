/*
 * Drives a quote screen for one instrument of a single market. It fetches the market's static
 * instrument list for price baselines and decimals, then subscribes over a shared socket service
 * to live quotes, minute data and K-line data for the chosen chart period. Tab clicks go through
 * selectPeriod, which swaps the visible chart and calls switchPeriodData to drop the old feed and
 * start the new one. The listener callbacks check the symbol and, for most, a request id or period
 * before filling charts, the depth table and the tick list. Subclasses name the instrument, and
 * reloadPeriod moves all feeds from the previous symbol to the current one.
 */
package com.valnolor.cpb.comm;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.raltarel.quote.RaltaRelApplication;
import com.raltarel.quote.QtDetailsLandscapeActivity;
import com.raltarel.quote.QuoteDetailsIndex;
import com.raltarel.quote.data.IndexAdapter;
import com.raltarel.quote.data.KLineData;
import com.raltarel.quote.data.MingXiAdapter;
import com.raltarel.quote.data.TickData;
import com.raltarel.quote.data.TimeChartCache;
import com.raltarel.quote.data.TimeData;
import com.raltarel.quote.protobuf.RaltarelQuoteProto.QuoteDyna;
import com.raltarel.quote.protobuf.RaltarelQuoteProto.QuoteMmp;
import com.raltarel.quote.protobuf.RaltarelServiceProto.PeriodType;
import com.raltarel.quote.protobuf.RaltarelServiceProto.ServiceType;
import com.raltarel.quote.protobuf.RaltarelStaticProto.HTInstrmentInfo;
import com.raltarel.quote.protobuf.RaltarelStaticProto.InstrumentInfo;
import com.raltarel.quote.protobuf.RaltarelStaticProto.StaticCode;
import com.raltarel.quote.socket.JDataListener;
import com.raltarel.quote.socket.JOneShotRequest;
import com.raltarel.quote.socket.JRequest;
import com.raltarel.quote.socket.JService;
import com.raltarel.quote.socket.JSubscription;
import com.raltarel.quote.util.MySpannableText;
import com.raltarel.quote.util.MyUtils;
import com.raltarel.quote.util.Parse;
import com.raltarel.quote.view.FlashingView;
import com.raltarel.quote.view.HorizontalListView;
import com.raltarel.quote.view.KLineChartView;
import com.raltarel.quote.view.KLineChartView.IndexType;
import com.raltarel.quote.view.KLineChartView.KLineListener;
import com.raltarel.quote.view.TimeChartView2;
import com.raltarel.quote.view.TimeChartView2Day;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.comm.util.DialogUtils;
import com.valnolor.comm.log.Logger;
import com.cydarex.commonlib.CollectionUtils;
import com.cydarex.commonlib.CompatUtils;
import com.cydarex.commonlib.DateUtils2;
import com.cydarex.commonlib.DensityUtils;
import com.cydarex.jyh.R;

import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Subclasses supply the instrument: getCode is the key into the static-info map, while getSymbol
 * and getPrevSymbol name the current and previous subscription targets.
 */
public abstract class JQuteActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener,
        JDataListener, TimeChartView2.OnTouchCallBack, TimeChartView2Day.OnTimeListener {

    private static final String LOG_TAG = "RaltarelService";
    /**
     * Sent with the static-code request, checked again when the reply arrives, and passed to the
     * landscape screen.
     */
    private static final String MARKET_CODE = "FXBTG";

    // 周期选项
    private static final String PERIOD_TS = "SEL_TS";
    /**
     * selectedPeriod holds one of these keys, and switchPeriodData, toPeriodType, setTabSelected
     * and selectPeriod each switch on them, so a new period needs a case in every one of those
     * methods.
     */
    private static final String PERIOD_TS2 = "SEL_TS2";
    private static final String PERIOD_K_DAY = "SEL_K_DAY";
    private static final String PERIOD_K_WEEK = "SEL_K_WEEK";
    private static final String PERIOD_K_MONTH = "SEL_K_MONTH";
    private static final String PERIOD_K_M1 = "SEL_K_M1";
    private static final String PERIOD_K_M5 = "SEL_K_M5";
    private static final String PERIOD_K_M15 = "SEL_K_M15";
    private static final String PERIOD_K_M30 = "SEL_K_M30";
    private static final String PERIOD_K_M60 = "SEL_K_M60";
    private static final String PERIOD_K_M240 = "SEL_K_M240";

    /**
     * Shared helpers fetched once: parser turns volumes into text and map flags into booleans, and
     * formatter builds the price, change and time strings.
     */
    private final Parse parser = Parse.getInstance();
    private MyUtils formatter = MyUtils.getInstance();

    /**
     * Price decimals that onStaticCode uses when the matching instrument carries an empty
     * exchange-info message.
     */
    private int defaultDecimals = 2;

    /**
     * True only when the static list has arrived and holds an entry for this instrument id; a null
     * code returns false without touching the map.
     */
    public boolean hasStaticInfo(String code) {
        return staticInfoMap != null && code != null && staticInfoMap.containsKey(code);
    }

    /**
     * Per-instrument baseline built from the static list. prePrice is the reference price that
     * quotes are formatted and changes measured against, decimals is the price precision, and
     * tradingUnit goes to the minute charts. The defaults of 2 decimals and a unit of 1 are also
     * what getStaticInfo returns for an unknown instrument.
     */
    class StaticInfo {
        public double prePrice;
        public int decimals = 2;
        public int tradingUnit = 1;

        @Override
        public String toString() {
            // Prints decimals under the label num.
            return "Static{" +
                    "prePrice=" + prePrice +
                    ", num=" + decimals +
                    ", tradingUnit=" + tradingUnit +
                    '}';
        }
    }

    /**
     * Keyed by instrument id and replaced as a whole on each static reply; reads go through
     * getStaticInfo with getCode as the key.
     */
    private Map<String, StaticInfo> staticInfoMap = CompatUtils.newMap();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.j_fx_quote_activity);
        setActivateEnabled(true);

        // Points the shared socket service at its quote server before any request is sent.
        JService.setServer("jcq3.raltarel.com", 9999);

        // Views must be looked up before setupListeners wires them, and the subclass's initContent
        // runs last so that it can use the views and the executor.
        findViews();
        setupListeners();
        initExecutor();
        initContent();
    }

    /**
     * Builds a single-thread executor only when there is none or the old one was shut down, so
     * repeated calls keep one worker.
     */
    protected void initExecutor(){
        if ( executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * Stops the worker and drops the reference so a later initExecutor builds a new one; it needs
     * a live executor, so it must not run twice without an initExecutor in between.
     */
    protected void shutdownExecutor(){
        executor.shutdown();
        executor = null;
    }

    /**
     * Background worker owned by this activity from onCreate until onDestroy.
     */
    private ExecutorService executor;

    private TextView timeChartTab, day2Tab;

    /**
     * Daily, weekly and monthly K-line tabs; setTabSelected keeps their selected state in line
     * with selectedPeriod.
     */
    private TextView dayKTab, weekKTab, monthKTab ;
    private TextView fiveTab, detailsTab; // 五档、成交
    /**
     * depthLayout and tickLayout are shown one at a time; the five and details tabs swap them in
     * onClick.
     */
    private LinearLayout depthLayout, fiveDetailsLayout; // 五档、成交 View与对应Layout
    /**
     * Opens the minute-period popup; its selected state and text follow whichever minute tab is
     * active.
     */
    private LinearLayout minuteSelectLayout; // 分钟选择部分
    private TextView minuteSelectText;
    private ImageView selectArrow; // 分钟选择小箭头
    protected TextView sellHandNumView ,handNumView;

    // 合约详细信息表
    private View timelineLayout; // 分时图内表头
    /**
     * Filled by onTimeSelected and onTimeDataChanged for the touched minute point; both callbacks
     * hide the volume and average-price views.
     */
    private TextView timelineTimeView, timelineCloseView, timelineChangePercentView,
            timelineChangeView, timelineVolumeView, timelineAvgPriceView;
    /**
     * Visible only while a K-line long press lasts; a plain touch hides it again.
     */
    private LinearLayout klineDetailParent; // k线点击 整个详细Layout
    private View klineDetailLayout; // k线单击效果 显示table
    private TextView klineOpenView, klineHighView, klineChangePercentView, klineCloseView,
            klineLowView, klineChangeView, detailDayView, detailTimeView;

    private LinearLayout upLayout; // 所有有值显示表,ma或boll 可能改名称
    private TextView upText; // 不规则所分行值
    private TextView indexText; // 不规则所分行值
    /**
     * Its height is recomputed on every long press so that upLayout sits directly above the lower
     * index chart.
     */
    private View spacingView; // 给其分配剩余空间
    private LinearLayout downLayout; // 所有不规则所分行值下面剩余部分
    // 买卖档详细信息表
    private TextView buyPrice1View, buyPrice2View, buyPrice3View, buyPrice4View,
            buyPrice5View, sellPrice1View, sellPrice2View, sellPrice3View,
            sellPrice4View, sellPrice5View, buyVolume1View, buyVolume2View,
            buyVolume3View, buyVolume4View, buyVolume5View, sellVolume1View,
            sellVolume2View, sellVolume3View, sellVolume4View, sellVolume5View;
    // 明细列表
    private ListView tickList;
    private LinearLayout tickLayout;

    // 父Frame
    private FrameLayout parentFrame;
    // 分时view父LinearLayout
    private LinearLayout timeChartParent;
    // 分时view
    private TimeChartView2 timeChart;
    /**
     * Two-day minute chart for SEL_TS2, drawn from the previous day's points followed by today's.
     */
    private TimeChartView2Day timeChart2Day;

    // K线父RelativeLayout
    private RelativeLayout klineLayout;
    // k线视图父类
    private FrameLayout klineFrame;
    // K线view
    private KLineChartView klineChart;
    // 选择其他指数View
    private HorizontalListView indexList;

    /**
     * Built once in setIndexItems and reused; each item is a map holding title, indexType and
     * isSelect, and isSelect marks the single highlighted index.
     */
    private IndexAdapter indexAdapter;
    private List<Map<String, Object>> indexItems;

    // k线指标切换
    private List<KLineData> klineList;
    /**
     * Copied into the color fields of every TimeChartCache built in onTimeDataHistory.
     */
    private int timeRangeStart;
    private int timeRangeEnd;
    // 合约分钟信息
    private List<TimeData> timeList;
    // 2天分时图清单
    private List<TimeData> preDayTimeList, combinedTimeList;

    // 合约动态信息
    private QuoteDyna quoteDyna;

    /**
     * Protected so that subclasses can fill the symbol choices and listen to them; this class only
     * looks the view up.
     */
    protected Spinner symbolSpinner;
    // 加载提示动态图
    private FlashingView flashingView;
    // 加载提示 Dialog
    private Dialog loadingDialog;
    // 周期
    private String selectedPeriod;
    // 默认周期
    private static final String DEFAULT_PERIOD = PERIOD_TS;
    /**
     * Built on first open and reused afterwards; the six minute-tab fields stay null until then.
     */
    private PopupWindow minutePopup;

    /**
     * These live in the popup's content view, so setTabSelected skips them while they are still
     * null.
     */
    private TextView oneMinuteTab, fiveMinuteTab, fifteenMinuteTab,
            thirtyMinuteTab, oneHourTab, fourHourTab;

    /**
     * Binds every view the screen uses; it must run after setContentView and before
     * setupListeners, which dereferences these fields.
     */
    private void findViews() {
        // 周期选择
        timeChartTab = (TextView) findViewById(R.id.tv_time_chart);
        day2Tab = (TextView) findViewById(R.id.tv_day2);
        dayKTab = (TextView) findViewById(R.id.tv_day_k);
        weekKTab = (TextView) findViewById(R.id.tv_week_k);
        monthKTab = (TextView) findViewById(R.id.tv_month_k);
        minuteSelectLayout = (LinearLayout) findViewById(R.id.ll_select_minute);
        minuteSelectText = (TextView) findViewById(R.id.tv_select_minute);
        selectArrow = (ImageView) findViewById(R.id.iv_select_arrow);

        indexList = (HorizontalListView) findViewById(R.id.hv_index);

        // loading view
        flashingView = (FlashingView) findViewById(R.id.flashingView);

        // 分时图头部
        timelineLayout = findViewById(R.id.ll_details_timeline);
        timelineTimeView = (TextView) findViewById(R.id.tv_time_timeline);
        timelineCloseView = (TextView) findViewById(R.id.tv_close_timeline);
        timelineChangePercentView = (TextView) findViewById(R.id.tv_zdf_timeline);
        timelineChangeView = (TextView) findViewById(R.id.tv_zde_timeline);
        timelineVolumeView = (TextView) findViewById(R.id.tv_vol_timeline);
        timelineAvgPriceView = (TextView) findViewById(R.id.tv_junjia_timeline);

        // K线
        klineDetailParent = (LinearLayout) findViewById(R.id.ll_details_parent_k);
        upLayout = (LinearLayout) findViewById(R.id.ll_up_);
        upText = (TextView) findViewById(R.id.tv_up);
        spacingView = findViewById(R.id.view_spacing);
        downLayout = (LinearLayout) findViewById(R.id.ll_down_);
        indexText = (TextView) findViewById(R.id.tv_index);
        klineDetailLayout = findViewById(R.id.ll_details_kline_v);
        detailDayView = (TextView) findViewById(R.id.tv_detail_day);
        detailTimeView = (TextView) findViewById(R.id.tv_detail_time);
        klineOpenView = (TextView) findViewById(R.id.tv_open_price_kline_v);
        klineHighView = (TextView) findViewById(R.id.tv_high_price_kline_v);
        klineChangePercentView = (TextView) findViewById(R.id.tv_zdf_kline_v);
        klineCloseView = (TextView) findViewById(R.id.tv_close_kline_v);
        klineLowView = (TextView) findViewById(R.id.tv_low_price_kline_v);
        klineChangeView = (TextView) findViewById(R.id.tv_zde_kline_v);
        detailDayView = (TextView) findViewById(R.id.tv_detail_day);
        detailTimeView = (TextView) findViewById(R.id.tv_detail_time);

        // 五档、成交
        fiveDetailsLayout = (LinearLayout) findViewById(R.id.ll_five_details);
        fiveTab = (TextView) findViewById(R.id.tv_five);
        detailsTab = (TextView) findViewById(R.id.tv_details);

        // 买卖盘信息
        depthLayout = (LinearLayout) findViewById(R.id.ll_wd);
        // Each price view pairs with the volume view of the same level, and onQuoteMmp fills both
        // from element 0 of the matching field.
        sellPrice5View = (TextView) findViewById(R.id.tv_sp5);
        sellVolume5View = (TextView) findViewById(R.id.tv_sv5);
        sellPrice4View = (TextView) findViewById(R.id.tv_sp4);
        sellVolume4View = (TextView) findViewById(R.id.tv_sv4);
        sellPrice3View = (TextView) findViewById(R.id.tv_sp3);
        sellVolume3View = (TextView) findViewById(R.id.tv_sv3);
        sellPrice2View = (TextView) findViewById(R.id.tv_sp2);
        sellVolume2View = (TextView) findViewById(R.id.tv_sv2);
        sellPrice1View = (TextView) findViewById(R.id.tv_sp1);
        sellVolume1View = (TextView) findViewById(R.id.tv_sv1);

        buyPrice1View = (TextView) findViewById(R.id.tv_bp1);
        buyVolume1View = (TextView) findViewById(R.id.tv_bv1);
        buyPrice2View = (TextView) findViewById(R.id.tv_bp2);
        buyVolume2View = (TextView) findViewById(R.id.tv_bv2);
        buyPrice3View = (TextView) findViewById(R.id.tv_bp3);
        buyVolume3View = (TextView) findViewById(R.id.tv_bv3);
        buyPrice4View = (TextView) findViewById(R.id.tv_bp4);
        buyVolume4View = (TextView) findViewById(R.id.tv_bv4);
        buyPrice5View = (TextView) findViewById(R.id.tv_bp5);
        buyVolume5View = (TextView) findViewById(R.id.tv_bv5);

        // 成交明细
        tickLayout = (LinearLayout) findViewById(R.id.ll_mx);
        tickList = (ListView) findViewById(R.id.lv_mx);

        // 找到父Frame
        parentFrame = (FrameLayout) findViewById(R.id.fl_parent);

        // 找到分时图父布局
        timeChartParent = (LinearLayout) findViewById(R.id.timechart_parent);

        // 找到分时图View
        timeChart = (TimeChartView2) findViewById(R.id.timechartview);
        timeChart2Day = (TimeChartView2Day) findViewById(R.id.timechartview_2day);

        // 找到kline父布局
        klineLayout = (RelativeLayout) findViewById(R.id.rl_kline);
        klineFrame = (FrameLayout) findViewById(R.id.fl_kline_parent);

        // 找到KLine view
        klineChart = (KLineChartView) findViewById(R.id.klinechartview);

        // 找到指标列表
        indexList = (HorizontalListView) findViewById(R.id.hv_index);
        // spinner选项
        symbolSpinner = (Spinner) findViewById(R.id.spinner_symbols);

        // Quantity views exposed to subclasses; nothing in this class writes them.
        handNumView = (TextView) findViewById(R.id.handNum);
        sellHandNumView = (TextView) findViewById(R.id.sellHandNum);
    }

    /**
     * Only INVISIBLE counts as hidden. GONE, which the tab swap itself sets, does not, so
     * switching between depth and ticks keeps working after either tab has hidden depthLayout.
     */
    public boolean isDetailsHidden() {
        return depthLayout.getVisibility() == View.INVISIBLE;
    }

    /**
     * Moves every feed from the previous symbol to the current one while keeping the chosen
     * period; it does nothing before any period has been selected.
     */
    protected void reloadPeriod(){
        if(selectedPeriod != null){
            // Teardown passes the current key as the old period, so switchPeriodData drops the
            // minute or K-line feed, and the dynamic-quote feed goes too; each is unsubscribed
            // under getPrevSymbol.
            subscribeQuote(false);
            switchPeriodData(selectedPeriod, null);
            //清空数据
            quoteDyna = null;
            timeList = null;
            preDayTimeList = null;
            combinedTimeList = null;
            timeChart.requestCalculation();
            klineChart.clearData();
            timeChart2Day.clearTimes();
            clearIndexSelection();
            //统一修改精度
            int decimals = getStaticInfo().decimals;
            timeChart.setPrecision(decimals);
            timeChart2Day.setNum(decimals);
            klineChart.setNum(decimals);
            // Feeds restart under getSymbol only after the charts have been emptied and given the
            // new precision.
            subscribeQuote(true);
            switchPeriodData(null, selectedPeriod);
        }
    }

    /**
     * Wires the click and touch callbacks, builds the index list and sets the chart styles; it
     * assumes findViews has already run.
     */
    private void setupListeners() {
        fiveTab.setSelected(false);
        timeChartTab.setOnClickListener(this);
        day2Tab.setOnClickListener(this);
        dayKTab.setOnClickListener(this);
        weekKTab.setOnClickListener(this);
        monthKTab.setOnClickListener(this);
        minuteSelectLayout.setOnClickListener(this);
        fiveTab.setOnClickListener(this);
        detailsTab.setOnClickListener(this);

        indexList.setOnItemClickListener(this);

        // 指标名称与指标类型按下标对应
        String[] indexName = getResources().getStringArray(R.array.index);
        List<IndexType> indexType = new ArrayList<IndexType>();
        indexType.add(IndexType.VOL);
        indexType.add(IndexType.MACD);
        indexType.add(IndexType.BOLL);
        indexType.add(IndexType.KDJ);
        indexType.add(IndexType.KD);
        indexType.add(IndexType.RSI);
        indexType.add(IndexType.BIAS);
        indexType.add(IndexType.BRAR);
        indexType.add(IndexType.CCI);
        indexType.add(IndexType.DMI);
        indexType.add(IndexType.CR);
        indexType.add(IndexType.PSY);
        indexType.add(IndexType.DMA);
        indexType.add(IndexType.TRIX);
        indexItems = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < indexName.length; i++) {
            // Entries named VOL are left out, but i still advances, so each later name keeps the
            // type at its own position; an item is pre-selected only when position 0 holds a name
            // other than VOL.
            if (!indexName[i].equals("VOL")) {
                Map<String, Object> map = CompatUtils.newMap();
                map.put("title", indexName[i]);
                map.put("indexType", indexType.get(i));
                if (i == 0) {
                    map.put("isSelect", true);
                } else {
                    map.put("isSelect", false);
                }
                indexItems.add(map);
            }
        }
        setIndexItems(indexItems);

        // Theme 9 and longitude theme 1 are the same values openLandscape sends as timeChartTheme
        // and timeChartTheme2, so both screens draw alike.
        timeChart.setTheme(9);
        timeChart.setShowVolume(false);
        timeChart2Day.setLongitudesTheme(1);
        timeChart.setOnTouchCallBack(this);
        timeChart2Day.setShowTradeValume(false);
        // 设置时间监听
        timeChart2Day.setOnTimeListener(this);

        // Runs whenever a bar is touched. It always refreshes the upper line text and the index
        // text built by QuoteDetailsIndex, and on a long press it also fills the open, high, low
        // and close panel for the bar at indexpotion.
        klineChart.setKLineListener(new KLineListener() {

            @Override
            public void onKLineSelected(View view, boolean isLongPress,
                          float touchX, int[] rangeNum, int[] canvasWidth,
                          List<KLineData> kLineDataList, int indexpotion,
                          IndexType indexType) {
                int num = getStaticInfo().decimals;
                SpannableString us = QuoteDetailsIndex
                        .buildMaOrBollText(rangeNum, canvasWidth,
                                kLineDataList, indexpotion,
                                indexType, num);
                SpannableString ss = QuoteDetailsIndex
                        .buildIndexText(canvasWidth, kLineDataList,
                                indexpotion, indexType, num);
                upText.setText(us);
                indexText.setText(ss);

                float w = klineChart.getMeasuredWidth();
                float h = klineChart.getMeasuredHeight();
                Context context = getApplicationContext();

                // KChart顶层（长按）显示详细信息
                if (isLongPress) {
                    klineDetailLayout.setVisibility(View.VISIBLE);
                    klineDetailParent.setVisibility(View.VISIBLE);
                    upLayout.setVisibility(View.VISIBLE);
                    double preCloseDouble;
                    // Change is measured from the previous bar's close; the first bar has no
                    // predecessor, so it is measured against its own close.
                    if (indexpotion > 0) {
                        preCloseDouble = kLineDataList.get(indexpotion - 1).getClose();
                    } else {
                        preCloseDouble = kLineDataList.get(indexpotion).getClose();
                    }

                    klineOpenView
                            .setText(formatter.formatPrice(context,
                                    kLineDataList.get(indexpotion).getOpen(),
                                    preCloseDouble,
                                    num, false));
                    klineHighView
                            .setText(formatter.formatPrice(context,
                                    kLineDataList.get(indexpotion).getHigh(),
                                    preCloseDouble,
                                    num, false));
                    klineLowView
                            .setText(formatter.formatPrice(context,
                                    kLineDataList.get(indexpotion).getLow(),
                                    preCloseDouble,
                                    num, false));
                    klineCloseView
                            .setText(formatter.formatPrice(context,
                                    kLineDataList.get(indexpotion).getClose(),
                                    preCloseDouble,
                                    num, false));

                    // Bar times arrive in seconds and are multiplied by 1000 for the formatters,
                    // which take milliseconds; 60 seconds becomes 60000 ms.
                    detailDayView
                            .setText(DateUtils2.formatMonthDay(kLineDataList
                                    .get(indexpotion).getTime() * 1000L));
                    detailTimeView
                            .setText(DateUtils2.formatHourMinute(kLineDataList
                                    .get(indexpotion).getTime() * 1000L));

                    // The returned list holds the change amount at index 0 and its percentage at
                    // index 1.
                    List<SpannableString> list = formatter.formatChange(context,
                            kLineDataList.get(indexpotion).getClose(),
                            preCloseDouble, false, num);
                    klineChangeView.setText(list.get(0));
                    klineChangePercentView.setText(list.get(1));

                    // 每次更新时都对layout进行更新
                    LayoutParams spacingviewLp = spacingView
                            .getLayoutParams();
                    LayoutParams downLayoutLp = downLayout
                            .getLayoutParams();
                    LinearLayout.LayoutParams upLp = (LinearLayout.LayoutParams) upLayout
                            .getLayoutParams();

                    // The panel goes to the side away from the finger. On a 1080 px wide chart, a
                    // touch at x 700 is past the midpoint of 540, so the panel is placed on the
                    // left.
                    if (touchX >= w / 2) {
                        // 分别表明，上面点在左边，动态高度取到，下面宽度满屏
                        klineDetailParent.setGravity(Gravity.LEFT);
                        upLp.gravity = Gravity.LEFT;
                        upLp.leftMargin = 0;
                        upLp.rightMargin = 0;
                    } else {
                        // 分别表明，上面点在右边，动态高度取到，下面宽度满屏
                        klineDetailParent.setGravity(Gravity.RIGHT);
                        upLp.gravity = Gravity.RIGHT;
                        upLp.leftMargin = 0;
                        upLp.rightMargin = 0;
                    }
                    // The spacer takes the height left over after the lower index chart and the
                    // upper text row. A 600 px chart with a 150 px lower chart and an 80 px row
                    // gives 370 px, which pushes the lower part of the panel down to the index
                    // area.
                    spacingviewLp.height = (int) (h
                            - klineChart.getDownChartHeight() - upLayout
                            .getMeasuredHeight());

                    // The minimum height is 22 dp, converted to pixels for the current screen
                    // density.
                    downLayout.setMinimumHeight(formatter.dipToPx(context,
                            22.0f));
                    downLayoutLp.width = LayoutParams.WRAP_CONTENT;

                    spacingView.setLayoutParams(spacingviewLp); // 设置高度
                    downLayout.setLayoutParams(downLayoutLp); // 设置宽度
                } else {
                    // A short touch hides the detail panel, but the upper and index texts set
                    // above stay refreshed.
                    klineDetailParent.setVisibility(View.GONE);
                    klineDetailLayout.setVisibility(View.GONE);
                }
            }
        });
        // Tapping any of the three charts reaches onClick, which opens the landscape screen.
        timeChart.setOnClickListener(this);
        timeChart2Day.setOnClickListener(this);
        // Both minute charts report to the same loading animation view.
        timeChart.setOnFlashingListener(flashingView);
        timeChart2Day.setOnFlashingListener(flashingView);

        klineChart.setOnClickListener(this);

        // Layer types exist from this API level on; at those levels all three charts are drawn in
        // software.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            timeChart.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            timeChart2Day.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            klineChart.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Creates the adapter on first use and attaches it once; later calls only swap its items.
     */
    private void setIndexItems(List<Map<String, Object>> indexItems) {
        if (indexList.getAdapter() == null) {
            if (indexAdapter == null) {
                indexAdapter = new IndexAdapter(indexItems,
                        getApplicationContext(), true);
            } else
                indexAdapter.setItems(indexItems);
            indexList.setAdapter(indexAdapter);
        } else {
            indexAdapter.setItems(indexItems);
        }
    }

    /**
     * Tears down the feed of oldPeriod and then starts the feed for newPeriod. Either argument may
     * be null to skip that half, and passing the same key for both restarts its feed.
     */
    private void switchPeriodData(String oldPeriod, String newPeriod) {
        if (oldPeriod != null) {
            switch (oldPeriod) {
                case PERIOD_TS: // 分时
                case PERIOD_TS2: // 日2
                    unsubscribeMin();
                    break;
                case PERIOD_K_DAY: // 日K
                case PERIOD_K_WEEK: // 周K
                case PERIOD_K_MONTH: // 月K
                case PERIOD_K_M1: // 1分
                case PERIOD_K_M5: // 5分
                case PERIOD_K_M15: // 15分
                case PERIOD_K_M30: // 30分
                case PERIOD_K_M60: // 60分
                case PERIOD_K_M240: // 240分
                    klineChart.clearData();
                    // The K-line period to drop is read from selectedPeriod, not from oldPeriod,
                    // so callers must run this before assigning the new period; selectPeriod and
                    // reloadPeriod both keep that order.
                    unsubscribeKline(toPeriodType(selectedPeriod));
                    break;
                default:
                    break;
            }
        }

        if (newPeriod != null) {
            switch (newPeriod) {
                case PERIOD_TS: // 分时
                    // The single-day chart subscribes to minute data at once.
                    subscribeMin();
                    break;
                case PERIOD_TS2: // 日2
                    // The two-day chart first fetches the previous day once; onTimeData then
                    // starts the same minute subscription that SEL_TS uses.
                    requestPreDayMin();
                    break;
                case PERIOD_K_DAY: // 日K
                case PERIOD_K_WEEK: // 周K
                case PERIOD_K_MONTH: // 月K
                case PERIOD_K_M1: // 1分
                case PERIOD_K_M5: // 5分
                case PERIOD_K_M15: // 15分
                case PERIOD_K_M30: // 30分
                case PERIOD_K_M60: // 60分
                case PERIOD_K_M240: // 240分
                    loadKLine(toPeriodType(newPeriod));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Maps a K-line period key to the server's period enum. SEL_TS, SEL_TS2, unknown keys and null
     * all give null, and the request and subscribe methods send nothing for null.
     */
    private PeriodType toPeriodType(String periodName) {
        PeriodType periodType = null;
        if (periodName != null) {
            switch (periodName) {
                case PERIOD_K_DAY: // 日K
                    periodType = PeriodType.Day;
                    break;
                case PERIOD_K_WEEK: // 周K
                    periodType = PeriodType.Week;
                    break;
                case PERIOD_K_MONTH: // 月K
                    periodType = PeriodType.Month;
                    break;
                case PERIOD_K_M1: // 1分
                    periodType = PeriodType.Min1;
                    break;
                case PERIOD_K_M5: // 5分
                    periodType = PeriodType.Min5;
                    break;
                case PERIOD_K_M15: // 15分
                    periodType = PeriodType.Min15;
                    break;
                case PERIOD_K_M30: // 30分
                    periodType = PeriodType.Min30;
                    break;
                case PERIOD_K_M60: // 60分
                    periodType = PeriodType.Min60;
                    break;
                case PERIOD_K_M240: // 240分
                    periodType = PeriodType.Min240;
                    break;
                default:
                    break;
            }
        }
        return periodType;
    }

    /**
     * Empties the chart and forgets the previous bars before asking for data, so bars of the old
     * period never show under the new tab.
     */
    private void loadKLine(PeriodType periodType) {
        klineChart.clearData();
        klineList = null;
        // 有缓存时直接订阅，否则先请求历史K线
        List<KLineData> kLineDataList = JService.getInstance().getCache().getKline(getSymbol(), periodType);
        // With cached bars for this symbol and period it subscribes straight away; otherwise it
        // first requests the history, and onKLineData subscribes once data for the shown period
        // arrives.
        if (kLineDataList == null || kLineDataList.isEmpty()) {
            requestHistKline(periodType);
        } else {
            subscribeKline(periodType);
        }
    }

    /**
     * Highlights or clears the tab for a period key. Minute keys also drive the shared minute
     * selector, whose text shows the chosen tab's label while selected and falls back to the
     * default label otherwise.
     */
    private void setTabSelected(String periodName, boolean selected) {
        TextView tab = null;
        boolean isMinute = false;
        switch (periodName) {
            case PERIOD_TS: // 分时
                tab = timeChartTab;
                break;
            case PERIOD_TS2: // 日2
                tab = day2Tab;
                break;
            case PERIOD_K_DAY: // 日K
                tab = dayKTab;
                break;
            case PERIOD_K_WEEK: // 周K
                tab = weekKTab;
                break;
            case PERIOD_K_MONTH: // 月K
                tab = monthKTab;
                break;
            case PERIOD_K_M1: // 1分
                tab = oneMinuteTab;
                isMinute = true;
                break;
            case PERIOD_K_M5: // 5分
                tab = fiveMinuteTab;
                isMinute = true;
                break;
            case PERIOD_K_M15: // 15分
                tab = fifteenMinuteTab;
                isMinute = true;
                break;
            case PERIOD_K_M30: // 30分
                tab = thirtyMinuteTab;
                isMinute = true;
                break;
            case PERIOD_K_M60: // 60分
                tab = oneHourTab;
                isMinute = true;
                break;
            case PERIOD_K_M240: // 240分
                tab = fourHourTab;
                isMinute = true;
                break;
            default:
                break;
        }
        if (tab != null) {
            tab.setSelected(selected);
        }

        if (isMinute) {
            minuteSelectLayout.setSelected(selected);
            minuteSelectText.setSelected(selected);
            if (selected && tab != null && tab.getText() != null) {
                minuteSelectText.setText(tab.getText());
            } else {
                minuteSelectText.setText("分钟");
            }
        }
    }

    /**
     * A repeat of the current period is ignored. Otherwise it clears the old tab and any loading
     * dialog, shows the chart family of the new period, switches the data feed and opens the
     * loading dialog; the data callbacks close it once something is drawn.
     */
    private void selectPeriod(String newPeriod) {
        if (newPeriod.equals(selectedPeriod)) {
            return;
        }
        if (selectedPeriod != null) {
            setTabSelected(selectedPeriod, false);
            hideLoading();
        }
        setTabSelected(newPeriod, true);
        switch (newPeriod) {
            case PERIOD_TS:
                // 显示分时视图
                timeChartParent.setVisibility(View.VISIBLE);
                timeChart.setVisibility(View.VISIBLE);
                timeChart2Day.setVisibility(View.GONE);
                fiveDetailsLayout.setVisibility(View.GONE);
                // 隐藏K线视图
                klineLayout.setVisibility(View.GONE);
                break;
            case PERIOD_TS2:
                // 显示分时视图
                timeChartParent.setVisibility(View.VISIBLE);
                timeChart.setVisibility(View.GONE);
                timeChart2Day.setVisibility(View.VISIBLE);
                fiveDetailsLayout.setVisibility(View.GONE);
                // 隐藏K线视图
                klineLayout.setVisibility(View.GONE);
                break;
            case PERIOD_K_DAY:
            case PERIOD_K_WEEK:
            case PERIOD_K_MONTH:
                // Day, week and month bars switch the chart's time display off, and the minute
                // periods below switch it on.
                timeChartParent.setVisibility(View.GONE);
                klineLayout.setVisibility(View.VISIBLE);
                klineChart.setShowTime(false);
                break;
            case PERIOD_K_M1:
            case PERIOD_K_M5:
            case PERIOD_K_M15:
            case PERIOD_K_M30:
            case PERIOD_K_M60:
            case PERIOD_K_M240:
                timeChartParent.setVisibility(View.GONE);
                klineLayout.setVisibility(View.VISIBLE);
                klineChart.setShowTime(true);
                break;
            default:
                break;
        }
        // Runs before selectedPeriod changes, so the K-line teardown still reads the old period.
        switchPeriodData(selectedPeriod, newPeriod);
        selectedPeriod = newPeriod;
        showLoading();
    }

    /**
     * Creates the dialog once and shows the same instance on every call.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.showLoadingDialog(this);
        }
        loadingDialog.show();
    }

    /**
     * Does nothing when the dialog was never built or is already closed.
     */
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * On first use it builds the popup: a fixed 67 by 180 dp panel of six minute tabs that report
     * to onClick, plus a dismiss handler that turns the arrow back. Later calls only show it again
     * below the minute selector.
     */
    private void showMinutePopup() {
        if (minutePopup == null) {
            minutePopup = new PopupWindow(this);
            minutePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public Animation rotateAnimation;

                @Override
                public void onDismiss() {
                    // The rotation is loaded once and kept in the listener; when it ends, the
                    // arrow's animation is cleared and the drop-down image is set again.
                    if (rotateAnimation == null) {
                        rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                                R.anim.my_rotate_180_l);
                        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                selectArrow.clearAnimation();
                                selectArrow.setImageResource(R.drawable.arrow_dropdown_grey_img);
                            }
                        });
                    }
                    selectArrow.startAnimation(rotateAnimation);
                }
            });
            // A background drawable, together with setFocusable, lets a touch outside close the
            // popup on older platform versions.
            minutePopup.setBackgroundDrawable(new BitmapDrawable());
            View contentView = LayoutInflater.from(getApplicationContext()).inflate(
                    R.layout.layout_quote_select_time, null);
            oneMinuteTab = (TextView) contentView.findViewById(R.id.tv_one_m_k);
            fiveMinuteTab = (TextView) contentView.findViewById(R.id.tv_five_m_k);
            fifteenMinuteTab = (TextView) contentView.findViewById(R.id.tv_fifteen_m_k);
            thirtyMinuteTab = (TextView) contentView.findViewById(R.id.tv_thirty_m_k);
            oneHourTab = (TextView) contentView.findViewById(R.id.tv_one_hour_k);
            fourHourTab = (TextView) contentView.findViewById(R.id.tv_four_hour_k);
            oneMinuteTab.setTag(PeriodType.Min1);
            fiveMinuteTab.setTag(PeriodType.Min5);
            fifteenMinuteTab.setTag(PeriodType.Min15);
            thirtyMinuteTab.setTag(PeriodType.Min30);
            oneHourTab.setTag(PeriodType.Min60);
            fourHourTab.setTag(PeriodType.Min240);
            oneMinuteTab.setOnClickListener(this);
            fiveMinuteTab.setOnClickListener(this);
            fifteenMinuteTab.setOnClickListener(this);
            thirtyMinuteTab.setOnClickListener(this);
            oneHourTab.setOnClickListener(this);
            fourHourTab.setOnClickListener(this);
            minutePopup.setFocusable(true);
            minutePopup.setContentView(contentView);
            minutePopup.setAnimationStyle(R.style.popAnimation);
            minutePopup.setHeight(DensityUtils.dpToPx(180f));
            minutePopup.setWidth(DensityUtils.dpToPx(67f));
        }
        minutePopup.showAsDropDown(minuteSelectLayout);
    }

    @Override
    public void onActivate() {
        super.onActivate();

        // Only the first activation picks the default period; later activations keep the user's
        // choice.
        if (selectedPeriod == null) {
            selectPeriod(DEFAULT_PERIOD);
        }

        // Without static info it only requests the list, and the reply starts the quote and period
        // feeds; with the list known, it starts them here.
        if (CollectionUtils.isEmpty(staticInfoMap)) {
            requestStaticCode();
        } else {
            subscribeQuote(true);
            switchPeriodData(null, selectedPeriod);
        }

        Logger.info(LOG_TAG, "activate:" + getSymbol());
    }

    /**
     * true subscribes to the dynamic quote for getSymbol, and false unsubscribes it for
     * getPrevSymbol.
     */
    private void subscribeQuote(boolean active) {
        subscribeDyna(active);
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // Drops every subscription registered with this listener and cancels its pending one-shot
        // requests.
        JService.getInstance().unsubscribeListener(this);
        JService.getInstance().cancelRequests(this);
        Logger.info(LOG_TAG, "release:" + getSymbol());
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before the superclass teardown. Clearing the period afterwards
        // means a later activation would start from the default, and the executor stops last.
        hideLoading();
        super.onDestroy();
        selectedPeriod = null;
        timeChart.release();
        shutdownExecutor();
    }

    /**
     * Request ids tag each request and subscription so the callbacks can tell replies apart;
     * K-line traffic uses the period's enum number instead of a fixed id.
     */
    private static final long REQ_ID_MIN_SUB = 4002;
    private static final long REQ_ID_PRE_DAY_MIN = 4020;

    /**
     * Subscribes to minute data for the current symbol, and onTimeDataHistory accepts replies with
     * REQ_ID_MIN_SUB; an empty symbol sends nothing.
     */
    public void subscribeMin() {
        String symbol = getSymbol();
        if (!TextUtils.isEmpty(symbol)) {
            Logger.debug(LOG_TAG, "sendMin", symbol);
            final JSubscription subscription = new JSubscription(REQ_ID_MIN_SUB,
                    ServiceType.ServiceMin, symbol);
            JService.getInstance().subscribe(subscription, this);
        }
    }

    /**
     * One-shot fetch of the previous day's minutes; onTimeData stores them and only then starts
     * the minute subscription.
     */
    public void requestPreDayMin() {
        String symbol = getSymbol();
        if (!TextUtils.isEmpty(symbol)) {
            final ServiceType serviceType = ServiceType.ServicePredayMin;
            JService.getInstance().request(
                    new JOneShotRequest(REQ_ID_PRE_DAY_MIN, serviceType, symbol), this);
        }
    }

    /**
     * Built with the same id and service as subscribeMin but under the previous symbol.
     */
    public void unsubscribeMin() {
        String symbol = getPrevSymbol();
        if (!TextUtils.isEmpty(symbol)) {
            final JSubscription subscription = new JSubscription(REQ_ID_MIN_SUB,
                    ServiceType.ServiceMin, symbol);
            JService.getInstance().unsubscribe(subscription);
        }
    }

    private static final long REQ_ID_DYNA_SUB = 4001;

    /**
     * The flag picks both the symbol and the action: true subscribes under getSymbol, and false
     * unsubscribes under getPrevSymbol.
     */
    public void subscribeDyna(boolean active) {
        String code;
        if (active) {
            code = getSymbol();
        } else {
            code = getPrevSymbol();
        }
        if (!TextUtils.isEmpty(code)) {
            if (active) {
                final JSubscription subscription = new JSubscription(REQ_ID_DYNA_SUB,
                        ServiceType.ServiceDyna, code);
                JService.getInstance().subscribe(subscription, this);
            } else {
                final JSubscription subscription = new JSubscription(REQ_ID_DYNA_SUB,
                        ServiceType.ServiceDyna, code);
                JService.getInstance().unsubscribe(subscription);
            }
        }
    }

    public void requestHistKline(PeriodType period) {
        String code = getSymbol();
        if (period != null && !TextUtils.isEmpty(code)) {
            // The period's enum number doubles as request id, and the period also travels as an
            // extra parameter; a null period or empty symbol sends nothing.
            final int reqId = period.getNumber();
            ServiceType serviceType = ServiceType.ServiceHistKline;
            JService.getInstance().request(
                    new JOneShotRequest(reqId, serviceType, code, JRequest.ExtraParam.forPeriod(period)), this);
        }
    }

    public void subscribeKline(PeriodType period) {
        String code = getSymbol();
        if (period != null && !TextUtils.isEmpty(code)) {
            // Uses the same period-number id and period parameter as requestHistKline, but as a
            // standing subscription.
            final JSubscription subscription = new JSubscription(period.getNumber(),
                    ServiceType.ServiceKline, code, JRequest.ExtraParam.forPeriod(period));
            JService.getInstance().subscribe(subscription, this);
        }
    }

    public void unsubscribeKline(PeriodType period) {
        String code = getPrevSymbol();
        if (!TextUtils.isEmpty(code) && period != null) {
            // Uses the period-number id under the previous symbol; no period parameter is
            // attached.
            final JSubscription subscription = new JSubscription(period.getNumber(),
                    ServiceType.ServiceKline, code);
            JService.getInstance().unsubscribe(subscription);
        }
    }

    private static final long REQ_ID_STATIC_SUB = 4000;
    /**
     * Instrument id used as the static-info key, and also sent to the landscape screen.
     */
    protected abstract String getCode();
    protected abstract String getSymbol();
    /**
     * Only used when unsubscribing the dynamic, minute and K-line feeds.
     */
    protected abstract String getPrevSymbol();
    protected abstract void initContent();
    //显示商品
    protected abstract String getCodeName();
    //显示title
    protected abstract String getTitleText();

    /**
     * Asks for the whole instrument list of MARKET_CODE; onStaticCode handles the reply.
     */
    public void requestStaticCode() {
        final ServiceType serviceType = ServiceType.ServiceStaticCode;
        JService.getInstance().request(
                new JOneShotRequest(REQ_ID_STATIC_SUB, serviceType, MARKET_CODE), this);
    }

    /**
     * Replaces the map with one StaticInfo per instrument id; a null list leaves the old map in
     * place.
     */
    private void buildStaticInfoMap(List<InstrumentInfo> instrumentInfoList) {
        if (instrumentInfoList != null) {
            staticInfoMap = CollectionUtils
                    .toMap(instrumentInfoList, new CollectionUtils.KeyValueExtractor() {

                        @Override
                        public Object getValue(Object t) {
                            return toStaticInfo((InstrumentInfo) t);
                        }

                        @Override
                        public Object getKey(Object t) {
                            return keyOf((InstrumentInfo) t);
                        }

                        public String keyOf(InstrumentInfo instrumentInfo) {
                            return instrumentInfo.getInstrumentID();
                        }

                        public StaticInfo toStaticInfo(InstrumentInfo instrumentInfo) {
                            StaticInfo staticInfo = new StaticInfo();
                            double prePrice = instrumentInfo.getPreSettlementPrice();
                            // The previous settlement price is the baseline when it is non-zero;
                            // otherwise the previous close is used, so a settlement of 0.0 and a
                            // close of 1.2345 give 1.2345.
                            if (prePrice == 0.0) {
                                prePrice = instrumentInfo.getPreClosePrice();
                            }
                            staticInfo.prePrice = prePrice;
                            HTInstrmentInfo info = instrumentInfo
                                    .getIntgoldinfo();
                            // A nested message with no fields set serializes to zero bytes, and
                            // such instruments get the defaults of unit 1 and 2 decimals.
                            if (info.getSerializedSize() != 0) {
                                staticInfo.tradingUnit = info.getTradingUnit();
                                staticInfo.decimals = info.getPriceDecimalBitNum();
                            } else {
                                staticInfo.tradingUnit = 1;
                                staticInfo.decimals = 2;
                            }

                            return staticInfo;
                        }
                    });
            Logger.debug(LOG_TAG, "staticMap", staticInfoMap);
        }
    }

    /**
     * While a minute chart is shown, toPeriodType gives null, which never equals a delivered
     * period, so the data is ignored then.
     */
    @Override
    public void onKLineData(List<KLineData> kLineDataList, long reqId, String code,
                            PeriodType period) {
        // Only data for the current symbol and the period shown leads to a subscription for that
        // period. The list itself is not stored here; the chart is filled in onKLineDataHistory.
        if (code.equals(getSymbol()) && toPeriodType(selectedPeriod) == period) {
            subscribeKline(period);
        }
    }

    /**
     * Draws history only for the current symbol and the shown period. If the chart has no index
     * chosen yet, the first list item is marked selected and its type is drawn; otherwise the
     * chart keeps its current index. The loading dialog closes once bars are drawn.
     */
    @Override
    public void onKLineDataHistory(List<KLineData> kLineDataList, long reqId, String code,
                                   PeriodType periodType) {
        Logger.debug(LOG_TAG, "notifyKLine", kLineDataList.size());
        if (code.equals(getSymbol()) && toPeriodType(selectedPeriod) == periodType) {
            this.klineList = kLineDataList;
            IndexType type = klineChart.getIndexType();
            if (type == null || type == IndexType.No) {
                Map<String, Object> map = indexAdapter.getItems().get(0);
                map.put("isSelect", true);
                indexAdapter.notifyDataSetChanged();
                klineChart.setData(klineList,
                        (IndexType) map.get("indexType"));

            } else {
                klineChart.setData(klineList, type);
            }
            hideLoading();

        } else {
            Logger.debug(LOG_TAG, "no match >> ", "reqID", reqId, "objs", code);
        }
    }

    /**
     * Keeps the newest dynamic quote, which onTimeDataHistory needs before it draws. Only the
     * first quote after a reset redraws anything: on the two-day chart it scales the joined
     * minutes to the quote's highest and lowest prices and the static baseline.
     */
    @Override
    public void onQuoteDyna(QuoteDyna quoteDyna, long reqId, String code) {
        Logger.info(LOG_TAG, "notifyDyna");
        if (code.equals(getSymbol()) && reqId == REQ_ID_DYNA_SUB) {
            // 首次显示
            boolean isFirst = this.quoteDyna == null;
            this.quoteDyna = quoteDyna;
            if (isFirst) {
                // Same fallback as getStaticInfo, so an unknown code draws against a baseline of
                // 0.
                StaticInfo staticInfo = staticInfoMap.get(getCode()) != null? staticInfoMap.get(getCode()) : new StaticInfo();
                if (PERIOD_TS2.equals(selectedPeriod)) {
                    try {
                        timeChart2Day.setTimeData(combinedTimeList,
                                (float) this.quoteDyna.getHighestPrice(0),
                                (float) this.quoteDyna.getLowestPrice(0),
                                0f,
                                (float) staticInfo.prePrice, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The dialog closes even when drawing threw and the exception was only
                    // printed.
                    hideLoading();
                } else if (PERIOD_TS.equals(selectedPeriod)) {

                }
            }
        } else {
            Logger.debug(LOG_TAG, "no match >> ", "reqID", reqId, "objs", code);
        }
    }

    @Override
    public void onQuoteMmp(QuoteMmp quoteMmp, long reqId, String code) {
        Logger.info(LOG_TAG, "notifyMmpData");
        // Fills the five-level table only for the current symbol and only when at least one sell
        // price is present; the request id is not checked here.
        if (code.equals(getSymbol()) && quoteMmp.getSellPrice1Count() > 0) {
            Context context = getApplicationContext();
            StaticInfo staticInfo = getStaticInfo();
            // Prices are formatted against the static baseline with its decimals, and volumes as
            // plain text.
            double preClose = staticInfo.prePrice;
            int decimals = staticInfo.decimals;
            sellPrice5View.setText(formatter.formatPrice(context,
                    quoteMmp.getSellPrice5(0), preClose, decimals, false));
            sellPrice4View.setText(formatter.formatPrice(context,
                    quoteMmp.getSellPrice4(0), preClose, decimals, false));
            sellPrice3View.setText(formatter.formatPrice(context,
                    quoteMmp.getSellPrice3(0), preClose, decimals, false));
            sellPrice2View.setText(formatter.formatPrice(context,
                    quoteMmp.getSellPrice2(0), preClose, decimals, false));
            sellPrice1View.setText(formatter.formatPrice(context,
                    quoteMmp.getSellPrice1(0), preClose, decimals, false));

            sellVolume5View.setText(parser.toStr(quoteMmp.getSellVolume5(0)));
            sellVolume4View.setText(parser.toStr(quoteMmp.getSellVolume4(0)));
            sellVolume3View.setText(parser.toStr(quoteMmp.getSellVolume3(0)));
            sellVolume2View.setText(parser.toStr(quoteMmp.getSellVolume2(0)));
            sellVolume1View.setText(parser.toStr(quoteMmp.getSellVolume1(0)));

            buyPrice1View.setText(formatter.formatPrice(context,
                    quoteMmp.getBuyPrice1(0), preClose, decimals, false));
            buyPrice2View.setText(formatter.formatPrice(context,
                    quoteMmp.getBuyPrice2(0), preClose, decimals, false));
            buyPrice3View.setText(formatter.formatPrice(context,
                    quoteMmp.getBuyPrice3(0), preClose, decimals, false));
            buyPrice4View.setText(formatter.formatPrice(context,
                    quoteMmp.getBuyPrice4(0), preClose, decimals, false));
            buyPrice5View.setText(formatter.formatPrice(context,
                    quoteMmp.getBuyPrice5(0), preClose, decimals, false));

            buyVolume1View.setText(parser.toStr(quoteMmp.getBuyVolume1(0)));
            buyVolume2View.setText(parser.toStr(quoteMmp.getBuyVolume2(0)));
            buyVolume3View.setText(parser.toStr(quoteMmp.getBuyVolume3(0)));
            buyVolume4View.setText(parser.toStr(quoteMmp.getBuyVolume4(0)));
            buyVolume5View.setText(parser.toStr(quoteMmp.getBuyVolume5(0)));
        } else {
            Logger.debug(LOG_TAG, "no match >> ", "reqID", reqId, "objs", code);
        }
    }

    @Override
    public void onStaticCode(StaticCode staticCode, long reqId, String marketCode) {
        Logger.info(LOG_TAG, "notifyStatic");
        // Accepts only the reply to REQ_ID_STATIC_SUB for MARKET_CODE with a non-empty list. It
        // rebuilds the map, applies the current instrument's decimals to all three charts, then
        // starts the quote feed and restarts the period feed.
        if (marketCode.equals(MARKET_CODE) && reqId == REQ_ID_STATIC_SUB) {
            List<InstrumentInfo> instrumentInfoList = staticCode
                    .getInstrumentsList();
            if (!CollectionUtils.isEmpty(instrumentInfoList)) {
                buildStaticInfoMap(instrumentInfoList);
                for (int i = 0; i < instrumentInfoList.size(); i++) {
                    InstrumentInfo instrumentInfo = instrumentInfoList.get(i);
                    String code = instrumentInfo.getInstrumentID();
                    if (getCode().equals(code)) {
                        // Falls back to defaultDecimals when the instrument's exchange info is
                        // empty, just as buildStaticInfoMap does.
                        int decimals = defaultDecimals;
                        HTInstrmentInfo info = instrumentInfo
                                .getIntgoldinfo();
                        if (info.getSerializedSize() != 0) {
                            decimals = info.getPriceDecimalBitNum();
                        }
                        timeChart.setPrecision(decimals);
                        timeChart2Day.setNum(decimals);
                        klineChart.setNum(decimals);
                        break;
                    }
                }
                subscribeQuote(true);
                // Passing the same key as old and new drops and rebuilds the period's feed, now
                // with the precision set; with no period selected nothing happens.
                switchPeriodData(selectedPeriod, selectedPeriod);
            }
        } else {
            Logger.debug(LOG_TAG, "no match >> ", "reqID", reqId, "objs", marketCode);
        }
    }

    private static final long REQ_ID_TICKS = 4005;

    @Override
    public void onTicks(Deque<TickData> tickDataList, long reqId, String code) {
        // Shows trades only for the current symbol under REQ_ID_TICKS. The deque is copied into a
        // list for the adapter, which is built once with baseline and decimals; later updates pass
        // only the baseline.
        if (code.equals(getSymbol()) && REQ_ID_TICKS == reqId) {
            StaticInfo staticInfo = getStaticInfo();
            List<TickData> ticks = new ArrayList<TickData>(tickDataList);
            if (tickList.getAdapter() == null) {
                if (tickAdapter == null) {
                    tickAdapter = new MingXiAdapter(ticks, this,
                            staticInfo.prePrice, staticInfo.decimals);
                } else
                    tickAdapter.setTicks(ticks, staticInfo.prePrice);
                tickList.setAdapter(tickAdapter);
            } else {
                tickAdapter.setTicks(ticks, staticInfo.prePrice);
            }
        }
    }

    @Override
    public void onTimeData(List<TimeData> timeDataList, long reqId, String code) {
        // Only the previous-day reply is taken. Storing it before subscribing means the first
        // minute reply can already join both days.
        if (code.equals(getSymbol()) && reqId == REQ_ID_PRE_DAY_MIN) {
            this.preDayTimeList = timeDataList;
            subscribeMin();
        } else {
            Logger.debug(LOG_TAG, "no match >> ", "reqID", reqId, "objs", code);
        }
    }

    @Override
    public void onTimeDataHistory(List<TimeData> timeDataList, long reqId, String code) {
        Logger.debug(LOG_TAG, "notifyMin", ((null == timeDataList) ? "null list" : String.valueOf(timeDataList.size())));
        // Stores the minute list for the current symbol but draws only once a dynamic quote is
        // known, because the chart's range comes from that quote's highest and lowest prices;
        // until then the loading dialog stays open.
        if (code.equals(getSymbol()) && reqId == REQ_ID_MIN_SUB) {
            this.timeList = timeDataList;
            StaticInfo staticInfo = getStaticInfo();
            boolean highLowMode = this.quoteDyna != null;
            if (PERIOD_TS2.equals(selectedPeriod)) {
                // The previous day's points come first and today's after. The two labels are the
                // date of the previous day's first point and of today's last point, each converted
                // from seconds to milliseconds.
                List<TimeData> list = new ArrayList<>();
                List<String> labels = new ArrayList<>();
                if (preDayTimeList != null && preDayTimeList.size() > 0) {
                    list.addAll(preDayTimeList);
                    labels.add(formatter.formatTime("yyyy-MM-dd",
                            preDayTimeList.get(0).getTime() * 1000L));
                }
                if (timeList != null && timeList.size() > 0) {
                    list.addAll(timeList);
                    labels.add(formatter.formatTime("yyyy-MM-dd",
                            timeList.get(timeList.size() - 1).getTime() * 1000L));
                }
                combinedTimeList = list;
                timeChart2Day.setLongitudesTime(labels);
                if (highLowMode) {
                    try {
                        // The cache takes the joined list, the quote's high and low as its upper
                        // range, 0 as downMin, and the baseline and trading unit from static info.
                        TimeChartCache cache = new TimeChartCache();
                        cache.data = combinedTimeList;
                        cache.upMax = highLowMode ? (float) quoteDyna.getHighestPrice(0) : 0;
                        cache.upMin = highLowMode ? (float) quoteDyna.getLowestPrice(0) : 0;
                        cache.highLowMode = highLowMode;
                        Logger.debug(LOG_TAG, "Min max/min", highLowMode, cache.upMax, cache.upMin);
                        cache.downMin = 0f;
                        cache.preClose = (float) staticInfo.prePrice;
                        cache.tradingUnit = staticInfo.tradingUnit;
                        cache.upColor = timeRangeStart;
                        cache.downColor = timeRangeEnd;
                        timeChart2Day.setTimesList(cache);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    hideLoading();
                }

            } else if (PERIOD_TS.equals(selectedPeriod)) {
                // The single-day chart gets today's list alone with the same range and baseline
                // settings.
                if (highLowMode) {
                    try {
                        TimeChartCache cache = new TimeChartCache();
                        cache.data = timeList;
                        cache.upMax = highLowMode ? (float) quoteDyna.getHighestPrice(0) : 0;
                        cache.upMin = highLowMode ? (float) quoteDyna.getLowestPrice(0) : 0;
                        cache.highLowMode = highLowMode;
                        Logger.debug(LOG_TAG, "Min max/min", highLowMode, cache.upMax, cache.upMin);
                        cache.downMin = 0f;
                        cache.preClose = (float) staticInfo.prePrice;
                        cache.tradingUnit = staticInfo.tradingUnit;
                        cache.upColor = timeRangeStart;
                        cache.downColor = timeRangeEnd;
                        timeChart.setTimesList(cache);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    hideLoading();
                }
            }
        } else {
            Logger.debug(LOG_TAG, "no match >> ", "reqID", reqId, "objs", code);
        }
    }

    /**
     * Looks up by getCode. A missing entry yields a new default object with 2 decimals, unit 1 and
     * baseline 0; it is not stored, so changes to it are lost.
     */
    private StaticInfo getStaticInfo() {
        StaticInfo staticInfo = staticInfoMap.get(getCode());
        if (staticInfo == null) {
            staticInfo = new StaticInfo();
        }

        return staticInfo;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Charts open the landscape screen, tabs and popup entries select periods, and the five
        // and details tabs swap the depth and tick tables.
        switch (view.getId()) {
            case R.id.timechartview: // 分时图、K线
            case R.id.klinechartview:
            case R.id.timechartview_2day:
                openLandscape();
                break;
            case R.id.tv_time_chart: // 分时图
                selectPeriod(PERIOD_TS);
                break;
            case R.id.tv_day2: // 日2
                selectPeriod(PERIOD_TS2);
                break;
            case R.id.tv_day_k: // 日K
                selectPeriod(PERIOD_K_DAY);
                break;
            case R.id.tv_week_k: // 周K
                selectPeriod(PERIOD_K_WEEK);
                break;
            case R.id.tv_month_k: // 月K
                selectPeriod(PERIOD_K_MONTH);
                break;
            case R.id.ll_select_minute: // 分钟
                // The selector toggles the popup: an open popup closes, and a closed one opens.
                if (minutePopup != null && minutePopup.isShowing()) {
                    minutePopup.dismiss();
                } else {
                    showMinutePopup();
                }
                break;
            // popup
            case R.id.tv_four_hour_k:
                // Popup entries can only be clicked once the popup exists, so minutePopup is set
                // by the time this runs.
                selectPeriod(PERIOD_K_M240);
                minutePopup.dismiss();
                break;
            case R.id.tv_one_hour_k:
                selectPeriod(PERIOD_K_M60);
                minutePopup.dismiss();
                break;
            case R.id.tv_thirty_m_k:
                selectPeriod(PERIOD_K_M30);
                minutePopup.dismiss();
                break;
            case R.id.tv_fifteen_m_k:
                selectPeriod(PERIOD_K_M15);
                minutePopup.dismiss();
                break;
            case R.id.tv_five_m_k:
                selectPeriod(PERIOD_K_M5);
                minutePopup.dismiss();
                break;
            case R.id.tv_one_m_k:
                selectPeriod(PERIOD_K_M1);
                minutePopup.dismiss();
                break;
            // 五档、成交切换
            case R.id.tv_five:
                // The swap is refused while depthLayout is INVISIBLE.
                if (!isDetailsHidden()) {
                    depthLayout.setVisibility(View.VISIBLE);
                    tickLayout.setVisibility(View.GONE);

                    fiveTab.setSelected(true);
                    detailsTab.setSelected(false);
                }
                break;
            case R.id.tv_details:
                if (!isDetailsHidden()) {
                    depthLayout.setVisibility(View.GONE);
                    tickLayout.setVisibility(View.VISIBLE);

                    fiveTab.setSelected(false);
                    detailsTab.setSelected(true);
                }
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Hands the landscape screen the code, name, title, market and chart themes, plus the current
     * period key when one is set.
     */
    protected void openLandscape() {
        Intent intent = new Intent(this,
                QtDetailsLandscapeActivity.class);
        intent.putExtra("isNotice", false);
        intent.putExtra("code", getCode());
        intent.putExtra("codeName",getCodeName());
        Bundle bundle = new Bundle();
        bundle.putInt("timeChartTheme", 9);
        bundle.putInt("timeChartTheme2", 1);
        bundle.putString("quoteType", "foreign");
        intent.putExtra("bundle", bundle);
        intent.putExtra("title", getTitleText());
        intent.putExtra("lngTheme", 2);
        intent.putExtra("marketCode", MARKET_CODE);
        // 周期
        if (selectedPeriod != null) {
            intent.putExtra("selection", selectedPeriod);
        }
        JQuteActivity.this
                .startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view,
                            final int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // Items are read back from the adapter that raised the click, and the field is replaced
        // with them.
        indexItems = ((IndexAdapter) parent.getAdapter())
                .getItems();
        Map<String, Object> map = indexItems.get(position);
        // 已经选中则不处理
        if (!parser.toBoolean(map.get("isSelect"))) {
            for (int i = 0; i < indexItems.size(); i++) {
                indexItems.get(i).put("isSelect", false);
            }
            indexItems.get(position).put("isSelect", true);
            ((IndexAdapter) parent.getAdapter())
                    .notifyDataSetChanged();
            klineChart.setData(klineList,
                    (IndexType) map.get("indexType"));
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    /**
     * Leaves no index highlighted; reloadPeriod calls it so a new symbol starts with no index
     * marked in the list.
     */
    private void clearIndexSelection() {
        if (indexAdapter != null) {
            indexItems = indexAdapter.getItems();
            if (indexItems != null) {
                for (int i = 0; i < indexItems.size(); i++) {
                    indexItems.get(i).put("isSelect", false);
                }
                indexAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onTimeSelected(TimeData timeData, boolean isShow) {
        // When isShow is set it shows the header and, given a point, writes its time, price,
        // change and change percentage against the static baseline; when isShow is clear it only
        // collapses the header.
        if (isShow) {
            timelineLayout.setVisibility(View.VISIBLE);
            if (timeData != null) {
                StaticInfo staticInfo = getStaticInfo();
                // Times are in seconds, so multiplying by 1000 gives the milliseconds the
                // formatter expects.
                String time = formatter.formatTime("HH:mm", (long) timeData
                        .getTime() * 1000);
                int color = RaltaRelApplication.style.tabColors[2];
                List<MySpannableText> list = new ArrayList<MySpannableText>();
                timelineTimeView.setText(time);

                Context context = getApplicationContext();
                list.add(new MySpannableText(
                        "价： ",
                        color));
                double preClose = staticInfo.prePrice;
                int decimals = staticInfo.decimals;
                list.add(formatter.formatPriceSpan(context,
                        timeData.getClose(), preClose,
                        decimals, false, true));
                timelineCloseView.setText(formatter.joinSpans(list));
                list.clear();
                // 涨跌额
                list.add(new MySpannableText(
                        "额： ",
                        color));
                // The change spans are built twice, once for the amount at index 0 and once for
                // the percentage at index 1.
                list.add(formatter
                        .formatChangeSpans(context, timeData.getClose(),
                                preClose, true, decimals, true)
                        .get(0));
                timelineChangeView.setText(formatter.joinSpans(list));
                list.clear();
                // 涨跌幅
                list.add(new MySpannableText(
                        "幅： ",
                        color));
                list.add(formatter
                        .formatChangeSpans(context, timeData.getClose(),
                                preClose, true, decimals, true)
                        .get(1));
                timelineChangePercentView.setText(formatter.joinSpans(list));

                timelineVolumeView.setVisibility(View.GONE);
                timelineAvgPriceView.setVisibility(View.GONE);
            }
        } else {
            timelineLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTimeDataChanged(View view, List<TimeData> list, int position) {
        // Writes the same header text as onTimeSelected for the point at position; a position past
        // the end, such as 240 in a list of 240, is skipped.
        if (position <= list.size() - 1) {
            StaticInfo staticInfo = getStaticInfo();
            String time = formatter.formatTime("HH:mm", (long) list.get(position).getTime() * 1000);
            int color = RaltaRelApplication.style.tabColors[2];
            List<MySpannableText> mySpannableTextList = new ArrayList<MySpannableText>();
            timelineTimeView.setText(time);

            Context context = getApplicationContext();
            mySpannableTextList.add(new MySpannableText(
                    "价： ",
                    color));
            double preClose = staticInfo.prePrice;
            int decimals = staticInfo.decimals;
            mySpannableTextList.add(formatter.formatPriceSpan(context,
                    list.get(position).getClose(), preClose,
                    decimals, false, true));
            timelineCloseView.setText(formatter.joinSpans(mySpannableTextList));

            mySpannableTextList.clear();
            // 涨跌额
            mySpannableTextList.add(new MySpannableText(
                    "额： ",
                    color));
            mySpannableTextList.add(formatter
                    .formatChangeSpans(context, list.get(position).getClose(),
                            preClose, true, decimals,
                            true).get(0));
            timelineChangeView.setText(formatter
                    .joinSpans(mySpannableTextList));

            mySpannableTextList.clear();
            // 涨跌幅
            mySpannableTextList.add(new MySpannableText(
                    "幅： ",
                    color));
            mySpannableTextList.add(formatter
                    .formatChangeSpans(context, list.get(position).getClose(),
                            preClose, true, decimals,
                            true).get(1));
            timelineChangePercentView.setText(formatter
                    .joinSpans(mySpannableTextList));

            timelineVolumeView.setVisibility(View.GONE);
            timelineAvgPriceView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTimeSelected(View view, boolean isLongPress, float selectedX) {
        // A long press shows the minute header and any other touch hides it; the header texts come
        // from the other two time callbacks.
        if (isLongPress) {
            timelineLayout.setVisibility(View.VISIBLE);
        } else {
            timelineLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Created by the first accepted tick reply and attached again if the list has lost its
     * adapter.
     */
    private MingXiAdapter tickAdapter;

    public void onSubmit(View view) {
    }
}

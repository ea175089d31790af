/*
 * Shows live quotes for one instrument on an order screen: a one-day or two-day time chart,
 * candlestick charts over several periods, and a five-level book or tick list, all fed by a shared
 * quote service. Subclasses supply the title, name, instrument id and request key. Every
 * subscription uses that key, and every callback drops replies whose key or request id does not
 * match. A tab click goes through switchChartType, which swaps the visible views, ends the old
 * data stream, starts the new one and shows a loading dialog that the matching data callback
 * hides. onEnter resumes the selected stream and fetches static instrument data, which must arrive
 * before time charts are drawn; onLeave drops all callbacks and pending requests.
 */
package com.valnolor.cpb.comm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.raltarel.quote.protobuf.RaltarelStaticProto.CTPInstrmentInfo;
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
import com.raltarel.quote.view.TimeChartView2;
import com.raltarel.quote.view.TimeChartView2Day;
import com.raltarel.quote.view.TimeChartView2Day.OnTimeListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.comm.log.Logger;
import com.valnolor.comm.util.DialogUtils;
import com.valnolor.cpb.account.WebViewPayActivity;
import com.valnolor.cpb.customview.MessageDialog;
import com.valnolor.cpb.navigation.NavPanelFragment;
import com.valnolor.cpb.transaction.comm.FormatUtil;
import com.valnolor.cpb.transaction.gold.order.WorkDayView;
import com.cydarex.commonlib.CompatUtils;
import com.cydarex.commonlib.DensityUtils;
import com.cydarex.jyh.R;

import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One instance serves as click, item-click, data and chart-touch listener, so the quote service
 * tracks the fragment itself as the listener. That is why onLeave can remove every callback of
 * this screen with single calls to unsubscribeListener and cancelRequests.
 */
public abstract class JOrderFragment extends NavPanelFragment implements OnClickListener,
        AdapterView.OnItemClickListener, JDataListener,
        TimeChartView2.OnTouchCallBack, OnTimeListener {

    /**
     * Protected so subclasses can fill these; this class only binds them in bindViews.
     */
    protected TextView bullishPrice, bearishPrice;
    protected TextView organizationText;

    /**
     * 分时/日K切换tab项
     */
    private TextView timeChartTab, day2Tab, dayKTab, weekKTab, monthKTab;
    /**
     * 下拉选择类型
     */
    private LinearLayout selectMinuteLayout;
    /**
     * K线/分时切换区域
     */
    private FrameLayout switchChartLayout;
    /**
     * 卖五档区域
     */
    private TextView sellPrice5Text, sellPrice4Text, sellPrice3Text, sellPrice2Text, sellPrice1Text;
    /**
     * Each volume text pairs with the price text of the same level and is filled in onQuoteMmp
     * from the matching sellVolumeN field at index 0.
     */
    private TextView sellVolume5Text, sellVolume4Text, sellVolume3Text, sellVolume2Text, sellVolume1Text;

    /**
     * 买五档区域
     */
    private TextView buyPrice1Text, buyPrice2Text, buyPrice3Text, buyPrice4Text, buyPrice5Text;
    /**
     * Buy side mirrors the sell side: level N price and volume come from getBuyPriceN(0) and
     * getBuyVolumeN(0).
     */
    private TextView buyVolume1Text, buyVolume2Text, buyVolume3Text, buyVolume4Text, buyVolume5Text;
    /**
     * 五档/全部切换区域
     */
    private FrameLayout switchDetailLayout;
    /**
     * 五档tab
     */
    private TextView fiveTab;
    /**
     * 明细
     */
    private TextView detailsTab;
    /**
     * 五档区域
     */
    private LinearLayout fiveDetailsLayout;
    /**
     * 五档layout
     */
    private LinearLayout wdLayout;
    /**
     * 明细layout
     */
    private LinearLayout tickLayout;
    /**
     * 明细listview
     */
    private ListView tickListView;

    /**
     * 分钟K线下拉选择时间段
     */
    private TextView selectMinuteText;
    /**
     * 分钟K线下拉箭头
     */
    private ImageView selectArrowImage;

    /**
     * 下拉选择区域
     */
    private PopupWindow selectMinutePopup;
    /**
     * The minute-period tabs live inside the popup layout, so they stay null until showPeriodPopup
     * first builds it. setTabSelected copes with that by checking for a null tab.
     */
    private TextView oneMinKTab, fiveMinKTab, fifteenMinKTab, thirtyMinKTab, oneHourKTab, fourHourKTab;


    protected int indexHeight;
    protected boolean isLoaded;

    /**
     * 工作日
     */
    protected WorkDayView workDayView;
    /**
     * Both order buttons get this fragment as click listener and start disabled in bindEvents;
     * this class does not enable them again.
     */
    protected LinearLayout buyMoreButton, buyEmptyButton;

    /**
     * 涨跌颜色
     */
    private int downColor, upColor;

    /**
     * 布局
     */
    private FrameLayout parentFrame;

    /**
     * 分时图
     */
    private LinearLayout timeChartParentLayout;
    /**
     * Single-day time chart; it reports touches through onTimeDataChanged and onTimeSelected(View,
     * boolean, float), and release() is called on it in onDestroyView.
     */
    private TimeChartView2 timeChartView;
    /**
     * Two-day chart, fed the previous day's points followed by the current day's; it reports
     * selections through onTimeSelected(TimeData, boolean).
     */
    private TimeChartView2Day timeChart2DayView;
    /**
     * Registered as the flashing listener of both time charts in bindEvents.
     */
    private FlashingView flashingView;


    /**
     * k线图
     */
    private RelativeLayout klineLayout;
    private FrameLayout klineParentFrame;
    /**
     * Gets its decimals from onStaticCode through setNum, its bars from onKLineDataHistory, and a
     * new index type from onItemClick.
     */
    private KLineChartView klineChartView;

    /**
     * 指数
     */
    private HorizontalListView indexListView;

    /**
     * Created on the first showLoading and reused for the rest of the fragment's life; hideLoading
     * only dismisses it and never clears the field.
     */
    private Dialog loadingDialog;

    /**
     * 时时图详情
     */
    private View timelineDetailsView;
    private TextView timelineTimeText;
    private TextView timelineCloseText;
    private TextView timelineChangeText;
    private TextView timelineChangeAmountText;
    private TextView timelineVolumeText;
    /**
     * Made GONE on every selection update, so the average-price row never shows for the time
     * charts.
     */
    private TextView timelineAvgPriceText;

    /**
     * K线图详情
     */
    private View klineDetailsView;
    private TextView klineOpenText;
    private TextView klineHighText;
    private TextView klineChangeText;
    private TextView klineCloseText;
    private TextView klineLowText;
    private TextView klineChangeAmountText;
    private View avgPriceLayout;
    private View volumeLayout;
    private TextView klineAvgPriceText;
    private TextView klineVolumeText;

    /**
     * K线上部详情
     */
    private LinearLayout klineDetailsParentLayout;
    /**
     * Placed left or right inside klineDetailsParentLayout on each drag, depending on which half
     * of the chart the finger is in.
     */
    private LinearLayout upChartLayout;
    private TextView upChartText;
    /**
     * Its height is recomputed on each drag so the index caption below it lines up with the top of
     * the index subchart.
     */
    private View spacingView;

    /**
     * K线下部详情
     */
    private LinearLayout downChartLayout;
    private TextView indexText;

    /**
     * 线程池
     */
    private ExecutorService executor;
    private final Parse parser = Parse.getInstance();
    /**
     * Built on the first tick callback and then updated in place with setTicks.
     */
    private MingXiAdapter tickAdapter;
    /**
     * Latest history bars for the selected period. loadKline sets it to null when a new period
     * starts loading, and onItemClick reuses it to redraw with another index.
     */
    private List<KLineData> klineDataList;
    /**
     * Previous trading day's time points. Null means they were never fetched, which makes the
     * two-day tab request them before subscribing to minute data; once set, later visits skip that
     * request.
     */
    private List<TimeData> prevDayTimes;
    /**
     * Set in onStaticCode once the instrument is found; the field is never reset here. While null,
     * time data is stored by the time callbacks but not drawn.
     */
    private InstrumentInfo instrumentInfo;
    /**
     * Reference price for colours and change figures: the previous settlement price, or the
     * previous close when settlement is zero. It stays 0 until static data arrives.
     */
    private double preSettlePrice;
    /**
     * Decimals used by every price formatter and by the chart axes; 0 until static data arrives,
     * then the CTP value or defaultPrecision.
     */
    private int priceDecimals;
    /**
     * Key of the active chart tab (SEL_TS, SEL_TS2 or one of the SEL_K_* keys). It is null before
     * the first switch and again after the view is destroyed.
     */
    private String selectedType;
    /**
     * Contract size that turns a bar's turnover into an average price; onStaticCode sets it to 1
     * when the static data carries no CTP details.
     */
    private int tradingUnit;
    /**
     * Current day's minute points, taken from onTimeDataHistory and used for the single-day chart
     * and as the second half of the two-day series.
     */
    private List<TimeData> timeDataList;
    /**
     * Previous-day plus current-day points, rebuilt in onTimeDataHistory while the two-day tab is
     * active.
     */
    private List<TimeData> twoDayTimeDataList;
    /**
     * Latest dynamic quote. Once non-null, the time charts draw in high-low mode using its highest
     * and lowest prices at index 0.
     */
    private QuoteDyna quoteDyna;
    private IndexAdapter indexAdapter;
    /**
     * Each item is a map with keys title, indexType and isSelect. Exactly one item is marked
     * selected after bindEvents and after each index click.
     */
    private List<Map<String, Object>> indexItems;
    private MyUtils myUtils = MyUtils.getInstance();

    /**
     * Fallback decimals used when the instrument's CTP info is empty.
     */
    private int defaultPrecision = 2;


    /**
     * 弹出确认框，确认后打开支付页面
     *
     * @param content 提示语
     * @param url     url
     */
    public static void showWebPayConfirm(String content, final String url, String title, final Activity activity) {
        // Static, so it needs no fragment state: the given activity hosts the dialog and, on
        // confirm, starts WebViewPayActivity with the url under the extra key "url". The cancel
        // callback is empty.
        final MessageDialog cnDialog = new MessageDialog(activity);
        cnDialog.setCancelText("取消");
        cnDialog.setConfirmText("确定");
        cnDialog.setDialogTitle(FormatUtil.getString(R.string.remind));
        cnDialog.setMessage(content);
        cnDialog.setCallback(new MessageDialog.DialogCallback() {
            @Override
            public void onConfirm() {
                Intent intentService = new Intent(activity, WebViewPayActivity.class);
                intentService.putExtra("url", url);
                activity.startActivity(intentService);
            }

            @Override
            public void onCancel() {

            }
        });
        cnDialog.show();
    }

    /**
     * Lets the five-level and details tabs in onClick act only when the other pane is showing, so
     * clicking the tab of the visible pane changes nothing.
     */
    public boolean isWdLayoutVisible() {
        return wdLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Points the quote service at its host and port when the fragment is created, before
        // onEnter subscribes anything.
        JService.setServer("quote.example", 9999);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before bindEvents attaches listeners and adapters to them.
        View rootView = inflater.inflate(R.layout.fragment_au_order, container, false);
        bindViews(rootView);
        bindEvents();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The dialog is dismissed before the view goes away so it is not left showing over a
        // destroyed view.
        hideLoading();
        super.onDestroyView();
        // Clearing the tab key makes the next onEnter after the view is rebuilt run
        // switchChartType("SEL_TS") instead of only resubscribing. That way the new views get
        // their tab state, visibility and loading dialog set from scratch.
        selectedType = null;
        timeChartView.release();
    }

    /**
     * 切换分时/K线
     *
     * @param type 新类型
     */
    private void switchChartType(String type) {
        // Clicking the active tab again is ignored, so no second subscription or loading dialog is
        // started.
        if (!type.equals(selectedType)) {
            if (selectedType != null) {
                // The old tab is deselected before the new one is selected. Between two minute
                // periods this order matters: deselecting resets the minute label to 分钟, and
                // selecting then writes the new period's text, e.g. going from 5 to 15 minutes
                // leaves the label on the 15-minute tab's text.
                setTabSelected(selectedType, false);
                hideLoading();
            }
            setTabSelected(type, true);
            // The time tabs show the time chart container and hide the book and kline areas. The
            // kline cases hide only the time chart container and leave fiveDetailsLayout as it
            // was.
            switch (type) {
                case "SEL_TS":
                    timeChartParentLayout.setVisibility(View.VISIBLE);
                    timeChartView.setVisibility(View.VISIBLE);
                    timeChart2DayView.setVisibility(View.GONE);
                    fiveDetailsLayout.setVisibility(View.GONE);
                    klineLayout.setVisibility(View.GONE);
                    break;
                case "SEL_TS2":
                    timeChartParentLayout.setVisibility(View.VISIBLE);
                    timeChartView.setVisibility(View.GONE);
                    timeChart2DayView.setVisibility(View.VISIBLE);
                    fiveDetailsLayout.setVisibility(View.GONE);
                    klineLayout.setVisibility(View.GONE);
                    break;
                case "SEL_K_DAY":
                case "SEL_K_WEEK":
                case "SEL_K_MONTH":
                    timeChartParentLayout.setVisibility(View.GONE);
                    klineLayout.setVisibility(View.VISIBLE);
                    // Day, week and month bars are drawn without the time of day; the minute
                    // periods below turn it on.
                    klineChartView.setShowTime(false);
                    break;
                case "SEL_K_M1":
                case "SEL_K_M5":
                case "SEL_K_M15":
                case "SEL_K_M30":
                case "SEL_K_M60":
                case "SEL_K_M240":
                    timeChartParentLayout.setVisibility(View.GONE);
                    klineLayout.setVisibility(View.VISIBLE);
                    klineChartView.setShowTime(true);
                    break;
            }
            // Called while selectedType still holds the old key. The from branch ends the old
            // stream and the to branch starts the new one; only after that is the key replaced.
            updateSubscription(selectedType, type);
            selectedType = type;
            // The dialog stays up until the matching data callback hides it: onKLineDataHistory
            // for kline tabs, and onTimeDataHistory or onStaticCode for time tabs.
            showLoading();
        }
    }


    /**
     * The dialog is created from the current activity on first use and then reused; show is called
     * even when it is already showing.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.showLoadingDialog(getActivity());
        }
        loadingDialog.show();
    }

    /**
     * Does nothing before the first showLoading or when the dialog is already hidden.
     */
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 更新订阅
     *
     * @param from 源请求
     * @param to   目标请求
     */
    private void updateSubscription(String from, String to) {
        // from is null on the first switch and when onEnter resumes, so nothing is unsubscribed in
        // those cases.
        if (from != null) {
            switch (from) {
                case "SEL_TS":
                case "SEL_TS2":
                    // Both time tabs share one minute subscription with id 4002, so leaving either
                    // one ends it.
                    subscribeMinSilently();
                    break;
                case "SEL_K_DAY":
                case "SEL_K_WEEK":
                case "SEL_K_MONTH":
                case "SEL_K_M1":
                case "SEL_K_M5":
                case "SEL_K_M15":
                case "SEL_K_M30":
                case "SEL_K_M60":
                case "SEL_K_M240":
                    subscribeKlineSilently();
                    break;
            }
        }
        if (to != null) {
            switch (to) {
                case "SEL_TS":
                    subscribeMinute();
                    break;
                case "SEL_TS2":
                    // The two-day chart needs the previous day first. requestPreDayMin's reply
                    // reaches onTimeData, which stores prevDayTimes and only then subscribes to
                    // minute data; once prevDayTimes is set, later visits subscribe directly.
                    if (prevDayTimes == null) {
                        requestPreDayMin();
                    } else {
                        subscribeMinute();
                    }
                    break;
                case "SEL_K_DAY":
                case "SEL_K_WEEK":
                case "SEL_K_MONTH":
                case "SEL_K_M1":
                case "SEL_K_M5":
                case "SEL_K_M15":
                case "SEL_K_M30":
                case "SEL_K_M60":
                case "SEL_K_M240":
                    // Each kline key becomes its period, e.g. SEL_K_M15 becomes PeriodType.Min15,
                    // and loadKline picks cache or request for it.
                    loadKline(toPeriodType(to));
                    break;
            }
        }
    }

    /**
     * Maps a SEL_K_* key to its period. Time-chart keys, unknown keys and null all give null, and
     * onKLineDataHistory relies on that to drop kline replies while a time tab is shown.
     */
    private PeriodType toPeriodType(String key) {
        PeriodType ptype = null;
        // A null key is replaced by an empty string because a switch on a null String throws
        // NullPointerException.
        switch (key != null ? key : "") {
            case "SEL_K_DAY":
                ptype = PeriodType.Day;
                break;
            case "SEL_K_WEEK":
                ptype = PeriodType.Week;
                break;
            case "SEL_K_MONTH":
                ptype = PeriodType.Month;
                break;
            case "SEL_K_M1":
                ptype = PeriodType.Min1;
                break;
            case "SEL_K_M5":
                ptype = PeriodType.Min5;
                break;
            case "SEL_K_M15":
                ptype = PeriodType.Min15;
                break;
            case "SEL_K_M30":
                ptype = PeriodType.Min30;
                break;
            case "SEL_K_M60":
                ptype = PeriodType.Min60;
                break;
            case "SEL_K_M240":
                ptype = PeriodType.Min240;
                break;
        }
        return ptype;
    }

    private void loadKline(final PeriodType ptype) {
        // Chart and bar list are cleared first so the previous period's candles are not shown
        // under the new tab while loading.
        klineChartView.clearData();
        klineDataList = null;

        // If the service cache already holds bars for this key and period, the live subscription
        // starts directly. Otherwise a one-shot history request is sent, and its reply goes to
        // onKLineDataHistory.
        List<KLineData> ksInCache = JService.getInstance().getCache().getKline(getRequestKey(), ptype);
        if (ksInCache != null && !ksInCache.isEmpty()) {
            subscribeKline(ptype);
        } else {
            requestHistKline(ptype);
        }
    }

    /**
     * 设置tab选中状态
     *
     * @param type     类型
     * @param selected 是否选择
     */
    private void setTabSelected(String type, boolean selected) {
        // Finds the tab view for a key and sets its selected state. Minute-period keys also drive
        // the shared 分钟 selector, whose label shows the chosen period while it is selected and
        // falls back to 分钟 otherwise.
        TextView tab;
        boolean isMinStick = false;
        switch (type) {
            case "SEL_TS":
                tab = timeChartTab;
                break;
            case "SEL_TS2":
                tab = day2Tab;
                break;
            case "SEL_K_DAY":
                tab = dayKTab;
                break;
            case "SEL_K_WEEK":
                tab = weekKTab;
                break;
            case "SEL_K_MONTH":
                tab = monthKTab;
                break;
            case "SEL_K_M1":
                tab = oneMinKTab;
                isMinStick = true;
                break;
            case "SEL_K_M5":
                tab = fiveMinKTab;
                isMinStick = true;
                break;
            case "SEL_K_M15":
                tab = fifteenMinKTab;
                isMinStick = true;
                break;
            case "SEL_K_M30":
                tab = thirtyMinKTab;
                isMinStick = true;
                break;
            case "SEL_K_M60":
                tab = oneHourKTab;
                isMinStick = true;
                break;
            case "SEL_K_M240":
                tab = fourHourKTab;
                isMinStick = true;
                break;
            // Unknown keys select no tab and leave the minute selector alone.
            default:
                tab = null;
                break;
        }
        if (tab != null) {
            tab.setSelected(selected);
        }
        if (isMinStick) {
            selectMinuteLayout.setSelected(selected);
            selectMinuteText.setSelected(selected);
            // A minute tab view can still be null if the popup was never built; the label then
            // falls back to 分钟 just as on deselection.
            if (selected && tab != null && tab.getText() != null) {
                selectMinuteText.setText(tab.getText());
            } else {
                selectMinuteText.setText("分钟");
            }
        }
    }

    /**
     * Wires all listeners, builds the index list and sets chart themes. It runs once for each
     * created view, right after bindViews, so every listener is attached to the current views.
     */
    private void bindEvents() {
        buyMoreButton.setOnClickListener(this);
        buyEmptyButton.setOnClickListener(this);
        buyMoreButton.setEnabled(false);
        buyEmptyButton.setEnabled(false);
        /**
         * 默认五档选中
         */
        fiveTab.setSelected(true);
        /**
         * tab点击事件
         */
        timeChartTab.setOnClickListener(this);
        day2Tab.setOnClickListener(this);
        dayKTab.setOnClickListener(this);
        weekKTab.setOnClickListener(this);
        monthKTab.setOnClickListener(this);
        selectMinuteLayout.setOnClickListener(this);
        fiveTab.setOnClickListener(this);
        detailsTab.setOnClickListener(this);

        /**
         * 行情指数点击事件
         */
        indexListView.setOnItemClickListener(this);
        // Titles come from the index string array and are paired with indexTypes by position. The
        // array must therefore have no more entries than the fourteen types listed below, or
        // indexTypes.get(i) throws.
        String[] indexTitles = getResources().getStringArray(R.array.index);
        /**
         * 指数类型集合
         */
        List<IndexType> indexTypes = new ArrayList<>();
        indexTypes.add(KLineChartView.IndexType.VOL);
        indexTypes.add(KLineChartView.IndexType.MACD);
        indexTypes.add(KLineChartView.IndexType.BOLL);
        indexTypes.add(KLineChartView.IndexType.KDJ);
        indexTypes.add(KLineChartView.IndexType.KD);
        indexTypes.add(KLineChartView.IndexType.RSI);
        indexTypes.add(KLineChartView.IndexType.BIAS);
        indexTypes.add(KLineChartView.IndexType.BRAR);
        indexTypes.add(KLineChartView.IndexType.CCI);
        indexTypes.add(KLineChartView.IndexType.DMI);
        indexTypes.add(KLineChartView.IndexType.CR);
        indexTypes.add(KLineChartView.IndexType.PSY);
        indexTypes.add(KLineChartView.IndexType.DMA);
        indexTypes.add(KLineChartView.IndexType.TRIX);
        indexItems = new ArrayList<>();
        for (int i = 0; i < indexTitles.length; i++) {
            Map<String, Object> item = CompatUtils.newMap();
            item.put("title", indexTitles[i]);
            item.put("indexType", indexTypes.get(i));
            // Only the first entry starts selected; onKLineDataHistory also falls back to item 0
            // when the chart has no index type yet.
            if (i == 0) {
                item.put("isSelect", true);
            } else {
                item.put("isSelect", false);
            }
            indexItems.add(item);
        }
        updateIndexAdapter(indexItems);

        /**
         * 设置主题和点击事件
         */
        timeChartView.setTheme(40);
        timeChart2DayView.setLongitudesTheme(9);
        timeChartView.setOnTouchCallBack(this);
        timeChart2DayView.setOnTimeListener(this);

        /* k线触摸事件 */
        klineChartView.setKLineListener(new KLineChartView.KLineListener() {
            @Override
            public void onKLineSelected(View view, boolean isDragged, float dragX, int[] avgs, int[] indexs, List<KLineData> kLineDatas, int size, IndexType indexType) {
                klineChartView.refresh();
                // Both captions are built for the same bar with priceDecimals, so they follow the
                // finger even after the detail box is hidden.
                SpannableString spannableString = QuoteDetailsIndex.buildMaOrBollText(avgs, indexs, kLineDatas, size, indexType, priceDecimals);
                SpannableString indexString = QuoteDetailsIndex.buildIndexText(indexs, kLineDatas, size, indexType, priceDecimals);

                /* 设置均线文本 */
                upChartText.setText(spannableString);
                /* 设置指数文本 */
                indexText.setText(indexString);

                float parentWidth = klineChartView.getMeasuredWidth();
                float parentHeight = klineChartView.getMeasuredHeight();

                Context applicationContext = getActivity().getApplicationContext();
                // When the drag ends (isDragged false), only the detail box is hidden; the two
                // captions keep the text last built.
                if (isDragged) {
                    klineDetailsView.setVisibility(View.VISIBLE);
                    klineDetailsParentLayout.setVisibility(View.VISIBLE);
                    upChartLayout.setVisibility(View.VISIBLE);

                    String format = "yyyy-MM-dd HH:mm:ss";
                    myUtils.formatTime(format, kLineDatas.get(size).getTime() * 1000L);
                    // With a bar before it, that bar's close is the reference for colours and
                    // change. For the first bar (size 0), the bar's own close is used, so it is
                    // compared with itself.
                    if (size > 0) {
                        double chanJingj = kLineDatas.get(size - 1).getClose();
                        klineOpenText.setText(myUtils.formatPrice(applicationContext, kLineDatas.get(size).getOpen(), chanJingj, priceDecimals, false));
                        klineHighText.setText(myUtils.formatPrice(applicationContext, kLineDatas.get(size).getHigh(), chanJingj, priceDecimals, false));
                        klineLowText.setText(myUtils.formatPrice(applicationContext, kLineDatas.get(size).getLow(), chanJingj, priceDecimals, false));
                        klineCloseText.setText(myUtils.formatPrice(applicationContext, kLineDatas.get(size).getClose(), chanJingj, priceDecimals, false));

                        List<SpannableString> spannableStrings = myUtils.formatChange(applicationContext, kLineDatas.get(size).getClose(), chanJingj, false, priceDecimals);
                        klineChangeAmountText.setText(spannableStrings.get(0));
                        klineChangeText.setText(spannableStrings.get(1));
                        klineVolumeText.setText(parser.formatAmount(Double.valueOf(kLineDatas.get(size).getVolume()), 2, false));

                        // Average price is turnover divided by volume and by contract size, e.g.
                        // amount 4,000,000, volume 10 and tradingUnit 1000 give 400. Zero volume
                        // or zero amount shows 0.0 instead of dividing.
                        if (kLineDatas.get(size).getVolume() > 0 && kLineDatas.get(size).getAmount() > 0) {
                            double avgPrice = kLineDatas.get(size).getAmount() / kLineDatas.get(size).getVolume() / tradingUnit;
                            klineAvgPriceText.setText(myUtils.formatPrice(applicationContext, avgPrice, chanJingj, priceDecimals, false));
                        } else {
                            klineAvgPriceText.setText(myUtils.formatPrice(applicationContext, 0.0, chanJingj, priceDecimals, false));
                        }
                    } else {
                        double chanJingj = kLineDatas.get(size).getClose();
                        klineOpenText.setText(myUtils.formatPrice(applicationContext, kLineDatas.get(size).getOpen(), chanJingj, priceDecimals, false));
                        klineHighText.setText(myUtils.formatPrice(applicationContext, kLineDatas.get(size).getHigh(), chanJingj, priceDecimals, false));
                        klineLowText.setText(myUtils.formatPrice(applicationContext, kLineDatas.get(size).getLow(), chanJingj, priceDecimals, false));
                        klineCloseText.setText(myUtils.formatPrice(applicationContext, kLineDatas.get(size).getClose(), chanJingj, priceDecimals, false));

                        List<SpannableString> spannableStrings = myUtils.formatChange(applicationContext, kLineDatas.get(size).getClose(), chanJingj, false, priceDecimals);
                        klineChangeAmountText.setText(spannableStrings.get(0));
                        klineChangeText.setText(spannableStrings.get(1));
                        klineVolumeText.setText(parser.formatAmount(Double.valueOf(kLineDatas.get(size).getVolume()), 2, false));

                        if (kLineDatas.get(size).getVolume() > 0 && kLineDatas.get(size).getAmount() > 0) {
                            double avgPrice = kLineDatas.get(size).getAmount() / kLineDatas.get(size).getVolume() / tradingUnit;
                            klineAvgPriceText.setText(myUtils.formatPrice(applicationContext, avgPrice, chanJingj, priceDecimals, false));
                        } else {
                            klineAvgPriceText.setText(myUtils.formatPrice(applicationContext, 0.0, chanJingj, priceDecimals, false));
                        }
                    }

                    ViewGroup.LayoutParams vg1 = spacingView.getLayoutParams();
                    ViewGroup.LayoutParams vg2 = downChartLayout.getLayoutParams();
                    /* 判断左右显示 */
                    LinearLayout.LayoutParams ll2 = ((LinearLayout.LayoutParams) upChartLayout.getLayoutParams());
                    // The box goes to the side away from the finger: on a 1000 px wide chart, a
                    // drag at x=600 (at least 500) puts it left, and a drag at x=300 puts it
                    // right. Margins are zeroed on both sides.
                    if (dragX >= parentWidth / 2) {
                        klineDetailsParentLayout.setGravity(Gravity.LEFT);
                        ll2.gravity = Gravity.LEFT;
                        ll2.leftMargin = 0;
                        ll2.rightMargin = 0;
                    } else {
                        klineDetailsParentLayout.setGravity(Gravity.RIGHT);
                        ll2.gravity = Gravity.RIGHT;
                        ll2.leftMargin = 0;
                        ll2.rightMargin = 0;
                    }
                    // The spacer takes the chart height left over above the lower caption, e.g.
                    // 800 px chart − 200 px index area − 40 px upper caption = 560 px, so the
                    // index text sits at the top of the index subchart.
                    vg1.height = (int) (parentHeight - klineChartView.getDownChartHeight() - upChartLayout.getMeasuredHeight());
                    // Keeps the index caption row at least 22dp high even when its text is short
                    // or empty.
                    downChartLayout.setMinimumHeight(myUtils.dipToPx(applicationContext, 22.0F));
                    vg2.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    spacingView.setLayoutParams(vg1);
                    downChartLayout.setLayoutParams(vg2);
                } else {
                    klineDetailsParentLayout.setVisibility(View.GONE);
                    klineDetailsView.setVisibility(View.GONE);
                }
            }
        });

        // Taps on any chart reach onClick, which opens the landscape details.
        timeChartView.setOnClickListener(this);
        timeChart2DayView.setOnClickListener(this);
        timeChartView.setOnFlashingListener(flashingView);
        timeChart2DayView.setOnFlashingListener(flashingView);
        klineChartView.setOnClickListener(this);

        // setLayerType exists from API 11 on; from then on all three charts are drawn with a
        // software layer.
        if (Build.VERSION.SDK_INT >= 11) {
            timeChartView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            timeChart2DayView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            klineChartView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Looks up every view of fragment_au_order. The rise and fall colours read here are later
     * passed to TimeData.calcStats for the two-day chart.
     */
    private void bindViews(View rootView) {
        indexHeight = 28;
        upColor = getResources().getColor(R.color.redj);
        downColor = getResources().getColor(R.color.green1);
        bullishPrice = (TextView) rootView.findViewById(R.id.bullish_price);
        bearishPrice = (TextView) rootView.findViewById(R.id.bearish_price);
        workDayView = (WorkDayView) rootView.findViewById(R.id.workDayView);
        organizationText = (TextView) rootView.findViewById(R.id.organization);

        buyMoreButton = (LinearLayout) rootView.findViewById(R.id.buyMoreBtn);
        buyEmptyButton = (LinearLayout) rootView.findViewById(R.id.buyEmptyBtn);

        switchDetailLayout = (FrameLayout) rootView.findViewById(R.id.lay_switch_detail);
        switchChartLayout = (FrameLayout) rootView.findViewById(R.id.ll_switch_chart);
        timeChartTab = (TextView) rootView.findViewById(R.id.tv_time_chart);
        day2Tab = (TextView) rootView.findViewById(R.id.tv_day2);
        dayKTab = (TextView) rootView.findViewById(R.id.tv_day_k);
        weekKTab = (TextView) rootView.findViewById(R.id.tv_week_k);
        monthKTab = (TextView) rootView.findViewById(R.id.tv_month_k);
        selectMinuteLayout = (LinearLayout) rootView.findViewById(R.id.ll_select_minute);
        selectMinuteText = (TextView) rootView.findViewById(R.id.tv_select_minute);
        selectArrowImage = (ImageView) rootView.findViewById(R.id.iv_select_arrow);
        indexListView = (HorizontalListView) rootView.findViewById(R.id.hv_index);
        flashingView = (FlashingView) rootView.findViewById(R.id.flashingView);

        /* 时时图详情 */
        timelineDetailsView = rootView.findViewById(R.id.ll_details_timeline);
        timelineTimeText = (TextView) rootView.findViewById(R.id.tv_time_timeline);
        timelineCloseText = (TextView) rootView.findViewById(R.id.tv_close_timeline);
        timelineChangeText = (TextView) rootView.findViewById(R.id.tv_zdf_timeline);
        timelineChangeAmountText = (TextView) rootView.findViewById(R.id.tv_zde_timeline);
        timelineVolumeText = (TextView) rootView.findViewById(R.id.tv_vol_timeline);
        timelineAvgPriceText = (TextView) rootView.findViewById(R.id.tv_junjia_timeline);

        /* k线上部详情 */
        klineDetailsParentLayout = (LinearLayout) rootView.findViewById(R.id.ll_details_parent_k);
        upChartLayout = (LinearLayout) rootView.findViewById(R.id.ll_up_);
        upChartText = (TextView) rootView.findViewById(R.id.tv_up);

        spacingView = rootView.findViewById(R.id.view_spacing);
        /* k线下部详情 */
        downChartLayout = (LinearLayout) rootView.findViewById(R.id.ll_down_);
        indexText = (TextView) rootView.findViewById(R.id.tv_index);

        /* k线详情 */
        klineDetailsView = rootView.findViewById(R.id.ll_details_kline_v);
        avgPriceLayout = rootView.findViewById(R.id.lay_junjia_v);
        volumeLayout = rootView.findViewById(R.id.lay_vol_v);
        klineVolumeText = (TextView) rootView.findViewById(R.id.tv_cjl_kline_v);
        klineAvgPriceText = (TextView) rootView.findViewById(R.id.tv_junjia_kline_v);
        klineOpenText = (TextView) rootView.findViewById(R.id.tv_open_price_kline_v);
        klineHighText = (TextView) rootView.findViewById(R.id.tv_high_price_kline_v);
        klineChangeText = (TextView) rootView.findViewById(R.id.tv_zdf_kline_v);
        klineCloseText = (TextView) rootView.findViewById(R.id.tv_close_kline_v);
        klineLowText = (TextView) rootView.findViewById(R.id.tv_low_price_kline_v);
        klineChangeAmountText = (TextView) rootView.findViewById(R.id.tv_zde_kline_v);

        /* 五档区域 */
        fiveDetailsLayout = (LinearLayout) rootView.findViewById(R.id.ll_five_details);
        fiveTab = (TextView) rootView.findViewById(R.id.tv_five);
        detailsTab = (TextView) rootView.findViewById(R.id.tv_details);
        wdLayout = (LinearLayout) rootView.findViewById(R.id.ll_wd);
        sellPrice5Text = (TextView) rootView.findViewById(R.id.tv_sp5);
        sellVolume5Text = (TextView) rootView.findViewById(R.id.tv_sv5);
        sellPrice4Text = (TextView) rootView.findViewById(R.id.tv_sp4);
        sellVolume4Text = (TextView) rootView.findViewById(R.id.tv_sv4);
        sellPrice3Text = (TextView) rootView.findViewById(R.id.tv_sp3);
        sellVolume3Text = (TextView) rootView.findViewById(R.id.tv_sv3);
        sellPrice2Text = (TextView) rootView.findViewById(R.id.tv_sp2);
        sellVolume2Text = (TextView) rootView.findViewById(R.id.tv_sv2);
        sellPrice1Text = (TextView) rootView.findViewById(R.id.tv_sp1);
        sellVolume1Text = (TextView) rootView.findViewById(R.id.tv_sv1);

        buyPrice1Text = (TextView) rootView.findViewById(R.id.tv_bp1);
        buyVolume1Text = (TextView) rootView.findViewById(R.id.tv_bv1);
        buyPrice2Text = (TextView) rootView.findViewById(R.id.tv_bp2);
        buyVolume2Text = (TextView) rootView.findViewById(R.id.tv_bv2);
        buyPrice3Text = (TextView) rootView.findViewById(R.id.tv_bp3);
        buyVolume3Text = (TextView) rootView.findViewById(R.id.tv_bv3);
        buyPrice4Text = (TextView) rootView.findViewById(R.id.tv_bp4);
        buyVolume4Text = (TextView) rootView.findViewById(R.id.tv_bv4);
        buyPrice5Text = (TextView) rootView.findViewById(R.id.tv_bp5);
        buyVolume5Text = (TextView) rootView.findViewById(R.id.tv_bv5);

        /* 明细区域 */
        tickLayout = (LinearLayout) rootView.findViewById(R.id.ll_mx);
        tickListView = (ListView) rootView.findViewById(R.id.lv_mx);

        parentFrame = (FrameLayout) rootView.findViewById(R.id.fl_parent);
        timeChartParentLayout = (LinearLayout) rootView.findViewById(R.id.timechart_parent);
        timeChartView = (TimeChartView2) rootView.findViewById(R.id.timechartview);
        timeChart2DayView = (TimeChartView2Day) rootView.findViewById(R.id.timechartview_2day);
        klineLayout = (RelativeLayout) rootView.findViewById(R.id.rl_kline);
        klineParentFrame = (FrameLayout) rootView.findViewById(R.id.fl_kline_parent);
        klineChartView = (KLineChartView) rootView.findViewById(R.id.klinechartview);

        indexListView = (HorizontalListView) rootView.findViewById(R.id.hv_index);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onDestroy() shuts the executor down and sets it to null, so attaching again builds a new
        // single-thread executor.
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        executor.shutdown();
        executor = null;
    }

    /**
     * 进入时恢复行情订阅
     */
    @Override
    public void onEnter() {
        // Coming back with a tab already chosen restarts its data stream without touching the
        // views. The first entry selects the single-day time chart, which also subscribes to
        // minute data.
        if (selectedType != null) {
            updateSubscription(null, selectedType);
        } else {
            switchChartType("SEL_TS");
        }

        // Static data is requested only while no instrument has been found; onStaticCode never
        // clears instrumentInfo.
        if (instrumentInfo == null) {
            requestStaticCode();
        }
        // The dynamic quote subscription is renewed on every entry, whatever tab is active.
        subscribeDyna(true);
        Logger.log("RaltarelService", "activate:" + getRequestKey());
    }

    /**
     * 离开时释放行情监听
     */
    @Override
    public void onLeave() {
        // Removes all of this fragment's callbacks and pending requests with two calls; onEnter
        // subscribes again to everything the active tab needs.
        super.onLeave();

        /* 取消Listener回调 */
        JService.getInstance().unsubscribeListener(this);
        /* 取消请求 */
        JService.getInstance().cancelRequests(this);
        Logger.log("RaltarelService", "release:" + getRequestKey());
    }

    /**
     * Builds the minute-period popup once and reuses it. The six period tabs are created here,
     * tagged with their PeriodType and routed to onClick, so before the first call those tab
     * fields are null.
     */
    private void showPeriodPopup() {
        // isAdded guards getActivity, which returns null when the fragment is not attached.
        if (isAdded()) {
            final FragmentActivity activity = getActivity();
            if (selectMinutePopup == null) {
                selectMinutePopup = new PopupWindow(activity);
                selectMinutePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    // The animation is loaded on the first dismiss and kept in this listener, so
                    // each later dismiss replays the same object.
                    private Animation animation;

                    @Override
                    public void onDismiss() {
                        /* 设置向上或向下箭头动画 */
                        if (animation == null) {
                            animation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.my_rotate_180_l);
                            animation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // At the end, the rotation is cleared and the plain dropdown
                                    // arrow image is set, so the arrow rests in its down state.
                                    selectArrowImage.clearAnimation();
                                    selectArrowImage.setImageResource(R.drawable.arrow_dropdown_grey_img);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });


                        }
                        selectArrowImage.startAnimation(animation);
                    }
                });
                selectMinutePopup.setBackgroundDrawable(new BitmapDrawable());

                LayoutInflater layoutInflater = LayoutInflater.from(activity.getApplicationContext());
                View layout = layoutInflater.inflate(R.layout.layout_quote_select_time, null);
                oneMinKTab = (TextView) layout.findViewById(R.id.tv_one_m_k);
                fiveMinKTab = (TextView) layout.findViewById(R.id.tv_five_m_k);
                fifteenMinKTab = (TextView) layout.findViewById(R.id.tv_fifteen_m_k);
                thirtyMinKTab = (TextView) layout.findViewById(R.id.tv_thirty_m_k);
                oneHourKTab = (TextView) layout.findViewById(R.id.tv_one_hour_k);
                fourHourKTab = (TextView) layout.findViewById(R.id.tv_four_hour_k);
                oneMinKTab.setTag(PeriodType.Min1);
                fiveMinKTab.setTag(PeriodType.Min5);
                fifteenMinKTab.setTag(PeriodType.Min15);
                thirtyMinKTab.setTag(PeriodType.Min30);
                oneHourKTab.setTag(PeriodType.Min60);
                fourHourKTab.setTag(PeriodType.Min240);

                oneMinKTab.setOnClickListener(this);
                fiveMinKTab.setOnClickListener(this);
                fifteenMinKTab.setOnClickListener(this);
                thirtyMinKTab.setOnClickListener(this);
                oneHourKTab.setOnClickListener(this);
                fourHourKTab.setOnClickListener(this);

                // Focusable lets the popup take key events such as back.
                selectMinutePopup.setFocusable(true);
                selectMinutePopup.setContentView(layout);
                selectMinutePopup.setAnimationStyle(R.style.popAnimation);
                // Sized 180dp high and 67dp wide, converted to pixels.
                selectMinutePopup.setHeight(DensityUtils.dpToPx(180.0F));
                selectMinutePopup.setWidth(DensityUtils.dpToPx(67.0F));
            }

            // Shown below the 分钟 selector each time; onClick dismisses it instead when it is
            // already showing.
            selectMinutePopup.showAsDropDown(selectMinuteLayout);
        }
    }

    /**
     * 更新指数适配器
     *
     * @param items 数据
     */
    private void updateIndexAdapter(List<Map<String, Object>> items) {
        // The adapter is attached only once. Later calls just replace the items of the adapter
        // already in place.
        if (indexListView.getAdapter() == null) {
            if (indexAdapter == null) {
                indexAdapter = new IndexAdapter(items, getActivity().getApplicationContext(), true);
            } else {
                indexAdapter.setItems(items);
            }
            indexListView.setAdapter(indexAdapter);
        } else {
            indexAdapter.setItems(items);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The trace enter and exit calls are paired on both paths.
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        IndexAdapter adapter = (IndexAdapter) parent.getAdapter();
        indexItems = adapter.getItems();
        Map<String, Object> item = indexItems.get(position);
        // Clicking the already selected index does nothing.
        if (parser.toBoolean(item.get("isSelect"))) {
            NBSEventTraceEngine.onItemClickExit();
        } else {
            // Every flag is cleared first so exactly one item stays selected.
            for (int i = 0; i < indexItems.size(); i++) {
                indexItems.get(i).put("isSelect", false);
            }
            indexItems.get(position).put("isSelect", true);
            ((IndexAdapter) parent.getAdapter()).notifyDataSetChanged();
            // Redraws the current bars with the chosen index; klineDataList may still be null
            // while a period is loading.
            klineChartView.setData(klineDataList, (IndexType) item.get("indexType"));
            NBSEventTraceEngine.onItemClickExit();
        }
    }

    @Override
    public void onClick(View v) {
        // Every click goes through one switch on the view id. Tab ids go to switchChartType, which
        // ignores the active tab.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tv_time_chart:
                switchChartType("SEL_TS");
                break;
            case R.id.tv_day2:
                switchChartType("SEL_TS2");
                break;
            case R.id.tv_day_k:
                switchChartType("SEL_K_DAY");
                break;
            case R.id.tv_week_k:
                switchChartType("SEL_K_WEEK");
                break;
            case R.id.tv_month_k:
                switchChartType("SEL_K_MONTH");
                break;
            case R.id.ll_select_minute:
                // A second tap on the selector closes an open popup.
                if (selectMinutePopup != null && selectMinutePopup.isShowing()) {
                    selectMinutePopup.dismiss();
                } else {
                    showPeriodPopup();
                }
                break;
            case R.id.tv_four_hour_k:
                switchChartType("SEL_K_M240");
                // selectMinutePopup is not null here because these tab views only exist inside it.
                selectMinutePopup.dismiss();
                break;
            case R.id.tv_one_hour_k:
                switchChartType("SEL_K_M60");
                selectMinutePopup.dismiss();
                break;
            case R.id.tv_thirty_m_k:
                switchChartType("SEL_K_M30");
                selectMinutePopup.dismiss();
                break;
            case R.id.tv_fifteen_m_k:
                switchChartType("SEL_K_M15");
                selectMinutePopup.dismiss();
                break;
            case R.id.tv_five_m_k:
                switchChartType("SEL_K_M5");
                selectMinutePopup.dismiss();
                break;
            case R.id.tv_one_m_k:
                switchChartType("SEL_K_M1");
                selectMinutePopup.dismiss();
                break;
            case R.id.tv_five:    //买卖五档切换
                if (!isWdLayoutVisible()) {
                    wdLayout.setVisibility(View.VISIBLE);
                    tickLayout.setVisibility(View.GONE);
                    fiveTab.setSelected(true);
                    detailsTab.setSelected(false);
                }
                break;

            case R.id.tv_details:   //明细
                if (isWdLayoutVisible()) {
                    wdLayout.setVisibility(View.GONE);
                    tickLayout.setVisibility(View.VISIBLE);
                    fiveTab.setSelected(false);
                    detailsTab.setSelected(true);
                }
                break;

            /* 分时/日K/K线区域打开横屏行情 */
            case R.id.timechartview_2day:
            // Tapping either time chart or the kline chart opens the landscape screen.
            case R.id.timechartview:
            case R.id.klinechartview:
                openLandscapeDetails();
                break;

        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 打开横屏行情详情
     */
    protected void openLandscapeDetails() {
        // Passes code, name, title and, when one is chosen, the active tab key as "selection".
        // lngTheme and marketCode are fixed values.
        if (isAdded()) {
            Intent intent = new Intent(getActivity(), QtDetailsLandscapeActivity.class);
            intent.putExtra("isNotice", false);
            intent.putExtra("code", getInstrumentId());
            intent.putExtra("codeName", getCodeName());
            intent.putExtra("title", getTitle());
            intent.putExtra("lngTheme", 2);
            intent.putExtra("marketCode", "SHFE");
            if (selectedType != null) {
                intent.putExtra("selection", selectedType);
            }
            getActivity().startActivity(intent);
        }
    }

    protected abstract String getTitle();

    /**
     * Passed to the landscape screen as codeName.
     */
    protected abstract String getCodeName();

    /**
     * Compared with the InstrumentID of each entry in the static code list, and passed as code to
     * the landscape screen.
     */
    protected abstract String getInstrumentId();

    /**
     * Used as the object key of every quote subscription and request except static code, and
     * compared with objs in each data callback.
     */
    protected abstract String getRequestKey();

    /**
     * Minute data subscription with id 4002, the id onTimeDataHistory checks.
     */
    public void subscribeMinute() {
        JService.getInstance().subscribe(new JSubscription(4002L, ServiceType.ServiceMin, getRequestKey()), this);
    }

    /**
     * One-shot previous-day request with id 4020, the id onTimeData checks.
     */
    public void requestPreDayMin() {
        JService.getInstance().request(new JOneShotRequest(4020L, ServiceType.ServicePredayMin, getRequestKey()), this);
    }


    /**
     * Unsubscribes the minute stream built with the same id and key.
     */
    public void subscribeMinSilently() {
        JService.getInstance().unsubscribe(new JSubscription(4002L, ServiceType.ServiceMin, getRequestKey()));
    }

    /**
     * true subscribes with this fragment as listener, and false unsubscribes the same
     * subscription. Its id 4001 is the one onQuoteDyna checks.
     */
    public void subscribeDyna(boolean withListener) {
        JSubscription subscription = new JSubscription(4001L, ServiceType.ServiceDyna, getRequestKey());
        if (withListener) {
            JService.getInstance().subscribe(subscription, this);
        } else {
            JService.getInstance().unsubscribe(subscription);
        }
    }

    /**
     * The period's protobuf enum number serves as request id, and the period is also sent as an
     * extra parameter.
     */
    public void requestHistKline(PeriodType ptype) {
        JService.getInstance().request(new JOneShotRequest(ptype.getNumber(), ServiceType.ServiceHistKline, getRequestKey(), JRequest.ExtraParam.forPeriod(ptype)), this);
    }

    /**
     * Same id scheme as requestHistKline, so each period has its own subscription.
     */
    public void subscribeKline(PeriodType ptype) {
        JService.getInstance().subscribe(
                new JSubscription(ptype.getNumber(), ServiceType.ServiceKline, getRequestKey(), JRequest.ExtraParam.forPeriod(ptype)),
                this);
    }

    /**
     * Unsubscribes a kline subscription keyed by the request key with id 4004 and no period
     * parameter.
     */
    public void subscribeKlineSilently() {
        JService.getInstance().unsubscribe(new JSubscription(4004L, ServiceType.ServiceKline, getRequestKey()));
    }

    /**
     * Static code is requested for the whole SHFE list, not one instrument; onStaticCode scans the
     * reply for getInstrumentId().
     */
    public void requestStaticCode() {
        JService.getInstance().request(new JOneShotRequest(4000L, ServiceType.ServiceStaticCode, "SHFE"), this);
    }

    @Override
    public void onKLineData(List<KLineData> klineDataList, long reqID, String objs, PeriodType type) {
        // A kline reply for this key starts the subscription for its period; replies for other
        // keys are only logged.
        if (objs.equals(getRequestKey())) {
            subscribeKline(type);
        } else {
            Logger.logValues("RaltarelService", "no match >> ", "reqID", reqID, "objs", objs);
        }
    }

    @Override
    public void onKLineDataHistory(List<KLineData> response, long reqID, String objs, PeriodType type) {
        // Replies for another key, or for a period other than the selected tab's, are dropped,
        // e.g. a Day reply arriving after the user switched to SEL_K_M5.
        if (objs.equals(getRequestKey()) && toPeriodType(selectedType) == type) {
            klineDataList = response;
            IndexType indexType = klineChartView.getIndexType();
            // Without a chosen index, the first list entry is marked and used; otherwise the chart
            // keeps its current index.
            if (indexType == null || indexType == IndexType.No) {
                Map<String, Object> indexItem = indexAdapter.getItems().get(0);
                indexItem.put("isSelect", true);
                indexAdapter.notifyDataSetChanged();
                klineChartView.setData(klineDataList, (IndexType) indexItem.get("indexType"));
            } else {
                klineChartView.setData(klineDataList, indexType);
            }
            hideLoading();
        } else {
            Logger.logValues("RaltarelService", "no match >> ", "reqID", reqID, "objs", objs);
        }
    }

    @Override
    public void onQuoteDyna(QuoteDyna response, long reqID, String objs) {
        // Only the 4001 dynamic subscription for this key is accepted.
        if (objs.equals(getRequestKey()) && reqID == 4001L) {
            quoteDyna = response;
            // Redraws whichever time chart is showing with the new high and low; on kline tabs the
            // quote is only stored.
            if ("SEL_TS2".equals(selectedType)) {
                timeChart2DayView.setTimeData(twoDayTimeDataList, (float) quoteDyna.getHighestPrice(0),
                        (float) quoteDyna.getLowestPrice(0), 0, (float) preSettlePrice, true);
            } else if ("SEL_TS".equals(selectedType)) {
                // Exceptions from building or setting the cache are printed, and the callback
                // returns normally.
                try {
                    TimeChartCache timeCache = new TimeChartCache();
                    timeCache.data = timeDataList;
                    timeCache.preClose = (float) preSettlePrice;
                    timeCache.upMax = (float) quoteDyna.getHighestPrice(0);
                    timeCache.upMin = (float) quoteDyna.getLowestPrice(0);
                    timeCache.downMin = 0;
                    timeCache.highLowMode = true;
                    timeChartView.setTimesList(timeCache);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            Logger.logValues("RaltarelService", "no match >> ", "reqID", reqID, "objs", objs);
        }
    }

    @Override
    public void onQuoteMmp(QuoteMmp response, long reqID, String objs) {
        // Needs at least one sell price entry. Every level is then read at index 0, so the other
        // repeated fields are expected to be non-empty as well.
        if (objs.equals(getRequestKey()) && response.getSellPrice1Count() > 0) {
            // isAdded guards getActivity before the context is fetched.
            if (isAdded()) {
                Context context = getActivity().getApplicationContext();
                // Prices are coloured against preSettlePrice with the instrument's decimals;
                // volumes are shown as plain strings.
                sellPrice5Text.setText(myUtils.formatPrice(context, response.getSellPrice5(0), preSettlePrice, priceDecimals, false));
                sellPrice4Text.setText(myUtils.formatPrice(context, response.getSellPrice4(0), preSettlePrice, priceDecimals, false));
                sellPrice3Text.setText(myUtils.formatPrice(context, response.getSellPrice3(0), preSettlePrice, priceDecimals, false));
                sellPrice2Text.setText(myUtils.formatPrice(context, response.getSellPrice2(0), preSettlePrice, priceDecimals, false));
                sellPrice1Text.setText(myUtils.formatPrice(context, response.getSellPrice1(0), preSettlePrice, priceDecimals, false));

                sellVolume5Text.setText(parser.toStr(response.getSellVolume5(0)));
                sellVolume4Text.setText(parser.toStr(response.getSellVolume4(0)));
                sellVolume3Text.setText(parser.toStr(response.getSellVolume3(0)));
                sellVolume2Text.setText(parser.toStr(response.getSellVolume2(0)));
                sellVolume1Text.setText(parser.toStr(response.getSellVolume1(0)));

                buyPrice1Text.setText(myUtils.formatPrice(context, response.getBuyPrice1(0), preSettlePrice, priceDecimals, false));
                buyPrice2Text.setText(myUtils.formatPrice(context, response.getBuyPrice2(0), preSettlePrice, priceDecimals, false));
                buyPrice3Text.setText(myUtils.formatPrice(context, response.getBuyPrice3(0), preSettlePrice, priceDecimals, false));
                buyPrice4Text.setText(myUtils.formatPrice(context, response.getBuyPrice4(0), preSettlePrice, priceDecimals, false));
                buyPrice5Text.setText(myUtils.formatPrice(context, response.getBuyPrice5(0), preSettlePrice, priceDecimals, false));

                buyVolume1Text.setText(parser.toStr(response.getBuyVolume1(0)));
                buyVolume2Text.setText(parser.toStr(response.getBuyVolume2(0)));
                buyVolume3Text.setText(parser.toStr(response.getBuyVolume3(0)));
                buyVolume4Text.setText(parser.toStr(response.getBuyVolume4(0)));
                buyVolume5Text.setText(parser.toStr(response.getBuyVolume5(0)));
            }
        } else {
            Logger.logValues("RaltarelService", "no match >> ", "reqID", reqID, "objs", objs);
        }
    }

    @Override
    public void onStaticCode(StaticCode response, long reqID, String objs) {
        // Accepts only the 4000 static-code reply for SHFE.
        if (objs.equals("SHFE") && reqID == 4000L) {
            List<InstrumentInfo> instrumentInfos = response.getInstrumentsList();
            for (int i = 0, size = instrumentInfos.size(); i < size; i++) {
                InstrumentInfo info = instrumentInfos.get(i);
                // Linear scan that stops at the first instrument whose id matches.
                if (getInstrumentId().equals(info.getInstrumentID())) {
                    instrumentInfo = info;
                    /* 获取昨结价,优先settlePrice */
                    preSettlePrice = info.getPreSettlementPrice();
                    // Settlement takes priority, e.g. a settlement price of 0 with a previous
                    // close of 380.5 gives 380.5.
                    if (preSettlePrice == 0) {
                        preSettlePrice = info.getPreClosePrice();
                    }
                    /* 交易单位及价格精度 */
                    CTPInstrmentInfo ctpInstrmentInfo = info.getCtpinfo();
                    // A protobuf message with nothing set serialises to zero bytes. That case
                    // takes the defaults: unit 1 and defaultPrecision decimals.
                    if (ctpInstrmentInfo.getSerializedSize() != 0) {
                        tradingUnit = ctpInstrmentInfo.getTradingUnit();
                        priceDecimals = ctpInstrmentInfo.getPriceDecimalBitNum();
                    } else {
                        tradingUnit = 1;
                        priceDecimals = defaultPrecision;
                    }
                    /* 设置坐标精度 */
                    timeChartView.setPrecision(priceDecimals);
                    klineChartView.setNum(priceDecimals);
                    Logger.logValues("RaltarelService", "num=", priceDecimals, "pre=", preSettlePrice);
                    break;
                }
            }

            // Draws any time data that arrived before static data, because the time callbacks skip
            // drawing while instrumentInfo is null.
            if (instrumentInfo != null) {
                // High-low mode needs a dynamic quote; without one, the high and low are passed as
                // 0.
                boolean highLowMode = false;
                if (quoteDyna != null) {
                    highLowMode = true;
                }

                if (twoDayTimeDataList != null) {
                    // calcStats works on the two-day points with unit, reference price and colours
                    // before they are drawn.
                    TimeData.calcStats(twoDayTimeDataList, tradingUnit, preSettlePrice, downColor, upColor);
                    timeChart2DayView.setTimeData(twoDayTimeDataList, highLowMode ? (float) quoteDyna.getHighestPrice(0) : 0,
                            highLowMode ? (float) quoteDyna.getLowestPrice(0) : 0, 0, (float) preSettlePrice, highLowMode);
                    // Loading is hidden only for the tab whose data was just drawn.
                    if ("SEL_TS2".equals(selectedType)) {
                        hideLoading();
                    }
                }

                if (timeDataList != null) {
                    try {
                        TimeChartCache timeCache = new TimeChartCache();
                        timeCache.data = timeDataList;
                        timeCache.preClose = (float) preSettlePrice;
                        timeCache.upMax = highLowMode ? (float) quoteDyna.getHighestPrice(0) : 0;
                        timeCache.upMin = highLowMode ? (float) quoteDyna.getLowestPrice(0) : 0;
                        timeCache.downMin = 0;
                        timeCache.highLowMode = highLowMode;
                        timeChartView.setTimesList(timeCache);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if ("SEL_TS".equals(selectedType)) {
                        hideLoading();
                    }
                }
            }

        }
    }

    @Override
    public void onTicks(Deque<TickData> response, long reqID, String objs) {
        // Accepts only replies with id 4005 for this key.
        if (objs.equals(getRequestKey()) && reqID == 4005L) {
            // The deque is copied into a new list, and that list is what the adapter receives.
            List<TickData> ticks = new ArrayList<>(response);
            // The adapter is created and attached once. Later ticks replace its list along with
            // the current reference price.
            if (tickListView.getAdapter() == null) {
                if (tickAdapter == null) {
                    tickAdapter = new MingXiAdapter(ticks, getActivity(), preSettlePrice, priceDecimals);
                } else {
                    tickAdapter.setTicks(ticks, preSettlePrice);
                }
                tickListView.setAdapter(tickAdapter);
            } else {
                tickAdapter.setTicks(ticks, preSettlePrice);
            }
        }
    }

    @Override
    public void onTimeData(List<TimeData> response, long reqID, String objs) {
        // Second step of the two-day flow: the previous-day points are kept, then minute data is
        // subscribed.
        if (objs.equals(getRequestKey()) && reqID == 4020L) {
            prevDayTimes = response;
            subscribeMinute();
        }
    }

    @Override
    public void onTimeDataHistory(List<TimeData> response, long reqID, String objs) {
        // Replies to the 4002 minute subscription for this key; they are always stored but drawn
        // only for the active time tab.
        if (objs.equals(getRequestKey()) && reqID == 4002L) {
            timeDataList = response;
            boolean highLowMode = false;
            if (quoteDyna != null) {
                highLowMode = true;
            }
            if ("SEL_TS2".equals(selectedType)) {
                // The two-day series is the previous-day points followed by the current-day
                // points, with one date label taken from each day's last point. For example, 225
                // and 90 points give 315 points and two labels; an empty day adds neither points
                // nor a label.
                List<TimeData> twoDayData = new ArrayList<>();
                List<String> timeLongitudes = new ArrayList<>();
                if (prevDayTimes != null && prevDayTimes.size() > 0) {
                    twoDayData.addAll(prevDayTimes);
                    timeLongitudes.add(myUtils.formatTime("yyyy-MM-dd",
                            prevDayTimes.get(prevDayTimes.size() - 1).getTime() * 1000L));
                }

                if (timeDataList != null && timeDataList.size() > 0) {
                    twoDayData.addAll(timeDataList);
                    timeLongitudes.add(myUtils.formatTime("yyyy-MM-dd",
                            timeDataList.get(timeDataList.size() - 1).getTime() * 1000L));
                }
                twoDayTimeDataList = twoDayData;
                timeChart2DayView.setLongitudesTime(timeLongitudes);

                // Drawn only once static data is known; otherwise onStaticCode draws it later and
                // hides loading.
                if (instrumentInfo != null) {
                    TimeData.calcStats(twoDayTimeDataList, tradingUnit, preSettlePrice, downColor, upColor);
                    timeChart2DayView.setTimeData(twoDayTimeDataList, highLowMode ? (float) quoteDyna.getHighestPrice(0) : 0,
                            highLowMode ? (float) quoteDyna.getLowestPrice(0) : 0, 0, (float) preSettlePrice, highLowMode);
                    hideLoading();
                }
            } else if ("SEL_TS".equals(selectedType)) {
                // Same rule as the two-day branch: without instrumentInfo the points are only
                // stored, and onStaticCode draws them.
                if (instrumentInfo != null) {
                    try {
                        TimeChartCache timeCache = new TimeChartCache();
                        timeCache.data = timeDataList;
                        timeCache.preClose = (float) preSettlePrice;
                        timeCache.upMax = highLowMode ? (float) quoteDyna.getHighestPrice(0) : 0;
                        timeCache.upMin = highLowMode ? (float) quoteDyna.getLowestPrice(0) : 0;
                        timeCache.downMin = 0;
                        timeCache.highLowMode = highLowMode;
                        timeChartView.setTimesList(timeCache);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    hideLoading();
                }
            }
        }
    }

    /**
     * 分时时时切换
     *
     * @param view  视图
     * @param datas 数据
     * @param index 下标
     */
    @Override
    public void onTimeDataChanged(View view, List<TimeData> datas, int index) {
        // Indexes past the end are ignored, e.g. index 50 with 50 points.
        if (index <= datas.size() - 1) {
            String data = myUtils.formatTime("HH:mm", datas.get(index).getTime() * 1000L);
            // Labels use entry 2 of the app style's tab colours; the volume value uses entry 6.
            int color = RaltaRelApplication.style.tabColors[2];
            List spannableStrings = new ArrayList<>();
            timelineTimeText.setText(data);
            Context applicationContext = getActivity().getApplicationContext();

            // Each row joins a label span with its value span, and the list is cleared before the
            // next row is built.
            spannableStrings.add(new MySpannableText("价： ", color));
            spannableStrings.add(myUtils.formatPriceSpan(applicationContext, datas.get(index).getClose(), preSettlePrice, priceDecimals, false, true));
            timelineCloseText.setText(myUtils.joinSpans(spannableStrings));
            spannableStrings.clear();

            spannableStrings.add(new MySpannableText("额： ", color));
            // Element 0 of formatChangeSpans feeds the change-amount row, and element 1 the change
            // row below.
            spannableStrings.add(myUtils.formatChangeSpans(applicationContext, datas.get(index).getClose(), preSettlePrice, true, priceDecimals, true).get(0));
            timelineChangeAmountText.setText(myUtils.joinSpans(spannableStrings));
            spannableStrings.clear();

            spannableStrings.add(new MySpannableText("幅： ", color));
            spannableStrings.add(myUtils.formatChangeSpans(applicationContext, datas.get(index).getClose(), preSettlePrice, true, priceDecimals, true).get(1));
            timelineChangeText.setText(myUtils.joinSpans(spannableStrings));
            spannableStrings.clear();

            spannableStrings.add(new MySpannableText("量： ", color));
            spannableStrings.add(new MySpannableText(parser.formatDecimal(Double.valueOf(datas.get(index).getVolume()), 2), RaltaRelApplication.style.tabColors[6], true));
            timelineVolumeText.setText(myUtils.joinSpans(spannableStrings));

            timelineAvgPriceText.setVisibility(View.GONE);
        }
    }

    /**
     * 分时触摸事件
     *
     * @param view      视图
     * @param isPressed 是否按下
     * @param pressedX  X坐标
     */
    @Override
    public void onTimeSelected(View view, boolean isPressed, float pressedX) {
        // Single-day chart touch: pressing shows the detail box and releasing hides it; the
        // contents come from onTimeDataChanged.
        if (isPressed) {
            timelineDetailsView.setVisibility(View.VISIBLE);
        } else {
            timelineDetailsView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTimeSelected(TimeData data, boolean isSelected) {
        if (isSelected) {
            timelineDetailsView.setVisibility(View.VISIBLE);
            if (data != null) {
                String time = myUtils.formatTime("HH:mm", data.getTime() * 1000L);
                int color = RaltaRelApplication.style.tabColors[2];
                List spannableStrings = new ArrayList<>();
                timelineTimeText.setText(time);
                Context applicationContext = getActivity().getApplicationContext();

                spannableStrings.add(new MySpannableText("价： ", color));
                spannableStrings.add(myUtils.formatPriceSpan(applicationContext, data.getClose(), preSettlePrice, priceDecimals, false, true));
                timelineCloseText.setText(myUtils.joinSpans(spannableStrings));
                spannableStrings.clear();

                spannableStrings.add(new MySpannableText("额： ", color));
                spannableStrings.add(myUtils.formatChangeSpans(applicationContext, data.getClose(), preSettlePrice, true, priceDecimals, true).get(0));
                timelineChangeAmountText.setText(myUtils.joinSpans(spannableStrings));
                spannableStrings.clear();

                spannableStrings.add(new MySpannableText("幅： ", color));
                spannableStrings.add(myUtils.formatChangeSpans(applicationContext, data.getClose(), preSettlePrice, true, priceDecimals, true).get(1));
                timelineChangeText.setText(myUtils.joinSpans(spannableStrings));
                spannableStrings.clear();

                spannableStrings.add(new MySpannableText("量： ", color));
                spannableStrings.add(new MySpannableText(parser.formatDecimal(Double.valueOf(data.getVolume()), 2), RaltaRelApplication.style.tabColors[6], true));
                timelineVolumeText.setText(myUtils.joinSpans(spannableStrings));

                timelineAvgPriceText.setVisibility(View.GONE);
            }
        } else {
            timelineDetailsView.setVisibility(View.GONE);
        }
    }
}

/*
 * Shows one instrument's quote on a landscape screen: a price header, a one-day or two-day minute
 * chart, a K-line chart with an indicator list, a five-level order book and a tick list. The
 * navigation callbacks drive it. onEnter picks a period through changePeriod, asks once for static
 * instrument data and subscribes to dynamic quotes, the order book and ticks. onLeave drops the
 * current period's feed and hands this listener to the service's unsubscribe and cancel calls.
 * Changing period swaps the visible chart, releases the old feed, starts the new one and shows a
 * loading dialog until matching data is drawn. The static reply sets prePrice, decimals and
 * tradingUnit, which all later formatting uses, and minute data and static data may arrive in
 * either order because each path draws once the other is present.
 */
package com.raltarel.quote;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltarel.quote.data.IndexAdapter;
import com.raltarel.quote.data.KLineData;
import com.raltarel.quote.data.MingXiAdapter;
import com.raltarel.quote.data.TickData;
import com.raltarel.quote.data.TimeChartCache;
import com.raltarel.quote.data.TimeData;
import com.raltarel.quote.protobuf.RaltarelQuoteProto;
import com.raltarel.quote.protobuf.RaltarelServiceProto;
import com.raltarel.quote.protobuf.RaltarelStaticProto;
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
import com.raltarel.quote.view.TimeChartView;
import com.raltarel.quote.view.TimeChartView2;
import com.raltarel.quote.view.TimeChartView2Day;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.comm.log.Logger;
import com.valnolor.comm.util.DialogUtils;
import com.valnolor.cpb.comm.BaseFragmentActivity;
import com.valnolor.cpb.navigation.NavHost;
import com.valnolor.cpb.navigation.NavSessionManager;
import com.cydarex.commonlib.CompatUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.context.SessionNavigator;

import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;

/**
 * The same instance is the item-click listener of the indicator list, the data listener passed to
 * every service call, a time-chart listener and the navigation host. It is also passed to every
 * tab's setOnClickListener, and onClick dispatches on the clicked view's id.
 */
public class QtDetailsLandscapeActivity extends BaseFragmentActivity
        implements AdapterView.OnItemClickListener, JDataListener,
        TimeChartView.OnTimeListener, TimeChartView2Day.OnTimeListener,
        NavHost {
    /**
     * code and marketCode come from the intent extras; getCode is matched against instrument ids
     * in onStaticCode, while title and codeName are only written into the header.
     */
    private String code, codeName, title, marketCode;
    private LinearLayout quoteDynaLayout;
    private TextView titleText;
    private TextView titleCodeText;
    private TextView newPriceText;
    private TextView changeText;
    private TextView changePercentText;
    private TextView highestText;
    private TextView lowText;
    private TextView preSettlementText;
    private TextView preCloseText;
    private TextView volumeText;
    private TextView openText;
    private TextView backText;
    private LinearLayout switchChartLayout;
    private TextView timeChartTab;
    private TextView day2Tab;
    private TextView dayKTab;
    private TextView weekKTab;
    private TextView monthKTab;
    private TextView hour4Tab;
    private TextView hour1Tab;
    private TextView min30Tab;
    private TextView min15Tab;
    private TextView min5Tab;
    private TextView min1Tab;
    private FrameLayout parentLayout;
    private LinearLayout timeChartParent;
    private TimeChartView2 timeChartView;
    private TimeChartView2Day timeChartView2Day;
    private FlashingView flashingView;
    private LinearLayout fiveDetailsLayout;
    /**
     * Built lazily by the first showLoading and reused for every later period change, so at most
     * one loading dialog exists per activity.
     */
    private Dialog loadingDialog;
    private RelativeLayout klineLayout;
    private FrameLayout klineParent;
    private KLineChartView klineChartView;
    /**
     * Texts for the minute point under the finger, filled by the time-chart callbacks and shown
     * inside timelineDetails.
     */
    private TextView timelineTimeText, timelinePriceText, timelineChangeText, timelinePercentText, timelineVolText, timelineAvgText;
    /**
     * Texts for the touched candle, filled by the K-line listener; the open, high, low, close and
     * average texts are coloured against the previous candle's close.
     */
    private TextView klineTimeText, klineOpenText, klineHighText, klineLowText, klineCloseText, klinePercentText, klineVolText, klineAvgText;
    private TextView detailsTab, fiveTab;
    private TextView upTextH;
    private TextView upText, indexText;
    private LinearLayout upLayout, downLayout;
    private View spacingView;
    private View timelineDetails, klineDetails;
    private ListView indexList, mingxiList;
    private HorizontalListView indexHorizontalList;
    private IndexAdapter indexAdapter;
    private MingXiAdapter mingxiAdapter;
    /**
     * Each map carries the keys "title", "indexType" and "isSelect"; onItemClick leaves exactly
     * one map with isSelect true, and the adapter renders the same maps.
     */
    private List<Map<String, Object>> indexItems;
    private LinearLayout klineDetailsParent;

    /**
     * No handler messages are acted on; all updates arrive through the data listener callbacks
     * instead.
     */
    @Override
    protected void onHandleMessage(Message message) {

    }

    /**
     * Five sell levels and five buy levels of price and volume, written by onQuoteMmp from index 0
     * of each repeated field.
     */
    private TextView sellPrice5Text, sellVolume5Text, sellPrice4Text, sellVolume4Text, sellPrice3Text,
            sellVolume3Text, sellPrice2Text, sellVolume2Text, sellPrice1Text, sellVolume1Text,
            buyPrice1Text, buyVolume1Text, buyPrice2Text, buyVolume2Text, buyPrice3Text, buyVolume3Text,
            buyPrice4Text, buyVolume4Text, buyPrice5Text, buyVolume5Text;
    private LinearLayout wdLayout, mingxiLayout;
    private View avgLayout, volLayout;
    /**
     * Set in initData as code + "." + marketCode; this key identifies the instrument in every
     * subscription and in most callback checks.
     */
    private String fullCode;
    /**
     * Period key from the intent's "selection" extra; onEnter replaces null with "SEL_TS" before
     * the first changePeriod.
     */
    private String initialSelection;
    /**
     * Stays null until onStaticCode finds an instrument whose id equals code; minute charts are
     * only drawn once it is set, and onEnter requests static data only while it is null.
     */
    private RaltarelStaticProto.InstrumentInfo instrumentInfo;
    /**
     * Last dynamic quote that had at least one last price; when it is non-null the time-chart
     * caches take their high and low from it.
     */
    private RaltarelQuoteProto.QuoteDyna quoteDyna;
    /**
     * Today's minutes from the subscription with request id 4002; SEL_TS draws this list directly.
     */
    private List<TimeData> minuteTimes;
    /**
     * Previous day's minutes from the one-shot request with id 4020. Being non-null lets SEL_TS2
     * skip that request on later visits.
     */
    private List<TimeData> predayTimes;
    /**
     * predayTimes followed by minuteTimes, rebuilt by onTimeDataHistory while SEL_TS2 is current.
     */
    private List<TimeData> twoDayTimes;
    /**
     * tradingUnit and decimals keep these defaults (1 and 2) until onStaticCode reads
     * instrument-specific values. tradingUnit divides the K-line average price. redColor and
     * greenColor become the up and down colours of every time-chart cache.
     */
    private int periodMode = 2, tradingUnit = 1, decimals = 2, redColor, greenColor;
    /**
     * Horizontal pixels left for candles; layoutLandscape recomputes it from the display width
     * minus paddings, strokes and the indicator list.
     */
    private float screenWidth;
    /**
     * currentPeriod is one of the SEL_* keys handled in changePeriod, or null before the first
     * call.
     */
    private String currentPeriod, exchangeInstId, quoteType;
    /**
     * prePrice is the reference every price is coloured and compared against: the pre-settlement
     * price, or the pre-close when settlement is zero. It stays 0.0 until static data arrives.
     */
    private double prePrice, preSettlement, preClose, preOpenInterest, preDelta, upperLimit,
            lowerLimit, lastPrice;
    /**
     * K-lines last delivered for the current period. loadKline nulls it, so onItemClick passes
     * null to the chart until history for the new period arrives.
     */
    private List<KLineData> klineList;
    private final Parse parser = Parse.getInstance();
    private MyUtils formatter = MyUtils.getInstance();

    /**
     * Fills the header as soon as static data sets prePrice, before any dynamic quote. Each price
     * field is formatted with 0.0 against prePrice, volume shows "--", and pre-settlement and
     * pre-close are plain fixed-decimal text.
     */
    private void updatePriceViews() {
        SpannableString pstr = formatter.formatPrice(
                getApplicationContext(), 0.0, prePrice, decimals, false);
        newPriceText.setText(pstr);
        // formatChange returns two spans, index 0 for the change amount and index 1 for the change
        // percent; the same order is used everywhere in this class.
        List<SpannableString> lst = formatter.formatChange(
                getApplicationContext(), 0.0, prePrice, true, decimals);
        changeText.setText(lst.get(0));
        changePercentText.setText(lst.get(1));
        volumeText.setText("--");
        pstr = formatter.formatPrice(
                getApplicationContext(), 0.0, prePrice, decimals, false);
        openText.setText(pstr);
        pstr = formatter.formatPrice(
                getApplicationContext(), 0.0, prePrice, decimals, false);
        highestText.setText(pstr);
        String str = parser.formatFixed(Double.valueOf(preSettlement), decimals);
        preSettlementText.setText(str);
        str = parser.formatFixed(Double.valueOf(preClose), decimals);
        preCloseText.setText(str);
        pstr = formatter.formatPrice(
                getApplicationContext(), 0.0, prePrice, decimals, false);
        lowText.setText(pstr);
    }


    /**
     * Inflates the layout whose ids findViews looks up, so it must happen before any view lookup.
     */
    @Override
    protected void initContentView(Bundle b) {

        setContentView(R.layout.lay_qtdetailsorientation);
    }

    public String getCode() {
        return code;
    }

    public String getFullCode() {
        return fullCode;
    }

    /**
     * Returns true while the five-level order book panel (wdLayout) is visible. It is read when
     * listeners are registered, when volume rows are filled and when panels are swapped.
     */
    public boolean isDetailsShown() {
        return wdLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Selects an indicator and redraws the K-line chart with it. The item list is read back from
     * the clicked adapter, so the flags changed here are the ones the adapter renders.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        indexItems = ((IndexAdapter) parent.getAdapter()).getItems();
        Map<String, Object> indexMap = indexItems.get(position);
        // Clicking the item that is already selected does nothing, which avoids a needless redraw
        // of the chart.
        if (parser.toBoolean(indexMap.get("isSelect"))) {
            NBSEventTraceEngine.onItemClickExit();
            return;
        } else {
            // Every flag is cleared first and only the clicked one is set, which keeps exactly one
            // selected row.
            for (int i = 0; i < indexItems.size(); i++) {
                indexItems.get(i).put("isSelect", false);
            }
            indexItems.get(position).put("isSelect", true);
            refreshIndexList(indexItems);
            // The chart receives the cached klineList together with the chosen type; when no
            // history has arrived for this period, klineList is null.
            klineChartView.setData(klineList, (KLineChartView.IndexType) indexMap.get("indexType"));
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    /**
     * Looks up every view once. initData calls setTheme and other setters on timeChartView and
     * timeChartView2Day, so these lookups have to be done first.
     */
    @Override
    protected void findViews() {
        quoteDynaLayout = (LinearLayout) findViewById(R.id.ll_quote_dyna_h);

        titleText = (TextView) findViewById(R.id.tv_title_h);
        titleCodeText = (TextView) findViewById(R.id.tv_title_code_h);
        newPriceText = (TextView) findViewById(R.id.tv_new_price_h);
        changeText = (TextView) findViewById(R.id.tv_zde_h);
        changePercentText = (TextView) findViewById(R.id.tv_zdf_h);
        highestText = (TextView) findViewById(R.id.tv_highest_h);
        lowText = (TextView) findViewById(R.id.tv_low_h);
        preSettlementText = (TextView) findViewById(R.id.tv_yesterday_settlement_h);
        preCloseText = (TextView) findViewById(R.id.tv_yesterday_close_h);
        volumeText = (TextView) findViewById(R.id.tv_total_h);
        openText = (TextView) findViewById(R.id.tv_today_open_h);

        backText = (TextView) findViewById(R.id.tv_back_h);
        switchChartLayout = (LinearLayout) findViewById(R.id.ll_switch_chart_h);
        timeChartTab = (TextView) findViewById(R.id.tv_time_chart_h);

        dayKTab = (TextView) findViewById(R.id.tv_day_k_h);
        day2Tab = (TextView) findViewById(R.id.tv_day2_h);
        weekKTab = (TextView) findViewById(R.id.tv_week_k_h);
        monthKTab = (TextView) findViewById(R.id.tv_month_k_h);

        hour1Tab = (TextView) findViewById(R.id.tv_one_hour_h);
        hour4Tab = (TextView) findViewById(R.id.tv_four_hour_h);

        min1Tab = (TextView) findViewById(R.id.tv_one_m_k_h);
        min5Tab = (TextView) findViewById(R.id.tv_five_m_k_h);
        min15Tab = (TextView) findViewById(R.id.tv_fifteen_m_k_h);
        min30Tab = (TextView) findViewById(R.id.tv_thirty_m_k_h);

        parentLayout = (FrameLayout) findViewById(R.id.fl_parent);
        timeChartParent = (LinearLayout) findViewById(R.id.timechart_parent);
        timeChartView = (TimeChartView2) findViewById(R.id.timechartview);
        timeChartView2Day = (TimeChartView2Day) findViewById(R.id.timechartview_2day);
        flashingView = (FlashingView) findViewById(R.id.flashingView);

        klineLayout = (RelativeLayout) findViewById(R.id.rl_kline);
        klineParent = (FrameLayout) findViewById(R.id.fl_kline_parent);
        klineChartView = (KLineChartView) findViewById(R.id.klinechartview);

        fiveDetailsLayout = (LinearLayout) findViewById(R.id.ll_five_details);
        fiveTab = (TextView) findViewById(R.id.tv_five);
        detailsTab = (TextView) findViewById(R.id.tv_details);
        wdLayout = (LinearLayout) findViewById(R.id.ll_wd);
        sellPrice5Text = (TextView) findViewById(R.id.tv_sp5);
        sellVolume5Text = (TextView) findViewById(R.id.tv_sv5);
        sellPrice4Text = (TextView) findViewById(R.id.tv_sp4);
        sellVolume4Text = (TextView) findViewById(R.id.tv_sv4);
        sellPrice3Text = (TextView) findViewById(R.id.tv_sp3);
        sellVolume3Text = (TextView) findViewById(R.id.tv_sv3);
        sellPrice2Text = (TextView) findViewById(R.id.tv_sp2);
        sellVolume2Text = (TextView) findViewById(R.id.tv_sv2);
        sellPrice1Text = (TextView) findViewById(R.id.tv_sp1);
        sellVolume1Text = (TextView) findViewById(R.id.tv_sv1);
        buyPrice1Text = (TextView) findViewById(R.id.tv_bp1);
        buyVolume1Text = (TextView) findViewById(R.id.tv_bv1);
        buyPrice2Text = (TextView) findViewById(R.id.tv_bp2);
        buyVolume2Text = (TextView) findViewById(R.id.tv_bv2);
        buyPrice3Text = (TextView) findViewById(R.id.tv_bp3);
        buyVolume3Text = (TextView) findViewById(R.id.tv_bv3);
        buyPrice4Text = (TextView) findViewById(R.id.tv_bp4);
        buyVolume4Text = (TextView) findViewById(R.id.tv_bv4);
        buyPrice5Text = (TextView) findViewById(R.id.tv_bp5);
        buyVolume5Text = (TextView) findViewById(R.id.tv_bv5);
        mingxiLayout = (LinearLayout) findViewById(R.id.ll_mx);
        mingxiList = (ListView) findViewById(R.id.lv_mx);

        indexList = (ListView) findViewById(R.id.lv_index_list_h);
        indexHorizontalList = (HorizontalListView) findViewById(R.id.hv_index);
        klineDetailsParent = (LinearLayout) findViewById(R.id.ll_details_parent_k);
        upLayout = (LinearLayout) findViewById(R.id.ll_up_);
        upText = (TextView) findViewById(R.id.tv_up);
        upTextH = (TextView) findViewById(R.id.tv_up_h);
        spacingView = findViewById(R.id.view_spacing);
        downLayout = (LinearLayout) findViewById(R.id.ll_down_);
        indexText = (TextView) findViewById(R.id.tv_index);
        timelineDetails = findViewById(R.id.ll_details_timeline);
        timelineTimeText = (TextView) findViewById(R.id.tv_time_timeline);
        timelinePriceText = (TextView) findViewById(R.id.tv_close_timeline);
        timelinePercentText = (TextView) findViewById(R.id.tv_zdf_timeline);
        timelineChangeText = (TextView) findViewById(R.id.tv_zde_timeline);
        timelineVolText = (TextView) findViewById(R.id.tv_vol_timeline);
        timelineAvgText = (TextView) findViewById(R.id.tv_junjia_timeline);

        klineDetails = findViewById(R.id.ll_details_kline_h);
        klineAvgText = (TextView) findViewById(R.id.tv_junjia_kline);
        klineVolText = (TextView) findViewById(R.id.tv_cjl_kline);
        klineTimeText = (TextView) findViewById(R.id.tv_time_kline);
        klineOpenText = (TextView) findViewById(R.id.tv_open_price_kline);
        klineCloseText = (TextView) findViewById(R.id.tv_close_kline);
        klineHighText = (TextView) findViewById(R.id.tv_high_price_kline);
        klineLowText = (TextView) findViewById(R.id.tv_low_price_kline);
        klinePercentText = (TextView) findViewById(R.id.tv_zdf_kline);
        avgLayout = findViewById(R.id.lay_junjia);
        volLayout = findViewById(R.id.lay_vol);
    }

    /**
     * Applies header colours and text, tags the period tabs, builds the indicator list and sets up
     * the charts. It reads title and codeName from initData and ends with layoutLandscape, which
     * recomputes the candle counts set earlier in this method.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void initViews() {
        titleText.setTextColor(RaltaRelApplication.style.tabColors[3]);
        titleCodeText.setTextColor(RaltaRelApplication.style.tabColors[1]);
        titleText.setText(title);
        titleCodeText.setText(codeName);
        // Each K-line tab carries its PeriodType as a view tag; day2Tab shares Day with dayKTab.
        day2Tab.setTag(RaltarelServiceProto.PeriodType.Day);
        dayKTab.setTag(RaltarelServiceProto.PeriodType.Day);
        weekKTab.setTag(RaltarelServiceProto.PeriodType.Week);
        monthKTab.setTag(RaltarelServiceProto.PeriodType.Month);

        hour1Tab.setTag(RaltarelServiceProto.PeriodType.Min60);
        hour4Tab.setTag(RaltarelServiceProto.PeriodType.Min240);

        min1Tab.setTag(RaltarelServiceProto.PeriodType.Min1);
        min5Tab.setTag(RaltarelServiceProto.PeriodType.Min5);
        min15Tab.setTag(RaltarelServiceProto.PeriodType.Min15);
        min30Tab.setTag(RaltarelServiceProto.PeriodType.Min30);

        // Takes 12dp off the raw display width stored by initData before the first candle counts
        // are derived.
        screenWidth -= (float) formatter.dipToPx(
                getApplicationContext(), 12.0F);

        // The visible candle count is width / 16, the maximum is width / 5.3333335 and the minimum
        // is width / 61.333332, each truncated. For 960 px that gives 60, 179 (the divisor is
        // slightly above 16/3, so 180 is just missed) and 15.
        klineChartView.setCandleNum((int) (screenWidth / 16.0F));
        klineChartView.setMaxCandleNum((int) (screenWidth / 5.3333335F));
        klineChartView.setMinCandleNum((int) (screenWidth / 61.333332F));

        // Builds one map per title in the string array, pairing it with the IndexType at the same
        // position in indexTypes. The array order must therefore match the order of the list built
        // above.
        String[] indexsTitle = getResources().getStringArray(R.array.index);
        List<KLineChartView.IndexType> indexTypes = new ArrayList<KLineChartView.IndexType>();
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
        indexItems = new ArrayList<Map<String, Object>>();
        Map<String, Object> indexMap;
        for (int i = 0; i < indexsTitle.length; i++) {
            // A title equal to "VOL" gets no row, but i still advances, so later titles keep their
            // positions in indexTypes.
            if (indexsTitle[i].equals("VOL")) {
                continue;
            }
            indexMap = CompatUtils.newMap();
            indexMap.put("title", indexsTitle[i]);
            indexMap.put("indexType", indexTypes.get(i));
            // Only the row built from position 0 starts selected; every other row starts
            // unselected.
            if (i == 0) {
                indexMap.put("isSelect", true);
            } else {
                indexMap.put("isSelect", false);
            }
            indexItems.add(indexMap);
        }
        refreshIndexList(indexItems);

        fiveTab.setSelected(true);
        // All three charts draw with software layers.
        timeChartView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        timeChartView2Day.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        klineChartView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Both time charts report to the same flashingView, so only one indicator view serves
        // whichever chart is visible.
        timeChartView.setOnFlashingListener(flashingView);
        timeChartView2Day.setOnFlashingListener(flashingView);

        // Runs last because it needs the index list adapter set by refreshIndexList and overwrites
        // screenWidth and the candle counts.
        layoutLandscape();

    }

    /**
     * Creates the dialog on first use and shows it again on later calls; hideLoading is its
     * counterpart.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.showLoadingDialog(this);
        }
        loadingDialog.show();
    }

    /**
     * Safe to call with no dialog or one already dismissed; it dismisses only while the dialog is
     * showing.
     */
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The first call creates the adapter from the given list and attaches it. Later calls only
     * notify the existing adapter, so the argument matters only at creation, and callers must
     * change the same map objects the adapter was built with.
     */
    private void refreshIndexList(List<Map<String, Object>> indexItemList) {
        if (indexList.getAdapter() == null) {
            if (indexAdapter == null) {
                indexAdapter = new IndexAdapter(indexItemList, getApplicationContext(), false);
            } else {
                indexAdapter.notifyDataSetChanged();
            }
            indexList.setAdapter(indexAdapter);
        } else {
            indexAdapter.notifyDataSetChanged();
        }
        // The horizontal indicator strip is hidden every time, leaving the vertical list as the
        // only indicator selector.
        indexHorizontalList.setVisibility(View.GONE);
    }

    /**
     * Sizes and configures the screen for landscape: paddings, a fixed 62dp indicator list, chart
     * mirroring and price range, candle counts from the remaining width, K-line spacing and
     * margins, and the header label.
     */
    private void layoutLandscape() {

        // A 6dp right padding on the parent; the same 6dp appears again in the width calculation
        // below.
        parentLayout.setPadding(0, 0, formatter.dipToPx(
                getApplicationContext(), 6.0F), 0);

        quoteDynaLayout.setVisibility(View.VISIBLE);

        switchChartLayout.setVisibility(View.VISIBLE);
        // A 10dp bottom padding under the time-chart area.
        timeChartParent.setPadding(0, 0, 0, formatter.dipToPx(
                getApplicationContext(), 10.0F));
        FrameLayout.LayoutParams klineLayoutParmas = (FrameLayout.LayoutParams) klineChartView.getLayoutParams();
        klineLayoutParmas.setMargins(0, 0, 0, 0);

        // The 62dp indicator list width is set here and subtracted from screenWidth further down,
        // so both change together.
        ViewGroup.LayoutParams indexParams = indexList.getLayoutParams();
        indexParams.width = formatter.dipToPx(
                getApplicationContext(), 62.0F);
        indexList.setLayoutParams(indexParams);

        timeChartView.setMirrored(true);
        // The price range margins above and below are five times the two-day chart's own text
        // size.
        timeChartView2Day.setPriceRange(true, timeChartView2Day.gettextSize() * 5.0F,
                timeChartView2Day.gettextSize() * 5.0F);

        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // width left for the candles once paddings, strokes and the index list are removed
        screenWidth = screenWidth - formatter.dipToPx(getApplicationContext(), 6.0F)
                - (int) (0.0F - timeChartView.getStrokeLeft() + formatter.dipToPx(
                getApplicationContext(), 6.0F))
                - timeChartView.getStrokeRight() - indexParams.width;
        // Example: a 1920 px display with 6dp = 18 px, strokes of 30 px on each side and a 186 px
        // list gives 1920 - 18 - (int)(18 - 30) - 30 - 186 = 1698, so 106 candles are shown.
        klineChartView.setCandleNum((int) (screenWidth / 16.0F));
        klineChartView.setMaxCandleNum((int) (screenWidth / 5.3333335F));
        klineChartView.setMinCandleNum((int) (screenWidth / 61.333332F));
        // Vertical spacing is the chart's text size plus 28dp.
        klineChartView.setSpacing(klineChartView.getTextSize() + formatter.dipToPx(
                getApplicationContext(), 28.0F));
        // The K-line chart gets the time chart's stroke widths, so both charts line up at the same
        // plot edges.
        klineChartView.setLandscape(true, timeChartView.getStrokeLeft(), timeChartView.getStrokeRight());

        ((RelativeLayout.LayoutParams) klineParent.getLayoutParams()).setMargins(
                0,
                0,
                (int) (0.0F - timeChartView.getStrokeLeft() + formatter.dipToPx(
                        getApplicationContext(), 6.0F)), 0);

        // Two label parts, the first padded with spaces, joined by buildColorText with the colours
        // at the same positions in colors.
        String[] title = new String[]{"分时走势        ", "均线"};

        int[] colors = new int[]{RaltaRelApplication.style.tabColors[7],
                RaltaRelApplication.style.tabColors[3]};

        upTextH.setText(formatter.buildColorText(title, colors));

        // Repeats the index list refresh after the list width change; with an adapter already
        // attached this only notifies it.
        refreshIndexList(indexItems);
    }

    /**
     * Registers all touch and click handling. The tick-list click and the order book tab listeners
     * are added only when the order book panel is visible at this moment.
     */
    @Override
    protected void initListeners() {
        if (isDetailsShown()) {
            // Tapping any tick row swaps the order book and tick panels through
            // toggleDetailsPanel; the tapped position is ignored.
            mingxiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NBSEventTraceEngine.onItemClickEnter(view, position, this);
                    toggleDetailsPanel();
                    NBSEventTraceEngine.onItemClickExit();
                }
            });
        }
        indexList.setOnItemClickListener(QtDetailsLandscapeActivity.this);
        // While a minute point is touched, shows its time, price, change amount, change percent,
        // volume and average, each coloured against prePrice; releasing hides the box again.
        timeChartView.setOnTouchCallBack(new TimeChartView2.OnTouchCallBack() {

            @Override
            public void onTimeSelected(TimeData timeData, boolean isSelect) {
                // A null point is handled like a release, so the details box never shows stale or
                // empty data.
                if (timeData != null && isSelect) {

                    timelineDetails.setVisibility(View.VISIBLE);
                    upTextH.setVisibility(View.GONE);

                    // Point times are in seconds; multiplying by 1000 gives the milliseconds
                    // formatTime takes.
                    String time = formatter.formatTime(
                            "HH:mm", timeData.getTime() * 1000L);
                    int textcolor = RaltaRelApplication.style.tabColors[2];

                    List<MySpannableText> textList = new ArrayList<MySpannableText>();
                    timelineTimeText.setText(time);
                    timelineAvgText.setVisibility(View.VISIBLE);
                    textList.add(new MySpannableText("价格： ", textcolor));
                    textList.add(formatter.formatPriceSpan(
                            getApplicationContext(),
                            timeData.getClose(), prePrice, decimals, false, true));
                    timelinePriceText.setText(formatter.joinSpans(textList));
                    textList.clear();
                    textList.add(new MySpannableText("涨跌额： ", textcolor));
                    // formatChangeSpans also returns amount at index 0 and percent at index 1; it
                    // is computed twice here, once per text.
                    textList.add(formatter.formatChangeSpans(
                            getApplicationContext(),
                            timeData.getClose(), prePrice, true, decimals, true).get(0));

                    timelineChangeText.setText(formatter.joinSpans(textList));
                    textList.clear();
                    textList.add(new MySpannableText("涨跌幅： ", textcolor));

                    textList.add(formatter.formatChangeSpans(
                            getApplicationContext(),
                            timeData.getClose(), prePrice, true, decimals, true).get(1));
                    timelinePercentText.setText(formatter.joinSpans(textList));
                    // The volume row is rewritten only while the order book panel is visible;
                    // otherwise timelineVolText keeps its previous text.
                    if (isDetailsShown()) {
                        textList.clear();
                        textList.add(new MySpannableText("成交： ", textcolor));

                        textList.add(new MySpannableText(parser
                                .formatDecimal(
                                        Double.valueOf(timeData.getVolume()), 2),
                                RaltaRelApplication.style.tabColors[6], true));
                        timelineVolText.setText(formatter.joinSpans(textList));
                    }
                    textList.clear();
                    textList.add(new MySpannableText("均价：  ", textcolor));
                    textList.add(formatter.formatPriceSpan(
                            getApplicationContext(),
                            timeData.getStockMeanLine(), prePrice, decimals, false, true));
                    timelineAvgText.setText(formatter.joinSpans(textList));
                } else {
                    timelineDetails.setVisibility(View.GONE);
                    // The upTextH header is brought back only in landscape, since the touch box
                    // and that header share the same space.
                    if (getApplicationContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        upTextH.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Fills the same detail texts as the one-day chart for the two-day chart, using the point
        // at currIndex in the combined two-day list.
        timeChartView2Day.setOnTimeListener(new TimeChartView2Day.OnTimeListener() {
            @Override
            public void onTimeDataChanged(View v, List<TimeData> timeDatas, int currIndex) {
                // Guards the index: when currIndex is past the last point, nothing is updated. An
                // empty list gives size() - 1 = -1, so any index from 0 up is skipped.
                if (currIndex <= timeDatas.size() - 1) {
                    int textcolor = RaltaRelApplication.style.tabColors[2];

                    String time = formatter.formatTime(
                            "HH:mm", timeDatas.get(currIndex).getTime() * 1000L);
                    List<MySpannableText> textList = new ArrayList<MySpannableText>();
                    timelineTimeText.setText(time);
                    timelineAvgText.setVisibility(View.VISIBLE);

                    textList.add(new MySpannableText("价格： ", textcolor));
                    textList.add(formatter.formatPriceSpan(
                            getApplicationContext(),
                            timeDatas.get(currIndex).getClose(),
                            prePrice, decimals, false, true));

                    timelinePriceText.setText(formatter.joinSpans(textList));
                    textList.clear();
                    textList.add(new MySpannableText("涨跌额： ", textcolor));
                    textList.add(formatter.formatChangeSpans(
                            getApplicationContext(),
                            timeDatas.get(currIndex).getClose(),
                            prePrice, true, decimals, true).get(0));

                    timelineChangeText.setText(formatter.joinSpans(textList));
                    textList.clear();
                    textList.add(new MySpannableText("涨跌幅： ", textcolor));

                    textList.add(formatter.formatChangeSpans(
                            getApplicationContext(),
                            timeDatas.get(currIndex).getClose(),
                            prePrice, true, decimals, true).get(1));

                    timelinePercentText.setText(formatter.joinSpans(textList));
                    if (isDetailsShown()) {

                        textList.clear();
                        textList.add(new MySpannableText("成交： ", textcolor));
                        // In this chart the volume uses textcolor, the label colour, rather than
                        // the separate volume colour used by the one-day chart.
                        textList.add(new MySpannableText(parser.formatDecimal(
                                Double.valueOf(timeDatas.get(currIndex).getVolume()), 2), textcolor,
                                true));
                        timelineVolText.setText(formatter.joinSpans(textList));

                    }
                    textList.clear();
                    textList.add(new MySpannableText("均价：  ", textcolor));
                    textList.add(formatter.formatPriceSpan(
                            getApplicationContext(),
                            timeDatas.get(currIndex).getStockMeanLine(),
                            prePrice, decimals, false, true));

                    timelineAvgText.setText(formatter.joinSpans(textList));

                }
            }


            @Override
            public void onTimeSelected(View v, boolean isSelect, float XPosition) {

                // Selection only toggles visibility here; the texts are filled by
                // onTimeDataChanged above.
                if (isSelect) {
                    timelineDetails.setVisibility(View.VISIBLE);
                    upTextH.setVisibility(View.GONE);
                } else {
                    timelineDetails.setVisibility(View.GONE);
                    if (getApplicationContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        upTextH.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // For each touch or release on the K-line chart, rebuilds the MA/BOLL header and indicator
        // text and positions the candle details box.
        klineChartView.setKLineListener(new KLineChartView.KLineListener() {

            @Override
            public void onKLineSelected(View v, boolean isSelect, float XPosition,
                                        int[] candleSelectedIndex, int[] currMinMaxIndex,
                                        List<KLineData> klineDatas, int currIndex, KLineChartView.IndexType indexType) {

                // Both texts are computed before the isSelect branch, so a release still refreshes
                // them for the current index.
                SpannableString upsStr = QuoteDetailsIndex.buildMaOrBollText(candleSelectedIndex,
                        currMinMaxIndex, klineDatas, currIndex, indexType, decimals);
                SpannableString indexStr = QuoteDetailsIndex.buildIndexText(currMinMaxIndex, klineDatas, currIndex,
                        indexType, decimals);
                upText.setText(upsStr);
                indexText.setText(indexStr);

                upTextH.setText(upsStr);

                // Measured sizes are read now, at touch time, because the spacing and box widths
                // below are derived from them.
                float width = klineChartView.getMeasuredWidth();
                float height = klineChartView.getMeasuredHeight();

                if (isSelect) {
                    klineDetailsParent.setVisibility(View.VISIBLE);

                    klineDetails.setVisibility(View.VISIBLE);

                    upLayout.setVisibility(View.VISIBLE);
                    // The full timestamp is formatted first. Characters 5 to 15 give "MM-dd HH:mm"
                    // for intraday periods and 0 to 9 give "yyyy-MM-dd" for day, week and month,
                    // matching the setShowTime flag from changePeriod.
                    String date = formatter.formatTime(
                            "yyyy-MM-dd HH:mm:ss",
                            klineDatas.get(currIndex).getTime() * 1000L);
                    if (klineChartView.isShowTime()) {
                        klineTimeText.setText(date.substring(5, 16));
                    } else {
                        klineTimeText.setText(date.substring(0, 10));
                    }
                    // Candles after the first are compared with the previous candle's close, so
                    // their colours and percent show the move from one candle to the next.
                    if (currIndex > 0) {
                        double lastClose = klineDatas.get(currIndex - 1).getClose();
                        klineOpenText.setText(formatter.formatPrice(
                                getApplicationContext(),
                                klineDatas.get(currIndex).getOpen(),
                                lastClose, decimals, false));
                        klineHighText.setText(formatter.formatPrice(
                                getApplicationContext(),
                                klineDatas.get(currIndex).getHigh(),
                                lastClose, decimals, false));
                        klineLowText.setText(formatter.formatPrice(
                                getApplicationContext(),
                                klineDatas.get(currIndex).getLow(),
                                lastClose, decimals, false));
                        klineCloseText.setText(formatter.formatPrice(
                                getApplicationContext(),
                                klineDatas.get(currIndex).getClose(),
                                lastClose, decimals, false));
                        List<SpannableString> klineList = formatter.formatChange(
                                getApplicationContext(),
                                klineDatas.get(currIndex).getClose(),
                                lastClose, false, decimals);
                        klinePercentText.setText(klineList.get(1));
                        klineVolText.setText(parser.formatAmount(
                                Double.valueOf(klineDatas.get(currIndex).getVolume()), 2, false));
                        // The average is shown only when both volume and amount are positive;
                        // otherwise 0.0 is formatted instead, which avoids dividing by a zero
                        // volume.
                        if (klineDatas.get(currIndex).getVolume() > 0.0 && klineDatas.get(currIndex).getAmount() > 0.0) {
                            // average price = amount / volume / trading unit
                            double junjia = klineDatas.get(currIndex).getAmount() / klineDatas
                                    .get(currIndex).getVolume() / tradingUnit;

                            // Example: amount 1,000,000, volume 200 and tradingUnit 10 give
                            // 1,000,000 / 200 / 10 = 500.
                            klineAvgText.setText(formatter.formatPrice(
                                    getApplicationContext(),
                                    junjia, lastClose, decimals, false));
                        } else {

                            klineAvgText.setText(formatter.formatPrice(
                                    getApplicationContext(),
                                    0.0, lastClose, decimals, false));
                        }

                    } else {
                        // The first candle has no predecessor, so its own close is the reference
                        // and its change percent always works out to zero.
                        double lastClose = klineDatas.get(currIndex).getClose();
                        klineOpenText.setText(formatter.formatPrice(
                                getApplicationContext(),
                                klineDatas.get(currIndex).getOpen(),
                                lastClose, decimals, false));
                        klineHighText.setText(formatter.formatPrice(
                                getApplicationContext(),
                                klineDatas.get(currIndex).getHigh(),
                                lastClose, decimals, false));
                        klineLowText.setText(formatter.formatPrice(
                                getApplicationContext(),
                                klineDatas.get(currIndex).getLow(),
                                lastClose, decimals, false));
                        klineCloseText.setText(formatter.formatPrice(
                                getApplicationContext(),
                                klineDatas.get(currIndex).getClose(),
                                lastClose, decimals, false));
                        List<SpannableString> klineList = formatter.formatChange(
                                getApplicationContext(),
                                klineDatas.get(currIndex).getClose(),
                                lastClose, false, decimals);
                        klinePercentText.setText(klineList.get(1));
                        klineVolText.setText(parser.formatAmount(
                                Double.valueOf(klineDatas.get(currIndex).getVolume()), 2, false));
                        if (klineDatas.get(currIndex).getVolume() > 0.0 && klineDatas.get(currIndex).getAmount() > 0.0) {
                            double junjia = klineDatas.get(currIndex).getAmount() / klineDatas
                                    .get(currIndex).getVolume() / tradingUnit;

                            klineAvgText.setText(formatter.formatPrice(
                                    getApplicationContext(),
                                    junjia, lastClose, decimals, false));
                        } else {

                            klineAvgText.setText(formatter.formatPrice(
                                    getApplicationContext(),
                                    0.0, lastClose, decimals, false));
                        }

                    }

                    // Lays the box out over the chart: upLayout holds the details, spacingView
                    // pushes downLayout down to the lower chart, and downLayout is sized to the
                    // plot width.
                    ViewGroup.LayoutParams spaceParams = spacingView.getLayoutParams();
                    ViewGroup.LayoutParams downParams = downLayout.getLayoutParams();
                    LinearLayout.LayoutParams upParams = (LinearLayout.LayoutParams) upLayout
                            .getLayoutParams();
                    klineDetailsParent.setGravity(Gravity.NO_GRAVITY);
                    // keep the details box on the side away from the touch point
                    if (XPosition >= width / 2.0F) {
                        upParams.leftMargin = (int) ((KLineChartView) v).getStrokeLeft();
                        upParams.rightMargin = 0;
                        upParams.gravity = Gravity.LEFT;
                    } else {
                        upParams.rightMargin = (int) ((KLineChartView) v).getStrokeLeft();
                        upParams.leftMargin = 0;
                        upParams.gravity = Gravity.RIGHT;
                    }
                    upLayout.setLayoutParams(upParams);
                    // Spacer height is chart height minus lower chart, details box and bottom
                    // strip; for example, 600 - 150 - 80 - 40 = 330 px.
                    spaceParams.height = (int) (height - klineChartView.getDownChartHeight() - upLayout
                            .getMeasuredHeight() - downLayout.getMeasuredHeight());
                    // The bottom strip spans the chart width minus the right stroke, so it ends at
                    // the plot edge.
                    downParams.width = (int) ((v.getMeasuredWidth() - ((KLineChartView) v)
                            .getStrokeRight()));

                    spacingView.setLayoutParams(spaceParams);
                    downLayout.setLayoutParams(downParams);

                } else {
                    // On release, portrait hides the whole details parent. Landscape keeps it and
                    // shows only the header text and a 22dp bottom strip.
                    if (getApplicationContext().getResources().getConfiguration().orientation == Configuration
                            .ORIENTATION_PORTRAIT) {
                        klineDetailsParent.setVisibility(View.GONE);

                    } else {

                        klineDetails.setVisibility(View.GONE);
                        klineDetailsParent.setVisibility(View.VISIBLE);
                        upLayout.setVisibility(View.GONE);
                        upTextH.setVisibility(View.VISIBLE);
                        downLayout.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams downParams = downLayout.getLayoutParams();
                        downParams.width = (int) ((klineChartView.getMeasuredWidth() - klineChartView
                                .getStrokeRight()));
                        downParams.height = formatter.dipToPx(
                                getApplicationContext(), 22.0F);
                        downLayout.setLayoutParams(downParams);

                        ViewGroup.LayoutParams params = spacingView.getLayoutParams();
                        // With the details box gone, the spacer is chart height minus the lower
                        // chart and the fixed 22dp strip.
                        params.height = (int) (height - klineChartView.getDownChartHeight() - formatter.dipToPx(
                                getApplicationContext(), 22.0F));
                        spacingView.setLayoutParams(params);
                    }

                }
            }
        });
        // The order book and tick tabs get click handling only when the order book is visible at
        // registration time, matching the tick-list listener above.
        if (isDetailsShown()) {

            fiveTab.setOnClickListener(this);
            detailsTab.setOnClickListener(this);
            fiveDetailsLayout.setOnClickListener(this);
        }

        // The back text and every period tab go to onClick, which maps the view id to a period key
        // or to finish.
        backText.setOnClickListener(this);

        timeChartTab.setOnClickListener(this);

        day2Tab.setOnClickListener(this);

        dayKTab.setOnClickListener(this);

        weekKTab.setOnClickListener(this);

        monthKTab.setOnClickListener(this);

        hour1Tab.setOnClickListener(this);

        hour4Tab.setOnClickListener(this);

        min1Tab.setOnClickListener(this);

        min5Tab.setOnClickListener(this);

        min15Tab.setOnClickListener(this);

        min30Tab.setOnClickListener(this);

    }

    /**
     * Reads the instrument identity and options from the intent and configures the time charts.
     * The "foreign" quote type takes both chart themes from the bundle and hides volume; any other
     * type gets fixed themes with volume shown.
     */
    @Override
    protected void initData() {
        code = getIntent().getStringExtra("code");
        codeName = getIntent().getStringExtra("codeName");
        title = getIntent().getStringExtra("title");
        marketCode = getIntent().getStringExtra("marketCode");

        Bundle bundle = getIntent().getBundleExtra("bundle");
        // A missing bundle or any other quoteType leaves quoteType null, and onStaticCode then
        // skips the foreign-instrument branch.
        if (bundle != null && "foreign".equals(bundle.getString("quoteType"))) {
            quoteType = "foreign";
            int timeChartLan = bundle.getInt("timeChartTheme");
            int time2ChartLan = bundle.getInt("timeChartTheme2");
            timeChartView.setTheme(timeChartLan);
            timeChartView2Day.setLongitudesTheme(time2ChartLan);
            timeChartView.setShowVolume(false);
            timeChartView2Day.setShowTradeValume(false);
        } else {
            timeChartView.setTheme(TimeChartView2.LongitudesTheme.STOCK_SHANGZHENG_NEW_YORK);
            timeChartView.setShowVolume(true);
            timeChartView2Day.setLongitudesTheme(9);
        }
        initialSelection = getIntent().getStringExtra("selection");
        // Example: code "ab1" with marketCode "M" gives "ab1.M", the key every subscription and
        // most callbacks use.
        fullCode = code + "." + marketCode;
        redColor = getResources().getColor(R.color.redj);
        greenColor = getResources().getColor(R.color.green1);
        // Raw display width in pixels; initViews takes 12dp off it before layoutLandscape replaces
        // it entirely.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity as the current navigation host on every resume; onPause marks it
        // inactive with the same manager.
        NavSessionManager.setCurrentHost(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        NavSessionManager.setHostActive(this, false);
    }

    /**
     * Swaps between the order book and the tick list, keeping the two tab selections in step with
     * whichever panel is visible.
     */
    private void toggleDetailsPanel() {
        if (isDetailsShown()) {
            wdLayout.setVisibility(View.GONE);
            mingxiLayout.setVisibility(View.VISIBLE);
            detailsTab.setSelected(true);
            fiveTab.setSelected(false);

        } else {
            mingxiLayout.setVisibility(View.GONE);
            wdLayout.setVisibility(View.VISIBLE);
            detailsTab.setSelected(false);
            fiveTab.setSelected(true);
        }
    }

    /**
     * Switches the screen to a period key. It updates tab selection and chart visibility, moves
     * the data feeds from the old period to the new one and shows the loading dialog.
     */
    private void changePeriod(String newPeriod) {
        // Choosing the current period again returns at once, so no feed is torn down or
        // re-requested.
        if (newPeriod.equals(currentPeriod)) return;
        // On the very first call currentPeriod is null, so there is no tab to deselect and no
        // dialog to hide.
        if (currentPeriod != null) {
            setPeriodTabSelected(currentPeriod, false);
            hideLoading();
        }
        setPeriodTabSelected(newPeriod, true);

        switch (newPeriod) {
            // The time-chart keys show the chart area with one of the two minute charts and the
            // order book/tick block, and hide the K-line area.
            case "SEL_TS":
                timeChartParent.setVisibility(View.VISIBLE);
                timeChartView.setVisibility(View.VISIBLE);
                timeChartView2Day.setVisibility(View.GONE);
                fiveDetailsLayout.setVisibility(View.VISIBLE);
                klineLayout.setVisibility(View.GONE);

                break;

            case "SEL_TS2":
                timeChartParent.setVisibility(View.VISIBLE);
                timeChartView.setVisibility(View.GONE);
                timeChartView2Day.setVisibility(View.VISIBLE);
                fiveDetailsLayout.setVisibility(View.VISIBLE);
                klineLayout.setVisibility(View.GONE);

                break;


            // Day, week and month candles hide the time part of the candle date; the minute and
            // hour keys below show it.
            case "SEL_K_DAY":
            case "SEL_K_WEEK":
            case "SEL_K_MONTH":
                timeChartParent.setVisibility(View.GONE);
                klineLayout.setVisibility(View.VISIBLE);
                klineChartView.setShowTime(false);
                break;

            case "SEL_K_M1":
            case "SEL_K_M5":
            case "SEL_K_M15":
            case "SEL_K_M30":
            case "SEL_K_M60":
            case "SEL_K_M240":
                timeChartParent.setVisibility(View.GONE);
                klineLayout.setVisibility(View.VISIBLE);
                klineChartView.setShowTime(true);
                break;
        }

        // currentPeriod still holds the old key during this call. unsubscribeKline reads it, so
        // assigning it first would drop the wrong subscription.
        onPeriodChanged(currentPeriod, newPeriod);
        currentPeriod = newPeriod;
        // The dialog stays up until a data callback for this period calls hideLoading.
        showLoading();
    }

    /**
     * Releases the feed of oldPeriod and starts the feed of newPeriod; either may be null. onLeave
     * passes only the old key and onEnter only the new one.
     */
    private void onPeriodChanged(String oldPeriod, String newPeriod) {
        if (oldPeriod != null) {
            switch (oldPeriod) {
                case "SEL_TS":
                case "SEL_TS2":
                    unsubscribeMinute();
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
                    // Reached only for K-line keys, while currentPeriod is still that key, so
                    // periodTypeOf inside unsubscribeKline does not return null.
                    unsubscribeKline();
                    break;
            }
        }
        if (newPeriod != null) {
            switch (newPeriod) {
                case "SEL_TS":
                    subscribeMinuteData();
                    break;
                case "SEL_TS2":
                    // the two-day chart needs the previous day's minutes first
                    if (predayTimes == null) {
                        requestPredayMinute();
                    } else {
                        subscribeMinuteData();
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
                    // Maps the key to its PeriodType, then uses cached candles or asks for history
                    // through loadKline.
                    RaltarelServiceProto.PeriodType periodType = periodTypeOf(newPeriod);
                    loadKline(periodType);
                    break;
            }
        }
    }

    /**
     * Maps a K-line period key to its PeriodType. Time-chart keys and unknown keys return null,
     * and a null key throws, as in any switch on a String.
     */
    private RaltarelServiceProto.PeriodType periodTypeOf(String period) {
        switch (period) {
            case "SEL_K_DAY":
                return RaltarelServiceProto.PeriodType.Day;
            case "SEL_K_WEEK":
                return RaltarelServiceProto.PeriodType.Week;
            case "SEL_K_MONTH":
                return RaltarelServiceProto.PeriodType.Month;

            case "SEL_K_M60":
                return RaltarelServiceProto.PeriodType.Min60;
            case "SEL_K_M240":
                return RaltarelServiceProto.PeriodType.Min240;

            case "SEL_K_M1":
                return RaltarelServiceProto.PeriodType.Min1;
            case "SEL_K_M5":
                return RaltarelServiceProto.PeriodType.Min5;
            case "SEL_K_M15":
                return RaltarelServiceProto.PeriodType.Min15;
            case "SEL_K_M30":
                return RaltarelServiceProto.PeriodType.Min30;
        }
        return null;
    }

    /**
     * Clears the chart and klineList, then either asks for history when the cache has no candles
     * for this code and period, or subscribes straight away when it has.
     */
    private void loadKline(RaltarelServiceProto.PeriodType periodType) {
        klineChartView.clearData();
        klineList = null;
        List<KLineData> list = JService.getInstance().getCache().getKline(getFullCode(), periodType);
        if (list == null || list.isEmpty()) {
            requestHistoryKline(periodType);
        } else {

            subscribeKline(periodType);

        }
    }

    /**
     * Marks the tab that belongs to a period key as selected or not; an unknown key changes
     * nothing.
     */
    private void setPeriodTabSelected(String period, boolean selected) {
        TextView tab = null;
        switch (period) {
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
                tab = min1Tab;
                break;
            case "SEL_K_M5":
                tab = min5Tab;
                break;
            case "SEL_K_M15":
                tab = min15Tab;
                break;
            case "SEL_K_M30":
                tab = min30Tab;
                break;
            case "SEL_K_M60":
                tab = hour1Tab;
                break;
            case "SEL_K_M240":
                tab = hour4Tab;
                break;
        }
        if (tab != null) {
            tab.setSelected(selected);
        }
    }

    /**
     * Maps tab ids to period keys for changePeriod, finishes on back, and switches between the
     * order book and tick panels for the two panel tabs.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {

            case R.id.tv_time_chart_h:
                changePeriod("SEL_TS");
                break;
            case R.id.tv_day2_h:
                changePeriod("SEL_TS2");
                break;
            case R.id.tv_day_k_h:
                changePeriod("SEL_K_DAY");
                break;
            case R.id.tv_week_k_h:
                changePeriod("SEL_K_WEEK");
                break;
            case R.id.tv_month_k_h:
                changePeriod("SEL_K_MONTH");
                break;
            case R.id.tv_four_hour_h:
                changePeriod("SEL_K_M240");
                break;
            case R.id.tv_one_hour_h:
                changePeriod("SEL_K_M60");
                break;
            case R.id.tv_thirty_m_k_h:
                changePeriod("SEL_K_M30");
                break;
            case R.id.tv_fifteen_m_k_h:
                changePeriod("SEL_K_M15");
                break;
            case R.id.tv_five_m_k_h:
                changePeriod("SEL_K_M5");
                break;
            case R.id.tv_one_m_k_h:
                changePeriod("SEL_K_M1");
                break;

            case R.id.tv_back_h:
                finish();
                break;
            // The order book tab only acts when the tick list is showing; pressing it again while
            // the order book is visible is ignored.
            case R.id.tv_five:
                if (!isDetailsShown()) {

                    wdLayout.setVisibility(View.VISIBLE);
                    mingxiLayout.setVisibility(View.GONE);
                    fiveTab.setSelected(true);
                    detailsTab.setSelected(false);
                }
                break;
            // The tick tab only acts while the order book is visible, swapping to the tick list.
            case R.id.tv_details:
                if (isDetailsShown()) {

                    wdLayout.setVisibility(View.GONE);
                    mingxiLayout.setVisibility(View.VISIBLE);
                    fiveTab.setSelected(false);
                    detailsTab.setSelected(true);
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Called when this host stops being the active screen. It releases the current period's feed,
     * then hands this listener to the service's unsubscribe and cancel calls.
     */
    @Override
    public void onLeave() {
        onPeriodChanged(currentPeriod, null);
        JService.getInstance().unsubscribeListener(this);
        JService.getInstance().cancelRequests(this);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so that its window is not left attached
        // to a destroyed activity.
        hideLoading();
        super.onDestroy();
        timeChartView.release();
    }

    /**
     * First entry chooses initialSelection, or "SEL_TS" when none was given. Later entries only
     * restart the current period's feed, keeping tabs and charts as they were. Static data is
     * requested only while instrumentInfo is still null.
     */
    @Override
    public void onEnter() {

        if (currentPeriod != null) {
            onPeriodChanged(null, currentPeriod);
        } else {
            if (initialSelection == null) {
                initialSelection = "SEL_TS";
            }
            changePeriod(initialSelection);
        }
        if (instrumentInfo == null) {
            requestStaticInfo();
        }
        // Quote, order book and tick subscriptions are renewed on every entry, not only the first.
        subscribeDyna(true);
        subscribeMmp(true);
        subscribeTick(true);


    }

    /**
     * Any message from the service opens the login flow, unless the activity is already finishing.
     */
    @Override
    public void showMessage(String s) {
        if (!isFinishing()) {
            SessionNavigator.startLoginForResult(this);
        }
    }

    @Override
    public boolean isSessionEnabled() {
        return true;
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    /**
     * Live minute data for fullCode uses request id 4002, the id onTimeDataHistory checks before
     * storing minuteTimes.
     */
    public void subscribeMinuteData() {
        JService.getInstance().subscribe(new JSubscription(4002L,
                RaltarelServiceProto.ServiceType.ServiceMin, getFullCode()), this);
    }

    /**
     * One-shot request for the previous day's minutes with id 4020; onTimeData stores the reply
     * and then subscribes to today's minutes.
     */
    public void requestPredayMinute() {
        JService.getInstance().request(new JOneShotRequest(4020,
                RaltarelServiceProto.ServiceType.ServicePredayMin, getFullCode()), this);
    }

    /**
     * Rebuilt with the same id, service type and code as subscribeMinuteData, so it describes the
     * same subscription.
     */
    public void unsubscribeMinute() {
        JService.getInstance().unsubscribe(new JSubscription(4002L,
                RaltarelServiceProto.ServiceType.ServiceMin, getFullCode()));
    }

    /**
     * Dynamic quote subscription with id 4001, the id onQuoteDyna requires; the flag chooses
     * between subscribing and unsubscribing.
     */
    public void subscribeDyna(boolean subscribe) {
        JSubscription subscription = new JSubscription(4001L,
                RaltarelServiceProto.ServiceType.ServiceDyna, getFullCode());
        if (subscribe) {
            JService.getInstance().subscribe(subscription, this);
        } else {
            JService.getInstance().unsubscribe(subscription);
        }
    }

    /**
     * Asks once for K-line history, using the period's enum number as the request id and the
     * period as an extra parameter.
     */
    public void requestHistoryKline(RaltarelServiceProto.PeriodType type) {
        JService.getInstance().request(new JOneShotRequest(
                type.getNumber(), RaltarelServiceProto.ServiceType.ServiceHistKline,
                getFullCode(), JRequest.ExtraParam.forPeriod(type)), this);
    }

    /**
     * Live K-line subscription for the period, with the same id scheme as the history request.
     */
    public void subscribeKline(RaltarelServiceProto.PeriodType type) {
        JService.getInstance().subscribe(new JSubscription(
                type.getNumber(), RaltarelServiceProto.ServiceType.ServiceKline,
                getFullCode(), JRequest.ExtraParam.forPeriod(type)), this);
    }

    /**
     * Uses currentPeriod's type number as the id, so it must run before currentPeriod moves to the
     * new period, and only while that period is a K-line key.
     */
    public void unsubscribeKline() {
        JService.getInstance().unsubscribe(new JSubscription(periodTypeOf(currentPeriod).getNumber(),
                RaltarelServiceProto.ServiceType.ServiceKline, getFullCode()));
    }

    /**
     * Tick subscription with id 4005, which onTicks checks, passing start -1 and count 20 as extra
     * parameters.
     */
    private void subscribeTick(boolean subscribe) {
        JSubscription subscription = new JSubscription(4005L,
                RaltarelServiceProto.ServiceType.ServiceTick, getFullCode(),
                JRequest.ExtraParam.forStart(-1L), JRequest.ExtraParam.forCount(20L));
        if (subscribe) {
            JService.getInstance().subscribe(subscription, this);
        } else {
            JService.getInstance().unsubscribe(subscription);
        }
    }

    /**
     * Order book subscription with id 4003; onQuoteMmp matches only on code and data count.
     */
    private void subscribeMmp(boolean subscribe) {
        JSubscription subscription = new JSubscription(4003L,
                RaltarelServiceProto.ServiceType.ServiceMmp, getFullCode());
        if (subscribe) {
            JService.getInstance().subscribe(subscription, this);
        } else {
            JService.getInstance().unsubscribe(subscription);
        }
    }

    /**
     * Static data is keyed by marketCode alone, not fullCode, so onStaticCode matches objs against
     * marketCode and id 4000, then searches the instruments for code.
     */
    public void requestStaticInfo() {
        Logger.debug("objs", this.marketCode, this.marketCode);
        JService.getInstance().request(new JOneShotRequest(4000,
                RaltarelServiceProto.ServiceType.ServiceStaticCode, this.marketCode), this);

    }

    /**
     * When a live K-line delivery matches the current code and period, subscribeKline is called
     * again for that period; any other delivery is only logged.
     */
    @Override
    public void onKLineData(List<KLineData> klines, long reqId, String objs, RaltarelServiceProto.PeriodType period) {
        if (objs.equals(getFullCode())
                && periodTypeOf(currentPeriod) == period) {
            subscribeKline(period);
        } else {
            Logger.debug("RaltarelService", "no match >> ", "reqID", reqId, "objs", objs);
        }
    }

    /**
     * Stores matching K-line history and draws it. It also hides the dialog, but only when both
     * code and current period match, so a late reply for an earlier period is ignored.
     */
    @Override
    public void onKLineDataHistory(List<KLineData> klines, long reqId, String objs, RaltarelServiceProto.PeriodType period) {
        if (objs.equals(getFullCode())
                && periodTypeOf(currentPeriod) == period) {
            this.klineList = klines;

            KLineChartView.IndexType indexType = klineChartView.getIndexType();
            // With no indicator chosen yet, the first list row is marked selected and its type
            // drawn, so the chart and the list agree.
            if (indexType == null || indexType == KLineChartView.IndexType.No) {
                Map<String, Object> map = indexAdapter.getItems().get(0);
                map.put("isSelect", true);
                indexAdapter.notifyDataSetChanged();
                klineChartView.setData(klineList, (KLineChartView.IndexType) map.get("indexType"));
            } else {
                klineChartView.setData(klineList, indexType);
            }
            hideLoading();
        } else {
            Logger.debug("RaltarelService", "no match >> ", "reqID", reqId, "objs", objs);
        }

    }

    /**
     * Updates the header from a matching quote and redraws the visible minute chart with the
     * quote's high and low as its range. Only quotes with id 4001 and a non-empty last price are
     * stored.
     */
    @Override
    public void onQuoteDyna(RaltarelQuoteProto.QuoteDyna quote, long reqId, String objs) {
        if (objs.equals(getFullCode()) && reqId == 4001L) {
            if (quote.getLastPriceCount() > 0) {
                this.quoteDyna = quote;

                lastPrice = quoteDyna.getLastPrice(0);
                // A last price of exactly 0.0 leaves the header texts unchanged, but the chart
                // below is still refreshed with the new high and low.
                if (lastPrice != 0.0) {
                    SpannableString pstr = formatter.formatPrice(
                            getApplicationContext(), lastPrice, prePrice, decimals, false);
                    newPriceText.setText(pstr);
                    List<SpannableString> upStr = formatter.formatChange(
                            getApplicationContext(), lastPrice, prePrice, true, decimals);
                    changeText.setText(upStr.get(0));
                    changePercentText.setText(upStr.get(1));
                    String totalVolume = parser.formatDecimal(
                            Long.valueOf(quoteDyna.getVolume(0)), 2);
                    volumeText.setText(totalVolume);
                    pstr = formatter.formatPrice(getApplicationContext(),
                            quoteDyna.getOpenPrice(0), prePrice, decimals, false);
                    openText.setText(pstr);
                    pstr = formatter.formatPrice(
                            getApplicationContext(), quoteDyna.getHighestPrice(0),
                            prePrice, decimals, false);
                    highestText.setText(pstr);
                    pstr = formatter.formatPrice(
                            getApplicationContext(),
                            quoteDyna.getLowestPrice(0), prePrice, decimals, false);
                    lowText.setText(pstr);

                }
                // SEL_TS2 redraws with twoDayTimes, the day's high and low, zero as the lower
                // bound of the lower chart and prePrice as the reference.
                if ("SEL_TS2".equals(currentPeriod)) {
                    timeChartView2Day.setTimeData(twoDayTimes,
                            (float) quoteDyna.getHighestPrice(0), (float) quoteDyna.getLowestPrice(0),
                            0.0F,
                            (float) prePrice, true);
                } else if ("SEL_TS".equals(currentPeriod)) {
                    // Any exception while building or passing the one-day cache is printed and not
                    // rethrown, so a failed redraw does not end this callback.
                    try {

                        TimeChartCache timeChartCache = new TimeChartCache();
                        timeChartCache.data = minuteTimes;
                        timeChartCache.preClose = (float) prePrice;
                        timeChartCache.upMax = (float) quoteDyna.getHighestPrice(0);
                        timeChartCache.upMin = (float) quoteDyna.getLowestPrice(0);
                        timeChartCache.downMin = 0.0F;
                        timeChartCache.highLowMode = true;
                        timeChartView.setTimesList(timeChartCache);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        } else {
            Logger.debug("RaltarelService", "no match >> ", "reqID", reqId, "objs", objs);
        }
    }

    /**
     * Writes all five sell and buy levels from index 0 of each field; prices are coloured against
     * prePrice and volumes are plain text.
     */
    @Override
    public void onQuoteMmp(RaltarelQuoteProto.QuoteMmp quote, long reqId, String objs) {
        // Updates only when the code matches and the first sell price has at least one entry,
        // which guards the get(0) reads below.
        if (objs.equals(getFullCode()) && quote.getSellPrice1Count() > 0) {
            Context ctx = getApplicationContext();
            sellPrice5Text.setText(formatter.formatPrice(ctx,
                    quote.getSellPrice5(0), prePrice, decimals, false));
            sellPrice4Text.setText(formatter.formatPrice(ctx,
                    quote.getSellPrice4(0), prePrice, decimals, false));
            sellPrice3Text.setText(formatter.formatPrice(ctx,
                    quote.getSellPrice3(0), prePrice, decimals, false));
            sellPrice2Text.setText(formatter.formatPrice(ctx,
                    quote.getSellPrice2(0), prePrice, decimals, false));
            sellPrice1Text.setText(formatter.formatPrice(ctx,
                    quote.getSellPrice1(0), prePrice, decimals, false));
            sellVolume5Text.setText(parser.toStr(Long.valueOf(quote.getSellVolume5(0))));
            sellVolume4Text.setText(parser.toStr(Long.valueOf(quote.getSellVolume4(0))));
            sellVolume3Text.setText(parser.toStr(Long.valueOf(quote.getSellVolume3(0))));
            sellVolume2Text.setText(parser.toStr(Long.valueOf(quote.getSellVolume2(0))));
            sellVolume1Text.setText(parser.toStr(Long.valueOf(quote.getSellVolume1(0))));
            buyPrice1Text.setText(formatter.formatPrice(ctx,
                    quote.getBuyPrice1(0), prePrice, decimals, false));
            buyPrice2Text.setText(formatter.formatPrice(ctx,
                    quote.getBuyPrice2(0), prePrice, decimals, false));
            buyPrice3Text.setText(formatter.formatPrice(ctx,
                    quote.getBuyPrice3(0), prePrice, decimals, false));
            buyPrice4Text.setText(formatter.formatPrice(ctx,
                    quote.getBuyPrice4(0), prePrice, decimals, false));
            buyPrice5Text.setText(formatter.formatPrice(ctx,
                    quote.getBuyPrice5(0), prePrice, decimals, false));
            buyVolume1Text.setText(parser.toStr(Long.valueOf(quote.getBuyVolume1(0))));
            buyVolume2Text.setText(parser.toStr(Long.valueOf(quote.getBuyVolume2(0))));
            buyVolume3Text.setText(parser.toStr(Long.valueOf(quote.getBuyVolume3(0))));
            buyVolume4Text.setText(parser.toStr(Long.valueOf(quote.getBuyVolume4(0))));
            buyVolume5Text.setText(parser.toStr(Long.valueOf(quote.getBuyVolume5(0))));
        } else {
            Logger.debug("RaltarelService", "no match >> ", "reqID", reqId, "objs", objs);
        }
    }

    /**
     * Finds this instrument in the market's static list, derives prePrice, decimals and
     * tradingUnit, refreshes the header and chart precision, then draws any minute data that was
     * waiting for these values.
     */
    @Override
    public void onStaticCode(RaltarelStaticProto.StaticCode info, long reqId, String objs) {

        Logger.info("RaltarelService", "notifyStatic");
        if (objs.equals(marketCode)
                && reqId == 4000L) {
            List<RaltarelStaticProto.InstrumentInfo> infos = info.getInstrumentsList();
            RaltarelStaticProto.InstrumentInfo instrument;
            for (int i = 0; i < infos.size(); i++) {
                instrument = infos.get(i);
                // Instruments whose id differs from code are skipped; the loop stops at the first
                // match.
                if (getCode().equals(instrument.getInstrumentID())) {
                    instrumentInfo = instrument;
                } else {
                    continue;
                }

                preSettlement = instrumentInfo.getPreSettlementPrice();
                exchangeInstId = instrumentInfo.getExchangeInstID();
                preClose = instrumentInfo.getPreClosePrice();
                preOpenInterest = instrumentInfo.getPreOpenInterest();
                preDelta = instrumentInfo.getPreDelta();
                upperLimit = instrumentInfo.getUpperLimitPrice();
                lowerLimit = instrumentInfo.getLowerLimitPrice();

                // reference price: settlement, falling back to the previous close
                prePrice = preSettlement;
                // Example: pre-settlement 0.0 and pre-close 3500.0 give prePrice 3500.0; a
                // pre-settlement of 3480.0 would be used as it is.
                if (prePrice == 0d) {
                    prePrice = instrument.getPreClosePrice();
                }

                // Decimals and trading unit come from the first non-empty source: the instrument's
                // CTP info, then, for the foreign quote type only, its other instrument info.
                // Otherwise they fall back to 1 and 2.
                RaltarelStaticProto.CTPInstrmentInfo ctpInstrmentInfo = instrument.getCtpinfo();
                if (ctpInstrmentInfo.getSerializedSize() != 0) {
                    tradingUnit = ctpInstrmentInfo.getTradingUnit();
                    decimals = ctpInstrmentInfo.getPriceDecimalBitNum();
                } else if ("foreign".equals(quoteType)) {
                    RaltarelStaticProto.HTInstrmentInfo intgoldinfo = instrument.getIntgoldinfo();
                    if (intgoldinfo.getSerializedSize() != 0) {
                        tradingUnit = intgoldinfo.getTradingUnit();
                        decimals = intgoldinfo.getPriceDecimalBitNum();
                    } else {
                        tradingUnit = 1;
                        decimals = 2;
                    }

                } else {
                    tradingUnit = 1;
                    decimals = 2;
                }
                // The header and all three charts are updated only after decimals is final, so
                // they all use the same precision.
                updatePriceViews();
                timeChartView.setPrecision(decimals);
                timeChartView2Day.setNum(decimals);
                klineChartView.setNum(decimals);


                Logger.debug("RaltarelService", "num=", decimals, "pre=", prePrice);
                break;
            }
            // Draws minute data that arrived before the static reply. Lists still null are skipped
            // and will be drawn by onTimeDataHistory instead.
            if (instrumentInfo != null) {
                // Without a dynamic quote the caches get 0.0 for the high and low, and highLowMode
                // false tells the chart those bounds are absent.
                boolean highLowMode = quoteDyna != null;
                if (twoDayTimes != null) {
                    TimeChartCache timeChartCache = new TimeChartCache();
                    timeChartCache.data = twoDayTimes;
                    timeChartCache.upMax = highLowMode ? (float) quoteDyna.getHighestPrice(0) : 0.0F;
                    timeChartCache.upMin = highLowMode ? (float) quoteDyna.getLowestPrice(0) : 0.0F;
                    timeChartCache.downMin = 0.0F;
                    timeChartCache.preClose = (float) prePrice;
                    timeChartCache.highLowMode = highLowMode;
                    timeChartCache.tradingUnit = tradingUnit;
                    timeChartCache.upColor = redColor;
                    timeChartCache.downColor = greenColor;

                    timeChartView2Day.setTimesList(
                            timeChartCache);

                    // The dialog is hidden only if the drawn chart belongs to the current period.
                    if ("SEL_TS2".equals(currentPeriod)) {
                        hideLoading();
                    }
                }
                if (minuteTimes != null) {
                    TimeChartCache timeChartCache = new TimeChartCache();
                    timeChartCache.data = minuteTimes;
                    timeChartCache.upMax = highLowMode ? (float) quoteDyna.getHighestPrice(0) : 0.0F;
                    timeChartCache.upMin = highLowMode ? (float) quoteDyna.getLowestPrice(0) : 0.0F;
                    timeChartCache.downMin = 0.0F;
                    timeChartCache.preClose = (float) prePrice;
                    timeChartCache.highLowMode = highLowMode;
                    timeChartCache.tradingUnit = tradingUnit;
                    timeChartCache.upColor = redColor;
                    timeChartCache.downColor = greenColor;
                    timeChartView.setTimesList(
                            timeChartCache);
                    if ("SEL_TS".equals(currentPeriod)) {
                        hideLoading();
                    }

                }
            }

        }
    }

    /**
     * Shows the latest ticks in the tick list. The deque is copied into a list, and the adapter is
     * created on the first delivery and refreshed on later ones with the current prePrice.
     */
    @Override
    public void onTicks(Deque<TickData> ticks, long reqId, String objs) {
        if (objs.equals(getFullCode()) && reqId == 4005L) {
            List<TickData> datas = new ArrayList<TickData>(ticks);

            // The adapter is built with the decimals known at that moment; later updates pass only
            // the new ticks and prePrice.
            if (mingxiList.getAdapter() == null) {
                if (mingxiAdapter == null) {
                    mingxiAdapter = new MingXiAdapter(datas, getHostActivity(),
                            prePrice, decimals);
                } else {
                    mingxiAdapter.setTicks(datas, prePrice);
                }
                mingxiList.setAdapter(mingxiAdapter);
            } else {
                mingxiAdapter.setTicks(datas, prePrice);
            }
        }
    }

    /**
     * Stores the previous day's minutes from request 4020 and then subscribes to today's, which
     * lets SEL_TS2 join both once today's data arrives.
     */
    @Override
    public void onTimeData(List<TimeData> timeDatas, long reqId, String objs) {
        if (objs.equals(getFullCode()) && reqId == 4020L) {
            this.predayTimes = timeDatas;
            subscribeMinuteData();
        } else {
            Logger.debug("RaltarelService", "no match >> ", "reqID", reqId, "objs", objs);
        }
    }

    /**
     * Stores today's minutes from id 4002 and draws the chart that matches currentPeriod. Drawing
     * and hiding the dialog wait for instrumentInfo; otherwise onStaticCode draws later.
     */
    @Override
    public void onTimeDataHistory(List<TimeData> timeDatas, long reqId, String objs) {
        if (objs.equals(getFullCode()) && reqId == 4002L) {
            this.minuteTimes = timeDatas;

            boolean highLowMode = quoteDyna != null;
            if ("SEL_TS2".equals(currentPeriod)) {
                // previous day's minutes followed by today's
                ArrayList<TimeData> twoDays = new ArrayList<TimeData>();

                List<String> longitudesTimesTamp = new ArrayList<String>();

                // An empty or missing list adds neither points nor a date label. The label is the
                // date of each day's last point, so at most two labels are passed to the chart.
                if (predayTimes != null && predayTimes.size() > 0) {
                    twoDays.addAll(predayTimes);
                    longitudesTimesTamp.add(formatter.formatTime(
                            "yyyy-MM-dd", predayTimes.get(predayTimes.size() - 1).getTime() * 1000L));

                }
                if (minuteTimes != null && minuteTimes.size() > 0) {
                    twoDays.addAll(minuteTimes);

                    longitudesTimesTamp.add(formatter.formatTime(
                            "yyyy-MM-dd", minuteTimes.get(minuteTimes.size() - 1).getTime() * 1000L));
                }

                twoDayTimes = twoDays;
                timeChartView2Day.setLongitudesTime(longitudesTimesTamp);
                // The combined list is stored before this check, so onStaticCode can still draw it
                // when static data comes later.
                if (instrumentInfo != null) {

                    TimeChartCache timeChartCache = new TimeChartCache();
                    timeChartCache.data = twoDayTimes;
                    timeChartCache.upMax = highLowMode ? (float) quoteDyna.getHighestPrice(0) : 0.0F;
                    timeChartCache.upMin = highLowMode ? (float) quoteDyna.getLowestPrice(0) : 0.0F;
                    timeChartCache.downMin = 0.0F;
                    timeChartCache.preClose = (float) prePrice;
                    timeChartCache.highLowMode = highLowMode;
                    timeChartCache.tradingUnit = tradingUnit;
                    timeChartCache.upColor = redColor;
                    timeChartCache.downColor = greenColor;

                    timeChartView2Day.setTimesList(
                            timeChartCache);

                    hideLoading();
                }


            } else if ("SEL_TS".equals(currentPeriod)) {
                // Same cache as the two-day branch but with today's minutes only, drawn on the
                // one-day chart.
                if (instrumentInfo != null) {
                    TimeChartCache timeChartCache = new TimeChartCache();
                    timeChartCache.data = minuteTimes;
                    timeChartCache.upMax = highLowMode ? (float) quoteDyna.getHighestPrice(0) : 0.0F;
                    timeChartCache.upMin = highLowMode ? (float) quoteDyna.getLowestPrice(0) : 0.0F;
                    timeChartCache.downMin = 0.0F;
                    timeChartCache.preClose = (float) prePrice;
                    timeChartCache.highLowMode = highLowMode;
                    timeChartCache.tradingUnit = tradingUnit;
                    timeChartCache.upColor = redColor;
                    timeChartCache.downColor = greenColor;
                    timeChartView.setTimesList(
                            timeChartCache);

                    hideLoading();
                }

            }
        } else {
            Logger.debug("RaltarelService", "no match >> ", "reqID", reqId, "objs", objs);
        }
    }

    /**
     * Fills the point details with short labels (price, amount, percent, volume) and hides the
     * average text. It is not used in place of the anonymous two-day listener set in
     * initListeners.
     */
    @Override
    public void onTimeDataChanged(View v, List<TimeData> timeDatas, int currIndex) {
        // Indexes past the last point are ignored, which also covers an empty list.
        if (currIndex <= timeDatas.size() - 1) {

            String time = formatter.formatTime(
                    "HH:mm", timeDatas.get(currIndex).getTime() * 1000L);
            int textcolor = RaltaRelApplication.style.tabColors[2];

            List<MySpannableText> textList = new ArrayList<MySpannableText>();
            timelineTimeText.setText(time);
            Context context = getApplicationContext();

            textList.add(new MySpannableText("价： ", textcolor));

            textList.add(formatter.formatPriceSpan(
                    context,
                    timeDatas.get(currIndex).getClose(),
                    prePrice, decimals, false, true));

            timelinePriceText.setText(formatter.joinSpans(textList));
            textList.clear();
            textList.add(new MySpannableText("额： ", textcolor));
            textList.add(formatter.formatChangeSpans(
                    context,
                    timeDatas.get(currIndex).getClose(),
                    prePrice, true, decimals, true).get(0));
            timelineChangeText.setText(formatter.joinSpans(textList));
            textList.clear();
            textList.add(new MySpannableText("幅： ", textcolor));
            textList.add(formatter.formatChangeSpans(
                    context,
                    timeDatas.get(currIndex).getClose(),
                    prePrice, true, decimals, true).get(1));
            timelinePercentText.setText(formatter.joinSpans(textList));
            textList.clear();
            textList.add(new MySpannableText("量： ", textcolor));
            textList.add(new MySpannableText(parser.formatDecimal(
                    Double.valueOf(timeDatas.get(currIndex).getVolume()), 2),
                    RaltaRelApplication.style.tabColors[6], true));
            timelineVolText.setText(formatter.joinSpans(textList));

            timelineAvgText.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the point details while a point is selected and hides them on release; the header text
     * is left as it is.
     */
    @Override
    public void onTimeSelected(View v, boolean isSelect, float XPosition) {
        if (isSelect) {
            timelineDetails.setVisibility(View.VISIBLE);
        } else {
            timelineDetails.setVisibility(View.GONE);
        }
    }
}

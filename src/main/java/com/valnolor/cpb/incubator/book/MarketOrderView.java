/*
 * Builds a market-order form with an intraday chart: a volume field, a margin total, the current
 * ask and bid, and two order buttons. bindQuote stores the quote, shows the unrounded ask and bid,
 * recomputes the total, and enables both buttons only when the quote has both prices. The volume
 * watcher then recomputes the total as the user types. setChartCache supplies the chart data and
 * the values onTimeSelected uses for the touch details, and fillOrder writes only the volume into
 * an order.
 */
package com.valnolor.cpb.incubator.book;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raltarel.quote.RaltaRelApplication;
import com.raltarel.quote.data.TimeChartCache;
import com.raltarel.quote.data.TimeData;
import com.raltarel.quote.util.MySpannableText;
import com.raltarel.quote.util.MyUtils;
import com.raltarel.quote.view.FlashingView;
import com.raltarel.quote.view.TimeChartView2;
import com.valnolor.biz.ForeignCurrency;
import com.valnolor.comm.util.TextFormatter;
import com.valnolor.cpb.binding.UiHelper;
import com.valnolor.cpb.comm.DecimalInputWatcher;
import com.valnolor.cpb.comm.EditTextForeignCurrency;
import com.valnolor.cpb.domain.buffett.QrySymbolRes;
import com.valnolor.cpb.domain.incubator.OrderCommand;
import com.valnolor.cpb.domain.incubator.ProjectRecord;
import com.valnolor.cpb.umeng.GAEvents;
import com.cydarex.commonlib.NumberUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.common.context.UserPreferences;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 市价单的试图内容
 */
public class MarketOrderView extends FrameLayout implements TimeChartView2.OnTouchCallBack {
    /**
     * These buttons are not disabled at construction; their state comes from the layout until
     * bindQuote calls setBtn.
     */
    private View emptyButton, moreButton;
    private TextView totalPriceView, orderCategoryView, buyView, sellView;
    private EditTextForeignCurrency volumeEdit;
    private OrderCommand order;
    private TextView projectNameView;
    private ProjectRecord project;
    private TimeChartView2 chartView;
    private FlashingView flashingView;
    private TextView timeView;
    private TextView changeView, changePercentView, volumeView, averagePriceView;
    private ViewGroup detailsLayout;
    private TextView closeView;
    /**
     * scale stays 4 until bindQuote copies the quote's scale; digits stays 0 until setChartCache
     * stores cache.lastIndex.
     */
    private int scale = 4, digits;
    /**
     * Holds cache.preClose and is passed to both span formatters as the base value for each
     * touched point.
     */
    private float avgPrice;

    public MarketOrderView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        if (order ==null) {
            order = new OrderCommand();
        }
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is attached to this view first, so the lookups in initChartViews and below
        // can find their children.
        inflater.inflate(R.layout.incubator_market_price_order_view, this, true);
        initChartViews();

        projectNameView = (TextView) findViewById(R.id.tv_project_name);

        emptyButton = findViewById(R.id.btn_empty_on_market);
        moreButton = findViewById(R.id.btn_more_on_market);

        volumeEdit = (EditTextForeignCurrency) findViewById(R.id.volume);
        orderCategoryView = (TextView) findViewById(R.id.tv_order_category);
        buyView = (TextView) findViewById(R.id.buy);
        sellView = (TextView) findViewById(R.id.sell);
        totalPriceView = (TextView) findViewById(R.id.total_price);
        volumeEdit.setOpenScale(-1);
        // Input is checked only while a complete quote is bound; before that any text is accepted
        // and no total is computed.
        volumeEdit.addTextWatcher(new DecimalInputWatcher() {

            @Override
            protected void checkInput(Editable s, StringBuilder origin) {
                String input = s.toString();
                if(quoteBody != null && quoteBody.isQuoteComplete()){
                    if(isEndsWithDot(input) || hasMoreThanTwoDecimals(input) || isIntegerPartTooLong(input) || isOnlyDot(input) || hasLeadingZeros(input)){
                        // origin is the text from before this edit, so a rejected edit reverts to
                        // it, while an accepted one recomputes the margin total.
                        volumeEdit.setMyEditText(origin.toString());
                    }else{
                        updateTotal();
                    }
                }
            }
        });

        // Starts with the volume saved in user preferences and is marked initiated at once.
        volumeEdit.setMyEditText(UserPreferences.getInstance().foreignCurrencyVolume.get());
        volumeEdit.setInitiated(true);

        // The field's add, subtract and set actions report the market-order analytics events.
        EditTextForeignCurrency.bindEvents(volumeEdit, GAEvents.JYH_FOREX_BUY_NUMBER_ADD, GAEvents.JYH_FOREX_BUY_NUMBER_LESS,
                GAEvents.JYH_FOREX_BUY_NUMBER_SET);
        
    }
    
    private void initChartViews() {
        chartView = (TimeChartView2) findViewById(R.id.timechartview);
        chartView.setShowVolume(false);
        // setLayerType exists only from API level 11, so older devices skip the software layer for
        // the chart.
        if (Build.VERSION.SDK_INT >= 11) {
            chartView.setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        chartView.setTheme(9);
        // Chart touches arrive in onTimeSelected, and the flashing view listens for the chart's
        // flashing events.
        chartView.setOnTouchCallBack(this);
        flashingView = (FlashingView) findViewById(R.id.flashingView);
        chartView.setOnFlashingListener(flashingView);
        timeView = (TextView) findViewById(R.id.tv_time_timeline);
        closeView = (TextView) findViewById(R.id.tv_close_timeline);
        changePercentView = (TextView) findViewById(R.id.tv_zdf_timeline);
        changeView = (TextView) findViewById(R.id.tv_zde_timeline);
        volumeView = (TextView) findViewById(R.id.tv_vol_timeline);
        averagePriceView = (TextView) findViewById(R.id.tv_junjia_timeline);
        detailsLayout = (ViewGroup) findViewById(R.id.ll_details_timeline);
        detailsLayout.setBackgroundColor(Color.TRANSPARENT);
    }
    
    // 有买卖价时才允许下单
    private void setBtn(QrySymbolRes.Body body) {
        // Both buttons follow one rule, a non-null quote whose bid and ask strings are both
        // non-empty; e.g. a quote with an ask but an empty bid disables both.
        emptyButton.setEnabled(body !=null && !TextUtils.isEmpty(body.bid) && !TextUtils.isEmpty(body.ask));
        moreButton.setEnabled(body !=null && !TextUtils.isEmpty(body.bid) && !TextUtils.isEmpty(body.ask));
    }

    public void fillOrder(OrderCommand order) {
        // Only the volume text is copied, unchecked; order.price is not touched here.
        order.volume = volumeEdit.getMyEditText();
    }

    /**
     * Read by updateTotal and by the volume watcher, both of which do nothing while it is null or
     * incomplete.
     */
    private QrySymbolRes.Body quoteBody;

    private void updateTotal() {
        if(quoteBody != null && quoteBody.isQuoteComplete()){
            // The margin comes from the quote's margin plan, the typed volume, the raw ask, the
            // exchange rate and the margin value, and is shown with two decimals.
            BigDecimal total =  ForeignCurrency.calcMargin(quoteBody.marginPlan, NumberUtils.parseDecimal(volumeEdit.getMyEditText()),
                    new BigDecimal(quoteBody.ask), new BigDecimal(quoteBody.exchangeRate), new BigDecimal(quoteBody.margin));
            totalPriceView.setText(NumberUtils.formatTwoDecimals(total));
        }
    }

    public void setCurrentProject(ProjectRecord project) {
        this.project = project;
        // project must be non-null, because its display name is read at once.
        projectNameView.setText(this.project.getDisplayName());
    }

    public void bindQuote(QrySymbolRes.Body body) {
        // body must be non-null: its scale is read here, before setBtn's null check is reached.
        quoteBody = body;

        scale = quoteBody.scale;
        orderCategoryView.setText(TextFormatter.toStringOrEmpty(body.symbolName));
        // Ask and bid are shown as the quote's own strings, without rounding to scale.
        UiHelper.setPriceText(buyView, TextFormatter.toStringOrEmpty(body.ask));
        UiHelper.setPriceText(sellView, TextFormatter.toStringOrEmpty(body.bid));
        updateTotal();

        // Buttons are updated last, after the labels and total.
        setBtn(body);
    }

    /**
     * One listener serves both buttons and has to tell them apart by the clicked view.
     */
    public void setupOnClick(OnClickListener listener) {
        emptyButton.setOnClickListener(listener);
        moreButton.setOnClickListener(listener);
    }

    public void setChartCache(int precist, TimeChartCache cache) {
        chartView.setPrecision(precist);
        // lastIndex and preClose are kept for onTimeSelected; until this runs, touches format with
        // 0 and 0.0.
        chartView.setTimesList(cache);

        digits = cache.lastIndex;
        avgPrice = cache.preClose;
    }

    @Override
    public void onTimeSelected(TimeData data, boolean isShowPopupWindow) {
        // A null point leaves the detail rows as they were.
        if (data != null) {
            // getTime is treated as seconds and scaled to milliseconds with a long multiplier
            // before formatting as hours:minutes.
            String time = MyUtils.getInstance().formatTime("HH:mm", data.getTime() * 1000L);
            int textColor = RaltaRelApplication.style.tabColors[2];

            // One list is reused for all three rows and cleared between them, so each joinSpans
            // call sees only its own row.
            List<MySpannableText> mySpannableTextList = new ArrayList<MySpannableText>();
            timeView.setText(time);

            mySpannableTextList.add(new MySpannableText("价： ", textColor));
            mySpannableTextList.add(MyUtils.getInstance().formatPriceSpan(
                    getContext(), data.getClose(), avgPrice, digits, false,
                    true));

            closeView.setText(MyUtils.getInstance().joinSpans(mySpannableTextList));
            mySpannableTextList.clear();
            mySpannableTextList.add(new MySpannableText("额： ", textColor));

            // Element 0 of formatChangeSpans fills the amount row and element 1 the percent row.
            mySpannableTextList.add(MyUtils.getInstance()
                    .formatChangeSpans(getContext(), data.getClose(), avgPrice, true, digits,
                            true).get(0));

            changeView.setText(MyUtils.getInstance().joinSpans(mySpannableTextList));
            mySpannableTextList.clear();
            mySpannableTextList.add(new MySpannableText("幅： ", textColor));
            mySpannableTextList.add(MyUtils.getInstance().formatChangeSpans(getContext(), data.getClose(), avgPrice, true, digits, true).get(1));

            changePercentView.setText(MyUtils.getInstance().joinSpans(mySpannableTextList));


            // The volume and average-price rows are hidden on every touch.
            volumeView.setVisibility(View.GONE);
            averagePriceView.setVisibility(View.GONE);

        }

    }

}

/*
 * Builds a limit-order form with an intraday chart: a price field, a volume field, a margin total
 * and two order buttons, all tied to one quote. Control starts in bindQuote, which stores the
 * quote, rounds ask and bid to the quote's scale, shows them, recomputes the total and
 * re-evaluates the buttons. After that, text watchers on both fields keep the buttons and total
 * current as the user types. setChartCache supplies the chart data and the values onTimeSelected
 * uses to fill the detail rows when the chart is touched, and fillOrder copies both fields' raw
 * text into an order command.
 */
package com.valnolor.cpb.incubator.book;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.cydarex.commonlib.ResourceUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.common.context.UserPreferences;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 限价单的试图内容
 */
public class LimitOrderView extends FrameLayout implements TimeChartView2.OnTouchCallBack {
    /**
     * Both buttons start disabled and only updateButtons enables them; setupOnClick gives them one
     * shared listener, which has to tell them apart by the clicked view.
     */
    private View emptyButton, moreButton;
    private TextView totalPriceView, orderCategoryView, buyView, sellView;
    private EditTextForeignCurrency priceEdit, volumeEdit;
    private ProjectRecord project;
    private TextView projectNameView;
    private QrySymbolRes.Body quoteBody;
    /**
     * spread starts at 50, and spreadAmount shares that object until bindQuote replaces spread
     * with the parsed quote spread and sets spreadAmount to spread times the price field's minimum
     * number, e.g. a spread of 20 with a minimum of 0.0001 gives 0.0020.
     */
    private BigDecimal askPrice, bidPrice, spread = new BigDecimal(50), spreadAmount = spread;

    private TimeChartView2 chartView;
    private FlashingView flashingView;
    private TextView timeView;
    private TextView closeView, changeView, changePercentView, volumeView, averagePriceView;
    private ViewGroup detailsLayout;
    /**
     * scale stays 4 until bindQuote copies the quote's scale; digits stays 0 until setChartCache
     * stores cache.lastIndex.
     */
    private int scale = 4, digits;
    /**
     * Holds cache.preClose from setChartCache and is passed to both span formatters as the base
     * value for each touched point.
     */
    private float avgPrice;
    public LimitOrderView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true makes the layout a child of this FrameLayout, so every
        // findViewById below, including those in initChartViews, searches it.
        inflater.inflate(R.layout.incubator_limit_price_order_view, this, true);
        initChartViews();

        projectNameView = (TextView) findViewById(R.id.tv_project_name);
        emptyButton = findViewById(R.id.btn_empty_on_limit);
        emptyButton.setEnabled(false);

        moreButton = findViewById(R.id.btn_more_on_limit);
        moreButton.setEnabled(false);

        priceEdit = (EditTextForeignCurrency) findViewById(R.id.priceMoney);
        priceEdit.requestDisallowInterceptTouchEvent(true);
        // The scale of -1 holds only until bindQuote calls setOpenScale with the quote's own
        // scale.
        priceEdit.setOpenScale(-1);
        priceEdit.setMyEditText(ResourceUtils.getString(R.string.pending_order_price));
        // The initializer offers the rounded ask as starting text; hasValidValue stays false until
        // bindQuote sets a positive askPrice, so an ask of 0 or no quote yet both give false.
        priceEdit.setMyTextInitializer(new EditTextForeignCurrency.TextInitializer() {
            @Override
            public String getInitialText() {
                return askPrice.toPlainString();
            }

            @Override
            public boolean hasValidValue() {
                return askPrice != null && askPrice.signum() == 1;
            }
        });

        volumeEdit = (EditTextForeignCurrency) findViewById(R.id.volume);
        volumeEdit.requestDisallowInterceptTouchEvent(true);
        volumeEdit.setOpenScale(-1);
        totalPriceView = (TextView) findViewById(R.id.total_price);

        priceEdit.addTextWatcherUnchecked(new TextWatcher() {
            // Captured before every edit so that an out-of-range result can be rolled back to it.
            private String previousText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits are ignored until the field reports itself initiated, which this class
                // never sets directly, and also when the text did not actually change.
                if (priceEdit.isInitiated()) {
                    String text = s.toString();
                    if (!previousText.equals(text)) {
                        // The buttons are re-evaluated against the new text before the range check
                        // runs.
                        updateButtons();
                        BigDecimal b = NumberUtils.parseDecimal(text);
                        BigDecimal min = priceEdit.getMinNumber();
                        BigDecimal max = priceEdit.getMaxNumber();
                        // 超出范围时恢复修改前的价格
                        if (b.compareTo(min) < 0 || b.compareTo(max) > 0) {
                            // The bounds are inclusive: a value equal to getMinNumber or
                            // getMaxNumber is kept, and only one strictly outside them is replaced
                            // by previousText.
                            priceEdit.setMyEditText(previousText);
                        }
                    }
                }
            }
        });

        // Volume input is validated only once a complete quote is bound; before that any text is
        // accepted and no total is computed.
        volumeEdit.addTextWatcher(new DecimalInputWatcher() {

            @Override
            protected void checkInput(Editable s, StringBuilder origin) {
                String input = s.toString();

                if (quoteBody != null && quoteBody.isQuoteComplete()) {
                    if (isEndsWithDot(input) || hasMoreThanTwoDecimals(input) || isIntegerPartTooLong(input) || isOnlyDot(input) || hasLeadingZeros(input)) {
                        // origin holds the text from before this edit, so a rejected edit reverts
                        // to it, while an accepted one recomputes the margin total.
                        volumeEdit.setMyEditText(origin.toString());
                    } else {
                        updateTotal();
                    }
                }
            }
        });

        // The field starts with the volume saved in user preferences and is marked initiated at
        // once, unlike the price field.
        volumeEdit.setMyEditText(UserPreferences.getInstance().foreignCurrencyVolume.get());
        volumeEdit.setInitiated(true);

        // Each field's add, subtract and set actions report their own analytics events.
        EditTextForeignCurrency.bindEvents(volumeEdit, GAEvents.JYH_FOREX_LIMIT_NUMBER_ADD, GAEvents.JYH_FOREX_LIMIT_NUMBER_LESS,
                GAEvents.JYH_FOREX_LIMIT_NUMBER_SET);
        EditTextForeignCurrency.bindEvents(priceEdit, GAEvents.JYH_FOREX_LIMIT_QUOTATION_ADD, GAEvents.JYH_FOREX_LIMIT_QUOTATION_LESS,
                GAEvents.JYH_FOREX_LIMIT_QUOTATION_SET);
        orderCategoryView = (TextView) findViewById(R.id.tv_order_category);
        buyView = (TextView) findViewById(R.id.buy);
        sellView = (TextView) findViewById(R.id.sell);

        // With no quote bound yet, this call leaves both buttons disabled.
        updateButtons();

    }

    private void initChartViews() {
        chartView = (TimeChartView2) findViewById(R.id.timechartview);
        chartView.setShowVolume(false);
        // setLayerType exists only from API level 11, so older devices skip the software layer for
        // the chart.
        if (Build.VERSION.SDK_INT >= 11) {
            chartView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        chartView.setTheme(9);
        // This view receives the chart's touch callbacks in onTimeSelected, and the flashing view
        // listens for the chart's flashing events.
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

    /**
     * emptyButton follows getSellPendingCmd against the bid, and moreButton follows getBuyPendingCmd
     * against the ask. A null result disables that button, and so does a missing quote or an
     * uninitiated price field.
     */
    private void updateButtons() {
        // The typed price is parsed once and compared with the raw quote bid and ask strings, not
        // with the rounded bidPrice and askPrice fields.
        if (priceEdit.isInitiated() && quoteBody != null) {
            BigDecimal goalPrice = NumberUtils.parseDecimal(priceEdit.getMyEditText());
            boolean buy = ForeignCurrency.getSellPendingCmd(goalPrice, NumberUtils.parseDecimal(quoteBody.bid), quoteBody.getPipValue()) != null;
            emptyButton.setEnabled(buy);
            boolean sell = ForeignCurrency.getBuyPendingCmd(goalPrice, NumberUtils.parseDecimal(quoteBody.ask), quoteBody.getPipValue()) != null;
            moreButton.setEnabled(sell);
        } else {
            emptyButton.setEnabled(false);
            moreButton.setEnabled(false);
        }
    }

    /**
     * The margin comes from the quote's margin plan, the typed volume, the raw ask, the exchange
     * rate and the margin value, and is shown with two decimals. Without a complete quote, the
     * previous total stays on screen.
     */
    private void updateTotal() {
        if (quoteBody != null && quoteBody.isQuoteComplete()) {
            BigDecimal total = ForeignCurrency.calcMargin(quoteBody.marginPlan, NumberUtils.parseDecimal(volumeEdit.getMyEditText()),
                    new BigDecimal(quoteBody.ask), new BigDecimal(quoteBody.exchangeRate), new BigDecimal(quoteBody.margin));
            totalPriceView.setText(NumberUtils.formatTwoDecimals(total));
        }
    }

    /**
     * project must be non-null, because its display name is read at once.
     */
    public void setCurrentProject(ProjectRecord project) {
        this.project = project;
        projectNameView.setText(this.project.getDisplayName());
    }

    /**
     * body must be non-null, since its fields are read immediately; it fully replaces any earlier
     * quote.
     */
    public void bindQuote(QrySymbolRes.Body body) {
        this.quoteBody = body;
        this.spread = NumberUtils.parseDecimal(this.quoteBody.spreads);
        scale = this.quoteBody.scale;
        // ROUND_HALF_EVEN rounds to the nearest value at the quote's scale and breaks ties toward
        // an even last digit: at scale 4, "1.123456" gives 1.1235 and "1.12345" gives 1.1234.
        this.askPrice = new BigDecimal(this.quoteBody.ask).setScale(scale, BigDecimal.ROUND_HALF_EVEN);
        this.bidPrice = new BigDecimal(this.quoteBody.bid).setScale(scale, BigDecimal.ROUND_HALF_EVEN);

        orderCategoryView.setText(TextFormatter.toStringOrEmpty(quoteBody.symbolName));
        // The field gets the quote's scale before getMinNumber is read for spreadAmount below.
        priceEdit.setOpenScale(scale);

        // The buy label shows the rounded ask and the sell label the rounded bid.
        UiHelper.setPriceText(buyView, askPrice.toPlainString());
        UiHelper.setPriceText(sellView, bidPrice.toPlainString());
        updateTotal();
        spreadAmount = spread.multiply(priceEdit.getMinNumber());
        updateButtons();

        // A blank or whitespace-only price field gets the rounded ask; an existing entry is kept.
        if (TextUtils.isEmpty(priceEdit.getMyEditText().trim())) {
            priceEdit.setMyEditText(askPrice.toPlainString());
        }
    }

    public void setupOnClick(View.OnClickListener listener) {
        emptyButton.setOnClickListener(listener);
        moreButton.setOnClickListener(listener);
    }

    /**
     * The raw field texts are copied without parsing or range checks; the price may still be the
     * ask that bindQuote placed there.
     */
    public void fillOrder(OrderCommand order) {
        order.price = priceEdit.getMyEditText();
        order.volume = volumeEdit.getMyEditText();
    }

    /**
     * Sets the chart's precision and data and keeps lastIndex and preClose for onTimeSelected;
     * until this runs, touches format with 0 and 0.0.
     */
    public void setChartCache(int precist, TimeChartCache cache) {
        chartView.setPrecision(precist);
        chartView.setTimesList(cache);

        digits = cache.lastIndex;
        avgPrice = cache.preClose;
    }

    @Override
    public void onTimeSelected(TimeData data, boolean isShowPopupWindow) {
        // A null point leaves the detail rows as they were.
        if (data != null) {
            // getTime is treated as seconds and scaled to milliseconds for an hours:minutes label;
            // the 1000L literal makes the product a long.
            String time = MyUtils.getInstance().formatTime("HH:mm", data.getTime() * 1000L);
            // Entry 2 of the style's tab colours is used for the row labels.
            int textColor = RaltaRelApplication.style.tabColors[2];

            // A single list is reused for all three rows and cleared between them, so each
            // joinSpans call sees only that row's label and value.
            List<MySpannableText> mySpannableTextList = new ArrayList<MySpannableText>();
            timeView.setText(time);

            mySpannableTextList.add(new MySpannableText("价： ", textColor));
            mySpannableTextList.add(MyUtils.getInstance().formatPriceSpan(
                    getContext(), data.getClose(), avgPrice, digits, false,
                    true));

            closeView.setText(MyUtils.getInstance().joinSpans(mySpannableTextList));
            mySpannableTextList.clear();
            mySpannableTextList.add(new MySpannableText("额： ", textColor));

            // formatChangeSpans is called once per row; element 0 fills the amount row and element 1
            // the percent row.
            mySpannableTextList.add(MyUtils.getInstance()
                    .formatChangeSpans(getContext(), data.getClose(), avgPrice, true, digits,
                            true).get(0));

            changeView.setText(MyUtils.getInstance().joinSpans(mySpannableTextList));
            mySpannableTextList.clear();
            mySpannableTextList.add(new MySpannableText("幅： ", textColor));
            mySpannableTextList.add(MyUtils.getInstance().formatChangeSpans(getContext(), data.getClose(), avgPrice, true, digits, true).get(1));

            changePercentView.setText(MyUtils.getInstance().joinSpans(mySpannableTextList));


            // The volume and average-price rows are hidden on every touch, leaving only time,
            // price, change and percent visible.
            volumeView.setVisibility(View.GONE);
            averagePriceView.setVisibility(View.GONE);

        }

    }


}

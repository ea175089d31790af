/*
 * Binds a list of quotes into rows showing ask, bid, symbol name and icon, and briefly tints a row
 * when its bid moved since the previous update. `updateQuotes` compares each incoming bid with the
 * held list by symbol, records the difference in `priceChanges`, then replaces the list.
 * `onBindViewHolder` consumes each recorded difference once to run the tint animation. A row tap
 * opens the order screen, and the chart button opens the quote screen with the whole list. The
 * owning fragment supplies the activity and `brokerId` for these screens and must call
 * `notifyDataChanged` after each update.
 */
package com.valnolor.cpb.incubator.book;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.biz.ForeignCurrency;
import com.valnolor.comm.util.TextFormatter;
import com.valnolor.cpb.binding.UiHelper;
import com.valnolor.cpb.domain.buffett.QrySymbolsRes.Quotes;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.jyh.R;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IncubatorBookAdapter extends RecyclerView.Adapter {

    /**
     * Supplies the activity for icons and intents and the `brokerId` placed in the order intent.
     */
    private IncubatorBookFragment fragment;
    private List<Quotes> quotes;
    /**
     * Maps symbol to the bid difference waiting to be shown; an entry is removed as soon as its
     * animation starts.
     */
    private Map<String, BigDecimal> priceChanges = new HashMap<>();

    public IncubatorBookAdapter(Context context, IncubatorBookFragment fragment) {
        this.fragment = fragment;
    }

    public void updateQuotes(List<Quotes> quotes) {

        // Null or empty input skips the comparison but still replaces the list below, so a null
        // list leaves zero rows.
        if (quotes != null && quotes.size() != 0) {

            for (Quotes quote : quotes) {

                // 已经渲染过行情
                if (getQuotes() != null && getQuotes().size() != 0) {

                    // Linear scan of the old list; the first symbol match ends it, and a symbol
                    // absent from the old list gets no entry and no tint.
                    for (Quotes _quote : getQuotes()) {

                        if (quote.symbol.equals(_quote.symbol)) {
                            BigDecimal oldBid = new BigDecimal(_quote.bid);
                            BigDecimal newBid = new BigDecimal(quote.bid);

                            // Example: old bid 1.1000 and new bid 1.1005 store +0.0005 for that
                            // symbol; BigDecimal keeps the subtraction exact.
                            BigDecimal priceChange = newBid.subtract(oldBid);
                            // A put overwrites any difference not yet consumed, so only the latest
                            // move for a symbol is tinted.
                            priceChanges.put(quote.symbol, priceChange);
                            break;
                        }
                    }
                }
            }
        }

        // Assigned only after the loop, because the loop reads the old list through `getQuotes()`;
        // assigning first would compare each quote with itself and store zero.
        this.quotes = quotes;
    }

    public List<Quotes> getQuotes() {
        return quotes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        // Inflating with a null parent drops the layout's root parameters, so explicit full-width,
        // wrap-height parameters are set next.
        View v = from.inflate(R.layout.buffett_book_clv_item, null);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        v.setLayoutParams(layoutParams);

        return new BookViewHolder(v);
    }

    @TargetApi(value=Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {

        if (holder instanceof BookViewHolder) {

            BookViewHolder bookViewHolder = (BookViewHolder) holder;

            // Each bind reads position `i` of the current list, so the list must not change
            // between `updateQuotes` and the notify that follows.
            UiHelper.setPriceText(bookViewHolder.ask,
                    TextFormatter.toStringOrEmpty(getQuotes().get(i).ask));
            UiHelper.setPriceText(bookViewHolder.bid,
                    TextFormatter.toStringOrEmpty(getQuotes().get(i).bid));
            bookViewHolder.orderCategory.setText(
                    TextFormatter.toStringOrEmpty(getQuotes().get(i).symbolName));
            ForeignCurrency.loadIcon(
                    TextFormatter.toStringOrEmpty(getQuotes().get(i).symbol),
                    TextFormatter.toStringOrEmpty(getQuotes().get(i).iconPath),
                    bookViewHolder.symbol1Image,
                    fragment.getActivity()
            );

            // 点击下单
            bookViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    UmengAnalytics.onEvent(fragment.getActivity(), GAEvents.JYH_FOREX_EXCHANGE.eventId);
                    // The position is read at click time, not from `i`; `getAdapterPosition`
                    // returns a negative value when the row no longer has a position, and the
                    // click is then ignored.
                    final int pos = ((BookViewHolder) holder).getAdapterPosition();
                    if (pos < 0) {
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                    Intent intent = new Intent(fragment.getActivity(), IncubatorBookOrderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("symbol", getQuotes().get(pos).symbol);
                    // The fragment sets this in `onEnter`, so it reflects the panel's current
                    // broker.
                    bundle.putString("brokerId", fragment.brokerId);
                    intent.putExtras(bundle);
                    fragment.startActivity(intent);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            //点击蜡烛图按钮
            bookViewHolder.marketFigure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    UmengAnalytics.onEvent(fragment.getActivity(), GAEvents.JYH_FOREX_CHART.eventId);
                    final int pos = ((BookViewHolder) holder).getAdapterPosition();
                    if (pos < 0) {
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                    Intent intent = new Intent(fragment.getActivity(), IncubatorBookQuotActivity2.class);
                    Bundle bundle = new Bundle();
                    // The quote screen gets the tapped position and the whole list; the cast means
                    // the runtime list type must implement `Serializable`.
                    bundle.putInt("spPosition", pos);
                    bundle.putString("symbol", TextFormatter.toStringOrEmpty(getQuotes().get(pos).symbol));
                    bundle.putSerializable("selectTheCurrency", (Serializable) getQuotes());
                    intent.putExtras(bundle);
                    fragment.startActivity(intent);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            if (priceChanges != null) {
                BigDecimal priceChange = priceChanges.get(getQuotes().get(i).symbol);
                if (priceChange != null) {
                    // A zero difference leaves `endColor` at 0, so the animation runs from
                    // transparent to transparent and shows nothing.
                    int endColor = 0;
                    // 半透明红色
                    if (priceChange.doubleValue() > 0) endColor = 0x15FF0000;
                    // 半透明绿色
                    if (priceChange.doubleValue() < 0) endColor = 0x1500FF00;

                    // This animates the view's `backgroundColor` property; the ArgbEvaluator set
                    // below blends each color channel instead of the raw integer.
                    ValueAnimator valueAnimator = ObjectAnimator.ofInt(
                            bookViewHolder.itemView,
                            "backgroundColor",
                            0,
                            endColor);
                    // 400 ms to the tint plus one reversed repeat returns the row to transparent
                    // after about 800 ms.
                    valueAnimator.setDuration(400);
                    valueAnimator.setRepeatCount(1);
                    valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
                    valueAnimator.setEvaluator(new ArgbEvaluator());
                    valueAnimator.start();

                    // 录制动画，禁止重复播放
                    priceChanges.remove(getQuotes().get(i).symbol);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // With no list yet, the view shows zero rows.
        return quotes == null ? 0 : quotes.size();
    }

    /**
     * Looks up the row's child views once per inflated row so binds need no `findViewById`.
     */
    class BookViewHolder extends RecyclerView.ViewHolder {

        public TextView ask;
        public TextView bid;
        public TextView orderCategory;
        public View marketFigure;
        public ImageView symbol1Image;
        public ImageView symbol2Image;

        public BookViewHolder(View itemView) {
            super(itemView);
            ask = (TextView) itemView.findViewById(R.id.ask);
            bid = (TextView) itemView.findViewById(R.id.bid);
            orderCategory = (TextView) itemView.findViewById(R.id.tv_order_category);
            marketFigure = itemView.findViewById(R.id.market_figure);
            symbol1Image = (ImageView) itemView.findViewById(R.id.symbol1);
            symbol2Image = (ImageView) itemView.findViewById(R.id.symbol2);
        }
    }
}

/*
 * Binds quote rows for the popularity list and flashes a row when its bid has moved since the
 * previous update. setQuotes compares each new quote with the old one for the same symbol and
 * stores the bid difference in priceChanges. onBindViewHolder uses that entry once to fade the row
 * toward red when the bid rose or green when it fell, then removes it. A row tap opens
 * BuffettBookOrderActivity for that symbol. The chart view opens BuffettBookQuotActivity2 with the
 * whole list and the row position. Item IDs come from symbol hash codes, so rows keep their
 * identity across refreshes.
 */
package com.valnolor.cpb.buffett.book;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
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

public class BuffettBookListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private List<Quotes> quotes;
	private BuffettBookFragment fragment;
	/**
	 * Keyed by symbol and holding new bid minus old bid; filled by setQuotes and each entry is
	 * removed after its first bind.
	 */
	private Map<String, BigDecimal> priceChanges=new HashMap<String, BigDecimal>();

	public BuffettBookListAdapter(Context context,BuffettBookFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Must run before the list is redrawn, because the differences are taken against the list it
	 * replaces. Example: old bid 1.2000 and new bid 1.2050 give a change of 0.0050, which later
	 * flashes red. Symbols not in the old list get no entry, and a null or empty new list records
	 * nothing.
	 */
	public void setQuotes(List<Quotes> quotes) {
		if (quotes != null && quotes.size() != 0) {
			for (Quotes currentD : quotes) {
				if (getQuotes() != null && getQuotes().size() != 0) {
					for (Quotes oldD : getQuotes()) {
						// Stops at the first old quote with the same symbol.
						if(currentD.symbol.equals(oldD.symbol))
						{
							// BigDecimal keeps the subtraction exact, so a tiny move is not lost
							// to rounding.
							BigDecimal oldAsk = new BigDecimal(oldD.bid);
							BigDecimal currentAsk = new BigDecimal(currentD.bid);
							BigDecimal changeAsk = currentAsk.subtract(oldAsk);
							priceChanges.put(currentD.symbol, changeAsk);
							break;
						}
					}
				}
			}
		}
		// The caller's list is stored by reference.
		this.quotes = quotes;
	}

	public List<Quotes> getQuotes() {
		return quotes;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int arg1) {
		// Inflated without a parent, so the row's layout params are set here: full width and
		// content height.
		View src = LayoutInflater.from(parent.getContext()).inflate(R.layout.buffett_book_clv_item, null);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		src.setLayoutParams(lp);
		return new QuoteViewHolder(src);
	}

	@Override
	public void setHasStableIds(boolean setActive) {
		// Stable IDs are always turned on, whatever argument is passed, to match getItemId below.
		super.setHasStableIds(true);
	}

	@Override
	public long getItemId(int position) {
		// Out-of-range positions and quotes without a symbol fall back to the base class's default
		// ID.
		if (position < 0 || position >= quotes.size()) {
			return super.getItemId(position);
		} else if (quotes.get(position).symbol==null) {
			return super .getItemId(position);
		} else {
			return quotes.get(position).symbol.hashCode();
		}
	}
	
	@Override
	@SuppressLint("NewApi")
	public void onBindViewHolder(RecyclerView.ViewHolder holder,int position) {
		if (holder instanceof QuoteViewHolder) {
			final QuoteViewHolder quoteViewHolder = (QuoteViewHolder) holder;
			final Quotes quote=getQuotes().get(position);
			quoteViewHolder.quote = quote;
			UiHelper.setPriceText(quoteViewHolder.askView, TextFormatter.toStringOrEmpty(quote.ask));
			UiHelper.setPriceText(quoteViewHolder.bidView, TextFormatter.toStringOrEmpty(quote.bid));
			//外汇名称
			quoteViewHolder.orderCategoryView.setText(TextFormatter.toStringOrEmpty(quote.symbolName));
			ForeignCurrency.loadIcon(TextFormatter.toStringOrEmpty(quote.symbol),TextFormatter.toStringOrEmpty(quote.iconPath), quoteViewHolder.symbolIcon1, fragment.getActivity());
			//外汇交易页面
			quoteViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					UmengAnalytics.onEvent(fragment.getContext(), GAEvents.JYH_CHALLENGE_EXCHANGE.eventId);// 友盟事件回传接口
					Intent intent = new Intent(fragment.getActivity(),BuffettBookOrderActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("symbol",quote.symbol);
					bundle.putString("brokerId",fragment.brokerId);
					// The order activity reads this key through getActivityType, so the order
					// screen gets null.
					bundle.putString("activType",null);
					intent.putExtras(bundle);
					fragment.startActivity(intent);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			//跳转到行情图
			quoteViewHolder.marketFigureView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					UmengAnalytics.onEvent(fragment.getContext(), GAEvents.JYH_CHALLENGE_CHART.eventId);
					Intent intent = new Intent(fragment.getActivity(),BuffettBookQuotActivity2.class);
					Bundle bundle=new Bundle();
					// Read at click time rather than bind time, so it reflects moves since the row
					// was bound.
					bundle.putInt("spPosition", quoteViewHolder.getAdapterPosition());
					bundle.putString("symbol", TextFormatter.toStringOrEmpty(quote.symbol));
					// The current list is passed as a Serializable, so its implementation must be
					// serializable or this cast throws.
					bundle.putSerializable("selectTheCurrency", (Serializable)getQuotes());
					intent.putExtras(bundle);
					fragment.startActivity(intent);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			if (priceChanges != null) {
				BigDecimal gap = priceChanges.get(quote.symbol);
				if (gap != null) {
					int color;
					// ARGB colours with alpha 0x15: red tint for a rise, green for a fall, and
					// fully transparent for no change.
					if (gap.doubleValue() > 0) {
						color = 0x15ff0000;
					} else if (gap.doubleValue() < 0) {
						color = 0x1500ff00;
					} else {
						color = 0x00000000;
					}
					// Both branches run the same animation: 400 ms from transparent to the colour,
					// then one reverse repeat back to transparent. ArgbEvaluator blends each
					// channel rather than treating the colour as a plain int.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						ObjectAnimator backgroundColorAnimator = ObjectAnimator
								.ofInt(quoteViewHolder.itemView, "backgroundColor",
										0, color);
						backgroundColorAnimator.setDuration(400);
						backgroundColorAnimator.setRepeatCount(1);
						backgroundColorAnimator
								.setRepeatMode(ValueAnimator.REVERSE);
						backgroundColorAnimator
								.setEvaluator(new ArgbEvaluator());
						backgroundColorAnimator.start();
					} else {
						ObjectAnimator animator = ObjectAnimator
								.ofInt(quoteViewHolder.itemView,
										"backgroundColor", 0, color);
						animator.setDuration(400L);
						animator.setRepeatCount(1);
						animator.setRepeatMode(ValueAnimator.REVERSE);
						animator.setEvaluator(new ArgbEvaluator());
						animator.start();
					}
					// Removed so that later binds, such as scrolling the row back into view, do
					// not flash again until the next setQuotes.
					priceChanges.remove(quote.symbol);
				}

			}
		}
	}

	@Override
	public int getItemCount() {
		// Zero until setQuotes has given a list.
		return quotes == null ? 0 : quotes.size();
	}

	class QuoteViewHolder extends RecyclerView.ViewHolder {
		public TextView askView;
		public TextView bidView;
		public TextView orderCategoryView;
		public View marketFigureView;
		public Quotes quote;
		public ImageView symbolIcon1;
		public ImageView symbolIcon2;

		public QuoteViewHolder(View itemView) {
			super(itemView);
			askView = (TextView) itemView.findViewById(R.id.ask);
			bidView = (TextView) itemView.findViewById(R.id.bid);
			orderCategoryView = (TextView) itemView
					.findViewById(R.id.tv_order_category);
			marketFigureView = itemView.findViewById(R.id.market_figure);
			symbolIcon1 = (ImageView) itemView.findViewById(R.id.symbol1);
			symbolIcon2 = (ImageView) itemView.findViewById(R.id.symbol2);
		}
	}
}

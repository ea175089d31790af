/*
 * Adapts a replaceable list of quotes to a spinner, with each row showing one quote's symbol name.
 * A null list gives a count of zero, and setQuotes swaps in a new list and notifies observers so
 * the spinner redraws.
 */
package com.valnolor.cpb.incubator.book;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valnolor.cpb.domain.buffett.QrySymbolsRes;
import com.cydarex.jyh.R;

import java.util.List;

public class QuotesSpinnerAdapter extends BaseAdapter {
	private Context context;
	private List<QrySymbolsRes.Quotes> quotes;
	LayoutInflater inflater;

	public QuotesSpinnerAdapter(Context context, List<QrySymbolsRes.Quotes> quotes) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.quotes = quotes;
	}

	public void setQuotes(List<QrySymbolsRes.Quotes> quotes) {
		this.quotes = quotes;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return quotes == null ? 0 : quotes.size();
	}

	@Override
	public Object getItem(int position) {
		return quotes.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0, so ids cannot tell items apart.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		if (view == null) {
			// A recycled row is reused as it is; only a missing one is inflated, with no parent.
			view = inflater.inflate(R.layout.buffett_book_quot_spinneritem, null);
		}
		if (view != null) {
			((TextView) view.findViewById(R.id.textView1)).setText(quotes.get(position).symbolName);
		}
		return view;
	}
}

/*
 * Supplies a spinner with one text row per quote, showing each quote's symbolName; setQuotes
 * replaces the list and refreshes the spinner.
 */
package com.valnolor.cpb.buffett.book;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valnolor.cpb.domain.buffett.QrySymbolsRes;
import com.cydarex.jyh.R;

import java.util.List;

public class SymbolSpinnerAdapter extends BaseAdapter {
    private Context context;
    private List<QrySymbolsRes.Quotes> quotes;
    LayoutInflater inflater;

    public SymbolSpinnerAdapter(Context context, List<QrySymbolsRes.Quotes> quotes) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.quotes = quotes;
    }


    public void setQuotes(List<QrySymbolsRes.Quotes> quotes) {
        this.quotes = quotes;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the spinner never asks getItem or getView for a row.
        return quotes == null ? 0 : quotes.size();
    }

    @Override
    public Object getItem(int position) {
        return quotes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycles convertView when given, inflating a new row with no parent only when needed.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.buffett_book_quot_spinneritem, null);
        }
        if (convertView != null) {
            TextView tv = (TextView) convertView.findViewById(R.id.textView1);
            tv.setText(quotes.get(position).symbolName);
        }
        return convertView;
    }
}

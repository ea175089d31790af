/*
 * Lists stored mobile numbers, at most ten rows, each formatted for display and with a clear
 * button. The clear button deletes the number from LoginRecordStore and from both lists. items
 * holds what is currently shown, and backupItems is a full copy taken the first time filtering
 * runs. publishResults then swaps in the filtered list. setItems replaces only items and leaves an
 * existing backupItems as it was.
 */
package com.valnolor.cpb.user.login.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.comm.sqlite.LoginRecordStore;
import com.valnolor.cpb.binding.InputValidator;
import com.cydarex.commonlib.CollectionUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.context.AppInitializer;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter<T> extends BaseAdapter implements Filterable {
	private List<T> items;

	public void setItems(List<T> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Caps the row count at ten. For example, 14 items give 10, and a null or empty list gives
		// 0.
		int count = 0;
		if (CollectionUtils.isEmpty(items)) {
			count = 0;
		} else if (items.size() <= 10) {
			count = items.size();
		} else {
			count = 10;
		}
		return count;
	}

	@Override
	public T getItem(final int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_mobile, null);
		}
		TextView tView = (TextView) convertView
				.findViewById(R.id.tv_mobilehistory);
		// Items are cast to String, so T must hold String values here.
		tView.setText(InputValidator
				.formatMobileNumber((String) getItem(position)));

		ImageView iv = (ImageView) convertView.findViewById(R.id.iv_clear_btn);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// The clear handler deletes from the store first, then removes the first equal
				// element from both lists. Any exception is printed, and finally still refreshes
				// the view.
				try {
					LoginRecordStore.getInstance(AppInitializer.getAppContext()).deleteMobile(
							(String) getItem(position));
					T t = getItem(position);
					items.remove(t);
					backupItems.remove(t);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					notifyDataSetChanged();
					NBSEventTraceEngine.onClickEventExit();
				}
			}
		});
		return convertView;
	}

	private ArrayList<T> backupItems;

	/**
	 * Guards the copying of backupItems, since performFiltering runs on a worker thread.
	 */
	private final Object lock = new Object();
	private HistoryFilter filter;

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new HistoryFilter();
		}
		return filter;
	}

	class HistoryFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			// Spaces are stripped, and a prefix of 11 or more characters gets one trailing space.
			// For example, "138 1234 5678" becomes "13812345678 ".
			if (prefix != null) {
				String prefixString = prefix.toString().replaceAll(" ", "");
				prefix = prefixString;
				if (prefixString.length() >= 11) {
					prefix = prefixString + " ";
				}
			}
			FilterResults results = new FilterResults();

			// The unfiltered list is captured once and reused as the source for every later
			// filter.
			if (backupItems == null) {
				synchronized (lock) {
					backupItems = new ArrayList<T>(items);
				}
			}

			// An empty or null prefix yields a copy of the full backup list.
			if (prefix == null || prefix.length() == 0) {
				ArrayList<T> list;
				synchronized (lock) {
					list = new ArrayList<T>(backupItems);
				}
				results.values = list;
				results.count = list.size();
			} else {
				String prefixString = prefix.toString().toLowerCase();

				ArrayList<T> values;
				synchronized (lock) {
					values = new ArrayList<T>(backupItems);
				}

				final int count = values.size();
				final ArrayList<T> newValues = new ArrayList<T>();

				for (int i = 0; i < count; i++) {
					final T value = values.get(i);
					final String valueText = value.toString().toLowerCase();

					// First match against the whole, non-splitted value
					if (valueText.startsWith(prefixString)) {
						newValues.add(value);
					} else {
						// Splits on single spaces. For example, "abc def" with prefix "de" fails
						// the whole-value test, but its word "def" matches.
						final String[] words = valueText.split(" ");
						final int wordCount = words.length;

						// Start at index 0, in case valueText starts with
						// space(s)
						for (int k = 0; k < wordCount; k++) {
							if (words[k].startsWith(prefixString)) {
								newValues.add(value);
								break;
							}
						}
					}
				}

				results.values = newValues;
				results.count = newValues.size();
			}

			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// noinspection unchecked
			items = (List<T>) results.values;
			// An empty result invalidates the list instead of just refreshing it.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}

		@Override
		public CharSequence convertResultToString(Object resultValue) {
			// Formats the chosen number for the input field, and returns "" for null.
			return resultValue == null ? "" : InputValidator
					.formatMobileNumber(resultValue.toString());
		}
	}
}

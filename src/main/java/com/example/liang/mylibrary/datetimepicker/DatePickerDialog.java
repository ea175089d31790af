package com.example.liang.mylibrary.datetimepicker;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.liang.mylibrary.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date picker dialog: a title, a list of months bounded by the range limiter, and a done button.
 * Single-range mode reports one picked day (OnDateSetListener); double-range mode reports each
 * successive pick to OnMultiDateSetListener (first, second, third, fourth).
 */
public class DatePickerDialog extends DialogFragment implements DatePickerController {

	public interface OnDateSetListener {
		void onDateSet(DatePickerDialog dialog, int year, int month, int dayOfMonth);
	}

	public interface OnMultiDateSetListener {
		void onFirstDateSet(DatePickerDialog dialog, int year, int month, int dayOfMonth);

		void onSecondDateSet(DatePickerDialog dialog, int year, int month, int dayOfMonth);

		void onThirdDateSet(DatePickerDialog dialog, int year, int month, int dayOfMonth);

		void onForthDateSet(DatePickerDialog dialog, int year, int month, int dayOfMonth);
	}

	/**
	 * Which days can be picked; the list shows the months from the start date to the end date.
	 */
	public interface DateRangeLimiter {
		Calendar getStartDate();

		Calendar getEndDate();

		boolean isSelectable(Calendar day);
	}

	private OnDateSetListener dateSetListener;
	private OnMultiDateSetListener multiDateSetListener;
	private DateRangeLimiter rangeLimiter;
	private SelectDateType displayMode = SelectDateType.DoubleRangeDisplay;
	private CalendarDay initialDay;
	private CalendarDay selectedDay;
	private final CalendarDay[] rangeDays = new CalendarDay[4];
	private int clickCount;
	private boolean vibrate;
	private boolean dismissOnPause;
	private boolean autoDismiss;
	private String title;
	private TextView titleView;
	private MonthAdapter adapter;

	private final DayMarker dayMarker = new DayMarker() {
		@Override
		public boolean isMarked(Calendar day) {
			return rangeLimiter == null || rangeLimiter.isSelectable(day);
		}
	};

	public static DatePickerDialog newInstance(TimeZone timeZone, Locale locale, OnDateSetListener listener,
											   int year, int month, int day, boolean vibrate) {
		DatePickerDialog dialog = newInstance(timeZone, locale, year, month, day, vibrate);
		dialog.dateSetListener = listener;
		return dialog;
	}

	public static DatePickerDialog newInstance(TimeZone timeZone, Locale locale, OnMultiDateSetListener listener,
											   int year, int month, int day, boolean vibrate) {
		DatePickerDialog dialog = newInstance(timeZone, locale, year, month, day, vibrate);
		dialog.multiDateSetListener = listener;
		return dialog;
	}

	private static DatePickerDialog newInstance(TimeZone timeZone, Locale locale, int year, int month, int day, boolean vibrate) {
		DateLocale.set(timeZone, locale);
		DatePickerDialog dialog = new DatePickerDialog();
		dialog.initialDay = new CalendarDay(year, month, day);
		dialog.vibrate = vibrate;
		return dialog;
	}

	public void setDisplayMode(SelectDateType displayMode) {
		this.displayMode = displayMode;
	}

	public void setRangeLimiter(DateRangeLimiter rangeLimiter) {
		this.rangeLimiter = rangeLimiter;
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Shows the given day as picked when the dialog opens.
	 */
	public void setSelectedDate(Calendar calendar) {
		selectedDay = new CalendarDay(calendar);
	}

	/**
	 * Opens with no day picked.
	 */
	public void clearSelectedDate() {
		selectedDay = null;
	}

	public void setTitle(String title) {
		this.title = title;
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	public void dismissOnPause(boolean dismissOnPause) {
		this.dismissOnPause = dismissOnPause;
	}

	/**
	 * A single-range dialog closes as soon as a day is picked.
	 */
	public void setAutoDismiss(boolean autoDismiss) {
		this.autoDismiss = autoDismiss;
	}

	@Override
	public SelectDateType getDisplayMode() {
		return displayMode;
	}

	@Override
	public DayMarker getDayMarker() {
		return dayMarker;
	}

	@Override
	public int getClickCount() {
		return clickCount;
	}

	@Override
	public void setClickCount(int count) {
		clickCount = count;
	}

	@Override
	public int getMaxClickCount() {
		return rangeDays.length;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(getResources().getColor(R.color.date_picker_background));
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		titleView = new TextView(getActivity());
		titleView.setPadding(padding, padding, padding, padding);
		titleView.setTextColor(getResources().getColor(R.color.white));
		titleView.setTextSize(16);
		titleView.setText(title);
		root.addView(titleView);

		ListView monthList = new ListView(getActivity());
		adapter = new MonthAdapter();
		monthList.setAdapter(adapter);
		monthList.setDivider(null);
		root.addView(monthList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(R.dimen.date_picker_view_animator_height) + padding * 4));

		Button done = new Button(getActivity());
		done.setText(R.string.date_picker_done);
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		LinearLayout.LayoutParams doneParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		doneParams.gravity = Gravity.RIGHT;
		root.addView(done, doneParams);
		return root;
	}

	@Override
	public void onPause() {
		super.onPause();
		if (dismissOnPause) {
			dismiss();
		}
	}

	private void onPicked(View view, CalendarDay day, int count) {
		if (vibrate) {
			view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
		}
		if (count == 0) {
			selectedDay = day;
			adapter.notifyDataSetChanged();
			if (dateSetListener != null) {
				dateSetListener.onDateSet(this, day.year, day.month, day.day);
			}
			if (autoDismiss) {
				dismiss();
			}
			return;
		}
		rangeDays[count - 1] = day;
		adapter.notifyDataSetChanged();
		if (multiDateSetListener != null) {
			switch (count) {
				case 1:
					multiDateSetListener.onFirstDateSet(this, day.year, day.month, day.day);
					break;
				case 2:
					multiDateSetListener.onSecondDateSet(this, day.year, day.month, day.day);
					break;
				case 3:
					multiDateSetListener.onThirdDateSet(this, day.year, day.month, day.day);
					break;
				default:
					multiDateSetListener.onForthDateSet(this, day.year, day.month, day.day);
					break;
			}
		}
	}

	/**
	 * One MonthView a month, from the limiter's start month to its end month (twelve months from
	 * the initial day without a limiter).
	 */
	private class MonthAdapter extends BaseAdapter {

		private Calendar first() {
			return rangeLimiter != null && rangeLimiter.getStartDate() != null
					? rangeLimiter.getStartDate() : initialDay.getCalendar();
		}

		@Override
		public int getCount() {
			Calendar start = first();
			if (rangeLimiter == null || rangeLimiter.getEndDate() == null) {
				return 12;
			}
			Calendar end = rangeLimiter.getEndDate();
			int months = (end.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12
					+ end.get(Calendar.MONTH) - start.get(Calendar.MONTH) + 1;
			return Math.max(1, months);
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MonthView view = (MonthView) convertView;
			if (view == null) {
				view = new MonthView(getActivity());
				view.setController(DatePickerDialog.this);
				view.setOnDayClickListener(new MonthView.OnDayClickListener() {
					@Override
					public void onDayClick(MonthView v, CalendarDay day) {
						onPicked(v, day, 0);
					}
				});
				view.setOnDayClickDownListener1(new MonthView.OnDayClickListener1() {
					@Override
					public void onDayClickDown1(MonthView v, CalendarDay day) {
						onPicked(v, day, 1);
					}
				});
				view.setOnDayClickDownListener2(new MonthView.OnDayClickListener2() {
					@Override
					public void onDayClickDown2(MonthView v, CalendarDay day) {
						onPicked(v, day, 2);
					}
				});
				view.setOnDayClickDownListener3(new MonthView.OnDayClickListener3() {
					@Override
					public void onDayClickDown3(MonthView v, CalendarDay day) {
						onPicked(v, day, 3);
					}
				});
				view.setOnDayClickDownListener4(new MonthView.OnDayClickListener4() {
					@Override
					public void onDayClickDown4(MonthView v, CalendarDay day) {
						onPicked(v, day, 4);
					}
				});
			}
			Calendar month = CalendarUtils.getToday();
			month.setTimeInMillis(first().getTimeInMillis());
			month.set(Calendar.DAY_OF_MONTH, 1);
			month.add(Calendar.MONTH, position);
			HashMap<String, Integer> params = new HashMap<String, Integer>();
			params.put("year", month.get(Calendar.YEAR));
			params.put("month", month.get(Calendar.MONTH));
			view.setMonthParams(params);
			view.setmSelectedCalendarDay(selectedDay);
			view.setmSelectedCalendarDay1(rangeDays[0]);
			view.setmSelectedCalendarDay2(rangeDays[1]);
			view.setmSelectedCalendarDay3(rangeDays[2]);
			view.setmSelectedCalendarDay4(rangeDays[3]);
			view.invalidate();
			return view;
		}
	}
}

package com.example.liang.mylibrary.datetimepicker;

import java.util.Calendar;

/**
 * What a MonthView asks its dialog: how selections are shown, which days can be picked, and how
 * many days have been picked so far in double-range mode.
 */
public interface DatePickerController {

	enum SelectDateType {
		/** One pick: the range from today to the picked day. */
		SingleRangeDisplay,
		/** Successive picks: today to the first day, the day after it to the second. */
		DoubleRangeDisplay
	}

	interface DayMarker {
		/** Whether the day can be picked. */
		boolean isMarked(Calendar day);
	}

	SelectDateType getDisplayMode();

	DayMarker getDayMarker();

	int getClickCount();

	void setClickCount(int count);

	int getMaxClickCount();
}

package com.example.liang.mylibrary.datetimepicker;

import java.util.Calendar;

/**
 * A day of the picker: year, month (0-based, as Calendar) and day of month.
 */
public class CalendarDay {
	private Calendar calendar;

	public int year;
	public int month;
	public int day;

	public CalendarDay(Calendar calendar) {
		setDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
	}

	public CalendarDay(int year, int month, int day) {
		setDay(year, month, day);
	}

	public void setDay(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
		calendar = null;
	}

	/**
	 * The day as a Calendar in DateLocale's zone and locale, built on first use.
	 */
	public Calendar getCalendar() {
		if (calendar == null) {
			calendar = CalendarUtils.getCalendarFor(year, month, day);
		}
		return calendar;
	}
}

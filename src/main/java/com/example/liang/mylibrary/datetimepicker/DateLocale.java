package com.example.liang.mylibrary.datetimepicker;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Zone and locale every picker calendar uses; DatePickerDialog.newInstance sets them.
 */
public class DateLocale {
	private static TimeZone timeZone = TimeZone.getDefault();
	private static Locale locale = Locale.getDefault();

	public static TimeZone getTimeZone() {
		return timeZone;
	}

	public static Locale getLocale() {
		return locale;
	}

	static void set(TimeZone zone, Locale newLocale) {
		timeZone = zone;
		locale = newLocale;
	}
}

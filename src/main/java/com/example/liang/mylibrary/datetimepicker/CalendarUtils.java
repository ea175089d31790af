/*
 * Static date helpers for the picker: a month's day count under the Gregorian leap rule, a scale
 * pulse animator for a view, an accessibility announcement guarded by API level, and day-level
 * comparison of calendars. isAfterDay, isBeforeDay and both isSameDay forms all reduce to
 * compareCalendarDays, which compares the year first and then the day of the year, so the time of
 * day never matters. getToday builds a calendar in DateLocale's zone and locale, and
 * getCalendarFor starts from it.
 */
package com.example.liang.mylibrary.datetimepicker;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * some calendarday util
 */
public class CalendarUtils {
	/**
	 * Returns the number of days in the given month.
	 * @param month A {@link Calendar} month, 0-based.
	 * @param year The year.
	 * @return The number of days in that month.
	 */
	public static int getDaysInMonth(int month, int year) {
		// Months are the 0-based Calendar constants; any value outside JANUARY..DECEMBER throws.
		switch (month) {
			case Calendar.JANUARY:
			case Calendar.MARCH:
			case Calendar.MAY:
			case Calendar.JULY:
			case Calendar.AUGUST:
			case Calendar.OCTOBER:
			case Calendar.DECEMBER:
				return 31;
			case Calendar.APRIL:
			case Calendar.JUNE:
			case Calendar.SEPTEMBER:
			case Calendar.NOVEMBER:
				return 30;
			case Calendar.FEBRUARY:
				// For example, 2024 gives 29, 1900 gives 28 (divisible by 100 but not 400), and
				// 2000 gives 29.
				return ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) ? 29 : 28;
			default:
				throw new IllegalArgumentException("Invalid Month");
		}
	}

	public static ObjectAnimator getPulseAnimator(View labelToAnimate, float decreaseRatio, float increaseRatio) {
		// Both scaleX and scaleY share these keyframes: 1 at the start, decreaseRatio at 27.5%,
		// increaseRatio at 69%, and back to 1. Over 544 ms that puts the dip near 150 ms and the
		// peak near 375 ms.
		Keyframe keyframe0 = Keyframe.ofFloat(0f, 1f);
		Keyframe keyframe1 = Keyframe.ofFloat(.275f, decreaseRatio);
		Keyframe keyframe2 = Keyframe.ofFloat(.69f, increaseRatio);
		Keyframe keyframe3 = Keyframe.ofFloat(1f, 1f);
		ObjectAnimator labelAnimator = ObjectAnimator.ofPropertyValuesHolder(labelToAnimate, new PropertyValuesHolder[]{
				PropertyValuesHolder.ofKeyframe("scaleX", new Keyframe[]{keyframe0, keyframe1, keyframe2, keyframe3}),
				PropertyValuesHolder.ofKeyframe("scaleY", new Keyframe[]{keyframe0, keyframe1, keyframe2, keyframe3})});
		labelAnimator.setDuration(544L);
		return labelAnimator;
	}

	public static boolean isJellyBeanOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	@SuppressLint("NewApi")
	public static void tryAccessibilityAnnounce(View view, CharSequence text) {
		// announceForAccessibility exists from Jelly Bean on, and the SuppressLint above is there
		// because the version is checked at run time. A null view or text makes this a no-op.
		if (isJellyBeanOrLater() && view != null && text != null) {
			view.announceForAccessibility(text);
		}
	}

	public static boolean isAfterDay(Calendar today, Calendar compareTo) {
		return compareCalendarDays(today, compareTo) > 0;
	}

	public static boolean isBeforeDay(Calendar today, Calendar compareTo) {
		return compareCalendarDays(today, compareTo) < 0;
	}

	public static boolean isSameDay(Calendar today, Calendar compareTo) {
		return compareCalendarDays(today, compareTo) == 0;
	}

	public static int compareCalendarDays(Calendar today, Calendar compareTo) {
		// Only the sign is returned. Because the year decides first, Dec 31 2023 compared with Jan
		// 1 2024 gives -1, even though its day of year (365) is larger.
		int year_diff = today.get(Calendar.YEAR) - compareTo.get(Calendar.YEAR);
		if (year_diff != 0) {
			if (year_diff > 0) {
				return 1;
			} else {
				return -1;
			}
		}
		int day_diff = today.get(Calendar.DAY_OF_YEAR) - compareTo.get(Calendar.DAY_OF_YEAR);
		if (day_diff == 0) {
			return 0;
		} else if (day_diff > 0) {
			return 1;
		} else {
			return -1;
		}
	}

    public static boolean isSameDay(CalendarDay day, CalendarDay other) {
        // A null on either side gives false, so callers can pass unset days freely.
        return (day != null && other != null && isSameDay(day.getCalendar(), other.getCalendar()));
    }

	public static Calendar getToday(){
		Calendar calendar = new GregorianCalendar(DateLocale.getTimeZone(), DateLocale.getLocale());
		calendar.setTimeInMillis(System.currentTimeMillis());
		return calendar;
	}

	public static Calendar getCalendarFor(int year, int month, int day) {
		// Only year, month (0-based) and day change, so the current time of day and zone carry
		// over. A lenient calendar rolls overflow days, so April 31 becomes May 1.
		Calendar calendar = getToday();
		calendar.set(year, month, day);
		return calendar;
	}
}

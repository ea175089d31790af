/*
 * Formats and compares timestamps using shared default time zone and locale values. Formatters
 * come from a per-thread cache keyed by pattern, because SimpleDateFormat instances must not be
 * shared across threads. Formatting methods treat timestamps below 10^12 as seconds. Day
 * comparisons look only at year and day of year, each read in its own calendar's fields.
 */
package com.cydarex.commonlib;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class DateUtils2 {
    private static final ThreadLocal<Map<String, SimpleDateFormat>> formatCache = new ThreadLocal<>();
    private static TimeZone timeZone;
    private static Locale locale;


    public static SimpleDateFormat getFormatter(String pattern) {
        Map<String, SimpleDateFormat> map = formatCache.get();
        if (map == null) {
            map = CompatUtils.newMap();
            formatCache.set(map);
        }
        SimpleDateFormat format = map.get(pattern);
        if (format == null) {
            // The locale is fixed when a formatter is first created for this thread and pattern; a
            // later setDefaults locale does not reach cached formatters.
            format = new SimpleDateFormat(pattern, DateUtils2.getLocale());
            map.put(pattern, format);
        }
        // The time zone is set again on every lookup, because a cached formatter may have been
        // created before a setDefaults call.
        format.setTimeZone(getTimeZone());
        return format;
    }

    /**
     * 24 hours in milliseconds: 86,400,000.
     */
    public static long MILLIS_PER_DAY = 24 * 60 * 60 * 1000;

    // Timestamps below 10^12 are taken as seconds
    public static long toMillis(long ts) {
        // E.g. 1,600,000,000 becomes 1,600,000,000,000 ms; values at or above 10^12 are returned
        // unchanged.
        if (ts < 1000000000000L) {
            return ts * 1000;
        } else {
            return ts;
        }
    }


    public static String formatMillis(long millis, SimpleDateFormat format) {
        return format.format(new Date(millis));
    }

    public static String formatTime(Long time) {
        Date date = new Date();
        // The Long is unboxed here, so a null time throws NullPointerException; the other format
        // methods behave the same way.
        date.setTime(toMillis(time));
        return getFormatter("HH:mm:ss").format(date);
    }

    public static String formatMonthDay(Long time) {
        Date date = new Date();
        date.setTime(toMillis(time));
        return getFormatter("MM-dd").format(date);
    }

    public static String formatHourMinute(Long time) {
        Date date = new Date();
        date.setTime(toMillis(time));
        return getFormatter("HH:mm").format(date);
    }

    public static String formatDateTime(Long time) {
        Date date = new Date();
        date.setTime(toMillis(time));
        return getFormatter("yyyy-MM-dd HH:mm:ss").format(date);
    }

    public static String formatDay(Long time) {
        Date date = new Date();

        // This repeats the seconds-or-milliseconds threshold of toMillis inline.
        if (time < 1000000000000L) {
            date.setTime(time * 1000);
        } else {
            date.setTime(time);
        }
        return getFormatter("yyyy-MM-dd").format(date);
    }

    /**
     * Both values are normalized first, so seconds and milliseconds can be mixed:
     * diffMillis(1,700,000,000, 1,699,999,999,000) is 1,700,000,000,000 - 1,699,999,999,000 =
     * 1,000.
     */
    public static long diffMillis(long ts1, long ts2) {
        return toMillis(ts1) - toMillis(ts2);
    }

    public static boolean isAfterDay(Calendar a, Calendar b) {
        return compareDays(a, b) > 0;
    }

    public static boolean isBeforeDay(Calendar a, Calendar b) {
        return compareDays(a, b) < 0;
    }

    public static boolean isBetweenDays(Calendar c, Calendar start, Calendar end) {
        // Both bounds are inclusive.
        return compareDays(c, start) >= 0 && compareDays(c, end) <= 0;
    }

    /**
     * Returns only -1, 0 or 1. A different year decides the result before day of year is looked
     * at. Fields are read in each calendar's own time zone.
     */
    public static int compareDays(Calendar a, Calendar b) {
        int delta = a.get(Calendar.YEAR) - b.get(Calendar.YEAR);
        if (delta != 0) {
            return delta > 0 ? 1 : -1;
        }
        delta = a.get(Calendar.DAY_OF_YEAR) - b.get(Calendar.DAY_OF_YEAR);
        if (delta != 0) {
            return delta > 0 ? 1 : -1;
        }
        return 0;
    }

    public static Calendar now() {
        Calendar c = new GregorianCalendar(getTimeZone(), getLocale());
        c.setTimeInMillis(System.currentTimeMillis());
        return c;
    }

    public static Calendar calendarOf(int year, int month, int day) {
        Calendar c = now();
        // month is zero-based as in Calendar. Hour, minute, second and millisecond keep the values
        // from the current time.
        c.set(year, month, day);
        return c;
    }

    public static Calendar copyCalendar(Calendar c) {
        // Keeps the source calendar's zone but uses the shared default locale, so locale-dependent
        // fields such as first day of week may differ from the source.
        Calendar c2 = new GregorianCalendar(c.getTimeZone(), getLocale());
        c2.setTimeInMillis(c.getTimeInMillis());
        return c2;
    }

    /**
     * Passing null for either value makes the matching getter fall back to the system default on
     * its next call.
     */
    public static void setDefaults(TimeZone timeZone, Locale locale) {
        DateUtils2.timeZone = timeZone;
        DateUtils2.locale = locale;
    }


    /**
     * The system default is cached on first use, so later changes to it are not picked up.
     */
    public static TimeZone getTimeZone() {
        if (timeZone == null) {
            timeZone = TimeZone.getDefault();
        }
        return timeZone;
    }

    public static Locale getLocale() {
        if (locale == null) {
            locale = Locale.getDefault();
        }
        return locale;
    }
}

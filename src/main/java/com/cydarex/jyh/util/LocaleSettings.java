/*
 * Fixed time zone (GMT+8) and locale shared by code that formats or parses dates and text.
 */
package com.cydarex.jyh.util;

import java.util.Locale;
import java.util.TimeZone;

/**
 * 全局的时区和Locale.
 */
public class LocaleSettings {
public static final TimeZone TIME_ZONE = TimeZone.getTimeZone("GMT+8");
public static final Locale LOCALE = Locale.CHINA;
}

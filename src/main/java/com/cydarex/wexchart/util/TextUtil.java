package com.cydarex.wexchart.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Pattern;

public class TextUtil {

    /**
     * Eleven digits: a 1, then one of 3, 4, 5, 7 or 8, then nine more.
     */
    public static final Pattern PHONE_PATTERN = Pattern.compile("^[1][34578][0-9]{9}$");

    /**
     * 设置字符串中某一段颜色样式
     * @param builder 字符串内容
     * @param start 起始位置
     * @param end 结束位置
     * @param color 颜色
     */
    public static void setColorSpan(SpannableString builder, int start, int end, int color) {
        // A negative start or start > end leaves the text unchanged. end is not checked against
        // the length here.
        if (start > end || start < 0) {
            return;
        }
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Return the string form of the supplied value 格式化一个float
     *
     * @param precision 小数点后的精确位数 (if less than zero, the plain string form of the value is returned)
     * @param value     float
     * @return a {@link java.lang.String} object.
     */
    public static String formatFloat(int precision, float value) {
        if (precision < 0) {
            return "" + value;
        }
        // Uses the default locale, so the separator may be a comma. Precision 2 turns 3.14159 into
        // "3.14".
        return String.format("%." + precision + "f", value);
    }
    public static String nullToEmpty(String string) {
        return string == null ? "" : string;
    }

}

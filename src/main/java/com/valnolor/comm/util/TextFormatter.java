/*
 * Static helpers that build styled text and format strings for display. Spans mark numeric runs,
 * color a substring, or wrap joined pieces in one span. Decimal formatting truncates to a digit
 * count, adds affixes and colors by sign through colorByAmountSign and joinWithColor, which both
 * run through joinWithSpans. The rest are null and empty fallbacks, unit wrappers built on
 * conditionalWrap, and pattern, digit and letter checks.
 */
package com.valnolor.comm.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;

import com.cydarex.commonlib.NumberUtils;
import com.cydarex.commonlib.ResourceUtils;
import com.cydarex.jyh.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

/**
 * 文本格式工具，静态方法
 */
public class TextFormatter {
    /**
     * Eleven digits: a 1, then 3, 4, 5, 7 or 8, then nine more.
     */
    public final static Pattern phonePattern = Pattern.compile("^[1][34578][0-9]{9}$");

    /**
     * Scales each run of digits and dots by proportion; for "12.5 of 3" the spans cover 0 to 4 and
     * 8 to 9. A null value returns an empty string.
     */
    public static CharSequence applyRelativeSize(String value, float proportion) {
        if (value == null) {
            return "";
        }
        SpannableStringBuilder result = new SpannableStringBuilder(value);
        char[] valueInChars = value.toCharArray();
        // Start index of the current run, or -1 while outside a run.
        int tokenPart = -1;
        for (int i = 0; i < valueInChars.length; i++) {
            char ch = valueInChars[i];
            if (Character.isDigit(ch) || ch == '.') {
                if (tokenPart == -1) {
                    tokenPart = i;
                }
            } else {
                if (tokenPart != -1) {
                    result.setSpan(new RelativeSizeSpan(proportion), tokenPart, i, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                tokenPart = -1;
            }
        }
        // Closes a run that reaches the end of the string, which the loop itself never closes.
        if (tokenPart != -1) {
            result.setSpan(new RelativeSizeSpan(proportion), tokenPart, valueInChars.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return result;
    }

    public static void setColorSpan(SpannableString s, int start, int end, int color) {
        // A negative start or a reversed range adds no span.
        if (start > end || start < 0) {
            return;
        }
        s.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    public static void colorizeSubstring(SpannableString content, String replacement, int color) {
        // When replacement is absent, indexOf gives -1 and setColorSpan returns without a span;
        // only the first occurrence is colored.
        int beginIndex = content.toString().indexOf(replacement);
        int endIndex = beginIndex + replacement.length();
        setColorSpan(content, beginIndex, endIndex, color);
    }

    /**
     * 特殊文本的连接
     */
    public static CharSequence joinWithSpans(CharSequence[] texts, Object... spans) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        applySpans(ssb, spans);
        for (CharSequence val : texts) {
            ssb.append(val);
        }
        // Each span ends up covering the whole text with exclusive ends. For empty text it is
        // removed instead, because Android rejects zero-length SPAN_EXCLUSIVE_EXCLUSIVE spans.
        applySpansToText(ssb, spans);
        return ssb;
    }

    private static void applySpans(Spannable span, Object[] spans) {
        for (Object sp : spans) {
            span.setSpan(sp, 0, 0, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    private static void applySpansToText(Spannable span, Object[] spans) {
        int textLen = span.length();
        for (Object sp : spans) {
            if (textLen > 0) {
                span.setSpan(sp, 0, textLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                span.removeSpan(sp);
            }
        }
    }

    /**
     * @param resId   drawableId
     * @param content sequences
     * @return image content
     */
    public static CharSequence joinWithImage(Context context, int resId, CharSequence... content) {
        return joinWithSpans(content, new ImageSpan(context, resId));
    }

    public static CharSequence joinWithColor(int color, CharSequence... content) {
        return joinWithSpans(content, new ForegroundColorSpan(color));
    }

    public static CharSequence formatDecimalPlain(String integralPart, int fractionalDigits) {
        return formatDecimalWithAffixes(integralPart, fractionalDigits, "", "");
    }

    public static CharSequence formatDecimalWithSuffix(String integralPart, int fractionalDigits, String suffix) {
        return formatDecimalWithAffixes(integralPart, fractionalDigits, "", suffix);
    }

    public static CharSequence formatDecimalWithAffixes(String integralPart, int fractionalDigits, String prefix, String suffix) {
        if (TextUtils.isEmpty(integralPart)) {
            return "";
        }
        if (fractionalDigits < 0) {
            fractionalDigits = 0;
        }
        BigDecimal decimal = NumberUtils.parseDecimal(integralPart);
        // RoundingMode.DOWN truncates toward zero: "12.789" with 2 digits gives "12.78", and
        // "-1.239" with 1 gives "-1.2". toPlainString avoids exponent notation.
        integralPart = decimal.setScale(fractionalDigits, RoundingMode.DOWN).toPlainString();

        integralPart = prefix + integralPart + suffix;
        // The color follows the sign of the untruncated value.
        return colorByAmountSign(decimal, integralPart);
    }

    public static CharSequence colorByAmountSign(BigDecimal decimalAmount, String amountStr) {
        if (TextUtils.isEmpty(amountStr)) {
            return "";
        }
        // Negative amounts use darkFall; zero and positive amounts use red.
        return decimalAmount.signum() == -1 ? joinWithColor(ResourceUtils.getColor(R.color.darkFall), amountStr)
                : joinWithColor(ResourceUtils.getColor(R.color.red), amountStr);
    }

    public static String formatFloat(int digits, float input) {
        if (digits < 0) {
            // Negative digit counts return the float's default string form.
            return "" + input;
        }
        String format = "%." + digits + "f";
        // With digits 2, 3.14159 gives "3.14"; String.format uses the default locale, so the
        // decimal separator follows it.
        return String.format(format, input);
    }

    public static CharSequence firstNonNull(CharSequence first, CharSequence defaultValue) {
        return first != null ? first : defaultValue;
    }

    public static String toStringOrEmpty(CharSequence input) {
        return firstNonNull(input, "").toString();
    }

    public static CharSequence withDashDefault(CharSequence input) {
        return firstNonNull(input, "--");
    }

    public static String withYuanUnit(String input) {
        return appendIfPresent(input, "元");
    }

    public static String withUsDollarUnit(String input) {
        return appendIfPresent(input, "美元");
    }

    public static String addPlusSignIfPositive(String input) {
        BigDecimal decimal = NumberUtils.parseDecimal(input);
        // "5" becomes "+5"; zero and negative inputs are returned unchanged.
        if (decimal.signum() == 1) {
            input = "+" + input;
        } else if (TextUtils.isEmpty(input)) {
            input = "";
        }
        return input;
    }

    public static String appendIfPresent(String valueStr, String unit) {
        return appendOrDefault(valueStr, "", unit);
    }

    public static String appendOrDefault(String value, String defaultValue, String unit) {
        return conditionalWrap(value, defaultValue, "", unit);

    }

    public static String wrapIfPresent(String valueStr, String unit1, String unit2) {
        return conditionalWrap(valueStr, "", unit1, unit2);
    }

    /**
     * conditionalWrap("5", "--", "(", ")") gives "(5)"; null or "" gives "--".
     */
    public static String conditionalWrap(String valueStr, String defaultValue, String unit1, String unit2) {
        if (TextUtils.isEmpty(valueStr)) {
            return defaultValue;
        }
        return unit1 + valueStr + unit2;
    }

    public static boolean matchesPattern(CharSequence target, String pattern) {
        if (target != null && !TextUtils.isEmpty(pattern)) {
            // Compiles the pattern on every call and requires the whole target to match; a null
            // target or empty pattern gives false.
            return Pattern.compile(pattern).matcher(target).matches();
        }
        return false;
    }

    public static boolean matchesAlphaNumericPattern(CharSequence target, String pattern) {
        // Needs a full match plus at least one digit and one letter; Character.isLetter also
        // counts non-Latin letters.
        return matchesPattern(target, pattern) && containsDigit(target) && containsLetter(target);
    }

    public static boolean containsDigit(CharSequence target) {
        int index = target.length();
        // Scans from the last character backwards and stops at the first hit; an empty target
        // returns false.
        while (--index >= 0) {
            if (Character.isDigit((target.charAt(index)))) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsLetter(CharSequence target) {
        int index = target.length();
        while (--index >= 0) {
            if (Character.isLetter((target.charAt(index)))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBlankOrNull(String src) {
        // Also true for whitespace-only input and for "null" in any case, with or without padding.
        return src == null || "".equalsIgnoreCase(src.trim()) || "null".equalsIgnoreCase(src.trim());

    }

    public static String concatStrings(String... sources) {
        StringBuilder whole = new StringBuilder();
        for (String part : sources) {
            whole.append(part);
        }
        return whole.toString();
    }

    public static void clearBuilder(StringBuilder builder) {
        if (builder == null) {
            return;
        }
        if (builder.length() <= 0) {
            return;
        }
        builder.delete(0, builder.length());
    }
}

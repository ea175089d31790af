/*
 * Parses decimal, integer and floating values leniently, returning a caller default instead of
 * throwing. Also checks whether a string is a long, a decimal or a percentage. A trailing '%'
 * makes parseDecimal divide by 100. formatTwoDecimals prints a BigDecimal with exactly two
 * fractional digits.
 */
package com.cydarex.commonlib;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.regex.Pattern;

public class NumberUtils {

    private static Pattern scientificPattern = Pattern.compile("^([\\+,\\-]?[1,0]).([\\d]+)[e,E]([1-9][\\d]*)$");

    public static BigDecimal parseDecimal(String s) {
        return parseDecimal(s, BigDecimal.ZERO);
    }

    /**
     * Null or unparsable input returns def. E.g. "12.5%" gives 0.125 and "abc" gives def.
     */
    public static BigDecimal parseDecimal(String s, BigDecimal def) {
        BigDecimal ret = null;
        try {
            if (isPercent(s)) {
                s = s.substring(0, s.length() - 1);
                // divide without a MathContext is exact here, because dividing a decimal by 100
                // always terminates.
                ret = new BigDecimal(s).divide(new BigDecimal(100));
            } else {
                ret = new BigDecimal(s);
            }
        } catch (NumberFormatException e) {
            ret = def;
        } catch (NullPointerException e) {
            ret = def;
        }
        return ret;
    }

    public static String formatTwoDecimals(BigDecimal d) {
        if (d == null) {
            return "0.00";
        }
        // Rounds half-even: 2.345 becomes 2.34 and 2.355 becomes 2.36. toPlainString avoids
        // exponent notation.
        d = d.setScale(2, BigDecimal.ROUND_HALF_EVEN);
        return d.toPlainString();
    }


    public static long parseLong(String s) {
        return parseLong(s, 0);
    }

    /**
     * Long.parseLong throws NumberFormatException for null as well, so null also yields def;
     * parseInt works the same way.
     */
    public static long parseLong(String s, long def) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static int parseInt(String s) {
        return parseInt(s, 0);
    }

    public static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static float parseFloat(String value, float defValue) {
        float f = defValue;
        // Null or empty input returns defValue without trying to parse.
        if (!TextUtils.isEmpty(value)) {
            try {
                f = Float.parseFloat(value);
            } catch (NumberFormatException e) {
                f = defValue;
            }
        }
        return f;
    }

    public static double parseDouble(String value, double defValue) {
        double v = defValue;
        if (!TextUtils.isEmpty(value)) {
            try {
                v = Double.parseDouble(value);
            } catch (NumberFormatException e) {
                v = defValue;
            }
        }
        return v;
    }

    public static boolean isLong(String s) {
        try {
            Long.parseLong(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isDecimal(String s) {
        boolean ret = true;
        try {
            new BigDecimal(s);
        } catch (NumberFormatException e) {
            ret = false;
        } catch (NullPointerException e) {
            ret = false;
        }
        return ret;
    }

    public static boolean isPercent(String s) {
        // The last character must be '%' and everything before it must parse as a BigDecimal. "5%"
        // and "-1.5%" pass; "%" and "5 %" fail.
        if(!TextUtils.isEmpty(s) && s.charAt(s.length() -1) == '%'  && isDecimal(s.substring(0, s.length() - 1))){
            return true;
        }else {
            return false;
        }
    }
}

/*
 * Static helpers: colour and string lookups handed to ResourceUtils, a pattern for positive
 * integers without leading zeros, and sign formatting for numeric text.
 */
package com.valnolor.cpb.transaction.comm;

import com.cydarex.commonlib.ResourceUtils;

import java.util.regex.Pattern;

/**
 * @ClassName: FormatUtil
 */
public class FormatUtil {
    private static int[] scratchInts = new int[2];
    
    public static final Pattern POSITIVE_INTEGER_PATTERN =
        Pattern.compile("[1-9][0-9]*");

    public static int getColor(int res) {
        return ResourceUtils.getColor(res);
    }
    public static String getString(int res) {
        return ResourceUtils.getString(res, new Object[0]);
    }
    

    public static String withPlusSign(String s) {
        // "3.5" gives "+3.5" and "0" gives "+0"; a negative value is returned unchanged, and a
        // non-numeric string makes parseDouble throw.
        if (Double.parseDouble(s) >= 0) {
            return '+' + s;
        }
        return s;
    }
}

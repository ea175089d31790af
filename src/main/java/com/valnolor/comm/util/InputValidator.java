/*
 * Provides compiled regular expressions for whole-string checks, a few check methods built on
 * them, and InputFilter classes that block unwanted typed text. Each filter matches the inserted
 * text against a character-class pattern and returns null to accept it or an empty string to drop
 * the whole insertion. getFilters pairs one such filter with a LengthFilter in shared static
 * arrays and selects an array by an integer mode.
 */
package com.valnolor.comm.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

public class InputValidator {
    /**
     * Exact-length digit checks for three, four and, further down, six digits; the anchors make
     * "12345" fail the four-digit test.
     */
    public final static Pattern threeDigitPattern = Pattern.compile("^([0-9]{3})$");
    public final static Pattern fourDigitPattern = Pattern.compile("^([0-9]{4})$");
    /**
     * A match needs at least one leading digit. The optional tail is a decimal point followed by one
     * or two digits.
     */
    public final static Pattern decimalPattern = Pattern.compile("^[0-9]+(\\.[0-9]{1,2})?$");
    /**
     * Accepts 15 digits, 18 digits, or 17 digits followed by a digit or an X in either case.
     */
    public final static Pattern idCardPattern = Pattern
            .compile("^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$");
    /**
     * These single-class patterns have no anchors, so find() on any of them reports whether a
     * string contains at least one symbol, lower-case letter, upper-case letter or digit.
     */
    private static final Pattern symbolPattern = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\"\\[\\].\\\\<>/\\-_?~]+");
    private static final Pattern lowerCasePattern = Pattern.compile("[a-z]+");
    public final static Pattern upperCasePattern = Pattern.compile("[A-Z]+");
    private static final Pattern digitPattern = Pattern.compile("[0-9]+");

    /**
     * Letters, digits and the CJK range u4e00 to u9fa5, at least one character.
     */
    private static final Pattern alnumChinesePattern = Pattern.compile("[a-zA-Z0-9\\u4e00-\\u9fa5]+");

    /**
     * Uses the same character set as AsciiCharFilter, but needs at least one character.
     */
    public final static Pattern printableAsciiPattern = Pattern.compile("^[A-Za-z0-9`~!@#$%^&*()+=|{}':;',\"\\[\\].\\\\<>/\\-_?~]+$");

    /**
     * The local part is letters, digits, underscore, dot or hyphen. The domain is dotted labels
     * ending in 2 to 4 letters, or a numeric address ending in 1 to 3 digits with optional
     * brackets.
     */
    public final static Pattern emailPattern = Pattern
            .compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");

    /**
     * Exactly eleven digits, starting with 1.
     */
    public final static Pattern mobilePattern = Pattern.compile("^([1])([0-9]{10})$");

    public final static Pattern sixDigitPattern = Pattern.compile("^([0-9]{6})$");

    public static boolean isIdCard(String id) {
        return idCardPattern.matcher(id).matches();
    }

    public static boolean isValidName(String name) {
        // Length 2 to 14 inclusive, with no asterisk; null is rejected.
        return name != null && (!name.contains("*")) && name.length() >= 2 && name.length() <= 14;
    }

    public static boolean isDecimal(String amount) {
        if (amount == null || "".equals(amount)) {
            return false;
        }
        // "12.5" and "7" pass; "12.", ".5" and "12.345" fail.
        return decimalPattern.matcher(amount).matches();
    }

    /**
     * Every caller of getFilters shares these arrays; LengthFilter caps the total text length at
     * the given count.
     */
    private static final InputFilter[] sNO_FILTERS = new InputFilter[]{};
    private static final InputFilter[] sELEVEN_DIGIT_FILTERS = new InputFilter[]{new DigitFilter(), new InputFilter.LengthFilter(11)};
    private static final InputFilter[] sTHIRTEEN_DIGIT_SPACE_FILTERS = new InputFilter[]{new DigitSpaceFilter(), new InputFilter.LengthFilter(13)};
    private static final InputFilter[] sSIX_DIGIT_FILTERS = new InputFilter[]{new DigitFilter(), new InputFilter.LengthFilter(6)};
    private static final InputFilter[] sTWENTY_ASCII_FILTERS = new InputFilter[]{new AsciiCharFilter(), new InputFilter.LengthFilter(20)};
    private static final InputFilter[] sID_CARD_FILTERS = new InputFilter[]{new IdCardFilter(), new InputFilter.LengthFilter(18)};
    private static final InputFilter[] sDECIMAL_FILTERS = new InputFilter[]{new DecimalFilter(), new InputFilter.LengthFilter(20)};

    public static class DecimalFilter implements InputFilter {
        /**
         * Allows digits, dots and plus or minus signs in any order, so it does not enforce the
         * format that isDecimal checks.
         */
        public final static Pattern pattern = Pattern.compile("[0-9.+-]*");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The whole source is matched, not just start to end, and one disallowed character
            // drops the entire insertion, so pasting "12a" inserts nothing. The filters below
            // follow the same accept-or-drop rule.
            return pattern.matcher(source).matches() ? null : "";
        }
    }

    public static class DigitFilter implements InputFilter {
        public final static Pattern pattern = Pattern.compile("[0-9]*");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            return pattern.matcher(source).matches() ? null : "";
        }
    }

    public static class DigitSpaceFilter implements InputFilter {
        public final static Pattern pattern = Pattern.compile("[0-9 ]*");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            return pattern.matcher(source).matches() ? null : "";
        }
    }

    public static class AsciiCharFilter implements InputFilter {
        public final static Pattern pattern = Pattern.compile("^[A-Za-z0-9`~!@#$%^&*()+=|{}':;',\"\\[\\].\\\\<>/\\-_?~]*$");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            return pattern.matcher(source).matches() ? null : "";
        }
    }

    public static class IdCardFilter implements InputFilter {
        public final static Pattern pattern = Pattern.compile("(\\d|X|x)*");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The source is converted to a String before matching; digits and X or x are allowed
            // at any position.
            return pattern.matcher(source.toString()).matches() ? null : "";
        }
    }

    /**
     * Modes 10 to 16 select an array, and any other mode falls back to no filters, as 10 does. For
     * example, 11 gives digits only up to 11 characters, and 16 gives digits and spaces up to 13.
     */
    public static InputFilter[] getFilters(int mode) {
        InputFilter[] filters;
        switch (mode) {
            case 10:
                filters = sNO_FILTERS;
                break;
            case 11:
                filters = sELEVEN_DIGIT_FILTERS;
                break;
            case 12:
                filters = sSIX_DIGIT_FILTERS;
                break;
            case 13:
                filters = sTWENTY_ASCII_FILTERS;
                break;
            case 14:
                filters = sID_CARD_FILTERS;
                break;
            case 15:
                filters = sDECIMAL_FILTERS;
                break;
            case 16:
                filters = sTHIRTEEN_DIGIT_SPACE_FILTERS;
                break;
            default:
                filters = sNO_FILTERS;
        }
        return filters;
    }
}

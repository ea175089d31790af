/*
 * Checks user input strings and formats an 11-digit number into "3 4 4" groups. The inputs are
 * mobile numbers with or without grouping spaces, six-digit codes, ID card numbers and passwords.
 * Each boolean check except isSequentialString returns false for null or empty input before any
 * pattern runs. isValidPassword chains the four password checks with short-circuit AND, so its
 * empty check comes first and protects isSequentialString, which does not test for null itself.
 */
package com.valnolor.cpb.binding;

import android.text.TextUtils;

import com.cydarex.wexchart.util.TextUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入验证
 */
public class InputValidator {
    /**
     * 手机号
     * @param mobileNumber 号码
     * @return true/false
     */
    public static boolean isMobileNumber(String mobileNumber) {
        if (TextUtils.isEmpty(mobileNumber)) {
            return false;
        }
        // Exactly 11 digits: a 1, then one of 3, 4, 5, 7 or 8, then nine more. "13812345678"
        // passes, and "12812345678" fails on its second digit.
        Pattern p = Pattern.compile("^[1][34578][0-9]{9}$");
        Matcher m = p.matcher(mobileNumber);
        return m.matches();
    }

    /**
     * 是否为6位数字
     * @param code 验证码
     * @return true/false
     */
    public static boolean isSixDigitCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        Pattern p = Pattern.compile("^[0-9]{6}$");
        Matcher m = p.matcher(code);
        return m.matches();
    }

    /**
     * 手机号，包含格式化用的空格
     * @param spacedMobileNumber 号码
     * @return true/false
     */
    public static boolean isMobileNumberSpaced(String spacedMobileNumber) {
        if (TextUtils.isEmpty(spacedMobileNumber)) {
            return false;
        }
        // Only spaces are removed, so "138 1234 5678" and "1381234 5678" reduce to the same
        // digits. Other separators such as '-' stay in the string and fail the check.
        return isMobileNumber(spacedMobileNumber.replaceAll(" ", ""));
    }

    private static Pattern mobileFormat = Pattern.compile("(\\d{1,3})|((\\d{3})( \\d{1,4})?)|((\\d{3})( \\d{4})( \\d{1,4})?)");

    /**
     * 格式化手机号，去掉空格后不是11位时返回空字符串
     *
     * @param mobileNumber 未格式化的手机号
     * @return 格式化后的手机号
     */
    public static String formatMobileNumber(String mobileNumber) {
        if (TextUtil.nullToEmpty(mobileNumber).equals("")) {
            return "";
        }
        mobileNumber = mobileNumber.replace(" ", "");
        // The length is counted after the spaces are removed. "138 1234 5678" (13 characters) is
        // formatted, while 10 or 12 digits give "". The characters are not checked to be digits.
        if (mobileNumber.length() != 11) {
            return "";
        }
        // The split falls after the 3rd and 7th characters, so "13812345678" becomes "138 1234
        // 5678".
        return mobileNumber.substring(0, 3) + " " + mobileNumber.substring(3, 7) + " " + mobileNumber.substring(7, 11);
    }

    /**
     * 验证身份证号是否有效
     *
     * @param idCardNumber 身份证号码
     * @return true/false
     */
    public static boolean isIdCardNumber(String idCardNumber) {
        if (TextUtils.isEmpty(idCardNumber)) {
            return false;
        }
        // Accepts 15 digits, or 17 digits followed by a digit, X or x. Only the shape is checked.
        Pattern p = Pattern.compile("^(\\d{15}|\\\\d{18}|\\d{17}(\\d|X|x))$");
        Matcher m = p.matcher(idCardNumber);
        return m.matches();
    }

    /**
     * 密码有效性的检测，需要同时满足以下条件
     * <p/>
     * 1、密码中的字符须为大写字母、小写字母、数字或允许的符号
     * <p/>
     * 2、密码长度为8-20个字符
     * <p/>
     * 3、不能为同一字符，如888888、HHHHHH
     * <p/>
     * 4、不能为连续递增或递减的字符，如123456、fedcba
     *
     * @param password 待检测密码
     * @return 如果密码不符合要求，则返回false，否则返回true
     */
    public static boolean isValidPassword(String password) {
        // For example, "abcdefgh" has allowed characters and a valid length but is rejected as
        // sequential. "abcdefgH" is accepted, because 'H' does not follow 'g' by char value.
        return !TextUtils.isEmpty(password) && hasOnlyAllowedChars(password) && isPasswordLengthValid(password) &&
                !isAllSameChar(password) && !isSequentialString(password);
    }

    /**
     * 检测密码中的字符串是否符合要求
     *
     * @param password 待检测密码
     * @return 如果密码不符合要求，则返回false，否则返回true
     */
    public static boolean hasOnlyAllowedChars(String password) {
        // Letters, digits and the listed ASCII punctuation are allowed. A space or any non-ASCII
        // character makes the match fail.
        return !TextUtils.isEmpty(password) &&
                Pattern.compile("^[A-Za-z0-9`~!@#$%^&*()+=|{}':;',\"\\[\\].\\\\<>/\\-_?~]+$").matcher(password).matches();
    }

    /**
     * 检测密码长度是否为8-20个字符
     *
     * @param password 密码
     * @return 密码是否符合要求
     */
    public static boolean isPasswordLengthValid(String password) {
        return !TextUtils.isEmpty(password) && password.length() >= 8 && password.length()
                <= 20;
    }

    /**
     * 如果全部为同一字符，则返回true <p/>
     *
     * @param password 密码
     * @return 如果全部为同一字符，则返回true；为空时返回false
     */
    public static boolean isAllSameChar(String password) {
        if (!TextUtils.isEmpty(password)) {
            // The first character is the reference, so a one-character string counts as all the
            // same and returns true.
            char temp = password.charAt(0);
            for (char aChar : password.toCharArray()) {
                if (temp != aChar) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 是否为连续字符
     *
     * @param password 密码
     * @return 如果连续，则返回true
     */
    public static boolean isSequentialString(String password) {
        boolean isIncreaseContinuous = false;
        boolean isDecreaseContinuous = false;
        // Each char must be exactly one char value above the one before it, as in "1234" or
        // "abcd". The first miss clears the flag and stops the loop. A string shorter than two
        // characters never enters either loop, so it counts as not sequential.
        for (int i = 1; i < password.length(); i++) {
            if (password.charAt(i) == password.charAt(i - 1) + 1) {
                isIncreaseContinuous = true;
            } else {
                isIncreaseContinuous = false;
                break;
            }
        }

        for (int i = 1; i < password.length(); i++) {
            // This is the mirror check for strings that fall by one char value at each step, as in
            // "fedcba" or "4321".
            if (password.charAt(i) == password.charAt(i - 1) - 1) {
                isDecreaseContinuous = true;
                continue;
            }
            isDecreaseContinuous = false;
            break;
        }
        // The single | evaluates both flags, which gives the same result as || for booleans.
        return isIncreaseContinuous | isDecreaseContinuous;
    }

}

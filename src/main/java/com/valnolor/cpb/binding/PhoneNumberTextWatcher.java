/*
 * Keeps a phone number field in "3 4 4" grouped form as the user types and reports every change,
 * with a validity flag, through the overridable onPhoneTextChanged. afterTextChanged leaves text
 * that already fits a partially grouped shape as it is. Otherwise it strips the spaces, regroups
 * the digits in the reused formatBuffer, writes the result back and restores the cursor through
 * mapCursorPosition. Writing back fires afterTextChanged again, and that second pass sees grouped
 * text.
 */
package com.valnolor.cpb.binding;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.valnolor.comm.log.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 默认的手机号码格式化和校验实现
 */
public class PhoneNumberTextWatcher implements TextWatcher {
    /**
     * This one buffer is reused across calls and cleared before each format, so it only ever holds
     * the latest formatted text.
     */
    private StringBuilder formatBuffer = new StringBuilder();
    private static Pattern spacePattern = Pattern.compile(" ");
    /**
     * Matches the grouped shapes a number passes through while it is typed: up to 3 digits, 3
     * digits plus a space and 1 to 4 digits, or 3, 4 and then 1 to 4 digits separated by spaces.
     * Examples are "13", "138 12" and "138 1234 5".
     */
    private static Pattern mobileFormatPattern = Pattern.compile("(\\d{1,3})|((\\d{3})( \\d{1,4})?)|((\\d{3})( " +
            "\\d{4})( \\d{1,4})?)");

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String mobileStr = s.toString();
        Matcher matcher = mobileFormatPattern.matcher(mobileStr);
        // Text already in a grouped shape needs no rewrite, only a validity report.
        if (matcher.matches()) {
            // The shape alone is not enough. "138 12" fits the pattern but is reported as
            // incorrect until it holds a full 11-digit number.
            if (InputValidator.isMobileNumberSpaced(mobileStr)) {
                // 格式正确
                onPhoneTextChanged(mobileStr, true);
            } else {
                // 格式错误
                onPhoneTextChanged(mobileStr, false);
            }
        } else {
            // 格式错误
            onPhoneTextChanged(mobileStr, false);

            int start = Selection.getSelectionStart(s);
            int end = Selection.getSelectionEnd(s);
            // 计算格式化后的光标位置
            int newStart = mapCursorPosition(mobileStr, start);
            // Both ends of the selection are mapped from the old text, so the mapping runs before
            // the buffer is rebuilt and the Editable is replaced.
            int newEnd = mapCursorPosition(mobileStr, end);

            // 格式化
            formatBuffer.delete(0, formatBuffer.length());
            formatBuffer.append(spacePattern.matcher(mobileStr).replaceAll(""));
            // The second insert at index 8 counts the first space already inserted, so it lands
            // after the 7th digit. "13812345678" becomes "138 1234 5678", and three digits or
            // fewer get no space.
            if (formatBuffer.length() > 3) {
                formatBuffer.insert(3, ' ');
            }
            if (formatBuffer.length() > 8) {
                formatBuffer.insert(8, ' ');
            }

            Logger.debug("text mobile format", mobileStr, s.length(), formatBuffer.toString(), s.getClass()
                    .getCanonicalName());
            // 设置文本
            if (!formatBuffer.toString().equals(mobileStr)) {
                s.replace(0, s.length(), formatBuffer.toString());
                // 重新恢复指针位置
                Selection.setSelection(s, newStart, newEnd);
            }
        }
    }

    private int mapCursorPosition(String phoneText, int start) {
        // Subtracting the spaces before the cursor turns it into a digit index. One is then added
        // past digit 3 and another past digit 7 for the inserted spaces. For example, "138 12345"
        // with the cursor at 9 has one space before it, giving 8. That is past 7 and then past 3,
        // so the result is 10, the end of "138 1234 5".
        int newStart = start;
        for (int i = 0; i < phoneText.length(); i++) {
            if (i >= start) {
                break;
            }
            if (phoneText.charAt(i) == ' ') {
                newStart = newStart - 1;
            }
        }
        if (newStart > 7) {
            newStart = newStart + 1;
        }
        if (newStart > 3) {
            newStart = newStart + 1;
        }
        return newStart;
    }

    /**
     * 当手机号码发生变化的时候
     *
     * @param formatText      修改后的手机号码
     * @param isFormatCorrect 是否格式正确
     */
    protected void onPhoneTextChanged(String formatText, boolean isFormatCorrect) {
    }
}

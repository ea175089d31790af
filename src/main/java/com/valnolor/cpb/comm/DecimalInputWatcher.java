/*
 * Base TextWatcher for decimal input fields. It copies the text before each edit and, after the
 * edit, hands the edited Editable together with that copy to the subclass's checkInput. The
 * protected predicates are ready tests a subclass can use inside checkInput: a second dot typed at
 * the end, more than two decimals, more than five integer digits, a lone dot, and two leading
 * zeros.
 */
package com.valnolor.cpb.comm;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 限制输入小数
 * 向EditText添加渐进式的输入控制器，主要用于过滤输入小数
 */
public abstract class DecimalInputWatcher implements TextWatcher {

    /**
     * 改变前的文本
     */
    private StringBuilder previousText;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // A copy is taken so the snapshot keeps the pre-edit content until checkInput runs.
        previousText = new StringBuilder(s);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        checkInput(s, previousText);
    }

    protected abstract void checkInput(Editable s, StringBuilder previousText);

    protected boolean isEndsWithDot(String s) {
        // True when the text ends in a dot that is not its first dot: "1.2." has its first dot at
        // 1 and its last at 3, with length 4, so true; "1." is false because its only dot is at
        // the end.
        return s.indexOf(".") != s.length() - 1 && s.lastIndexOf(".") == s.length() - 1;
    }

    protected boolean hasMoreThanTwoDecimals(String s) {
        // True when more than two characters follow the first dot: "1.234" has its dot at 1, below
        // 5 - 3 = 2, so true; "1.23" gives 1 < 1, so false.
        return s.contains(".") && s.indexOf(".") < s.length() - 3;
    }

    protected boolean isIntegerPartTooLong(String s) {
        // At most five digits may stand before the dot: "12345.6" has its dot at 5 and passes,
        // while "123456" has no dot, length 6, and fails.
        return s.indexOf(".") >= 6 || (!s.contains(".") && s.length() > 5);
    }

    protected boolean isOnlyDot(String s) {
        return ".".equals(s);
    }

    /**
     * Only the first two characters are checked, and both must be '0': "00" and "007" give true,
     * "0.5" and "0" give false.
     */
    protected boolean hasLeadingZeros(String s) {
        int numOfLeadingZeros = 0;
        if (s.length() > 1) {
            if (s.charAt(0) == '0') {
                numOfLeadingZeros++;
            }

            if (s.charAt(1) == '0') {
                numOfLeadingZeros++;
            }
        }

        return numOfLeadingZeros > 1;
    }
}

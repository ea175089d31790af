package com.cydarex.jyh.context;

import android.text.TextUtils;

/**
 * 实名显示：只露出姓名最后一个字，其余用*代替。
 */
public class RealNameMasker {

    public static String mask(String realName) {
        if (TextUtils.isEmpty(realName)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < realName.length() - 1; i++) {
            sb.append('*');
        }
        return sb.append(realName.charAt(realName.length() - 1)).toString();
    }
}

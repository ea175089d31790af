package com.raltarel.quote.util;

/**
 * 一段带颜色的文字，由 MyUtils.joinSpans 拼接成 SpannableString
 */
public class MySpannableText {
    public final String text;
    public final int color;
    /**
     * 是否加粗
     */
    public final boolean bold;

    public MySpannableText(String text, int color) {
        this(text, color, false);
    }

    public MySpannableText(String text, int color, boolean bold) {
        this.text = text;
        this.color = color;
        this.bold = bold;
    }
}

package com.raltarel.quote.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.cydarex.jyh.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 行情工具：报文长度的编解码，价格、涨跌的格式化与着色
 */
public class MyUtils {

    private static MyUtils instance;

    private MyUtils() {
    }

    public static MyUtils getInstance() {
        if (instance == null) {
            instance = new MyUtils();
        }
        return instance;
    }

    /**
     * 报文长度：大端字节序
     */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    /**
     * 把 value 写成 len 个字节，大端字节序
     */
    public static byte[] intToBytes(int value, int len) {
        byte[] bytes = new byte[len];
        for (int i = len - 1; i >= 0; i--) {
            bytes[i] = (byte) (value & 0xFF);
            value >>>= 8;
        }
        return bytes;
    }

    /**
     * @param pattern 日期格式
     * @param millis  毫秒时间戳
     */
    public String formatTime(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * texts[i] 使用 colors[i]
     */
    public SpannableString buildColorText(String[] texts, int[] colors) {
        List<MySpannableText> spans = new ArrayList<MySpannableText>();
        for (int i = 0; i < texts.length; i++) {
            spans.add(new MySpannableText(texts[i], colors[i]));
        }
        return joinSpans(spans);
    }

    public SpannableString joinSpans(List<MySpannableText> spans) {
        StringBuilder builder = new StringBuilder();
        for (MySpannableText span : spans) {
            builder.append(span.text);
        }
        SpannableString result = new SpannableString(builder.toString());
        int start = 0;
        for (MySpannableText span : spans) {
            int end = start + span.text.length();
            result.setSpan(new ForegroundColorSpan(span.color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (span.bold) {
                result.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            start = end;
        }
        return result;
    }

    /**
     * 价格按与参考价的比较着色（涨红跌绿），为 0 时显示 "--"
     *
     * @param showSign 为正时是否带 "+"
     */
    public SpannableString formatPrice(Context context, double price, double prePrice, int decimals, boolean showSign) {
        List<MySpannableText> spans = new ArrayList<MySpannableText>();
        spans.add(formatPriceSpan(context, price, prePrice, decimals, showSign, false));
        return joinSpans(spans);
    }

    public MySpannableText formatPriceSpan(Context context, double price, double prePrice, int decimals, boolean showSign, boolean bold) {
        if (price == 0) {
            return new MySpannableText("--", colorOf(context, 0), bold);
        }
        String text = Parse.getInstance().formatFixed(price, decimals);
        if (showSign && price > 0) {
            text = "+" + text;
        }
        return new MySpannableText(text, colorOf(context, price - prePrice), bold);
    }

    /**
     * @return 第 0 项为涨跌额，第 1 项为涨跌幅
     */
    public List<SpannableString> formatChange(Context context, double price, double prePrice, boolean showSign, int decimals) {
        List<SpannableString> result = new ArrayList<SpannableString>();
        for (MySpannableText span : formatChangeSpans(context, price, prePrice, showSign, decimals, false)) {
            List<MySpannableText> one = new ArrayList<MySpannableText>();
            one.add(span);
            result.add(joinSpans(one));
        }
        return result;
    }

    public List<MySpannableText> formatChangeSpans(Context context, double price, double prePrice, boolean showSign, int decimals, boolean bold) {
        List<MySpannableText> result = new ArrayList<MySpannableText>();
        if (price == 0 || prePrice == 0) {
            result.add(new MySpannableText("--", colorOf(context, 0), bold));
            result.add(new MySpannableText("--", colorOf(context, 0), bold));
            return result;
        }
        double change = price - prePrice;
        String sign = showSign && change > 0 ? "+" : "";
        int color = colorOf(context, change);
        result.add(new MySpannableText(sign + Parse.getInstance().formatFixed(change, decimals), color, bold));
        result.add(new MySpannableText(sign + Parse.getInstance().formatFixed(change / prePrice * 100, 2) + "%", color, bold));
        return result;
    }

    /**
     * 涨红跌绿，平盘灰色
     */
    private int colorOf(Context context, double change) {
        if (change > 0) {
            return context.getResources().getColor(R.color.red);
        } else if (change < 0) {
            return context.getResources().getColor(R.color.green1);
        }
        return context.getResources().getColor(R.color.textcolor_999999);
    }
}

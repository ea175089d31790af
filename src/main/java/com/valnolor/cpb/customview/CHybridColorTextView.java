/*
 * TextView that colours one piece of its initial text from XML attributes. Each constructor first
 * lets the superclass apply the text. It then reads a substring and a colour from the
 * CHybridColorTextView styleable and, when both the substring and the text are non-empty, replaces
 * the text with a copy carrying a colour span. Text set later through setText gets no colour.
 */
package com.valnolor.cpb.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valnolor.comm.util.TextFormatter;
import com.cydarex.jyh.R;

/**
 * 尝试使用xml给TextView中的一段文字着色。
 */
public class CHybridColorTextView extends TextView {

    public CHybridColorTextView(Context context) {
        super(context);
        applyColorSpan(context, null, 0);
    }

    public CHybridColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyColorSpan(context, attrs, 0);
    }

    public CHybridColorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyColorSpan(context, attrs, defStyleAttr);
    }

    private void applyColorSpan(Context context, AttributeSet attrs, int defStyleAttr) {
        // Uses the view's own context rather than the parameter; for the code-only constructor
        // attrs is null, so only style defaults apply.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CHybridColorTextView, defStyleAttr, 0);

        CharSequence subString = typedArray.getText(3);
        // Styleable index 3 holds the substring and index 0 its colour, which falls back to black
        // when unset.
        int substringColor = typedArray.getColor(0, Color.BLACK);

        // Safe to recycle here because both values have already been copied out.
        typedArray.recycle();

        CharSequence text = getText();

        if (!TextUtils.isEmpty(subString) && !TextUtils.isEmpty(text)) {
            SpannableString spannableString = new SpannableString(text);
            // TextFormatter.colorizeSubstring applies the colour to the spannable, which then
            // replaces the plain text.
            TextFormatter.colorizeSubstring(spannableString, subString.toString(), substringColor);
            setText(spannableString);
        }
    }
}

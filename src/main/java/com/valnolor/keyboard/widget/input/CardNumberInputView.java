package com.valnolor.keyboard.widget.input;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.RelativeLayout;

/**
 * 证件号数字键盘：0-9、一个附加键（如身份证的 "X"）和删除键，绑定一个 EditText，
 * 该输入框获得焦点时显示、失去焦点时隐藏，并代替系统键盘。
 * doSpaceConvert 为 true 时每 4 位插入一个空格（卡号），false 时原样输入。
 */
public class CardNumberInputView extends GridLayout implements View.OnClickListener {
    private static final String DELETE = "删除";

    private final EditText editText;
    private final String extraKey;
    private final String inputType;
    private boolean doSpaceConvert = true;

    public CardNumberInputView(Activity activity, EditText editText, String extraKey, String inputType) {
        super(activity);
        this.editText = editText;
        this.extraKey = extraKey;
        this.inputType = inputType;
        setColumnCount(3);
        setBackgroundColor(Color.parseColor("#D2D5DB"));
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", extraKey, "0", DELETE};
        int width = activity.getResources().getDisplayMetrics().widthPixels / 3;
        for (String key : keys) {
            Button button = new Button(activity);
            button.setText(key);
            button.setTag(key);
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(this);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = width;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            addView(button, lp);
        }
        editText.setShowSoftInputOnFocus(false);
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setVisibility(hasFocus ? VISIBLE : GONE);
            }
        });
        setVisibility(editText.hasFocus() ? VISIBLE : GONE);
    }

    public void setDoSpaceConvert(boolean doSpaceConvert) {
        this.doSpaceConvert = doSpaceConvert;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
    }

    @Override
    public void onClick(View v) {
        String key = (String) v.getTag();
        Editable text = editText.getText();
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        if (DELETE.equals(key)) {
            if (start != end) {
                text.delete(Math.min(start, end), Math.max(start, end));
            } else if (start > 0) {
                text.delete(start - 1, start);
            }
        } else {
            text.replace(Math.min(start, end), Math.max(start, end), key);
        }
        if (doSpaceConvert) {
            String digits = text.toString().replace(" ", "");
            StringBuilder spaced = new StringBuilder();
            for (int i = 0; i < digits.length(); i++) {
                if (i > 0 && i % 4 == 0) {
                    spaced.append(' ');
                }
                spaced.append(digits.charAt(i));
            }
            if (!spaced.toString().equals(text.toString())) {
                editText.setText(spaced);
                editText.setSelection(spaced.length());
            }
        }
    }
}

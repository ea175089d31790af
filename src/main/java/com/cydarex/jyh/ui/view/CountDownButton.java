/*
 * Button that locks itself after a click and counts down a set number of seconds before it can be
 * pressed again. Every click disables the button before the caller's listener runs. The caller
 * then either starts the countdown or re-enables the button through setCountDownState. While
 * countDownTimer is non-null, setEnabled calls are dropped, so only the timer decides when the
 * button returns; onFinish clears the timer before re-enabling. The label is built from a format
 * template and the remaining seconds, and the texts from before and after the countdown are kept
 * for resetCountDown and onFinish.
 */
package com.cydarex.jyh.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.cydarex.jyh.R;

public class CountDownButton extends Button {

    /**
     * Countdown length in seconds: 60 unless the styled attribute at index 0 overrides it.
     */
    private int countDownSeconds = 60;
    private CharSequence afterCountDownText;
    private CharSequence beforeCountDownText;
    private String countDownTemplate;


    public CountDownButton(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public CountDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }

    @TargetApi(21)
    public CountDownButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(attrs, defStyleAttr);
    }

    private void initAttributes(AttributeSet attrs, int defStyleAttr) {
        // Indices 0 and 1 below are positions in the CountDownButton styleable array; with a null
        // attribute set the defaults passed to the getters apply.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CountDownButton, defStyleAttr, 0);
        countDownSeconds = ta.getInt(0, 60);
        countDownTemplate = ta.getString(1);
        // Falls back to the sms_countdown_template string when no template attribute is given.
        if (countDownTemplate == null) {
            countDownTemplate = getContext().getString(R.string.sms_countdown_template);
        }

        ta.recycle();
    }

    @Override
    public void setOnClickListener(final OnClickListener listener) {
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Disabled before the listener runs so a double tap cannot fire it twice; the
                // listener, or setCountDownState, is responsible for unlocking it again.
                setEnabled(false);
                listener.onClick(v);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    public void setCountDownState(boolean isCountingDown, String tip) {
        if (isCountingDown) {
            startCountDown(tip, false);
        } else {
            setEnabled(true);
        }
    }


    @Override
    public void setEnabled(boolean enabled) {
        // While a countdown is running, every enable or disable is ignored, so outside code cannot
        // unlock the button mid-countdown.
        if (countDownTimer == null) {
            super.setEnabled(enabled);
        }
    }

    private CountDownTimer countDownTimer;


    public void startCountDown(String text, boolean restart) {
        // Remembered so that a restarted countdown keeps the original pre-countdown label instead
        // of capturing the countdown text as the label.
        boolean wasCountingDown = countDownTimer != null;
        if (countDownTimer != null) {
            // Without restart, a running countdown is left untouched and the call returns early.
            if (restart) {
                countDownTimer.cancel();
            } else {
                return;
            }
        }
        setEnabled(false);
        // For example, 60 seconds gives a 60000 ms timer ticking every 1000 ms; a tick with 59999
        // ms left shows 59 after integer division.
        countDownTimer = new CountDownTimer(1000 * countDownSeconds, 1000) {
            @Override
            public void onTick(final long millisUntilFinished) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        updateText(millisUntilFinished / 1000);
                    }
                });
            }

            @Override
            public void onFinish() {
                // Cleared first so that the posted setEnabled(true) below is not swallowed by the
                // override.
                countDownTimer = null;
                post(new Runnable() {
                    @Override
                    public void run() {
                        CountDownButton.super.setText(getAfterCountDownText());
                        setEnabled(true);
                    }
                });
            }
        };

        //更新按钮倒计时前及倒计时后的文字
        if (text != null) {
            if (!wasCountingDown) {
                setBeforeCountDownText(getText());
            }
            setAfterCountDownText(text);
        }

        //立即更新一次文字
        updateText(countDownSeconds);
        countDownTimer.start();


    }

    private void updateText(long countDownSeconds) {
        // The template is formatted with the seconds as a long argument, so its placeholder must
        // accept an integer value.
        setText(String.format(getCountDownTemplate(), countDownSeconds));
    }


    /**
     * 重置倒计时, 恢复按钮倒计时前的文字
     */
    public void resetCountDown() {
        // Cancelling and clearing the timer makes setEnabled take effect again, but this method
        // does not enable the button itself.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        setText(getBeforeCountDownText());
    }

    public String getCountDownTemplate() {
        // Never returns null, so String.format in updateText always gets a format string.
        return countDownTemplate == null ? "" : countDownTemplate;
    }

    public void setCountDownTemplate(String countDownTemplate) {
        this.countDownTemplate = countDownTemplate;
    }

    public CharSequence getAfterCountDownText() {
        // Returns empty text when no after-countdown label has been set, so onFinish never sets
        // null.
        return afterCountDownText == null ? "" : afterCountDownText;
    }

    public void setAfterCountDownText(CharSequence afterCountDownText) {
        this.afterCountDownText = afterCountDownText;
    }

    public void setBeforeCountDownText(CharSequence beforeCountDownText) {
        this.beforeCountDownText = beforeCountDownText;
    }

    public CharSequence getBeforeCountDownText() {
        return beforeCountDownText;
    }
}

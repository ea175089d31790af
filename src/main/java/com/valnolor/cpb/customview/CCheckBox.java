package com.valnolor.cpb.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * 勾选框，勾选状态变化时通知 CheckListener。
 */
public class CCheckBox extends CheckBox {

    public interface CheckListener {
        void onCheckChanged(boolean isChecked);
    }

    public CCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCheckListener(final CheckListener listener) {
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onCheckChanged(isChecked);
            }
        });
    }
}

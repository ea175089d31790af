package com.valnolor.comm.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.cydarex.commonlib.DensityUtils;

/**
 * Toast相关工具类
 * <p>
 * 同一个Context下复用当前的Toast，每次都是setText()新的字符串，由调用方调用show()
 */
public class ToastHelper {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private volatile static ToastHelper sInstance = null;

    private Context mContext;
    private Toast mToast = null;

    private ToastHelper() {
    }

    public static ToastHelper getInstance() {
        if (sInstance == null) {
            synchronized (ToastHelper.class) {
                if (sInstance == null) {
                    sInstance = new ToastHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * 准备toast（不调用show）
     *
     * @param context context
     * @param s string
     * @param duration duration
     */
    @SuppressLint("ShowToast")
    public Toast showToast(Context context, String s, int duration) {
        // A new Toast is built only on first use or when the application Context changes; otherwise
        // the same Toast gets its text and duration updated.
        Context appContext = context.getApplicationContext();
        if (mToast == null || mContext != appContext) {
            mToast = Toast.makeText(appContext, s, duration);
            mContext = appContext;
        } else {
            mToast.setDuration(duration);
            mToast.setText(s);
        }
        return mToast;
    }

    /**
     * 准备显示在屏幕底边的Toast（不调用show）
     *
     * @param context context
     * @param s message
     * @param duration 显示时间
     * @return the handled toast
     */
    public Toast showToastAtBottom(Context context, String s, int duration) {
        // The gravity set here stays on the shared Toast, so later showToast calls with the same
        // context also appear at the bottom.
        mToast = showToast(context, s, duration);
        if (mToast != null) {
            mToast.setGravity(Gravity.BOTTOM, 0, DensityUtils.dpToPx(60.0F));
        }
        return mToast;
    }
}

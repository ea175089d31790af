/*
 * Static wrapper that forwards an event name and its Context to Umeng's MobclickAgent.onEvent.
 */
package com.valnolor.cpb.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public final class UmengAnalytics {

    public static void onEvent(Context ctx, String event) {
        MobclickAgent.onEvent(ctx, event);
    }

}

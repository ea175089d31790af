/*
 * Holds the app's WeChat SDK client and the single event handler for its responses. register must
 * run before getApi returns anything other than null. launchAppRequest stores the caller's handler
 * before opening the WXEntryActivity for result, so the handler is in place when that activity
 * starts.
 */
package com.cydarex.jyh.context;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valnolor.comm.log.Logger;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WxApiHelper {
    private static IWXAPI api;
    /**
     * Volatile, so a handler set on one thread is seen by readers on another; writes also lock the
     * class.
     */
    public static volatile IWXAPIEventHandler eventHandler;

    public static IWXAPI getApi() {
        return api;
    }

    public static void register(Context context) {
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    public static void setEventHandler(IWXAPIEventHandler api) {
        synchronized (WxApiHelper.class) {
            Logger.logChange("WXApiHandler", eventHandler, api);
            eventHandler = api;
        }
    }

    public static IWXAPIEventHandler getEventHandler() {
        return eventHandler;
    }

    public static void launchAppRequest(String value, Activity activity, IWXAPIEventHandler callback, int requestCode) {
        Intent intent = createEntryIntent(activity);
        intent.putExtra("IN_APP_REQUEST_TYPE_APP_REQ", value);
        setEventHandler(callback);
        activity.startActivityForResult(intent, requestCode);
    }

    public static Intent createEntryIntent(Context activity) {
        Class<?> entry = null;
        try {
            // Prefers a WXEntryActivity under the runtime package name and falls back to the
            // bundled class when none exists there.
            entry = Class.forName(activity.getPackageName() + ".wxapi.WXEntryActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            entry = com.cydarex.jyh.wxapi.WXEntryActivity.class;
        }
        return new Intent(activity, entry);
    }
}

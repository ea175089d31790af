// Stand-in for the WeChat SDK's API handle (com.tencent.mm.sdk.openapi.IWXAPI), which no
// registry serves. WXAPIFactory makes the working stand-in.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    /**
     * Sends a request to WeChat. The answer comes back to the app's wxapi.WXEntryActivity, which
     * hands its intent to handleIntent.
     */
    boolean sendReq(BaseReq req);

    /**
     * Passes the answer an intent carries to the handler; false when it carries none.
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}

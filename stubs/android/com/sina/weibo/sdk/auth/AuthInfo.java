// Stand-in for the Weibo SDK's app registration (com.sina.weibo.sdk.auth.AuthInfo), which no
// registry serves. It holds the app key the sign-in stand-in derives its uid and token from.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    private final String appKey;

    /**
     * The redirect URL and scope matter only to the real Weibo service.
     */
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }
}

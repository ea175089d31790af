// Stand-in for the Weibo SDK's sign-in handler (com.sina.weibo.sdk.auth.sso.SsoHandler), which
// no registry serves. No Weibo app or web page is opened: authorize completes on the main thread
// with a uid and token made from the app key and this device's ANDROID_ID.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SsoHandler {

    private final Activity activity;
    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    /**
     * The same app key on the same device always gives the same uid and token.
     */
    public void authorize(final WeiboAuthListener listener) {
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String uid = sha256Hex(authInfo.getAppKey() + ":" + androidId).substring(0, 16);
        final Bundle values = new Bundle();
        values.putString("uid", uid);
        values.putString("access_token", sha256Hex(uid + ":" + authInfo.getAppKey()));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
    }

    /**
     * authorize starts no activity, so there is no result to hand on.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }

    private static String sha256Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}

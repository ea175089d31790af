// Stand-in for the Getui push SDK (com.igexin.sdk.PushManager), which no registry serves.
// No push service runs: initialize makes a client id for this app on this device, bindAlias
// keeps the alias it is given.
package com.igexin.sdk;

import android.content.Context;
import android.provider.Settings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private volatile String clientId;
    private volatile String alias;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * The client id is an MD5 hex of the package name and the device's ANDROID_ID, so it stays
     * the same for this app on this device.
     */
    public void initialize(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        clientId = md5Hex(context.getPackageName() + ":" + androidId);
    }

    /**
     * Null until initialize has run.
     */
    public String getClientid(Context context) {
        return clientId;
    }

    public boolean bindAlias(Context context, String alias) {
        this.alias = alias;
        return true;
    }

    private static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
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

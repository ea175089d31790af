/*
 * Supplies a persistent device identifier. It uses the id stored in the openUdid preference, or
 * otherwise the Android ID. The Android ID is replaced by a random 64-bit hex value when it is
 * absent, matches one fixed value or is shorter than 15 characters. A newly chosen id is saved, so
 * later calls return the same key.
 */
package com.raltator.android.app.encrypt;

import android.provider.Settings;
import android.text.TextUtils;

import com.cydarex.jyh.common.context.UserPreferences;
import com.cydarex.jyh.context.AppInitializer;

import java.math.BigInteger;
import java.security.SecureRandom;

public class DeviceKeyUtils {
    public static String getDeviceKey() {
        String key = UserPreferences.getInstance().openUdid.getString();

        if (TextUtils.isEmpty(key)) {
            key = resolveAndroidId();
        }
        // The "a" prefix is added on every call and is never stored.
        return "a" + key;
    }

    private static String resolveAndroidId() {
        String key = Settings.Secure.getString(AppInitializer.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Fall back to a random id when the Android ID is missing or unusable
        if (key == null || key.equals("9774d56d682e549c") || key.length() < 15) {
            SecureRandom random = new SecureRandom();
            // A random 64-bit value printed in hex has no leading zeros, so it can be shorter than
            // 16 characters.
            key = new BigInteger(64, random).toString(16);
        }
        UserPreferences.getInstance().openUdid.setString(key);
        return key;
    }
}

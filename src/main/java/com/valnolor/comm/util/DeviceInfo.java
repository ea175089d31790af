/*
 * Collects device identity strings: brand and model, OS release, a Wi-Fi MAC address and a
 * persistent identifier. The MAC lookup caches its result in the wifiMac user preference. When no
 * usable cached value exists, it tries WifiManager, then the interface named by the wifi.interface
 * system property, first through NetworkInterface and then through that interface's sysfs address
 * file. getUuid keeps its identifier in a text file through FileUtils so later calls read it back.
 * System properties are read by reflection on SystemProperties, with a getprop shell call as
 * fallback.
 */
package com.valnolor.comm.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.cydarex.commonlib.IoUtils;
import com.cydarex.commonlib.PrefsBase;
import com.cydarex.commonlib.ReflectUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.common.context.UserPreferences;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.SecureRandom;

@SuppressWarnings("deprecation")
public class DeviceInfo {
    public static String getDeviceModel() {
        return Build.BRAND + " " + Build.MODEL;
    }

    public static String getOsVersion() {
        return "android " + Build.VERSION.RELEASE;
    }

    /**
     * The cached preference is returned as is when it holds a usable value. An empty value or the
     * fixed placeholder compared here triggers a fresh lookup. Only a non-empty result is written
     * back, so a failed lookup is retried on the next call.
     */
    public static String getMacAddress2(Context context) {
        final PrefsBase.StringPref macPref = UserPreferences.getInstance().wifiMac;
        String macAddress = macPref.getString();

        if (TextUtils.isEmpty(macAddress) || "02:00:00:00:00:00".equals(macAddress)) {
            WifiManager wifi = null;
            // On SDK levels above 22, WifiManager is not queried at all and the search goes
            // straight to the interface fallback below.
            if(Build.VERSION.SDK_INT > 22) {
                macAddress = "";
            } else {
                wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifi.getConnectionInfo();
                if (!TextUtils.isEmpty(info.getMacAddress()))
                    macAddress = info.getMacAddress();
                else
                    macAddress = "";
            }

            if (TextUtils.isEmpty(macAddress)) {
                String wifiInterfaceName = getSystemProperty("wifi.interface");
                if (!TextUtils.isEmpty(wifiInterfaceName)) {
                    String netAddr = null;
                    NetworkInterface netInterface = null;
                    try {
                        netInterface = NetworkInterface.getByName(wifiInterfaceName);
                        if (netInterface != null) {
                            // formatMac yields an empty string for a null hardware address, which
                            // the checks below treat like a failure.
                            netAddr = formatMac(netInterface.getHardwareAddress()).toUpperCase();
                        }
                    } catch (SocketException e) {
                        e.printStackTrace();
                    }

                    // The sysfs file is read only when NetworkInterface gave nothing or gave the
                    // placeholder. Its value is kept only if it passes the same test.
                    if (TextUtils.isEmpty(netAddr) || netAddr.equals("02:00:00:00:00:00")) {
                        netAddr = readInterfaceMac(wifiInterfaceName);
                    }

                    if (!TextUtils.isEmpty(netAddr) && !netAddr.equals("02:00:00:00:00:00")) {
                        macAddress = netAddr;
                    }
                }
            }
            // Upper-casing normalises the WifiManager result before caching. An empty result stays
            // empty and is not cached.
            macAddress = macAddress.toUpperCase();
            if (!TextUtils.isEmpty(macAddress)) {
                macPref.setString(macAddress);
            }
        }

        return macAddress;
    }

    /**
     * Reads the address file of the given interface and trims the trailing newline. On an
     * IOException it returns an empty string.
     */
    public static String readInterfaceMac(String wifiInterfaceName) {
        String netssAddr = "";
        InputStream is = null;
        try {
            is = FileUtils.openInputStream(String.format("/sys/class/net/%s/address", wifiInterfaceName));
            netssAddr = IoUtils.readString(is, IoUtils.UTF8).trim();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(is);
        }
        return netssAddr;
    }

    /**
     * Formats bytes as upper-case two-digit hex groups joined by colons, e.g. {0x0A, (byte) 0xFF}
     * gives "0A:FF". The loop's trailing colon is removed, and an empty array yields "".
     */
    public static String formatMac(byte[] data) {
        if (data == null)
            return "";
        StringBuilder builder = new StringBuilder();
        for (byte b : data) {
            builder.append(String.format("%02X:", b));
        }
        if (builder.length() > 0)
            builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    /**
     * Reads the identifier from uuid.txt under the external files directory. If the file is
     * missing or empty, it takes ANDROID_ID and marks it for caching. Without external storage
     * nothing is read or written, so a new random value is returned on every call.
     */
    public static String getUuid(Context context) {
        boolean needCache = false;
        String uuid = null;
        File storage = context.getExternalFilesDir(null);
        String path = null;
        if (storage != null) {
            path = storage.getAbsolutePath() + context.getResources().getString(R.string.uuid_path);
            uuid = FileUtils.readTextFile(path, "uuid.txt");
            if (TextUtils.isEmpty(uuid)) {
                uuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                needCache = true;
            }
        }

        // ANDROID_ID 无效时使用随机值
        if (uuid == null || uuid.equals("9774d56d682e549c") || uuid.length() < 15) {
            // The replacement is a random 64-bit number in hex. It can have fewer than 16 digits
            // because leading zeros are dropped.
            SecureRandom random = new SecureRandom();
            uuid = new BigInteger(64, random).toString(16);
        }
        // Only a value that did not come from the file is written. A stored value that failed the
        // test above is replaced in the result but left in the file.
        if (needCache) {
            FileUtils.writeTextFile(path, uuid, "uuid.txt");
        }

        // The "a" prefix is added to every result and is not part of what is stored.
        return "a" + uuid;
    }

    /**
     * Reflection is tried first; the getprop shell call runs only when that gives null or an empty
     * string.
     */
    public static String getSystemProperty(String key) {
        String value = getSystemPropertyReflect(key);
        if (TextUtils.isEmpty(value)) {
            value = getSystemPropertyShell(key);
        }
        return value;
    }

    private static String getSystemPropertyReflect(String key) {
        Object value = ReflectUtils.invokeByName("android.os.SystemProperties", null, "get", new Class<?>[] { String.class },
                new Object[] { key });
        if (value == null)
            return null;
        return (String) value;
    }

    private static String getSystemPropertyShell(String key) {
        String value = "";
        Process process = null;
        InputStream is = null;

        try {
            // getprop prints the value followed by a newline, hence the trim. The process is
            // destroyed in finally whether or not reading succeeded.
            process = Runtime.getRuntime().exec(String.format("/system/bin/getprop %s", key));
            is = process.getInputStream();
            value = IoUtils.readString(is, IoUtils.UTF8).trim();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(is);
            if (process != null)
                process.destroy();
        }

        return value;
    }
}

/*
 * Wraps the native routines of JniEncryptI for encryption, signing and hashing. Derives a
 * device-bound key from the hash of the device key. saveSession hashes each id, encrypts each hash
 * with that key, saves the joined result in a user preference, then passes it with the session
 * string to NameCacheStore.upsertNames.
 */
package com.raltator.android.app.encrypt;

import android.text.TextUtils;

import com.valnolor.comm.sqlite.NameCacheStore;
import com.cydarex.commonlib.HexUtils;
import com.cydarex.jyh.common.context.UserPreferences;
import com.cydarex.jyh.context.AppInitializer;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class CryptoUtils {
    public static String jniEncrypt(String inText, String aKey) {
        return JniEncryptI.getInstance().encrypt(inText, aKey);
    }

    public static String jniDecrypt(String inText, String aKey) {
        return JniEncryptI.getInstance().decrypt(inText, aKey);
    }

    public static String jniSign(String src, String key) {
        return JniEncryptI.getInstance().sign(src, key);
    }

    // Password sent for checking: SHA-256 hex of (SHA-256 hex of the password + salt)
    public static String encryptPassword(String text, String salt) {
        JniEncryptI jni = JniEncryptI.getInstance();
        // The inner hash is joined with salt before the outer hash, so the same text gives
        // different results for different salts.
        return jni.hash(jni.hash(text) + salt);
    }

    // New password the server keeps: AES keyed from the salt, Base64
    public static String encryptNewPassword(String text, String salt) {
        return jniEncrypt(text, salt);
    }

    // Text the server reads back (id number, name): AES keyed from the salt, Base64
    public static String encryptText(String text, String salt) {
        return jniEncrypt(text, salt);
    }

    /**
     * Appends a fixed suffix, hashes the UTF-8 bytes with MD5 and returns hex. Returns an empty
     * string if MD5 is unavailable.
     */
    public static String md5Salted(String str1) {
        str1 += "abcdefghijklmnopqrstuvwxyz9876543210";
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        byte[] encrytedbytes = digest.digest(str1.getBytes(Charset.forName("utf-8")));

        return HexUtils.toHex(encrytedbytes);
    }


    public static String getAesKey() {
        String device_id = DeviceKeyUtils.getDeviceKey();
        // The key depends on the stored or generated device id, so it changes whenever that id
        // changes.
        String use_aes_key = scrambleHex(JniEncryptI.getInstance().hash(device_id));
        return use_aes_key;
    }

    public static String encryptAes256(String params) {
        String params_md5 = JniEncryptI.getInstance().hash(params);
        String aes_key = getAesKey();
        // What gets encrypted is the hash of params, not params itself.
        String encrypString = JniEncryptI.getInstance().aes256FromJNI(params_md5, aes_key);

        return encrypString;
    }


    public static void saveSession(String weipayId, String token, String userPid, String _session_jsession) {
        // Nothing is stored unless weipayId, token and the session string are all non-empty.
        if (!TextUtils.isEmpty(weipayId) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(_session_jsession)) {

            StringBuffer buffer = new StringBuffer();
            buffer.append(encryptAes256(weipayId));
            buffer.append(encryptAes256(token));
            buffer.append(encryptAes256(userPid));

            // The three encrypted parts are joined with no separator. The saved value is then read
            // back and used in the NameCacheStore call.
            UserPreferences.getInstance().currentTab.setString(buffer.toString());

            NameCacheStore.getInstance(AppInitializer.getAppContext()).upsertNames(UserPreferences.getInstance().currentTab.getString(), _session_jsession);
        }
    }

    // Maps hex digits to letters and swaps characters at the start with ones at the end
    public static String scrambleHex(String src) {
        // Colons are removed and letters upper-cased before mapping, so lowercase hex input also
        // works.
        char[] charr = src.toUpperCase().replace(":", "").toCharArray();
        int len_chars = charr.length;
        char[] ret = new char[len_chars];

        for (int i = 0; i < len_chars; i++) {
            if (charr[i] >= 48 && charr[i] <= 57)
            {
                ret[i] = (char) (charr[i] + 52);
            } else if (charr[i] >= 65 && charr[i] <= 70)
            {
                ret[i] = (char) (charr[i] + 5);
            }
        }
        // With at least three characters, positions 0, 1 and 2 swap in turn with the last,
        // third-to-last and second-to-last positions. E.g. a mapped array abcdef becomes fdebca.
        if (len_chars >= 3) {
            char cloc1 = ret[0];
            ret[0] = ret[len_chars - 1];
            ret[len_chars - 1] = cloc1;
            char cloc2 = ret[1];
            ret[1] = ret[len_chars - 3];
            ret[len_chars - 3] = cloc2;
            char cloc3 = ret[2];
            ret[2] = ret[len_chars - 2];
            ret[len_chars - 2] = cloc3;
        }

        return new String(ret);

    }
}

package com.raltator.android.app.encrypt;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's crypto primitives, written in Java with the JDK's providers.
 * hash: SHA-256, lower-case hex. encrypt/decrypt: AES-256/CBC/PKCS5Padding with the key
 * SHA-256(key), a random IV put before the cipher text, Base64 without line breaks.
 * sign: HMAC-SHA256 of src with key, lower-case hex. aes256FromJNI: AES-256/CBC/PKCS5Padding with
 * the key SHA-256(key) and the fixed IV MD5(key), lower-case hex; the same input always gives the
 * same output, and a 64-char input (a hash) gives 160 chars.
 */
public class JniEncryptI {
    private static final Charset UTF8 = Charset.forName("utf-8");
    private static final String AES_MODE = "AES/CBC/PKCS5Padding";
    private static final JniEncryptI INSTANCE = new JniEncryptI();

    private final SecureRandom random = new SecureRandom();

    public static JniEncryptI getInstance() {
        return INSTANCE;
    }

    public String encrypt(String text, String key) {
        try {
            byte[] iv = new byte[16];
            random.nextBytes(iv);
            byte[] cipherText = aes(Cipher.ENCRYPT_MODE, key, iv, text.getBytes(UTF8));
            byte[] out = new byte[iv.length + cipherText.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(cipherText, 0, out, iv.length, cipherText.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns null when the text is no cipher text made by encrypt with this key.
     */
    public String decrypt(String text, String key) {
        try {
            byte[] in = Base64.decode(text, Base64.NO_WRAP);
            if (in.length < 32) {
                return null;
            }
            byte[] iv = new byte[16];
            System.arraycopy(in, 0, iv, 0, 16);
            byte[] cipherText = new byte[in.length - 16];
            System.arraycopy(in, 16, cipherText, 0, cipherText.length);
            return new String(aes(Cipher.DECRYPT_MODE, key, iv, cipherText), UTF8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    public String sign(String src, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(UTF8), "HmacSHA256"));
            return toHex(mac.doFinal(src.getBytes(UTF8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public String hash(String s) {
        return toHex(digest("SHA-256", s.getBytes(UTF8)));
    }

    public String aes256FromJNI(String s, String key) {
        try {
            byte[] iv = digest("MD5", key.getBytes(UTF8));
            return toHex(aes(Cipher.ENCRYPT_MODE, key, iv, s.getBytes(UTF8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] aes(int mode, String key, byte[] iv, byte[] input) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(AES_MODE);
        SecretKeySpec keySpec = new SecretKeySpec(digest("SHA-256", key.getBytes(UTF8)), "AES");
        cipher.init(mode, keySpec, new IvParameterSpec(iv));
        return cipher.doFinal(input);
    }

    private static byte[] digest(String algorithm, byte[] input) {
        try {
            return MessageDigest.getInstance(algorithm).digest(input);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16));
            sb.append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}

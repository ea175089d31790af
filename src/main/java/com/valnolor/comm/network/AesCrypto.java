/*
 * Encrypts and decrypts text with AES in CFB mode without padding, turning UTF-8 strings into hex
 * ciphertext and back. The string methods pass a fixed cipher name and the shared IV to the
 * byte-level helpers. Those helpers build a new Cipher on each call and return null instead of
 * throwing when the cipher cannot be set up or run. toAesKey turns an arbitrary string into a key
 * of a length AES accepts, suitable as the aesKey argument of the other methods.
 */
package com.valnolor.comm.network;

import com.cydarex.commonlib.HexUtils;
import com.cydarex.commonlib.IoUtils;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密器
 */
public class AesCrypto {

    /**
     * Shared by encrypt and decrypt. Text encrypted with one IV only comes back intact when
     * decrypted with the same IV, so both directions must keep using this object.
     */
    private final static IvParameterSpec ivSpec = new IvParameterSpec(new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15});


    public static String encrypt(String origin, byte[] aesKey) {
        // CFB without padding keeps the ciphertext the same byte length as the UTF-8 input, so the
        // hex result is twice that length: "abc" gives 3 bytes and 6 hex characters. A null from
        // the helper, for example on a bad key length, is passed on as null.
        byte[] encrypt = encryptBytes("AES/CFB/NoPadding", "AES", origin.getBytes(IoUtils.UTF8), aesKey, ivSpec);
        return encrypt != null ? HexUtils.encode(encrypt) : null;
    }

    public static String decrypt(String secret, byte[] aesKey) {
        // The decode result is null-checked before use. Every failure along this path ends in a
        // null return rather than an exception.
        byte[] encodedBytes = HexUtils.decode(secret);
        if (encodedBytes != null) {
            byte[] decrypt = decryptBytes("AES/CFB/NoPadding", "AES", encodedBytes, aesKey, ivSpec);
            if (decrypt != null) {
                return new String(decrypt, IoUtils.UTF8);
            }
        }
        return null;
    }

    public static byte[] encryptBytes(String cipherName, String keyAlg, byte[] src, byte[] aesKey, AlgorithmParameterSpec spec) {
        byte[] result = null;
        try {
            SecretKeySpec aesKeySpec = new SecretKeySpec(aesKey, keyAlg);
            Cipher cipher = Cipher.getInstance(cipherName);
            // The string methods always pass ivSpec, so the branch without a spec serves only
            // direct callers of this helper.
            if (spec != null) {
                cipher.init(Cipher.ENCRYPT_MODE, aesKeySpec, spec);
            } else {
                cipher.init(Cipher.ENCRYPT_MODE, aesKeySpec);
            }
            result = cipher.doFinal(src);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | BadPaddingException
                | InvalidKeyException | IllegalBlockSizeException | InvalidAlgorithmParameterException e) {
            // The stack trace and the null return are the only trace of a failure, so callers must
            // check for null.
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    public static byte[] decryptBytes(String cipherName, String keyAlg, byte[] src, byte[] aesKey, AlgorithmParameterSpec spec) {
        byte[] result = null;
        try {
            SecretKeySpec aesKeySpec = new SecretKeySpec(aesKey, keyAlg);
            Cipher cipher = Cipher.getInstance(cipherName);
            if (spec != null) {
                cipher.init(Cipher.DECRYPT_MODE, aesKeySpec, spec);
            } else {
                cipher.init(Cipher.DECRYPT_MODE, aesKeySpec);
            }
            // In CFB without padding, a wrong key or IV still yields bytes of the same length
            // instead of an exception, so a null result here means setup failed, not that the text
            // was wrong.
            result = cipher.doFinal(src);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | BadPaddingException | InvalidKeyException
                | InvalidAlgorithmParameterException | IllegalBlockSizeException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    // 长度不是16/24/32时，取末尾的32/24/16字节；不足16字节时补零到16字节
    public static byte[] toAesKey(String keyStr) {
        // Lengths count UTF-8 bytes, not characters. For example, 20 bytes keeps bytes 4 to 19, 28
        // bytes keeps bytes 4 to 27, and 40 bytes keeps bytes 8 to 39.
        byte[] keyArray = keyStr.getBytes(IoUtils.UTF8);
        final int length = keyArray.length;
        byte[] aesKey;
        if (length != 16 && length != 24 && length != 32) {
            if (length > 32) {
                aesKey = new byte[32];
                System.arraycopy(keyArray, length - 32, aesKey, 0, 32);
            } else if (length > 24) {
                aesKey = new byte[24];
                System.arraycopy(keyArray, length - 24, aesKey, 0, 24);
            } else if (length > 16) {
                aesKey = new byte[16];
                System.arraycopy(keyArray, length - 16, aesKey, 0, 16);
            } else {
                // A new byte array starts zero-filled, so a 10-byte input lands at the front
                // followed by 6 zero bytes.
                aesKey = new byte[16];
                System.arraycopy(keyArray, 0, aesKey, 0, length);
            }
        } else {
            // Accepted lengths are returned as the array from getBytes itself, without copying.
            aesKey = keyArray;
        }
        return aesKey;
    }
}

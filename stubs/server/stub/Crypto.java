package stub;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the backend's side of the app's crypto (the app side is
 * com.raltator.android.app.encrypt.JniEncryptI / CryptoUtils). Written here on its own:
 * - password for checking: hex SHA-256(hex SHA-256(password) + salt); the server keeps hex SHA-256(password);
 * - text the server reads back (new passwords, id numbers, names): Base64(IV(16) + AES-256/CBC/PKCS5(text)),
 *   key = SHA-256(salt);
 * - app check code (safeCheck): hex SHA-256(package name) + app version.
 */
public final class Crypto {
    /** Package the app is built as; safeCheck accepts only its code. */
    public static final String APP_PACKAGE = "com.cydarex.jyh";

    private static final SecureRandom RANDOM = new SecureRandom();

    private Crypto() {
    }

    public static String sha256Hex(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The form a password is kept in. */
    public static String passwordHash(String password) {
        return sha256Hex(password);
    }

    /** True when sent is what the app sends for the password kept as storedHash under this salt. */
    public static boolean checkPassword(String sent, String storedHash, String salt) {
        return sent != null && storedHash != null && salt != null
                && sent.equals(sha256Hex(storedHash + salt));
    }

    /** The text the app encrypted with this salt, or null when it does not decrypt. */
    public static String decryptText(String sent, String salt) {
        if (sent == null || salt == null) {
            return null;
        }
        try {
            byte[] in = Base64.getDecoder().decode(sent);
            if (in.length < 32) {
                return null;
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] key = MessageDigest.getInstance("SHA-256").digest(salt.getBytes(StandardCharsets.UTF_8));
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /** The appSafeCode the app sends for safeCheck. */
    public static String appSafeCode(String version) {
        return sha256Hex(APP_PACKAGE) + version;
    }

    /** A fresh salt for getSalt (32 hex chars). */
    public static String newSalt() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }
}

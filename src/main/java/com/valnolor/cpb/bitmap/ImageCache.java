/*
 * Caches bitmaps keyed by URL in a caller-supplied map of soft references and, when enabled, as
 * PNG files named by the MD5 hex of the URL. downloadBitmap fetches over HTTP, decodes, then fills
 * the memory map and writes the disk file. getBitmap checks the memory map first and falls back to
 * loadFromDisk, putting any disk hit back into the map. The map is shared with whoever built the
 * instance, so entries put here are visible to it.
 */
package com.valnolor.cpb.bitmap;

import android.graphics.Bitmap;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.valnolor.comm.log.Logger;
import com.cydarex.commonlib.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class ImageCache {

    /**
     * Prefix for cache file paths; the hash is appended directly, with no separator added in
     * between.
     */
    private String cacheDir;

    /**
     * 磁盘缓存默认不开启, 需显示调用setEnabled(true)
     */
    private boolean enabled = false;

    /**
     * Soft references let the VM clear bitmaps under memory pressure, so a key that is present can
     * still yield a null bitmap.
     */
    private final Map<String, SoftReference<Bitmap>> memory;

    public ImageCache(Map<String, SoftReference<Bitmap>> memory) {
        this.memory = memory;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * Returns the decoded bitmap, or null when decoding gives nothing or any IOException occurs.
     * Because the memory put comes before the file is opened, a failure while opening the file
     * returns null even though the bitmap is already in the map.
     */
    public Bitmap downloadBitmap(String url, boolean memoryCacheEnabled) {
        Bitmap bitmap;

        FileOutputStream fileStream = null;
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        try {
            connection = (HttpURLConnection) NBSInstrumentation.openConnection(new URL(url).openConnection());
            inputStream = connection.getInputStream();
            bitmap = NBSBitmapFactoryInstrumentation.decodeStream(inputStream);
            // A null decode result is stored too when memory caching is on; getBitmap treats it as
            // a miss.
            if (memoryCacheEnabled) {
                memory.put(url, new SoftReference<Bitmap>(bitmap));
            }

            // Only a non-null bitmap is written, so a failed decode leaves no file behind.
            if (enabled && bitmap != null) {
                String filename = hashKey(url);
                String filepath = cacheDir + filename;

                File file = new File(filepath);
                // Creates missing parent directories so that the FileOutputStream can be opened.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }

                fileStream = new FileOutputStream(filepath);
                // PNG is lossless, so the quality argument has no effect and the disk copy keeps
                // every pixel.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileStream);
            }

            inputStream.close();
            connection.disconnect();
        } catch (IOException e) {
            // Any failure in opening, reading or creating the cache file ends here with a null
            // result.
            bitmap = null;
            e.printStackTrace();
        } finally {
            // Closes the cache file, the response stream and the connection on every path.
            IoUtils.closeQuietly(fileStream);
            IoUtils.closeQuietly(inputStream);
            if (connection != null) {
                connection.disconnect();
            }
        }

        return bitmap;
    }

    /**
     * A live soft reference returns at once; a missing key, a cleared reference or a stored null
     * falls through to disk when it is enabled, and a disk hit is stored again so the next call is
     * served from memory.
     */
    public Bitmap getBitmap(String url) {
        Bitmap bitmap = null;

        if (memory.containsKey(url)) {
            // containsKey runs outside the lock, so the entry may be gone by now and wr may be
            // null.
            synchronized (memory) {
                SoftReference<Bitmap> wr = memory.get(url);
                if (wr != null) {
                    bitmap = wr.get();
                    if (bitmap != null) {
                        return bitmap;
                    }
                }
            }
        }

        if (enabled) {
            bitmap = loadFromDisk(url);
            if (bitmap != null) {
                memory.put(url, new SoftReference<Bitmap>(bitmap));
            }
        }

        return bitmap;
    }

    /**
     * Reads the file named by the URL's hash. A missing file is logged and yields null, and a
     * failed hash also yields null without touching disk.
     */
    private Bitmap loadFromDisk(final String url) {
        Bitmap bitmap = null;

        String filename = hashKey(url);
        if (filename != null) {
            String filepath = cacheDir + filename;
            FileInputStream fileInput = null;
            try {
                fileInput = new FileInputStream(filepath);
                bitmap = NBSBitmapFactoryInstrumentation.decodeStream(fileInput);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                IoUtils.closeQuietly(fileInput);
            }
        }
        return bitmap;
    }

    /**
     * MD5 hex digest of the key, used as the cache file name; null if hashing fails.
     */
    public static String hashKey(String key) {
        String cacheKey = null;

        try {
            MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.reset();
            // Hashing the UTF-8 bytes keeps the file name the same whatever the platform's default
            // charset is.
            mDigest.update(key.getBytes("UTF-8"));

            byte digest[] = mDigest.digest();

            StringBuilder sb = new StringBuilder();
            // Masking with 0xFF maps negative bytes into 0 to 255, e.g. byte -1 becomes 255 and
            // then "ff".
            for (byte b : digest) {
                // Pads one-digit values so each byte gives two hex characters, e.g. 0x0A gives
                // "a", which is appended as "0a". The full digest is therefore 32 characters.
                if (Integer.toHexString(0xFF & b).length() == 1) {
                    sb.append("0").append(Integer.toHexString(0xFF & b));
                } else {
                    sb.append(Integer.toHexString(0xFF & b));
                }
            }

            cacheKey = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            Logger.log("", String.valueOf(e));
        } catch (UnsupportedEncodingException e) {
            Logger.log("", String.valueOf(e));
        }

        return cacheKey;
    }

}

/*
 * Serves load requests from the shared ImageCache and otherwise hands the download to a
 * three-thread pool, posting the outcome back through a Handler. All instances share the static
 * executor, memory map, disk cache and in-flight set, so the cache directory and disk flag set
 * last apply to every instance. A path is added to the in-flight set before submission and removed
 * in the posted runnable after the callback.
 */
package com.valnolor.cpb.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads bitmaps from memory, disk or network and delivers the result on the main thread.
 * A path that is already being loaded is ignored until its load finishes.
 */
public class ImageLoader {
    /**
     * Shared pool that initExecutor rebuilds when it is absent or has been shut down.
     */
    private static ExecutorService executor;

    /**
     * Added to on the calling thread and removed on the handler's thread.
     */
    private static HashSet<String> loadingUrls = new HashSet<String>();

    /**
     * Passed into diskCache so that the cache and this class share one memory map.
     */
    private static Map<String, SoftReference<Bitmap>> memoryCache = new HashMap<String, SoftReference<Bitmap>>();

    private static ImageCache diskCache = new ImageCache(memoryCache);

    /**
     * The no-arg Handler binds to the looper of the constructing thread, so results are delivered
     * on that thread.
     */
    private Handler mainHandler = new Handler();

    public ImageLoader(Context context) {
        ImageLoader.initExecutor();

        // Each construction resets the shared cache directory to this context's cache path.
        this.setCacheDir(context.getCacheDir().getAbsolutePath());
    }

    public void setDiskCacheEnabled(boolean enabled) {
        ImageLoader.diskCache.setEnabled(enabled);
    }

    public void setCacheDir(String dir) {
        ImageLoader.diskCache.setCacheDir(dir);
    }

    /**
     * Repeated constructions reuse one pool, since it is replaced only when null, shut down or
     * terminated.
     */
    public static void initExecutor() {
        if (ImageLoader.executor == null || ImageLoader.executor.isShutdown() || ImageLoader.executor.isTerminated()) {
            ImageLoader.executor = Executors.newFixedThreadPool(3);
        }
    }

    public void load(String path, LoadCallback callback, String extra) {
        this.load(path, true, callback, extra);
    }

    public void load(final String path, final boolean cache, final LoadCallback callback, final String extra) {
        // Tested before the empty check; a duplicate request returns without calling its callback
        // at all.
        if (loadingUrls.contains(path)) {
            return;
        }

        // An empty or null path reports the error synchronously on the caller's thread.
        if (TextUtils.isEmpty(path)) {
            if (callback != null) {
                callback.onError("\u56fe\u7247\u8def\u5f84\u4e3a\u7a7a", path, extra);
            }
        } else {
            // Memory and disk lookups run on the calling thread; only network fetches go to the
            // pool.
            Bitmap bitmap = diskCache.getBitmap(path);
            if (bitmap != null) {
                if (callback != null) {
                    callback.onLoaded(bitmap, path, extra);
                }
            } else {
                loadingUrls.add(path);

                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        // cache governs only the memory map; disk writes depend on the
                        // disk-enabled flag.
                        final Bitmap bitmap = diskCache.downloadBitmap(path, cache);

                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    if (bitmap == null) {
                                        callback.onError("\u672a\u53d6\u5230\u56fe\u7247", path, extra);
                                    } else {
                                        callback.onLoaded(bitmap, path, extra);
                                    }
                                }

                                // Runs after the callback, so a load for the same path started
                                // from inside the callback is still dropped.
                                loadingUrls.remove(path);
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Receives the original path and extra, on the handler thread for downloads and on the
     * caller's thread otherwise.
     */
    public interface LoadCallback {

        void onLoaded(Bitmap bitmap, String path, String extra);

        void onError(String errorMsg, String path, String extra);
    }
}

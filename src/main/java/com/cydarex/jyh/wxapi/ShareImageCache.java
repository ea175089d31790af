package com.cydarex.jyh.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cydarex.commonlib.IoUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.context.AppInitializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 分享用的本地图片：把应用图标存到外部缓存目录 wexcache 下，供分享平台读取本地图片。
 */
public class ShareImageCache {

    /**
     * 以给定文件名（如 "/share_logo.png"）保存应用图标，已存在时不再写入。
     */
    public void saveShareImage(String fileName) {
        Context context = AppInitializer.getAppContext();
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            return;
        }
        File dir = new File(cacheDir, "wexcache");
        File file = new File(dir, fileName);
        if (file.exists()) {
            return;
        }
        dir.mkdirs();
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        if (icon == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            icon.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(out);
        }
    }
}

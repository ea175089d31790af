package com.valnolor.cpb.lock;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 按比例缩放图片
 */
public class BitmapScaler {

    /**
     * 返回按 scale 缩放后的新图片，宽高同比例。
     */
    public static Bitmap scale(Bitmap bitmap, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}

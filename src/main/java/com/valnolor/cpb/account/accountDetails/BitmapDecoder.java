/*
 * Decodes an image file into a bitmap whose pixel count stays near a size×size budget. A
 * bounds-only pass reads the width and height, calculateInSampleSize turns them and the budget
 * into a sample factor, and a second pass decodes with that factor; a decode that throws gives
 * null.
 */
package com.valnolor.cpb.account.accountDetails;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

//压缩图片工具类
public class BitmapDecoder {
    //对图片的主要压缩方法
    public static Bitmap decodeSampled(String path, int size) {
        Bitmap bitmap = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Fills outWidth and outHeight without allocating any pixels.
        opts.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeFile(path, opts);
        // The budget is a pixel count, so 512 allows about 262144 pixels.
        int cutNum = size * size;

        //根据指定大小来获取缩放比
        int inSampleSize = calculateInSampleSize(opts, -1, cutNum);
        opts.inSampleSize = inSampleSize;
        // Must be reset here, or the second decode would also return no bitmap.
        opts.inJustDecodeBounds = false;
        try {
            bitmap = NBSBitmapFactoryInstrumentation.decodeFile(path, opts);
        } catch (Exception e) {
            bitmap = null;
        }
        return bitmap;
    }


    //获取缩放比
    public static int calculateInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeRawSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        // Factors up to 8 round up to a power of two and larger ones round up to a multiple of 8:
        // 3 gives 4, 8 stays 8, 10 gives 16.
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

//计算缩放比例
    private static int computeRawSampleSize(BitmapFactory.Options options,
            int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        // This is the smallest factor that meets the pixel budget: 2048×1536 with 262144 pixels
        // gives ceil(sqrt(12)) = 4.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math
                .ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? (int) Math.sqrt(maxNumOfPixels) : (int) Math.min(
                Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        // decodeSampled passes -1 as the side length, so it always gets lowerBound back.
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }
}

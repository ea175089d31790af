/*
 * Renders text as a square QR code bitmap with a logo drawn over its centre. Encoding uses UTF-8
 * and the highest error-correction level, so the code can still be read with its middle covered.
 * Only WriterException is caught, and then null is returned.
 */
package com.cydarex.jyh.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class QrCodeUtils {
  /**
   * Shared static state, overwritten on every call as a tenth of the requested size.
   */
  private static int logoSize = 50;
  
  public static Bitmap createQrCode(String content, int size, Bitmap logo) {
    Bitmap bitmap = null;
    try {
      logoSize = size / 10;
      Hashtable<EncodeHintType, Object> hst = new Hashtable<>();
      hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
      hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
      QRCodeWriter writer = new QRCodeWriter();
      BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, size, size, hst);
      int width = matrix.getWidth();
      int height = matrix.getHeight();

      int halfW = width / 2;
      int halfH = height / 2;

      Matrix m = new Matrix();
      // Scales the logo to 2*logoSize square, for example 80x80 when size is 400.
      float sx = (float) 2 * logoSize / logo.getWidth();
      float sy = (float) 2 * logoSize / logo.getHeight();
      m.setScale(sx, sy); // 设置缩放信息
      // 将logo图片按martix设置的信息缩放
      logo = Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(), m, false);

      int[] pixels = new int[size * size];
      for (int y = 0; y < size; y++) {
        for (int x = 0; x < size; x++) {
          // With size 400, halfW 200 and logoSize 40, logo pixels fill x and y from 161 to 239.
          // They read logo coordinates 1 to 79, inside the 80-pixel scaled image.
          if (x > halfW - logoSize && x < halfW + logoSize
              && y > halfH - logoSize && y < halfH + logoSize) {
            pixels[y * size + x] = logo.getPixel(x - halfW
                + logoSize, y - halfH + logoSize);
          } else {
            if (matrix.get(x, y)) {
              // Dark modules are opaque black; the rest are opaque white.
              pixels[y * size + x] = 0xff000000;
            } else {
              pixels[y * size + x] = 0xffffffff;
            }
          }
        }
      }
      
      bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
      bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
    } catch (WriterException e) {
      e.printStackTrace();
    }
    
    return bitmap;
  }
}

/*
 * Carries the avatar-upload response body and offers two static helpers. toPngBytes turns a Bitmap
 * into PNG bytes, and encodeToBase64 turns those bytes into a Base64 string; both pass null
 * through.
 */
package com.valnolor.cpb.domain.account;

import android.graphics.Bitmap;

import com.valnolor.comm.statistics.Base64Encoder;
import com.valnolor.cpb.comm.BaseRes;

import java.io.ByteArrayOutputStream;

/**
 * 上传头像返回数据
 */
public class UploadImg extends BaseRes {

  private static final long serialVersionUID = 6839294139822082369L;

  public static class Body extends BaseRes.Body {

    private static final long serialVersionUID = 4592540900806897175L;

    /** 头像地址 */
    public String hendIconCode;

  }

  public UploadImg.Body body;

  @Override
  public BaseRes.Body getBody() {
    return body;
  }

  /**
   * 获取PNG格式的字节数组
   */
  public static byte[] toPngBytes(Bitmap bitmap) {

    if (bitmap == null) {
      return null;
    }

    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    // PNG is lossless, so Android ignores the quality argument of 0 and the image is not degraded.
    bitmap.compress(Bitmap.CompressFormat.PNG, 0, baos);
    byte[] imagedata = baos.toByteArray();

    return imagedata;
  }

  public static String encodeToBase64(byte[] bytes) {
    if (bytes == null) {
      return null;
    }
    return Base64Encoder.encode(bytes);
  }

}

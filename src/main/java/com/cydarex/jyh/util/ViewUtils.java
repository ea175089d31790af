/*
 * View helpers: colouring keyword matches inside text, and tinting a view's background across API
 * levels.
 */
package com.cydarex.jyh.util;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ViewUtils {
  public static SpannableStringBuilder highlight(String text, String keyword, int highlight) {
    SpannableStringBuilder style;
    if (keyword == null) {
      style = new SpannableStringBuilder(text);
    } else {
      style = new SpannableStringBuilder(text);
      String substr = keyword;
      // The keyword is compiled as a regular expression, so metacharacters in it act as pattern
      // syntax. Matching ignores case, so "ab" colours both "AB" and "ab".
      Pattern pattern = Pattern.compile(substr, Pattern.CASE_INSENSITIVE);
      Matcher matcher = pattern.matcher(text);
      // Each match gets its own span, so every occurrence is coloured, not only the first.
      while (matcher.find()) {
        style.setSpan(new ForegroundColorSpan(highlight), matcher.start(), matcher.end(),
                      Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
    }
    return style;
  }
  
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public static void tintBackground(View v, int color) {
    // From Lollipop the view's own background tint list is used. Older versions tint a wrapped
    // copy of the drawable.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      v.setBackgroundTintList(ColorStateList.valueOf(color));
    } else {
      Drawable d = v.getBackground();
      if (d == null) {
        d = new BitmapDrawable();
      } else {
        // mutate keeps the tint from spreading to other views that share the same drawable state.
        d = d.mutate();
      }
      d = DrawableCompat.wrap(d);
      DrawableCompat.setTint(d, color);

      // setBackground exists only from API 16; setBackgroundDrawable covers older versions.
      if (Build.VERSION.SDK_INT >= 16) {
        v.setBackground(d);
      } else {
        v.setBackgroundDrawable(d);
      }
    }
  }
}

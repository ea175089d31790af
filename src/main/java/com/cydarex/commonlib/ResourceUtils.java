/*
 * Resolves strings, colors and drawables from resource ids. Each overload either uses a given
 * Context or falls back to the application Context from AppContextHolder, which must be set first.
 */
package com.cydarex.commonlib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public final class ResourceUtils {
    public static String getString(Context c, int res, Object... params) {
        // Varargs are passed as format arguments only when there are some; a null array throws
        // NullPointerException on length.
        if (params.length > 0) {
            return c.getString(res, params);
        } else {
            return c.getString(res);
        }
    }

    public static String getString(int res, Object... params) {
        Context c = AppContextHolder.getAppContext();
        return getString(c, res, params);
    }

    public static int getColor(Context c, int res) {
        return ContextCompat.getColor(c, res);
    }
    public static int getColor(int res) {
        return ContextCompat.getColor(AppContextHolder.getAppContext(), res);
    }

    public static Drawable getDrawable(android.content.Context context, int drawable) {
        return ContextCompat.getDrawable(context, drawable);
    }

    public static Drawable getDrawable(int drawable) {
        return ContextCompat.getDrawable(AppContextHolder.getAppContext(), drawable);
    }
}

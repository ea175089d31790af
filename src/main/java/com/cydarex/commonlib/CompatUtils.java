/*
 * Chooses collection implementations and reads the current locale based on the running API level.
 * Older releases fall back to HashMap, HashSet and the older Configuration.locale field.
 */
package com.cydarex.commonlib;

import android.content.Context;
import android.os.Build;
import android.util.ArrayMap;
import android.util.ArraySet;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public final class CompatUtils {
    public static <K, V> Map<K, V> newMap() {
        // ArrayMap exists only from API 19, so older devices get a HashMap; ArraySet below needs
        // API 23.
        if (Build.VERSION.SDK_INT >= 19) {
            return new ArrayMap();
        } else {
            return new HashMap<>();
        }
    }

    public static <T> Set<T> newSet() {
        if (Build.VERSION.SDK_INT >= 23) {
            return new ArraySet();
        } else {
            return new HashSet<>();
        }
    }

    private static final AtomicInteger idSequence = new AtomicInteger(1);

    public static Locale getLocale(Context context) {
        // From API 24 the configuration holds a locale list, and its first entry is the primary
        // locale.
        if (Build.VERSION.SDK_INT >= 24) {
            return context.getResources().getConfiguration().getLocales().get(0);
        } else {
            return context.getResources().getConfiguration().locale;
        }
    }
}

/*
 * Provides typed accessors for keys in the private "UserPrefs" shared-preferences file, with one
 * field per key and its default. A single instance is cached. getInstance(Context) rebuilds the
 * instance when the caller's application context differs from the one remembered, or when that
 * reference has been cleared.
 */
package com.cydarex.jyh.common.context;

import android.content.Context;

import com.cydarex.commonlib.PrefsBase;
import com.cydarex.jyh.context.AppInitializer;

import java.lang.ref.WeakReference;

public class UserPreferences extends PrefsBase {
    public final StringPref wifiMac = new StringPref("wifi_mac", "");
    public final StringPref openUdid = new StringPref("open_udid");
    public final StringPref memberId = new StringPref("member_id");

    public final StringPref installedVersion = new StringPref("installed_version");
    public final StringPref currentTab = new StringPref("current");
    public final LongPref currentTime = new LongPref("current_time", 0L);
    public final StringPref dbVersion = new StringPref("db_version", "0");

    @Deprecated
    public final StringPref productType = new StringPref("product_type", "0");
    public final StringPref foreignCurrencyVolume = new StringPref("foreigncurrency_volume", "0.10");
    public final BooleanPref loadingOrderPageShown = new BooleanPref("isloadingOrderPageShow", false);
    public final BooleanPref isLocked = new BooleanPref("islock", false);

    public final IntPref homeIndex = new IntPref("home_index",0);

    private static UserPreferences instance;

    /**
     * Weak, so the cached instance does not keep the application context alive. Once it is
     * cleared, get() returns null and the next getInstance builds a fresh instance.
     */
    private final WeakReference<Context> contextRef;

    private UserPreferences(Context context) {
        super(context.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE));
        contextRef = new WeakReference<Context>(context.getApplicationContext());
    }

    // 应用上下文变化时重新创建实例
    public static UserPreferences getInstance(Context context) {
        // The check compares application contexts, so an activity and its application resolve to
        // the same cached instance.
        return instance != null && context.getApplicationContext().equals(instance.contextRef.get()) ?
                instance :
                (instance = new UserPreferences(context));
    }

    /**
     * Uses the context from AppInitializer, which must already be set up when this is called.
     */
    public static UserPreferences getInstance() {
        return getInstance(AppInitializer.getAppContext());
    }

}

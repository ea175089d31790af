/*
 * Holds one process-wide Context in a static field; ResourceUtils and ToastUtils read it, so
 * setAppContext must run before they are used.
 */
package com.cydarex.commonlib;

import android.content.Context;

public class AppContextHolder {
    private static Context appContext;

    public static void setAppContext(Context appContext) {
        AppContextHolder.appContext = appContext;
    }

    public static Context getAppContext() {
        return appContext;
    }
}

// Stand-in for the AppKefu logger (com.appkefu.lib.utils.KFLog), which no registry serves. It
// writes to the Android log.
package com.appkefu.lib.utils;

import android.util.Log;

public class KFLog {

    private KFLog() {
    }

    public static void d(String message) {
        Log.d("KFLog", message);
    }
}

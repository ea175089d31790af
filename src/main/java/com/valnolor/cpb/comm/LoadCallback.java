/*
 * Callback pair a loader calls when loading starts and when it ends.
 */
package com.valnolor.cpb.comm;

public interface LoadCallback {
    void onLoadStart();

    void onLoadEnd();
}

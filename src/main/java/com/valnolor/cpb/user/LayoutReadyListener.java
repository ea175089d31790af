/*
 * Callback that the fragments in this package invoke when their logo first has a usable screen
 * position.
 */
package com.valnolor.cpb.user;

public interface LayoutReadyListener {
    void onLayoutReady();
}

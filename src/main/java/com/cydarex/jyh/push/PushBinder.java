/*
 * Declares the two ways to tie the current account to push delivery.
 */
package com.cydarex.jyh.push;

public interface PushBinder {
    void bindAccount();
    void bindAccountAndStartReceiver();
}

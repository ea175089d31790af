/*
 * Callback that receives a single boolean value from its caller.
 */
package com.cydarex.jyh.callback;

public interface FlagCallback {
    void apply(boolean f);
}

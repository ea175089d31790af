/*
 * Callback that receives one value of type T through accept.
 */
package com.cydarex.jyh.callback;

public interface ValueCallback<T> {
    void accept(T t);
}

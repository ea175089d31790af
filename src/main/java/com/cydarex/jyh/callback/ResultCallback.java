/*
 * Reports success through ok or failure through onError, each passing a value.
 */
package com.cydarex.jyh.callback;

public interface ResultCallback<T> {
    void ok(T t);

    void onError(T t);
}

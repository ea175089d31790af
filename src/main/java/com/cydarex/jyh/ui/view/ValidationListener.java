/*
 * Receives the validity CustomInputText sets, and its current value on registration.
 */
package com.cydarex.jyh.ui.view;

public interface ValidationListener {
    void onValidityChanged(boolean validity);
}

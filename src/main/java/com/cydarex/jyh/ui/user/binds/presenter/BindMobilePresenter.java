/*
 * Actions the bind-mobile screen forwards: submitting the bind and requesting a code.
 */
package com.cydarex.jyh.ui.user.binds.presenter;

public interface BindMobilePresenter {
    void submit();

    void sendCode();
}

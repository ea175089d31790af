/*
 * Contract for the verification presenters: submit the form and load the protocol link.
 */
package com.cydarex.jyh.ui.user.idverify.fragment.presenter;

public interface IdVerifyPresenter {

    void submit();

    void loadProtocol();

}

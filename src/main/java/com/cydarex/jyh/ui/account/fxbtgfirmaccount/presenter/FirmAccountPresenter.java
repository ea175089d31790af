/*
 * Contract used to load the firm account and read its id.
 */
package com.cydarex.jyh.ui.account.fxbtgfirmaccount.presenter;

public interface FirmAccountPresenter {


    String getExtAccNo();

    //加载账户信息
    void loadAccount();



}

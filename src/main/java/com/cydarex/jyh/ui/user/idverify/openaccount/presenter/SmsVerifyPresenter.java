package com.cydarex.jyh.ui.user.idverify.openaccount.presenter;

public interface SmsVerifyPresenter {

    void sendSmsCode();

    void verifySmsCode();
}

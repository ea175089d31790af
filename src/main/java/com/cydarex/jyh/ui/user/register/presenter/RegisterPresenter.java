package com.cydarex.jyh.ui.user.register.presenter;

public interface RegisterPresenter {

    void sendSmsCode();

    void register();
}

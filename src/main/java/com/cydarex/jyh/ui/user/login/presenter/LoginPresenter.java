package com.cydarex.jyh.ui.user.login.presenter;

import android.content.Intent;

public interface LoginPresenter {

    void checkAppSafe();

    void login(String mobile, String password);

    void loginWithWeixin();

    void loginWithWeibo();

    /**
     * Hands a third-party sign-in result (request code 32973) to the Weibo handler.
     */
    void onAuthResult(int requestCode, int resultCode, Intent data);
}

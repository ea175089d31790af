/*
 * Navigation and data callbacks the login presenter needs from its screen.
 */
package com.cydarex.jyh.ui.user.login.view;

import android.content.Intent;

import com.valnolor.cpb.comm.PageView;

public interface LoginView extends PageView {

    void goToHome();

    void goToForgetPassword();

    Intent getLaunchIntent();

    void goToRegister();

    void startLockPattern(Intent intent);
}

/*
 * Screen contract for registration: it supplies phone, password and account name and receives the
 * presenter's results and navigation requests.
 */
package com.cydarex.jyh.ui.user.register.view;

import android.content.Intent;

import com.valnolor.cpb.comm.PageView;

public interface RegisterView extends PageView {

    String getMobile();

    String getPassword();

    String getAccountName();

    void onSmsSent();

    void hideLoading();

    void goToLogin();

    void goToRegister();

    void finishWithResult(Intent intent);

}

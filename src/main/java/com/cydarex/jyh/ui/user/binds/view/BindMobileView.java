/*
 * What the bind presenter needs from the page: inputs, countdown control and the success exit.
 */
package com.cydarex.jyh.ui.user.binds.view;

import com.valnolor.cpb.comm.PageView;

public interface BindMobileView extends PageView {

    String getMobile();

    String getCode();

    String getPassword();

    void showCountdown();

    void resetCountdown();

    void onBindSuccess();
}

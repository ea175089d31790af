/*
 * Screen contract that supplies the new password and is told when the reset succeeds.
 */
package com.cydarex.jyh.ui.user.resetpassword.view;

import com.valnolor.cpb.comm.PageView;

/** 设置新密码View */
public interface PasswordResetView extends PageView {

  String getNewPassword();

  void onPasswordReset();
}

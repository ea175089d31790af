/*
 * Screen contract that supplies phone and SMS code, and receives send results and the
 * identity-binding outcome.
 */
package com.cydarex.jyh.ui.user.resetpassword.view;

import com.valnolor.cpb.comm.PageView;

/** 校验手机号接口 */
public interface MobileVerifyView extends PageView {
  String getMobile();

  String getSmsCode();

  void onSmsSent();

  void onSmsFailed();

  void onIdentityBound();

  void onIdentityUnbound();
}

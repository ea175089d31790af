/*
 * Screen contract that supplies the identity card number and is told when verification succeeds.
 */
package com.cydarex.jyh.ui.user.resetpassword.view;

import com.valnolor.cpb.comm.PageView;

/** 身份验证View接口 */
public interface IdentityVerifyView extends PageView {
  /** 获取身份证号码 */
  String getIdentityCard();

  void onIdentityVerified();
}

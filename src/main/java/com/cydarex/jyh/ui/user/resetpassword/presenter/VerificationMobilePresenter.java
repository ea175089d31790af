package com.cydarex.jyh.ui.user.resetpassword.presenter;

/** 校验手机号presenter接口 */
public interface VerificationMobilePresenter {
  void sendSmsCode();

  void verifySmsCode();
}

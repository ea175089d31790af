package com.cydarex.jyh.ui.user.resetpassword.presenter;

/** 身份证校验presenter接口 */
public interface VerificationIdentityPresenter {
  void verifyIdentityCard();
}

package com.cydarex.jyh.ui.user.resetpassword.presenter;

/** 设置新密码presenter接口 */
public interface SetPasswordPresenter {
  void submitPassword();
}

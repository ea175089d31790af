/*
 * Hosts the forgotten-login-password flow. On creation it shows the phone verification fragment
 * and passes it the phone number from the launching intent.
 */
package com.cydarex.jyh.ui.user.resetpassword;

import android.os.Bundle;
import android.text.TextUtils;

import com.valnolor.cpb.comm.BaseFragmentActivity;
import com.cydarex.jyh.ui.user.resetpassword.fragment.VerificationMobileFragment;

/** 忘记登录密码主Activity */
public class ResetPasswordActivity extends BaseFragmentActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHomeButtonEnabled(true);
    showVerificationFragment();
  }

  /** 展现校验手机号Fragment */
  private void showVerificationFragment() {
    String mobile = getIntent().getStringExtra("mobile");
    VerificationMobileFragment fragment = new VerificationMobileFragment();
    // A missing or empty "mobile" extra leaves the fragment without arguments, so getArguments()
    // in the fragment returns null in that case.
    if (!TextUtils.isEmpty(mobile)) {
      Bundle bundle = new Bundle();
      bundle.putString("mobile", mobile);
      fragment.setArguments(bundle);
    }
    showFragment(fragment);
  }
}

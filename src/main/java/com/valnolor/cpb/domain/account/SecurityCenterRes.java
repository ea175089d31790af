/*
 * Carries a response body with user identifiers, a bound mobile number and an identity-card
 * binding, plus two checks over them.
 */
package com.valnolor.cpb.domain.account;

import android.text.TextUtils;

import com.valnolor.cpb.comm.BaseRes;

public class SecurityCenterRes extends BaseRes {

  private static final long serialVersionUID = -5561603720102385441L;

  public static class Body extends BaseRes.Body {

    private static final long serialVersionUID = -6086565296110794569L;

    public String jyhUid;
    public String memberId;
    public String bindedMobile;

    /**
     * 是否绑定了手机
     */
    public boolean isMobileBound() {
      // A whitespace-only number counts as unbound, because the value is trimmed before the
      // emptiness check.
      return this.bindedMobile != null && !TextUtils.isEmpty(this.bindedMobile.trim());
    }

    public IdentityCardBindInfo identityCardBindInfo;

    public boolean hasIdentityCardBind() {
      return this.identityCardBindInfo != null;
    }

  }

  public SecurityCenterRes.Body body;

  @Override
  public BaseRes.Body getBody() {
    return body;
  }

}

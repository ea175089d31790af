/*
 * Carries a response whose body lists accounts of the package-level TradeAccountInfo type.
 */
package com.valnolor.cpb.domain.account;

import com.google.gson.annotations.SerializedName;
import com.valnolor.cpb.comm.BaseRes;

import java.util.List;

/**
 * 交易账户信息
 */
public class TradeAccountInfoRes extends BaseRes {

  private static final long serialVersionUID = -1950996351310450376L;

  /**
   * The serialized name matches the field name, so the JSON key stays "body" even if the Java
   * field is renamed.
   */
  @SerializedName(value="body")
  public TradeAccountInfoRes.Body body;

  public static class Body extends BaseRes.Body {

    private static final long serialVersionUID = 6455013866184998050L;

    @SerializedName(value="accounts")
    public List<TradeAccountInfo> accounts;

  }

  @Override
  public BaseRes.Body getBody() {
    return this.body;
  }

}

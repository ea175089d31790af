package com.valnolor.cpb.domain.account;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;

/**
 * 出借国-出借宝划拨
 */
public class SvpToCpbTransferRes extends BaseRes {

  private static final long serialVersionUID = 2843155321234270087L;

  public static class Body extends CheckResultBody {

    private static final long serialVersionUID = 7764732768419181857L;

    /**
     * 委托支付授权URL
     */
    public String withholdAuthUrl;

    /**
     * 设置支付密码URL
     */
    public String setPwdPayUrl;

  }

  /**
   * getBody returns this field, so the base body is null when the response carries no body.
   */
  public SvpToCpbTransferRes.Body body;

  @Override
  public BaseRes.Body getBody() {
    return this.body;
  }

}

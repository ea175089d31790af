package com.valnolor.cpb.domain.account.tradeRecord;

import com.valnolor.cpb.comm.BaseRes;

/**
 * 添加申诉
 */
public class AddObjectionRes extends BaseRes {

  private static final long serialVersionUID = 864092046899942691L;

  @Override
  public BaseRes.Body getBody() {
    return body;
  }

  /**
   * getBody returns this field; it is null when the response carried no body.
   */
  public Body body;

  public static class Body extends BaseRes.Body {
    private static final long serialVersionUID = -6465998035977127236L;

    public String result;

  }

}

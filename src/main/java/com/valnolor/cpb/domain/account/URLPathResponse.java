package com.valnolor.cpb.domain.account;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;

public class URLPathResponse extends BaseRes {

  private static final long serialVersionUID = -5234338090172105027L;

  public static class Body extends CheckResultBody {

    private static final long serialVersionUID = -5949110077511558891L;

    public String url;
    
    public String setPayPwdUrl;

  }

  /**
   * getBody returns this field, so it is null when the response carries no body.
   */
  public URLPathResponse.Body body;

  @Override
  public BaseRes.Body getBody() {
    return body;
  }
}

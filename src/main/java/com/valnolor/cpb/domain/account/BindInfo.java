package com.valnolor.cpb.domain.account;

import java.io.Serializable;

/**
 * 第三方账号绑定信息，bindType 2 微博，3 微信
 */
public class BindInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String bindType;
    public String bindNickname;
    public String uid;
}

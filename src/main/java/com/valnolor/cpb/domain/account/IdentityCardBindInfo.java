package com.valnolor.cpb.domain.account;

import java.io.Serializable;

/**
 * 证件绑定信息
 */
public class IdentityCardBindInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /** 身份证号 */
    public String identityCard;
    /** 姓名 */
    public String realName;
}

package com.valnolor.cpb.domain.incubator;

import java.io.Serializable;

/**
 * 操盘手会员信息
 */
public class MemberInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String jyhUid;

    public String nickname;

    public String headUrl;

    public String planShortName;
}

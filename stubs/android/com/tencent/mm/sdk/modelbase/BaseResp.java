// Stand-in for the WeChat SDK's response base (com.tencent.mm.sdk.modelbase.BaseResp), which no
// registry serves. errCode 0 is success.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public int errCode;
    public String transaction;

    public abstract int getType();
}

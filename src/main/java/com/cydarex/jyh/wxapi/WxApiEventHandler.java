package com.cydarex.jyh.wxapi;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * 微信授权回调：授权成功后把换取 access_token 的地址放在 Bundle 的 "url" 中交给 handleAuthUrl。
 * 换取地址取设置 jyh.wxTokenUrl，未设置时为微信的 oauth2 地址。
 */
public abstract class WxApiEventHandler implements IWXAPIEventHandler {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    public abstract void handleAuthUrl(Bundle data);

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == 0) {
            String tokenUrl = System.getProperty("jyh.wxTokenUrl",
                    "https://api.weixin.qq.com/sns/oauth2/access_token");
            String url = tokenUrl + (tokenUrl.contains("?") ? "&" : "?") + "appid=" + APP_ID
                    + "&secret=" + APP_SECRET + "&code=" + ((SendAuth.Resp) resp).code
                    + "&grant_type=authorization_code";
            Bundle data = new Bundle();
            data.putString("url", url);
            handleAuthUrl(data);
        }
    }
}

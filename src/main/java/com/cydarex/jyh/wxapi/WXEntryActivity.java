package com.cydarex.jyh.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cydarex.jyh.context.WxApiHelper;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * 微信入口：WxApiHelper.launchAppRequest 带 "IN_APP_REQUEST_TYPE_APP_REQ" 启动时向微信发出请求；
 * 微信的应答也回到这里，交给 WxApiHelper 当前的 handler。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
        finish();
    }

    private void handle(Intent intent) {
        if ("WX_SendAuth".equals(intent.getStringExtra("IN_APP_REQUEST_TYPE_APP_REQ"))) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "jyh_login";
            req.transaction = String.valueOf(System.currentTimeMillis());
            WxApiHelper.getApi().sendReq(req);
        } else {
            WxApiHelper.getApi().handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq req) {
        IWXAPIEventHandler handler = WxApiHelper.getEventHandler();
        if (handler != null) {
            handler.onReq(req);
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        IWXAPIEventHandler handler = WxApiHelper.getEventHandler();
        if (handler != null) {
            handler.onResp(resp);
        }
    }
}

package com.cydarex.jyh.route;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valnolor.cpb.account.securityCenter.ChangeTradePwdActivity;
import com.valnolor.cpb.navigation.NavHost;
import com.cydarex.jyh.ui.user.binds.BindMobileAcitivity;
import com.cydarex.jyh.ui.user.resetpassword.ResetPasswordActivity;

/**
 * 页面跳转：按动作编号打开对应页面。
 */
public class Router {
    /** 绑定手机 */
    public static final int BIND_MOBILE = 2353;
    /** 修改交易密码 */
    public static final int MODIFY_TRADE_PASSWORD = 2307;
    /** 找回交易密码 */
    public static final int RECOVER_TRADE_PASSWORD = 2306;

    /**
     * 能按动作编号打开页面的宿主。
     */
    public interface Host extends NavHost {
        void startAction(int action, Bundle args);
    }

    /**
     * 按动作编号打开页面；未知的编号不做处理。
     */
    public static void startAction(Activity activity, int action, Bundle args) {
        Class<? extends Activity> target;
        switch (action) {
            case BIND_MOBILE:
                target = BindMobileAcitivity.class;
                break;
            case MODIFY_TRADE_PASSWORD:
                target = ChangeTradePwdActivity.class;
                break;
            case RECOVER_TRADE_PASSWORD:
                target = ResetPasswordActivity.class;
                break;
            default:
                return;
        }
        Intent intent = new Intent(activity, target);
        if (args != null) {
            intent.putExtras(args);
        }
        activity.startActivity(intent);
    }
}

package com.cydarex.jyh.route;

import android.app.Activity;
import android.content.Intent;

import com.cydarex.jyh.ui.user.idverify.openaccount.OpenAccountActivity;
import com.cydarex.jyh.ui.user.idverify.realname.RealNameActivity;

/**
 * 实名认证入口：已绑定手机直接实名，未绑定手机先走开户（校验手机）流程。
 */
public class IdentityRouter {

    public static void toVerifyRealName(Router.Host host, boolean mobileBound) {
        Activity activity = host.getHostActivity();
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity,
                mobileBound ? RealNameActivity.class : OpenAccountActivity.class));
    }
}

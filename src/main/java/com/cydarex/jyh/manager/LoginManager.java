package com.cydarex.jyh.manager;

import android.text.TextUtils;

import com.valnolor.biz.ApiRequests;
import com.valnolor.cpb.account.UserSession;
import com.valnolor.cpb.domain.account.PromptsRes;
import com.valnolor.cpb.navigation.NavCategory;
import com.cydarex.jyh.common.api.ApiCallback;

import java.util.List;

/**
 * 登录状态，以及启动时从服务端取得的提示语和服务列表（getPrompts）。
 */
public class LoginManager {

    private static final LoginManager instance = new LoginManager();

    private static PromptsRes.Prompts prompts;

    private static List<PromptsRes.Serv> services;

    public static LoginManager getInstance() {
        return instance;
    }

    public boolean isLoggedIn() {
        return UserSession.getMemberId() != null;
    }

    /**
     * 启动时取提示语；服务列表以 JSON 放在 prompts.servIdtf 中，取到后更新各品种的开关。
     */
    public static void setup() {
        ApiRequests.getPrompts(new ApiCallback<PromptsRes>() {
            @Override
            public void ok(PromptsRes res) {
                if (res.body == null || res.body.prompts == null) {
                    return;
                }
                prompts = res.body.prompts;
                if (!TextUtils.isEmpty(prompts.servIdtf)) {
                    services = PromptsRes.parseServList(prompts.servIdtf);
                }
                NavCategory.checkCategoryServiceStatus();
            }
        });
    }

    public static PromptsRes.Prompts getPrompts() {
        return prompts;
    }

    public static List<PromptsRes.Serv> getServices() {
        return services;
    }
}

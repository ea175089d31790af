/*
 * Drives the login screen: password login, Weibo and Weixin third-party login, and an app check,
 * reporting progress and results through the LoginView given to the constructor. Password login
 * chains two requests, first fetching a salt and then sending mobile, password and that salt.
 * Third-party logins first get an id and access token from the auth flow and then call
 * loginThirdParty with a type code. Both the password and third-party success paths end in
 * handleLoginSuccess, which stores the login, updates session and preferences and, when a member
 * id came back, opens lock-pattern setup or goes home. The LockPrefs instance is shared by
 * initData, handleLoginSuccess and isSameUser.
 */
package com.cydarex.jyh.ui.user.login.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.sqlite.LoginRecordStore;
import com.valnolor.comm.sqlite.NameCacheStore;
import com.valnolor.comm.sqlite.UserInfoStore;
import com.valnolor.comm.util.DialogUtils;
import com.valnolor.cpb.JniEncrypt;
import com.valnolor.cpb.account.UserSession;
import com.valnolor.cpb.prefs.LockPrefs;
import com.valnolor.cpb.comm.Head;
import com.valnolor.cpb.domain.CheckResultBody;
import com.valnolor.cpb.user.login.UpdateDialogHelper;
import com.valnolor.cpb.user.login.mode.GetSalt;
import com.valnolor.cpb.user.login.mode.LoginJyhRes;
import com.valnolor.cpb.user.login.mode.SafeCheckRes;
import com.valnolor.cpb.user.mode.GetUserInfo;
import com.raltator.android.app.encrypt.CryptoUtils;
import com.cydarex.commonlib.ThreadUtils;
import com.cydarex.commonlib.ToastUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.common.api.ApiCallback;
import com.cydarex.jyh.common.context.UserPreferences;
import com.cydarex.jyh.context.AppInitializer;
import com.cydarex.jyh.context.LockManager;
import com.cydarex.jyh.context.ServiceHolder;
import com.cydarex.jyh.context.WxApiHelper;
import com.cydarex.jyh.ui.user.login.view.LoginView;
import com.cydarex.jyh.wxapi.WxApiEventHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenterImpl implements LoginPresenter {
    /**
     * Receives every progress and navigation call; also supplies the launch intent and the
     * activity used for dialogs and SDK handlers.
     */
    private LoginView view;
    /**
     * Null until startWeiboAuth runs; onAuthResult forwards activity results only when it is set.
     */
    private SsoHandler ssoHandler;
    private AuthInfo weiboAuthInfo;

    /**
     * Built on the first Weixin login and reused by later calls, so repeated taps share one
     * handler instance.
     */
    private WxApiEventHandler wxAuthCallback;
    /**
     * Holds the launch intent's "lockForgetPwd" extra; handleLoginSuccess compares it with
     * "lock_forget_pwd" to force lock-pattern setup.
     */
    private String forgetPwdFlag;
    private LockPrefs prefs;

    public LoginPresenterImpl(LoginView view) {
        this.view = view;
        initData();
    }

    /**
     * Runs from the constructor, so the view must already return its launch intent when the
     * presenter is created; it also turns the lock screen off via setShowLock(false).
     */
    public void initData() {
        this.forgetPwdFlag = this.view.getLaunchIntent().getStringExtra("lockForgetPwd");
        this.prefs = LockPrefs.newInstance(AppInitializer.getAppContext());
        prefs.setShowLock(false);
    }

    @Override
    public void checkAppSafe() {
        // The native check value gets the fixed suffix "1.4.2" appended before being sent to
        // checkSafe.
        String checkCode = JniEncrypt.getInstance().jniCheckAPP(AppInitializer.getAppContext());
        checkCode += "1.4.2";
        ApiRequests.checkSafe(new ApiCallback<SafeCheckRes>() {

            // A passing check needs no action.
            @Override
            public void ok(SafeCheckRes res) {

            }

            @Override
            public boolean onCheckFailed(CheckResultBody.CheckResult checkResult, SafeCheckRes entity) {
                // Any error code other than "1" shows the download-error dialog; code "1" is
                // handled with no dialog.
                if (!checkResult.errorCode.equals("1")) {
                    UpdateDialogHelper.createDownloadErrorDialog(view.getActivity());
                }
                return true;
            }

        }, checkCode);
    }

    @Override
    public void login(String mobilePhone, final String passwordText) {
        // Empty mobile or password returns before any loading is shown or any request is sent.
        if (TextUtils.isEmpty(mobilePhone) || TextUtils.isEmpty(passwordText)) {
            return;
        }
        view.showMessage("");
        // Only spaces are stripped from the mobile, so "1 2 3" becomes "123"; the password is sent
        // exactly as typed.
        final String mobile = mobilePhone.replaceAll(" ", "");
        ApiRequests.getSalt(new ApiCallback<GetSalt>() {

            @Override
            public void ok(final GetSalt res) {
                // The salt from the first response feeds the second request, so mobileLogin can
                // only start after getSalt succeeds.
                String saltxt = res.body.salt;
                ApiRequests.mobileLogin(mobile, passwordText, saltxt, new ApiCallback<LoginJyhRes>() {

                    @Override
                    public void ok(LoginJyhRes res) {
                        view.showToast("");
                        handleLoginSuccess(res);
                    }


                    @Override
                    public boolean onHeadError(Head head, LoginJyhRes entity) {
                        view.showToast("");
                        ToastUtils.showShort(head.msg);
                        return true;
                    }

                    // A failed check shows a confirm dialog with the server's message: confirming
                    // goes to the forgotten-password screen, cancelling goes to registration, and
                    // a plain dismiss does nothing.
                    @Override
                    public boolean onCheckFailed(CheckResultBody.CheckResult checkResult, LoginJyhRes entity) {
                        view.showToast("");
                        DialogUtils.showConfirmDialog(view.getActivity(), "提示", checkResult.errorMsg,
                                AppInitializer.getAppContext().getString(R.string.pwd_trade_forget),
                                AppInitializer.getAppContext().getString(R.string.confirm),
                                new DialogUtils.DialogCallback() {
                                    @Override
                                    public void onConfirm() {
                                        view.goToForgetPassword();
                                    }

                                    @Override
                                    public void onDismiss2() {

                                    }

                                    @Override
                                    public void onCancel() {
                                        view.goToRegister();
                                    }
                                }
                        );
                        return true;
                    }

                    // Unlike the salt request's onError, this path also calls dismissLoading
                    // before the default handling.
                    @Override
                    public void onError(Exception e) {
                        view.showToast("");
                        view.dismissLoading();
                        super.onError(e);

                    }
                });
            }

            @Override
            public boolean onHeadError(Head head, GetSalt entity) {
                view.showToast("");
                ToastUtils.showShort(head.msg);
                return true;
            }

            @Override
            public boolean onCheckFailed(CheckResultBody.CheckResult checkResult, GetSalt entity) {
                view.showToast("");
                ToastUtils.showShort(checkResult.errorMsg);
                return true;
            }

            @Override
            public void onError(Exception e) {
                view.showToast("");
                // Salt-request failures show a generic "request failed" toast rather than the
                // exception text.
                ToastUtils.showShort("请求失败");
                super.onError(e);
            }
        });

    }

    @Override
    public void loginWithWeixin() {
        // The lazily created handler parses the token response and hands openid and access token
        // to loginThirdParty with type "3".
        if (wxAuthCallback == null) {
            wxAuthCallback = new WxApiEventHandler() {
                @Override
                public void handleAuthUrl(Bundle data) {
                    // The auth result arrives as a URL in the bundle's "url" entry, which is
                    // fetched as a raw string response.
                    String url = data.getString("url");
                    ApiRequests.sendRawRequest(new ApiCallback<String>() {
                        @Override
                        public void ok(String responseString) {
                            try {
                                // The response must carry both "access_token" and "openid"; if
                                // either is missing or the JSON is malformed, the exception is
                                // printed and loginThirdParty is not called.
                                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(responseString);
                                String access_token = jsonObject.getString("access_token");
                                String openId = jsonObject.getString("openid");
                                loginThirdParty(openId, access_token, "3");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            super.onError(e);
                        }
                    }, url);
                }
            };
        }
        // Launches the Weixin auth request with the shared handler, whether it was just created or
        // reused.
        WxApiHelper.launchAppRequest("WX_SendAuth", view.getActivity(), wxAuthCallback, 0);
    }

    @Override
    public void loginWithWeibo() {
        startWeiboAuth();
    }

    /**
     * Must be called from the hosting activity's result callback so the Weibo SSO flow can
     * complete; without a prior Weibo auth it only shows the loading message.
     */
    @Override
    public void onAuthResult(int requestCode, int resultCode, Intent data) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                view.showMessage("");
            }
        });
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Shared by both third-party flows: Weibo passes type "2" and Weixin passes type "3", with uid
     * being the openid for Weixin.
     */
    public void loginThirdParty(String uid, String accessToken, String type) {
        // The view update is posted to the main thread so it runs there whichever thread the auth
        // callbacks call from.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                view.showMessage("");
            }
        });
        ApiRequests.thirdPartyLogin(uid, accessToken, type, new ApiCallback<LoginJyhRes>() {
            @Override
            public void ok(LoginJyhRes res) {
                view.showToast("");
                handleLoginSuccess(res);
            }

            @Override
            public boolean onHeadError(Head head, LoginJyhRes entity) {
                view.showToast("");
                ToastUtils.showShort(head.msg);
                return true;
            }

            @Override
            public boolean onCheckFailed(CheckResultBody.CheckResult checkResult, LoginJyhRes entity) {
                view.showToast("");
                ToastUtils.showShort(checkResult.errorMsg);
                return true;
            }

            @Override
            public void onError(Exception e) {
                view.showToast("");
                view.dismissLoading();
                super.onError(e);
            }
        });
    }

    /**
     * Creates a fresh AuthInfo and SsoHandler on every Weibo login, replacing the previous ones
     * held in the fields.
     */
    private void startWeiboAuth() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                view.showMessage("");
            }
        });
        String redirectUrl = "https://api.weibo.com/oauth2/default.html";
        weiboAuthInfo = new AuthInfo(view.getActivity(), "YOUR_WEIBO_APP_KEY", redirectUrl, "all&quick_auth=true");
        ssoHandler = new SsoHandler(view.getActivity(), weiboAuthInfo);
        ssoHandler.authorize(new WeiboAuthCallback());
    }

    /**
     * Receives the Weibo SDK result; only onComplete continues the login, while cancel and
     * exception just call showToast.
     */
    class WeiboAuthCallback implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle bundle) {
            // The uid and access_token bundle entries become the arguments of loginThirdParty with
            // type "2".
            String uid = bundle.getString("uid");
            String accessToken = bundle.getString("access_token");

            loginThirdParty(uid, accessToken, "2");
        }

        @Override
        public void onCancel() {
            view.showToast("");
        }

        @Override
        public void onWeiboException(WeiboException e) {
            view.showToast("");
        }
    }

    /**
     * Records the login first, so it is saved even when the response has no member id; in that
     * case no session update or navigation follows.
     */
    private void handleLoginSuccess(LoginJyhRes res) {
        LockManager.enableGesture();
        LoginRecordStore.getInstance(AppInitializer.getAppContext()).saveLogin(res.body.mobile,
                res.body.headIconUrl, res.head.serverTime);
        if (res.body.memberId != null) {
            UserSession.updateFromLogin(res);
            saveUserData(res);
            // Lock-pattern setup opens when updateMatchingKey returns false or the screen was
            // launched with the forget-password flag; otherwise it goes straight home.
            if (!LockManager.updateMatchingKey(res.body.memberId, res.head.serverTime) || "lock_forget_pwd".equals(forgetPwdFlag)) {
                // The member id is stored encrypted with the user's nickname, mobile and avatar.
                GetUserInfo.Body body = new GetUserInfo.Body(res.body.nickname,res.body.mobile,res.body.headIconUrl,CryptoUtils.encryptAes256(res.body.memberId));
                UserInfoStore.getInstance(AppInitializer.getAppContext()).upsertUser(body);

                // The encrypted id and the reset flag in prefs are updated only when a reset is
                // pending for this same user; the reset flag is then cleared.
                if (isSameUser(CryptoUtils.encryptAes256(res.body.memberId))) {
                    prefs.setMemberId(CryptoUtils.encryptAes256(res.body.memberId));
                    prefs.setReset(false);
                }
                // The lock-pattern screen receives the plain member id, an isSet flag of true and
                // the server time.
                Intent data = new Intent();
                data.putExtra("memId", res.body.memberId);
                data.putExtra("isSet", true);
                data.putExtra("serverTime", res.head.serverTime);
                view.startLockPattern(data);
            } else {
                view.goToHome();
            }
        }
    }

    /**
     * Runs after UserSession.updateFromLogin and before any navigation, so the next screen sees
     * the new member id.
     */
    private void saveUserData(LoginJyhRes res) {
        NameCacheStore cacheStore = NameCacheStore.getInstance(AppInitializer.getAppContext());
        // The current tab is restored from the name cache by looking up the encrypted member id as
        // a prefix.
        UserPreferences.getInstance().currentTab.set(cacheStore.findByPrefix(CryptoUtils.encryptAes256(res.body.memberId)));
        UserPreferences.getInstance().memberId.set(res.body.memberId);
        // Shuts down the service held by ServiceHolder once the new user data is stored.
        ServiceHolder.shutdownService();
    }

    /**
     * True only when prefs.isReset() is set and the argument, already encrypted, equals
     * prefs.getMemberId().
     */
    private boolean isSameUser(String memberId) {
        boolean isReset = prefs.isReset();
        return memberId.equals(prefs.getMemberId()) && isReset;
    }

}

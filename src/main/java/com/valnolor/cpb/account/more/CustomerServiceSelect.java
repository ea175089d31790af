/*
 * Lets the user choose between in-app chat with support and a phone hotline. On creation it reads
 * member details from UserSession and UserPreferences, then logs into the KFAPIs chat service with
 * the stored member id. Between onStart and onStop a broadcast receiver listens for the chat
 * library's connection, message and workgroup-status broadcasts. When the connection reports state
 * 3, the user's details are sent as chat tags and the workgroup's online status is queried; state
 * 4 closes the screen. onDestroy logs out, so the chat session spans the whole life of the
 * activity.
 */
package com.valnolor.cpb.account.more;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.appkefu.lib.interfaces.KFAPIs;
import com.appkefu.lib.interfaces.KFCallBack;
import com.appkefu.lib.utils.KFLog;
import com.appkefu.smack.util.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.cpb.account.UserSession;
import com.valnolor.cpb.binding.PhoneCallHelper;
import com.valnolor.cpb.comm.BaseActivity;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.valnolor.comm.network.NetworkClient;
import com.cydarex.jyh.R;
import com.cydarex.jyh.common.context.UserPreferences;

/**
 * 联系客服 选择界面
 */
public class CustomerServiceSelect extends BaseActivity implements
        View.OnClickListener {

    /**
     * Both rows use this activity as click listener and are told apart by view id in onClick.
     */
    private ViewGroup onlineServiceLayout, telLayout;

    // 客服相关
    private String userId;
    /**
     * These fields are filled once in loadUserInfo during onCreate and never refreshed. userId
     * becomes the nickname tag, userNo is the login id and part of the "other" tag, and
     * userSource, taken from the avatar, is passed to startChat.
     */
    private String userCode;
    private String userSource;
    private String userNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_service_select_activity);
        setHomeButtonEnabled(true);
        initViews();
        loadUserInfo();
        // loadUserInfo must run before loginKefu, because the login id is read from userNo.
        loginKefu();
    }

    private void initViews() {
        onlineServiceLayout = (ViewGroup) findViewById(R.id.lay_online_service);
        onlineServiceLayout.setOnClickListener(this);

        telLayout = (ViewGroup) findViewById(R.id.lay_tel);
        telLayout.setOnClickListener(this);
    }

    private void loadUserInfo() {
        // Only the session read is locked; a null session leaves userId null, and that null is
        // later passed to setTagNickname.
        synchronized (UserSession.class) {
            userId = UserSession.getSession() == null ? null : UserSession
                    .getSession().memberId;
        }
        userCode = UserSession.getMobile();
        userSource = UserSession.getAvatar();
        // userNo comes from preferences rather than the session, so it may differ from userId.
        userNo = UserPreferences.getInstance().memberId.get();
    }

    private void loginKefu() {
        // A null or empty stored id falls back to the fixed id "not_found_Id"; for example, userNo
        // "" leads to loginWithUserID("not_found_Id", this).
        if (userNo != null && !userNo.equals("")) {
            KFAPIs.loginWithUserID(userNo, this);
        } else {
            KFAPIs.loginWithUserID("not_found_Id", this);
        }
    }

    /**
     * 启动客服主界面
     */
    private void startKefuChat(String kf, String theme) {

        NBSBitmapFactoryInstrumentation.decodeResource(this.getResources(), R.drawable.kefu);
        NBSBitmapFactoryInstrumentation.decodeResource(this.getResources(), R.drawable.user);
        // Opens the chat for workgroup kf with title theme. The callback leaves every click hook
        // empty and returns false from both Boolean hooks.
        KFAPIs.startChat(this, kf, theme, null, false, 5, null, userSource, false, false,
                new KFCallBack() {
                    @Override
                    public void OnFaqButtonClicked() {

                    }

                    @Override
                    public void OnEcGoodsInfoClicked(String vcardJson) {

                    }

                    @Override
                    public void OnECGoodsTitleDetailClicked(
                            String vcardJson) {

                    }

                    @Override
                    public void OnECGoodsPriceClicked(
                            String vcardJson) {

                    }

                    @Override
                    public void OnECGoodsImageViewClicked(
                            String vcardJson) {

                    }

                    @Override
                    public void OnChatActivityTopRightButtonClicked() {


                    }

                    @Override
                    public Boolean userSelfFaqAction() {
                        return false;
                    }

                    @Override
                    public Boolean useTopRightBtnDefaultAction() {
                        return false;
                    }
                });
    }

    @Override
    protected void onStop() {
        // This pairs with registration in onStart, so the same kefuReceiver instance is registered
        // and unregistered once per start/stop cycle; unregistering without a matching register
        // throws IllegalArgumentException.
        unregisterReceiver(kefuReceiver);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Logout matches the login in onCreate, so stopping and restarting the activity keeps the
        // chat session.
        KFAPIs.Logout(this);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter kefuIntentFilter = new IntentFilter();
        // These three action strings must match the case labels in kefuReceiver; an action added
        // here without a case reaches default and is ignored.
        kefuIntentFilter.addAction("com.appkefu.lib.action.XMPP.CONNECTION_CHANGED");
        kefuIntentFilter.addAction("com.appkefu.lib.action.XMPP.MESSAGE_RECEIVED");
        kefuIntentFilter.addAction("com.appkefu.lib.action.XMPP.WORKGROUP_ONLINESTATUS");
        registerReceiver(kefuReceiver, kefuIntentFilter);
    }

    /**
     * 接收客服接口返回信息，并做模拟处理
     */
    private BroadcastReceiver kefuReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Dispatches on the action string. A connection change without a "new_state" extra
            // arrives as 0, which reaches the default branch of onConnectionChanged and throws
            // IllegalStateException.
            switch (intent.getAction()) {
                // 连接状态发生变化
                case "com.appkefu.lib.action.XMPP.CONNECTION_CHANGED":
                    onConnectionChanged(intent.getIntExtra("new_state", 0));
                    break;
                // 消息到达
                case "com.appkefu.lib.action.XMPP.MESSAGE_RECEIVED":
                    // Incoming messages are only logged, with the sender name parsed from the
                    // "from" address.
                    String body = intent.getStringExtra("body");
                    KFLog.d("消息来自于:"
                            + StringUtils.parseName(intent.getStringExtra("from"))
                            + " 消息内容:" + body);
                    break;
                case "com.appkefu.lib.action.XMPP.WORKGROUP_ONLINESTATUS":
                    String from = intent.getStringExtra("from");
                    String status = intent.getStringExtra("onlinestatus");
                    KFLog.d("客服工作组:" + from + " 在线状态:" + status);

                    if (from.equalsIgnoreCase("jyh001") && status.equals("online")) {

                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 3 means connected and 4 means closed. The states 1, 2, 5 and 6
     * are ignored.
     */
    private void onConnectionChanged(int new_state) {
        // Any state outside 1 to 6 throws IllegalStateException inside the receiver callback.
        switch (new_state) {
            case 1:
            case 2:
            case 5:
            case 6:
                break;
            // 连接成功
            case 3:
                // On connect the user's details are attached as tags. The nickname is userId, and
                // city, language and country get the fixed value "无". The other tag joins app
                // system, device name, a version string and userNo with semicolons, and then the
                // workgroup's online status is requested asynchronously.
                KFAPIs.setTagNickname(userId, this);
                KFAPIs.setTagCity("无", this);
                KFAPIs.setTagLanguage("无", this);
                KFAPIs.setTagCountry("无", this);
                KFAPIs.setTagOther(NetworkClient.getAppSystem() + ";"
                        + NetworkClient.getDeviceName() + ";"
                        + "1.4.2" + ";" + userNo, this);
                KFAPIs.checkKeFuIsOnlineAsync("jyh001", this);
                break;
            // 连接已关闭
            case 4:
                // Because the receiver is registered only between onStart and onStop, a closed
                // connection ends the screen only while the activity is started.
                finish();
                break;
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public void onClick(View v) {
        // The enter and exit trace calls bracket the whole handler, so every branch, including
        // unknown ids, reaches onClickEventExit.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {

            // 在线客服
            case R.id.lay_online_service:
                // Each row logs its event before acting, so the tap is counted even if the chat or
                // call does not follow.
                UmengAnalytics.onEvent(this, GAEvents.MYACCOUNT_MYSETUP_CONTACTCUSTOMERCARE_ONLINE.eventId);
                // "jyh001" is the same workgroup whose online status is queried after connecting.
                startKefuChat("jyh001", "交易汇客服");
                break;
            // 电话客服
            case R.id.lay_tel:
                UmengAnalytics.onEvent(this, GAEvents.MYACCOUNT_MYSETUP_CONTACTCUSTOMERCARE_HOTLINE.eventId);
                // The hotline number is offered only when the device can place calls; otherwise
                // the unavailable notice is shown instead.
                if (PhoneCallHelper.isPhoneCallAvailable(this)) {
                    PhoneCallHelper.showCallConfirm("4000000000", this);
                } else {
                    PhoneCallHelper.showCallUnavailable(this);
                }

                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}

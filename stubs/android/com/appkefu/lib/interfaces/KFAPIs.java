// Stand-in for the AppKefu customer-service chat SDK (com.appkefu.lib.interfaces.KFAPIs), which
// no registry serves. No chat server is reached and startChat opens nothing. A login reports the
// connection as made (CONNECTION_CHANGED, new_state 3) and the online check reports the workgroup
// online (WORKGROUP_ONLINESTATUS), as app broadcasts posted to the main thread the way the SDK's
// answers arrive later. The user tags are dropped.
package com.appkefu.lib.interfaces;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class KFAPIs {

    private static final String ACTION_CONNECTION_CHANGED = "com.appkefu.lib.action.XMPP.CONNECTION_CHANGED";
    private static final String ACTION_WORKGROUP_ONLINESTATUS = "com.appkefu.lib.action.XMPP.WORKGROUP_ONLINESTATUS";
    private static final int STATE_CONNECTED = 3;

    private KFAPIs() {
    }

    public static void loginWithUserID(String userId, Context context) {
        Intent intent = new Intent(ACTION_CONNECTION_CHANGED);
        intent.putExtra("new_state", STATE_CONNECTED);
        postBroadcast(context, intent);
    }

    /**
     * The arguments after the title describe the chat screen, which the stand-in does not open.
     */
    public static void startChat(Context context, String workgroupName, String title, String goodsInfo,
                                 boolean showGoodsInfo, int historyCount, String agentAvatarUrl,
                                 String userAvatarUrl, boolean showVoice, boolean showEmotion,
                                 KFCallBack callBack) {
    }

    public static void Logout(Context context) {
    }

    public static void setTagNickname(String nickname, Context context) {
    }

    public static void setTagCity(String city, Context context) {
    }

    public static void setTagLanguage(String language, Context context) {
    }

    public static void setTagCountry(String country, Context context) {
    }

    public static void setTagOther(String other, Context context) {
    }

    public static void checkKeFuIsOnlineAsync(String workgroupName, Context context) {
        Intent intent = new Intent(ACTION_WORKGROUP_ONLINESTATUS);
        intent.putExtra("from", workgroupName);
        intent.putExtra("onlinestatus", "online");
        postBroadcast(context, intent);
    }

    private static void postBroadcast(final Context context, final Intent intent) {
        intent.setPackage(context.getPackageName());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                context.sendBroadcast(intent);
            }
        });
    }
}

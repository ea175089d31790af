/*
 * Handles broadcasts from the igexin push SDK and registers the device's push client id with the
 * server. onReceive branches on the integer action extra. A payload is decoded into GTMessageInfo
 * with Gson and passed to showNotification, which builds the notification;
 * NotificationHelper.applyToNotification then attaches the tap target and decides whether it is
 * posted. registerClient is a separate static entry point: it reads the client id from PushManager
 * and uploads it through ApiRequests only when it is non-empty.
 */
package com.cydarex.jyh;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.igexin.sdk.PushManager;
import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.log.Logger;
import com.valnolor.cpb.domain.EmptyRes;
import com.cydarex.commonlib.DensityUtils;
import com.cydarex.commonlib.ResourceUtils;
import com.cydarex.jyh.common.api.ApiCallback;
import com.cydarex.jyh.context.NotificationHelper;

/**
 * 个推消息接收器
 */
public class GTPushReceiver extends BroadcastReceiver {

    public static final String TAG = "GT_PushReceiver";

    /**
     * 向服务器注册个推clientId
     */
    public static void registerClient(Context ctx) {
        String clientId = PushManager.getInstance().getClientid(ctx);
        // When the SDK has no client id yet, nothing is uploaded and nothing is retried here.
        if (!TextUtils.isEmpty(clientId)) {
            uploadClientId(clientId);
        }
    }

    // 上传clientId
    private static void uploadClientId(final String clientId) {
        // The request is asynchronous and its outcome is only logged, so a failed upload is not
        // retried; the id is sent together with the GT_ANDROID string.
        ApiRequests.pushDeviceInfo(new ApiCallback<EmptyRes>() {
            @Override
            public void ok(EmptyRes resp) {
                Logger.logInfo(TAG, "clientId is Registered,This is " + clientId);
            }

            @Override
            public void onError(Exception e) {
                Logger.logError(TAG, "clientId is err " + e.getMessage());
            }
        }, clientId, "GT_ANDROID");
    }

    /**
     * 接收个推广播
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // A broadcast without extras carries no action code and is ignored.
        if (bundle == null) {
            return;
        }
        Logger.logInfo(TAG, "onReceive() action=" + bundle.getInt("action"));
        switch (bundle.getInt("action")) {
            case 10001:
                // The taskid and messageid values are read but discarded.
                bundle.getString("taskid");
                bundle.getString("messageid");
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null) {
                    // The bytes are decoded with the platform default charset.
                    String data = new String(payload);
                    // Only the logged copy has carriage returns, newlines and spaces stripped; the
                    // unmodified string is what gets parsed.
                    Log.d(TAG, "Got Payload:" + data.replaceAll("\\r|\\n| ", ""));
                    try {
                        Gson gson = new Gson();
                        GTMessageInfo info = gson.fromJson(data, GTMessageInfo.class);
                        showNotification(context, info);
                    } catch (JsonSyntaxException e) {
                        Logger.logException(e);
                    }
                }
                break;
            // The client id that arrives here is only logged, not uploaded; uploading goes through
            // registerClient.
            case 10002:
                String clientId = bundle.getString("clientid");
                Logger.logInfo(TAG, "Got ClientID:" + clientId);
                break;
            default:
                break;
        }
    }

    private void showNotification(Context context, GTMessageInfo gm) {
        // 兼容老版本，老版本为空或是1.4.2
        if (null != gm && (TextUtils.isEmpty(gm.msgVer) || "1.4.2".equals(gm.msgVer))) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.push)
                    .setLargeIcon(DensityUtils.toBitmap(ResourceUtils.getDrawable(context, R.drawable.icon)))
                    .setAutoCancel(true)
                    .setDefaults(4);
            if (!TextUtils.isEmpty(gm.title)) {
                builder.setContentTitle(gm.title);
                builder.setTicker(gm.title);
            }
            if (!TextUtils.isEmpty(gm.text)) {
                // Text longer than 10 chars shows its first 8 chars plus "..." when collapsed and
                // the full text when expanded; a 12-char text shows 8 chars, while a 9- or 10-char
                // text is shown whole.
                if (gm.text.length() > 10) {
                    builder.setContentText(gm.text.substring(0, 8) + "...");
                    builder.setStyle(new NotificationCompat.BigTextStyle().bigText(gm.text));
                } else {
                    builder.setContentText(gm.text);
                }
            }
            // applyToNotification sets the tap intent and returns false when the message should
            // not appear, for example a MESSAGE_DETAIL aimed at another member id; in that case
            // nothing is posted.
            if (NotificationHelper.applyToNotification(context, gm, builder)) {
                notificationManager.notify(gm.noticeId, builder.build());
            }
        }
    }
}

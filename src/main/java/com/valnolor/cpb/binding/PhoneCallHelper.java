/*
 * Checks whether the device can place calls and runs the calling flow through dialogs.
 * showCallConfirm asks the user, and only its confirm button reaches callPhone. callPhone requests
 * the CALL_PHONE permission and then either places the call at once or opens the dialer with the
 * number filled in. showCallUnavailable is a plain message dialog for when calling is not
 * possible; the shown code does not connect it to isPhoneCallAvailable.
 */
package com.valnolor.cpb.binding;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.valnolor.cpb.customview.MessageDialog;
import com.cydarex.jyh.util.PermissionUtils;

import rx.functions.Action1;

/**
 * 拨打电话辅助类
 */
public class PhoneCallHelper {
    /**
     * 判断设备是否支持拨打电话<br>
     * 1、设备安装SIM卡，且SIM卡状态可用 2、设备网络可用
     * @param context 上下文
     * @return 设备拨打电话是否可用
     */
    public static boolean isPhoneCallAvailable(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Both conditions must hold: a SIM in the ready state and an active network that reports
        // itself available. Any other SIM state, or no active network, gives false.
        if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 显示拨打电话确认对话框
     * @param phoneNumber 电话号码
     * @param context 上下文
     */
    public static void showCallConfirm(final String phoneNumber, final Context context) {
        MessageDialog dialog = new MessageDialog(context);
        dialog.setMessage("确认拨打手机" + phoneNumber);
        dialog.setCancelText("取消");
        dialog.setCallback(new MessageDialog.DialogCallback() {
            @Override public void onConfirm() {
                callPhone(phoneNumber, context);
            }

            // Cancel adds no action of its own.
            @Override public void onCancel() {

            }
        });
        dialog.show();
    }

    /**
     * 拨打电话<br>
     * 有拨打电话权限时直接拨打，否则跳转到拨号界面
     */
    private static void callPhone(String phone, final Context context) {
        // The number goes into the tel: URI unchanged, so "13812345678" becomes tel:13812345678.
        final Uri uri = Uri.parse("tel:" + phone);
        // Nothing starts until the subscriber receives the Boolean grant result.
        PermissionUtils.requestPermissions(context, Manifest.permission.CALL_PHONE).subscribe(new Action1<Boolean>() {
            @Override public void call(Boolean callPhoneGrant) {
                if (callPhoneGrant) {
                    // ACTION_CALL places the call without further user input and relies on the
                    // granted permission. ACTION_DIAL only opens the dialer with the number filled
                    // in, so a refused permission still lets the user call by hand.
                    context.startActivity(new Intent(Intent.ACTION_CALL, uri));
                } else {
                    context.startActivity(new Intent(Intent.ACTION_DIAL, uri));
                }
            }
        });
    }

    /**
     * 当用户设备不允许拨打电话时，显示对话框
     * @param context 上下文
     */
    public static void showCallUnavailable(Context context) {
        MessageDialog dialog = new MessageDialog(context);
        dialog.setMessage("无法拨打电话，请确认拨打电话功能是否正常");
        dialog.show();
    }


}

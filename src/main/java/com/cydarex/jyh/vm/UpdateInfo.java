/*
 * Shows the app version and the result of a server version check. The constructor builds the
 * version label once. check asks the server and reads body.type: "0" means up to date, while "1"
 * and "2" both report a newer version and show different dialogs. The result text is always stored
 * in versionCheckResult. Only a manual check also shows the user a toast or a dialog.
 */
package com.cydarex.jyh.vm;

import android.content.Context;
import android.databinding.ObservableField;
import android.view.View;

import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.util.TextFormatter;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.valnolor.cpb.user.login.UpdateDialogHelper;
import com.valnolor.cpb.user.login.mode.VersionCheckingRes;
import com.cydarex.commonlib.ToastUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.common.api.ApiCallback;

public class UpdateInfo extends BaseViewModel {
    private final UpdateDialogHelper versionChecking;
    private final String appName;
    public ObservableField<String> appVersion = new ObservableField<>();
    /**
     * Shows "--" until a response with type "0", "1" or "2" arrives.
     */
    public ObservableField<String> versionCheckResult = new ObservableField<>("--");

    public UpdateInfo(String appName, String versionName, UpdateDialogHelper versionChecking) {
        this.appName = appName;
        this.versionChecking = versionChecking;
        showVersion(versionName);
    }

    private void showVersion(String versionName) {
        // For example, appName "App" and versionName "1.2.0" give "App-V1.2.0".
        appVersion.set(appName + "-V" + versionName);
    }

    /**
     * A click logs its event and runs the check as manual, so the user sees a toast or a dialog.
     */
    public void check(View view) {
        UmengAnalytics.onEvent(view.getContext(), GAEvents.MYACCOUNT_MYSETUP_ABOUT_CHECKVERSION.eventId);
        check(view.getContext(), true);
    }

    /**
     * With manually=false only versionCheckResult changes. The context is used for the string
     * resources and must stay usable until the response arrives.
     */
    public void check(final Context context, final boolean manually) {
        ApiRequests.checkVersion(new ApiCallback<VersionCheckingRes>() {
            @Override
            public void ok(VersionCheckingRes res) {
                VersionCheckingRes.Body body = res.body;
                // A missing body leaves the label unchanged.
                if (body == null) {
                    return;
                }
                if ("0".equals(body.type)) {
                    String currentVersion = context.getString(R.string.version_new_already);
                    versionCheckResult.set(currentVersion);
                    if (manually) {
                        ToastUtils.showShort(currentVersion);
                    }
                    return;
                }

                if ("1".equals(body.type)) {
                    // String concatenation turns a null newestVersion into "null" in the label,
                    // while the dialog below receives the value through toStringOrEmpty.
                    String newVersion = context.getString(R.string.version_new) + " :" + body.newestVersion;
                    versionCheckResult.set(newVersion);
                    if (manually) {
                        versionChecking.showDefaultUpdateDialog(body.releaseNotes, body.url, TextFormatter.toStringOrEmpty(body.newestVersion));
                    }
                    return;
                }

                // Any type other than "0", "1" or "2" falls through and leaves the label and the
                // UI unchanged.
                if ("2".equals(body.type)) {
                    String newVersion = context.getString(R.string.version_new) + " :" + body.newestVersion;
                    versionCheckResult.set(newVersion);
                    if (manually) {
                        // Unlike type "1", this path calls showUpdateDialog with a final argument
                        // of false.
                        versionChecking.showUpdateDialog(body.releaseNotes, body.url, TextFormatter.toStringOrEmpty(body.newestVersion), false);
                    }
                }
            }
        });
    }
}

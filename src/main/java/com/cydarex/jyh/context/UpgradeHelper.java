/*
 * Offers to move the user from this build to the separately installed com.cydarex.jyh app.
 * promptUpgrade queries for that package's launcher activity. If one exists, it shows a
 * non-cancelable dialog whose button broadcasts the exit-app action and then starts the activity
 * that was found.
 */
package com.cydarex.jyh.context;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.app.AlertDialog;

import com.valnolor.cpb.navigation.NavHost;
import com.cydarex.commonlib.CollectionUtils;
import com.cydarex.jyh.R;

import java.util.List;

/**
 * 营销升级为交易端的帮助类
 */
public class UpgradeHelper {
    public static void promptUpgrade(NavHost nav) {
        // Only a build under another application id offers the switch to com.cydarex.jyh.
        if (!"com.cydarex.jyh".equals(AppInitializer.getAppContext().getPackageName())) {
            Intent intent = createLauncherIntent();
            // Only launcher activities of package com.cydarex.jyh match. The dialog is shown
            // only if one exists, and the first result is used.
            List<ResolveInfo> queryResults = IntentFactory.queryActivities(AppInitializer.getAppContext(), intent);
            if (!CollectionUtils.isEmpty(queryResults)) {
                showUpgradeDialog(nav.getHostActivity(), queryResults.get(0));
            }
        }
    }

    private static void showUpgradeDialog(Activity activity, final ResolveInfo info) {
        // No dialog is shown when the host has no activity.
        if (activity != null) {
            new AlertDialog.Builder(activity)
                    .setCancelable(false)
                    .setTitle(R.string.title_upgrade_to_jyh)
                    .setMessage(R.string.replace_with_jyh)
                    .setPositiveButton(R.string.jump, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Context appContext = AppInitializer.getAppContext();
                            // The exit broadcast is sent before the other app starts; the
                            // component intent carries FLAG_ACTIVITY_NEW_TASK, which starting from
                            // the application context requires.
                            appContext.sendBroadcast(IntentFactory.createExitAppIntent());
                            appContext.startActivity(IntentFactory.createComponentIntent(info));
                        }
                    })
                    .show();
        }
    }

    private static Intent createLauncherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage("com.cydarex.jyh");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}

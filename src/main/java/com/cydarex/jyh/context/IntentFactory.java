/*
 * Builds the intents used to navigate within the app and to launch other components. These are
 * explicit intents for the lock and login screens, implicit action intents for home and the
 * product categories, and component intents built from package query results. categoryAction maps
 * a NavCategory to an action string and returns null for a category it does not map;
 * createCategoryIntent passes that null on.
 */
package com.cydarex.jyh.context;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.valnolor.cpb.lock.LockPatternActivity;
import com.valnolor.cpb.navigation.NavCategory;
import com.cydarex.jyh.ui.user.login.LoginActivity;

import java.util.List;

public class IntentFactory {

	public static Intent createCategoryIntentAt(NavCategory category, int step) {
		// Requires a category that categoryAction maps; for any other category the intent is null
		// and putExtra throws.
		Intent intent = createCategoryIntent(category);
		intent.putExtra("switch_page", step);
		return intent;
	}

	public static Intent createLockIntent() {
		// Built on the application context, so a caller that starts it from a non-activity context
		// must add FLAG_ACTIVITY_NEW_TASK, as LockTimeoutHandler does.
		Intent mIntent = new Intent(AppInitializer.getAppContext(), LockPatternActivity.class);
		mIntent.putExtra("isSet", false);
		return mIntent;
	}


	public static Intent createExitAppIntent() {
		return new Intent("com.cydarex.wpb.action.ExitApp");
	}

    public static Intent createComponentIntent(ResolveInfo info) {
        final ActivityInfo activity = info.activityInfo;
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(activity.packageName, activity.name));
        // Needed because UpgradeHelper starts this intent from the application context rather than
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

	public static Intent createCategoryIntent(NavCategory category) {
		String action = categoryAction(category);
		return action == null ? null : new Intent(action);
	}

	public static String categoryAction(NavCategory category) {
		switch (category) {
			case STOCK:
				return "com.cydarex.wpb.action.PRODUCT_TRADE_STOCK";
			case AU:
				return "com.cydarex.wpb.action.PRODUCT_TRADE_AUSH";
			case AG:
				return "com.cydarex.wpb.action.PRODUCT_TRADE_AGSH";
			case TZBFT:
				return "com.cydarex.wpb.action.PRODUCT_TRADE_BUFFETT";
			case INCUBATOR:
				return "com.cydarex.wpb.action.PRODUCT_TRADE_FXBTGFIRM";
			default:
				// Any category other than the five above has no action.
				return null;
		}
	}

	public static Intent createLoginIntent() {
		return new Intent(AppInitializer.getAppContext(), LoginActivity.class);
	}

	public static Intent createHomeIntent() {
		return new Intent("com.cydarex.wpb.action.HOME");
	}

	public static Intent createHomeIntentAt(int step) {
		Intent intent = new Intent("com.cydarex.wpb.action.HOME");
		intent.putExtra("switch_page", step);
		return intent;
	}

    public static List<ResolveInfo> queryActivities(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        // Flags of 0 return every matching activity; an empty list means no component can handle
        // the intent.
        return packageManager.queryIntentActivities(intent, 0);
    }
}

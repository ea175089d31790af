/*
 * Clears stored user state and routes to the home or login screen. The logout paths call
 * UserSession.logout and clear the saved tab and member id through clearUserData. They then start
 * an activity from the given Activity or Fragment, or from the application context with a new task
 * when none is given. Login screens are started for result under request code 1025, so results
 * return to the caller's onActivityResult.
 */
package com.cydarex.jyh.context;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.valnolor.comm.network.NetworkClient;
import com.valnolor.cpb.account.UserSession;
import com.valnolor.cpb.navigation.NavHost;
import com.cydarex.jyh.common.context.UserPreferences;
import com.cydarex.jyh.ui.home.HomeActivity;

public class SessionNavigator {
    /**
     * Sets both preferences to empty strings. Cookies are removed only when asked, so the login
     * paths keep them while logoutToHome drops them.
     */
    public static void clearUserData(boolean removeCookie) {
        UserPreferences.getInstance().currentTab.set("");
        UserPreferences.getInstance().memberId.set("");
        if (removeCookie) {
            NetworkClient.getCookieStore().removeAll();
        }
    }

    public static void clearSession() {
        clearUserData(true);
    }

    public static void logoutToHome(Activity activity) {
        UserSession.logout(0L);

        clearSession();

        Context context = AppInitializer.getAppContext();
        Intent service = IntentFactory.createHomeIntentAt(0);
        if (activity != null) {
            // CLEAR_TOP removes activities above an existing home instance, so back does not
            // return to logged-in screens.
            service.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(service);
        } else {
            // Started from the application context, so a new task is required
            service.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(service);
        }
    }

    public static void startLoginForResult(Activity activity) {
        UserSession.logout(0L);
        clearUserData(false);
        final Intent intent = IntentFactory.createLoginIntent();
        if (activity != null) {
            activity.startActivityForResult(intent, 1025);
        } else {
            // Without an activity there is nobody to receive a result, so a plain startActivity is
            // used and 1025 plays no part.
            Context context = AppInitializer.getAppContext();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    public static void startLoginForFragment(Fragment fragment) {
        UserSession.logout(0L);
        clearUserData(false);
        final Intent intent = IntentFactory.createLoginIntent();
        if (fragment != null) {
            // Starting from the fragment delivers the result to the fragment's own
            // onActivityResult.
            fragment.startActivityForResult(intent, 1025);
        } else {
            Context context = AppInitializer.getAppContext();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    public static void startLogin(NavHost host) {
        startLoginWithAction(host, null);
    }

    /**
     * Unlike the other login paths, this neither logs out nor clears stored data, and it starts
     * nothing when the host has no activity.
     */
    public static void startLoginWithAction(NavHost host, String nextPageAction) {
        final Intent intent = IntentFactory.createLoginIntent();
        if (nextPageAction != null) {
            // Hands the login screen the page to open after login under next_page_action.
            intent.putExtra("next_page_action", nextPageAction);
        }
        Activity activity = host.getHostActivity();
        if (activity != null) {
            if (activity instanceof HomeActivity) {
                intent.putExtra("from_home", true);
            }
            // When the host is itself a Fragment or an Activity, the result returns to it; any
            // other host falls back to its activity.
            if (host instanceof android.support.v4.app.Fragment) {
                ((Fragment) host).startActivityForResult(intent, 1025);
            } else if (host instanceof Activity) {
                ((Activity) host).startActivityForResult(intent, 1025);
            } else {
                activity.startActivityForResult(intent, 1025);
            }
        }
    }

}

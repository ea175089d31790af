/*
 * Keeps static state for the one current screen: a shared wait dialog, the tags of pending
 * progress requests and a last active time. setHostActive and setCurrentHost switch hosts; leaving
 * drops the dialog and tags before onLeave, while attaching prompts for upgrade, sends a
 * session-enabled host without a session to login, and otherwise runs the gesture-lock check
 * before onEnter. Progress calls from any host but the current one are ignored.
 */
package com.valnolor.cpb.navigation;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import com.valnolor.cpb.account.UserSession;
import com.valnolor.cpb.prefs.LockPrefs;
import com.valnolor.cpb.customview.WaitDialog;
import com.valnolor.cpb.lock.LockPatternActivity;
import com.cydarex.jyh.context.AppInitializer;
import com.cydarex.jyh.context.LockManager;
import com.cydarex.jyh.context.SessionNavigator;
import com.cydarex.jyh.context.UpgradeHelper;
import com.cydarex.jyh.common.context.UserPreferences;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.TimerTask;

/**
 * 管理导航上的全局会话状态
 */
public class NavSessionManager {
	private static NavHost currentHost;
	private static WaitDialog progressDialog;
	/**
	 * One entry per show call; duplicates are kept and remove drops only the first, so showing tag
	 * "a" twice needs two hides before the dialog closes.
	 */
	private static List<String> progressTags = new LinkedList<>();

	/**
	 * 为当前页面显示进度弹窗并记录对应的tag
	 */
	public static void showProgress(Activity activity, NavHost host,
			String tag) {
		if (host == null || currentHost != host) {// 避免已被停止的页面继续触发弹窗
			return;
		}
		// The dialog is built lazily from the given activity and reused until the tags empty or
		// the host changes; with no dialog and a null activity nothing is shown or recorded.
		if (progressDialog == null) {
			if (activity == null) {
				return;
			}
			progressDialog = new WaitDialog(activity);
		}

		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
		progressTags.add(tag);
	}

	public static void showProgressForHost(NavHost host, String tag) {
		if (host == null || currentHost != host) {// 避免已被停止的页面继续触发弹窗
			return;
		}
		if (progressDialog == null) {
			Activity activity = host.getHostActivity();
			if (activity == null) {
				return;
			}
			progressDialog = new WaitDialog(activity);
		}

		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
		progressTags.add(tag);
	}

	public static void hideProgress(NavHost host, String tag) {
		if (host == null || currentHost != host) {// 避免已被停止的页面继续触发弹窗
			return;
		}
		progressTags.remove(tag);
		// Nulling the dialog here means the next show builds a fresh one from the then-current
		// activity.
		if (progressTags.size() == 0 && progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}

	/**
	 * Non-session hosts only cancel the lock timer. Otherwise the lock opens if 600000 ms passed
	 * since the stored time (stored 1000000, now 1600000 gives timeOut), the locked flag is set or
	 * LockPrefs asks; if none holds, the stored time is refreshed and the timer restarted.
	 */
	public static void checkLockOnResume(NavHost host) {
		Activity activity = host.getHostActivity();
		if (!host.isSessionEnabled()) {
			LockManager.cancelLockTimer();
			return;
		}
		if (activity == null) {
			return;
		}
		LockPrefs lockPrefs = LockPrefs.newInstance(AppInitializer
				.getAppContext());
		long currentTime = System.currentTimeMillis();
		UserPreferences preferences = UserPreferences.getInstance();
		boolean timeOut = (currentTime - preferences.currentTime.getLong()) >= (10 * 60 * 1000);// 退出到后台10分钟时间
		boolean isLocked = preferences.isLocked.getBoolean();
		boolean showLock = lockPrefs.isShowLock();// 是否显示解锁
		if (timeOut || isLocked || showLock) {// 锁屏
			// Nothing happens without gesture lock; with it, the locked flag is cleared before the
			// lock activity starts.
			if (LockManager.isGestureEnabled()) {
				Intent intent = new Intent(AppInitializer.getAppContext(),
						LockPatternActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("isSet", false);
				preferences.isLocked.setBoolean(false);
				activity.startActivity(intent);
			}
		} else {
			preferences.currentTime.setLong(currentTime);
			LockManager.restartLockTimer();
		}
	}


	/**
	 * Returns true after starting login, which makes onHostAttached skip the lock check.
	 */
	private static boolean redirectToLoginIfNeeded(NavHost host) {
		boolean isLogin;
		if (host.isSessionEnabled() && UserSession.getSession() == null) {
			SessionNavigator.startLogin(host);
			isLogin = true;
		} else {
			isLogin = false;
		}
		return isLogin;
	}

	/**
	 * The same host twice is a no-op, so onLeave and onEnter fire only on a real change; passing
	 * null only detaches.
	 */
	public static void setCurrentHost(NavHost host) {
		if (currentHost == host) {
			return;
		}
		if (currentHost != null) {
			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				progressDialog = null;
			}
			progressTags.clear();
			currentHost.onLeave();
			resetLastActiveTime(currentHost);
		}
		currentHost = host;
		if (currentHost != null) {
			onHostAttached(currentHost);
			currentHost.onEnter();
		}
	}

	private static void resetLastActiveTime(NavHost host) {
		long time = System.currentTimeMillis();
		String.valueOf(time);
		lastActiveTime = "";
	}

	/**
	 * 页面成为当前页面时检查升级、登录和手势锁
	 * @param host
     */
	private static void onHostAttached(NavHost host) {
		UpgradeHelper.promptUpgrade(host);
		if (!redirectToLoginIfNeeded(host)) {
			checkLockOnResume(host);
		}
		lastActiveTime = String.valueOf(System.currentTimeMillis());
	}

	/**
	 * 设置页面的激活状态
	 * @param host
	 * @param active
     */
	public static void setHostActive(NavHost host, boolean active) {
		// Activation only works while no host is current, so another host activating meanwhile is
		// ignored; deactivating a host that is not current just calls its onLeave.
		if (currentHost == null && active) {
			setCurrentHost(host);
		} else if (!active) {
			if (currentHost == host) {
				setCurrentHost(null);
			} else {
				host.onLeave();
			}
		}
	}

	/**
	 * True only with an interactive screen, no locked keyguard and a current host; a missing
	 * KeyguardManager counts as unlocked, a missing PowerManager as screen off.
	 */
	public static boolean isScreenUnlocked(Context context) {
		PowerManager powerManager = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		boolean screenOn;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			screenOn = powerManager != null && powerManager.isInteractive();
		} else {
			// noinspection deprecation
			screenOn = powerManager != null && powerManager.isScreenOn();
		}
		KeyguardManager keyguardManager = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
		boolean nokeyguard;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			nokeyguard = keyguardManager == null
					|| !keyguardManager.isKeyguardLocked();
		} else {
			// noinspection deprecation
			nokeyguard = keyguardManager == null
					|| !keyguardManager.inKeyguardRestrictedInputMode();
		}
		boolean unlocked = screenOn && nokeyguard && currentHost != null;
		return unlocked;
	}

	public static boolean hasActiveHost() {
		return currentHost != null && currentHost.isSessionEnabled();
	}

	public static NavHost getCurrentHost() {
		return currentHost;
	}
	private static List<TimerTask> timerTasks = new ArrayList<TimerTask>();
	private static String lastActiveTime;
}

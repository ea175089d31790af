/*
 * Splash screen that starts a version check, sets up analytics, push and login, then forwards to
 * the loading-order page or the home screen. It stays up for at least 2000 ms, counted from
 * onCreate to the end of the version check. It does not forward while a version dialog is open,
 * and dismissing that dialog resumes forwarding. After forwarding, it uploads pending crash logs
 * when Wi-Fi is connected.
 */
package com.valnolor.cpb;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.networkbench.agent.impl.NBSAppAgent;
import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.log.Logger;
import com.valnolor.comm.statistics.UncaughtLogger;
import com.valnolor.comm.util.DeviceInfo;
import com.valnolor.cpb.binding.UiHelper;
import com.valnolor.cpb.comm.BaseActivity;
import com.valnolor.cpb.loadingUpdate.LoadingUPdateActivity;
import com.valnolor.cpb.user.login.UpdateDialogHelper;
import com.valnolor.cpb.user.login.mode.VersionCheckingRes;
import com.valnolor.cpb.account.UserSession;
import com.umeng.analytics.MobclickAgent;
import com.cydarex.commonlib.ThreadUtils;
import com.cydarex.jyh.GTPushReceiver;
import com.cydarex.jyh.R;
import com.cydarex.jyh.common.api.ApiCallback;
import com.cydarex.jyh.common.context.UserPreferences;
import com.cydarex.jyh.context.AppInitializer;
import com.cydarex.jyh.context.EncInfo;
import com.cydarex.jyh.context.IntentFactory;
import com.cydarex.jyh.manager.LoginManager;

public class MainActivity extends BaseActivity implements UpdateDialogHelper.DismissListener {

	/**
	 * Uptime stamps around the version check; their difference decides how much longer the splash
	 * stays.
	 */
	private long startTime;
	private long endTime;
	/**
	 * Non-null while a version dialog is open; openNextScreen does nothing until onDismiss clears
	 * it.
	 */
	private UpdateDialogHelper loginPresenter;
	/**
	 * Ensures the next screen opens once, even though both the delayed runnable and onDismiss call
	 * openNextScreen.
	 */
	private boolean nextScreenOpened;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideNavigationBar();
		setContentView(R.layout.main);
		startTime = SystemClock.uptimeMillis();
		requestVersionCheck();
		MobclickAgent.setScenarioType(AppInitializer.getAppContext(),MobclickAgent.EScenarioType.E_UM_NORMAL);
		MobclickAgent.setCatchUncaughtExceptions(false);
		initDeviceSettings();
		initStatistics();
		initPushManager();
		setupAppVersion();
	}

	private void requestVersionCheck() {
		ApiRequests.checkVersion(new ApiCallback<VersionCheckingRes>() {
			@Override
			public void onFinish() {
				super.onFinish();
				// Timing and forwarding happen here; if ok has set loginPresenter, openNextScreen
				// waits for onDismiss.
				endTime = SystemClock.uptimeMillis();
				checkSplashDelay();
			}

			@Override
			public void ok(VersionCheckingRes ret) {
				if (ret.body != null) {
					loginPresenter = UiHelper.showVersionDialog(MainActivity.this, ret.body);
					if (loginPresenter != null) {
						loginPresenter.setDismissListener(MainActivity.this);
					}
				}
			}
		});
	}

	/**
	 * If the check took 700 ms, forwarding is delayed by 1300 ms; if it took 2500 ms, forwarding
	 * happens at once.
	 */
	private void checkSplashDelay() {
		long escapeTime = endTime - startTime;
		Logger.log("BaseActivity", endTime, startTime, escapeTime, 2000);
		if (escapeTime > 2000L) {
			openNextScreen();
		} else {
			ThreadUtils
					.runOnMainThreadDelayed(new Runnable() {
						@Override
						public void run() {
							openNextScreen();
						}
					}, 2000L - escapeTime);
		}
	}

	private void initStatistics() {
		NBSAppAgent.setLicenseKey("YOUR_NBS_LICENSE_KEY").withLocationServiceEnabled(true).start(this);
		NBSAppAgent.setUserCrashMessage("device Id", DeviceInfo.getUuid(AppInitializer.getAppContext()));
		// User identifiers are attached to crash reports only when both member id and mobile are
		// non-empty.
		if (!TextUtils.isEmpty(UserPreferences.getInstance().memberId.get()) && !TextUtils
				.isEmpty(UserSession.getMobile())) {
			NBSAppAgent.setUserCrashMessage("jyh memberId", UserPreferences.getInstance().memberId.get());
			NBSAppAgent.setUserCrashMessage("userName", UserSession.getMobile());
		}
	}

	private void setupAppVersion() {
		String installedVersion = UserPreferences.getInstance().installedVersion.get();
		// The push client is registered only when the stored login key matches.
		if (EncInfo.current().isLoginKeyMatched()) {
			GTPushReceiver.registerClient(AppInitializer.getAppContext());
		}
		// Records the running version so later starts see it as installed.
		if (!"1.4.2".equals(installedVersion)) {
			UserPreferences.getInstance().installedVersion.set("1.4.2");
		}
	}

	private void initPushManager() {
		PushManager.getInstance().initialize(this.getApplicationContext());
	}

	private void initDeviceSettings() {
		LoginManager.setup();
	}

	/**
	 * 判断网络是否可用
	 */
	public boolean isNetworkAvailable() {
		// Only the Wi-Fi network is checked, so mobile data counts as unavailable.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return networkinfo.isConnected();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 2 and 111 share one routing. No current tab just finishes; a stored product type
		// goes home. Otherwise the loading-order page opens if not yet shown, else it finishes.
		switch (requestCode) {
		case 2:
		case 111:
			if (TextUtils.isEmpty(UserPreferences.getInstance().currentTab.get())) {
				finish();
			} else if (!TextUtils.isEmpty(UserPreferences.getInstance().productType.get())) {
				startActivity(IntentFactory.createHomeIntent());
				finish();
			} else if (!UserPreferences.getInstance().loadingOrderPageShown.getBoolean()) {
				startActivity(new Intent(MainActivity.this, LoadingUPdateActivity.class));
				finish();
			} else {
				finish();
			}
			break;
		default:
			break;
		}
	}

	private void openNextScreen() {
		if (loginPresenter == null && !nextScreenOpened) {
			nextScreenOpened = true;
			// The loading-order page is shown until it has been seen; after that, home opens at
			// the saved tab index.
			if (!UserPreferences.getInstance().loadingOrderPageShown.getBoolean()) {
				startActivity(new Intent(MainActivity.this, LoadingUPdateActivity.class));
				finish();
			} else {
				startActivity(IntentFactory.createHomeIntentAt(UserPreferences.getInstance().homeIndex.getInt()));
				finish();
			}
			// The log upload runs at most once per activity, because it sits behind the
			// nextScreenOpened guard.
			if (isNetworkAvailable()) {
				UncaughtLogger.getInstance().uploadLogs();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onUpdate(String url, String message) {

	}

	@Override
	public boolean handlesUpdate() {
		return false;
	}

	@Override
	public void onDismiss() {
		// Clearing the dialog reference lets openNextScreen proceed; this forwards if the splash
		// delay has already passed.
		loginPresenter = null;
		openNextScreen();
	}
}

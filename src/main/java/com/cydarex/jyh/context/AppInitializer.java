/*
 * Runs one-time start-up of the app's shared components and exposes the application context that
 * they rely on. initApp acts only in the process whose name equals the package name; any other
 * process skips it, and there getAppContext keeps returning null. initSdks fixes the order of
 * steps: context holder and date defaults, logging, the lock timer handler, the crash logger,
 * networking, restoring the session from the stored member id, WxApiHelper, the push binder,
 * RaltaRelApplication.initStyle, and finally clearing the stored time.
 */
package com.cydarex.jyh.context;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.raltarel.quote.RaltaRelApplication;
import com.raltarel.quote.socket.JService;
import com.valnolor.comm.log.Logger;
import com.valnolor.comm.network.ConnectivityStateListener;
import com.valnolor.comm.network.NetworkClient;
import com.valnolor.comm.statistics.UncaughtLogger;
import com.valnolor.cpb.account.UserSession;
import com.cydarex.commonlib.AppContextHolder;
import com.cydarex.commonlib.DateUtils2;
import com.cydarex.commonlib.ProcessUtils;
import com.cydarex.commonlib.ThreadUtils;
import com.cydarex.jyh.common.context.UserPreferences;
import com.cydarex.jyh.util.LocaleSettings;

/**
 * 应用初始化
 */
public class AppInitializer {
    private static Application application;
    private static Context appContext;

    public static boolean isMainProcess(Application application) {
        int pid = android.os.Process.myPid();
        String processName = ProcessUtils.getProcessName(
                application.getApplicationContext(), pid);
        String packageName = application.getPackageName();
        // The process name is compared case-insensitively; a null name counts as a secondary
        // process, so initialization is skipped.
        if (processName != null && processName.equalsIgnoreCase(packageName)) {
            return true;
        } else {
            Log.w("com.cydarex.jyh_App", "enter the service process:"
                    + processName);
            return false;
        }
    }

    public static void initApp(Application application) {
        if (isMainProcess(application)) {
            // Must be called on the main thread, because LockManager.initHandler below creates a
            // Handler, which binds to the Looper of the calling thread.
            ThreadUtils.assertMainThread();
            AppInitializer.application = application;
            appContext = application.getApplicationContext();
            initSdks(appContext);
        }
    }

    public static void stopConnectivityService(Application application) {
        // Stops the ConnectivityStateListener service through an explicit intent; this has no
        // effect if the service is not running.
        application.stopService(new Intent(application
                .getApplicationContext(), ConnectivityStateListener.class));
    }

    public static void stopQuoteService(Application application) {
        JService.getInstance().getCache().clear();
    }

    public static void installMultidex(Application application) {
        android.support.multidex.MultiDex.install(application);
    }

    private static void initSdks(Context appContext) {
        // 初始化AppContextHolder
        AppContextHolder.setAppContext(appContext);
        // 初始化CPB公用库DateUtils2
        DateUtils2.setDefaults(LocaleSettings.TIME_ZONE, LocaleSettings.LOCALE);
        // 初始化日志模块
        Logger.init(appContext);
        // Creates the timer handler that LockManager.restartLockTimer and cancelLockTimer use;
        // until this runs, that handler is null.
        LockManager.initHandler();
        // 初始化未捕获异常记录器
        UncaughtLogger.getInstance().init(appContext);
        // 初始化网络组件
        NetworkClient.init(appContext);
        // 恢复应用程序状态
        restoreAccount(appContext);
        // Runs after restoreAccount, so any stored member is already logged into UserSession
        // before this and the later steps run.
        WxApiHelper.register(appContext);
        // 初始化Service
        ServiceHolder.initService(appContext);
        // 初始化金册
        RaltaRelApplication.initStyle(appContext);
        // 清除当前时间
        UserPreferences.getInstance(appContext).currentTime.setLong(0L);

        // Reached only in the main process, after every step above has returned.
        Logger.logInfo("com.cydarex.jyh_App", "App onCreate init done");
    }

    private static void restoreAccount(Context context) {
        String memberId = UserPreferences.getInstance(context).memberId.get();
        // The session is restored from the stored member id alone; an empty or missing id leaves
        // the session logged out.
        if (!TextUtils.isEmpty(memberId)) {
            UserSession.login(memberId);
        }
    }

    public static Context getAppContext() {
        // Null until initApp has run in the main process.
        return appContext;
    }
}

/*
 * Serves as the central entry point for HTTP calls. init builds one OkHttp client with a
 * device-keyed persistent cookie store and wraps it in an OkHttpNetworkApi. After that, post, get
 * and postForType ask that api for Request objects, which callers run with a Callback. The class
 * also keeps a process-wide network availability flag, which setNetworkAvailable updates and
 * checkNetwork consults before requests; weakly held listeners are told when it flips. init must
 * run first, because api and the device fields that commonParams sends stay null until then.
 */
package com.valnolor.comm.network;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.valnolor.cpb.account.UserSession;
import com.valnolor.comm.log.Logger;
import com.valnolor.comm.util.DeviceInfo;
import com.squareup.okhttp.OkHttpClient;
import com.raltator.android.app.encrypt.CryptoUtils;
import com.raltator.android.app.encrypt.DeviceKeyUtils;
import com.cydarex.commonlib.CompatUtils;
import com.cydarex.commonlib.HexUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.context.AppInitializer;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public final class NetworkClient {

    private static String deviceName;
    private static String appType;
    private static String platformType;
    private static String appSystem;

    private static NetworkApi api;
    private static CookieStore cookieStore;
    /**
     * Starts as true, so requests are attempted until something reports the network as down.
     */
    static boolean networkAvailable = true;
    /**
     * Listeners are held weakly. One that nothing else references is dropped and stops getting
     * notifications, and its dead entry is pruned in setNetworkAvailable.
     */
    private static Set<WeakReference<StateListener>> stateListeners = CompatUtils.newSet();
    /**
     * Holds the uptime of the last forced refresh in checkNetwork; 0 means no refresh has happened
     * yet.
     */
    private static long lastNetCheckTime = 0;

    public static String getAppSystem() {
        return appSystem;
    }

    public static String getDeviceName() {
        return deviceName;
    }

    public static String getBaseUrl() {
        // The system property, when set, replaces the built-in address for every request.
        return System.getProperty("jyh.baseUrl", "https://www.trade.example/mobile-app/app");
    }

    public static CookieStore getCookieStore(){
        return cookieStore;
    }

    public static void init(Context context) {
        Intent intent = new Intent(context, ConnectivityStateListener.class);
        context.startService(intent);
        OkHttpClient client = new OkHttpClient();
        // The device key is handed to the cookie store. The store is also kept in the static field
        // so getCookieStore can expose it.
        final PersistentCookieStore cookieStore = new PersistentCookieStore(context, getEncryptKey());
        NetworkClient.cookieStore = cookieStore;
        // ACCEPT_ORIGINAL_SERVER rejects cookies whose domain does not match the host that set
        // them.
        final CookieManager cookieManager = new CookieManager(cookieStore, CookiePolicy.ACCEPT_ORIGINAL_SERVER);
        client.setCookieHandler(cookieManager);
        client.setRetryOnConnectionFailure(true);
        // A read may wait 21 s and a connect 15 s before OkHttp fails the call, which reaches
        // callers as onIoError.
        client.setReadTimeout(21, TimeUnit.SECONDS);
        client.setConnectTimeout(15, TimeUnit.SECONDS);
        api = new OkHttpNetworkApi(client);
        initDeviceInfo(context);
    }


    private static String getEncryptKey() {
        return DeviceKeyUtils.getDeviceKey();
    }

    public static Request<String> post(String operationType, Map<String, String> formdata) {
        return api.post2(operationType, formdata);
    }

    public static Request<String> get(String operationType, Map<String, String> formdata) {
        return api.get2(operationType, formdata);
    }

    public static <T> Request<T> postForType(String operationType, Map<String, String> formdata, Class<T> type) {
        // The name used for logging and the mock lookup comes from the form's "operationType"
        // entry. The operationType argument is used as the URL.
        String operationName = formdata.get("operationType");
        Logger.log("JyhNet", "请求接口:operationType:" + operationName, "\t\tparams:" + formdata);
        MockResponses.getMockResponse(operationName, type);
        return api.postForType(operationType, formdata, type);
    }

    public static void setNetworkAvailable(boolean available) {
        // XOR is true only when the value actually changes, so repeated reports notify nobody. For
        // example, true then false notifies with false, while false then false does nothing.
        final boolean changed = networkAvailable ^ available;
        networkAvailable = available;
        if (changed) {
            List<WeakReference<StateListener>> toRemove = new ArrayList<>();
            for (WeakReference<StateListener> stateListenerWeakReference : stateListeners) {
                final StateListener listener = stateListenerWeakReference.get();
                if (listener == null) {
                    // Cleared references are gathered and removed after the loop, since removing
                    // from the set while iterating it would throw.
                    toRemove.add(stateListenerWeakReference);
                } else {
                    listener.onNetworkAvailableChanged(available);
                }
            }
            stateListeners.removeAll(toRemove);
        }
    }

    public static void addStateListener(StateListener listener) {
        stateListeners.add(new WeakReference<>(listener));
        // A new listener is told the current state at once, so it does not have to read the flag
        // itself.
        listener.onNetworkAvailableChanged(networkAvailable);
    }

    public static void removeStateListener(StateListener listener) {
        WeakReference<StateListener> stateListenerReference = null;
        for (WeakReference<StateListener> reference : stateListeners) {
            // Matches by identity against the referent of each weak reference.
            if (reference.get() == listener) {
                stateListenerReference = reference;
                break;
            }
        }
        stateListeners.remove(stateListenerReference);
    }

    public static Map<String, String> commonParams() {
        // Each call builds a fresh map, so callers can add request-specific fields. reqTime
        // reflects when this map was built, not when the request is sent.
        Map<String, String> formdata = CompatUtils.newMap();
        formdata.put("appType", appType);
        formdata.put("platformType", platformType);
        formdata.put("version", "1.4.2");
        formdata.put("versionCode", String.valueOf(80));
        formdata.put("macAddr", CryptoUtils.scrambleHex(DeviceInfo.getMacAddress2(AppInitializer.getAppContext())));
        formdata.put("deviceIdentify", DeviceInfo.getUuid(AppInitializer.getAppContext()));
        formdata.put("reqTime", String.valueOf(System.currentTimeMillis()));
        formdata.put("locale", "zh_CN");
        formdata.put("channelName", "exampleChannel");
        formdata.put("channelId", "1");
        formdata.put("appSystem", appSystem);
        formdata.put("deviceName", deviceName);
        return formdata;
    }

    public static void initDeviceInfo(Context applicationContext) {
        deviceName = DeviceInfo.getDeviceModel();
        appSystem = DeviceInfo.getOsVersion();
        appType = applicationContext.getString(R.string.appType);
        platformType = applicationContext.getString(R.string.platformType);
    }

    public interface StateListener {
        void onNetworkAvailableChanged(boolean newAvailable);
    }

    public static String generateRequestId() {
        String uuidStr = UUID.randomUUID().toString();
        // The member id is prefixed to a fresh random UUID before hashing, so the same member gets
        // a different id on every call.
        return HexUtils.digest(UserSession.getMemberId() + uuidStr);
    }

    /**
     * 网络请求的唯一接口
     * 以这个接口作为request的创建者
     */
    public interface NetworkApi {
        Request<String> post2(final String url, final Map<String, String> formdata);

        <T> Request<T> postForType(final String url, final Map<String, String> formdata, Class<T> tClass);

        Request<String> get2(final String url, final Map<String, String> formdata);
    }

    /**
     * Nothing is sent until execute is called.
     */
    public interface Request<T> {
        void execute(final Callback<T> callback);
    }

    /**
     * Each execute in OkHttpNetworkApi ends in exactly one of these methods.
     */
    public interface Callback<T> {
        void onSuccess(T response);

        void onUnsatisfiedResponse(String errorMessage);

        void onNetUnreachable(NetUnreachableException e);

        void onHttpCodeError(int httpCode);

        void onIoError(IOException e);
    }

    public static void checkNetwork() throws NetUnreachableException {
        if (!networkAvailable) {
            final long now = SystemClock.uptimeMillis();
            if (now - lastNetCheckTime > 10000) { // 必须间隔10秒以上才尝试更新一次网络状态。注意uptimeMillis用于间隔计算比较稳定
                // The flag is read again after the refresh, so a refresh that finds connectivity
                // lets this call pass.
                ConnectivityStateListener.updateNetworkState(AppInitializer.getAppContext());
                lastNetCheckTime = now;
            }
            // Within 10 s of a refresh the cached false is trusted: a call 4 s after the last
            // refresh throws without checking again.
            if (!networkAvailable) {
                throw new NetUnreachableException("网络暂时不可用");
            }
        }
    }

    /**
     * Routes every failure callback into the single onError, which does nothing by default.
     * Subclasses implement onSuccess and override onError only if they handle failures.
     */
    public static abstract class AbstractCallback<T> implements Callback<T> {

        public void onError(Exception e) {

        }

        @Override
        public void onNetUnreachable(NetUnreachableException e) {
            onError(e);
        }

        @Override
        public void onHttpCodeError(int httpCode) {
            // The code is appended without a separator, so a 404 produces the message "fail on
            // http code404".
            onError(new IOException("fail on http code" + httpCode));
        }

        @Override
        public void onIoError(IOException e) {
            onError(e);
        }

        @Override
        public void onUnsatisfiedResponse(String result) {
            onError(new Exception("UnsatisfiedResponse:" + result));
        }
    }
}

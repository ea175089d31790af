/*
 * Keeps one shared network-available flag up to date by pushing a boolean into
 * NetworkClient.setNetworkAvailable. When the service starts, it registers a receiver for
 * ConnectivityManager.CONNECTIVITY_ACTION and computes the state at once; each later broadcast
 * runs the same static check again. The flag is true if some network that is neither dummy nor VPN
 * is connected, and false otherwise. The receiver is registered on the first start and
 * unregistered in onDestroy.
 */
package com.valnolor.comm.network;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;

import com.valnolor.comm.log.Logger;

/**
 * Listens for connectivity changes and updates the network availability state
 */
public class ConnectivityStateListener extends Service {
    private static final String TAG = "Connectivity";
    /**
     * Non-null exactly while the receiver is registered; onStart and onDestroy use it as the
     * registration flag.
     */
    private ConnectivityReceiver mReceiver;

    /**
     * Static so the receiver, or any caller with a Context, can refresh the shared flag. The API
     * level decides which of the two loops runs, and each loop stops at the first connected
     * network that is neither dummy nor VPN.
     */
    public static void updateNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            Logger.warn(TAG, "can not get ConnectivityManager");
        } else {
            // Stays false when there are no networks, or when every network is skipped or
            // disconnected.
            boolean available = false;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                NetworkInfo[] infoArray = cm.getAllNetworkInfo();
                for (NetworkInfo anInfoArray : infoArray) {
                    Logger.debug(TAG, "checkConn网络状态改:avail=" + anInfoArray.getTypeName(),
                            anInfoArray.isConnected(), anInfoArray.isAvailable());
                    if (anInfoArray.getType() == ConnectivityManager.TYPE_DUMMY ||
                            anInfoArray.getType() == ConnectivityManager.TYPE_VPN) {
                        // skip dummy and VPN networks
                        continue;
                    }
                    if (anInfoArray.isConnected()) {
                        available = true;
                        break;
                    }
                }
            } else {
                // use getAllNetwork instead
                Network[] infoArray = cm.getAllNetworks();
                for (Network network : infoArray) {
                    // getNetworkInfo can return null for a network that has just gone away, so
                    // such entries are skipped.
                    NetworkInfo info = cm.getNetworkInfo(network);
                    if (info == null) {
                        continue;
                    }
                    if (info.getType() == ConnectivityManager.TYPE_DUMMY ||
                            info.getType() == ConnectivityManager.TYPE_VPN) {
                        // skip dummy and VPN networks
                        continue;
                    }

                    Logger.debug(TAG, "checkConn网络状态改:avail=" + info.getTypeName(),
                            info.isConnected(), info.isAvailable());

                    if (info.isConnected()) {
                        available = true;
                        break;
                    }
                }
            }
            NetworkClient.setNetworkAvailable(available);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service works only when it is started.
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // onStart runs on every start request, so this check keeps a single receiver registered.
        if (mReceiver == null) {
            mReceiver = new ConnectivityReceiver();

            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

            registerReceiver(mReceiver, filter);
            // Sets the flag at start instead of waiting for the first connectivity broadcast.
            updateNetworkState(getApplicationContext());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            // Cleared so that a later onStart registers a fresh receiver.
            mReceiver = null;
        }
    }

    /**
     * Static, so it holds no reference to the service and works only through the Context it
     * receives.
     */
    private static class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateNetworkState(context);
            Logger.info(TAG, "网络状态改变:avail=" + NetworkClient.networkAvailable);
        }
    }
}

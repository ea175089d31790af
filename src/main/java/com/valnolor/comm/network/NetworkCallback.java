/*
 * Extends ApiCallback with UI handling tied to a NavHost that is held weakly. Head code 1012, if
 * the base class leaves it unprocessed, is shown through the host. A NetUnreachableException
 * produces a toast while the host is still reachable. Subclasses can opt into silence, which
 * applies only when their host is not the current one.
 */
package com.valnolor.comm.network;

import com.valnolor.cpb.comm.Head;
import com.valnolor.cpb.navigation.NavHost;
import com.valnolor.cpb.navigation.NavSessionManager;
import com.cydarex.commonlib.ToastUtils;
import com.cydarex.jyh.common.api.ApiCallback;

import java.lang.ref.WeakReference;

public abstract class NetworkCallback<T> extends ApiCallback<T> {
    /**
     * Weak so a pending request does not keep the host alive; once the host is collected,
     * getNavigator returns null and host-based handling is skipped.
     */
    private final WeakReference<NavHost> navigatorRef;

    public NetworkCallback(NavHost navigator) {
        navigatorRef = new WeakReference<>(navigator);
    }

    @Override
    public boolean onHeadError(Head head, final T value) {
        final NavHost navigator = getNavigator();
        // The base class gets the first chance; only head errors it leaves unprocessed reach the
        // code switch below.
        boolean processed = super.onHeadError(head, value);
        if (processed) {
            return true;
        }
        if (navigator == null) {
            return false;
        }
        switch (head.code) {
            case 1012: {
                navigator.showMessage(head.msg);
                return true;
            }
            default:
                return false;
        }
    }

    protected NavHost getNavigator() {
        return navigatorRef.get();
    }

    @Override
    public void onError(Exception e) {
        super.onError(e);
        if (e instanceof NetUnreachableException) {
            if (getNavigator() != null) {
                ToastUtils.showShort("网络暂时不可用,请检查您的网络状态");
            }
        }
    }

    private boolean isCurrentNavigator() {
        return NavSessionManager.getCurrentHost() == getNavigator();
    }

    public boolean isSilentOnError() {
        return false;
    }

    @Override
    protected final boolean isSilent() {
        // Silent only when a subclass opts in and its host is not the current one. A collected
        // host yields null, which compares unequal to a non-null current host, so it counts as not
        // current.
        return isSilentOnError() && !isCurrentNavigator();
    }

}

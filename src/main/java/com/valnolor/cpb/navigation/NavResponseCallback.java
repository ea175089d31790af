/*
 * Turns network callbacks into one ok/onError pair and holds the host only weakly, so a pending
 * request does not keep it reachable. A BaseRes result that is not successful is first offered to
 * handleHostError and otherwise becomes a ServiceException. Unreachable network, IO errors,
 * unsatisfied bodies and HTTP codes all reach onError, which by default only logs.
 */
package com.valnolor.cpb.navigation;

import com.valnolor.comm.log.Logger;
import com.valnolor.comm.network.NetUnreachableException;
import com.valnolor.comm.network.ServiceException;
import com.valnolor.comm.network.NetworkClient.Callback;
import com.valnolor.cpb.comm.BaseRes;

import java.io.IOException;
import java.lang.ref.WeakReference;

@Deprecated
public abstract class NavResponseCallback<T> implements Callback<T> {

	private final WeakReference<NavHost> hostRef;

	public NavResponseCallback(NavHost host) {
		hostRef = new WeakReference<>(host);
	}

	/**
	 * Only code 1012 is handled, by showing the head message on the host; if the host was
	 * collected this returns false and the error goes to onError.
	 */
	public boolean handleHostError(BaseRes res) {
		boolean handled;
		switch (res.head.code) {
		case 1012:
			NavHost host = hostRef.get();
			if (host != null) {
				host.showMessage(res.head.msg);
				handled = true;
			} else {
				handled = false;
			}
			break;
		default:
			handled = false;
			break;
		}
		return handled;
	}

	public abstract void ok(T result);

	@Override
	public final void onSuccess(T result) {
		// Results that are not BaseRes skip the success check and go straight to ok.
		if (result instanceof BaseRes) {
			BaseRes pwResult = (BaseRes) result;
			if (pwResult.isSuccess()) {
				ok(result);
			} else if (!handleHostError(pwResult)) {
				ServiceException se = new ServiceException(pwResult.head.msg,
						true);
				onError(se);
			}

		} else {
			ok(result);
		}
	}

	@Override
	public void onNetUnreachable(NetUnreachableException e) {
		onError(e);
	}

	@Override
	public void onIoError(IOException ex) {
		onError(ex);
	}

	@Override
	public void onUnsatisfiedResponse(String body) {
		onError(new ServiceException(body, false));
	}

	@Override
	public void onHttpCodeError(int httpCode) {
		onError(new ServiceException("Http code:" + httpCode, false));
	}

	public void onError(Exception e) {
        Logger.log(e);
	}
}

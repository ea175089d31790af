/*
 * Screen callbacks the session manager uses for messages, switching and its activity.
 */
package com.valnolor.cpb.navigation;

import android.app.Activity;

/**
 * 提供Fragment与Activity中的上下切换，便于登录等的流程处理。
 */
public interface NavHost {
	void showMessage(String msg);
	boolean isSessionEnabled();
	void onEnter();
	void onLeave();
	Activity getHostActivity();
}

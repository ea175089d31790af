/*
 * Base fragment that makes its root view clickable on resume, so touches on it are consumed
 * instead of reaching views behind it. onVisible and canGoBack are empty hooks that
 * FragmentActivityBase calls; canGoBack returning false leaves back handling to the activity.
 */
package com.valnolor.cpb.comm;

import android.support.v4.app.Fragment;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 功能描述：fragment的统一基类
 */
@NBSInstrumented
public class FragmentBase extends Fragment {
	@Override
	public void onResume() {
		super.onResume();
		View view = getView();
		if (view != null) {
			view.setClickable(true);
		}
	}
	
	public void onVisible() {
	}
	
	public boolean canGoBack() {
		return false;
	}
}

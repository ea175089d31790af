/*
 * Activity base that hosts fragments in a full-screen FrameLayout and drives back navigation from
 * the support fragment back stack, using each back stack entry's name as the tag to find its
 * fragment. The back key first asks the top FragmentBase through canGoBack, then either finishes
 * the activity or pops and shows the new top. Back stack changes call onVisible on the top
 * FragmentBase.
 */
package com.valnolor.cpb.comm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valnolor.comm.log.Logger;
import com.cydarex.jyh.context.LockManager;

/**
 * 功能描述：基于Fragment回退栈的页面基类
 */
@Deprecated
public abstract class FragmentActivityBase extends BaseActivity {

	private FragmentManager fragmentManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FrameLayout fl = new FrameLayout(this);
		fl.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Gives the container the id android.R.id.primary so fragment transactions can target it.
		fl.setId(android.R.id.primary);
		setContentView(fl);

		fragmentManager = getSupportFragmentManager();
		fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {

			@Override
			public void onBackStackChanged() {
				FragmentActivityBase.this.onBackStackChanged();
			}
		});
	}


	/**
	 * Does nothing if no fragment has the tag. Otherwise it commits a show and runs it at once
	 * through executePendingTransactions, so the fragment is shown before this returns.
	 */
	public void showFragment(String tag) {
		Fragment fragment = fragmentManager.findFragmentByTag(tag);
		if (fragment == null) {
			return;
		}
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.show(fragment);
		ft.commit();
		fragmentManager.executePendingTransactions();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		LockManager.restartLockTimer();
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (dispatchBack()) {
				return result;
			}
			if (fragmentManager.getBackStackEntryCount() <= 1) {
				finish();
			} else {
				fragmentManager.popBackStackImmediate();
				FragmentManager.BackStackEntry entry = fragmentManager
						.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1);
				showFragment(entry.getName());
			}
			return true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Returns the top fragment's canGoBack when it is a FragmentBase, otherwise false; true means
	 * the fragment took the back press.
	 */
	protected boolean dispatchBack() {
		if (fragmentManager.getBackStackEntryCount() > 0) {
			FragmentManager.BackStackEntry backTag = fragmentManager
					.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1);
			Fragment currentFragment = fragmentManager.findFragmentByTag(backTag
					.getName());
			if (currentFragment instanceof FragmentBase) {
				return ((FragmentBase) fragmentManager.findFragmentByTag(backTag.getName())).canGoBack();
			}
		}
		return false;
	}

	/**
	 * Logs the top entry's name and calls onVisible on its fragment; an empty stack does nothing.
	 */
	private void onBackStackChanged() {
		if (fragmentManager.getBackStackEntryCount() > 0) {
			FragmentManager.BackStackEntry backTag = fragmentManager
					.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1);
			Logger.log(backTag.getName(), backTag.getName());
			Fragment fragment = fragmentManager.findFragmentByTag(backTag.getName());
			if (null != fragment && fragment instanceof FragmentBase) {
				((FragmentBase) fragmentManager.findFragmentByTag(backTag.getName())).onVisible();
			}
		}
	}

	public void popAllFragments() {
		// Queues one pop per current entry; popBackStack is asynchronous, so the stack empties
		// after this returns.
		for (int i = fragmentManager.getBackStackEntryCount(); i > 0; i--) {
			fragmentManager.popBackStack();
		}
	}

	public void onResumeHook() {
	}

}

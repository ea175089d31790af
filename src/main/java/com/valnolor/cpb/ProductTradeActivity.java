/*
 * Base for tabbed product screens whose subclasses supply a navigation category and panel
 * fragments. While resumed, it stores the category in the user session and listens for network
 * changes to toggle a notice bar. As tabs change, it tells NavSessionManager which NavHost
 * fragment is current or inactive.
 */
package com.valnolor.cpb;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.valnolor.cpb.account.UserSession;
import com.valnolor.comm.network.NetworkClient;
import com.valnolor.cpb.navigation.NavCategory;
import com.valnolor.cpb.navigation.NavHost;
import com.valnolor.cpb.navigation.NavHostProvider;
import com.valnolor.cpb.navigation.NavPanelFragment;
import com.valnolor.cpb.navigation.NavSessionManager;
import com.cydarex.jyh.R;
import com.cydarex.jyh.ui.base.TabbedPagerActivity;

public abstract class ProductTradeActivity extends TabbedPagerActivity
		implements NetworkClient.StateListener, NavHostProvider {

	/**
	 * Set by setPanels, which first makes this activity each panel's navigator.
	 */
	protected NavPanelFragment[] navPanels;
	private LinearLayout noticeBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupToolbar(true);
		noticeBar = (LinearLayout) findViewById(R.id.fl_network_notice_bar);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UserSession.SessionPrefs sessionPrefs = UserSession.getSession();
		if (sessionPrefs != null) {
			// Skipped when there is no session, so productType is saved only for a session that
			// exists.
			sessionPrefs.productType.set(getNavCategory().name());
		}
		// Added here and removed in onPause, so notice-bar updates only arrive while the activity
		// is resumed.
		NetworkClient.addStateListener(ProductTradeActivity.this);
	}

	@Override
	public void onPause() {
		super.onPause();
		NetworkClient.removeStateListener(ProductTradeActivity.this);
	}

	protected abstract NavCategory getNavCategory();

	protected void setPanels(NavPanelFragment... naved) {
		for (NavPanelFragment panel : naved) {
			panel.setNavigator(this);
		}
		this.navPanels = naved;
	}

	// Nav相关代码
	@Override
	protected int getTabIconRes() {
		return R.layout.tab_nav_pager;
	}

	@Override
	protected void onFragmentSelected(Fragment fragment) {
		super.onFragmentSelected(fragment);
		if (fragment instanceof NavHost) {
			// Only NavHost fragments are reported; other tab fragments leave the manager's current
			// host unchanged.
			NavSessionManager.setCurrentHost((NavHost) fragment);
		}
	}

	@Override
	protected void onFragmentUnselected(Fragment fragment) {
		super.onFragmentUnselected(fragment);
		if (fragment instanceof NavHost) {
			NavSessionManager.setHostActive((NavHost) fragment, false);
		}
	}

	@Override
	public NavHost getNavHost() {
		// Returns null when the current page is not a NavHost.
		Fragment frag = getAdapter().getItem(getPager().getCurrentItem());
		return (frag != null && frag instanceof NavHost) ? (NavHost) frag : null;
	}

	@Override
	public void onNetworkAvailableChanged(boolean connWifi) {
		// Wi-Fi connected hides the notice bar, otherwise it is shown; noticeBar comes from
		// onCreate, so the layout must contain fl_network_notice_bar.
		if (connWifi)
			noticeBar.setVisibility(View.GONE);
		else
			noticeBar.setVisibility(View.VISIBLE);
	}
}

/*
 * Builds the four-tab AG trading screen. On the first adapter request it creates the order, sell,
 * settle and live panels and makes this activity the navigator of each. It then wraps the panels
 * in a pager adapter whose tab labels and icons are looked up by page position.
 */
package com.valnolor.cpb.agsh;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.valnolor.cpb.ProductTradeActivity;
import com.valnolor.cpb.navigation.NavCategory;
import com.valnolor.cpb.navigation.NavPanelFragment;
import com.cydarex.jyh.R;

public class AgActivity extends ProductTradeActivity {

	@Override
	protected Adapter createAdapter() {
		// The panels are created only once, and later adapter requests reuse the same fragment
		// instances.
		if (navPanels == null) {
			setPanels(new AgOrderFragment(), new AgSellFragment(), new AgSettleFragment(), new AgLiveFragment());	// add pages
			for (NavPanelFragment panel : navPanels)
				panel.setNavigator(this);
		}
		return new TabPagerAdapter(getSupportFragmentManager(), navPanels);
	}

	private static class TabPagerAdapter extends com.cydarex.jyh.ui.base.TabbedPagerActivity.Adapter {
		/**
		 * Both arrays are indexed by pager position, so their order must match the panel order
		 * passed to setPanels above.
		 */
		public static final String[] titles = new String[] { "买入", "卖出", "结算", "直播" };
		public static final int[] icons = new int[] { R.drawable.tab_buy_icon, R.drawable.tab_sell2_icon,
				R.drawable.tab_order2_icon, R.drawable.tab_live2_icon };

		public TabPagerAdapter(FragmentManager fm, Fragment[] pages) {
			super(fm, pages);
		}

		@Override
		public int getTabTitleRes(int position) {
			return icons[position];
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}
	}

	@Override
	protected NavCategory getNavCategory() {
		return NavCategory.AG;
	}
}

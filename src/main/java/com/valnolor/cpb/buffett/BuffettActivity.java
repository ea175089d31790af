/*
 * Sets up a trading screen for one navigation category as four swipeable tabs: book, trade,
 * history and challenge. createAdapter builds the fragments on first use only and hands them to
 * the pager adapter, together with parallel title and icon arrays.
 */
package com.valnolor.cpb.buffett;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.valnolor.cpb.ProductTradeActivity;
import com.valnolor.cpb.buffett.book.BuffettBookFragment;
import com.valnolor.cpb.buffett.challenge.BuffettChallengeFragment;
import com.valnolor.cpb.buffett.history.BuffettHistoryFragment;
import com.valnolor.cpb.buffett.trade.BuffettTradeFragment;
import com.valnolor.cpb.navigation.NavCategory;
import com.cydarex.jyh.R;
import com.cydarex.jyh.ui.base.TabbedPagerActivity;

public class BuffettActivity extends ProductTradeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	}

	@Override
	protected NavCategory getNavCategory() {
	    return NavCategory.TZBFT;
	}

	@Override
	protected TabbedPagerActivity.Adapter createAdapter() {
	    // Panels are created only when none exist yet, so later calls reuse the same fragment
	    // instances.
	    if (navPanels == null) {
	        setPanels(new BuffettBookFragment(),
	                new BuffettTradeFragment(),
	                new BuffettHistoryFragment(),
	                new BuffettChallengeFragment());
	    }
	
	    return new BuffettPagerAdapter(getSupportFragmentManager(), navPanels);
	}

	/**
	 * titles and icons are indexed by tab position, so both arrays must keep the same order and
	 * length as the panels. A position past 3 throws.
	 */
	private static class BuffettPagerAdapter extends TabbedPagerActivity.Adapter {
	    public static final String[] titles = {"下单", "交易", "历史", "挑战"};
	
	    public static final int[] icons = {
	            R.drawable.tab_buy_icon,
	            R.drawable.tab_sell2_icon,
	            R.drawable.tab_order2_icon,
	            R.drawable.tab_live2_icon,
	    };
	
	    public BuffettPagerAdapter(FragmentManager fm, Fragment[] pager) {
	        super(fm, pager);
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

}

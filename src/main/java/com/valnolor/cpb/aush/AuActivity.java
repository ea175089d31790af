/*
 * Trading screen for the AU navigation category, built on ProductTradeActivity. It supplies four
 * tab fragments, for buy, sell, settlement and live, and a pager adapter that gives each tab its
 * title and icon by position.
 */
package com.valnolor.cpb.aush;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.valnolor.cpb.ProductTradeActivity;
import com.valnolor.cpb.navigation.NavCategory;
import com.cydarex.jyh.R;
import com.cydarex.jyh.ui.base.TabbedPagerActivity;

public class AuActivity extends ProductTradeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected NavCategory getNavCategory() {
        return NavCategory.AU;
    }

    @Override
    protected TabbedPagerActivity.Adapter createAdapter() {
        // The panels are created only once, so each later createAdapter call reuses the same
        // fragment instances.
        if (navPanels == null) {
            setPanels( // Fragments to host
                    new AuOrderFragment(),
                    new AuSellFragment(),
                    new AuSettlementFragment(),
                    new AuLiveFragment()
            );
        }
        return new AuPagerAdapter(getSupportFragmentManager(), navPanels);
    }

    /**
     * The titles and icons arrays share indices with the order of the panels in setPanels, so all
     * three must be reordered together.
     */
    private static class AuPagerAdapter extends TabbedPagerActivity.Adapter {
        public static final String[] titles = new String[]{
                "买入" ,
                "卖出" ,
                "结算" ,
                "直播"
        };
        public static final int[] icons = new int[]{
                R.drawable.tab_buy_icon,
                R.drawable.tab_sell2_icon,
                R.drawable.tab_order2_icon,
                R.drawable.tab_live2_icon
        };

        public AuPagerAdapter(FragmentManager fm, Fragment[] hostFragmsts) {
            super(fm, hostFragmsts);
        }

        @Override
        public int getTabTitleRes(int position) {
            // Returns the drawable id from icons for the tab. A position above 3 throws
            // ArrayIndexOutOfBoundsException.
            return icons[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}

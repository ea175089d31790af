/*
 * Builds the incubator trading screen as a tabbed pager with four panels. `createAdapter` creates
 * the panel fragments only on its first call and then wraps them in a private adapter. That
 * adapter looks up each tab's title and icon by position in two fixed arrays. Those arrays must
 * stay in the same order as the fragments passed to `setPanels`.
 */
package com.valnolor.cpb.incubator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.valnolor.cpb.ProductTradeActivity;
import com.valnolor.cpb.incubator.book.IncubatorBookFragment;
import com.valnolor.cpb.incubator.challenge.IncubatorChallengeFragment;
import com.valnolor.cpb.incubator.history.IncubatorHistoryFragment;
import com.valnolor.cpb.incubator.trade.IncubatorTradeFragment;
import com.valnolor.cpb.navigation.NavCategory;
import com.cydarex.jyh.R;
import com.cydarex.jyh.ui.base.TabbedPagerActivity;

/***
 * <p><strong>外汇操盘</strong></p>
 *
 */
public class IncubatorActivity extends ProductTradeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected NavCategory getNavCategory() {
        return NavCategory.INCUBATOR;
    }

    @Override
    protected TabbedPagerActivity.Adapter createAdapter() {

        // Panels are created only when none exist yet, so later adapter rebuilds reuse the same
        // fragment instances.
        if (navPanels == null) {
            setPanels(new IncubatorBookFragment(),
                    new IncubatorTradeFragment(),
                    new IncubatorHistoryFragment(),
                    new IncubatorChallengeFragment());
        }

        return new IncubatorPagerAdapter(getSupportFragmentManager(), navPanels);
    }

    private static class IncubatorPagerAdapter extends TabbedPagerActivity.Adapter {

        /**
         * Position 0 is the book panel, 1 trade, 2 history and 3 challenge, matching the
         * `setPanels` order; adding a panel needs an entry in both arrays or lookups go out of
         * bounds.
         */
        public static final String titles[] = new String[]{"下单", "交易", "历史", "播报"};
        public static final int[] icons = new int[]{
                R.drawable.tab_buy_icon,
                R.drawable.tab_sell2_icon,
                R.drawable.tab_order2_icon,
                R.drawable.tab_live2_icon
        };

        public IncubatorPagerAdapter(FragmentManager fm, Fragment[] fragments) {
            super(fm, fragments);
        }

        @Override
        public int getTabTitleRes(int pos) {
            // This returns the drawable from `icons`, not a string, so the tab shows an icon per
            // position.
            return icons[pos];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

}

/*
 * Supplies a ViewPager with a fixed list of ManagerDataPageFragment pages and their tab titles
 * through FragmentPagerAdapter. The constructor replaces both default lists; a missing title falls
 * back to "TAB" plus the position.
 */
package com.valnolor.cpb.customview;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cydarex.commonlib.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ManagerDataPageAdapter extends FragmentPagerAdapter {
    private List<ManagerDataPageFragment> fragments = new ArrayList<>();
    /**
     * These defaults are overwritten by the constructor, even when it is passed null.
     */
    private List<String> tabTitles = Arrays.asList(
            "挑战巴菲特", "海外FOREX");

    public ManagerDataPageAdapter(FragmentManager fm, List<ManagerDataPageFragment> fragments, List<String> tabTitles) {
        super(fm);
        this.fragments = fragments;
        this.tabTitles = tabTitles;
    }

    @Override
    public Fragment getItem(int position) {
        // An empty or null list returns a new blank fragment instead of indexing into it; getCount
        // then reports 0.
        if (CollectionUtils.isEmpty(fragments))
            return new ManagerDataPageFragment();

        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return CollectionUtils.isEmpty(fragments) ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // E.g. with two titles, position 2 gives "TAB2".
        return CollectionUtils.isEmpty(tabTitles) || tabTitles.size() <= position ? ("TAB" + position) : tabTitles.get(position);
    }

    public List<ManagerDataPageFragment> getFragments() {
        // Returns the list itself rather than a copy.
        return fragments;
    }
}

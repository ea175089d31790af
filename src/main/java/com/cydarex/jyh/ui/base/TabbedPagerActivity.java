/*
 * Base activity with a row of tabs linked to a view pager whose pages come from the subclass's
 * Adapter. Page changes all pass through the pager's listener, whether they come from swiping,
 * tapping a tab, or a "switch_page" int extra in the starting intent or a new one. That listener
 * calls onFragmentUnselected for the previous page and onFragmentSelected for the new one.
 * Subclasses supply the adapter and the tab custom view layout, and may override the two hooks.
 */
package com.cydarex.jyh.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.comm.log.Logger;
import com.cydarex.jyh.R;

public abstract class TabbedPagerActivity extends ContainerActivity {

    private TabLayout tabLayout;
    private ViewPager pager;
    private Adapter adapter;
    /**
     * Null until the first page change, so the first change skips onFragmentUnselected, and the
     * page shown at start does not get onFragmentSelected until a change happens.
     */
    private Fragment currentFragment;

    @Override protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabbed_pager);
        setupViews();
        // Must run after setupViews, because it reads pager, and once the pager has laid out its
        // pages, so that the selected page's views exist when it is entered.
        pager.post(new Runnable() {
            @Override public void run() {
                switchPageFromIntent(getIntent());
            }
        });
    }

    @Override protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        switchPageFromIntent(intent);
    }

    private void switchPageFromIntent(Intent intent) {

        // Gives -1 when the extra is absent; negative values and the page already shown are
        // ignored. Example: switch_page=2 while page 0 shows moves to page 2, which runs
        // onPageSelected.
        int pageIndex = intent.getIntExtra("switch_page", -1);
        if (pageIndex >= 0 && pageIndex != pager.getCurrentItem()) {
            pager.setCurrentItem(pageIndex);
        }
    }

    @Override protected void onResume() {

        super.onResume();
        Logger.log("TabbedPagerActivity", "onResume");
    }

    private void setupViews() {

        pager = (ViewPager) findViewById(R.id.pager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The adapter is created and set before the listener and the tabs, because setupTabs reads
        // the tab count and per-tab resources from it.
        adapter = createAdapter();
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {
            }
            @Override public void onPageScrollStateChanged(int state) {
            }
            @Override public void onPageSelected(int position) {
                NBSEventTraceEngine.onPageSelectedEnter(position, this);
                if (currentFragment != null) {
                    onFragmentUnselected(currentFragment);
                }
                // Takes the fragment from the adapter's own array rather than looking it up in the
                // fragment manager.
                currentFragment = adapter.getItem(position);
                onFragmentSelected(currentFragment);
                NBSEventTraceEngine.onPageSelectedExit();
            }
        });

        setupTabs();
    }

    protected void onFragmentSelected(Fragment fragment) {}
    protected void onFragmentUnselected(Fragment fragment) {}

    private void setupTabs() {

        tabLayout.setupWithViewPager(pager);
        // setupWithViewPager creates one tab per adapter page, so this loop visits every page.
        for (int i = 0; i < tabLayout.getTabCount(); ++i) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            assert tab != null;
            // Every tab gets the same layout as its custom view; 0 means no custom view.
            int iconId = getTabIconRes();
            if (iconId != 0) {
                tab.setCustomView(iconId);
            }

            int titleId = adapter.getTabTitleRes(i);
            if (titleId != 0) {
                tab.setIcon(titleId);
            }
        }

        // Only applies when there is a selected tab with a custom view.
        TabLayout.Tab selectedTab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
        if (selectedTab != null && selectedTab.getCustomView() != null) {
            selectedTab.getCustomView().setSelected(true);
        }
    }

    public ViewPager getPager() {
        return pager;
    }

    public Adapter getAdapter() {
        return adapter;
    }

    protected abstract int getTabIconRes();

    protected abstract Adapter createAdapter();

    public static abstract class Adapter extends FragmentPagerAdapter {

        /**
         * Kept as given; getCount and getItem read it directly, and a null array counts as zero
         * pages.
         */
        private final Fragment[] fragments;

        public Adapter(FragmentManager fm, Fragment[] fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override public final Fragment getItem(int position) {
            // Returns null for positions at or past the count instead of indexing past the array.
            return position >= getCount() ? null : fragments[position];
        }

        @Override public final int getCount() {
            return null == fragments ? 0 : fragments.length;
        }

        /**
         * A value of 0 makes setupTabs leave that tab unchanged.
         */
        public abstract int getTabTitleRes(int position);
    }
}

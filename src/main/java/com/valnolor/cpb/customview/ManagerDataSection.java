/*
 * Shows a tab strip above a pager of manager data pages, one page fragment per plan type, all
 * supplied by a page adapter. setAdapter wires the pager, the tabs and a page-change listener.
 * applyData and setInitPage then find fragments by plan type and move the pager to the matching
 * page, so both need setAdapter to have run first. On each page selection the registered section
 * listener gets the new position, and the page's fragment refreshes itself if it still has no
 * data, so pages other than the one given data by applyData load when first shown.
 */
package com.valnolor.cpb.customview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.comm.log.Logger;
import com.valnolor.cpb.domain.ProductQuery;
import com.valnolor.cpb.domain.incubator.AnalysisManagerRes;
import com.valnolor.cpb.domain.incubator.PlanType;
import com.cydarex.commonlib.CollectionUtils;
import com.cydarex.commonlib.DensityUtils;
import com.cydarex.jyh.R;

import java.util.List;

public class ManagerDataSection extends LinearLayout {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ManagerDataPageAdapter adapter;

    private OnSectionSelectedListener sectionSelectedListener;

    public ManagerDataSection(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ManagerDataSection(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ManagerDataSection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ManagerDataSection(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Inflates the section layout into this view and makes the tabs share the width evenly. attrs
     * and defStyleAttr are accepted for the constructors but not read here.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.section_manger_data, this, true);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) this.findViewById(R.id.sliding_tabs);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        setOrientation(VERTICAL);
    }

    /**
     * Keeps the adapter for the page-selection handler and the plan-type lookups, then binds the
     * pager and tabs. setupWithViewPager must come after the pager has its adapter so the tabs are
     * built from its pages. The margins can only be set after that, once the tab views exist.
     */
    public void setAdapter(final ManagerDataPageAdapter adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                NBSEventTraceEngine.onPageSelectedEnter(position, this);
                Logger.debug("onPageSelected", position + "ddddd");
                if (sectionSelectedListener != null) {
                    sectionSelectedListener.onSectionSelected(position);
                }

                // lazily load the selected page if it has no data yet
                ManagerDataPageAdapter currentAdapter = ManagerDataSection.this.adapter;
                // The bounds check guards against a position beyond the adapter's page count. Only
                // a fragment that reports null data is refreshed, so going back to a page that
                // already has data does not refresh it again.
                if (currentAdapter != null && position < currentAdapter.getCount()) {
                    ManagerDataPageFragment fragment = (ManagerDataPageFragment) currentAdapter.getItem(position);
                    if (fragment.getData() == null) {
                        fragment.refresh();
                    }
                }
                NBSEventTraceEngine.onPageSelectedExit();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabLayout.setupWithViewPager(viewPager);
        setTabsMargin(tabLayout);
    }

    /**
     * Child 0 of the TabLayout is the container that holds one view per tab. Each tab view gets
     * equal left and right margins of 40 dp, converted to pixels, and requestLayout makes the new
     * margins take effect.
     */
    private void setTabsMargin(TabLayout tabs ) {
        int marginVal = DensityUtils.dpToPx(40.0F);
        for(int i=0; i<tabs.getTabCount(); i++){
            View tab = ((ViewGroup)tabs.getChildAt(0)).getChildAt(i);
            MarginLayoutParams layoutParams = (MarginLayoutParams) tab.getLayoutParams();
            layoutParams.setMargins(marginVal, 0, marginVal, 0);
            tab.requestLayout();
        }
    }

    public void applyData(ProductQuery queryParams, AnalysisManagerRes.Body.Data data, PlanType planType) {
        // Every fragment receives the query parameters. The data goes only to a fragment whose
        // plan type equals planType and whose type also equals data.planType, and that page
        // becomes current. With a null planType no page gets data.
        List<ManagerDataPageFragment> fragments = adapter.getFragments();
        if (!CollectionUtils.isEmpty(fragments)) {
            for (int i=0, size=fragments.size(); i<size; i++) {
                ManagerDataPageFragment fragment = fragments.get(i);
                fragment.setQueryParams(queryParams);
                if (planType != null && planType.equals(fragment.getPlanType())
                        && planType.type.equals(data.planType)) {
                    fragment.setData(data);
                    viewPager.setCurrentItem(i);
                }
            }
        }
    }

    public void setInitPage(PlanType planType) {
        // If several fragments match, the loop keeps going, so the last match ends up as the
        // current page. A null planType or no match leaves the pager where it is.
        List<ManagerDataPageFragment> fragments = adapter.getFragments();
        if (!CollectionUtils.isEmpty(fragments)) {
            for (int i=0, size=fragments.size(); i<size; i++) {
                ManagerDataPageFragment fragment = fragments.get(i);
                if (planType != null && planType.equals(fragment.getPlanType())) {
                    viewPager.setCurrentItem(i);
                }
            }
        }
    }

    public void setOnSectionSelectedListener(OnSectionSelectedListener sectionSelectedListener) {
        this.sectionSelectedListener = sectionSelectedListener;
    }

    /**
     * Receives the pager position each time a page becomes selected, whether by swipe, by tab tap
     * or through setCurrentItem.
     */
    public interface OnSectionSelectedListener {
        public void onSectionSelected(int pos);
    }
}

/*
 * Root view of the loading screen. It inflates loading_update_activity and adds it as its only
 * child. It then fills the ViewPager through a LoadingPagerAdapter with three pages: two plain
 * inflated layouts followed by a LoadingFinishView. A PageChangeListener keeps the radio buttons
 * in step with the pager by checking the one that matches the selected page index. The context
 * must be a LoadingUPdateActivity, because the constructor casts it and uses its window manager
 * and system services.
 */
package com.valnolor.cpb.loadingUpdate;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.cydarex.jyh.R;

public class LoadingLayout extends RelativeLayout {

    RadioGroup radioGroup;
    RadioButton firstRadio, secondRadio, thirdRadio;
    public View contentView;
    private ViewPager pager;
    private DisplayMetrics metrics;

    /**
     * Obtained by casting the constructor's context, so any other context type throws
     * ClassCastException.
     */
    private LoadingUPdateActivity activity;

    public LoadingLayout(Context context) {
        super(context);
        activity = (LoadingUPdateActivity) context;
        contentView = LinearLayout.inflate(context, R.layout.loading_update_activity, null);
        addView(contentView);
        // initViews looks its views up inside contentView, so it must run after the inflate above.
        initViews();
    }

    private void initViews() {

        View headerView = contentView;
        metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        pager = (ViewPager) headerView.findViewById(R.id.pager);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The page order fixes the indicator mapping: indexes 0 and 1 are the inflated layouts,
        // and index 2 is the finish view with the button.
        View[] pages = {inflater.inflate(R.layout.loading_pager_1, null, false),
                        inflater.inflate(R.layout.loading_pager_2, null, false), new LoadingFinishView(activity)};
        LoadingPagerAdapter adapter = new LoadingPagerAdapter(pages);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new PageChangeListener());
        radioGroup = (RadioGroup) contentView.findViewById(R.id.radiogroup);
        firstRadio = (RadioButton) contentView.findViewById(R.id.loading1);
        secondRadio = (RadioButton) contentView.findViewById(R.id.loading2);
        thirdRadio = (RadioButton) contentView.findViewById(R.id.loading3);
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int index) {
            NBSEventTraceEngine.onPageSelectedEnter(index, this);
            // Indexes 0 to 2 match the three pages the adapter reports; any other index leaves the
            // radio buttons unchanged.
            if (index == 0) {
                firstRadio.setChecked(true);
            } else if (index == 1) {
                secondRadio.setChecked(true);
            } else if (index == 2) {
                thirdRadio.setChecked(true);
            }
            NBSEventTraceEngine.onPageSelectedExit();
        }
    }

}

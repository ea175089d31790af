/*
 * Pager adapter over three prebuilt views. Each position adds its view from the array to the pager
 * and returns that same view as the key, so isViewFromObject compares by identity. The array
 * passed in needs at least three entries, because getCount always reports three.
 */
package com.valnolor.cpb.loadingUpdate;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public class LoadingPagerAdapter extends PagerAdapter {

    View[] pages = new View[3];

    public LoadingPagerAdapter(View[] pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager) container).addView(pages[position]);
        return pages[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

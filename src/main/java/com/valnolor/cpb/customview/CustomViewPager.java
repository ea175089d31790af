/*
 * A ViewPager whose swiping can be switched off: with paging disabled it neither handles nor
 * intercepts touch events, so swipe gestures no longer move between pages.
 */
package com.valnolor.cpb.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.cydarex.jyh.ui.fix.ViewPagerFix;

public class CustomViewPager extends ViewPagerFix {
    private boolean touchEnabled = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false without calling super leaves the gesture unhandled by the pager.
        if (touchEnabled)
            return super.onTouchEvent(event);
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (touchEnabled)
            return super.onInterceptTouchEvent(event);
        return false;
    }

    public void setPagingEnabled(boolean enabled) {
        // Read on each touch event, so the change applies from the next event.
        this.touchEnabled = enabled;
    }
}

/*
 * A ViewPager whose touch interception never throws. Any Throwable from the standard
 * onInterceptTouchEvent is logged, and the event is treated as not intercepted.
 */
package com.cydarex.jyh.ui.fix;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.valnolor.comm.log.Logger;

public class ViewPagerFix extends ViewPager {


    public ViewPagerFix(Context context) {
        super(context);
    }

    public ViewPagerFix(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Throwable e) {
            Logger.logError(e);
            // Returning false passes the event on to the pager's children.
            return false;
        }
    }
}

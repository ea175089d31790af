/*
 * Static helpers for touch-driven chart views: scheduling a redraw, measuring the distance and
 * midpoint between the first two pointers of a MotionEvent, and dropping fling velocity when
 * fingers move in opposite directions. The velocity bounds are exposed through getMinVelocity and
 * getMaxVelocity, and resetOppositeVelocity caps computed velocities at the maximum.
 */
package com.raltarel.quote.util;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

public class ChartUtils {
	private static int minVelocity = 50;
	private static int maxVelocity = 8000;

	@SuppressLint("NewApi")
	public static void invalidateView(View view) {
		// API 16 and later redraw on the next animation frame; older versions fall back to an
		// invalidate delayed by 10 ms.
		if (Build.VERSION.SDK_INT >= 16) {
			view.postInvalidateOnAnimation();
		} else {
			view.postInvalidateDelayed(10L);
		}
	}


	public static float getPinchSpacing(MotionEvent event) {
        float spacing = 0;
		// Fewer than two pointers, or an IllegalArgumentException from a pointer lookup, yields 0.
		// Pointers at (0,0) and (3,4) give 5.
		if (event.getPointerCount() >= 2) {
			try {
				float xSpacing = Math.abs(event.getX(0) - event.getX(1));
				float ySpacing = Math.abs(event.getY(0) - event.getY(1));
				spacing = (float) Math.sqrt(xSpacing * xSpacing + ySpacing * ySpacing);
			} catch (IllegalArgumentException ignored) {

			}
		}
		return spacing;
	}


	/**
	 * The event must hold at least two pointers; the midpoint is written into the caller's point
	 * rather than returned.
	 */
	public static void getMidpoint(PointF point, MotionEvent event) {
		float midX = (event.getX(0) + event.getX(1)) / 2;
		float midY = (event.getY(0) + event.getY(1)) / 2;
		point.set(midX, midY);
	}


	public static float getHorizontalSpacing(MotionEvent event) {
        return event.getPointerCount() >= 2 ? Math.abs(event.getX(0) - event.getX(1)) : 0;
	}


	// 若其他手指的速度方向与当前手指相反，则清空速度
	public static void resetOppositeVelocity(MotionEvent event, VelocityTracker tracker) {
		// Velocities come out in pixels per 1000 ms, capped at maxVelocity.
		tracker.computeCurrentVelocity(1000, maxVelocity);

		final int actionIndex = event.getActionIndex();
		final int first = event.getPointerId(actionIndex);
		float velX = tracker.getXVelocity(first);
		float velY = tracker.getYVelocity(first);

		final int count = event.getPointerCount();
		for (int i = 0; i < count; i++) {
			if (i != actionIndex) {
				int next = event.getPointerId(i);
				// A negative dot product means the other pointer moves the opposite way: (100,0)
				// against (-50,10) gives -5000, which clears the tracker. One opposing pointer is
				// enough, hence the break.
				if ((velX * tracker.getXVelocity(next)) + (velY * tracker.getYVelocity(next)) < 0) {
					tracker.clear();
					break;
				}
			}
		}
	}


	public static int getMaxVelocity() {
		return maxVelocity;
	}


	public static int getMinVelocity() {
		return minVelocity;
	}
}

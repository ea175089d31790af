/*
 * Watches a marquee-scrolling TextView and runs a callback once its scrolling stops. startMarquee
 * polls once per frame, using the Choreographer on API 16 and later or a 16 ms posted Runnable
 * before that. Each poll reads TextView's private marquee object with getMarquee and asks it
 * through isPageStopped whether it has stopped. Polling ends when the view leaves its window, when
 * the callback has run, or when stopMarquee cancels the handle that startMarquee returned.
 */
package com.cydarex.jyh.context;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.view.Choreographer;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MarqueeHelper {
    /**
     * Calls a no-argument isStopped declared on the object's own class, not an inherited one, and
     * returns its result. It returns false for null or when the reflective lookup or call throws.
     */
    public static boolean isPageStopped(Object obj) {
        boolean res = false;
        Method m;

        if (obj != null) {
            try {
                m = obj.getClass().getDeclaredMethod("isStopped");

                boolean accessible = m.isAccessible();
                // Access checks are lifted only for the call, and the previous flag is put back
                // afterwards.
                m.setAccessible(true);

                res = (boolean) m.invoke(obj);

                m.setAccessible(accessible);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        return res;
    }

    // Reads the TextView's private marquee object via reflection
    private static Object getMarquee(TextView view) {
        Object marquee = null;
        if (view != null) {
            Field mMarquee;
            try {
                // The field is looked up on TextView itself, so subclasses of TextView work too; a
                // missing field or refused access leaves the result null.
                mMarquee = TextView.class.getDeclaredField("mMarquee");

                boolean accessible = mMarquee.isAccessible();
                mMarquee.setAccessible(true);
                marquee = mMarquee.get(view);
                mMarquee.setAccessible(accessible);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        return marquee;
    }

    // Polls every frame until the marquee has stopped, then runs the callback;
    // returns a handle for stopMarquee, or null if the view does not scroll
    public static Object startMarquee(final TextView view, final Runnable callback) {
        Object check = null;
        // Views not set to marquee ellipsizing get no polling, and null is returned.
        if (view != null && view.getEllipsize() == TextUtils.TruncateAt.MARQUEE) {
            if (Build.VERSION.SDK_INT >= 16) {
                // getInstance returns the calling thread's Choreographer, so this must run on a
                // looper thread, normally the UI thread that owns the view.
                final Choreographer choreographer = Choreographer.getInstance();
                check = new Choreographer.FrameCallback() {
                    @Override
                    @TargetApi(16)
                    public void doFrame(long frameTimeNanos) {
                        // A view detached from its window stops polling without running the
                        // callback.
                        if (view.getWindowToken() == null) {
                            choreographer.removeFrameCallback(this);
                            return;
                        }

                        Object marquee = getMarquee(view);
                        // With no marquee object the text is not scrolling, so the callback runs
                        // on the first frame.
                        if (marquee == null) {
                            callback.run();
                            choreographer.removeFrameCallback(this);
                        } else {
                            if (isPageStopped(marquee)) {
                                callback.run();
                                choreographer.removeFrameCallback(this);
                            } else {
                                // A frame callback fires only once, so the poll re-posts itself to
                                // run again on the next frame.
                                choreographer.postFrameCallback(this);
                            }
                        }
                    }
                };

                choreographer.postFrameCallback((Choreographer.FrameCallback) check);
            } else {
                check = new Runnable() {
                    @Override
                    public void run() {
                        if (view.getWindowToken() == null) {
                            view.removeCallbacks(this);
                            return;
                        }

                        Object marquee = getMarquee(view);
                        if (marquee == null) {
                            callback.run();
                            view.removeCallbacks(this);
                        } else {
                            if (isPageStopped(marquee)) {
                                callback.run();
                                view.removeCallbacks(this);
                            } else {
                                // 16 ms approximates one frame at 60 frames per second on older
                                // devices.
                                view.postDelayed(this, 16);
                            }
                        }
                    }
                };

                view.postDelayed((Runnable) check, 16);
            }
        }
        return check;
    }

    /**
     * The handle's type shows which mechanism startMarquee used; a null handle, returned for
     * non-marquee views, is ignored.
     */
    public static void stopMarquee(final TextView view, Object check) {
        if (check != null) {
            if (check instanceof Runnable) {
                view.removeCallbacks((Runnable) check);
            } else if (Build.VERSION.SDK_INT >= 16) {
                if (check instanceof Choreographer.FrameCallback) {
                    Choreographer.getInstance().removeFrameCallback((Choreographer.FrameCallback) check);
                }
            }
        }
    }
}

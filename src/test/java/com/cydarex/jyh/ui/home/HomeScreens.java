package com.cydarex.jyh.ui.home;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydarex.jyh.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import testing.Accounts;

/** Helpers of the home tests: open home at a tab, read the shown tab, pull a list. */
public final class HomeScreens {

    private HomeScreens() {
    }

    /** Opens home (as the HOME action does) at the tab of switch_page, -1 for the default. */
    public static ActivityController<HomeActivity> open(int switchPage) {
        Intent intent = new Intent("com.cydarex.wpb.action.HOME");
        if (switchPage >= 0) {
            intent.putExtra("switch_page", switchPage);
        }
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, intent).setup().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The tab shown in the home container. */
    public static Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.fl_layout);
    }

    /** Waits until the list holds at least count rows and lays them out. */
    public static RecyclerView rows(View root, int listId, int count) {
        RecyclerView list = (RecyclerView) root.findViewById(listId);
        Accounts.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= count);
        layout(list);
        return list;
    }

    /** All texts the view and its children show, joined. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                sb.append(texts(group.getChildAt(i)));
            }
        }
        return sb.toString();
    }

    public static void layout(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger drag on the view from its middle, dy pixels down (negative: up). */
    public static void drag(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        send(view, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            send(view, MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        send(view, MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void send(View view, MotionEvent event) {
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}

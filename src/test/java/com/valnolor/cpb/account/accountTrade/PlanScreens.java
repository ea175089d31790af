package com.valnolor.cpb.account.accountTrade;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.math.BigDecimal;

import stub.Servers;
import stub.State;
import stub.ops.HomeOps;
import stub.ops.PlanOps;

/** Plans in the backend stand-in and the project screens opened on them. */
final class PlanScreens {
    private static final long DAY = 24L * 60 * 60 * 1000;

    private PlanScreens() {
    }

    static State state() {
        return Servers.backend().state;
    }

    /** A seeded plan of a seeded manager in the status (RAISE, PRC, END). */
    static HomeOps.Plan seeded(String status) {
        State state = state();
        synchronized (state) {
            PlanOps.books(state);
            HomeOps.Home home = HomeOps.home(state);
            for (HomeOps.Plan p : home.plans) {
                boolean ofManager = false;
                for (HomeOps.Manager m : home.managers) {
                    ofManager |= m.jyhUid.equals(p.jyhUid);
                }
                if (ofManager && status.equals(p.status)) {
                    return p;
                }
            }
        }
        throw new AssertionError("no seeded plan in " + status);
    }

    /** A plan of the user (as the create wizard leaves it), running with two closed orders. */
    static HomeOps.Plan ownPlan(String uid, String name, String status) {
        State state = state();
        synchronized (state) {
            HomeOps.Plan p = new HomeOps.Plan();
            long now = System.currentTimeMillis();
            p.planId = "T" + now + name.hashCode();
            p.planName = name;
            p.planShortName = "自营";
            p.jyhUid = uid;
            p.status = status;
            p.investmentAmount = new BigDecimal("20000");
            p.netValue = BigDecimal.ONE;
            p.totalDays = 14;
            p.tradeBeginTime = "RAISE".equals(status) ? now + DAY : now - 3 * DAY;
            p.tradeEndTime = p.tradeBeginTime + p.totalDays * DAY;
            HomeOps.home(state).plans.add(0, p);
            PlanOps.Book book = PlanOps.book(state, p);
            if ("PRC".equals(status)) {
                book.orders.add(PlanOps.order(p.planId + "-1", "EURUSD", "BUY", BigDecimal.ONE, now - 2 * DAY, now - 2 * DAY + 5 * 3600000L));
                book.orders.add(PlanOps.order(p.planId + "-2", "XAUUSD", "SELL", BigDecimal.ONE, now - DAY, now - DAY + 3 * 3600000L));
            }
            return p;
        }
    }

    static ProjectDetailActivity openDetail(String planId, String from) {
        Intent intent = new Intent().putExtra("intent_plan_id", planId).putExtra("intent_from", from);
        ProjectDetailActivity activity = Robolectric.buildActivity(ProjectDetailActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first shown view whose text is the given one. */
    static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** All texts the view and its children show, joined. */
    static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}

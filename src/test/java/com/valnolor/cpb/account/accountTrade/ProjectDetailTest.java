package com.valnolor.cpb.account.accountTrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cydarex.jyh.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;

import stub.Servers;
import stub.State;
import stub.ops.HomeOps;
import stub.ops.PlanOps;
import testing.Accounts;

/** I3: the project detail of raising, running and ended plans, and closing a running plan early. */
@RunWith(RobolectricTestRunner.class)
public class ProjectDetailTest {

    @BeforeClass
    public static void servers() {
        Servers.ensureStarted();
    }

    private static Fragment body(ProjectDetailActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
    }

    @Test
    public void raisingPlanShowsItsInvestors() {
        HomeOps.Plan plan = PlanScreens.seeded("RAISE");
        int investors;
        synchronized (PlanScreens.state()) {
            investors = PlanOps.book(PlanScreens.state(), plan).investors.size();
        }
        ProjectDetailActivity activity = PlanScreens.openDetail(plan.planId, "public");
        Accounts.waitUntil(() -> body(activity) instanceof RaiseDetailsFragment && body(activity).getView() != null
                && String.valueOf(investors).equals(PlanScreens.text(body(activity).getView(), R.id.tv_total_people)));
        View root = body(activity).getView();
        assertTrue(PlanScreens.texts(root).contains(plan.planName));
        assertTrue(PlanScreens.texts(root).contains("立即加入"));
    }

    @Test
    public void runningPlanShowsItsTradesAndNetValue() {
        HomeOps.Plan plan = PlanScreens.seeded("PRC");
        int trades;
        synchronized (PlanScreens.state()) {
            trades = PlanOps.book(PlanScreens.state(), plan).orders.size();
        }
        ProjectDetailActivity activity = PlanScreens.openDetail(plan.planId, "public");
        Accounts.waitUntil(() -> body(activity) instanceof RunDetailsFragment && body(activity).getView() != null
                && (trades + "笔").equals(PlanScreens.text(body(activity).getView(), R.id.tv_trade_volume)));
        View root = body(activity).getView();
        // The card shows the net value the orders give; public pages hide the close button.
        Accounts.waitUntil(() -> PlanScreens.texts(root).contains(plan.netValue.toPlainString()));
        assertEquals(View.GONE, root.findViewById(R.id.layout_btn).getVisibility());
    }

    @Test
    public void endedPlanShowsItsResult() {
        HomeOps.Plan plan = PlanScreens.seeded("END");
        String ratio = plan.netValue.subtract(BigDecimal.ONE).scaleByPowerOfTen(2).setScale(2, RoundingMode.DOWN).toPlainString() + "%";
        ProjectDetailActivity activity = PlanScreens.openDetail(plan.planId, "public");
        Accounts.waitUntil(() -> body(activity) instanceof EndDetailsFragment && body(activity).getView() != null
                && PlanScreens.texts(body(activity).getView()).contains("已结束"));
        assertTrue(PlanScreens.texts(body(activity).getView()).contains(ratio));
    }

    @Test
    public void managerClosesRunningPlanEarly() {
        String mobile = Accounts.loggedIn();
        State state = PlanScreens.state();
        String uid;
        synchronized (state) {
            uid = state.userByMobile(mobile).uid;
        }
        HomeOps.Plan plan = PlanScreens.ownPlan(uid, "提前结束", "PRC");
        ProjectDetailActivity activity = PlanScreens.openDetail(plan.planId, "private");
        Accounts.waitUntil(() -> body(activity) instanceof RunDetailsFragment && body(activity).getView() != null
                && body(activity).getView().findViewById(R.id.layout_btn).getVisibility() == View.VISIBLE);
        body(activity).getView().findViewById(R.id.btn_close_project).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View confirm = PlanScreens.findText(dialog.getWindow().getDecorView(), activity.getString(R.string.close_project));
        confirm.performClick();
        Accounts.waitUntil(activity::isFinishing);
        synchronized (state) {
            assertEquals("END", plan.status);
        }
    }
}

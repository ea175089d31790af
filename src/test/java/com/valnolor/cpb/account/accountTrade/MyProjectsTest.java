package com.valnolor.cpb.account.accountTrade;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydarex.jyh.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.Servers;
import stub.State;
import stub.ops.HomeOps;
import testing.Accounts;

/** I3: my projects lists the user's raising and running plans and the amount they manage; history lists ended plans. */
@RunWith(RobolectricTestRunner.class)
public class MyProjectsTest {

    @BeforeClass
    public static void servers() {
        Servers.ensureStarted();
    }

    @Test
    public void myProjectsListsOwnPlans() {
        String mobile = Accounts.loggedIn();
        State state = PlanScreens.state();
        String uid;
        synchronized (state) {
            uid = state.userByMobile(mobile).uid;
        }
        PlanScreens.ownPlan(uid, "募集中项目", "RAISE");
        PlanScreens.ownPlan(uid, "运行中项目", "PRC");

        IncuProjActivity activity = Robolectric.buildActivity(IncuProjActivity.class,
                new Intent().putExtra("incubator_acco", 1)).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        Accounts.waitUntil(() -> activity.findViewById(R.id.project_list_section) != null
                && ((RecyclerView) activity.findViewById(R.id.project_list_section).findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 2);
        // Only the running plan counts as managed.
        Accounts.waitUntil(() -> "20000.00元".equals(PlanScreens.text(activity.getWindow().getDecorView(), R.id.tv_incu_amount_left)));
        assertEquals("20000.00元", PlanScreens.text(activity.getWindow().getDecorView(), R.id.tv_incu_amount_left));
    }

    @Test
    public void historyListsEndedPlans() {
        HomeOps.Plan plan = PlanScreens.seeded("END");
        int ended = 0;
        State state = PlanScreens.state();
        synchronized (state) {
            for (HomeOps.Plan p : HomeOps.home(state).plans) {
                if (p.jyhUid.equals(plan.jyhUid) && ("END".equals(p.status) || "FAIL".equals(p.status))) {
                    ended++;
                }
            }
        }
        IncuProjHistoryActivity activity = Robolectric.buildActivity(IncuProjHistoryActivity.class,
                new Intent().putExtra("manager_id", plan.jyhUid)).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_list);
        final int count = ended;
        Accounts.waitUntil(() -> list.getAdapter().getItemCount() == count);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_prompt_no_records).getVisibility());
    }
}

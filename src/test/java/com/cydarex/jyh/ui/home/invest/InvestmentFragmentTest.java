package com.cydarex.jyh.ui.home.invest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.cydarex.jyh.R;
import com.cydarex.jyh.ui.home.HomeActivity;
import com.cydarex.jyh.ui.home.HomeScreens;
import com.cydarex.jyh.ui.home.invest.model.InvestPlanRes;
import com.valnolor.cpb.account.accountTrade.ProjectDetailActivity;
import com.valnolor.cpb.customview.ProjectCardData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stub.Servers;
import stub.ops.HomeOps;
import testing.Accounts;

/** S4: the investment tab lists the backend's plans (not failed ones), a card opens the project, pulling up loads the next page. */
@RunWith(RobolectricTestRunner.class)
public class InvestmentFragmentTest {

    @BeforeClass
    public static void servers() {
        Servers.ensureStarted();
    }

    private static List<HomeOps.Plan> plans() {
        synchronized (Servers.backend().state) {
            return HomeOps.home(Servers.backend().state).plans;
        }
    }

    @Test
    public void plansShowAndCardOpensProjectDetail() {
        // A plan that failed to raise is not listed (the card draws nothing for it).
        HomeOps.Plan failed = plans().get(0);
        String status = failed.status;
        failed.status = "FAIL";
        HomeActivity home = HomeScreens.open(0).get();
        RecyclerView list = HomeScreens.rows(home.findViewById(R.id.fl_layout), R.id.recycler_view, 1);
        failed.status = status;
        HomeOps.Plan first = plans().get(1);
        assertTrue(HomeScreens.texts(list.getChildAt(0)).contains(first.planName));

        list.getChildAt(0).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ProjectDetailActivity.class.getName(), next.getComponent().getClassName());
        ProjectCardData data = (ProjectCardData) next.getSerializableExtra("intent_item_data");
        assertEquals(first.planId, data.getPlanRecord().planId);
    }

    @Test
    public void pullingUpAppendsTheNextPage() {
        HomeActivity home = HomeScreens.open(0).get();
        RecyclerView list = HomeScreens.rows(home.findViewById(R.id.fl_layout), R.id.recycler_view, 10);
        InvestmentAdapter adapter = (InvestmentAdapter) list.getAdapter();
        assertEquals(10, adapter.getItemCount());

        list.scrollToPosition(9);
        HomeScreens.layout(list);
        HomeScreens.drag(home.findViewById(R.id.super_refresh), -600);
        Accounts.waitUntil(() -> adapter.getItemCount() == 20);
        List<InvestPlanRes.InvestPlan> items = adapter.getItems();
        assertEquals(plans().get(10).planId, items.get(10).planId);
        assertEquals(plans().get(19).planId, items.get(19).planId);
    }
}

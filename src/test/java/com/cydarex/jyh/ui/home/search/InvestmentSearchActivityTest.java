package com.cydarex.jyh.ui.home.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydarex.jyh.R;
import com.cydarex.jyh.ui.home.HomeScreens;
import com.cydarex.jyh.ui.home.invest.InvestmentAdapter;
import com.cydarex.jyh.ui.home.invest.model.InvestPlanRes;
import com.cydarex.jyh.ui.home.screening.InvestmentScreeningActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.Servers;
import stub.State;
import stub.ops.HomeOps;
import testing.Accounts;

/** S8: a search lists the managers and plans /plan/search finds; a status button opens the screening. */
@RunWith(RobolectricTestRunner.class)
public class InvestmentSearchActivityTest {

    @BeforeClass
    public static void servers() {
        Servers.ensureStarted();
    }

    private static ActivityController<InvestmentSearchActivity> open() {
        Intent intent = new Intent().putExtra("intent_flag", "Investment");
        ActivityController<InvestmentSearchActivity> c =
                Robolectric.buildActivity(InvestmentSearchActivity.class, intent).setup().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    @Test
    public void searchListsManagersAndPlans() {
        ActivityController<InvestmentSearchActivity> controller = open();
        InvestmentSearchActivity activity = controller.get();
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "长风"));
        Accounts.waitUntil(() -> activity.findViewById(R.id.lin_search_pop).getVisibility() == View.VISIBLE);

        RecyclerView managers = HomeScreens.rows(activity.findViewById(R.id.lin_search_pop), R.id.rcy_manager, 1);
        RecyclerView plans = HomeScreens.rows(activity.findViewById(R.id.lin_search_pop), R.id.rcy_project_name, 1);
        assertEquals(1, managers.getAdapter().getItemCount());
        assertEquals(3, plans.getAdapter().getItemCount());
        assertTrue(HomeScreens.texts(managers).contains("管理人长风"));
        assertTrue(HomeScreens.texts(plans).contains("长风投资1号"));
    }

    @Test
    public void noMatchShowsTheEmptyText() {
        ActivityController<InvestmentSearchActivity> controller = open();
        InvestmentSearchActivity activity = controller.get();
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "无此人"));
        Accounts.waitUntil(() -> activity.findViewById(R.id.lin_not_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.lin_search_pop).getVisibility());
    }

    @Test
    public void raisingButtonOpensScreeningOfRaisingPlans() {
        InvestmentSearchActivity activity = open().get();
        activity.findViewById(R.id.iv_raise).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InvestmentScreeningActivity.class.getName(), next.getComponent().getClassName());

        InvestmentScreeningActivity screening = Robolectric.buildActivity(InvestmentScreeningActivity.class, next).setup().get();
        RecyclerView list = HomeScreens.rows(screening.getWindow().getDecorView(), R.id.recycler_view, 1);
        int raising = 0;
        State state = Servers.backend().state;
        synchronized (state) {
            for (HomeOps.Plan p : HomeOps.home(state).plans) {
                raising += "RAISE".equals(p.status) ? 1 : 0;
            }
        }
        assertEquals(raising, list.getAdapter().getItemCount());
        for (InvestPlanRes.InvestPlan plan : ((InvestmentAdapter) list.getAdapter()).getItems()) {
            assertEquals("RAISING", plan.planStatus);
        }
    }
}

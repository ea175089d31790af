package com.cydarex.jyh.ui.home.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cydarex.jyh.R;
import com.cydarex.jyh.ui.home.HomeActivity;
import com.cydarex.jyh.ui.home.HomeScreens;
import com.cydarex.jyh.ui.user.login.LoginActivity;
import com.valnolor.cpb.account.accountTrade.ManagerDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import stub.Servers;
import stub.State;
import stub.ops.HomeOps;

/** S5: the masters tab shows the banner and the ranking from getMngrRank; a row opens the manager's page. */
@RunWith(RobolectricTestRunner.class)
public class MasterFragmentTest {

    @BeforeClass
    public static void servers() {
        Servers.ensureStarted();
    }

    @Test
    public void rankingShowsAndRowOpensManager() {
        HomeActivity home = HomeScreens.open(1).get();
        RecyclerView list = HomeScreens.rows(home.findViewById(R.id.fl_layout), R.id.recycler_view, 2);
        // The banner leads the list; without a session it asks for login.
        assertTrue(list.getChildAt(0).findViewById(R.id.iv_banner).isShown());
        list.getChildAt(0).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        View first = list.getChildAt(1);
        String uid = ((TextView) first.findViewById(R.id.tv_jyhuild)).getText().toString();

        // The top row is the manager with the best success rate.
        State state = Servers.backend().state;
        synchronized (state) {
            HomeOps.Home data = HomeOps.home(state);
            BigDecimal best = BigDecimal.ZERO;
            HomeOps.Manager shown = null;
            for (HomeOps.Manager m : data.managers) {
                best = best.max(HomeOps.successRate(data, m));
                if (m.jyhUid.equals(uid)) {
                    shown = m;
                }
            }
            assertEquals(best, HomeOps.successRate(data, shown));
            assertTrue(HomeScreens.texts(first).contains(shown.planShortName));
        }

        first.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ManagerDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(uid, next.getStringExtra("manager_id"));
    }
}

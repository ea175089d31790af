package com.valnolor.cpb.account.accountTrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydarex.jyh.R;
import com.cydarex.wexchart.simplechart.BarChart;
import com.valnolor.cpb.customview.ManagerDataPageFragment;
import com.valnolor.cpb.domain.incubator.PlanType;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stub.Servers;
import stub.State;
import stub.ops.HomeOps;
import testing.Accounts;

/** I4: the manager page shows the manager, lists the manager's raising and running plans and charts each plan's result. */
@RunWith(RobolectricTestRunner.class)
public class ManagerDetailTest {

    @BeforeClass
    public static void servers() {
        Servers.ensureStarted();
    }

    @Test
    public void managerPageListsThePlans() {
        HomeOps.Plan plan = PlanScreens.seeded("PRC");
        List<String> unfinished = new ArrayList<>();
        int started = 0;
        String nickname = null;
        State state = PlanScreens.state();
        synchronized (state) {
            HomeOps.Home home = HomeOps.home(state);
            for (HomeOps.Plan p : home.plans) {
                if (p.jyhUid.equals(plan.jyhUid) && ("PRC".equals(p.status) || "RAISE".equals(p.status))) {
                    unfinished.add(p.planName);
                }
                if (p.jyhUid.equals(plan.jyhUid) && ("PRC".equals(p.status) || "END".equals(p.status))) {
                    started++;
                }
            }
            for (HomeOps.Manager m : home.managers) {
                if (m.jyhUid.equals(plan.jyhUid)) {
                    nickname = m.nickname;
                }
            }
        }
        Intent intent = new Intent().putExtra("manager_id", plan.jyhUid);
        ManagerDetailActivity activity = Robolectric.buildActivity(ManagerDetailActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        View projects = activity.findViewById(R.id.manager_projects_section);
        RecyclerView list = (RecyclerView) projects.findViewById(R.id.recycler_view);
        Accounts.waitUntil(() -> list.getAdapter().getItemCount() == unfinished.size());
        final String name = nickname;
        Accounts.waitUntil(() -> PlanScreens.texts(activity.findViewById(R.id.manager_detail_section)).contains(name));
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        String shown = PlanScreens.texts(list);
        for (String planName : unfinished) {
            assertTrue(planName, shown.contains(planName));
        }

        // The live FX page's first chart has one bar per started plan of the manager
        // (statistics/incomeOfEachTerm), and the page draws.
        BarChart chart = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ManagerDataPageFragment && ((ManagerDataPageFragment) f).getPlanType() == PlanType.Fxlv) {
                chart = (BarChart) f.getView().findViewById(R.id.bar_chart);
            }
        }
        final BarChart bars = chart;
        Accounts.waitUntil(() -> bars.getChartData() != null);
        assertEquals(started, bars.getChartData().getDataCount());
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
    }
}

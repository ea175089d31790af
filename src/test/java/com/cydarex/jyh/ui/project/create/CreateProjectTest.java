package com.cydarex.jyh.ui.project.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cydarex.jyh.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stub.Servers;
import stub.State;
import stub.ops.HomeOps;
import testing.Accounts;
import testing.Money;

/** I2: a plan created through the wizard (form, sign, success) is the user's plan, running from today. */
@RunWith(RobolectricTestRunner.class)
public class CreateProjectTest {

    @BeforeClass
    public static void servers() {
        Servers.ensureStarted();
    }

    @Test
    public void createPlanThroughTheWizard() {
        String mobile = Accounts.loggedIn();
        State.User user = Money.opened(mobile);
        Money.piggy(user, "5000");
        Money.prompts();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateProjectActivity.class)
                .putExtra("intent_fragment", 1);
        final CreateProjectActivity activity = Robolectric.buildActivity(CreateProjectActivity.class, intent)
                .setup().get();
        final TextView balance = activity.findViewById(R.id.tv_piggy_balance);
        Money.waitFor(() -> balance.getText().length() > 0);

        ((EditText) activity.findViewById(R.id.et_project_name_no_brand)).setText("稳赢1号");
        ((EditText) activity.findViewById(R.id.et_lead_invest_money)).setText("2000");
        activity.findViewById(R.id.btn_submit).performClick();
        Money.waitFor(() -> activity.findViewById(R.id.et_trade_pwd) != null);

        ((EditText) activity.findViewById(R.id.et_trade_pwd)).setText("135790");
        activity.findViewById(R.id.btn_submit).performClick();
        Money.waitFor(() -> activity.getSupportFragmentManager()
                .findFragmentById(activity.getFragmentContainerId()) instanceof CreateSuccessFragment);

        List<HomeOps.Plan> plans = HomeOps.home(Servers.backend().state).plans;
        HomeOps.Plan plan = plans.get(0);
        assertEquals("稳赢1号", plan.planName);
        assertEquals(user.uid, plan.jyhUid);
        assertEquals("PRC", plan.status);
        assertTrue(plan.tradeEndTime > plan.tradeBeginTime);
    }
}

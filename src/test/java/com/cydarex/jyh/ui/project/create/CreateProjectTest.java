package com.cydarex.jyh.ui.project.create;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cydarex.jyh.R;
import com.cydarex.jyh.util.LocaleSettings;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import stub.Servers;
import stub.State;
import stub.ops.HomeOps;
import testing.Accounts;
import testing.Money;

/**
 * I2: a plan created through the wizard (form, sign, success) is the user's plan, running from
 * today on the dates the form showed, and its lead amount leaves the piggy bank.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateProjectTest {

    @BeforeClass
    public static void servers() {
        Servers.ensureStarted();
    }

    @Test
    public void createPlanThroughTheWizard() {
        // A device a whole day behind the app's zone: a date taken in the device's zone is off by one.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-16:00"));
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
        String start = ((TextView) activity.findViewById(R.id.tv_trade_start)).getText().toString();
        String end = ((TextView) activity.findViewById(R.id.tv_trade_end)).getText().toString();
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
        SimpleDateFormat shown = new SimpleDateFormat("M月d日", Locale.CHINA);
        shown.setTimeZone(LocaleSettings.TIME_ZONE);
        assertEquals(start, shown.format(new Date(plan.tradeBeginTime)));
        assertEquals(end, shown.format(new Date(plan.tradeEndTime)));
        assertEquals("3000.00", Money.accounts(user).piggy.toPlainString());
    }
}

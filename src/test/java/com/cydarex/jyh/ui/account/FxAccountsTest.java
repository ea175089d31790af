package com.cydarex.jyh.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Money.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.cydarex.jyh.R;
import com.cydarex.jyh.ui.account.fxbtgfirmaccount.FxbtgFirmAccountActivity;
import com.cydarex.jyh.ui.account.fxbtgsimulateaccount.FxbtgSimulateAccountActivity;
import com.cydarex.jyh.ui.project.MT4Activity;
import com.valnolor.cpb.buffett.FxScreens;
import com.valnolor.cpb.buffett.history.BuffettHistoryRecordActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.Servers;
import stub.State;
import stub.ops.MoneyOps;
import testing.Accounts;
import testing.Money;

/** A15 and A16: the simulated and the live FX account screens. */
@RunWith(RobolectricTestRunner.class)
public class FxAccountsTest {

    @BeforeClass
    public static void servers() {
        Servers.ensureStarted();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void simulatedAccountShowsItsAccount() {
        State.User u = Money.opened(Accounts.loggedIn());
        String no;
        synchronized (Servers.backend().state) {
            no = MoneyOps.joinSimulation(u);
        }
        Activity sim = Robolectric.buildActivity(FxbtgSimulateAccountActivity.class).setup().get();
        waitFor(() -> text(sim, R.id.tv_accountNo).equals("账号：" + no));
        assertEquals("模拟账户", text(sim, R.id.tv_account_type));
        assertEquals("已开通", text(sim, R.id.tv_accountStatus));
        assertEquals("100000.00", text(sim, R.id.tv_surplus));
        assertEquals("100000.00", text(sim, R.id.tv_net_value));

        // 交易记录 opens the challenge's history records.
        sim.findViewById(R.id.lin_top).performClick();
        waitFor(() -> shadowOf(sim).peekNextStartedActivity() != null);
        assertTrue(FxScreens.started(sim) instanceof BuffettHistoryRecordActivity);
    }

    @Test
    public void liveAccountShowsAndOpensMt4() {
        State.User u = Money.opened(Accounts.loggedIn());
        String no;
        synchronized (Servers.backend().state) {
            no = MoneyOps.openLiveAccount(u);
        }
        Activity live = Robolectric.buildActivity(FxbtgFirmAccountActivity.class).setup().get();
        waitFor(() -> text(live, R.id.tv_accountNo).equals("账号：" + no));
        assertEquals("已开通", text(live, R.id.tv_accountStatus));

        live.findViewById(R.id.btn_use_mt4).performClick();
        waitFor(() -> shadowOf(live).peekNextStartedActivity() != null);
        Intent next = shadowOf(live).getNextStartedActivity();
        assertEquals(MT4Activity.class.getName(), next.getComponent().getClassName());
        Activity mt4 = Robolectric.buildActivity(MT4Activity.class, next).setup().get();
        assertEquals(mt4.getString(R.string.money_title_mt4), mt4.getTitle().toString());
    }

    @Test
    public void liveAccountNotOpenedShowsNotOpen() {
        Money.opened(Accounts.loggedIn());
        Activity live = Robolectric.buildActivity(FxbtgFirmAccountActivity.class).setup().get();
        waitFor(() -> text(live, R.id.tv_accountStatus).equals("未开通"));
        assertEquals("账号：--", text(live, R.id.tv_accountNo));
    }
}

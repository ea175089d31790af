package com.cydarex.jyh.ui.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testing.Money.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydarex.jyh.R;
import com.cydarex.jyh.ui.account.capitalaccount.PiggyBankActivity;
import com.cydarex.jyh.ui.account.fxbtgfirmaccount.FxbtgFirmAccountActivity;
import com.cydarex.jyh.ui.account.fxbtgsimulateaccount.FxbtgSimulateAccountActivity;
import com.cydarex.jyh.ui.account.tradeAccount.CpbAccountActivity;
import com.cydarex.jyh.ui.home.HomeActivity;
import com.cydarex.jyh.ui.home.HomeScreens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stub.Servers;
import stub.State;
import stub.ops.MoneyOps;
import testing.Accounts;
import testing.Money;

/** A13-A16 from the account tab: each money entry opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountEntriesTest {

    @BeforeClass
    public static void servers() {
        Servers.ensureStarted();
    }

    /** The rows (parents of the texts) that show the text, in layout order. */
    private static List<View> rows(View view, String text, List<View> found) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found.add((View) view.getParent());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                rows(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
        return found;
    }

    private static void opens(HomeActivity home, View row, Class<? extends Activity> cls) {
        row.performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(cls.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moneyEntriesOpenTheirScreens() {
        State.User u = Money.opened(Accounts.loggedIn());
        Money.piggy(u, "300.00");
        synchronized (Servers.backend().state) {
            MoneyOps.joinSimulation(u);
        }
        HomeActivity home = HomeScreens.open(3).get();
        View tab = home.findViewById(R.id.fl_layout);
        waitFor(() -> "300.00".equals(((TextView) tab.findViewById(R.id.tv_total)).getText().toString()));

        opens(home, rows(tab, home.getString(R.string.account_piggy_bank), new ArrayList<>()).get(0), PiggyBankActivity.class);
        opens(home, rows(tab, "好策略金银", new ArrayList<>()).get(0), CpbAccountActivity.class);
        List<View> fx = rows(tab, "FXBTG", new ArrayList<>());
        opens(home, fx.get(0), FxbtgSimulateAccountActivity.class);
        opens(home, fx.get(1), FxbtgFirmAccountActivity.class);

        Activity piggy = Robolectric.buildActivity(PiggyBankActivity.class).setup().get();
        waitFor(() -> "300.00".equals(((TextView) piggy.findViewById(R.id.tv_all_money)).getText().toString()));
    }
}

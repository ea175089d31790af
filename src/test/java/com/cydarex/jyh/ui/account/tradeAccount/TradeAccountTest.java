package com.cydarex.jyh.ui.account.tradeAccount;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testing.Money.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.cydarex.jyh.R;
import com.cydarex.jyh.ui.view.CustomInputText;
import com.valnolor.cpb.account.accountTrade.CpbCapitalEnterActivity;
import com.valnolor.cpb.account.accountTrade.CpbCapitalExitActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.State;
import testing.Accounts;
import testing.Money;

/** A14: the trade account, money in from the piggy bank and back out to it. */
@RunWith(RobolectricTestRunner.class)
public class TradeAccountTest {

    @BeforeClass
    public static void servers() {
        stub.Servers.ensureStarted();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Activity open(Activity from, Class<? extends Activity> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    @Test
    public void transferFromPiggyBankAndBack() {
        State.User u = Money.opened(Accounts.loggedIn());
        Money.piggy(u, "500.00");
        Money.prompts();
        CpbAccountActivity account = Robolectric.buildActivity(CpbAccountActivity.class).setup().get();
        waitFor(() -> text(account, R.id.tv_accountNo).equals("账号：8800" + u.uid));

        account.findViewById(R.id.btn_deposit).performClick();
        waitFor(() -> shadowOf(account).peekNextStartedActivity() != null);
        Intent enterIntent = shadowOf(account).peekNextStartedActivity();
        Activity enter = open(account, CpbCapitalEnterActivity.class);
        waitFor(() -> text(enter, R.id.tv_balance_ava_piggy).equals("500.00"));
        ((CustomInputText) enter.findViewById(R.id.cit_deposit_input)).setText("120");
        enter.findViewById(R.id.ll_deposit_by_piggybank).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals(enter.getString(R.string.deposit_success),
                ((TextView) done.findViewById(R.id.tv_msg)).getText().toString());
        done.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> text(enter, R.id.tv_balance_ava_piggy).equals("380.00")
                && text(enter, R.id.tv_balance_ava_cpb).equals("120.00"));

        enter.finish();
        shadowOf(account).receiveResult(enterIntent, Activity.RESULT_CANCELED, null);
        waitFor(() -> text(account, R.id.tv_all_money).equals("120.00"));

        account.findViewById(R.id.btn_withdraw).performClick();
        waitFor(() -> shadowOf(account).peekNextStartedActivity() != null);
        Activity exit = open(account, CpbCapitalExitActivity.class);
        waitFor(() -> text(exit, R.id.rmb_cash_id).equals("120.00"));
        ((CustomInputText) exit.findViewById(R.id.cit_withdraw_input)).setText("20");
        exit.findViewById(R.id.btn_transfer_to_piggybank).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_single).performClick();
        waitFor(() -> Money.accounts(u).trade.toPlainString().equals("100.00"));
        assertEquals("400.00", Money.accounts(u).piggy.toPlainString());
    }
}

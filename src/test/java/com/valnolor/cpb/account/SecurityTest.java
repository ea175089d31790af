package com.valnolor.cpb.account;

import static com.valnolor.cpb.account.Screens.dialog;
import static com.valnolor.cpb.account.Screens.open;
import static com.valnolor.cpb.account.Screens.text;
import static com.valnolor.cpb.account.Screens.user;
import static com.valnolor.cpb.account.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;

import com.cydarex.jyh.R;
import com.cydarex.jyh.ui.view.CustomInputText;
import com.valnolor.cpb.account.securityCenter.BankCardListActivity;
import com.valnolor.cpb.account.securityCenter.ChangeTradePwdActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.Crypto;
import stub.State;
import stub.ops.AccountOps;
import testing.Accounts;

/** A4 bank cards, A5 trade password and its rules. */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    @BeforeClass
    public static void servers() {
        stub.Servers.ensureStarted();
    }

    private static int cards(State.User u) {
        synchronized (Screens.state()) {
            return AccountOps.of(u).cards.size();
        }
    }

    @Test
    public void deletedBankCardLeavesTheList() {
        State.User u = user(Accounts.loggedIn());
        AccountOps.addBankCard(Screens.state(), u, "6222020200112233");
        AccountOps.addBankCard(Screens.state(), u, "6228480018887766");
        BankCardListActivity screen = open(BankCardListActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.list_bankcard);
        waitFor(() -> list.getAdapter().getCount() == 2);
        shadowOf(list).populateItems();
        assertEquals("安全卡", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.text_card_type)).getText().toString());

        shadowOf(list).performItemClick(1);
        Dialog confirm = dialog();
        assertTrue(((android.widget.TextView) confirm.findViewById(R.id.text_databank)).getText().toString()
                .endsWith("(尾号7766)"));
        confirm.findViewById(R.id.btn_databtn).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, cards(u));
    }

    @Test
    public void closedDeleteDialogKeepsTheCard() {
        State.User u = user(Accounts.loggedIn());
        AccountOps.addBankCard(Screens.state(), u, "6222020200115566");
        BankCardListActivity screen = open(BankCardListActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.list_bankcard);
        waitFor(() -> list.getAdapter().getCount() == 1);
        shadowOf(list).performItemClick(0);
        dialog().cancel();
        assertEquals(1, cards(u));
        assertEquals(1, list.getAdapter().getCount());
    }

    private static ChangeTradePwdActivity typePasswords(String oldPwd, String newPwd) {
        ChangeTradePwdActivity screen = open(ChangeTradePwdActivity.class);
        ((CustomInputText) screen.findViewById(R.id.cit_edit_old_pwd)).setText(oldPwd);
        ((CustomInputText) screen.findViewById(R.id.cit_edit_new_pwd)).setText(newPwd);
        if (screen.findViewById(R.id.btn_submit).isEnabled()) {
            screen.findViewById(R.id.btn_submit).performClick();
        }
        return screen;
    }

    @Test
    public void changedTradePasswordLogsOutAndLogsInAgain() {
        String mobile = Accounts.loggedIn();
        typePasswords(Accounts.PASSWORD, "Newpass2017");
        waitFor(() -> UserSession.getSession() == null);
        synchronized (Screens.state()) {
            assertEquals(Crypto.passwordHash("Newpass2017"), user(mobile).passwordHash);
        }
        Accounts.logIn(mobile, "Newpass2017");
    }

    @Test
    public void newTradePasswordMustNotBeOneCharOrARun() {
        String mobile = Accounts.loggedIn();
        for (String bad : new String[]{"11111111", "abcdefgh", "87654321", "short1", "新密码新密码新密码"}) {
            assertFalse(bad, typePasswords(Accounts.PASSWORD, bad).findViewById(R.id.btn_submit).isEnabled());
        }
        synchronized (Screens.state()) {
            assertEquals(Crypto.passwordHash(Accounts.PASSWORD), user(mobile).passwordHash);
        }
    }

    @Test
    public void wrongOldTradePasswordIsRefused() {
        String mobile = Accounts.loggedIn();
        typePasswords("Wrongpass9", "Newpass2017");
        waitFor(() -> "原交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(mobile, UserSession.getMobile());
    }
}

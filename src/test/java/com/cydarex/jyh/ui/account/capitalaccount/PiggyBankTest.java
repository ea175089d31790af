package com.cydarex.jyh.ui.account.capitalaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Money.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.cydarex.jyh.R;
import com.cydarex.jyh.ui.user.idverify.openaccount.OpenAccountActivity;
import com.cydarex.jyh.ui.view.CustomInputText;
import com.valnolor.cpb.account.WebViewPayActivity;
import com.valnolor.cpb.account.accountCapital.CapitalAccountDepositActivity;
import com.valnolor.cpb.account.accountCapital.CapitalAccountWithdrawActivity;
import com.valnolor.cpb.account.accountCapital.CapitalTransactionListActivity;
import com.valnolor.cpb.customview.MessageDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import stub.Call;
import stub.Servers;
import stub.State;
import testing.Accounts;
import testing.Answers;
import testing.Money;

/** A13: the piggy bank, its deposit and withdraw pages, the pay page and the records. */
@RunWith(RobolectricTestRunner.class)
public class PiggyBankTest {

    @BeforeClass
    public static void servers() {
        stub.Servers.ensureStarted();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String amount) {
        ((CustomInputText) a.findViewById(id)).setText(amount);
    }

    private static Activity open(Activity from, Class<? extends Activity> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** The user pays on the pay page: its confirm button, then its script closes the page. */
    private static void payOnPage(Activity payActivity) throws Exception {
        ShadowWebView web = shadowOf((WebView) payActivity.findViewById(R.id.web_view));
        String page = Money.pay(web.getLastLoadedUrl());
        assertTrue(page.contains("jsObj.onClose()"));
        ((WebViewPayActivity.JsToJava) web.getJavascriptInterface("jsObj")).onClose();
        assertTrue(payActivity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(payActivity).getResultCode());
    }

    @Test
    public void depositShowsInBalanceAndInRecord() throws Exception {
        Money.opened(Accounts.loggedIn());
        Money.prompts();
        PiggyBankActivity piggy = Robolectric.buildActivity(PiggyBankActivity.class).setup().get();
        waitFor(() -> text(piggy, R.id.tv_all_money).equals("0.00"));

        piggy.findViewById(R.id.btn_into).performClick();
        Intent depositIntent = shadowOf(piggy).peekNextStartedActivity();
        Activity deposit = open(piggy, CapitalAccountDepositActivity.class);
        type(deposit, R.id.cit_deposit_input, "200");
        deposit.findViewById(R.id.bindbackclick).performClick();
        waitFor(() -> shadowOf(deposit).peekNextStartedActivity() != null);
        payOnPage(open(deposit, WebViewPayActivity.class));

        deposit.finish();
        shadowOf(piggy).receiveResult(depositIntent, Activity.RESULT_CANCELED, null);
        waitFor(() -> text(piggy, R.id.tv_all_money).equals("200.00"));

        piggy.findViewById(R.id.lin_top).performClick();
        waitFor(() -> shadowOf(piggy).peekNextStartedActivity() != null);
        Activity records = open(piggy, CapitalTransactionListActivity.class);
        TabLayout tabs = (TabLayout) records.findViewById(R.id.tab_type);
        tabs.getTabAt(1).select();
        RecyclerView list = (RecyclerView) records.findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("+200.00", text(row, R.id.text_money));
        assertEquals("银行卡充值", text(row, R.id.tv_op_desc));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsWithoutAccountListHideTheLoading() throws Exception {
        Money.opened(Accounts.loggedIn());
        try (AutoCloseable noList = Answers.answer("getAssetInfos", c -> c.ok(Call.map()))) {
            PiggyBankActivity piggy = Robolectric.buildActivity(PiggyBankActivity.class).setup().get();
            waitFor(() -> ReflectionHelpers.getField(piggy, "loadingDialog") == null);
        }
    }

    @Test
    public void withdrawMoreThanAvailableIsRefused() throws Exception {
        State.User u = Money.opened(Accounts.loggedIn());
        Money.piggy(u, "50.00");
        Activity withdraw = Robolectric.buildActivity(CapitalAccountWithdrawActivity.class).setup().get();
        waitFor(() -> text(withdraw, R.id.rmb_cash_value_id).equals("50.00元"));

        type(withdraw, R.id.cit_withdraw_input, "80");
        withdraw.findViewById(R.id.bindbackclick).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("超出可提现金额，请核对后重新输入。", shadowOf(alert).getMessage().toString());
        assertNull(shadowOf(withdraw).getNextStartedActivity());

        type(withdraw, R.id.cit_withdraw_input, "30");
        withdraw.findViewById(R.id.bindbackclick).performClick();
        waitFor(() -> shadowOf(withdraw).peekNextStartedActivity() != null);
        payOnPage(open(withdraw, WebViewPayActivity.class));
        assertEquals("20.00", Money.accounts(u).piggy.toPlainString());
    }

    /** AccoUtils routing of a refused deposit: no custody account, then no pay password. */
    @Test
    public void depositRoutesToOpenAccountThenPayPassword() {
        String mobile = Accounts.loggedIn();
        Money.prompts();
        Activity deposit = Robolectric.buildActivity(CapitalAccountDepositActivity.class).setup().get();
        type(deposit, R.id.cit_deposit_input, "100");
        deposit.findViewById(R.id.bindbackclick).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        assertEquals(OpenAccountActivity.class.getName(),
                shadowOf(deposit).getNextStartedActivity().getComponent().getClassName());

        State.User u = Money.opened(mobile);
        synchronized (Servers.backend().state) {
            u.payPasswordHash = null;
        }
        deposit.findViewById(R.id.bindbackclick).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        Intent pay = shadowOf(deposit).getNextStartedActivity();
        assertEquals(WebViewPayActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getStringExtra("url").endsWith("/pay/password?u=" + u.uid));
    }

    /** Amount rules of the deposit page: empty, more than two decimals, 0, below 1. */
    @Test
    public void depositAmountRules() {
        Money.opened(Accounts.loggedIn());
        Money.prompts();
        Activity deposit = Robolectric.buildActivity(CapitalAccountDepositActivity.class).setup().get();
        Button submit = (Button) deposit.findViewById(R.id.bindbackclick);

        type(deposit, R.id.cit_deposit_input, "");
        assertFalse(submit.isEnabled());
        type(deposit, R.id.cit_deposit_input, "1.234");
        assertFalse(submit.isEnabled());

        type(deposit, R.id.cit_deposit_input, "0");
        assertTrue(submit.isEnabled());
        submit.performClick();
        assertEquals(deposit.getString(R.string.lib_amount_less_zero),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        type(deposit, R.id.cit_deposit_input, "0.5");
        submit.performClick();
        assertEquals("充值金额最低1元", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        Money.waitFor(() -> true);
        assertNull(shadowOf(deposit).getNextStartedActivity());
    }
}

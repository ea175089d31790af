package com.valnolor.cpb.transaction.gold.order;

import static com.valnolor.cpb.aush.TradeScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cydarex.jyh.R;
import com.valnolor.cpb.navigation.NavSessionManager;
import com.valnolor.cpb.ProductTradeActivity;
import com.valnolor.cpb.aush.TradeScreens;
import com.valnolor.cpb.customview.CCheckBox;
import com.valnolor.cpb.navigation.NavCategory;
import com.valnolor.cpb.transaction.comm.ConfirmDialog;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.Call;
import stub.Servers;
import testing.Accounts;
import testing.Answers;

/** Rules of the order screen: the agreement tick, the status dialog's failure and timeout, trading hours. */
@RunWith(RobolectricTestRunner.class)
public class PlaceOrderRulesTest {

    @BeforeClass
    public static void servers() {
        Servers.ensureStarted();
    }

    /** Leaves no page current (its timers stop, its progress dialog closes) while its window is there. */
    @After
    public void leave() {
        NavSessionManager.setCurrentHost(null);
    }

    private static ActivityController<PlaceOrdreActivity> orderScreen() {
        Accounts.loggedIn();
        ProductTradeActivity gold = TradeScreens.open(NavCategory.AU).get();
        return TradeScreens.tapBuy(gold, true);
    }

    private static Object lots(int times, String... stopLosses) {
        List<Object> schemas = new ArrayList<>();
        for (String zsFund : stopLosses) {
            schemas.add(Call.map("schemeNum", "AU-" + times + "-" + schemas.size(), "amount", String.valueOf(times),
                    "zsFund", zsFund, "zyFund", zsFund, "earnest", zsFund, "fee", "8", "ruleType", "1"));
        }
        return Call.map("times", times, "schemas", schemas);
    }

    /** Two lot records, the first with one stop loss: the second's two are shown, the missing third lot does nothing. */
    @Test
    public void lotButtonsFollowTheRecords() throws Exception {
        Accounts.loggedIn();
        ProductTradeActivity gold = TradeScreens.open(NavCategory.AU).get();
        try (AutoCloseable twoLots = Answers.answer("getWcpSchemasV2", c -> c.ok(Call.map("stockCode", "AU(T+D)",
                "stockName", "黄金", "cpsy", "90%", "records", java.util.Arrays.asList(lots(1, "300"), lots(2, "600", "1200")))))) {
            PlaceOrdreActivity order = TradeScreens.tapBuy(gold, true).get();
            assertEquals(View.INVISIBLE, order.findViewById(R.id.rule2rl).getVisibility());
            order.findViewById(R.id.num2).performClick();
            assertEquals(View.VISIBLE, order.findViewById(R.id.rule2rl).getVisibility());
            assertEquals("1200", TradeScreens.text(order, R.id.rule2));
            order.findViewById(R.id.num3).performClick();
            assertEquals("600", TradeScreens.text(order, R.id.rule1));
        }
    }

    @Test
    public void untickedAgreementStopsTheOrder() {
        PlaceOrdreActivity order = orderScreen().get();
        ((CCheckBox) order.findViewById(R.id.agreementCheck)).setChecked(false);
        order.findViewById(R.id.okBtn).performClick();
        assertEquals("请先阅读并同意交易规则", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
    }

    /** An order the backend does not know fails at its first step; the screen is told later (what 2). */
    @Test
    public void statusDialogShowsFailure() {
        PlaceOrdreActivity order = orderScreen().get();
        List<Integer> messages = new ArrayList<>();
        OrderStatusDialog[] dialogs = new OrderStatusDialog[1];
        // As the order screen does: any message closes the dialog.
        OrderStatusDialog dialog = dialogs[0] = new OrderStatusDialog(order, "999999", new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
                dialogs[0].dismiss();
            }
        }, "au");
        dialog.show();
        TextView schedule = (TextView) dialog.findViewById(R.id.declareSchedule);
        waitUntil(() -> "下单失败".contentEquals(schedule.getText()));
        // The status poll goes on (each poll sleeps 100 ms on the main thread, which moves the
        // clock, and the polls' answers may keep the looper busy for seconds), so the message is
        // looked for after the 5 s, well before the 15 s timeout, not at its edge.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(2, (int) messages.get(0));
        assertFalse(dialog.isShowing());
    }

    /** An order still in its steps after 15 s: the status dialog closes and the order screen stays. */
    @Test
    public void statusDialogTimesOut() {
        ActivityController<PlaceOrdreActivity> controller = orderScreen();
        Dialog status = TradeScreens.placeOrder(controller);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertFalse(status.isShowing());
        assertFalse(controller.get().isFinishing());
    }

    /** Trading hours: the next session far or near, counting down to the open and to the close, no trading. */
    @Test
    public void workDayViewBranches() {
        WorkDayView view = new WorkDayView(orderScreen().get(), null);
        TextView des = (TextView) view.findViewById(R.id.des);
        long now = 1_700_000_000L;

        view.updateTimes(now + 2 * 86400, now + 2 * 86400 + 3600, now * 1000, "", true);
        assertTrue(des.getText().toString().matches("下个交易时间 \\d\\d \\d\\d:\\d\\d:\\d\\d"));
        view.updateTimes(now + 3 * 3600, now + 5 * 3600, now * 1000, "", true);
        assertTrue(des.getText().toString().matches("下个交易时间 \\d\\d:\\d\\d:\\d\\d"));
        view.updateTimes(now + 3600, now + 7200, now * 1000, "", true);
        waitUntil(() -> des.getText().toString().startsWith("距开市00:59:"));
        view.updateTimes(now - 60, now + 7200, now * 1000, "", true);
        waitUntil(() -> des.getText().toString().startsWith("距收市01:59:"));
        view.updateTimes(now - 7200, now - 60, now * 1000, "", true);
        assertEquals("不在交易时间", des.getText().toString());
        view.updateTimes(now + 3600, now + 7200, now * 1000, "下个交易日 周一", false);
        assertEquals("下个交易日 周一", des.getText().toString());
    }
}

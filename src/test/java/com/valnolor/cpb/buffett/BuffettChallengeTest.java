package com.valnolor.cpb.buffett;

import static com.valnolor.cpb.buffett.FxScreens.inRow;
import static com.valnolor.cpb.buffett.FxScreens.layout;
import static com.valnolor.cpb.buffett.FxScreens.orders;
import static com.valnolor.cpb.buffett.FxScreens.texts;
import static com.valnolor.cpb.buffett.FxScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.cydarex.jyh.R;
import com.cydarex.jyh.context.IntentFactory;
import com.valnolor.cpb.account.UserSession;
import com.valnolor.cpb.buffett.accountOpen.OpenSimulationCheckActivity;
import com.valnolor.cpb.buffett.accountOpen.OpenSimulationIndexActivity;
import com.valnolor.cpb.buffett.book.BookOrderView;
import com.valnolor.cpb.buffett.book.BuffettBookOrderActivity;
import com.valnolor.cpb.buffett.book.BuffettBookQuotActivity2;
import com.valnolor.cpb.buffett.challenge.BuffettChallengeMyHistoryActivity;
import com.valnolor.cpb.buffett.challenge.BuffettChallengeTranscFlowActivity;
import com.valnolor.cpb.buffett.history.BuffettHistoryRecordActivity;
import com.valnolor.cpb.buffett.trade.BuffettTradeOrderDetailOnMarketActivity;
import com.valnolor.cpb.navigation.NavCategory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import stub.State;
import stub.ops.SimOps;

/** B1-B6: the simulated FX challenge against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BuffettChallengeTest {

    @BeforeClass
    public static void servers() {
        stub.Servers.ensureStarted();
    }

    /** The challenge screen (from the trade tab's product), then the tab tapped. */
    static ActivityController<BuffettActivity> challenge(int page) {
        Intent intent = IntentFactory.createCategoryIntent(NavCategory.TZBFT);
        ActivityController<BuffettActivity> c = Robolectric.buildActivity(BuffettActivity.class, intent).setup();
        layout(c.get());
        ((TabLayout) c.get().findViewById(R.id.tabs)).getTabAt(page).select();
        layout(c.get());
        return c;
    }

    /** The trade tab's row of the order shows the text under the id. */
    static View row(Activity trade, String extOrderNo, int id) {
        return inRow(trade.getWindow().getDecorView(), R.id.tv_price_open, extOrderNo, id);
    }

    @Test
    public void joinThenBuyAtMarketAndSeeThePosition() {
        State.User u = FxScreens.user();
        OpenSimulationIndexActivity index = Robolectric.buildActivity(OpenSimulationIndexActivity.class).setup().get();
        index.findViewById(R.id.btn_submit).performClick();
        Intent signUp = shadowOf(index).getNextStartedActivityForResult().intent;
        FxScreens.join(Robolectric.buildActivity(OpenSimulationCheckActivity.class, signUp).setup());
        assertEquals("6100" + u.uid, UserSession.getSession().extAccNo.get());

        // Each fill moves the order screen on to the trade page, which lists the positions.
        for (int fill = 1; fill <= 2; fill++) {
            BuffettBookOrderActivity order = FxScreens.orderScreen("EURUSD").get();
            FxScreens.marketOrder(order, "0.1", true);
            SimOps.Order o = orders(u).get(fill - 1);
            assertEquals("2", o.status);
            assertEquals("BUY", o.side);

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(1, shadowOf(order).peekNextStartedActivity().getIntExtra("switch_page", -1));
            Activity trade = FxScreens.started(order);
            int positions = fill;
            waitUntil(() -> {
                layout(trade);
                return Collections.frequency(texts(trade.getWindow().getDecorView(), R.id.tv_bullish_bearish), "看多0.1") == positions;
            });
            assertTrue(texts(trade.getWindow().getDecorView(), R.id.tv_price_open).contains(o.openPrice.toPlainString()));
            assertTrue(texts(trade.getWindow().getDecorView(), R.id.tv_order_category).contains("欧元美元"));
            // margin rate: net value over margin, in percent to two places
            TextView rate = (TextView) trade.findViewById(R.id.tv_prepayment_rate);
            waitUntil(() -> rate.getText().length() > 0);
            BigDecimal net = new BigDecimal(((TextView) trade.findViewById(R.id.tv_net_value)).getText().toString());
            BigDecimal margin = new BigDecimal(((TextView) trade.findViewById(R.id.tv_prepayment)).getText().toString());
            assertEquals(net.divide(margin, 4, BigDecimal.ROUND_DOWN).movePointRight(2).toPlainString(), rate.getText().toString());
        }
    }

    /** Signed in afresh, with no account stored yet: the trade tab learns it and loads the positions and balance. */
    @Test
    public void tradeTabLoadsTheAccountItLearns() {
        State.User u = FxScreens.joinedUser();
        BuffettBookOrderActivity order = FxScreens.orderScreen("EURUSD").get();
        FxScreens.marketOrder(order, "0.1", true);
        String open = orders(u).get(0).openPrice.toPlainString();
        UserSession.getSession().extAccNo.set("");

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity trade = FxScreens.started(order);
        waitUntil(() -> {
            layout(trade);
            return row(trade, open, R.id.btn_close_out) != null;
        });
        TextView balance = (TextView) trade.findViewById(R.id.tv_balance);
        waitUntil(() -> balance.getText().length() > 0 && !"0.00".equals(balance.getText().toString()));
    }

    @Test
    public void limitOrderIsPlacedThenCancelled() {
        State.User u = FxScreens.joinedUser();
        BuffettBookOrderActivity order = FxScreens.orderScreen("GBPUSD").get();
        // A buy limit a hundred points below the ask the market page shows.
        TextView ask = (TextView) FxScreens.page(order, BookOrderView.class).findViewById(R.id.buy);
        String price = new BigDecimal(ask.getText().toString()).subtract(new BigDecimal("0.01000")).toPlainString();
        FxScreens.limitOrder(order, price, "0.2", true);
        SimOps.Order o = orders(u).get(0);
        assertEquals("1", o.status);
        assertEquals(0, new BigDecimal(price).compareTo(o.price));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity trade = FxScreens.started(order);
        waitUntil(() -> {
            layout(trade);
            return row(trade, price, R.id.btn_close_out) != null;
        });
        TextView cancel = (TextView) row(trade, price, R.id.btn_close_out);
        assertEquals("撤单", cancel.getText().toString());
        cancel.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_btn_ok).performClick();
        waitUntil(() -> "4".equals(orders(u).get(0).status));
        waitUntil(() -> {
            layout(trade);
            return row(trade, price, R.id.btn_close_out) == null;
        });
    }

    @Test
    public void stopLossIsSetAndShownOnTheDetail() {
        State.User u = FxScreens.joinedUser();
        FxScreens.marketOrder(FxScreens.orderScreen("EURUSD").get(), "0.1", true);
        SimOps.Order o = orders(u).get(0);

        Intent intent = new Intent().putExtra("extOrderNo", o.extOrderNo);
        ActivityController<BuffettTradeOrderDetailOnMarketActivity> c =
                Robolectric.buildActivity(BuffettTradeOrderDetailOnMarketActivity.class, intent).setup();
        Activity detail = c.get();
        waitUntil(() -> o.extOrderNo.equals(((TextView) detail.findViewById(R.id.extOrderNo)).getText().toString()));
        // Focusing the stop loss fills in the default: bid less (spread + 1) points, outside the stop level.
        View list = detail.findViewById(R.id.detail_list);
        FxScreens.focus(list, R.id.sl);
        String stop = FxScreens.field(list, R.id.sl);
        assertTrue(detail.findViewById(R.id.btn_modify).isEnabled());
        detail.findViewById(R.id.btn_modify).performClick();
        waitUntil(detail::isFinishing);
        assertEquals(0, new BigDecimal(stop).compareTo(orders(u).get(0).sl));

        Activity again = Robolectric.buildActivity(BuffettTradeOrderDetailOnMarketActivity.class, intent).setup().get();
        waitUntil(() -> FxScreens.field(again.findViewById(R.id.detail_list), R.id.sl).equals(stop));
    }

    @Test
    public void closedPositionIsFoundInHistory() {
        State.User u = FxScreens.joinedUser();
        BuffettBookOrderActivity order = FxScreens.orderScreen("USDJPY").get();
        FxScreens.marketOrder(order, "0.5", false);
        SimOps.Order o = orders(u).get(0);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity trade = FxScreens.started(order);
        String open = o.openPrice.toPlainString();
        waitUntil(() -> {
            layout(trade);
            return row(trade, open, R.id.btn_close_out) != null;
        });
        TextView close = (TextView) row(trade, open, R.id.btn_close_out);
        assertEquals("平仓", close.getText().toString());
        close.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
        waitUntil(() -> "3".equals(orders(u).get(0).status));

        ActivityController<BuffettActivity> history = challenge(2);
        history.get().findViewById(R.id.tv_history_records).performClick();
        Activity list = FxScreens.started(history.get());
        assertTrue(list instanceof BuffettHistoryRecordActivity);
        String profit = orders(u).get(0).profit.setScale(2).toPlainString();
        waitUntil(() -> {
            layout(list);
            return texts(list.getWindow().getDecorView(), R.id.tv_profit_loss_total).contains(profit);
        });
        assertTrue(texts(list.getWindow().getDecorView(), R.id.tv_order_category).contains("美元日元"));
        FxScreens.row(list.getWindow().getDecorView(), R.id.tv_price_open, open).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "美元日元".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
    }

    @Test
    public void rankingListsTheUser() {
        State.User u = FxScreens.joinedUser();
        Activity clg = challenge(3).get();
        waitUntil(() -> {
            layout(clg);
            List<String> names = texts(clg.getWindow().getDecorView(), R.id.text_nickname);
            return names.contains(u.nickname);
        });
        assertEquals(u.nickname, ((TextView) clg.findViewById(R.id.text_nickName)).getText().toString());

        // The own card opens the user's terms, a ranking row that user's operations.
        clg.findViewById(R.id.challenge_id).performClick();
        Activity terms = Robolectric.buildActivity(BuffettChallengeMyHistoryActivity.class,
                shadowOf(clg).getNextStartedActivity()).setup().get();
        waitUntil(() -> {
            layout(terms);
            return texts(terms.getWindow().getDecorView(), R.id.tv_prepayment).contains("100.00元");
        });
        FxScreens.row(clg.getWindow().getDecorView(), R.id.text_nickname, u.nickname).performClick();
        Intent flow = shadowOf(clg).getNextStartedActivity();
        assertEquals(u.uid, flow.getStringExtra("jyhUid"));
        Activity ops = Robolectric.buildActivity(BuffettChallengeTranscFlowActivity.class, flow).setup().get();
        waitUntil(() -> u.nickname.equals(((TextView) ops.findViewById(R.id.text_nickName)).getText().toString()));
    }

    @Test
    public void orderTabListsTheSymbolsAndOpensTheChart() {
        FxScreens.user();
        Activity book = challenge(0).get();
        View screen = book.getWindow().getDecorView();
        waitUntil(() -> {
            layout(book);
            return texts(screen, R.id.tv_order_category).size() == 6;
        });
        // Not joined yet: the guide banner shows and leads to the sign-up.
        assertEquals(View.VISIBLE, book.findViewById(R.id.iv_guide).getVisibility());
        book.findViewById(R.id.iv_guide).performClick();
        waitUntil(() -> {
            Intent next = shadowOf(book).peekNextStartedActivity();
            return next != null && OpenSimulationIndexActivity.class.getName().equals(next.getComponent().getClassName());
        });
        shadowOf(book).getNextStartedActivity();

        inRow(screen, R.id.tv_order_category, "美元日元", R.id.market_figure).performClick();
        Intent chart = shadowOf(book).getNextStartedActivity();
        assertEquals("USDJPY", chart.getStringExtra("symbol"));
        BuffettBookQuotActivity2 quote = Robolectric.buildActivity(BuffettBookQuotActivity2.class, chart).setup().get();
        waitUntil(() -> ((TextView) quote.findViewById(R.id.handNum)).getText().length() > 0);
        assertEquals(2, ((Spinner) quote.findViewById(R.id.spinner_symbols)).getSelectedItemPosition());
        quote.findViewById(R.id.btn_fx_quote_order).performClick();
        Intent order = shadowOf(quote).getNextStartedActivityForResult().intent;
        assertEquals(BuffettBookOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("USDJPY", order.getStringExtra("symbol"));
    }
}

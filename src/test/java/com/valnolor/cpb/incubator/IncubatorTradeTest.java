package com.valnolor.cpb.incubator;

import static com.valnolor.cpb.buffett.FxScreens.inRow;
import static com.valnolor.cpb.buffett.FxScreens.layout;
import static com.valnolor.cpb.buffett.FxScreens.page;
import static com.valnolor.cpb.buffett.FxScreens.texts;
import static com.valnolor.cpb.buffett.FxScreens.type;
import static com.valnolor.cpb.buffett.FxScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cydarex.jyh.R;
import com.cydarex.jyh.context.IntentFactory;
import com.cydarex.jyh.ui.fxfirm.OrderDetailActivity;
import com.valnolor.cpb.buffett.FxScreens;
import com.valnolor.cpb.incubator.book.IncubatorBookOrderActivity;
import com.valnolor.cpb.incubator.book.LimitOrderView;
import com.valnolor.cpb.incubator.book.MarketOrderView;
import com.valnolor.cpb.incubator.history.IncubatorHistoryRecordActivity;
import com.valnolor.cpb.incubator.trade.IncubatorTradeOrderDetailOnMarketActivity;
import com.valnolor.cpb.navigation.NavCategory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.Servers;
import stub.State;
import stub.ops.HomeOps;
import stub.ops.IncubatorOps;
import stub.ops.MoneyOps;
import testing.Accounts;
import testing.Money;

/** I1 and I5: trading in a running live FX plan against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IncubatorTradeTest {

    private static final long DAY = 24L * 60 * 60 * 1000;
    /** EURUSD: spread 10 points of 0.00001. */
    private static final BigDecimal POINTS_20 = new BigDecimal("0.00020");

    @BeforeClass
    public static void servers() {
        Servers.ensureStarted();
    }

    /** A logged-in user with a live FX account and a plan that trades since yesterday. */
    static State.User planUser() {
        State.User u = Money.opened(Accounts.loggedIn());
        State s = Servers.backend().state;
        synchronized (s) {
            MoneyOps.openLiveAccount(u);
            HomeOps.Plan p = new HomeOps.Plan();
            p.planId = "TP" + u.uid;
            p.planName = "稳健一号";
            p.planShortName = "稳健";
            p.jyhUid = u.uid;
            p.status = "PRC";
            p.investmentAmount = new BigDecimal("68000");
            p.netValue = BigDecimal.ONE;
            p.totalDays = 28;
            p.tradeBeginTime = System.currentTimeMillis() - DAY;
            p.tradeEndTime = p.tradeBeginTime + 28 * DAY;
            HomeOps.home(s).plans.add(p);
        }
        return u;
    }

    static List<IncubatorOps.Order> orders(State.User u) {
        synchronized (Servers.backend().state) {
            return new ArrayList<>(IncubatorOps.orders(u));
        }
    }

    /** The plan screen, then its tab tapped as a user does. */
    static Activity incubator(int page) {
        Intent intent = IntentFactory.createCategoryIntentAt(NavCategory.INCUBATOR, 0);
        Activity a = Robolectric.buildActivity(IncubatorActivity.class, intent).setup().get();
        layout(a);
        ((android.support.v4.view.ViewPager) a.findViewById(R.id.pager)).setCurrentItem(page);
        layout(a);
        return a;
    }

    /** Taps the symbol's row on the order tab; returns the order screen it opens, with its quote and plan. */
    static IncubatorBookOrderActivity orderScreen(String symbolName) {
        Activity book = incubator(0);
        waitUntil(() -> {
            layout(book);
            return texts(book.getWindow().getDecorView(), R.id.tv_order_category).contains(symbolName);
        });
        row(inRow(book.getWindow().getDecorView(), R.id.tv_order_category, symbolName, R.id.bid)).performClick();
        Intent intent = shadowOf(book).getNextStartedActivity();
        ActivityController<IncubatorBookOrderActivity> c = Robolectric.buildActivity(IncubatorBookOrderActivity.class, intent).setup();
        IncubatorBookOrderActivity order = c.get();
        View market = page(order, MarketOrderView.class);
        waitUntil(() -> ((TextView) market.findViewById(R.id.buy)).getText().length() > 0
                && ((TextView) market.findViewById(R.id.tv_project_name)).getText().length() > 0);
        return order;
    }

    static void waitForStatus(String status) {
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView s = d == null ? null : (TextView) d.findViewById(R.id.declareSchedule);
            return s != null && s.getVisibility() == View.VISIBLE && status.equals(s.getText().toString());
        });
    }

    /** Types the price and volume on the limit page and taps buy (up) or sell; waits for "已委托". */
    static void limitOrder(IncubatorBookOrderActivity order, BigDecimal price, boolean up) {
        ((android.support.v4.view.ViewPager) order.findViewById(R.id.pager)).setCurrentItem(1);
        View limit = page(order, LimitOrderView.class);
        type(limit, R.id.priceMoney, price.toPlainString());
        type(limit, R.id.volume, "0.2");
        View button = limit.findViewById(up ? R.id.btn_more_on_limit : R.id.btn_empty_on_limit);
        assertTrue(button.isEnabled());
        button.performClick();
        waitForStatus("已委托");
    }

    static BigDecimal quote(IncubatorBookOrderActivity order, int id) {
        return new BigDecimal(((TextView) page(order, MarketOrderView.class).findViewById(id)).getText().toString());
    }

    /** Buys 0.1 lot of the symbol at market on the order screen; waits for "已成交". */
    static IncubatorBookOrderActivity buyAtMarket(String symbolName) {
        IncubatorBookOrderActivity order = orderScreen(symbolName);
        type(page(order, MarketOrderView.class), R.id.volume, "0.1");
        page(order, MarketOrderView.class).findViewById(R.id.btn_more_on_market).performClick();
        waitForStatus("已成交");
        return order;
    }

    @Test
    public void marketOrderThenCloseAndSeeTheOrderDetail() {
        State.User u = planUser();
        IncubatorBookOrderActivity order = buyAtMarket("欧元美元");
        IncubatorOps.Order o = orders(u).get(0);
        assertEquals("2", o.status);
        assertEquals("BUY", o.cmd);

        // Filled: the order screen moves on to the trade tab, which lists the position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, shadowOf(order).peekNextStartedActivity().getIntExtra("switch_page", -1));
        Activity trade = FxScreens.started(order);
        String open = o.openPrice.toPlainString();
        waitUntil(() -> {
            layout(trade);
            return inRow(trade.getWindow().getDecorView(), R.id.tv_price_open, open, R.id.btn_close_out) != null;
        });
        assertTrue(texts(trade.getWindow().getDecorView(), R.id.tv_bullish_bearish).contains("看多0.1"));
        assertEquals("稳健一号", ((TextView) trade.findViewById(R.id.tv_project_name)).getText().toString());

        TextView close = (TextView) inRow(trade.getWindow().getDecorView(), R.id.tv_price_open, open, R.id.btn_close_out);
        assertEquals("平仓", close.getText().toString());
        close.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
        waitUntil(() -> "3".equals(orders(u).get(0).status));

        // History tab, its list, then the order's detail screen.
        Activity history = incubator(2);
        history.findViewById(R.id.tv_history_records).performClick();
        Intent records = shadowOf(history).getNextStartedActivity();
        IncubatorHistoryRecordActivity list = Robolectric.buildActivity(IncubatorHistoryRecordActivity.class, records).setup().get();
        waitUntil(() -> {
            layout(list);
            return inRow(list.getWindow().getDecorView(), R.id.tv_price_open, open, R.id.tv_price_open) != null;
        });
        row(inRow(list.getWindow().getDecorView(), R.id.tv_price_open, open, R.id.tv_price_open)).performClick();
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(OrderDetailActivity.class, detailIntent).setup().get();
        String closePrice = orders(u).get(0).closePrice.toPlainString();
        waitUntil(() -> {
            List<String> shown = allTexts(detail.getWindow().getDecorView());
            return shown.contains(o.extOrderNo) && shown.contains(closePrice);
        });
    }

    @Test
    public void takeProfitIsSetOnTheModifyScreen() {
        State.User u = planUser();
        IncubatorBookOrderActivity order = buyAtMarket("欧元美元");
        IncubatorOps.Order o = orders(u).get(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity trade = FxScreens.started(order);
        String open = o.openPrice.toPlainString();
        waitUntil(() -> {
            layout(trade);
            return inRow(trade.getWindow().getDecorView(), R.id.tv_price_open, open, R.id.btn_modify) != null;
        });
        // Tapping the row shows its modify button, which opens the market order's modify screen.
        row(inRow(trade.getWindow().getDecorView(), R.id.tv_price_open, open, R.id.btn_modify)).performClick();
        inRow(trade.getWindow().getDecorView(), R.id.tv_price_open, open, R.id.btn_modify).performClick();
        Intent intent = shadowOf(trade).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(IncubatorTradeOrderDetailOnMarketActivity.class, intent).setup().get();
        waitUntil(() -> o.extOrderNo.equals(((TextView) detail.findViewById(R.id.extOrderNo)).getText().toString()));
        // Focusing take profit fills in the default beyond the stop level (bid + spread + 1 points).
        detail.findViewById(R.id.tp).findViewById(R.id.editText).requestFocus();
        String tp = com.valnolor.cpb.buffett.FxScreens.field(detail.findViewById(R.id.detail_list), R.id.tp);
        assertTrue(detail.findViewById(R.id.btn_modify).isEnabled());
        detail.findViewById(R.id.btn_modify).performClick();
        waitUntil(detail::isFinishing);
        assertEquals(0, new BigDecimal(tp).compareTo(orders(u).get(0).tp));
    }

    @Test
    public void limitOrderIsPlacedThenCancelled() {
        State.User u = planUser();
        IncubatorBookOrderActivity order = orderScreen("英镑美元");
        BigDecimal price = quote(order, R.id.buy).subtract(new BigDecimal("0.01000"));
        limitOrder(order, price, true);
        IncubatorOps.Order o = orders(u).get(0);
        assertEquals("1", o.status);
        assertEquals("BUY_LIMIT", o.cmd);

        Activity trade = incubator(1);
        String shown = price.toPlainString();
        waitUntil(() -> {
            layout(trade);
            return inRow(trade.getWindow().getDecorView(), R.id.tv_price_open, shown, R.id.btn_close_out) != null;
        });
        TextView cancel = (TextView) inRow(trade.getWindow().getDecorView(), R.id.tv_price_open, shown, R.id.btn_close_out);
        assertEquals("撤单", cancel.getText().toString());
        cancel.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
        waitUntil(() -> "4".equals(orders(u).get(0).status));
    }

    /** ForeignCurrency's rule: above the quote a buy is a stop order, below it a sell is; inside a pip neither. */
    @Test
    public void pendingCommandFollowsThePriceAgainstTheQuote() {
        State.User u = planUser();
        IncubatorBookOrderActivity order = orderScreen("欧元美元");
        limitOrder(order, quote(order, R.id.buy).add(POINTS_20), true);
        limitOrder(order, quote(order, R.id.sell).subtract(POINTS_20), false);
        assertEquals("BUY_STOP", orders(u).get(0).cmd);
        assertEquals("SELL_STOP", orders(u).get(1).cmd);

        View limit = page(order, LimitOrderView.class);
        type(limit, R.id.priceMoney, quote(order, R.id.buy).toPlainString());
        assertFalse(limit.findViewById(R.id.btn_more_on_limit).isEnabled());
    }

    /** The list row (a child of the RecyclerView) holding the view. */
    static View row(View v) {
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    static List<String> allTexts(View root) {
        List<String> found = new ArrayList<>();
        if (root instanceof TextView) {
            found.add(((TextView) root).getText().toString());
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                found.addAll(allTexts(((android.view.ViewGroup) root).getChildAt(i)));
            }
        }
        return found;
    }
}

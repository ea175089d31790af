package com.valnolor.cpb.aush;

import static com.valnolor.cpb.aush.TradeScreens.layout;
import static com.valnolor.cpb.aush.TradeScreens.shown;
import static com.valnolor.cpb.aush.TradeScreens.text;
import static com.valnolor.cpb.aush.TradeScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cydarex.jyh.R;
import com.valnolor.cpb.account.tradeRecord.GoldOrderDetailActivity;
import com.valnolor.cpb.account.tradeRecord.SilverOrderDetailActivity;
import com.valnolor.cpb.navigation.NavSessionManager;
import com.raltarel.quote.QtDetailsLandscapeActivity;
import com.valnolor.cpb.ProductTradeActivity;
import com.valnolor.cpb.navigation.NavCategory;
import com.valnolor.cpb.transaction.gold.order.PlaceOrdreActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

import stub.Call;
import stub.Op;
import stub.PriceWalk;
import stub.Servers;
import testing.Accounts;
import testing.Answers;

/** G1-G5: gold (and once silver) from the buy tab through sell and settlement, and the live room. */
@RunWith(RobolectricTestRunner.class)
public class GoldTradingTest {

    @BeforeClass
    public static void servers() {
        Servers.ensureStarted();
    }

    /** Leaves no page current (its timers stop, its progress dialog closes) while its window is there. */
    @After
    public void leave() {
        NavSessionManager.setCurrentHost(null);
    }

    /** G1: the buy tab shows the price walk's ask and bid and the trading hours; the chart opens the landscape screen. */
    @Test
    public void buyTabShowsLivePrices() throws Exception {
        Accounts.loggedIn();
        ProductTradeActivity gold = TradeScreens.open(NavCategory.AU).get();
        waitUntil(() -> gold.findViewById(R.id.buyMoreBtn).isEnabled());
        double ask = Double.parseDouble(text(gold, R.id.bullish_price));
        double bid = Double.parseDouble(text(gold, R.id.bearish_price));
        assertEquals(PriceWalk.ask("AU0001"), ask, 1.0);
        assertTrue(ask > bid);
        assertEquals("黄金", text(gold, R.id.organization));
        assertTrue(text(gold, R.id.des).length() > 0);

        // A tap on the chart opens the landscape quote screen of the instrument.
        gold.findViewById(R.id.timechartview).performClick();
        Intent landscape = TradeScreens.nextStarted(gold, QtDetailsLandscapeActivity.class).intent;
        assertEquals(QtDetailsLandscapeActivity.class.getName(), landscape.getComponent().getClassName());
        assertEquals("AU0001", landscape.getStringExtra("code"));

        // A refresh answered without a body keeps the last quote: buy still opens the order
        // screen, and there the price shown stays.
        AtomicInteger asked = new AtomicInteger();
        Op noBody = c -> {
            asked.incrementAndGet();
            return c.answer(Call.SUCCESS, "OK", null);
        };
        try (AutoCloseable refresh = Answers.answer("auHq", noBody)) {
            waitUntil(() -> asked.get() >= 2);
        }
        PlaceOrdreActivity order = TradeScreens.tapBuy(gold, true).get();
        String price = text(order, R.id.competitorsPrice);
        try (AutoCloseable refresh = Answers.answer("auHq", noBody)) {
            waitUntil(() -> asked.get() >= 4);
        }
        assertEquals(price, text(order, R.id.competitorsPrice));
    }

    /** G2-G4: buy up, the position in the sell tab, sell it, its settlement record. */
    @Test
    public void goldLongPositionIsSoldIntoSettlement() {
        buySellSettle(NavCategory.AU, true);
    }

    /** The same path for silver, selling short. */
    @Test
    public void silverShortPositionIsSoldIntoSettlement() {
        buySellSettle(NavCategory.AG, false);
    }

    private void buySellSettle(NavCategory category, boolean up) {
        Accounts.loggedIn();
        ActivityController<? extends ProductTradeActivity> controller = TradeScreens.open(category);
        ProductTradeActivity trade = controller.get();
        TradeScreens.buy(controller, up);
        assertEquals(1, trade.getPager().getCurrentItem());

        waitUntil(() -> {
            layout(trade);
            return shown(trade.getWindow().getDecorView(), R.id.sell_btn).size() == 1;
        });
        View row = (View) shown(trade.getWindow().getDecorView(), R.id.sell_btn).get(0).getParent().getParent();
        assertTrue(((TextView) row.findViewById(up ? R.id.order_more : R.id.order_empty)).isShown());

        // The open order's row opens its detail: its buy side and stop loss.
        Class<? extends Activity> detailType = category == NavCategory.AU ? GoldOrderDetailActivity.class : SilverOrderDetailActivity.class;
        rowOf(row).performClick();
        controller.pause();
        ActivityController<? extends Activity> detail = Robolectric.buildActivity(detailType, TradeScreens.nextStarted(trade, detailType).intent).setup();
        Activity open = detail.get();
        waitUntil(() -> text(open, R.id.buy_price).length() > 0);
        String stopLoss = text(open, R.id.order_stop_loss_limit_value);
        // Back to the sell tab.
        detail.pause().stop().destroy();
        controller.resume();

        shown(trade.getWindow().getDecorView(), R.id.sell_btn).get(0).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_btn_ok).performClick();
        // The state poll takes the row out once the server has settled the order.
        View sellTab = trade.getAdapter().getItem(1).getView();
        waitUntil(() -> {
            layout(trade);
            return !shown(sellTab, R.id.empty_note).isEmpty();
        });

        trade.getPager().setCurrentItem(2);
        waitUntil(() -> {
            trade.getPager().setCurrentItem(1);
            trade.getPager().setCurrentItem(2);
            layout(trade);
            return !shown(trade.getWindow().getDecorView(), R.id.settlement_profit_loss).isEmpty();
        });
        assertEquals("主动卖出", text(trade, R.id.settlement_type));
        // Its detail keeps the order's stop loss.
        rowOf(shown(trade.getWindow().getDecorView(), R.id.settlement_type).get(0)).performClick();
        Activity settled = Robolectric.buildActivity(detailType, TradeScreens.nextStarted(trade, detailType).intent).setup().get();
        waitUntil(() -> text(settled, R.id.buy_price).length() > 0);
        assertEquals(stopLoss, text(settled, R.id.order_stop_loss_limit_value));
        // Opened to view only, it leaves the sell side empty.
        assertEquals("", text(settled, R.id.sell_price));
    }

    /** The list row (a child of the RecyclerView) holding the view. */
    private static View rowOf(View v) {
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** G5: the live room's jsStock.getStock goes back to the buy tab with the stock. */
    @Test
    public void liveRoomBridgeOpensTheBuyTab() throws Exception {
        Accounts.loggedIn();
        ActivityController<? extends ProductTradeActivity> controller = TradeScreens.open(NavCategory.AU);
        ProductTradeActivity gold = controller.get();
        gold.getPager().setCurrentItem(3);
        WebView web = (WebView) gold.findViewById(R.id.wv);
        waitUntil(() -> shadowOf(web).getJavascriptInterface("jsStock") != null);
        Object bridge = shadowOf(web).getJavascriptInterface("jsStock");
        bridge.getClass().getMethod("getStock", String.class, String.class).invoke(bridge, "au0001", "黄金");
        Intent intent = TradeScreens.nextAction(gold);
        assertEquals("com.cydarex.wpb.action.PRODUCT_TRADE_AUSH", intent.getAction());
        assertEquals("au0001", intent.getStringExtra("stockCode"));
        controller.newIntent(intent);
        assertEquals(0, gold.getPager().getCurrentItem());
    }
}

package com.valnolor.cpb.buffett;

import static com.valnolor.cpb.buffett.FxScreens.field;
import static com.valnolor.cpb.buffett.FxScreens.orders;
import static com.valnolor.cpb.buffett.FxScreens.page;
import static com.valnolor.cpb.buffett.FxScreens.type;
import static com.valnolor.cpb.buffett.FxScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cydarex.jyh.R;
import com.valnolor.biz.ForeignCurrency;
import com.valnolor.cpb.buffett.book.BookOrderView;
import com.valnolor.cpb.buffett.book.BuffettBookOrderActivity;
import com.valnolor.cpb.buffett.book.BuffettBookOrderView;
import com.valnolor.cpb.buffett.trade.BuffettTradeOrderDetailOnMarketActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.time.Duration;

import stub.State;
import stub.ops.SimOps;

/** The challenge's order rules on the screens, and ForeignCurrency's figures on known quotes. */
@RunWith(RobolectricTestRunner.class)
public class FxRulesTest {

    /** EURUSD: spread 10 points of 0.00001. */
    private static final BigDecimal LEVEL = new BigDecimal("0.00010");
    private static final BigDecimal POINT = new BigDecimal("0.00001");

    @BeforeClass
    public static void servers() {
        stub.Servers.ensureStarted();
    }

    static BigDecimal decimal(View page, int id) {
        return new BigDecimal(((TextView) page.findViewById(id)).getText().toString());
    }

    @Test
    public void limitPriceOnTheWrongSideOfTheSpreadIsRefused() {
        FxScreens.joinedUser();
        BuffettBookOrderActivity order = FxScreens.orderScreen("EURUSD").get();
        order.findViewById(R.id.sell).performClick();
        View limit = page(order, BuffettBookOrderView.class);
        View up = limit.findViewById(R.id.buyMoreBtn);
        View down = limit.findViewById(R.id.buyEmptyBtn);
        waitUntil(() -> ((TextView) limit.findViewById(R.id.buy)).getText().length() > 0);

        BigDecimal ask = decimal(limit, R.id.buy);
        type(limit, R.id.priceMoney, ask.subtract(LEVEL).toPlainString());
        assertFalse("buy limit within the spread of the ask", up.isEnabled());
        type(limit, R.id.priceMoney, ask.subtract(LEVEL).subtract(POINT).toPlainString());
        assertTrue(up.isEnabled());

        BigDecimal bid = decimal(limit, R.id.sell);
        type(limit, R.id.priceMoney, bid.add(LEVEL).toPlainString());
        assertFalse("sell limit within the spread of the bid", down.isEnabled());
        type(limit, R.id.priceMoney, bid.add(LEVEL).add(POINT).toPlainString());
        assertTrue(down.isEnabled());
        assertFalse(up.isEnabled());
    }

    @Test
    public void stopLossInsideTheStopLevelIsRefused() {
        State.User u = FxScreens.joinedUser();
        FxScreens.marketOrder(FxScreens.orderScreen("EURUSD").get(), "0.1", true);
        SimOps.Order o = orders(u).get(0);
        Activity detail = Robolectric.buildActivity(BuffettTradeOrderDetailOnMarketActivity.class,
                new Intent().putExtra("extOrderNo", o.extOrderNo)).setup().get();
        View modify = detail.findViewById(R.id.btn_modify);
        View list = detail.findViewById(R.id.detail_list);
        waitUntil(() -> ((TextView) detail.findViewById(R.id.tv_marketprice_forsl)).getText().length() > 0);

        // The screen starts with a stop level of 50 points and takes the symbol's spread (10) from
        // its quote refresh, every 5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitUntil(() -> {
            type(list, R.id.sl, decimal(list, R.id.tv_marketprice_forsl).subtract(new BigDecimal("0.00015")).toPlainString());
            return modify.isEnabled();
        });
        BigDecimal bid = decimal(list, R.id.tv_marketprice_forsl);
        type(list, R.id.sl, bid.subtract(LEVEL).add(POINT).toPlainString());
        assertFalse("stop loss nearer the bid than the stop level", modify.isEnabled());
        type(list, R.id.sl, bid.subtract(LEVEL).toPlainString());
        assertTrue(modify.isEnabled());
        type(list, R.id.tp, bid.add(LEVEL).subtract(POINT).toPlainString());
        assertFalse("take profit nearer the bid than the stop level", modify.isEnabled());
    }

    @Test
    public void volumeInputKeepsTwoDecimalsAndFiveDigits() {
        FxScreens.joinedUser();
        View market = page(FxScreens.orderScreen("EURUSD").get(), BookOrderView.class);
        type(market, R.id.volume, "0.5");
        assertEquals("0.5", field(market, R.id.volume));
        type(market, R.id.volume, "0.555");
        assertEquals("0.5", field(market, R.id.volume));
        type(market, R.id.volume, "123456");
        assertEquals("0.5", field(market, R.id.volume));
        type(market, R.id.volume, "00");
        assertEquals("0.5", field(market, R.id.volume));
        type(market, R.id.volume, "12345.67");
        assertEquals("12345.67", field(market, R.id.volume));
    }

    @Test
    public void prepaymentOnTheOrderScreenIsTheMarginAtTheAsk() {
        FxScreens.joinedUser();
        View market = page(FxScreens.orderScreen("EURUSD").get(), BookOrderView.class);
        BigDecimal ask = decimal(market, R.id.buy);
        type(market, R.id.volume, "0.1");
        // 0.1 lot x 1000 (100000 / leverage 100) x ask x rate 1
        assertEquals(new BigDecimal("100").multiply(ask).setScale(2, BigDecimal.ROUND_HALF_EVEN).toPlainString(),
                ((TextView) market.findViewById(R.id.total_price)).getText().toString());
    }

    @Test
    public void marginAndProfitOnKnownQuotes() {
        BigDecimal one = BigDecimal.ONE;
        assertEquals(0, new BigDecimal("108.5").compareTo(ForeignCurrency.calcMargin("0", new BigDecimal("0.1"),
                new BigDecimal("1.08500"), one, new BigDecimal("1000"))));
        assertEquals(0, new BigDecimal("2030").compareTo(ForeignCurrency.calcMargin("1", one,
                new BigDecimal("2030.00"), one, one)));
        assertEquals(0, new BigDecimal("1000").compareTo(ForeignCurrency.calcMargin("2", new BigDecimal("2"),
                new BigDecimal("2030.00"), one, new BigDecimal("500"))));
        // USDJPY: 1 lot, 1000 USD per lot at 148.500 yen, rate 1 / 148.5
        assertEquals(new BigDecimal("1000.00"), ForeignCurrency.calcMargin("0", one, new BigDecimal("148.500"),
                new BigDecimal("0.00673401"), new BigDecimal("1000")).setScale(2, BigDecimal.ROUND_HALF_EVEN));
        assertNull(ForeignCurrency.calcMargin("", one, one, one, one));

        BigDecimal open = new BigDecimal("1.08500");
        BigDecimal stop = new BigDecimal("1.08400");
        BigDecimal lots = new BigDecimal("0.1");
        BigDecimal size = new BigDecimal("100000");
        assertEquals(0, new BigDecimal("-10").compareTo(ForeignCurrency.calculateStopProfit("0", true, open, stop, open, lots, size, one)));
        assertEquals(0, new BigDecimal("10").compareTo(ForeignCurrency.calculateStopProfit("0", false, open, stop, open, lots, size, one)));
        // Floating: a buy closes at the bid, a sell at the ask.
        BigDecimal ask = new BigDecimal("1.08620");
        BigDecimal bid = new BigDecimal("1.08610");
        assertEquals(0, new BigDecimal("110").compareTo(ForeignCurrency.calculateProfit("0", true, open, ask, bid, one, size, one)));
        assertEquals(0, new BigDecimal("-120").compareTo(ForeignCurrency.calculateProfit("0", false, open, ask, bid, one, size, one)));
        assertNull(ForeignCurrency.calculateProfit(null, true, open, ask, bid, one, size, one));

        // A sell's stops sit on the other side of the ask.
        assertTrue(ForeignCurrency.isStopValid(ask.add(LEVEL), ask.subtract(LEVEL), LEVEL, false, ask, bid));
        assertFalse(ForeignCurrency.isStopValid(ask.add(LEVEL).subtract(POINT), null, LEVEL, false, ask, bid));
        assertTrue(ForeignCurrency.isStopValid(null, null, LEVEL, false, ask, bid));

        assertEquals(ForeignCurrency.ORDER_CMD.BUY_LIMIT, ForeignCurrency.getBuyPendingCmd(new BigDecimal("1.08400"), open, LEVEL));
        assertEquals(ForeignCurrency.ORDER_CMD.BUY_STOP, ForeignCurrency.getBuyPendingCmd(new BigDecimal("1.08600"), open, LEVEL));
        assertNull(ForeignCurrency.getBuyPendingCmd(new BigDecimal("1.08495"), open, LEVEL));
        assertEquals(ForeignCurrency.ORDER_CMD.SELL_LIMIT, ForeignCurrency.getSellPendingCmd(new BigDecimal("1.08600"), open, LEVEL));
        assertEquals(ForeignCurrency.ORDER_CMD.SELL_STOP, ForeignCurrency.getSellPendingCmd(new BigDecimal("1.08400"), open, LEVEL));
    }
}

package com.valnolor.cpb.account;

import static com.valnolor.cpb.account.Screens.find;
import static com.valnolor.cpb.account.Screens.follow;
import static com.valnolor.cpb.account.Screens.open;
import static com.valnolor.cpb.account.Screens.text;
import static com.valnolor.cpb.account.Screens.user;
import static com.valnolor.cpb.account.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydarex.jyh.R;
import com.valnolor.cpb.account.tradeRecord.CpbTradeDetailsAcitvity;
import com.valnolor.cpb.account.tradeRecord.GoldOrderDetailActivity;
import com.valnolor.cpb.account.tradeRecord.ObjectionDeclareDetail;
import com.valnolor.cpb.account.tradeRecord.StockOrderDetail;
import com.valnolor.cpb.account.tradeRecord.TradeRecordsActivity;
import com.valnolor.cpb.account.tradeRecord.WriteObjectionDeclare;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import stub.State;
import stub.ops.AccountOps;
import testing.Accounts;

/** A12: the seven record lists, their details and filing an objection. */
@RunWith(RobolectricTestRunner.class)
public class TradeRecordsTest {

    private static final long DAY = 24L * 60 * 60 * 1000;

    @BeforeClass
    public static void servers() {
        stub.Servers.ensureStarted();
    }

    private static AccountOps.Settled gold(State.User u) {
        long now = System.currentTimeMillis();
        return AccountOps.settle(Screens.state(), u, "au", "Au(T+D)", "黄金延期", 1, new BigDecimal("10000"),
                new BigDecimal("270.50"), new BigDecimal("275.91"), now - 3 * DAY, now - DAY, "主动卖出");
    }

    private static RecyclerView list(TradeRecordsActivity records) {
        return (RecyclerView) records.findViewById(R.id.rv_list);
    }

    @Test
    public void goldRecordOpensDetailAndObjectionIsFiledAndListed() {
        State.User u = user(Accounts.loggedIn());
        AccountOps.Settled order = gold(u);
        TradeRecordsActivity records = open(TradeRecordsActivity.class, new Intent().putExtra("RECORDS", 1));
        assertEquals("沪金交易记录", records.getTitle().toString());
        waitFor(() -> list(records).getChildCount() == 1);
        assertNotNull(find(list(records).getChildAt(0), "200.00"));

        list(records).getChildAt(0).performClick();
        GoldOrderDetailActivity detail = follow(records, GoldOrderDetailActivity.class);
        waitFor(() -> text(detail, R.id.order_code_value).equals(order.pId));
        assertEquals("200.00", text(detail, R.id.checkOutProfitLoss));

        detail.findViewById(R.id.sell_objection_declare).performClick();
        WriteObjectionDeclare write = follow(detail, WriteObjectionDeclare.class);
        ((EditText) write.findViewById(R.id.edit_price)).setText("276.30");
        ((EditText) write.findViewById(R.id.edit_reason)).setText("成交价与当时行情不符");
        write.findViewById(R.id.btn_submit_objection).performClick();
        waitFor(write::isFinishing);

        records.findViewById(R.id.ib_list_switch).performClick();
        PopupWindow popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView kinds = (ListView) popup.getContentView().findViewById(R.id.listview);
        org.robolectric.Shadows.shadowOf(kinds).performItemClick(4);
        assertEquals("沪金交易异议申报记录", records.getTitle().toString());
        waitFor(() -> list(records).getChildCount() == 1);
        assertNotNull(find(list(records).getChildAt(0), order.orderId));
        assertNotNull(find(list(records).getChildAt(0), "卖出价"));
        list(records).getChildAt(0).performClick();
        ObjectionDeclareDetail shown = follow(records, ObjectionDeclareDetail.class);
        assertEquals("276.30", text(shown, R.id.price));
        assertEquals("成交价与当时行情不符", text(shown, R.id.reason));
    }

    @Test
    public void objectionNeedsPriceAndReasonAndCutsReasonAt150() {
        State.User u = user(Accounts.loggedIn());
        AccountOps.Settled order = gold(u);
        com.valnolor.cpb.domain.account.tradeRecord.ObjectionDeclare.Dissents d =
                new com.valnolor.cpb.domain.account.tradeRecord.ObjectionDeclare.Dissents();
        d.orderNo = order.pId;
        d.orderType = "au";
        d.type = "1";
        WriteObjectionDeclare write = open(WriteObjectionDeclare.class, new Intent().putExtra("Dissents", d));
        write.findViewById(R.id.btn_submit_objection).performClick();
        assertFalse(write.isFinishing());
        assertEquals(write.getString(R.string.objection_price_empty), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) write.findViewById(R.id.edit_price)).setText("270.00");
        write.findViewById(R.id.btn_submit_objection).performClick();
        assertFalse(write.isFinishing());
        assertEquals(write.getString(R.string.objection_reason_empty), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg)).getText().toString());
        StringBuilder reason = new StringBuilder();
        for (int i = 0; i < 160; i++) {
            reason.append('理');
        }
        ((EditText) write.findViewById(R.id.edit_reason)).setText(reason);
        assertEquals(150, ((EditText) write.findViewById(R.id.edit_reason)).getText().length());
        synchronized (Screens.state()) {
            assertTrue(AccountOps.of(u).dissents.isEmpty());
        }
    }

    @Test
    public void stockAndTradeAccountRecordsOpenTheirDetails() {
        State.User u = user(Accounts.loggedIn());
        long now = System.currentTimeMillis();
        AccountOps.Settled stock = AccountOps.settle(Screens.state(), u, "stock", "600000", "浦发银行", 1,
                new BigDecimal("50000"), new BigDecimal("10.00"), new BigDecimal("10.50"), now - 5 * DAY, now - DAY, "到期结算");
        AccountOps.ledger(Screens.state(), u, "存钱罐转入", new BigDecimal("500"), new BigDecimal("500"),
                BigDecimal.ZERO, "存钱罐", "交易账户");

        TradeRecordsActivity records = open(TradeRecordsActivity.class);
        assertEquals("操盘宝交易记录", records.getTitle().toString());
        waitFor(() -> list(records).getChildCount() == 1);
        assertNotNull(find(list(records).getChildAt(0), "+500.00"));
        list(records).getChildAt(0).performClick();
        CpbTradeDetailsAcitvity trade = follow(records, CpbTradeDetailsAcitvity.class);
        assertEquals("存钱罐转入", text(trade, R.id.type));

        TradeRecordsActivity stocks = open(TradeRecordsActivity.class, new Intent().putExtra("RECORDS", 3));
        waitFor(() -> list(stocks).getChildCount() == 1);
        list(stocks).getChildAt(0).performClick();
        StockOrderDetail detail = follow(stocks, StockOrderDetail.class);
        waitFor(() -> text(detail, R.id.order_var_value).equals("浦发银行"));
        assertEquals(stock.pId, text(detail, R.id.order_code_value));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Its objection link shows and opens the objection screen.
        TextView objection = (TextView) detail.findViewById(R.id.sell_objection_declare);
        assertTrue(objection.isShown() && objection.getText().length() > 0);
        objection.performClick();
        follow(detail, WriteObjectionDeclare.class);
    }

}

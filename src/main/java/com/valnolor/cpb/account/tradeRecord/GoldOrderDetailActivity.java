/*
 * Shows the detail page of one gold order. onCreate reads the order id and an optional view-only
 * flag from the intent, binds every field view, and then starts loadOrderDetail. On success, the
 * request callback stores the response body and calls fillViews to write it into the views. The
 * stored body is shared state: fillViews, buildStockSummary and openObjectionDeclare all read it,
 * so they only work after a successful load. The two objection links share one click listener,
 * which records the buy or sell side in dissentType and then opens the objection form with that
 * side.
 */
package com.valnolor.cpb.account.tradeRecord;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.log.Logger;
import com.valnolor.cpb.comm.BaseActivity;
import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.account.tradeRecord.ObjectionDeclare;
import com.valnolor.cpb.navigation.NavResponseCallback;
import com.valnolor.cpb.transaction.gold.settlement.G_clear;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.jyh.R;

public class GoldOrderDetailActivity extends BaseActivity {
    private TextView orderCode;
    private TextView orderType;
    private TextView orderLimit;
    private TextView orderTime;
    private TextView orderVar;
    private TextView orderNum;
    private TextView stopLossLimit;
    private TextView stopLossTime;
    private TextView buyPrice;
    private TextView buyObjectionDeclare;
    private TextView buyDealTime;
    private TextView buyType;
    private TextView sellPrice;
    private TextView sellObjectionDeclare;
    private TextView sellDealTime;
    private TextView sellType;
    private TextView checkOutProfitLoss;
    private TextView profitAllot;
    private TextView lossCompensate;

    private String orderId;
    /**
     * Response body of the detail request. It stays null until the callback's ok runs, and every
     * method that fills or links views reads it.
     */
    private G_clear.Body body;
    private LinearLayout buyObjectionDeclareLayout;
    private LinearLayout sellObjectionDeclareLayout;
    protected String dissentType;//类型 1:买，2：卖
    /**
     * Set from the "isSee" extra. Any non-null value, even an empty string, makes fillViews show
     * only the buy side and blank the sell and settlement fields.
     */
    private String seeFlag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.order_detai_activity);

        setHomeButtonEnabled(true);

        orderId = getIntent().getStringExtra("pId");
        seeFlag = getIntent().getStringExtra("isSee");

        orderCode = (TextView) findViewById(R.id.order_code_value);
        orderType = (TextView) findViewById(R.id.order_type_value);
        orderLimit = (TextView) findViewById(R.id.order_limit_value);
        orderTime = (TextView) findViewById(R.id.order_time_value);
        orderVar = (TextView) findViewById(R.id.order_var_value);
        orderNum = (TextView) findViewById(R.id.order_num_value);
        stopLossLimit = (TextView) findViewById(R.id.order_stop_loss_limit_value);
        stopLossTime = (TextView) findViewById(R.id.order_stop_loss_time_value);
        buyPrice = (TextView) findViewById(R.id.buy_price);
        buyObjectionDeclare = (TextView) findViewById(R.id.buy_objection_declare);
        buyDealTime = (TextView) findViewById(R.id.buy_deal_time_value);
        buyType = (TextView) findViewById(R.id.buy_type_value);
        sellPrice = (TextView) findViewById(R.id.sell_price);
        sellObjectionDeclare = (TextView) findViewById(R.id.sell_objection_declare);
        sellDealTime = (TextView) findViewById(R.id.sell_deal_time_value);
        sellType = (TextView) findViewById(R.id.sell_type_value);
        checkOutProfitLoss = (TextView) findViewById(R.id.checkOutProfitLoss);
        profitAllot = (TextView) findViewById(R.id.profit_allot_value);
        lossCompensate = (TextView) findViewById(R.id.loss_compensate_value);
        buyObjectionDeclareLayout = (LinearLayout) findViewById(R.id.buy_objection_declare1);
        sellObjectionDeclareLayout = (LinearLayout) findViewById(R.id.sell_objection_declare1);

        buyObjectionDeclare.setOnClickListener(this.objectionClickListener);
        sellObjectionDeclare.setOnClickListener(this.objectionClickListener);

        // The request is asynchronous, so the views keep their layout contents until the callback
        // fills them.
        loadOrderDetail(orderId);
    }

    private void loadOrderDetail(String orderId) {
        showLoading();

        // Each of the three callback paths dismisses the loading indicator first, so it is closed
        // on success, on transport failure and on a server-reported error alike.
        NavResponseCallback<G_clear> callback = new NavResponseCallback<G_clear>(this) {
            @Override
            public void ok(G_clear toHere) {
                GoldOrderDetailActivity.this.dismissLoading();
                body = toHere.body;
                fillViews();
            }

            @Override
            public void onError(Exception e) {
                GoldOrderDetailActivity.this.dismissLoading();
                super.onError(e);
            }

            @Override
            public boolean handleHostError(BaseRes toHere) {
                GoldOrderDetailActivity.this.dismissLoading();
                // A server-reported error always shows the message from the response head.
                // Whatever the base handler returns is passed back unchanged.
                GoldOrderDetailActivity.this.showAlert(null, toHere.head.msg);
                return super.handleHostError(toHere);

            }
        };

        ApiRequests.checkOutOrderInfo(callback, orderId);
    }

    private void fillViews() {
        orderCode.setText(body.no);
        // The order type is the gold title string followed by the place-order suffix. The limit
        // and amount rows are fixed strings, not values from the response.
        orderType.setText(getStringRes(R.string.gold_title) + getStringRes(R.string.place_order_right));
        orderLimit.setText(getStringRes(R.string.limit_1w));
        orderTime.setText(body.createTime);
        orderVar.setText(buildStockSummary());
        orderNum.setText(getStringRes(R.string.po_amount));
        // The stop-loss amount is shown with the currency unit string appended; for example, 500
        // becomes "500" followed by that unit.
        stopLossLimit.setText(body.zsAmount + getStringRes(R.string.currency_unit));
        stopLossTime.setText(body.endTime);

        buyPrice.setText(body.buyPrice);
        buyObjectionDeclare.setText(buildObjectionLink());
        buyObjectionDeclare.setVisibility(View.VISIBLE);
        buyDealTime.setText(body.buyTime);
        buyType.setText(body.buyMode);
        // View-only mode forces the objection rows visible, hides the sell objection link and
        // clears every sell and settlement field. The early return skips the sell-side fill below.
        if(seeFlag != null){
            buyObjectionDeclareLayout.setVisibility(View.VISIBLE);
            sellObjectionDeclareLayout.setVisibility(View.VISIBLE);
            sellPrice.setText("");
            sellObjectionDeclare.setVisibility(View.GONE);
            sellDealTime.setText("");
            sellType.setText("");
            // The colour is still computed from checkOutProfitLoss even though the text is cleared
            // next, so that field must parse as a number here.
            checkOutProfitLoss.setTextColor(profitColor(body.checkOutProfitLoss));
            checkOutProfitLoss.setText("");
            profitAllot.setText("");
            lossCompensate.setText("");
            return;
        }
        sellPrice.setText(body.sellPrice);
        sellObjectionDeclare.setText(buildObjectionLink());
        sellObjectionDeclare.setVisibility(View.VISIBLE);
        sellDealTime.setText(body.sellTime);
        sellType.setText(body.sellMode);

        checkOutProfitLoss.setTextColor(profitColor(body.offerorProfitLoss));
        checkOutProfitLoss.setText(body.offerorProfitLoss);
        // Exactly one of the two rows is written. A userProfit of zero or more goes to the
        // allotment row; a negative one puts profitLoss in the compensation row. The other row
        // keeps its layout text.
        if(body.userProfit >= 0){
            profitAllot.setText(body.userProfit+"");
        }else{
            lossCompensate.setText(body.profitLoss+"");
        }

    }
    /**
     * Maps a numeric string to a colour: above zero gives profit_gain_red, below zero gives
     * profit_loss_green, and zero gives grey. For example, "12.5" is red and "-3" is green, while
     * "0.00" and "-0" are grey because both compare equal to 0. Double.parseDouble throws
     * NumberFormatException on non-numeric text and NullPointerException on null.
     */
    private int profitColor(String str) {
        getColorRes(R.color.text_color_666666);
        Double num = Double.parseDouble(str);
        Logger.e("GoldOrderDetailActivity","num="+num);
        if (num == 0) {
        	return getColorRes(R.color.text_color_666666);
        }
        return num > 0 ? getColorRes(R.color.profit_gain_red) : getColorRes(R.color.profit_loss_green) ;
    }

    /**
     * Builds "<stockCode>+<direction>", with the code and plus sign in grey and the direction word
     * in red for a buy order and green otherwise. For example, code "S1" with a two-character
     * direction gives var "S1+" of length 3, a grey span over 0 to 3, and a coloured span over 3
     * to 5.
     */
    private SpannableString buildStockSummary() {
        boolean isMv = (body.isBuy());
        String dir = isMv ? getStringRes(R.string.make_more) : getStringRes(R.string.make_empty);
        String var = body.stockCode + "+";
        SpannableString res = new SpannableString (var + dir);
        int color = getColorRes(R.color.text_color_666666);
        res.setSpan(new ForegroundColorSpan(color), 0, var.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // An empty direction would give a zero-length span, so the second span is only set when
        // there is direction text.
        if (dir.length() != 0) {
            color = isMv ? getColorRes(R.color.profit_gain_red) : getColorRes(R.color.profit_loss_green) ;
            res.setSpan(new ForegroundColorSpan(color), var.length(), var.length() + dir.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return res;
    }

    /**
     * Colours the whole objection text blue. No click span is attached; clicks come from the
     * listener set on the TextView itself.
     */
    private SpannableString buildObjectionLink() {
        String text = getStringRes(R.string.order_detail_objection_declare);
        SpannableString link = new SpannableString(text);
        int color = getColorRes(R.color.text_blue);
        link.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return link;
    }

    private int getColorRes(int id) {
        return getResources().getColor(id);
    }

    private String getStringRes(int id) {
        return getResources().getString(id);
    }
    /**
     * Only the two objection TextViews use this listener, so one of the two cases always sets
     * dissentType before openObjectionDeclare reads it. The trace enter and exit calls bracket the
     * whole handler.
     */
    private View.OnClickListener objectionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            switch (view.getId()) {
                case R.id.buy_objection_declare:
                    dissentType = "1";
                    UmengAnalytics.onEvent(GoldOrderDetailActivity.this, GAEvents.JYH_GOLD_ORDERDETAILS_BUY_DECLARATION.eventId);
                    break;
                case R.id.sell_objection_declare:
                    dissentType = "2";
                    UmengAnalytics.onEvent(GoldOrderDetailActivity.this, GAEvents.JYH_GOLD_ORDERDETAILS_SELL_DECLARATION.eventId);
                    break;
            }
            openObjectionDeclare();
            NBSEventTraceEngine.onClickEventExit();
        }

    };

    /**
     * Sends the order's pId (not the intent's orderId), the fixed order type "au" and the chosen
     * side to WriteObjectionDeclare as one serializable "Dissents" extra. It reads body, so it
     * depends on a completed load.
     */
    private void openObjectionDeclare() {
        Intent intent = new Intent(this, WriteObjectionDeclare.class);
        ObjectionDeclare.Dissents dissent = new ObjectionDeclare.Dissents();
        dissent.orderNo = body.pId;
        dissent.orderType = "au";
        dissent.type = dissentType;
        Bundle bundle = new Bundle();
        bundle.putSerializable("Dissents", dissent);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}

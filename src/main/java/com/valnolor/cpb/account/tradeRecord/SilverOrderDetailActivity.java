/*
 * Shows the detail page of one silver order. onCreate reads the order id and an optional view-only
 * flag from the intent, binds every field view and starts loadOrderDetail. On success, its
 * callback stores the response body and passes it to fillViews. The body field is shared:
 * buildStockSummary reads its stockCode and openObjectionDeclare reads its pId, so both depend on
 * a completed load. The two objection links share one click listener, which records the side in
 * dissentType and opens the objection form with order type "ag".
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
import com.valnolor.cpb.domain.AgOrderDetailsRes;
import com.valnolor.cpb.domain.account.tradeRecord.ObjectionDeclare;
import com.valnolor.cpb.navigation.NavResponseCallback;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.commonlib.ResourceUtils;
import com.cydarex.jyh.R;

public class SilverOrderDetailActivity extends BaseActivity {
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
     * Response body of the detail request. It stays null until the callback's ok runs;
     * buildStockSummary and openObjectionDeclare read this field directly.
     */
    private AgOrderDetailsRes.Body body;
    private LinearLayout buyObjectionDeclareLayout;
    private LinearLayout sellObjectionDeclareLayout;
    protected String dissentType;//类型 1:买，2：卖
    /**
     * Set from the "isSee" extra. Any non-null value, even an empty string, switches fillViews to
     * view-only mode.
     */
    private String seeFlag;
    private boolean loadedFlag = false;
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

        // The request uses the orderId field and is asynchronous, so the views keep their layout
        // contents until the callback fills them.
        loadOrderDetail();
    }

    private void loadOrderDetail() {
        showLoading();

        NavResponseCallback<AgOrderDetailsRes> callback = new NavResponseCallback<AgOrderDetailsRes>(this) {
            @Override
            public void ok(AgOrderDetailsRes res) {
                // On success the loading indicator is closed only after fillViews has finished
                // writing every view.
                body = res.body;
                fillViews(body);
                SilverOrderDetailActivity.this.dismissLoading();
            }

            @Override
            public boolean handleHostError(BaseRes res) {
                // The alert with the response head's message is shown only when the base handler
                // did not handle the error. The indicator is closed either way, and true is always
                // returned, so the error counts as handled.
                if (!super.handleHostError(res)) {
                    SilverOrderDetailActivity.this.showAlert(null, res.head.msg);
                }
                SilverOrderDetailActivity.this.dismissLoading();
                return true;
            }

            @Override
            public void onError(Exception err) {
                // The base error handling runs before the indicator is dismissed.
                super.onError(err);
                SilverOrderDetailActivity.this.dismissLoading();
            }

        };

        ApiRequests.getAgOrderDetails(callback, orderId);
    }

    private void fillViews(AgOrderDetailsRes.Body body) {
        orderCode.setText(body.no);
        // The order type is the silver title string followed by the place-order suffix. The limit
        // and amount rows are fixed strings, not values from the response.
        orderType.setText(ResourceUtils.getString(this, R.string.silver_title) + ResourceUtils.getString(this, R.string.place_order_right));
        orderLimit.setText(ResourceUtils.getString(this, R.string.limit_1w));
        orderTime.setText(body.createTime);
        // The direction is taken from the body argument, while buildStockSummary reads stockCode
        // from the body field. Both refer to the same object because ok stores the body before
        // calling fillViews.
        orderVar.setText(buildStockSummary(body.isBuy()));
        orderNum.setText(ResourceUtils.getString(this, R.string.po_amount));
        stopLossLimit.setText(body.zsAmount + ResourceUtils.getString(this, R.string.currency_unit));
        stopLossTime.setText(body.endTime);

        buyPrice.setText(body.buyPrice);
        buyObjectionDeclare.setText(buildObjectionLink());
        buyObjectionDeclare.setVisibility(View.VISIBLE);
        buyDealTime.setText(body.buyTime);
        buyType.setText(body.buyMode);
        // View-only mode forces the objection rows visible, hides the sell objection link and
        // clears every sell and settlement field. The else branch holds the settled-mode fill.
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
        } else {
        sellPrice.setText(body.sellPrice);
        sellObjectionDeclare.setText(buildObjectionLink());
        sellObjectionDeclare.setVisibility(View.VISIBLE);
        sellDealTime.setText(body.sellTime);
        sellType.setText(body.sellMode);

        checkOutProfitLoss.setTextColor(profitColor(body.offerorProfitLoss));
        checkOutProfitLoss.setText(body.offerorProfitLoss);
        // userProfit is a string here, so it is parsed before the sign test; null or non-numeric
        // text throws. For example, "0" shows "0" in the allotment row, while "-20" leaves that
        // row unchanged and shows profitLoss in the compensation row.
        if(Double.parseDouble(body.userProfit) >= 0){
            profitAllot.setText(body.userProfit);
        }else{
            lossCompensate.setText(body.profitLoss);
        }
        }
    }
    /**
     * Maps a numeric string to a colour: above zero gives profit_gain_red, below zero gives
     * profit_loss_green, and zero gives grey. For example, "8" is red and "-1.5" is green, while
     * "0.00" and "-0" are grey because both compare equal to 0.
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
     * in red when isMv is true and green otherwise. For example, code "S1" with a two-character
     * direction gives var "S1+" of length 3, a grey span over 0 to 3, and a coloured span over 3
     * to 5.
     */
    private SpannableString buildStockSummary(boolean isMv) {
        String dir = isMv ? ResourceUtils.getString(this, R.string.make_more) : ResourceUtils.getString(this, R.string.make_empty);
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
        String text = ResourceUtils.getString(this, R.string.order_detail_objection_declare);
        ResourceUtils.getString(this, R.string.order_detail_objection_declare_limit);
        SpannableString link = new SpannableString(text);
        int color = getColorRes(R.color.text_blue);
        link.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return link;
    }

    private int getColorRes(int id) {
        return getResources().getColor(id);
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
                    UmengAnalytics.onEvent(SilverOrderDetailActivity.this, GAEvents.JYH_SILVER_ORDERDETAILS_BUY_DECLARATION.eventId);
                    break;
                case R.id.sell_objection_declare:
                    dissentType = "2";
                    UmengAnalytics.onEvent(SilverOrderDetailActivity.this, GAEvents.JYH_SILVER_ORDERDETAILS_SELL_DECLARATION.eventId);
                    break;
            }
            openObjectionDeclare();
            NBSEventTraceEngine.onClickEventExit();
        }

    };

    /**
     * Sends the order's pId, the fixed order type "ag" and the chosen side to
     * WriteObjectionDeclare as one serializable "Dissents" extra. It reads body, so it depends on
     * a completed load.
     */
    private void openObjectionDeclare() {
        Intent intent = new Intent(this, WriteObjectionDeclare.class);
        ObjectionDeclare.Dissents dissent = new ObjectionDeclare.Dissents();
        dissent.orderNo = body.pId;
        dissent.orderType = "ag";
        dissent.type = dissentType;
        Bundle bundle = new Bundle();
        bundle.putSerializable("Dissents", dissent);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}

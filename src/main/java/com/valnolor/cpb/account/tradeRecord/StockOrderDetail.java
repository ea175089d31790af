/*
 * Shows the details of one stock order. onCreate reads the "pId" extra and an optional "isVisible"
 * extra, shows a loading indicator and requests the order detail. It then looks up every view;
 * bindDetail fills them once the response is stored in detailBody, so the callback must not run
 * before onCreate finishes its lookups. The buy and sell objection labels share one click
 * listener, which records the side in dissentType and opens WriteObjectionDeclare with a Dissents
 * object built from detailBody. Sell-side fields and profit figures are hidden while the order has
 * no real checkout time.
 */
package com.valnolor.cpb.account.tradeRecord;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.cpb.comm.BaseActivity;
import com.valnolor.cpb.comm.Head;
import com.valnolor.cpb.domain.account.tradeRecord.ObjectionDeclare;
import com.valnolor.cpb.transaction.comm.FormatUtil;
import com.valnolor.cpb.transaction.stock.page.mode.StockOrderDetailRes;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.jyh.R;

/**
 * 证券订单详情界面
 *
 */
public class StockOrderDetail extends BaseActivity {


    /**
     * Set by objectionClickListener to "1" for buy and "2" for sell, then sent as Dissents.type;
     * it stays "" until one of those labels is tapped.
     */
    private String dissentType = "";// 异议类型
    private TextView orderCodeValue;
    private TextView orderTypeValue;
    private TextView orderLimitValue;
    private TextView orderTimeValue;
    private TextView orderVarValue;
    private TextView orderNumValue;
    private TextView orderStopLossLimitValue;
    private TextView orderStopLossTimeValue;
    private TextView buyPrice; // 买入价
    private TextView buyObjectionDeclare;//异议声明
    private TextView buyDealTimeValue;
    private TextView buyTypeValue;
    private TextView sellPrice; // 卖出价
    private TextView sellObjectionDeclare;
    private TextView sellDealTimeValue;
    private TextView sellTypeValue;
    private TextView checkOutProfitLoss; // 委托人盈亏
    private TextView profitAllotValue; // 交易员收益[如果:交易员收益为正,则显示:交易员收益 否则显示:交易员亏损]
    private TextView lossCompensateValue; // 交易员亏损[如果:交易员收益为负,则显示:交易员亏损]
    private boolean objectionVisible; //为true时显示买入异议声明区域

    /**
     * Stays null until the detail request succeeds; both bindDetail and openObjectionDeclare read
     * fields from it.
     */
    private StockOrderDetailRes.Body detailBody;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detai_activity);
        setupToolbar(true);

        // 参数的获取
        String pid = getIntent().getStringExtra("pId");
        // Only the presence of the extra matters, so any non-null value turns on the buy objection
        // area; the trade record list sends "yes".
        if (getIntent().getStringExtra("isVisible") != null) {
            objectionVisible = true;
        }

        showLoading();

        // On success, ok stores the response body first because bindDetail reads every field from
        // detailBody.
        ApiRequests.getStockOrderDetail(pid, new NetworkCallback<StockOrderDetailRes>(this) {
            @Override
            public void ok(StockOrderDetailRes model) {
                StockOrderDetail.this.dismissLoading();
                detailBody = model.body;
                bindDetail();
            }

            @Override
            public boolean onHeadError(final Head head, StockOrderDetailRes bodyModel) {
                boolean isHandled;
                StockOrderDetail.this.dismissLoading();
                if (!bodyModel.isSuccess()) {
                    StockOrderDetail.this.showAlert(null, head.msg);
                    isHandled = true;
                } else {
                    isHandled = super.onHeadError(head, bodyModel);
                }
                return isHandled;
            }


        });


        orderCodeValue = (TextView) findViewById(R.id.order_code_value);
        orderTypeValue = (TextView) findViewById(R.id.order_type_value);
        orderLimitValue = (TextView) findViewById(R.id.order_limit_value);
        orderTimeValue = (TextView) findViewById(R.id.order_time_value);
        orderVarValue = (TextView) findViewById(R.id.order_var_value);
        orderNumValue = (TextView) findViewById(R.id.order_num_value);
        orderStopLossLimitValue = (TextView) findViewById(R.id.order_stop_loss_limit_value);
        orderStopLossTimeValue = (TextView) findViewById(R.id.order_stop_loss_time_value);

        buyPrice = (TextView) findViewById(R.id.buy_price);
        buyObjectionDeclare = (TextView) this.findViewById(R.id.buy_objection_declare);
        // Buy and sell labels share one listener, which tells them apart by view id.
        buyObjectionDeclare.setOnClickListener(objectionClickListener);
        buyDealTimeValue = (TextView) findViewById(R.id.buy_deal_time_value);
        buyTypeValue = (TextView) findViewById(R.id.buy_type_value);
        sellPrice = (TextView) findViewById(R.id.sell_price);
        sellObjectionDeclare = (TextView) findViewById(R.id.sell_objection_declare);
        sellObjectionDeclare.setOnClickListener(objectionClickListener);
        sellDealTimeValue = (TextView) findViewById(R.id.sell_deal_time_value);
        sellTypeValue = (TextView) findViewById(R.id.sell_type_value);
        checkOutProfitLoss = (TextView) findViewById(R.id.checkOutProfitLoss);
        profitAllotValue = (TextView) findViewById(R.id.profit_allot_value);
        lossCompensateValue = (TextView) findViewById(R.id.loss_compensate_value);
    }

    /**
     * 异议声明
     */
    private View.OnClickListener objectionClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Enter and exit calls bracket the click so the tracing engine pairs them; the exit is
            // reached on every path.
            NBSEventTraceEngine.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.buy_objection_declare:
                    dissentType = "1";
                    UmengAnalytics.onEvent(StockOrderDetail.this,
                            GAEvents.JYH_STOCK_ORDERDETAILS_BUY_DECLARATION.eventId);
                    break;
                case R.id.sell_objection_declare:
                    dissentType = "2";
                    UmengAnalytics.onEvent(StockOrderDetail.this,
                            GAEvents.JYH_STOCK_ORDERDETAILS_SELL_DECLARATION.eventId);
                    break;
                default:
                    break;
            }
            // Runs for any view id, so the default case opens the form with whatever dissentType
            // was set last.
            openObjectionDeclare();
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    /**
     * Builds the dissent from the loaded order: detailBody.pId as orderNo, the fixed order type
     * "stock" and the chosen side. It passes the result under the "Dissents" key, which is the
     * same key the dissent list uses for its detail screen.
     */
    private void openObjectionDeclare() {
        Intent intent = new Intent(StockOrderDetail.this, WriteObjectionDeclare.class);
        ObjectionDeclare.Dissents mDissents = new ObjectionDeclare.Dissents();
        mDissents.orderNo = detailBody.pId;
        mDissents.orderType = "stock";
        mDissents.type = dissentType;
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("Dissents", mDissents);
        intent.putExtras(mBundle);
        startActivity(intent);
    }

    private void bindDetail() {

        orderCodeValue.setText(detailBody.no);
        orderTypeValue
                .setText(detailBody.productName + FormatUtil.getString(R.string.place_order_right));
        orderLimitValue.setText(detailBody.stockFund + "万"); // 投资额度:
        orderTimeValue
                .setText(detailBody.createTime);// 下单时间
        orderVarValue.setText(detailBody.stockName);// 要买的证券品种:
        orderNumValue.setText(detailBody.buyAmount + "股"); // 数量:
        orderStopLossLimitValue.setText(detailBody.zsFund + "元");// 止损限额
        orderStopLossTimeValue.setText(detailBody.endTime); // 止损到期日
        String buyPriceStr = detailBody.buyPrice;

        // After trimming, an empty value, "0" or "--" means the order is not yet checked out. For
        // example, " -- " trims to "--" and counts as not checked out.
        boolean checkOutTimeIsNull = detailBody.checkOutTime.trim().equals("")
                || detailBody.checkOutTime.trim().equals("0")
                || detailBody.checkOutTime.trim().equals("--");

        buyPrice.setText(buyPriceStr);
        // The buy label is always shown; only the buy_objection_declare1 view depends on the
        // isVisible extra.
        buyObjectionDeclare.setVisibility(View.VISIBLE);
        if (objectionVisible) {
            findViewById(R.id.buy_objection_declare1).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.buy_objection_declare1).setVisibility(View.GONE);
        }
        buyDealTimeValue.setText(detailBody.buyTime); // 成交时间
        buyTypeValue.setText(detailBody.buyType); // 交易类型

        sellPrice.setText(detailBody.sellPrice); // 卖出价
        // This single visibility value drives the sell price, sell objection views, sell time and
        // type, and both profit fields. For a checkOutTime of "0", all of them are GONE.
        int sellViewVisible = checkOutTimeIsNull ? View.GONE : View.VISIBLE;
        sellPrice.setVisibility(sellViewVisible);
        sellObjectionDeclare.setVisibility(sellViewVisible);
        findViewById(R.id.sell_objection_declare1).setVisibility(sellViewVisible);
        sellDealTimeValue.setText(detailBody.sellTime); // 成交时间
        sellDealTimeValue.setVisibility(sellViewVisible);
        sellTypeValue.setText(detailBody.sellType); // 交易类型
        sellTypeValue.setVisibility(sellViewVisible);

        // The color and the signed text both come from offerorProfitLoss, so a value of "5" shows
        // with a plus sign in the profit color.
        checkOutProfitLoss.setTextColor(profitColor(detailBody.offerorProfitLoss));
        checkOutProfitLoss.setText(FormatUtil.withPlusSign(detailBody.offerorProfitLoss));
        checkOutProfitLoss.setVisibility(sellViewVisible);
        // Zero or positive gains go to profitAllotValue and negative ones to lossCompensateValue.
        // For example, "-12.5" fills only lossCompensateValue, and the other view keeps its layout
        // text.
        if (Double.parseDouble(detailBody.traderGains) >= 0 ) {
            // 交易员收益为正
            profitAllotValue.setText(detailBody.traderGains);
        } else {
            // 否则显示:交易员亏损
            lossCompensateValue.setText(detailBody.traderGains);
        }
        profitAllotValue.setVisibility(sellViewVisible);
        // Uses the same condition as sellViewVisible, so both trader fields appear and hide
        // together.
        lossCompensateValue
                .setVisibility(checkOutTimeIsNull ? View.GONE : View.VISIBLE);
    }

    /**
     * Compares the parsed value to zero. "0.00" gives the grey text color, "3.2" gives
     * profit_gain_red and "-1" gives profit_loss_green.
     */
    private int profitColor(String profitLoss) {
        Double profitDouble = Double.parseDouble(profitLoss);
        int color;
        if (profitDouble == 0) {// 盈亏为0
            color = FormatUtil.getColor(R.color.text_color_666666);
        } else {
            // 大于0为盈，小于0为亏
            color = profitDouble > 0 ? FormatUtil
                    .getColor(R.color.profit_gain_red) : FormatUtil
                    .getColor(R.color.profit_loss_green);
        }
        return color;
    }
}

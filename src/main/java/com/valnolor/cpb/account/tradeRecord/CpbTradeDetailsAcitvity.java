/*
 * Shows the details of one trade record on a read-only screen. onCreate sets the layout and title
 * and reads a TradeDetail.Items that the caller put into the intent as a Serializable extra under
 * "itemArrayList". showTradeDetails then copies its fields into TextViews. The order number, payer
 * and payee rows are hidden when their value is null or empty, and every other field is shown as
 * given.
 */
package com.valnolor.cpb.account.tradeRecord;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valnolor.cpb.comm.BaseActivity;
import com.valnolor.cpb.domain.account.tradeRecord.TradeDetail;
import com.cydarex.jyh.R;
import com.cydarex.jyh.context.AppInitializer;

public class CpbTradeDetailsAcitvity extends BaseActivity {

    private TextView placeOrderNumText;
    private TextView tradeNumText;
    private TextView typeText;
    private TextView payPersonText;
    private TextView payeeText;
    private TextView tradeAmountText;
    private TextView availableAmountText;
    private TextView amountFreezeText;
    private TextView totalBalanceText;
    private TextView dealTimeText;
    private TextView dealResultText;

    private TradeDetail.Items tradeItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_trade_details_acitvity);
        setHomeButtonEnabled(true);
        setTitle(AppInitializer.getAppContext().getString(R.string.cpb_trade_detail));
        // The extra must be present, because showTradeDetails dereferences tradeItem without a
        // null check; CpbTradeRecordAdapter supplies it when a row is tapped.
        tradeItem = (TradeDetail.Items) getIntent().getSerializableExtra("itemArrayList");
        showTradeDetails();
    }

    private void showTradeDetails() {

        // When there is no order number, the whole placeOrderNumL row is hidden, not just its
        // text, so no empty labelled row remains; the TextView is looked up only when it will be
        // filled.
        if(tradeItem.orderNo!=null&&!"".equals(tradeItem.orderNo)){
            placeOrderNumText = (TextView) findViewById(R.id.placeOrderNum);
            placeOrderNumText.setText(tradeItem.orderNo);
        }else{
            findViewById(R.id.placeOrderNumL).setVisibility(View.GONE);
        }

        tradeNumText = (TextView) findViewById(R.id.tradeNum);
        tradeNumText.setText(tradeItem.businessId);

        typeText = (TextView) findViewById(R.id.type);
        typeText.setText(tradeItem.orderType);

        payPersonText = (TextView) findViewById(R.id.payPerson);
        // "".equals is null-safe, so the two tests work in either order; a null or empty payer
        // hides the whole payPersonLayout row, and the same rule applies to the payee below.
        if("".equals(tradeItem.payerName)||tradeItem.payerName==null){
            findViewById(R.id.payPersonLayout).setVisibility(View.GONE);
        }else {
            payPersonText.setText(tradeItem.payerName);
        }

        payeeText = (TextView) findViewById(R.id.payeePerson);
        if("".equals(tradeItem.payeeName)||tradeItem.payeeName==null){
            findViewById(R.id.payeePersonLayout).setVisibility(View.GONE);
        }else {
            payeeText.setText(tradeItem.payeeName);
        }


        // The amounts and balances are shown as the raw strings from the item, with no number
        // formatting.
        tradeAmountText = (TextView) findViewById(R.id.tradeAmount);
        tradeAmountText.setText(tradeItem.tradeOrderAmount);

        availableAmountText = (TextView) findViewById(R.id.AmountAvailable);
        availableAmountText.setText(tradeItem.availableAmount);

        amountFreezeText = (TextView) findViewById(R.id.amountFreeze);
        amountFreezeText.setText(tradeItem.frozenAmount);

        totalBalanceText = (TextView) findViewById(R.id.totalBalance);
        totalBalanceText.setText(tradeItem.totalBalance);

        dealTimeText = (TextView) findViewById(R.id.dealTime);
        dealTimeText.setText(tradeItem.succeededTime);

        dealResultText = (TextView) findViewById(R.id.dealResult);
        dealResultText.setText(tradeItem.currentStatus);
    }
}

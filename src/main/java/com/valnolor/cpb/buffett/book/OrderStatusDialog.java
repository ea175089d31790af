/*
 * Shows the order summary and its submission status in a dialog. The caller sets labels and values
 * through the setters and then shows the dialog; onCreate copies the stored fields into the views
 * only once. Later calls to setVariety, setLimitPrice, setHandNumber, setOperationType or
 * setPrepayAmount therefore do not change what is shown. setDeclareStatus swaps the progress
 * indicator for a status text, and tapping that text dismisses the dialog.
 */
package com.valnolor.cpb.buffett.book;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.cpb.comm.BaseActivity;
import com.cydarex.jyh.R;

/**
 * 成交对话框
 *
 */
public class OrderStatusDialog extends Dialog implements View.OnClickListener {
    /**
     * Values default to "" so anything the caller never sets shows as blank.
     */
    private CharSequence variety = "";
    private String limitPrice = "";
    private String handNumber = "";
    private String operationType = "";
    private String prepayAmount = "";
    private String effectiveText = "";
    private String varietyLabel = "";
    private String limitPriceLabel = "";
    private String handNumberLabel = "";
    private String operationTypeLabel = "";
    private String prepayLabel = "";
    private String effectiveLabel = "";
    /**
     * Both views stay null until onCreate runs bindViews.
     */
    TextView effectiveView ;
    TextView declareButton;
    
    private BaseActivity activity;

    /**
     * The prepayment given here can be replaced by setPrepayAmount before the dialog is created.
     */
    public OrderStatusDialog(BaseActivity activity, String prepayAmount) {
        super(activity, R.style.dialog);
        this.activity = activity;
        this.prepayAmount = prepayAmount;
    }
    
    /**
     * 设置标签
     * @param varietyLabel
     * @param limitPriceLabel
     * @param handNumberLabel
     * @param operationTypeLabel
     * @param prepayLabel
     * @param effectiveLabel
     */
    public void setLabels(String varietyLabel,String limitPriceLabel,String
            handNumberLabel,String operationTypeLabel,String prepayLabel,String effectiveLabel){
        this.operationTypeLabel = operationTypeLabel;
        this.limitPriceLabel = limitPriceLabel;
        this.varietyLabel = varietyLabel;
        this.handNumberLabel = handNumberLabel;
        this.prepayLabel = prepayLabel;
        this.effectiveLabel = effectiveLabel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.foreign_currency_order_status_layout);
        
        // Views are bound first, because the listener and the hiding step look up views from the
        // content set just above.
        bindViews();
        bindListeners();
        hideEmptyLabels();
    }

    /**
     * 绑定View控件数据
     */
    private void bindViews() {
        TextView t = (TextView) findViewById(R.id.operating_varieties);
        t.setText(variety);
        
        t = (TextView) findViewById(R.id.q_limit_price);
        t.setText(limitPrice);
        
        t = (TextView) findViewById(R.id.trading_hand_number);
        t.setText(handNumber);
        
        t = (TextView) findViewById(R.id.Operation_type);
        t.setText(operationType);
        
        t = (TextView) findViewById(R.id.pay_money_in_advance);
        t.setText(prepayAmount);
       
        effectiveView = (TextView) findViewById(R.id.there_are_effective);
        effectiveView.setText(effectiveText);
        
        t = (TextView) findViewById(R.id.operating_varieties_name);
        t.setText(varietyLabel);
        
        t = (TextView) findViewById(R.id.q_limit_price_name);
        t.setText(limitPriceLabel);
        
        t = (TextView) findViewById(R.id.trading_hand_number_name);
        t.setText(handNumberLabel);
        
        t = (TextView) findViewById(R.id.Operation_type_name);
        t.setText(operationTypeLabel);
        
        t = (TextView) findViewById(R.id.pay_money_in_advance_name);
        t.setText(prepayLabel);
        
        t = (TextView) findViewById(R.id.there_are_effective_name);
        t.setText(effectiveLabel);
        
        declareButton = (TextView)findViewById(R.id.declareSchedule);
    }
    
    /**
     * 隐藏没有标签的值
     */
    private void hideEmptyLabels(){
        if(varietyLabel!=null &&varietyLabel.equals("")){
        }
        if(limitPriceLabel!=null &&limitPriceLabel.equals("")){
        }
        if(handNumberLabel!=null &&handNumberLabel.equals("")){
        }
        if(operationTypeLabel!=null &&operationTypeLabel.equals("")){
        }
        if(prepayLabel!=null && prepayLabel.equals("")){
        }
        // The effective-text row and its label are hidden when effectiveLabel is null or empty; no
        // other row is hidden here.
        if(effectiveLabel==null ||effectiveLabel.equals("")){
            findViewById(R.id.there_are_effective_name).setVisibility(View.GONE);
            findViewById(R.id.there_are_effective).setVisibility(View.GONE);
        }
    }
    
    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    private void bindListeners() {
        findViewById(R.id.declareSchedule).setOnClickListener(this);
    }

    public void setVariety(CharSequence variety) {
        this.variety = variety;
    }

    public void setLimitPrice(String limitPrice) {
        this.limitPrice = limitPrice;
    }

    public void setHandNumber(String handNumber) {
        this.handNumber = handNumber;
    }

    public void setPrepayAmount(String prepayAmount) {
        this.prepayAmount = prepayAmount;
    }
    
    public void setEffectiveText(String effectiveText) {
        // Updates the view at once if the dialog already exists, and always stores the value for
        // bindViews; a null value is stored but never pushed to the view.
        if (effectiveView != null && effectiveText != null)
            effectiveView.setText(effectiveText);
        this.effectiveText = effectiveText;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
    
    /**
     * 设置申报状态
     * @param status
     */
    public void setDeclareStatus(String status) {
        // Null or empty status is ignored, and a status set before onCreate is dropped rather than
        // stored.
        if(status == null || status.equals("")) return;
        if (declareButton != null) {
            declareButton.setText(status);
            // INVISIBLE keeps the progress indicator's space, so the layout does not shift when
            // the status text appears.
            findViewById(R.id.declarePb).setVisibility(View.INVISIBLE);
            findViewById(R.id.declareSchedule).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
    	NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
        case R.id.declareSchedule:
            // Tapping the status text closes the dialog.
            dismiss();
            break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}

/*
 * Shows the result of a submitted order in a full-width dialog: product, volume, operation type,
 * direction, validity time and a status line. create fills the fields from an OrderCommand. The
 * setters only store values, except that setEffective also updates a live view. onCreate, which
 * runs on the first show, copies the stored values into the layout and hides the validity rows
 * when their label is empty. setSchedule later swaps the progress indicator for the status text,
 * red on failure, and setScheduleClickListener attaches its handler whether it is called before or
 * after the layout exists.
 */
package com.valnolor.cpb.incubator.book;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valnolor.biz.ForeignCurrency;
import com.valnolor.cpb.domain.incubator.OrderCommand;
import com.cydarex.commonlib.DateUtils2;
import com.cydarex.commonlib.ResourceUtils;
import com.cydarex.jyh.R;

import java.util.Date;

/**
 * 下单状态
 */
public class OrderStatusDialog extends Dialog {
    /**
     * Stored so that bindScheduleClick can attach it in onCreate when it was set before the layout
     * existed.
     */
    private View.OnClickListener scheduleClickListener;
    private TextView effectiveView;
    private TextView scheduleView;
    /**
     * Holds the ok flag from the latest setSchedule call, including calls whose text was empty.
     */
    private boolean schedulePending;
    /**
     * Every text field starts empty, so bindViews can set them even when no setter ran.
     */
    private CharSequence varieties = "";
    private String remark = "", handNumber = "", operationType = "";
    private String note = "";
    private String effectiveText = "";
    private String varietiesLabel = "";
    private String marketPriceLabel = "";
    private String handNumberLabel = "";
    private String operationTypeLabel = "";
    private String prepaymentLabel = "";
    private String effectiveLabel = "";
    private CharSequence directionText = "";

    public OrderStatusDialog(Context context) {
        super(context, R.style.dialog);
    }

    public boolean isSchedulePending() {
        return schedulePending;
    }

    /**
     * The text may carry spans; create passes a coloured SpannableString.
     */
    public void setDirection(CharSequence text) {
        directionText = text;
    }

    /**
     * 设置标签
     */
    public void setLabels(String varieties, String marketPrice, String handNumber, String operationType,
                          String prepayment, String effective) {
        // Labels are only stored here; bindViews writes them to the views during onCreate.
        operationTypeLabel = operationType;
        marketPriceLabel = marketPrice;
        varietiesLabel = varieties;
        handNumberLabel = handNumber;
        prepaymentLabel = prepayment;
        effectiveLabel = effective;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.incubator_order_status_layout);
        // bindViews runs first, and all three steps need the content view set just above.
        bindViews();
        bindScheduleClick();
        updateLabelVisibility();
    }

    /**
     * Copies the stored values into the layout and keeps effectiveView and scheduleView so that
     * setEffective and setSchedule can update them after creation.
     */
    private void bindViews() {
        ((TextView) findViewById(R.id.operating_varieties)).setText(varieties);
        ((TextView) findViewById(R.id.trading_hand_number)).setText(handNumber);
        ((TextView) findViewById(R.id.Operation_type)).setText(operationType);

        effectiveView = (TextView) findViewById(R.id.there_are_effective);
        effectiveView.setText(effectiveText);

        ((TextView) findViewById(R.id.operating_varieties_name)).setText(varietiesLabel);
        ((TextView) findViewById(R.id.trading_hand_number_name)).setText(handNumberLabel);
        ((TextView) findViewById(R.id.Operation_type_name)).setText(operationTypeLabel);
        ((TextView) findViewById(R.id.there_are_effective_name)).setText(effectiveLabel);

        ((TextView) findViewById(R.id.order_direction)).setText(directionText);
        scheduleView = (TextView) findViewById(R.id.declareSchedule);

    }

    private void updateLabelVisibility() {
        if (varietiesLabel != null && varietiesLabel.equals("")) {
        }
        if (marketPriceLabel != null && marketPriceLabel.equals("")) {
        }
        if (handNumberLabel != null && handNumberLabel.equals("")) {
        }
        if (operationTypeLabel != null && operationTypeLabel.equals("")) {
        }
        if (prepaymentLabel != null && prepaymentLabel.equals("")) {
        }
        // A null or empty validity label hides both the label and its value; e.g. create passes ""
        // for market BUY and SELL commands, so those dialogs show no validity row.
        if (effectiveLabel == null || effectiveLabel.equals("")) {
            findViewById(R.id.there_are_effective_name).setVisibility(View.GONE);
            findViewById(R.id.there_are_effective).setVisibility(View.GONE);
        }

    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    private void bindScheduleClick() {
        // Only a listener stored before onCreate is attached here; one set later is attached by
        // setScheduleClickListener itself.
        if (scheduleClickListener != null) {
            findViewById(R.id.declareSchedule).setOnClickListener(scheduleClickListener);
        }
    }

    public void setVarieties(CharSequence varieties) {
        this.varieties = varieties;
    }

    public void setHandNumber(String handNumber) {
        this.handNumber = handNumber;
    }

    public void setEffective(String effectiveText) {
        // Before onCreate effectiveView is null, so the text is only stored and bindViews shows it
        // later; afterwards it is shown at once. A null text never changes a live view.
        if (effectiveView != null && effectiveText != null) {
            effectiveView.setText(effectiveText);
        }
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
     * 设置成交进度
     */
    public void setSchedule(String strProgress, boolean ok) {
        // The flag is saved before the empty-text return, so isSchedulePending reflects it even
        // when no text is shown.
        schedulePending = ok;
        if (strProgress == null || strProgress.equals("")) {
            return;
        }
        // Before onCreate scheduleView is null, so nothing changes on screen and the text is not
        // kept for later.
        if (scheduleView != null) {
            scheduleView.setText(strProgress);
            // The progress bar becomes invisible but keeps its space, and the status text takes
            // its place; only a failure turns the text red, otherwise it keeps its layout colour.
            findViewById(R.id.declarePb).setVisibility(View.INVISIBLE);
            TextView statusMark = (TextView) findViewById(R.id.declareSchedule);
            statusMark.setVisibility(View.VISIBLE);
            if (!ok) {
                statusMark.setTextColor(Color.RED);
            }
        }
    }

    @Override
    public void show() {
        super.show();
        // After super.show, the window's current attributes are copied and only width and height
        // are changed, so the dialog spans the screen width and wraps its content height.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = getWindow();
        params.copyFrom(window.getAttributes());
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * Builds the dialog but does not show it. orderCommand.cmd must be non-null, because both its
     * direction and the switches read it. The volume gets a "手" suffix, so "2" becomes "2手".
     */
    public static OrderStatusDialog create(Activity parent, OrderCommand orderCommand, String instrumentId) {
        OrderStatusDialog dialog = new OrderStatusDialog(parent);
        dialog.setLabels("操作品种：", "市价价格：", "交易手数：", "操作类型：", "预  付  款：",
                validityText(orderCommand.cmd));
        dialog.setHandNumber(orderCommand.volume + "手");
        dialog.setVarieties(ForeignCurrency.getDisplayName(orderCommand.symbol, instrumentId));

        // 看多为红色，看空为绿色，其他为浅灰
        String direction = orderCommand.cmd.direction > 0 ? " 看多" : orderCommand.cmd.direction < 0 ? " 看空" : " ";
        // Only the sign of direction matters, e.g. 3 and 1 both give the long text and its colour.
        int color = orderCommand.cmd.direction > 0 ? -65536 : orderCommand.cmd.direction < 0 ? -16711936 : -3355444;

        SpannableString ss = new SpannableString(direction);
        // The colour span covers the whole direction string.
        ss.setSpan(new ForegroundColorSpan(color), 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        dialog.setDirection(ss);
        dialog.setOperationType(orderActionText(orderCommand.cmd));
        // orderSeq is given to Date as milliseconds since the epoch and shown as a full date and
        // time.
        dialog.setEffective(DateUtils2.getFormatter("yyyy-MM-dd HH:mm:ss").format(new Date(orderCommand.orderSeq)));
        return dialog;
    }

    /**
     * Both market commands map to one string and the four pending kinds to another; a command
     * outside these cases returns the empty string.
     */
    private static String orderActionText(ForeignCurrency.ORDER_CMD cmd) {
        String result = "";
        switch (cmd) {
            case BUY: // 市价买入
            case SELL: // 市价卖出
                result = ResourceUtils.getString(R.string.place_order_on_market_price);
                break;
            case BUY_LIMIT: // 限价买入
            case SELL_LIMIT: // 限价卖出
            case BUY_STOP:
            case SELL_STOP:
                result = ResourceUtils.getString(R.string.entry_order_on_limited_price);
                break;
        }
        return result;
    }

    /**
     * Market commands get an empty label, which later hides the validity row; a command outside
     * the listed cases returns null, which hides it as well.
     */
    private static String validityText(ForeignCurrency.ORDER_CMD cmd) {
        switch (cmd) {
            case BUY: // 市价买入
            case SELL: // 市价卖出
                return "";
            case BUY_LIMIT: // 限价买入
            case SELL_LIMIT: // 限价卖出
            case BUY_STOP:
            case SELL_STOP:
                return ResourceUtils.getString(R.string.validity_time_colon);
        }
        return null;
    }

    public void setScheduleClickListener(View.OnClickListener scheduleClickListener) {
        this.scheduleClickListener = scheduleClickListener;
        // When the layout already exists, the listener is attached at once; when the lookup finds
        // no view, bindScheduleClick attaches the stored listener in onCreate.
        View declareSchedule = findViewById(R.id.declareSchedule);
        if (declareSchedule != null) {
            declareSchedule.setOnClickListener(scheduleClickListener);
        }
    }


}

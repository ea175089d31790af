/*
 * Runs a screen for placing a buy or short order on the "ag" or "au" product, using a plan list
 * parsed from the "schemasJson" intent extra. The user picks one of up to four records with the
 * num buttons and one of up to two schemes in that record with the rule buttons; recordIndex and
 * ruleIndex together choose the fee and earnest shown and the scheme sent with the order. While
 * the screen is resumed, a RepeatingTimer fetches a quote every 3000 ms and stores the side that
 * matches isMore in competitorPrice. The order call uses that price. Confirming goes through the
 * agreement check, then a ConfirmDialog, then submitOrder, whose result code either opens an
 * OrderStatusDialog or routes the user to another screen. initViews must run before any quote or
 * fee call, because those read productType and schemas.
 */
package com.valnolor.cpb.transaction.gold.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.TextViewCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.log.Logger;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.comm.network.NetworkClient;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.comm.network.ServiceException;
import com.valnolor.comm.util.TextFormatter;
import com.valnolor.cpb.account.WebViewPayActivity;
import com.valnolor.cpb.account.more.MyWebView;
import com.valnolor.cpb.comm.BaseActivity;
import com.valnolor.cpb.comm.WebUrls;
import com.valnolor.cpb.customview.CCheckBox;
import com.valnolor.cpb.domain.AgCreateRes;
import com.valnolor.cpb.domain.AgHqRes;
import com.valnolor.cpb.domain.WcpSchemasRes;
import com.valnolor.cpb.navigation.NavCategory;
import com.valnolor.cpb.navigation.NavResponseCallback;
import com.valnolor.cpb.navigation.NavSessionManager;
import com.valnolor.cpb.transaction.AgreementListActivity;
import com.valnolor.cpb.transaction.PrtclsList;
import com.valnolor.cpb.transaction.comm.ConfirmDialog;
import com.valnolor.cpb.transaction.comm.FormatUtil;
import com.valnolor.cpb.transaction.gold.hhq.mode.G_buyMainHq;
import com.valnolor.cpb.transaction.gold.hhq.mode.G_create;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.jyh.R;
import com.cydarex.jyh.ui.user.idverify.openaccount.OpenAccountActivity;
import com.cydarex.jyh.ui.user.idverify.realname.RealNameActivity;

/**
 * Also listens for network state so it can show or hide a notice bar. It registers only between
 * onResume and onPause.
 */
public class PlaceOrdreActivity extends BaseActivity implements NetworkClient.StateListener {

    private static final String OPERATION_TYPE = RequestInfo.G_BUY_MAIN_HQ.operationType;

    /**
     * Made visible by onNetworkAvailableChanged when the network drops, and hidden again when it
     * returns.
     */
    private LinearLayout networkNoticeBar;

    /**
     * Handed to each OrderStatusDialog so that the dialog can report back and close this screen.
     */
    private Handler resultHandler;

    /**
     * Index of the chosen scheme inside the chosen record, 0 or 1; onRule1 sets 0 and onRule2 sets
     * 1.
     */
    private int ruleIndex;

    /**
     * Quantity sent with the order, copied from the selected record; it is kept in step with
     * recordIndex by initViews and the onNum handlers.
     */
    private int times = 1;

    /**
     * Index into schemas.records, 0 to 3, set only by the four onNum handlers and read by the fee
     * display and submitOrder.
     */
    private int recordIndex = 0;

    /**
     * Stopped in onPause and while an order request is in flight; restarted in onResume, on a
     * request error, or on an unhandled result code.
     */
    private RepeatingTimer refreshTimer;

    /**
     * Direction sent with the order: "1" when isMore is true and "2" otherwise.
     */
    private String directionFlag;

    private WcpSchemasRes.Body schemas;

    /**
     * Created only when an order result code is "1"; any message on resultHandler dismisses it.
     */
    private OrderStatusDialog statusDialog;

    /**
     * Price from the most recent quote, sent with each order; it stays null until the first quote
     * with a body arrives.
     */
    private String competitorPrice;

    private CCheckBox agreementCheck;

    /**
     * From the "isMore" extra; it selects the quote side, the direction flag, the colours and the
     * confirm text.
     */
    private boolean isMore;

    /**
     * Comma-joined order ids from the last successful create response, passed to the status
     * dialog.
     */
    private String orderIds;

    /**
     * Only "ag" and "au" have branches; refreshQuote and submitOrder do nothing when it is null.
     */
    private String productType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.place_ordre_activity);
        setHomeButtonEnabled(true);
        // Must be found before onResume registers this activity as a network state listener.
        networkNoticeBar = (LinearLayout) findViewById(R.id.fl_network_notice_bar);
        // Reads the extras and parses schemas, which refreshQuote below depends on for productType
        // and stockCode.
        initViews();
        // This timer replaces the one assigned inside initViews, so this is the instance that
        // onResume starts and onPause stops.
        refreshTimer = new RepeatingTimer(new RefreshCallback(),
                3000);
        // Fetches one quote at once, so the price can appear before the timer's first tick.
        refreshQuote(OPERATION_TYPE);
        // Created on the main thread in onCreate, so handleMessage runs there and may touch views.
        resultHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The status dialog is closed for any message; only what == 1 also ends the
                // screen.
                if (statusDialog != null)
                    statusDialog.dismiss();
                switch (msg.what) {
                case 1:
                    // Returns switch_page = 1 with RESULT_OK so the caller knows which page to
                    // show after a successful order.
                    Intent intent = new Intent();
                    intent.putExtra("switch_page", 1);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                }

            }
        };
    }

    private void initViews() {
        // The caller must supply extras; getExtras returns null when the intent has none.
        Bundle b = getIntent().getExtras();
        productType = b.getString("productType");
        isMore = b.getBoolean("isMore");
        String schemasJson = getIntent().getStringExtra("schemasJson");
        Gson gson = new Gson();
        // The parsed body must have at least one record whose scheme list is not empty, because
        // record 0 and its first scheme are read below without a size check.
        schemas = gson.fromJson(schemasJson, WcpSchemasRes.Body.class);
        // Starts from record 0 so that times agrees with the initial recordIndex of 0.
        times = schemas.records.get(0).times;
        agreementCheck = (CCheckBox) findViewById(R.id.agreementCheck);
        // Starts checked, so the user can confirm an order without touching the box; onOkBtn reads
        // its state when the button is pressed.
        agreementCheck.setChecked(true);
        agreementCheck.setCheckListener(new CCheckBox.CheckListener() {
            @Override
            public void onCheckChanged(boolean isChecked) {
            }
        });

        ((TextView) findViewById(R.id.unitPriceLable))
                .setText(stringOf(R.string.po_unit_price));
        ((TextView) findViewById(R.id.unitPriceRemark))
                .setText(stringOf(R.string.po_unit_price_remark));
        ((TextView) findViewById(R.id.cashDepositLable))
                .setText(stringOf(R.string.po_cash_deposit));
        ((TextView) findViewById(R.id.cashDepositRemark))
                .setText(stringOf(R.string.po_cash_deposit_remark));
        ((TextView) findViewById(R.id.numLable)).setText(stringOf(R.string.po_num));
        ((TextView) findViewById(R.id.note)).setText(stringOf(R.string.po_note));
        ((TextView) findViewById(R.id.agreementTxt)).setText(colorAgreement(stringOf(R.string.po_agreement)));

        ((TextView) findViewById(R.id.name)).setText(schemas.stockCode);

        ((TextView) findViewById(R.id.percent)).setText(schemas.cpsy + "");

        ((TextView) findViewById(R.id.rule1)).setText(schemas.records.get(0).schemas.get(0).zsFund);
        // A record may carry one or two schemes. With one scheme the second slot is made INVISIBLE
        // rather than GONE, so the layout keeps its place.
        if (schemas.records.get(0).schemas.size() > 1) {
            TextView rule2 = (TextView) findViewById(R.id.rule2);

            rule2.setText(schemas.records.get(0).schemas.get(1).zsFund);
            rule2.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rule2rl).setVisibility(View.INVISIBLE);
        }

        // Only the first four records get a button. For example, with six records num1 to num4
        // show the times of records 0 to 3 and the rest are ignored. With fewer records the spare
        // buttons keep their layout text.
        for (int i = 0; i < schemas.records.size(); i++) {
            if (i == 4)
                break;
            switch (i) {
            case 0:
                ((TextView) findViewById(R.id.num1)).setText(schemas.records.get(i).times
                        + "");
                break;
            case 1:
                ((TextView) findViewById(R.id.num2)).setText(schemas.records.get(i).times
                        + "");
                break;
            case 2:
                ((TextView) findViewById(R.id.num3)).setText(schemas.records.get(i).times
                        + "");
                break;
            case 3:
                ((TextView) findViewById(R.id.num4)).setText(schemas.records.get(i).times
                        + "");
                break;
            }
        }

        TextView direction = (TextView) findViewById(R.id.direction);
        direction.setText(isMore ? stringOf(R.string.po_dir_more)
                : stringOf(R.string.po_dir_empty));
        // Red for buy and green for short, in line with the colours used in buildConfirmMessage.
        direction.setTextColor(isMore ? getResources().getColor(
                R.color.profit_gain_red) : getResources().getColor(
                R.color.profit_loss_green));
        TextView competitors = (TextView) findViewById(R.id.competitorsPrice);

        competitors.setTextColor(isMore ? getResources().getColor(R.color.yellow)
                : getResources().getColor(R.color.profit_loss_green));
        // applyShortStyle runs after the setTextColor calls above, so its text appearance replaces
        // those colours on the short side.
        if (!isMore) {
            applyShortStyle();
            directionFlag = "2";// 卖空
        } else {
            directionFlag = "1";
        }

        refreshTimer = new RepeatingTimer(new RefreshCallback(),
                3000);
        // Shows the fee and earnest of record 0, scheme 0, before the user has chosen anything.
        showSchemeFees(ruleIndex);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The onResume and onPause calls come in pairs: host active, timer running and network
        // listener registered all hold only while the screen is in the foreground.
        NavSessionManager.setHostActive(this, true);
        Logger.e("PlaceOrderActivity", "ishowing=" + isShowing);
        refreshTimer.start();
        NetworkClient.addStateListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        NavSessionManager.setHostActive(this, false);
        Logger.e("PlaceOrderActivity", "ishowing=" + isShowing);
        refreshTimer.stop();
        NetworkClient.removeStateListener(this);
    }

    private String stringOf(int resource) {
        return getResources().getString(resource);
    }

    /**
     * 卖空时设置
     */
    private void applyShortStyle() {
        // Switches the direction and price text to the green style and swaps the OK button
        // background to the short-side drawable.
        TextViewCompat.setTextAppearance((TextView) findViewById(R.id.direction),
                R.style.font_green_14);
        TextViewCompat.setTextAppearance(((TextView) findViewById(R.id.competitorsPrice)),
                R.style.font_green_14);
        findViewById(R.id.okBtn).setBackgroundResource(
                R.drawable.transaction_look_down_btn);
    }

    /**
     * 确认下单点击事件
     *
     * @param v
     */
    public void onOkBtn(View v) {
        // Pressing the button never sends an order by itself. It logs an analytics event and opens
        // the confirm dialog, and only the dialog's OK calls submitOrder.
        if (agreementCheck.isChecked()) {
            switch (productType) {
            case "ag":
                UmengAnalytics.onEvent(PlaceOrdreActivity.this,
                        GAEvents.JYH_SILVER_BUY_ORDER.eventId);
                break;
            case "au":
                UmengAnalytics.onEvent(PlaceOrdreActivity.this,
                        GAEvents.JYH_GOLD_BUY_ORDER.eventId);
                break;
            }
            showConfirmDialog();

            if (isMore) {
            }
        } else {
            // With the agreement unchecked, only a notice is shown and nothing is submitted.
            showAlert(null, stringOf(R.string.po_agreement_note));
        }
    }

    /**
     * 协议点击事件
     *
     * @param v
     */
    public void onAgreement(View v) {
        Intent intent = new Intent(this, MyWebView.class);
        // The category stays null for any product other than "ag" or "au"; it selects which rule
        // page WebUrls returns.
        NavCategory category = null;
        switch (productType) {
        case "ag":
            category = NavCategory.AG;
            break;
        case "au":
            category = NavCategory.AU;
            break;
        }
        intent.putExtra("orderUrl", TextFormatter.toStringOrEmpty(WebUrls
                .getRuleUrl(category)));
        intent.putExtra("titleL", stringOf(R.string.rule_affirm_title));
        startActivity(intent);
    }

    /**
     * 下单手数1点击事件
     *
     * @param v
     */
    public void onNum1(View v) {
        // The analytics event fires before any other step, so every press is logged.
        switch (productType) {
        case "ag":
            UmengAnalytics.onEvent(PlaceOrdreActivity.this,
                    GAEvents.JYH_SILVER_BUY_ORDERNUM_1.eventId);
            break;
        case "au":
            UmengAnalytics.onEvent(PlaceOrdreActivity.this,
                    GAEvents.JYH_GOLD_BUY_ORDERNUM_1.eventId);
            break;
        }
        ((TextView) findViewById(R.id.rule1)).setText(schemas.records.get(0).schemas.get(0).zsFund);
        if (schemas.records.get(0).schemas.size() > 1) {
            TextView rule2 = (TextView) findViewById(R.id.rule2);
            rule2.setText(schemas.records.get(0).schemas.get(1).zsFund);
            findViewById(R.id.rule2rl).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rule2rl).setVisibility(View.INVISIBLE);
        }

        setNumSelected(true, (TextView) findViewById(R.id.num1));
        setNumSelected(false, (TextView) findViewById(R.id.num2));
        setNumSelected(false, (TextView) findViewById(R.id.num3));
        setNumSelected(false, (TextView) findViewById(R.id.num4));
        // recordIndex and times change together so that the fee shown and the order sent refer to
        // the same record.
        recordIndex = 0;
        times = schemas.records.get(0).times;
        // Resets the scheme to the first one and refreshes the fee display; this also logs the
        // onRule1 analytics event, so choosing a lot records two events.
        onRule1(null);
    }

    /**
     * 下单手数2点击事件
     *
     * @param v
     */
    public void onNum2(View v) {
        switch (productType) {
        case "ag":
            UmengAnalytics.onEvent(PlaceOrdreActivity.this,
                    GAEvents.JYH_SILVER_BUY_ORDERNUM_2.eventId);
            break;
        case "au":
            UmengAnalytics.onEvent(PlaceOrdreActivity.this,
                    GAEvents.JYH_GOLD_BUY_ORDERNUM_2.eventId);
            break;
        }
        // A lot button that no record fills does nothing.
        if (schemas.records.size() < 2) {
            return;
        }
        ((TextView) findViewById(R.id.rule1)).setText(schemas.records.get(1).schemas.get(0).zsFund);
        if (schemas.records.get(1).schemas.size() > 1) {
            TextView rule2 = (TextView) findViewById(R.id.rule2);
            rule2.setText(schemas.records.get(1).schemas.get(1).zsFund);
            findViewById(R.id.rule2rl).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rule2rl).setVisibility(View.INVISIBLE);
        }
        setNumSelected(false, (TextView) findViewById(R.id.num1));
        setNumSelected(true, (TextView) findViewById(R.id.num2));
        setNumSelected(false, (TextView) findViewById(R.id.num3));
        setNumSelected(false, (TextView) findViewById(R.id.num4));
        recordIndex = 1;
        times = schemas.records.get(1).times;
        onRule1(null);
    }

    /**
     * 下单手数3点击事件
     *
     * @param v
     */
    public void onNum3(View v) {
        switch (productType) {
        case "ag":
            // The third lot button reports the ORDERNUM_4 event ids.
            UmengAnalytics.onEvent(PlaceOrdreActivity.this,
                    GAEvents.JYH_SILVER_BUY_ORDERNUM_4.eventId);
            break;
        case "au":
            UmengAnalytics.onEvent(PlaceOrdreActivity.this,
                    GAEvents.JYH_GOLD_BUY_ORDERNUM_4.eventId);
            break;
        }
        // A lot button that no record fills does nothing.
        if (schemas.records.size() < 3) {
            return;
        }
        ((TextView) findViewById(R.id.rule1)).setText(schemas.records.get(2).schemas.get(0).zsFund);
        if (schemas.records.get(2).schemas.size() > 1) {
            TextView rule2 = (TextView) findViewById(R.id.rule2);
            rule2.setText(schemas.records.get(2).schemas.get(1).zsFund);
            findViewById(R.id.rule2rl).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rule2rl).setVisibility(View.INVISIBLE);
        }
        setNumSelected(false, (TextView) findViewById(R.id.num1));
        setNumSelected(false, (TextView) findViewById(R.id.num2));
        setNumSelected(true, (TextView) findViewById(R.id.num3));
        setNumSelected(false, (TextView) findViewById(R.id.num4));
        recordIndex = 2;
        times = schemas.records.get(2).times;
        onRule1(null);
    }

    /**
     * 下单手数4点击事件
     *
     * @param v
     */
    public void onNum4(View v) {
        switch (productType) {
        case "ag":
            // The fourth lot button reports the ORDERNUM_8 event ids.
            UmengAnalytics.onEvent(PlaceOrdreActivity.this,
                    GAEvents.JYH_SILVER_BUY_ORDERNUM_8.eventId);
            break;
        case "au":
            UmengAnalytics.onEvent(PlaceOrdreActivity.this,
                    GAEvents.JYH_GOLD_BUY_ORDERNUM_8.eventId);
            break;
        }
        // A lot button that no record fills does nothing.
        if (schemas.records.size() < 4) {
            return;
        }
        ((TextView) findViewById(R.id.rule1)).setText(schemas.records.get(3).schemas.get(0).zsFund);
        if (schemas.records.get(3).schemas.size() > 1) {
            TextView rule2 = (TextView) findViewById(R.id.rule2);
            rule2.setText(schemas.records.get(3).schemas.get(1).zsFund);
            findViewById(R.id.rule2rl).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rule2rl).setVisibility(View.INVISIBLE);
        }

        setNumSelected(false, (TextView) findViewById(R.id.num1));
        setNumSelected(false, (TextView) findViewById(R.id.num2));
        setNumSelected(false, (TextView) findViewById(R.id.num3));
        setNumSelected(true, (TextView) findViewById(R.id.num4));
        recordIndex = 3;
        times = schemas.records.get(3).times;
        onRule1(null);
    }

    /**
     * 设置手数选择器状态
     *
     * @param selected
     * @param tv
     */
    private void setNumSelected(boolean selected, TextView tv) {
        // The selected button gets the filled background and dark text, and the others get the
        // blank background and light text; each onNum handler calls this for all four buttons.
        if (selected) {
            tv.setBackgroundResource(R.drawable.transaction_limit);
            tv.setTextAppearance(this, R.style.font_gray_0);
        } else {
            tv.setBackgroundResource(R.drawable.transaction_limit_blank);
            tv.setTextAppearance(this, R.style.font_gray_d);
        }
    }

    /**
     * 限制1点击事件
     *
     * @param v
     */
    public void onRule1(View v) {
        switch (productType) {
        case "ag":
            UmengAnalytics.onEvent(PlaceOrdreActivity.this,
                    GAEvents.JYH_SILVER_BUY_TAKE_1.eventId);
            break;
        case "au":
            UmengAnalytics.onEvent(PlaceOrdreActivity.this,
                    GAEvents.JYH_GOLD_BUY_TAKE_1.eventId);
            break;
        }
        // The fee display reads records[recordIndex].schemas[ruleIndex] and appends the currency
        // unit. For example, a fee of 8 is shown as 8 followed by the unit string, and the earnest
        // is shown the same way.
        ruleIndex = 0;
        setRuleSelected(true, (TextView) findViewById(R.id.rule1),
                (RelativeLayout) (RelativeLayout) findViewById(R.id.rule1rl));
        setRuleSelected(false, (TextView) findViewById(R.id.rule2),
                (RelativeLayout) (RelativeLayout) findViewById(R.id.rule2rl));
        showSchemeFees(ruleIndex);
    }

    /**
     * 限制2点击事件
     *
     * @param v
     */
    public void onRule2(View v) {
        switch (productType) {
        case "ag":
            UmengAnalytics.onEvent(PlaceOrdreActivity.this,
                    GAEvents.JYH_SILVER_BUY_TAKE_2.eventId);
            break;
        case "au":
            UmengAnalytics.onEvent(PlaceOrdreActivity.this,
                    GAEvents.JYH_GOLD_BUY_TAKE_2.eventId);
            break;
        }
        // The record's scheme list is not checked here, so ruleIndex 1 assumes the chosen record
        // has a second scheme.
        ruleIndex = 1;
        setRuleSelected(false, (TextView) findViewById(R.id.rule1),
                (RelativeLayout) findViewById(R.id.rule1rl));
        setRuleSelected(true, (TextView) findViewById(R.id.rule2),
                (RelativeLayout) findViewById(R.id.rule2rl));
        showSchemeFees(ruleIndex);
    }

    /**
     * 显示所选方案的单价和保证金
     *
     * @param index
     */
    private void showSchemeFees(int index) {
        ((TextView) findViewById(R.id.unitPrice)).setText(schemas.records.get(recordIndex).schemas.get(index).fee
                + FormatUtil.getString(R.string.currency_unit));
        ((TextView) findViewById(R.id.cashDeposit)).setText(schemas.records.get(recordIndex).schemas.get(index).earnest
                + FormatUtil.getString(R.string.currency_unit));
    }

    /**
     * 设置规则选中信息
     *
     * @param selected
     * @param tv
     * @param rl
     */
    private void setRuleSelected(boolean selected, TextView tv,
            RelativeLayout rl) {
        // Both states centre the text; only the background and the text style differ.
        if (selected) {
            tv.setGravity(android.view.Gravity.CENTER);
            rl.setBackgroundResource(R.drawable.transaction_limit2);
            tv.setTextAppearance(this, R.style.font_gray_0);
        } else {
            tv.setGravity(android.view.Gravity.CENTER);
            rl.setBackgroundResource(R.drawable.transaction_limit_blank2);
            tv.setTextAppearance(this, R.style.font_white_14);
        }
    }

    /**
     * 给已同意协议文字着色
     *
     * @param originText
     * @return
     */
    private SpannableString colorAgreement(String originText) {
        int end = originText.indexOf("《");
        SpannableString spanableInfo = new SpannableString(originText);
        spanableInfo.setSpan(new ForegroundColorSpan(0xff666666), 0, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new ForegroundColorSpan(0xff4c9bff), end,
                originText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

    /**
     * Builds affirm text + direction word + strategy text, giving each part its own colour span.
     * With part lengths 4, 2 and 3, the spans cover [0,4), [4,6) and [6,9). When the direction
     * word is empty, only the first span is set.
     */
    private SpannableString buildConfirmMessage() {
        String makeMode;
        if (isMore) {
            makeMode = stringOf(R.string.make_more);
        } else {
            makeMode = stringOf(R.string.make_empty);
        }
        String affirmText = stringOf(R.string.futures_publish_affirm);
        String strategy = stringOf(R.string.futures_strategy);
        String fullText = affirmText + makeMode + strategy;
        SpannableString ss = new SpannableString(fullText);
        ForegroundColorSpan fcs = new ForegroundColorSpan(
                getResources().getColor(R.color.page_white_bg));
        ss.setSpan(fcs, 0, affirmText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (makeMode.length() != 0) {
            int my = isMore ? R.color.profit_gain_red : R.color.profit_loss_green;
            fcs = new ForegroundColorSpan(getResources().getColor(my));
            ss.setSpan(fcs, affirmText.length(), affirmText.length()
                    + makeMode.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            fcs = new ForegroundColorSpan(
                    getResources().getColor(R.color.page_white_bg));
            ss.setSpan(fcs, affirmText.length() + makeMode.length(), affirmText.length()
                    + makeMode.length() + strategy.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;

    }

    public void showConfirmDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(buildConfirmMessage());
        dialog.setOkText(getString(R.string.po_buy_ok));
        // The dialog's tag carries the up or down button drawable for the direction, matching the
        // look of the OK button on this screen.
        dialog.setTag(isMore ? R.drawable.transaction_look_up_btn
                : R.drawable.transaction_look_down_btn);
        dialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onOk(View view) {
                submitOrder();
            }

            @Override
            public void onCancel(View view) {
            }
        });
        dialog.show();
    }

    /**
     * The scheme comes from the current recordIndex and ruleIndex, so the order uses exactly the
     * fee and earnest shown on screen.
     */
    private void submitOrder() {
        if (productType != null) {
            WcpSchemasRes.Scheme scheme = schemas.records.get(recordIndex).schemas.get(ruleIndex);
            switch (productType) {
            case "ag":
                // Quote polling pauses while the request runs, so the price cannot change under
                // the order.
                refreshTimer.stop();
                showLoading();
                ApiRequests.createAgOrderV2(
                        new NavResponseCallback<AgCreateRes>(this) {
                            @Override
                            public void ok(AgCreateRes response) {
                                dismissLoading();
                                findViewById(R.id.okBtn).setEnabled(true);
                                // errorCode must not be null, because it is compared with equals.
                                // Code 1 means success and opens the status dialog with the joined
                                // ids. Codes 2, 3, 12 and 14 send the user to account opening,
                                // real-name checks, a payment page or an agreement list. Any other
                                // code shows errorMsg.
                                if (response.body.checkResult.errorCode
                                        .equals("1")) {
                                    // The silver response carries its ids as an Iterable, so
                                    // joinItems is used here; the gold branch uses joinInts for an
                                    // int array.
                                    orderIds = joinItems(response.body.pId);
                                    statusDialog = new OrderStatusDialog(
                                            PlaceOrdreActivity.this, orderIds, resultHandler, productType);
                                    statusDialog.show();

                                } else if (response.body.checkResult.errorCode
                                        .equals("2")) {
                                    Intent info = new Intent(
                                            PlaceOrdreActivity.this,
                                            OpenAccountActivity.class);
                                    // In the routed cases the timer is not restarted here; it
                                    // restarts through onResume when the user comes back to this
                                    // screen.
                                    startActivity(info);
                                } else if (response.body.checkResult.errorCode
                                        .equals("3")) {

                                    Intent info = new Intent(
                                            PlaceOrdreActivity.this,
                                            RealNameActivity.class);
                                    startActivity(info);
                                } else if (response.body.checkResult.errorCode
                                        .equals("12")) {

                                    Intent info = new Intent(
                                            PlaceOrdreActivity.this,
                                            WebViewPayActivity.class);
                                    info.putExtra("url", response.body.url);
                                    startActivity(info);
                                } else if (response.body.checkResult.errorCode
                                        .equals("14")) {
                                    // The agreement list is wrapped in a PrtclsList so that it can
                                    // travel in the Bundle as a Serializable.
                                    PrtclsList listBody = new PrtclsList();
                                    listBody.prtcls = response.body.prtcls;
                                    Intent info = new Intent(
                                            PlaceOrdreActivity.this,
                                            AgreementListActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("prtcls", listBody);
                                    info.putExtras(bundle);
                                    startActivity(info);
                                } else {
                                    showMessage(response.body.checkResult.errorMsg);
                                    refreshTimer.start();
                                }
                            }

                            @Override
                            public void onError(Exception ex) {
                                super.onError(ex);
                                dismissLoading();
                                findViewById(R.id.okBtn).setEnabled(true);
                                // Only ServiceException messages are shown, and not those starting
                                // with "Http code:". Polling restarts whatever the error.
                                if (ex instanceof ServiceException
                                        && !ex.getMessage().startsWith(
                                                "Http code:")) {
                                    showAlert(null, ex.getMessage());
                                }
                                refreshTimer.start();
                            }
                        }, scheme.schemeNum, schemas.stockCode, schemas.stockName, directionFlag, competitorPrice,
                        String.valueOf(times), null, scheme.fee);
                break;
            case "au":
                refreshTimer.stop();
                showLoading();
                ApiRequests.createGoldOrderV2(scheme.schemeNum, schemas.stockCode,
                        directionFlag, times, new NavResponseCallback<G_create>(this) {
                            @Override
                            public void ok(G_create response) {
                                dismissLoading();
                                findViewById(R.id.okBtn).setEnabled(true);

                                if (response.body.checkResult.errorCode
                                        .equals("1")) {
                                    orderIds = joinInts(response.body.pId);
                                    statusDialog = new OrderStatusDialog(
                                            PlaceOrdreActivity.this, orderIds, resultHandler, productType);
                                    statusDialog.show();

                                } else if (response.body.checkResult.errorCode
                                        .equals("2")) {
                                    Intent info = new Intent(
                                            PlaceOrdreActivity.this,
                                            OpenAccountActivity.class);
                                    startActivity(info);
                                } else if (response.body.checkResult.errorCode
                                        .equals("3")) {

                                    Intent info = new Intent(
                                            PlaceOrdreActivity.this,
                                            RealNameActivity.class);
                                    startActivity(info);
                                } else if (response.body.checkResult.errorCode
                                        .equals("12")) {

                                    Intent info = new Intent(
                                            PlaceOrdreActivity.this,
                                            WebViewPayActivity.class);
                                    info.putExtra("url", response.body.url);
                                    startActivity(info);
                                } else if (response.body.checkResult.errorCode
                                        .equals("14")) {
                                    PrtclsList listBody = new PrtclsList();
                                    listBody.prtcls = response.body.prtcls;
                                    Intent info = new Intent(
                                            PlaceOrdreActivity.this,
                                            AgreementListActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("prtcls", listBody);
                                    info.putExtras(bundle);
                                    startActivity(info);
                                } else {
                                    showMessage(response.body.checkResult.errorMsg);
                                    refreshTimer.start();
                                }
                            }

                            @Override
                            public void onError(Exception ex) {
                                super.onError(ex);
                                dismissLoading();
                                findViewById(R.id.okBtn).setEnabled(true);
                                if (ex instanceof ServiceException
                                        && !ex.getMessage().startsWith(
                                                "Http code:")) {
                                    showAlert(null, ex.getMessage());
                                }
                                refreshTimer.start();
                            }
                        }, schemas.stockName, competitorPrice,scheme.fee);
                // Disables the OK button after the gold request is issued; both gold callbacks
                // enable it again.
                findViewById(R.id.okBtn).setEnabled(false);

                break;
            }
        }
    }

    /**
     * Joins the ints with commas, for example [3,7,9] becomes "3,7,9". A null or empty array gives
     * "".
     */
    public String joinInts(int[] array) {
        StringBuilder builder = new StringBuilder();
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                if (i == 0) {
                    builder.append(array[i]);
                } else {
                    builder.append(",").append(array[i]);
                }
            }
        }

        return builder.toString();
    }

    /**
     * A comma is added only once the builder already has text. For example ["a","b"] gives "a,b",
     * but ["","b"] gives "b", because an empty first item leaves the builder empty.
     */
    public String joinItems(Iterable<?> array) {
        StringBuilder builder = new StringBuilder();
        if (array != null) {
            for (Object object : array) {
                if (builder.length() == 0) {
                    builder.append(object.toString());
                } else {
                    builder.append(',').append(object.toString());
                }
            }
        }
        return builder.toString();
    }

    /**
     * Called by NetworkClient only while this activity is registered, that is between onResume and
     * onPause.
     */
    @Override
    public void onNetworkAvailableChanged(boolean isAvailable) {
        if (isAvailable) {
            networkNoticeBar.setVisibility(View.GONE);
        } else {
            networkNoticeBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * isMore takes sellPrice and a short order takes buyPrice. For example, with isMore true and
     * sellPrice "5.12", the label shows 5.12 and the next order sends 5.12. Each quote with a body
     * also enables the OK button.
     */
    private void refreshQuote(String code) {
        if (productType != null) {
            switch (productType) {
            case "ag":
                // The silver quote is requested by stockCode, while the gold quote call below
                // takes no code.
                ApiRequests.getAgHq(new NavResponseCallback<AgHqRes>(this) {
                    @Override
                    public void ok(AgHqRes response) {
                        // A quote without a body leaves the price shown.
                        if (response.body == null) {
                            return;
                        }
                        TextView competitors = (TextView) findViewById(R.id.competitorsPrice);
                        String wPrice = "";
                        if (isMore) {
                            wPrice = response.body.sellPrice;
                        } else {
                            wPrice = response.body.buyPrice;
                        }
                        competitorPrice = wPrice;
                        competitors.setText(wPrice);
                        findViewById(R.id.okBtn).setEnabled(true);
                    }
                }, schemas.stockCode);
                break;
            case "au":
                ApiRequests.buyMainHq(new NetworkCallback<G_buyMainHq>(
                        this) {
                    @Override
                    public void ok(G_buyMainHq response) {
                        // A quote without a body leaves the price shown.
                        if (response.body == null) {
                            return;
                        }
                        TextView competitors = (TextView) findViewById(R.id.competitorsPrice);
                        String wPrice = "";
                        if (isMore) {
                            wPrice = response.body.sellPrice;
                        } else {
                            wPrice = response.body.buyPrice;
                        }
                        competitorPrice = wPrice;
                        competitors.setText(wPrice);
                        findViewById(R.id.okBtn).setEnabled(true);
                    }
                });
                break;
            }
        }
    }

    /**
     * Each timer tick triggers one quote refresh.
     */
    class RefreshCallback implements RepeatingTimer.TickListener {
        @Override
        public void onTick() {
            refreshQuote(OPERATION_TYPE);
        }
    }
}

/*
 * Shows a project's term and total amount above a collapsible table of further figures; tapping
 * the title flips the expanded flag, swaps the arrow icon and shows or hides the table. setUIData
 * fills the texts from a ProjectRecord and keeps its income distributions as the management-fee
 * view's tag. That view's click handler reads the tag back as a String[][] for the fee dialog.
 * When present, the first protocol supplies the protocol text and a click that passes its URL and
 * name to AccoUtils.openOrderWebView. Each click handler logs an analytics event between
 * NBSEventTraceEngine enter and exit calls.
 */
package com.valnolor.cpb.customview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.comm.util.DialogUtils;
import com.valnolor.comm.util.TextFormatter;
import com.valnolor.cpb.account.AccoUtils;
import com.valnolor.cpb.domain.incubator.ProjectRecord;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.commonlib.CollectionUtils;
import com.cydarex.jyh.R;

/**
 * 项目详情
 */
public class ProjectDetailSection extends LinearLayout {

    private LinearLayout titleLayout;       // LinearLayout: 项目详情
    private ImageView arrowView;            // ImageView: 箭头
    private TextView periodText;            // TextView: 项目期限
    private TextView moneyText;             // TextView: 项目总额
    private TableLayout detailTable;        // TableLayout: 收起内容
    private TextView raiseMoneyText;        // TextView: 募集金额
    private TextView managementFeeText;
    private TextView startAmountText;       // TextView: 起投金额
    private TextView cpsAmountText;         // TextView: cps实际金额
    private TextView repaymentModeText;     // TextView: 还款方式
    private TextView repaymentTimeText;     // TextView: 还款时间
    private TextView procedureFeeText;      // TextView: 手续费
    private TextView protocolText;          // TextView: 协议名称

    /**
     * Only toggleDetails changes this flag and the table's visibility, so before the first tap the
     * table keeps the visibility from the inflated layout while this reads false.
     */
    private boolean expanded = false;       // 详情展示

    public ProjectDetailSection(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public ProjectDetailSection(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public ProjectDetailSection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ProjectDetailSection(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Attaches the inflated children directly to this layout, so the findViewById calls below
        // find them.
        LayoutInflater.from(context).inflate(R.layout.section_project_detail, this, true);

        titleLayout = (LinearLayout)findViewById(R.id.ll_section_title);
        arrowView = (ImageView)findViewById(R.id.iv_section_arrow);
        periodText = (TextView)findViewById(R.id.tv_period);
        moneyText = (TextView)findViewById(R.id.tv_project_money);
        detailTable = (TableLayout)findViewById(R.id.tl_gone_visible);
        raiseMoneyText = (TextView)findViewById(R.id.tv_raise_money);
        managementFeeText = (TextView)findViewById(R.id.tv_project_management_fee);
        startAmountText = (TextView)findViewById(R.id.tv_start_amount);
        cpsAmountText = (TextView)findViewById(R.id.tv_cps_actual_amount);
        repaymentModeText = (TextView)findViewById(R.id.tv_repayment_mode);
        repaymentTimeText = (TextView)findViewById(R.id.tv_repayment_time);
        procedureFeeText = (TextView)findViewById(R.id.tv_procedure_fee);
        protocolText = (TextView)findViewById(R.id.tv_protocol);

        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enter is called first and exit last, so the trace spans the analytics event and
                // the toggle.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                UmengAnalytics.onEvent(getContext(), GAEvents.PROJECT_DETAILS_PROJECTDETAILS.eventId);
                toggleDetails();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        managementFeeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                UmengAnalytics.onEvent(getContext(), GAEvents.PROJECTDETAILS_MANAGEMENTEXPENSE.eventId);
                // setUIData sets the tag. Before that the tag is null, and the dialog receives
                // null. A tag of another type throws ClassCastException, which is printed and also
                // leaves null.
                String[][] managerFees = null;
                try {
                    managerFees = (String[][]) managementFeeText.getTag();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DialogUtils.showManagerFeeDialog(getContext(), managerFees);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        setOrientation(VERTICAL);
    }

    /**
     * Flips the flag first, then sets the arrow and the table from the new value. Expanded shows
     * the table with the downward icon; collapsed uses GONE, so the table takes no space, with the
     * other arrow.
     */
    private void toggleDetails() {
        expanded = !expanded;
        arrowView.setImageResource(expanded ? R.drawable.downward : R.drawable.arrow);
        int visibility = expanded ? View.VISIBLE : View.GONE;
        detailTable.setVisibility(visibility);
    }

    // 设置页面显示数据
    public void setUIData(final ProjectRecord record) {
        // A null record leaves every view unchanged. The protocol text and its click are set only
        // when present, so a later record without them keeps what an earlier record set.
        if (record != null) {
            // Builds the term text from the day count and the trade end time in the yyyy年MM月dd日
            // pattern.
            String periodString = record.totalDate + "天 (" + record.formatTradeEndTime("yyyy年MM月dd日") + "结束)";

            periodText.setText(periodString);
            moneyText.setText(TextFormatter.withYuanUnit(record.investmentAmount));
            raiseMoneyText.setText(TextFormatter.withYuanUnit(record.actualAmount));
            // No text is shown here: the distributions are kept as the tag for the click handler,
            // which casts it to String[][].
            managementFeeText.setTag(record.inComeDistributions);
            startAmountText.setText(TextFormatter.withDashDefault(record.raiseLimit));
            cpsAmountText.setText(TextFormatter.withYuanUnit(record.freezeAmount));
            repaymentModeText.setText(TextFormatter.withDashDefault(record.repaymentTypeDesc));
            repaymentTimeText.setText(record.formatRepaymentDate("yyyy年MM月dd日"));
            procedureFeeText.setText(record.getServiceFeeText());


            // 如果协议不为空
            if (!CollectionUtils.isEmpty(record.protocols)) {
                // Only the first protocol is used.
                final ProjectRecord.Protocol protocol = record.protocols.get(0);

                // 如果协议名称不为空
                if (!TextUtils.isEmpty(protocol.protocolName)) {
                    protocolText.setText(TextFormatter.wrapIfPresent(protocol.protocolName, "《", "》"));
                }

                // 如果协议链接不为空
                if (!TextUtils.isEmpty(protocol.protocolURL)) {
                    // The listener captures this protocol, so a tap opens the URL of the record
                    // that set it.
                    protocolText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSEventTraceEngine.onClickEventEnter(view, this);
                            AccoUtils.openOrderWebView(getContext(), protocol.protocolURL, protocol.protocolName);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                }
            }
        }
    }
}

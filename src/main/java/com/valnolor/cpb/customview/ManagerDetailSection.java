/*
 * Shows a member's head image, plan short name, nickname and member number in a vertical section
 * whose title row can be hidden through a styled attribute. Data arrives either as a full analysis
 * response or as a member record, and both fill the same views and remember the member number that
 * getMemberId returns. Only the response overload stores its argument for getUIData. After a
 * member-record update, getUIData still returns the last response set, or null if none was set.
 */
package com.valnolor.cpb.customview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.cpb.binding.UiHelper;
import com.valnolor.cpb.domain.ProductQuery;
import com.valnolor.cpb.domain.incubator.AnalysisManagerRes;
import com.valnolor.cpb.domain.incubator.MemberInfo;
import com.valnolor.comm.util.TextFormatter;
import com.cydarex.jyh.R;

public class ManagerDetailSection extends LinearLayout {

    private LinearLayout titleLayout;
    private ImageView moreIcon;
    private ImageView headImage;
    private TextView brandNameView;//品牌简称
    private TextView nicknameView;
    private TextView memberNumberView;
    private AnalysisManagerRes uiData;
    private ProductQuery queryParams = new ProductQuery();
    private String memberId;

    public ManagerDetailSection(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ManagerDetailSection(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ManagerDetailSection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ManagerDetailSection(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.section_manager_detail, this, true);

        // Index 0 of the DetailSection styleable is read as the show-title flag and defaults to
        // true when absent. The array is recycled at once because only that value is needed.
        final TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.DetailSection, defStyleAttr, 0);
        boolean showTitle = ta.getBoolean(0, true);
        ta.recycle();

        this.titleLayout = (LinearLayout) findViewById(R.id.ll_section_title);

        moreIcon = (ImageView) findViewById(R.id.iv_more);

        headImage = (ImageView) findViewById(R.id.iv_head);
        brandNameView = (TextView) findViewById(R.id.tv_brand_name);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        memberNumberView = (TextView) findViewById(R.id.tv_member_number);

        titleLayout.setVisibility(showTitle ? VISIBLE : GONE);

        setOrientation(VERTICAL);
    }

    /**
     * The click target is the whole section, not the more icon. The wrapper brackets the caller's
     * listener with the event trace engine's enter and exit calls.
     */
    public void setOnMoreListener(final OnClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                listener.onClick(v);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * The response is stored even when it is null or incomplete. The views change only when the
     * body and its record exist, so a partial response leaves the earlier text and image showing.
     * The default head drawable is handed to the image loader alongside the record's head icon.
     */
    public void setUIData(AnalysisManagerRes data) {
        uiData = data;

        if (data != null && data.getBody() != null && data.getBody().record != null) {
            AnalysisManagerRes.Body.Data record = data.getBody().record;
            UiHelper.loadImage(this.headImage, R.drawable.user_head_default, record.headIcon);
            this.brandNameView.setText(TextFormatter.toStringOrEmpty(record.planShortName));
            this.nicknameView.setText(TextFormatter.toStringOrEmpty(record.nickname));
            this.memberNumberView.setText(TextFormatter.toStringOrEmpty(record.jyhUid));
            this.memberId = record.jyhUid;
        }
    }

/**
 * Fills the same views from a member record but leaves the stored response untouched. A null
 * record changes nothing.
 */
public void setUIData(MemberInfo memberInfo) {

    if (memberInfo != null) {
        UiHelper.loadImage(this.headImage, R.drawable.user_head_default, memberInfo.headUrl);
        this.brandNameView.setText(TextFormatter.toStringOrEmpty(memberInfo.planShortName));
        this.nicknameView.setText(TextFormatter.toStringOrEmpty(memberInfo.nickname));
        this.memberNumberView.setText(TextFormatter.toStringOrEmpty(memberInfo.jyhUid));
        this.memberId = memberInfo.jyhUid;
    }
}

    public AnalysisManagerRes getUIData() {
        return uiData;
    }

    public String getMemberId() {
        return memberId;
    }

}

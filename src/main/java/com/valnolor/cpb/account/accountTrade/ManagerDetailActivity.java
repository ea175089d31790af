/*
 * Shows one manager's profile, per-plan-type statistics and project list, and lets the user share
 * a link to the page. onCreate takes the manager id from the "manager_id" extra first, then from
 * the record inside a passed "manager_data" object, and last from a "jyhUid" query parameter of a
 * VIEW intent. Each onPageResume either redraws the passed data or fetches it with loadAnalysis,
 * and then reloads the project list. Both steps use the shared planQuery, whose planType the
 * statistics tabs switch. A VIEW launch leaves through the home screen instead of plain back
 * navigation.
 */
package com.valnolor.cpb.account.accountTrade;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.log.Logger;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.comm.util.DialogUtils;
import com.valnolor.comm.util.TextFormatter;
import com.valnolor.cpb.account.AccoUtils;
import com.valnolor.cpb.account.more.ShareView;
import com.valnolor.cpb.comm.BaseFragmentActivity;
import com.valnolor.cpb.comm.Head;
import com.valnolor.cpb.comm.WebUrls;
import com.valnolor.cpb.customview.ManagerDataPageAdapter;
import com.valnolor.cpb.customview.ManagerDataPageFragment;
import com.valnolor.cpb.customview.ManagerDataSection;
import com.valnolor.cpb.customview.ManagerDetailSection;
import com.valnolor.cpb.customview.ProjectCard;
import com.valnolor.cpb.customview.ProjectListSection;
import com.valnolor.cpb.domain.CheckResultBody;
import com.valnolor.cpb.domain.ProductQuery;
import com.valnolor.cpb.domain.incubator.AnalysisManagerRes;
import com.valnolor.cpb.domain.incubator.PlanType;
import com.valnolor.cpb.domain.incubator.StaticType;
import com.valnolor.cpb.navigation.NavSessionManager;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.jyh.R;
import com.cydarex.jyh.context.IntentFactory;
import com.cydarex.jyh.context.NotificationHelper;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * 投资者详情
 */
public class ManagerDetailActivity extends BaseFragmentActivity{

    /**
     * Holds either the object passed in the intent or the last response of loadAnalysis;
     * onPageResume refetches only while it has no body record.
     */
    private AnalysisManagerRes managerData;

    /**
     * An empty or null id means the page cannot load, and loadAnalysis then shows an error and
     * leaves.
     */
    private String managerId;

    private PopupWindow sharePopup;     //仅创建一次即避免重复inflate

    /**
     * Content of sharePopup; shareLink fills in the manager link once manager data has been shown.
     */
    private ShareView shareView;

    private ManagerDetailSection detailSection;
    private ManagerDataSection dataSection;
    private ProjectListSection projectListSection;
    /**
     * Shared request state: planType picks the statistics tab and the analysis request, startDate
     * carries the manager id (set in onPageResume and showManagerData), and both the project list
     * and the data section read it.
     */
    private ProductQuery planQuery = new ProductQuery();

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_detail);
        // Starts on Fxlv, which matches the second data page; onESectionSelected replaces it as
        // the tabs change.
        planQuery.planType = PlanType.Fxlv;
        planQuery.staticType = StaticType.All;
        planQuery.navigation = this;
        // Built before the share listener is attached, so the popup already exists on the first
        // tap.
        initSharePopup();

        setupToolbar(true);

        // 分享
        View shareBtn = findViewById(R.id.iv_share);
        if (shareBtn != null){
            shareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengAnalytics.onEvent(ManagerDetailActivity.this, GAEvents.TRADERS_TRADERDETAIL_SHARE.eventId);
                    // The same button toggles, so a second tap closes an open popup.
                    if(sharePopup != null && sharePopup.isShowing()){
                        sharePopup.dismiss();
                    }else{
                        showSharePopup();
                    }
                }
            });
        }

        Serializable managerData = getIntent().getSerializableExtra("manager_data");
        managerId = getIntent().getStringExtra("manager_id");
        // 将要展示的数据
        if (managerData != null) {
            this.managerData = (AnalysisManagerRes) managerData;
            // An explicit "manager_id" extra wins over the id inside the passed record.
            if (managerId == null) {
                if (this.managerData.body != null
                        && this.managerData.body.record != null) {
                    this.managerId = this.managerData.body.record.jyhUid;
                }
            }
        }

        // Last fallback, which only reads the URI when neither extra gave an id.
        readManagerIdFromUri();

        detailSection = (ManagerDetailSection) findViewById(R.id.manager_detail_section);
        dataSection = (ManagerDataSection) findViewById(R.id.manager_data_section);
        projectListSection = (ProjectListSection) findViewById(R.id.manager_projects_section);

        FragmentManager fm = getSupportFragmentManager();
        // Page 0 is Bft and page 1 is Fxlv, the same order onESectionSelected uses when it maps
        // section ids 0 and 1 to plan types.
        List<ManagerDataPageFragment> fragmentList =
                Arrays.asList(ManagerDataPageFragment.newInstance(PlanType.Bft, null, null),
                        ManagerDataPageFragment.newInstance(PlanType.Fxlv, null, null));
        List<String> tagList = Arrays.asList("挑战巴菲特", "海外FOREX");
        ManagerDataPageAdapter pageAdapter = new ManagerDataPageAdapter(fm, fragmentList, tagList);
        dataSection.setAdapter(pageAdapter);
        dataSection.setOnSectionSelectedListener(new ManagerDataSection.OnSectionSelectedListener() {
            @Override
            public void onSectionSelected(int sectionId) {
                onESectionSelected(sectionId);
            }
        });
        // 历史投资项目
        projectListSection.setOnMoreListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengAnalytics.onEvent(ManagerDetailActivity.this, GAEvents.TRADERS_TRADERDETAIL_PROJETHISTORY.eventId);
                // managerId can still be empty if no source supplied it, so the history screen is
                // never opened without one.
                if (!TextUtils.isEmpty(managerId)) {
                    startActivity(new Intent(ManagerDetailActivity.this, IncuProjHistoryActivity.class)
                            .putExtra("manager_id", managerId));
                } else {
                    DialogUtils.showErrorToast("账户id获取失败");
                }
            }
        });
        // 投资项目item
        projectListSection.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackCardClick(v);
                AccoUtils.openProjectDetail(v, ManagerDetailActivity.this, "public");
            }
        });
    }

    /**
     * 埋点记录项目列表的点击
     */
    private void trackCardClick(View v) {
        // 项目列表点击事件
        if (v instanceof ProjectCard) {
            ProjectCard card = (ProjectCard) v;
            if (card.getRecord() != null) {
                // toStringOrEmpty turns a null status into an empty string that matches no case;
                // only RAISING and PRC cards log an event, and every card still opens.
                String status = TextFormatter.toStringOrEmpty(card.getRecord().planStatus);
                switch (status){
                    case "RAISING":
                        UmengAnalytics.onEvent(this, GAEvents.TRADERS_TRADERDETAIL_RAISE.eventId);
                        break;
                    case "PRC":
                        UmengAnalytics.onEvent(this, GAEvents.TRADERS_TRADERDETAIL_RUN.eventId);
                        break;
                }
            }
        }
    }

    /**
     * Example: a VIEW intent whose data ends in ?jyhUid=42 sets managerId to "42". Any other
     * action, or an id already present, leaves managerId unchanged.
     */
    private void readManagerIdFromUri() {
        if (TextUtils.isEmpty(managerId)) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (Intent.ACTION_VIEW.equals(action)) {
                Uri uri = intent.getData();
                Logger.log("uri", uri);
                managerId = uri.getQueryParameter("jyhUid");
            }
        }
    }

    /**
     * A VIEW launch may have no screen beneath it, so it opens the home screen at index 1 before
     * finishing; other launches only finish.
     */
    private void exitToHome() {
        Intent intent = getIntent();
        final String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            startActivity(IntentFactory.createHomeIntentAt(1));
        }
        finish();
    }

    @Override
    public void onPageResume() {
        super.onPageResume();
        // Closes a popup that was still open when the page was left.
        if(sharePopup != null && sharePopup.isShowing()){
            sharePopup.dismiss();
        }

        NotificationHelper.markReadIfRequired(this);
        // Passed data without a body record counts as missing and is refetched; complete data is
        // drawn without a request.
        if (managerData == null
                || managerData.getBody() == null
                || managerData.getBody().record == null) {
            loadAnalysis();
        } else {
            showManagerData(managerData);
        }

        // Runs on every resume, whatever the analysis result, so the list is requested with
        // managerId even while loadAnalysis is still pending.
        planQuery.startDate = managerId;
        planQuery.navigation = this;
        projectListSection.setShowChart(true);
        projectListSection.setShowPrompt(true);
        projectListSection.loadUnclosed(planQuery, true);
    }

    /**
     * Case 1 logs its event and falls through to default, so any id other than 0 selects Fxlv, but
     * only 0 and 1 log events. No request is made here; loadAnalysis and the project list read
     * planQuery.planType when they next run.
     */
    private void onESectionSelected(int sectionId) {
        switch (sectionId) {
            case 0:
                UmengAnalytics.onEvent(this, GAEvents.MANAGERS_CHALLENGE.eventId);
                this.planQuery.planType = PlanType.Bft;
                break;
            case 1:
                UmengAnalytics.onEvent(this, GAEvents.MANAGERS_FROEX.eventId);
            default:
                this.planQuery.planType = PlanType.Fxlv;
                break;
        }
    }

    /**
     * Without an id there is nothing to query, so it shows a toast and leaves. The
     * "AnalysisByManager" progress shown before the request is hidden again in onFinish.
     */
    protected void loadAnalysis() {
        if (TextUtils.isEmpty(managerId))
        {
            DialogUtils.showErrorToast(getString(R.string.trader_not_exit_to_traders));
            exitToHome();
        } else {
            NavSessionManager.showProgressForHost(this, "AnalysisByManager");
            ApiRequests.getAnalysisByManager(
                    new NetworkCallback<AnalysisManagerRes>(this) {
                        @Override
                        public void ok(AnalysisManagerRes data) {
                            managerData = data;
                            // A successful response with no record is treated as a missing
                            // manager, and the page is left.
                            if (data.getBody() == null
                                    || data.getBody().record == null) {
                                exitToHome();
                            } else {
                                if (managerData.getBody() != null && managerData.getBody().record != null) {
                                    // Stamps the record with the plan type of the current query,
                                    // the same type sent in the request.
                                    managerData.getBody().record.planType = planQuery.planType.type;
                                }
                                showManagerData(managerData);
                            }
                        }

                        @Override
                        public boolean onCheckFailed(
                                CheckResultBody.CheckResult checkResult,
                                AnalysisManagerRes errorBody) {
                            // A failed check still carries a body. A missing jyhUid is filled from
                            // managerId and the plan type is stamped, so the detail section and
                            // the first data page can still be drawn before the error toast and
                            // the default handling.
                            if (errorBody.body != null && errorBody.body.record != null) {
                                if (TextUtils.isEmpty(errorBody.body.record.jyhUid)) {
                                    errorBody.body.record.jyhUid = managerId;
                                }
                                errorBody.body.record.planType = planQuery.planType.type;
                            }
                            detailSection.setUIData(errorBody);
                            dataSection.setInitPage(planQuery.planType);
                            DialogUtils.showErrorToast(checkResult.errorMsg);
                            return super.onCheckFailed(checkResult, errorBody);
                        }

                        @Override
                        public boolean onHeadError(Head head,
                                            AnalysisManagerRes body) {
                            DialogUtils.showErrorToast(head.msg);
                            return super.onHeadError(head, body);
                        }

                        @Override
                        public void onError(Exception e) {
                            // After the default error handling the page closes, going through home
                            // when it was a VIEW launch.
                            super.onError(e);
                            exitToHome();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            NavSessionManager.hideProgress(ManagerDetailActivity.this, "AnalysisByManager");
                        }
                    }, managerId, planQuery.planType.type);
        }
    }

    private void showManagerData(AnalysisManagerRes data) {
        detailSection.setUIData(data);
        // detailSection receives data even when it is null or has no record; the remaining steps
        // need a record.
        if (data != null && data.getBody() != null
                && data.getBody().record != null) {
            AnalysisManagerRes.Body.Data record = data.getBody().record;
            planQuery.navigation = this;
            planQuery.startDate = record.jyhUid;
            planQuery.bizCode = "100010";
            dataSection.applyData(planQuery, record, planQuery.planType);
            // The same manager URL is passed as both share arguments.
            String shareLink = WebUrls.getInvestmenterUrl(record.jyhUid);
            shareLink(shareLink, shareLink);
        }
    }

    private void initSharePopup() {
        if(sharePopup == null){
            shareView = new ShareView(this);
            shareView.setStatistician(new ShareView.ActivityShareStatistician(this));
            sharePopup = new PopupWindow(shareView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // The background and outside touch are set together so that a tap outside closes the
            // popup. The final true in the constructor makes the popup focusable.
            sharePopup.setBackgroundDrawable(new BitmapDrawable());
            sharePopup.setOutsideTouchable(true);
            sharePopup.setAnimationStyle(R.style.sharePopupAnimation);
        }
    }

    private void showSharePopup() {
        if (sharePopup != null && !sharePopup.isShowing()) {
            sharePopup.showAtLocation(getWindow().getDecorView().getRootView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Passes the URL to the share view with null as the second argument, and does nothing until
     * initSharePopup has created the view.
     */
    public void shareLink(String shareUrl, String wbShareUrl) {
        if (shareView != null) {
            shareView.setShareInfo(shareUrl, null);
        }
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * For VIEW launches, back opens the home screen at index 1 instead of the previous screen.
     * handleBackPress below does the same and reports the press as handled.
     */
    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        final String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            startActivity(IntentFactory.createHomeIntentAt(1));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean handleBackPress() {
        final Intent intent = getIntent();
        final String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            startActivity(IntentFactory.createHomeIntentAt(1));
            finish();
            return true;
        } else {
            return super.handleBackPress();
        }
    }
}

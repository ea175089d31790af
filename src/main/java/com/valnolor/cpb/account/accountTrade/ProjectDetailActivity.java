/*
 * Shows the detail page of one project plan, picking a child fragment by the plan's status and
 * offering a share popup. The plan id comes from an intent extra, then from the passed card data,
 * then from a view-intent URI. When no card data arrives, onResume fetches the record by plan id
 * and builds the fragment once it is loaded. The hosted fragments call back into animateShowView
 * and the load methods, which fill their sections from remote requests and show or hide progress
 * through the query's navigation. Pages opened by a view intent go to the home screen on back or
 * on load failure instead of only closing.
 */
package com.valnolor.cpb.account.accountTrade;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.log.Logger;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.comm.util.DialogUtils;
import com.valnolor.comm.util.TextFormatter;
import com.valnolor.cpb.account.more.ShareView;
import com.valnolor.cpb.comm.BaseFragmentActivity;
import com.valnolor.cpb.comm.Head;
import com.valnolor.cpb.comm.WebUrls;
import com.valnolor.cpb.customview.ManagerDetailSection;
import com.valnolor.cpb.customview.ProjectCard;
import com.valnolor.cpb.customview.ProjectCardData;
import com.valnolor.cpb.customview.ProjectDetailSection;
import com.valnolor.cpb.customview.ProjectSettlementDetailSection;
import com.valnolor.cpb.domain.CheckResultBody;
import com.valnolor.cpb.domain.ProductQuery;
import com.valnolor.cpb.domain.incubator.AnalysisManagerRes;
import com.valnolor.cpb.domain.incubator.IncuQryPrjDetailRes;
import com.valnolor.cpb.domain.incubator.PlanType;
import com.valnolor.cpb.domain.incubator.ProjectRecord;
import com.valnolor.cpb.navigation.NavSessionManager;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.commonlib.DensityUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.common.api.ApiCallback;
import com.cydarex.jyh.context.IntentFactory;
import com.cydarex.jyh.context.NotificationHelper;

public class ProjectDetailActivity  extends BaseFragmentActivity {

    /** 分享视图 */
    private ShareView shareView;

    /**
     * Created once by initSharePopup around shareView; the share icon toggles it and onResume
     * dismisses it.
     */
    private PopupWindow popupWindow;

    /** 项目卡片数据 */
    private ProjectCardData projectData;
    /** 项目的planId, 可由Intent参数、项目数据或URI取得 */
    private String planId;
    /** 从列表页传过来的页面来源, 默认为public */
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incu_proj_detail);

        // Card data from the list page may be absent, for example when the page is opened from a
        // link; then only a plan id is known and onResume loads the record.
        projectData = (ProjectCardData) getIntent().getSerializableExtra("intent_item_data");
        planId = getIntent().getStringExtra("intent_plan_id");
        from = getIntent().getStringExtra("intent_from");
        if (TextUtils.isEmpty(from)) {
            from = "public";
        }

        // 未传入planId时从项目数据中获取
        if (TextUtils.isEmpty(planId) && projectData != null && projectData.getPlanRecord() != null) {
            planId = projectData.getPlanRecord().planId;
        }

        // Has an effect only when neither the extra nor the card record gave a plan id; the URI
        // query parameter is the last source tried.
        loadPlanIdFromIntent();

        // 分享视图的加载
        initSharePopup();
        setHomeButtonEnabled(true);
        View ivShare = findViewById(R.id.iv_share);
        if (ivShare != null) {
            ivShare.setOnClickListener
                    (new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            // The share event is tracked on every tap, whether the tap opens or
                            // closes the popup.
                            trackShare();
                            if (popupWindow != null && popupWindow.isShowing()) {
                                popupWindow.dismiss();
                            } else {
                                showSharePopup();
                            }
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
        }
        // Reached only with card data already present. initSharePopup has run above, so
        // setShareInfo inside showDetailFragment has a shareView to update. Without card data the
        // fragment is created after the remote load in onResume instead.
        if (projectData != null && projectData.getPlanRecord() != null) {
            showDetailFragment();
        }
    }


    /**
     * trackingId: ENDPROJECT_SHARE | RAISEPROJECT_SHARE | RUNPROJECT_SHARE
     */
    private void trackShare() {
        if (projectData == null || projectData.getPlanRecord() == null) {
            return;
        }
        // PRC, DEPOSITING and SETTELING count as running, END and FAIL as ended, and RAISING as
        // raising. These are the same groups showDetailFragment uses to pick a fragment, and any
        // other status ends the activity here as well.
        switch (TextFormatter.toStringOrEmpty(projectData.getPlanRecord().planStatus)) {
            case "PRC":
            case "DEPOSITING":
            case "SETTELING":
                UmengAnalytics.onEvent(this, GAEvents.RUNPROJECT_SHARE.eventId);
                break;
            case "END":
            case "FAIL":
                UmengAnalytics.onEvent(this, GAEvents.ENDPROJECT_SHARE.eventId);
                break;
            case "RAISING":
                UmengAnalytics.onEvent(this, GAEvents.RAISEPROJECT_SHARE.eventId);
                break;
            default:
                finish();
                return;
        }
    }

    private void loadPlanIdFromIntent() {
        if (TextUtils.isEmpty(planId)) {
            // 若planId为空,可直接在此更新
            Intent intent = getIntent();
            // Only a view intent is read for a URI; for other intents planId stays empty, and
            // onResume then shows the not-found toast.
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                Uri uri = intent.getData();
                planId = uri.getQueryParameter("planId");
            }
        }
    }

    /** 加载对应项目状态的详情内容fragment */
    private void showDetailFragment() {
        if (projectData == null || projectData.getPlanRecord() == null) {
            return;
        }
        // setShareInfo
        String projectUrl = WebUrls.getProjectUrl(
                projectData.getPlanRecord().jyhUid, projectData.getPlanRecord().planId);
        setShareInfo(projectUrl,projectUrl);

        // 设置标题
        setTitle(projectData.getPlanRecord().getDisplayName());

        // 设置不同的详情Fragment
        Bundle bundle;
        switch (TextFormatter.toStringOrEmpty(from)) {
            case "public":
                break;
            case "private":
                break;
            default:
                break;
        }
        // Every record is marked page_public before it is handed to the fragment, whatever value
        // from holds.
        projectData.getPlanRecord().pageType = "page_public";
        // Each fragment receives the same projectData under intent_item_data and reads it back in
        // onCreateView. For example, status RAISING shows RaiseDetailsFragment, and an unknown
        // status closes the page.
        switch (TextFormatter.toStringOrEmpty(projectData.getPlanRecord().planStatus)) {
            case "PRC":
            case "DEPOSITING":
            case "SETTELING":
                bundle = new Bundle();
                bundle.putSerializable("intent_item_data", projectData);
                RunDetailsFragment runFragment = new RunDetailsFragment();
                runFragment.setArguments(bundle);
                showFragment(runFragment);
                break;
            case "END":
            case "FAIL":
                bundle = new Bundle();
                bundle.putSerializable("intent_item_data", projectData);
                EndDetailsFragment endFragment = new EndDetailsFragment();
                endFragment.setArguments(bundle);
                showFragment(endFragment);
                break;
            case "RAISING":
                bundle = new Bundle();
                bundle.putSerializable("intent_item_data", projectData);
                RaiseDetailsFragment raisingFragment = new RaiseDetailsFragment();
                raisingFragment.setArguments(bundle);
                showFragment(raisingFragment);
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A popup still open from before the pause is closed on return.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        NotificationHelper.markReadIfRequired(this);

        // Once card data exists, whether passed in or loaded, later resumes do not fetch again.
        if (projectData != null && projectData.getPlanRecord() != null) {
            return;
        }

        // Fetches the record with info type 100010, the same code the raise fragment's query uses;
        // the response fills projectData and then builds the fragment.
        if (!TextUtils.isEmpty(planId)) {
            // 远程加载参数项目信息
            loadProjectDetail(planId, "100010");
        } else {
            DialogUtils.showErrorToast(getString(R.string.project_not_exit_to_investors));
            backToHome();
        }
    }

    private void backToHome() {
        // Only a page opened by a view intent starts the home intent at index 0 first; other
        // entries just finish.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            startActivity(IntentFactory.createHomeIntentAt(0));
        }
        finish();
    }


    private void initSharePopup() {
        if (popupWindow == null) {
            shareView = new ShareView(this);
            shareView.setStatistician(new ShareView.ActivityShareStatistician(this));
            // The popup is full width, content height and focusable. The background drawable
            // together with outside-touchable lets a touch outside the popup dismiss it.
            popupWindow = new PopupWindow(shareView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.sharePopupAnimation);
        }
    }

    private void showSharePopup() {
        if (popupWindow != null) {
            // Anchored to the root of the decor view at bottom center, so the popup shows over the
            // whole window.
            popupWindow.showAtLocation(ProjectDetailActivity.this.getWindow().getDecorView().getRootView(),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Override
    public int getFragmentContainerId() {
        // 修改容器为 fl_fragment_container
        return R.id.fl_fragment_container;
    }

    /**
     * 从列表点击到详情时,由卡片从列表位置(topPosition)弹出动画增加体验
     *
     * @param viewX  列表位置左
     * @param viewY  列表位置上
     * @param listCard  列表卡片View
     * @param detailFragmentView  详情Fragment基础容器
     */
    public void animateShowView(int viewX, int viewY, final View listCard, final View detailFragmentView){
        // A container that is already visible means the slide-in has played, for example on a
        // second onResume, so it is not repeated. A negative viewY means no list position was
        // passed, so the content shows at once.
        if (detailFragmentView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (viewY < 0) {
            detailFragmentView.setVisibility(View.VISIBLE);
            return;
        }
        int statusBarHeight = DensityUtils.getStatusBarHeight(getApplicationContext());
        Logger.log("2 barHeight", statusBarHeight);
        Logger.log("2 bef left-top", viewX, viewY);

        // This is the start offset of the card. For example, with viewY 90, a status bar of 60 px
        // and 10dp equal to 30 px, offsetY is 180.
        int offsetY = viewY + statusBarHeight + DensityUtils.dpToPx(10f);
        // 动画时长设置
        float durationMs = (offsetY - (statusBarHeight + DensityUtils.dpToPx(10f))) * 1000f / 150;
        // Clamped to the range 400 to 1000 ms: viewY 30 gives 200 and becomes 400, and viewY 300
        // gives 2000 and becomes 1000.
        int time = durationMs > 400 ? (durationMs > 1000 ? 1000 : (int) durationMs) : 400;

        // The card starts offsetY pixels below its laid-out position and slides up to it; X does
        // not move.
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.ABSOLUTE, offsetY, Animation.RELATIVE_TO_SELF, 0f);
        anim.setDuration(time);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 动画结束后显示详情内容
                detailFragmentView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The animation runs on the list card, while the detail container stays hidden until
        // onAnimationEnd.
        listCard.startAnimation(anim);
    }


    /**
     * 投资Raise和运行Run状态的项目详情页 载入项目基本信息
     */
    protected void loadProjectDetail(String planId, String infoType) {
        // The loading shown here is dismissed in onFinish.
        showLoading();
        ApiRequests.getIncubatorPlanDetail(new ApiCallback<IncuQryPrjDetailRes>() {
            @Override
            public void ok(IncuQryPrjDetailRes response) {
                // A body without planInfo is treated like a missing project. An existing
                // projectData whose record is null is reused; otherwise a new one is created.
                if (response.getBody() != null && response.getBody().planInfo != null) {
                    if (projectData == null) {
                        projectData = new ProjectCardData();
                    }
                    // 设置项目信息并显示详情
                    projectData.setPlanRecord(response.getBody().planInfo);
                    showDetailFragment();
                } else {
                    // 若获取不到项目,关闭详情页
                    backToHome();
                }
            }

            @Override
            public boolean onFinish(IncuQryPrjDetailRes response) {
                // Hides the loading started above. Check and head failures show a toast, while
                // network errors leave the page.
                dismissLoading();
                return super.onFinish(response);
            }

            @Override
            public boolean onCheckFailed(CheckResultBody.CheckResult checkResult, IncuQryPrjDetailRes response) {
                DialogUtils.showErrorToast(checkResult.errorMsg);
                return super.onCheckFailed(checkResult, response);
            }

            @Override
            public boolean onHeadError(Head head, IncuQryPrjDetailRes response) {
                DialogUtils.showErrorToast(head.msg);
                return super.onHeadError(head, response);
            }

            @Override
            public void onError(Exception e) {
                // 若是获取详情数据网络错误,关闭详情页
                backToHome();
                // Leaves the page before passing the error on to the base handling.
                super.onError(e);
            }
        }, planId, infoType);
    }

    /**
     * 加载项目详情和私匣点击更多访问的项目结算信息数据
     */
    protected void loadDetailSections(final ProductQuery query,
                                      final ProjectDetailSection projectDetailSection,
                                      final ProjectSettlementDetailSection settlementDetailSection,
                                      final ProjectCard projectCard,
                                      boolean showProgress) {
        // The tag ProjectDetailAndSettlement pairs this showProgressForHost with the hideProgress
        // in onFinish on the same navigation.
        if (showProgress) {
            NavSessionManager.showProgressForHost(query.navigation, "ProjectDetailAndSettlement");
        }
        ApiRequests.getIncubatorPlanDetail(new NetworkCallback<IncuQryPrjDetailRes>(query.navigation) {
            @Override
            public void ok(IncuQryPrjDetailRes response) {
                // planInfo may still be null here and is passed as it is to each section given.
                // Null sections are skipped, which is how the two wrappers below choose which
                // sections to fill.
                if (response.getBody() != null) {
                    ProjectRecord planInfo = response.getBody().planInfo;
                    if (projectDetailSection != null) {
                        projectDetailSection.setUIData(planInfo);
                    }
                    if (settlementDetailSection != null) {
                        settlementDetailSection.setViewData(planInfo);
                    }
                    if (projectCard != null) {
                        projectCard.setDataAndRender(planInfo);
                    }
                }
            }

            @Override
            public boolean onFinish(IncuQryPrjDetailRes response) {
                NavSessionManager.hideProgress(query.navigation, "ProjectDetailAndSettlement");
                return super.onFinish(response);
            }

            @Override
            public boolean onCheckFailed(CheckResultBody.CheckResult checkResult, IncuQryPrjDetailRes response) {
                // 显示错误信息
                DialogUtils.showErrorToast(checkResult.errorMsg);
                return super.onCheckFailed(checkResult, response);
            }

        }, query.name, query.bizCode);
    }

    /**
     * 加载项目详情和私匣点击更多访问的项目结算信息数据
     */
    protected void loadDetailAndSettlement(ProductQuery query,
                                           final ProjectDetailSection projectDetailSection,
                                           final ProjectSettlementDetailSection settlementDetailSection,
                                           boolean showProgress) {
        // Fills the detail and settlement sections, with no card.
        loadDetailSections(query, projectDetailSection, settlementDetailSection, null, showProgress);
    }

    /**
     * 加载项目详情和数据
     */
    protected void loadDetailSection(ProductQuery query,
                                     final ProjectDetailSection detailSection,
                                     boolean showProgress) {
        // Fills only the detail section.
        loadDetailSections(query, detailSection, null, null, showProgress);
    }

    /**
     * 加载经理人信息
     */
    protected void loadManagerSection(final ProductQuery query,
                                      final ManagerDetailSection detailSection,
                                      boolean showProgress) {
        // Uses the progress tag AnalysisByManager, which onFinish hides again.
        if (showProgress) {
             NavSessionManager.showProgressForHost(query.navigation, "AnalysisByManager");
        }
        Logger.log("AnalysisByManager", showProgress);

        ApiRequests.getAnalysisByManager(new NetworkCallback<AnalysisManagerRes>(query.navigation) {
            @Override
            public boolean isSilentOnError() {
                return true;
            }

            @Override
            public void ok(AnalysisManagerRes response) {
                // An empty body or a missing record hides the section, as a failed check below
                // also does. Otherwise the record's planType is overwritten with the Fxlv type
                // before rendering.
                if (response.getBody() == null || response.getBody().record == null) {
                    detailSection.setVisibility(View.GONE);
                    return;
                }

                detailSection.setVisibility(View.VISIBLE);
                response.getBody().record.planType = PlanType.Fxlv.type;
                detailSection.setUIData(response);
            }

            @Override
            public boolean onFinish(AnalysisManagerRes response) {
                NavSessionManager.hideProgress(query.navigation, "AnalysisByManager");
                return super.onFinish(response);
            }

            @Override
            public boolean onCheckFailed(CheckResultBody.CheckResult checkResult, AnalysisManagerRes response) {
                detailSection.setVisibility(View.GONE);
                return super.onCheckFailed(checkResult, response);
            }

        }, query.startDate, PlanType.Fxlv.type);
    }

    /**
     * from用于标识详情页面来源,直投列表详情私募详情
     */
    public String getFrom() {
        // Applies the same default as onCreate, so callers get "public" rather than an empty
        // value.
        if (TextUtils.isEmpty(from)) {
            from = "public";
        }
        return from;
    }

    /**
     * Does nothing until initSharePopup has created shareView; the second and third share fields
     * are passed as null.
     */
    public void setShareInfo(String shareUrl, String shareContent) {
        if (shareView != null) {
            shareView.updateShareInfo(shareUrl, null, null, shareContent);
        }
    }

    @Override
    public void onBackPressed() {
        // A page entered by a view intent goes to the home intent on back instead of the default
        // back behavior.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            startActivity(IntentFactory.createHomeIntentAt(0));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean handleBackPress() {
        // Applies the same view-intent rule to the base class's own back handling; returning true
        // reports the press as handled.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            startActivity(IntentFactory.createHomeIntentAt(0));
            finish();
            return true;
        }
        return super.handleBackPress();
    }

}

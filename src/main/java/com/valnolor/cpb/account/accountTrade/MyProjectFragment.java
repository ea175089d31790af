/*
 * Shows the signed-in member's own plans: a member card, two asset totals and the member's
 * projects, reloaded through getMyPlans on each onPageResume. showPlanBody passes the response
 * body to memberSection, the asset labels and projectList, and a request error hides the list.
 * Clicks lead to the member's detail page, a project's detail, plan creation or the project
 * history, with analytics events for project cards and for the two buttons.
 */
package com.valnolor.cpb.account.accountTrade;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.comm.util.DialogUtils;
import com.valnolor.comm.util.TextFormatter;
import com.valnolor.cpb.account.AccoUtils;
import com.valnolor.cpb.comm.BaseFragmentActivity;
import com.valnolor.cpb.comm.Head;
import com.valnolor.cpb.customview.ManagerDetailSection;
import com.valnolor.cpb.customview.ProjectCard;
import com.valnolor.cpb.customview.ProjectListSection;
import com.valnolor.cpb.domain.CheckResultBody;
import com.valnolor.cpb.domain.incubator.IncuGetCrtPlanInfoRes;
import com.valnolor.cpb.domain.incubator.MemberInfo;
import com.valnolor.cpb.domain.incubator.MyPlanRes;
import com.valnolor.cpb.domain.incubator.ProjectRecord;
import com.valnolor.cpb.domain.account.UserInfoRes.Body.UserPlanAsset;
import com.valnolor.cpb.navigation.NavHost;
import com.valnolor.cpb.navigation.NavSessionManager;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.commonlib.CollectionUtils;
import com.cydarex.commonlib.ResourceUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.callback.ValueCallback;
import com.cydarex.jyh.common.context.UserPreferences;
import com.cydarex.jyh.ui.project.create.BaseFragment;

import java.util.List;

public class MyProjectFragment extends BaseFragment implements View.OnClickListener {

    private ManagerDetailSection memberSection;
    private ProjectListSection projectList;
    private TextView incuNameLeft, incuAmountLeft, incuAmountRight, incuNameRight;
    private BaseFragmentActivity activity;
    /**
     * Points to the fragment itself and serves as host for progress dialogs and network callbacks.
     */
    private NavHost navTarget;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast assumes the fragment sits in a BaseFragmentActivity, which is then used for
        // launches and analytics.
        activity = (BaseFragmentActivity) getActivity();
        navTarget = this;

        View layout = inflater.inflate(R.layout.incu_proj_fragment, null);
        memberSection = (ManagerDetailSection) layout.findViewById(R.id.manager_detail_section);
        memberSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail page of the member the section currently shows, passing its id
                // as "manager_id".
                activity.startActivity(new Intent(activity, ManagerDetailActivity.class)
                        .putExtra("manager_id", memberSection.getMemberId()));
            }
        });

        // This screen does not use the title row of the shared layout.
        layout.findViewById(R.id.layout_title).setVisibility(View.GONE);

        incuNameLeft = (TextView) layout.findViewById(R.id.tv_incu_name_left);
        incuAmountLeft = (TextView) layout.findViewById(R.id.tv_incu_amount_left);
        incuAmountRight = (TextView) layout.findViewById(R.id.tv_incu_amount_right);
        incuNameRight = (TextView) layout.findViewById(R.id.tv_incu_name_right);
        // Only the captions are set here; the amounts keep their layout values until showAsset
        // runs.
        incuNameLeft.setText(ResourceUtils.getString(R.string.accum_manage_amount));
        incuNameRight.setText(ResourceUtils.getString(R.string.incu_accumu_fee_manage_income));

        projectList = (ProjectListSection) layout.findViewById(R.id.project_list_section);
        projectList.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackCardClick(v);
                // "private" marks the detail as opened from the member's own list, where
                // ManagerDetailActivity passes "public".
                AccoUtils.openProjectDetail(v, activity, "private");
            }
        });

        layout.findViewById(R.id.citem_blank).setOnClickListener(this);
        layout.findViewById(R.id.btn_proj_history).setOnClickListener(this);

        return layout;
    }

    /**
     * 检查项目卡片是否点击以及埋点
     */
    private void trackCardClick(View v) {
        // 项目列表点击事件
        if (v instanceof ProjectCard) {
            ProjectCard card = (ProjectCard) v;
            if (card.getRecord() != null) {
                // A null status becomes empty and matches neither case, so those cards open
                // without an event.
                String status = TextFormatter.toStringOrEmpty(card.getRecord().planStatus);
                switch (status){
                    case "RAISING":
                        UmengAnalytics.onEvent(activity, GAEvents.MYACCOUNT_PROJECT_RAISE.eventId);
                        break;
                    case "PRC":
                        UmengAnalytics.onEvent(activity, GAEvents.MYACCOUNT_PROJECT_RUN.eventId);
                        break;
                }
            }
        }
    }

    @Override
    public void onPageResume() {
        super.onPageResume();
        // Reloads on every resume, so the data is refreshed each time the page comes back.
        loadMyPlan();
    }

    public void loadMyPlan() {
        // The "reqMyPlan" key pairs this progress with the hideProgress call in onFinish.
        NavSessionManager.showProgressForHost(navTarget, "reqMyPlan");
        ApiRequests.getMyPlans(new NetworkCallback<MyPlanRes>(navTarget) {
            @Override
            public boolean isSilentOnError() {
                // The only extra work on errors here is hiding the list in onError.
                return true;
            }

            @Override
            public boolean onFinish(MyPlanRes data) {
                NavSessionManager.hideProgress(navTarget, "reqMyPlan");
                return super.onFinish(data);
            }

            @Override
            public void ok(MyPlanRes data) {
                // A success without a body only shows a toast and leaves the previous content in
                // place.
                if (data.body == null) {
                    DialogUtils.showErrorToast(ResourceUtils.getString(R.string.access_data_failed));
                } else {
                    showPlanBody(data.body);
                }
            }

            @Override
            public boolean onHeadError(Head head, MyPlanRes data) {
                DialogUtils.showErrorToast(head.msg);
                return super.onHeadError(head, data);
            }

            @Override
            public boolean onCheckFailed(CheckResultBody.CheckResult checkResult, MyPlanRes errorBody) {
                DialogUtils.showErrorToast(checkResult.errorMsg);
                return super.onCheckFailed(checkResult, errorBody);
            }

            @Override
            public void onError(Exception e) {
                hideProjectList();
                super.onError(e);
            }
        });
    }

    private void showPlanBody(MyPlanRes.Body body) {
        // memberInfo and asset may be null; setUIData and showAsset receive them as they are, and
        // showAsset shows dashes for a null asset.
        MemberInfo memberInfo = body.memberInfo;
        UserPlanAsset asset = body.userPlanAsset;
        List<ProjectRecord> list = body.planInfos;
        memberSection.setUIData(memberInfo);
        showAsset(asset);
        // An empty list hides the section rather than showing an empty one.
        if (CollectionUtils.isEmpty(list)) {
            projectList.setVisibility(View.GONE);
        } else {
            for (ProjectRecord n : list) {
                if (n != null) {
                    // Each non-null record is tagged as a private page before display, and null
                    // entries are passed on untagged.
                    n.pageType = "page_private";
                }
            }
            projectList.setVisibility(View.VISIBLE);
            // Chart and prompt are switched off here, while ManagerDetailActivity switches them
            // on.
            projectList.setShowChart(false);
            projectList.setShowPrompt(false);
            projectList.setUIData(list);
        }
    }

    private void showAsset(UserPlanAsset asset) {
        // Without an asset both amounts show the dash placeholder; with one, the dash string and
        // the currency unit are handed to appendOrDefault for each amount.
        if (asset != null) {
            String incuAmount = asset.sumInvestmentAmount;
            String incuFee = asset.sumManageFee;
            incuAmountLeft.setText(TextFormatter.appendOrDefault(incuAmount, ResourceUtils.getString(R.string.dash_line), ResourceUtils.getString(R.string.currency_unit)));
            incuAmountRight.setText(TextFormatter.appendOrDefault(incuFee, ResourceUtils.getString(R.string.dash_line), ResourceUtils.getString(R.string.currency_unit)));
        } else {
            incuAmountLeft.setText(ResourceUtils.getString(R.string.dash_line));
            incuAmountRight.setText(ResourceUtils.getString(R.string.dash_line));
        }
    }

    private void hideProjectList() {
        // Changes visibility only when the list is not already gone.
        if (projectList.getVisibility() != View.GONE) {
            projectList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.citem_blank: {
                // 跳转创建计划
                UmengAnalytics.onEvent(activity, GAEvents.MY_PROJECT_CREAT.eventId);
                // The only action here is the toast saying a running project already exists; the
                // rest of the create flow is left to AccoUtils.loadCrtPlanInfo with the dialog
                // skip type.
                AccoUtils.loadCrtPlanInfo(navTarget, AccoUtils.SkipType.TYPE_SKIP_DIALOG,
                        new ValueCallback<IncuGetCrtPlanInfoRes>() {
                            @Override
                            public void accept(IncuGetCrtPlanInfoRes data) {
                                DialogUtils.showErrorToast("已经存在运行中的项目，不能再创建项目");
                            }
                        });
                break;
            }
            case R.id.btn_proj_history: {
                // 历史投资项目
                UmengAnalytics.onEvent(activity, GAEvents.MY_PROJECT_HISTORY.eventId);
                // Uses the stored member id rather than the one in memberSection, and marks the
                // history as "private". Without an id, only an error toast is shown.
                String accountId = UserPreferences.getInstance().memberId.get();
                if (!TextUtils.isEmpty(accountId)) {
                    startActivity(new Intent(activity, IncuProjHistoryActivity.class)
                            .putExtra("manager_id", accountId)
                            .putExtra("intent_from", "private"));
                } else {
                    DialogUtils.showErrorToast("账户id获取失败");
                }
                break;
            }
        }
    }
}

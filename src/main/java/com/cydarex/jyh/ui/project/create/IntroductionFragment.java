/*
 * Shows the introduction page for creating a project in a web view, and on confirm asks the server
 * whether the user may create one. Tapping submit logs an analytics event and calls
 * queryCrtPlanInfo, which shows a progress indicator tagged "GetCrtPlanInfo". A code "1" reply
 * either moves the hosting CreateProjectActivity on to CreateProjectFragment or closes it when a
 * project already counts as running.
 */
package com.cydarex.jyh.ui.project.create;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.util.DialogUtils;
import com.valnolor.cpb.comm.BaseFragmentActivity;
import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.comm.WealthManagementProductsWebview;
import com.valnolor.cpb.comm.WebUrls;
import com.valnolor.cpb.domain.incubator.IncuGetCrtPlanInfoRes;
import com.valnolor.cpb.navigation.NavHost;
import com.valnolor.cpb.navigation.NavResponseCallback;
import com.valnolor.cpb.navigation.NavSessionManager;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.commonlib.DensityUtils;
import com.cydarex.jyh.R;

/**
 * 创建项目引导界面
 */
public class IntroductionFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout mWebContainer;
    private CreateProjectActivity mActivity;

    @Override
    public View onCreateView(LayoutInflater inflate, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the host activity to be a CreateProjectActivity. The title and the
        // hidden right title view are set on it each time the view is created.
        mActivity = (CreateProjectActivity) getActivity();
        mActivity.setTitle(getString(R.string.foreign_forex_introduction));
        mActivity.getTitleRightView().setVisibility(View.GONE);

        View view = inflate.inflate(R.layout.incubator_introduction_fragment, null);
        view.findViewById(R.id.btn_submit).setOnClickListener(this);

        // The web view is built in code with the activity as context and stretched to fill the
        // ll_web container in both directions.
        WealthManagementProductsWebview mWeb = new WealthManagementProductsWebview(mActivity);
        mWebContainer = (LinearLayout) view.findViewById(R.id.ll_web);
        // After the web view is added, the page is loaded with the status bar height appended as
        // the statusBarHeight query parameter.
        mWebContainer.addView(mWeb, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // 加载介绍页面
        mWeb.loadUrl(WebUrls.getFxActivityUrl() + "?statusBarHeight=" + DensityUtils.getStatusBarHeight(getActivity().getApplicationContext()), mActivity);
        return view;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch(v.getId()){
            case R.id.btn_submit:
                UmengAnalytics.onEvent(mActivity, GAEvents.CREATPROJECT_GUIDED_CONFIRM.eventId);
                queryCrtPlanInfo(this, mActivity);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Callbacks are tied to the given host. ok, onError and handleHostError each hide the
     * "GetCrtPlanInfo" progress first, so the indicator clears however the request ends.
     */
    private void queryCrtPlanInfo(final NavHost host, final BaseFragmentActivity fragmentActivity) {
        // 检查是否开通创建项目
        NavSessionManager.showProgressForHost(host, "GetCrtPlanInfo");
        NavResponseCallback<IncuGetCrtPlanInfoRes> navResponseCallback = new NavResponseCallback<IncuGetCrtPlanInfoRes>(host) {
            @Override
            public void ok(IncuGetCrtPlanInfoRes res) {
                NavSessionManager.hideProgress(host, "GetCrtPlanInfo");
                // A missing body or checkResult ends the flow silently. Progress is already hidden
                // and nothing else is shown.
                if (res.body == null || res.body.checkResult == null) {
                    return;
                }

                String errorCode = res.body.checkResult.errorCode;
                String errorMsg = res.body.checkResult.errorMsg;
                switch (errorCode) {
                    case "1":
                        // Code "1" with prcCount 0 or below (for example 0) opens the creation
                        // form in place of this fragment. With prcCount 1 or more it toasts
                        // exist_run_project and closes the whole activity.
                        if (res.body.prcPlanStcs.prcCount <= 0) {
                            fragmentActivity.replaceFragment(new CreateProjectFragment());
                        } else {
                            DialogUtils.showErrorToast(IntroductionFragment.this.getString(R.string.exist_run_project));
                            fragmentActivity.finish();
                        }
                        break;
                    // "15" has no branch of its own and, like any other code, just shows the
                    // server's errorMsg as a toast.
                    case "15":
                    default:
                        DialogUtils.showErrorToast(errorMsg);
                        break;
                }
            }

            @Override
            public void onError(Exception reportError) {
                NavSessionManager.hideProgress(host, "GetCrtPlanInfo");
                super.onError(reportError);
            }

            @Override
            public boolean handleHostError(BaseRes body) {
                NavSessionManager.hideProgress(host, "GetCrtPlanInfo");
                return super.handleHostError(body);
            }
        };
        ApiRequests.getCrtPlanInfoAuto(navResponseCallback);
    }
}

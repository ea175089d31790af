/*
 * Shows the entrusted-management agreement in a web view and submits the project creation request
 * once the user types a trade password. The request object arrives as the serialized
 * "bundle_req_info" argument. createProject stamps it with voucherNo and with the password as
 * sign, disables the submit button and calls createIncubatorPlan. The callback hides the progress
 * indicator, then branches on the returned check code. Success clears the back stack and shows
 * CreateSuccessFragment, two codes offer a deposit screen, and others show dialogs that go back a
 * step or close the activity. The button is re-enabled on the main thread after an error, or after
 * a reply that arrives while the fragment is attached.
 */
package com.cydarex.jyh.ui.project.create;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.network.NetworkClient;
import com.valnolor.comm.util.DialogUtils;
import com.valnolor.comm.util.TextFormatter;
import com.valnolor.cpb.account.accountCapital.CapitalAccountDepositActivity;
import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.comm.WealthManagementProductsWebview;
import com.valnolor.cpb.comm.WebUrls;
import com.valnolor.cpb.domain.incubator.CreateFirmRes;
import com.valnolor.cpb.domain.incubator.IncubatorCrtPlanReq;
import com.valnolor.cpb.navigation.NavHost;
import com.valnolor.cpb.navigation.NavResponseCallback;
import com.valnolor.cpb.navigation.NavSessionManager;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.commonlib.ThreadUtils;
import com.cydarex.jyh.R;

/**
 * 签订委托管理协议
 */
public class SignFragment extends BaseFragment implements View.OnClickListener {

    private CreateProjectActivity activity;
    private LinearLayout mWebContainer;
    private Button mSubmitBtn;
    private EditText mTradePwdInput;
    private NavHost navigator;
    /**
     * Request identifier sent as voucherNo. It is generated once per fragment instance and kept
     * when the view is rebuilt, so every submit from this instance, including retries after an
     * error, carries the same value.
     */
    private String voucherNo;

    @Override
    public View onCreateView(LayoutInflater inflate, ViewGroup container, Bundle savedInstanceState) {
        activity = (CreateProjectActivity) getActivity();
        // 设置标题
        activity.setTitle(getString(R.string.jyh_entrust_management_protocol));
        activity.getTitleRightView().setVisibility(View.GONE);
        navigator = this;

        View view = inflate.inflate(R.layout.incubator_sign_fragment, null);

        view.findViewById(R.id.ll_parent).setOnClickListener(this);

        WealthManagementProductsWebview mWeb = new WealthManagementProductsWebview(activity);

        mWebContainer = (LinearLayout) view.findViewById(R.id.ll_web);
        mWebContainer.addView(mWeb);

        // 加载当前协议
        mWeb.loadUrl(WebUrls.appendBlackColorParam(WebUrls.getFxProtocolUrl()), activity);

        mTradePwdInput = (EditText) view.findViewById(R.id.et_trade_pwd);
        mTradePwdInput.addTextChangedListener(mPwdWatcher);
        mSubmitBtn = (Button) view.findViewById(R.id.btn_submit);
        mSubmitBtn.setOnClickListener(this);
        // Stays disabled until mPwdWatcher sees a non-empty password.
        mSubmitBtn.setEnabled(false);

        if (voucherNo == null) {
            voucherNo = NetworkClient.generateRequestId();
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.btn_submit:
                UmengAnalytics.onEvent(activity, GAEvents.CREATPROJECT_SIGN.eventId);
                activity.hideKeyboard();
                createProject();
                break;
            case R.id.ll_parent:
                activity.hideKeyboard();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void createProject() {
        // Needs arguments to be set. Without a "bundle_req_info" request, nothing is sent and the
        // button keeps its current state.
        IncubatorCrtPlanReq mIncubatorCrtPlanReq = (IncubatorCrtPlanReq) getArguments().getSerializable("bundle_req_info");
        if (null != mIncubatorCrtPlanReq) {
            mIncubatorCrtPlanReq.voucherNo = voucherNo;
            mIncubatorCrtPlanReq.sign = mTradePwdInput.getText().toString();
            // Disabled while the request is in flight so it cannot be submitted twice. The
            // callback paths turn it back on.
            mSubmitBtn.setEnabled(false);
            // Each callback path hides progress under this same tag.
            NavSessionManager.showProgressForHost(navigator, "GetCrtPlanInfo");
            NavResponseCallback<CreateFirmRes> mCreateFirmCallback = new NavResponseCallback<CreateFirmRes>(this) {
                @Override
                public void ok(CreateFirmRes body) {
                    NavSessionManager.hideProgress(navigator, "GetCrtPlanInfo");
                    // If the fragment is no longer attached, the reply does nothing beyond hiding
                    // progress, and the submit button stays disabled.
                    if (SignFragment.this.isAdded()) {
                        if (body.body == null || body.body.checkResult == null) {
                            DialogUtils.showErrorToast("信息获取错误");
                        } else {
                            // The code goes through TextFormatter.toStringOrEmpty before the
                            // switch. Any code without a case falls to default, which toasts
                            // errorMsg.
                            String errorCode = TextFormatter.toStringOrEmpty(body.body.checkResult.errorCode);
                            String errorMsg = body.body.checkResult.errorMsg;

                            switch (errorCode) {
                                case "1":
                                    DialogUtils.showErrorToast("项目创建成功");
                                    // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE. With a
                                    // null name this pops every back stack entry, so earlier
                                    // creation steps are cleared before the success screen is
                                    // shown.
                                    activity.getSupportFragmentManager().popBackStack(null, 1);
                                    activity.replaceFragment(new CreateSuccessFragment());
                                    break;
                                // Both codes open a confirm dialog leading to
                                // CapitalAccountDepositActivity, passing the server's
                                // depositAmount as inputMoney, account type YJR and style_back 2.
                                // The server's message is used when present, otherwise a default
                                // balance text.
                                case "20020604":
                                case "NEB":
                                    String insufficientBalanceStr = TextUtils.isEmpty(errorMsg) ? "余额不足, 请进行充值" : errorMsg;
                                    Intent intent = new Intent(activity, CapitalAccountDepositActivity.class);
                                    intent.putExtra("inputMoney", body.body.depositAmount);
                                    intent.putExtra("accountType", "YJR");
                                    intent.putExtra("style_back", 2);
                                    DialogUtils.showIntentConfirmDialog(activity, intent, insufficientBalanceStr);
                                    break;
                                // This code, "2" and "20020725" show a cancelable dialog whose
                                // button calls goBack, while "3" finishes the activity instead.
                                // "20020720" always uses its fixed text; the other three prefer
                                // errorMsg and fall back to a default text when it is empty.
                                case "20020720":
                                    DialogUtils.showCancelableDialog(activity, "汇率发生改变, 请返回并确认项目", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            NBSEventTraceEngine.onClickEventEnter(v, this);
                                            activity.goBack();
                                            NBSEventTraceEngine.onClickEventExit();
                                        }
                                    });
                                    break;
                                case "3":
                                    String bodyErrorStr = TextUtils.isEmpty(errorMsg) ? "在项目时间段内已经存在另外一个运行中项目" : errorMsg;
                                    DialogUtils.showCancelableDialog(activity, bodyErrorStr, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            NBSEventTraceEngine.onClickEventEnter(v, this);
                                            activity.finish();
                                            NBSEventTraceEngine.onClickEventExit();
                                        }
                                    });
                                    break;
                                case "2":
                                    String endDateErrorStr = TextUtils.isEmpty(errorMsg) ? "项目操盘结束日期错误, 请返回并修改" : errorMsg;
                                    DialogUtils.showCancelableDialog(activity, endDateErrorStr, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            NBSEventTraceEngine.onClickEventEnter(v, this);
                                            activity.goBack();
                                            NBSEventTraceEngine.onClickEventExit();
                                        }
                                    });
                                    break;
                                case "20020725":
                                    String nameExistStr = TextUtils.isEmpty(errorMsg) ? "项目名称已经存在, 请返回并修改" : errorMsg;
                                    DialogUtils.showCancelableDialog(activity, nameExistStr, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            NBSEventTraceEngine.onClickEventEnter(v, this);
                                            activity.goBack();
                                            NBSEventTraceEngine.onClickEventExit();
                                        }
                                    });
                                    break;
                                default:
                                    DialogUtils.showErrorToast(errorMsg);
                                    break;
                            }
                        }

                        // Runs after every code, including success, and posts the re-enable to the
                        // main thread.
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                mSubmitBtn.setEnabled(true);
                            }
                        });
                    }
                }

                // On a header error, progress is hidden, head.msg is toasted and the button is
                // re-enabled, all before the base handling whose result is returned.
                @Override
                public boolean handleHostError(BaseRes body) {
                    NavSessionManager.hideProgress(navigator, "GetCrtPlanInfo");
                    DialogUtils.showErrorToast(body.head.msg);

                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            mSubmitBtn.setEnabled(true);
                        }
                    });

                    return super.handleHostError(body);
                }

                // On a request exception the base class handles the error first, then the button
                // is re-enabled. voucherNo is unchanged, so the next submit reuses it.
                @Override
                public void onError(Exception reportError) {
                    NavSessionManager.hideProgress(navigator, "GetCrtPlanInfo");
                    super.onError(reportError);

                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            mSubmitBtn.setEnabled(true);
                        }
                    });
                }
            };

            ApiRequests.createIncubatorPlan(mCreateFirmCallback, mIncubatorCrtPlanReq);
        }
    }

    private TextWatcher mPwdWatcher = new TextWatcher() {//交易密码监听
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any non-empty password enables submit; no length or format check is applied here.
            mSubmitBtn.setEnabled(!TextUtils.isEmpty(s));
        }
    };
}

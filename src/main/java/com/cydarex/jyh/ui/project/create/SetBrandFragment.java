/*
 * Lets the user enter a short brand name and submits it to the server with setIncubatorBrandTitle.
 * A text watcher enables the submit button only while the input matches the allowed format, and
 * swaps the prompt between a hint and a format error. mFromSource is read from the "bundle_from"
 * argument. It picks both the analytics event sent on submit and where the user goes after
 * success: value 1 steps back within the activity, and anything else finishes it with RESULT_OK.
 */
package com.cydarex.jyh.ui.project.create;

import android.app.Activity;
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
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.comm.util.DialogUtils;
import com.valnolor.comm.util.TextFormatter;
import com.valnolor.cpb.comm.Head;
import com.valnolor.cpb.domain.CheckResultBody;
import com.valnolor.cpb.domain.EmptyRes;
import com.valnolor.cpb.navigation.NavHost;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.commonlib.ResourceUtils;
import com.cydarex.commonlib.ToastUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.context.AppInitializer;

/**
 * 设置品牌
 */
public class SetBrandFragment extends BaseFragment implements View.OnClickListener {
    private EditText mNameInput;
    private Button mSubmitBtn;
    private TextView mPromptText;
    private View mView;
    private NavHost navigator;
    private CreateProjectActivity activity;
    /**
     * Stays 2 when there are no arguments or no "bundle_from" key. Only the value 1 is handled
     * differently, so 2 selects the other branch in both switches.
     */
    private int mFromSource = 2;
    private LinearLayout mLLParent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (CreateProjectActivity) getActivity();
        // 设置标题
        activity.setTitle(getString(R.string.set_brand_name));
        activity.getTitleRightView().setVisibility(View.GONE);
        navigator = this;
        mView = inflater.inflate(R.layout.incubator_brand_name_black_fragment, null);

        //获取参数
        if (getArguments() != null) {
            mFromSource = getArguments().getInt("bundle_from", 2);
        }

        mLLParent = (LinearLayout) mView.findViewById(R.id.ll_parent);
        mNameInput = (EditText) mView.findViewById(R.id.cet_proj_short_name);
        mPromptText = (TextView) mView.findViewById(R.id.tv_prompt_msg);
        mSubmitBtn = (Button) mView.findViewById(R.id.btn_submit);

        mLLParent.setOnClickListener(this);
        mNameInput.addTextChangedListener(mNameWatcher);
        mSubmitBtn.setOnClickListener(this);
        // The button starts disabled and only mNameWatcher enables it, once the text passes the
        // format check.
        mSubmitBtn.setEnabled(false);

        return mView;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.btn_submit:
                activity.hideKeyboard();
                switch (mFromSource) {
                    case 1:
                        UmengAnalytics.onEvent(activity, GAEvents.JYH_INCUBATOR_PROJECT_SHORT_NAME_SUBMIT.eventId);
                        break;
                    default:
                        UmengAnalytics.onEvent(activity, GAEvents.MYACCOUNT_MYSETUP_ACCOUNTDETAILS_EDITSHORTNAME_SUBMIT.eventId);
                        break;
                }

                //提交设置
                showLoading("");
                // The loading indicator shown just before this call is cleared in the callback's
                // onFinish. The name is sent exactly as typed.
                submitBrandName(mNameInput.getText().toString());
                break;
            case R.id.ll_parent:
                activity.hideKeyboard();
                break;
            case R.id.cet_proj_short_name:
                activity.showKeyboard(mNameInput);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private TextWatcher mNameWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Checks the whole current text. It must be 1 to 8 characters, each an ASCII letter or
            // a character in the Unicode range U+4E00 to U+9FA5. For example, "Ab" enables the
            // button, while "Ab1" (it has a digit) or nine letters disable it and show the format
            // error.
            if (TextFormatter.matchesPattern(mNameInput.getText(), "^[a-zA-Z\u4e00-\u9fa5]{1,8}$")) {
                mSubmitBtn.setEnabled(true);
                mPromptText.setText(ResourceUtils.getString(AppInitializer.getAppContext(), R.string.incubator_proj_short_name_prompt));
            } else {
                mSubmitBtn.setEnabled(false);
                mPromptText.setText(ResourceUtils.getString(AppInitializer.getAppContext(), R.string.incubator_proj_short_name_format_err));
            }
        }
    };

    private void submitBrandName(String brandName) {
        // An empty name sends no request.
        if (!TextUtils.isEmpty(brandName)) {
            ApiRequests.setIncubatorBrandTitle(new NetworkCallback<EmptyRes>(this) {
                @Override
                public boolean isSilentOnError() {
                    return true;
                }

                @Override
                public void ok(EmptyRes body) {
                    // A reply without body or checkResult counts as failure. A generic
                    // access_data_failed toast appears and the screen stays open.
                    if (body.body == null || body.body.checkResult == null) {
                        DialogUtils.showErrorToast(ResourceUtils.getString(R.string.access_data_failed));
                        return;
                    }

                    DialogUtils.showErrorToast("品牌名称设置成功!");

                    // Source 1 returns to the previous step inside CreateProjectActivity. Any
                    // other source ends the activity with RESULT_OK set for its caller.
                    switch (mFromSource) {
                        case 1:
                            activity.goBack();
                            break;
                        default:
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                            break;
                    }
                }

                // hideLoading runs before the base class's handling, clearing the indicator shown
                // in onClick.
                @Override
                public boolean onFinish(EmptyRes body) {
                    SetBrandFragment.this.hideLoading("");
                    return super.onFinish(body);
                }

                // Check failures and header errors each show the server's message as a short
                // toast, then return whatever the base class returns.
                @Override
                public boolean onCheckFailed(CheckResultBody.CheckResult checkResult, EmptyRes body) {
                    ToastUtils.showShort(checkResult.errorMsg);
                    return super.onCheckFailed(checkResult, body);
                }

                @Override
                public boolean onHeadError(Head head, EmptyRes body) {
                    ToastUtils.showShort(head.msg);
                    return super.onHeadError(head, body);
                }
            }, brandName);
        }
    }
}

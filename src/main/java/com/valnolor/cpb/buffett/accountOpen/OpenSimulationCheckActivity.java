/*
 * Lets the user pick a margin level and open a simulated account, with a protocol page shown above
 * the choices. onCreate binds the views, then loadData starts two requests: one loads the protocol
 * URL into the web view, and the other fills the radio buttons with margin texts and tags each
 * button with its rule record. On submit, the selected button's tag feeds the join request. A
 * successful join stores the returned external account number in the session, returns RESULT_OK
 * and closes. Too little balance instead offers a deposit screen prefilled with the shortfall.
 */
package com.valnolor.cpb.buffett.accountOpen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.biz.ApiRequests;
import com.valnolor.cpb.account.UserSession;
import com.valnolor.cpb.account.accountCapital.CapitalAccountDepositActivity;
import com.valnolor.cpb.comm.BaseActivity;
import com.valnolor.cpb.comm.Head;
import com.valnolor.cpb.comm.WealthManagementProductsWebview;
import com.valnolor.cpb.customview.MessageDialog;
import com.valnolor.cpb.domain.CheckResultBody;
import com.valnolor.cpb.domain.buffett.GetProtocolRes;
import com.valnolor.cpb.domain.buffett.GetRuleListRes;
import com.valnolor.cpb.domain.buffett.JoinGameRes;
import com.valnolor.cpb.navigation.NavResponseCallback;
import com.valnolor.cpb.transaction.comm.FormatUtil;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.comm.util.DialogUtils;
import com.cydarex.commonlib.NumberUtils;
import com.cydarex.commonlib.ToastUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.ui.base.BaseCompatActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 开通模拟账户
 *
 */
public class OpenSimulationCheckActivity extends BaseActivity {
    private RadioGroup radioGroup;
    /**
     * Holds every direct child of the radio group in layout order; rule records are assigned to
     * these by index.
     */
    private List<RadioButton> radioButtons = new ArrayList<>();
    private WealthManagementProductsWebview webView;
    private Button submitButton;
    private LinearLayout webContainer;
    private Context context;
    /**
     * Holds the last checked button. It is read only on submit.
     */
    private RadioButton selectedRadio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opensimulation_check);
        setupToolbar(true);
        // Must be set before bindViews, which builds the web view from this context.
        context = this;
        bindViews();
        loadData();
    }

    public void loadData() {
        // The web view is created in bindViews but only attached here, before any URL is loaded.
        webContainer.addView(webView);
        dismissLoading();
        ApiRequests.getProtocol(new NetworkCallback<GetProtocolRes>(this) {
            @Override
            public void ok(GetProtocolRes response) {
                if (!TextUtils.isEmpty(response.body.protUrl)) {
                    // The query parameter is appended to whatever URL the server sends; an empty
                    // URL leaves the page blank.
                    webView.loadUrl(response.body.protUrl + "?color=black",
                            (BaseCompatActivity) OpenSimulationCheckActivity.this);
                }
            }

            @Override
            public boolean onHeadError(Head h, GetProtocolRes response) {
                // Both error hooks show the server message first and then defer to the base
                // callback for the return value.
                ToastUtils.showShort(h.msg);
                return super.onHeadError(h, response);
            }

            @Override
            public boolean onCheckFailed(CheckResultBody.CheckResult cr,
                             GetProtocolRes response) {
                ToastUtils.showShort(cr.errorMsg);
                return super.onCheckFailed(cr, response);
            }

            @Override
            public void onFinish() {
                // Each request hides the loading indicator when it finishes, whether it succeeded
                // or failed.
                dismissLoading();
                super.onFinish();
            }
        }, "10003");

        ApiRequests.getRuleList(new NetworkCallback<GetRuleListRes>(this) {
            @Override
            public void ok(GetRuleListRes response) {
                ArrayList<GetRuleListRes.Records> list = response.body.records;
                if (null != list) {
                    // Records are matched to buttons by index, so the server must return no more
                    // records than the group has buttons, or get(i) throws. Buttons beyond the
                    // record count keep no tag.
                    for (int i = 0; i < list.size(); i++) {
                        radioButtons.get(i).setText(list.get(i).margin);
                        // The tag is the only link between a button and its rule, and submit reads
                        // it back.
                        radioButtons.get(i).setTag(list.get(i));
                    }
                }
            }

            @Override
            public void onFinish() {
                dismissLoading();
                super.onFinish();
            }
        }, "100010", "100001");

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Nothing happens with no selection, or when the selected button has no record
                // yet, such as when submit is tapped before the rule list arrives.
                if (selectedRadio != null) {
                    GetRuleListRes.Records record = (GetRuleListRes.Records) selectedRadio
                            .getTag();
                    if (record != null) {
                        // Captured as finals so the request and its callback use the values of the
                        // selection that was submitted.
                        final String margin = record.margin;
                        final String ruleId = record.ruleId;
                        showLoading();
                        ApiRequests.joinGame(
                                new NavResponseCallback<JoinGameRes>(OpenSimulationCheckActivity.this) {
                                    @Override
                                    public void ok(JoinGameRes response) {
                                        dismissLoading();
                                        // The error code selects the outcome: "1" means success,
                                        // "NEB" insufficient balance, "0" a failed agreement
                                        // signature, and anything else shows the server's message.
                                        switch (response.body.checkResult.errorCode) {
                                            case "1":
                                                showMessage("模拟账户开通成功");
                                                if (!TextUtils
                                                        .isEmpty(response.body.extAccNo)) {
                                                    UserSession.SessionPrefs session = UserSession
                                                            .getSession();
                                                    if (session != null) {
                                                        session.extAccNo
                                                                .set(response.body.extAccNo);
                                                    }
                                                }
                                                // RESULT_OK lets the calling screen close itself as
                                                // well.
                                                setResult(Activity.RESULT_OK);
                                                finish();
                                                break;
                                            case "NEB":
                                                String accNo = response.body.accountType;
                                                BigDecimal avl_balance = NumberUtils.parseDecimal(response.body.aviBalance);
                                                // The shortfall is margin minus available balance,
                                                // e.g. margin 10000 and balance 2500 give inputMoney
                                                // 7500. The margin is the one captured when the
                                                // request was sent, so changing the selection while
                                                // the request runs does not change the amount.
                                                String amount = NumberUtils.formatTwoDecimals(
                                                        NumberUtils.parseDecimal(margin)
                                                                .subtract(
                                                                        NumberUtils.parseDecimal(
                                                                                response.body.aviBalance)));

                                                // The deposit screen receives the available balance,
                                                // the account type and the shortfall. It opens only
                                                // if the user confirms the dialog.
                                                Intent intent = new Intent(context, CapitalAccountDepositActivity.class);
                                                intent.putExtra("avaBalance", avl_balance.toString());
                                                intent.putExtra("accountType", accNo);
                                                intent.putExtra("inputMoney", amount);

                                                showConfirmDialog("账户余额不足,是否充值", intent, null);
                                                break;

                                            case "0":
                                                DialogUtils
                                                        .showToast(
                                                                OpenSimulationCheckActivity.this,
                                                                "协议签署失败");
                                                break;
                                            default:
                                                DialogUtils
                                                        .showToast(
                                                                OpenSimulationCheckActivity.this,
                                                                response.body.checkResult.errorMsg);
                                                break;
                                        }
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        // Hides the indicator opened by showLoading before the
                                        // request and shows the exception message.
                                        super.onError(e);
                                        dismissLoading();
                                        ToastUtils.showShort(e
                                                .getMessage());
                                    }

                                }, "100010", "100001", ruleId, margin, "10003,10002");
                    }
                }
                NBSEventTraceEngine.onClickEventExit();
            }

        });
        radioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // checkedId is -1 when the group is cleared; findViewById then returns
                        // null and the earlier selection is kept.
                        RadioButton checkedRb = (RadioButton) findViewById(checkedId);
                        if (checkedRb != null) {
                            selectedRadio = checkedRb;
                        }
                    }
                });
        // Runs after the listener is set, so the first button becomes selectedRadio straight away.
        // This requires the group to have at least one button.
        radioButtons.get(0).setChecked(true);
    }

    /**
     * Shows the loading indicator, which the request callbacks dismiss later. Every child of the
     * radio group is cast to RadioButton, so the layout must hold only radio buttons there.
     */
    private void bindViews() {
        showLoading();
        submitButton = (Button) findViewById(R.id.btn_submit);
        webContainer = (LinearLayout) findViewById(R.id.lin_web);
        radioGroup = (RadioGroup) findViewById(R.id.radio);
        int radioCount = radioGroup.getChildCount();
        for (int i = 0; i < radioCount; i++) {
            RadioButton rb = (RadioButton) radioGroup.getChildAt(i);
            radioButtons.add(rb);
        }
        webView = new WealthManagementProductsWebview(context);
    }


    /**
     * Shows a two-button reminder dialog. Confirming starts the given intent, and cancelling does
     * nothing.
     */
    public void showConfirmDialog(String msg, final Intent intent, String btn) {
        final MessageDialog dialog = new MessageDialog(context);
        dialog.setCancelText("取消");
        dialog.setConfirmText("确定");
        dialog.setDialogTitle(FormatUtil.getString(R.string.remind));
        dialog.setMessage(msg);
        dialog.setCallback(new MessageDialog.DialogCallback() {

            @Override
            public void onConfirm() {
                context.startActivity(intent);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }


}

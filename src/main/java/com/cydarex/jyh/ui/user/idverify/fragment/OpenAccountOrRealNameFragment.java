/*
 * Identity-verification page that collects a name, an ID card number and a trade password. The
 * next button is enabled only while all three fields report valid. The presenter is chosen from
 * the arguments after the views are set up. Clicks go to the presenter, which reads the inputs
 * through the getters and answers through openUrl or showProtocolUrl; both open the URL in
 * WebViewPayActivity. A card-number input view bound to the ID field is added to the root layout.
 */
package com.cydarex.jyh.ui.user.idverify.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.comm.util.InputValidator;
import com.valnolor.cpb.account.WebViewPayActivity;
import com.valnolor.cpb.comm.BaseFragment;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.valnolor.keyboard.widget.input.CardNumberInputView;
import com.cydarex.commonlib.ToastUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.ui.user.idverify.fragment.presenter.IdVerifyPresenter;
import com.cydarex.jyh.ui.user.idverify.fragment.presenter.OpenAccountPresenter;
import com.cydarex.jyh.ui.user.idverify.fragment.presenter.RealNameVerifyPresenter;
import com.cydarex.jyh.ui.user.idverify.fragment.view.IdVerifyView;
import com.cydarex.jyh.ui.view.CustomInputText;
import com.cydarex.jyh.ui.view.ValidationListener;

/**
 * 实名认证页面
 * arguments中Procedure_type为Type_openAccount时走开户流程,并读取mobile参数,
 * 否则走实名认证流程
 */

public class OpenAccountOrRealNameFragment extends BaseFragment implements View.OnClickListener, IdVerifyView {
    private CustomInputText surnameInput, idCardInput, passwordInput;
    private Button nextButton;
    /**
     * Set only in the open-account flow; otherwise it stays null and getMobile returns null.
     */
    private String mobile;

    /**
     * All start false, so updateNextButton enables the button only after each of the three
     * listeners has reported valid at least once.
     */
    private boolean surnameValid, idCardValid, passwordValid;

    private CardNumberInputView cardNumberView;

    private IdVerifyPresenter presenter;

    private TextView agreementText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_realname;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Runs after initViews, so the presenter is null while the views are wired. Every branch
        // assigns it, so it is set once onViewCreated returns.
        initArguments();
    }

    private void initArguments() {
        Bundle bundle = getArguments();

        if (bundle != null) {
            // Calling equals on the literal means a missing Procedure_type yields false and
            // selects the real-name presenter.
            if ("Type_openAccount".equals(bundle.getString("Procedure_type"))) {
                mobile = bundle.getString("mobile");
                presenter = new OpenAccountPresenter(this, this);
            } else {
                presenter = new RealNameVerifyPresenter(this, this);
            }
        } else {
            presenter = new RealNameVerifyPresenter(this, this);
        }

    }

    private void initViews(View view) {
        getActivity().setTitle(getString(R.string.name_authentication));
        surnameInput = view.findViewById(R.id.cit_surname);
        idCardInput = view.findViewById(R.id.cit_idcard);
        passwordInput = view.findViewById(R.id.cit_password);
        nextButton = view.findViewById(R.id.btn_next);
        agreementText = view.findViewById(R.id.tv_agreement);
        // Replaces the field's default validity check with a name check on the current text.
        surnameInput.setOverrideValidWatcher(surnameInput.new ValidityWatcher() {
            @Override
            protected boolean validate(Editable s, CharSequence originalText) {
                return InputValidator.isValidName(s.toString());
            }
        });

        surnameInput.setValidationListener(new ValidationListener() {
            @Override
            public void onValidityChanged(boolean valid) {
                surnameValid = valid;
                updateNextButton();
            }
        });

        idCardInput.setValidationListener(new ValidationListener() {
            @Override
            public void onValidityChanged(boolean valid) {
                idCardValid = valid;
                updateNextButton();
            }
        });

        passwordInput.setValidationListener(new ValidationListener() {
            @Override
            public void onValidityChanged(boolean valid) {
                passwordValid = valid;
                updateNextButton();
            }
        });

        nextButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);

        // Builds a card-number input view attached to the ID field's EditText, with space
        // conversion turned off. It is added to the root layout at full width and content height.
        cardNumberView = new CardNumberInputView(getActivity(), idCardInput.getEditText(), "X", "cardNum");
        cardNumberView.setDoSpaceConvert(false);
        ViewGroup rootLayout = view.findViewById(R.id.layout_root);
        RelativeLayout.LayoutParams cardLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootLayout.addView(cardNumberView, cardLayoutParams);
    }

    /**
     * Recomputed on each validity change, so one field turning invalid disables the button.
     */
    private void updateNextButton() {
        if (surnameValid && idCardValid && passwordValid) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    @Override
    public void dismissLoading() {
    }

    @Override
    public void showMessage(String message) {
        // The presenter calls this to start loading, and the text is passed on to the loading
        // indicator.
        showLoading(message);
    }

    @Override
    public void showToast(String message) {
        // Hides the loading indicator, passing the message to hideLoading.
        hideLoading(message);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_next:
                UmengAnalytics.onEvent(getActivity(), GAEvents.MYACCOUNT_MYSETUP_SAFECENTER_REALNAMEAUTHENTICATION_SUBMIT.eventId);
                if (presenter != null) {
                    presenter.submit();
                }
                break;
            case R.id.tv_agreement:
                UmengAnalytics.onEvent(getActivity(), GAEvents.MYACCOUNT_MYSETUP_SAFECENTER_REALNAMEAUTHENTICATION_JYZDAGREEMENT.eventId);
                presenter.loadProtocol();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public String getUserName() {
        return surnameInput.getText().toString();
    }

    @Override
    public String getIdCardNumber() {
        return idCardInput.getText().toString();
    }

    @Override
    public String getTradePwd() {
        return passwordInput.getText().toString();
    }

    @Override
    public String getMobile() {
        return mobile;
    }

    /**
     * Used at the end of the flow, and the host activity is finished either way. With a non-empty
     * URL the web page is started first; with an empty or null URL a failure toast is shown
     * instead.
     */
    @Override
    public void openUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(getActivity(), WebViewPayActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
            getActivity().finish();
        } else {
            ToastUtils.showShort("地址获取失败");
            getActivity().finish();

        }
    }

    /**
     * Same URL handling as openUrl, but the host activity stays open, so the user comes back here
     * after reading the agreement.
     */
    @Override
    public void showProtocolUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(getActivity(), WebViewPayActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        } else {
            ToastUtils.showShort("地址获取失败");
        }

    }
}

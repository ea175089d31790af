/*
 * Middle step of the reset flow, reached when the mobile page reports that the account has an
 * identity bound. The user types an identity number, the next button follows the input's validity,
 * and a click asks the presenter to verify it. The presenter pulls the number through
 * getIdentityCard and, on success, calls onIdentityVerified, which replaces this page with
 * SetPasswordFragment. A CardNumberInputView keyboard view is built over the same EditText and
 * added to the page's root layout.
 */
package com.cydarex.jyh.ui.user.resetpassword.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.keyboard.widget.input.CardNumberInputView;
import com.valnolor.cpb.comm.BaseFragment;
import com.cydarex.jyh.R;
import com.cydarex.jyh.ui.user.resetpassword.view.IdentityVerifyView;
import com.cydarex.jyh.ui.user.resetpassword.presenter.IdentityVerifyPresenter;
import com.cydarex.jyh.ui.user.resetpassword.presenter.VerificationIdentityPresenter;
import com.cydarex.jyh.ui.view.CustomInputText;
import com.cydarex.jyh.ui.view.ValidationListener;

public class VerificationIdentityFragment extends BaseFragment implements View.OnClickListener, IdentityVerifyView {
    private VerificationIdentityPresenter presenter;
    private Button nextButton;
    private CustomInputText idCardInput;
    private CardNumberInputView cardNumberInputView;



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_verification_idcard;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPresenter();
        initViews(view);
    }

    @Override
    public boolean shouldInterceptBack() {
        return false;
    }

    private void initPresenter() {
        // Built before initViews runs, so the next button's click always has a presenter to call.
        presenter = new IdentityVerifyPresenter(this);

    }

    private void initViews(View view) {
        getHostActivity().setTitle(getString(R.string.fill_identity_number));
        idCardInput = (CustomInputText) view.findViewById(R.id.cit_idcard);
        nextButton = (Button)view.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);

        // Same gating as the other pages: verifyIdentityCard can only be reached while the input
        // reports a valid value.
        idCardInput.setValidationListener(new ValidationListener() {
            @Override
            public void onValidityChanged(boolean isValid) {
                if(isValid){
                    nextButton.setEnabled(true);
                }else{
                    nextButton.setEnabled(false);
                }

            }
        });

        // Bound to the identity EditText, so it can only be created after idCardInput has been
        // looked up.
        cardNumberInputView = new CardNumberInputView(getHostActivity(), idCardInput.getEditText(), "X", "cardNum");
        cardNumberInputView.setDoSpaceConvert(false);
        RelativeLayout root = (RelativeLayout) view.findViewById(R.id.root_view);
        // Full width and content height; with no layout rules the RelativeLayout places the view
        // at its top-left corner.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        root.addView(cardNumberInputView, lp);
        // Only requests focus; unlike the other pages, this one does not explicitly show the
        // system keyboard.
        idCardInput.getEditText().requestFocus();
    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void onResume() {
        // Adds nothing beyond the base class behaviour.
        super.onResume();
    }

    @Override
    public void showMessage(String message) {
        showLoading(message);
    }

    @Override
    public void showToast(String toast) {
        hideLoading(toast);
    }


    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.btn_next:
                presenter.verifyIdentityCard();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public String getIdentityCard() {
        // Returns the text as typed, with no space stripping.
        return idCardInput.getText().toString();
    }

    @Override
    public void onIdentityVerified() {
        // A fresh SetPasswordFragment is created; nothing from this page is handed to it.
        replaceFragment(new SetPasswordFragment());
    }
}

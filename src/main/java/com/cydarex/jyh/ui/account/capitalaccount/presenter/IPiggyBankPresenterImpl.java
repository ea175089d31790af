/*
 * Presenter for the savings screen. loadCapitalDetails fetches all capital accounts, keeps the one
 * typed YJR and pushes it to the view, while the open methods start the deposit, withdraw or
 * record-list screens for a result. The cached account supplies the available balance sent to
 * deposit and withdraw, so those screens receive it only after a load has succeeded. Opening the
 * record list first runs a server account check, which is skipped once one has passed. Every
 * screen result triggers a fresh load.
 */
package com.cydarex.jyh.ui.account.capitalaccount.presenter;

import android.content.Intent;

import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.cpb.account.AccoUtils;
import com.valnolor.cpb.account.accountCapital.CapitalAccountDepositActivity;
import com.valnolor.cpb.account.accountCapital.CapitalAccountWithdrawActivity;
import com.valnolor.cpb.account.accountCapital.CapitalTransactionListActivity;
import com.valnolor.cpb.comm.Head;
import com.valnolor.cpb.domain.CheckResultBody;
import com.valnolor.cpb.domain.account.AssetAccountInfo;
import com.valnolor.cpb.domain.account.CapitalDetailsRes;
import com.valnolor.cpb.domain.account.GetIsVaildAccoutRes;
import com.valnolor.cpb.navigation.NavHost;
import com.cydarex.commonlib.NumberUtils;
import com.cydarex.commonlib.ToastUtils;
import com.cydarex.jyh.common.api.ApiCallback;
import com.cydarex.jyh.ui.account.capitalaccount.view.PiggyBankView;

/**
 * Presenter层的实现
 */

public class IPiggyBankPresenterImpl implements PiggyBankPresenter {

    /**
     * These are the target screens; INTO and ROLL_OUT also receive the available-balance extra.
     */
    private enum NextType {
        INTO, ROLL_OUT, TRADELIST;
    }

    private NavHost context;
    private PiggyBankView view;
    /**
     * Set to true only after a successful validity check and never reset; a failed check leaves it
     * false, so the next tap asks the server again.
     */
    private boolean accountChecked = false;
    /**
     * Holds the last YJR account seen in a load. It is null until one arrives, and an empty or
     * YJR-less response leaves any earlier value in place.
     */
    private AssetAccountInfo accountInfo;

    public IPiggyBankPresenterImpl(NavHost context, PiggyBankView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void loadCapitalDetails() {
        view.showLoading("");
        ApiRequests.getCapitalDetails(new NetworkCallback<CapitalDetailsRes>(context) {
            @Override
            public void ok(CapitalDetailsRes result) {
                view.hideLoading("");
                // A null or empty account list shows nothing new, so the view keeps its previous
                // values.
                if (result.body.accounts != null) {

                    if (result.body.accounts.size() > 0) {
                        for (int i = 0; i < result.body.accounts.size(); i++) {
                            // Each YJR account is shown and cached in turn, so if several match,
                            // the last one ends up on screen and in accountInfo.
                            if (result.body.accounts.get(i).accountType.equals("YJR")) {
                                AssetAccountInfo account = result.body.accounts.get(i);
                                view.showAccountInfo(account);
                                accountInfo = account;
                            }
                        }
                    }
                }
            }

            @Override
            public boolean onHeadError(Head head, CapitalDetailsRes result) {
                // Each failure path hides the loading indicator itself, since ok is not reached to
                // do it.
                view.hideLoading("");
                ToastUtils.showShort(head.msg);
                return true;
            }

            @Override
            public boolean onCheckFailed(CheckResultBody.CheckResult checkResult, CapitalDetailsRes result) {
                view.hideLoading("");
                ToastUtils.showShort("");
                return true;
            }

            @Override
            public void onError(Exception error) {
                view.hideLoading("");
                ToastUtils.showShort("请求错误");
                // The base class's error handling still runs after the local toast.
                super.onError(error);
            }
        });
    }

    /**
     * 页面跳转
     *
     * @param type 跳转种类
     */
    private void navigate(NextType type) {
        Intent intent = new Intent();

        // Without a cached account the intent carries no balance extra, for example when a button
        // is tapped before the first load returns.
        if (accountInfo != null) {
            if (NextType.INTO == type || NextType.ROLL_OUT == type) {

                // The available balance is balance minus the frozen amount, sent as a decimal
                // string; for example, 100.50 and 20.00 give "80.50".
                intent.putExtra("avaBalance", NumberUtils.parseDecimal(accountInfo.balance)
                        .subtract(NumberUtils.parseDecimal(accountInfo.frzBalance)).toString());
            }
        }
        // Request codes 1001, 1002 and 1003 distinguish the screens, although handleActivityResult
        // reloads regardless of the code.
        switch (type) {
            case INTO:
                intent.setClass(view.getActivity(), CapitalAccountDepositActivity.class);
                view.getActivity().startActivityForResult(intent, 1001);
                break;
            case ROLL_OUT:
                intent.setClass(view.getActivity(), CapitalAccountWithdrawActivity.class);
                view.getActivity().startActivityForResult(intent, 1002);
                break;
            case TRADELIST:
                intent.setClass(view.getActivity(), CapitalTransactionListActivity.class);
                view.getActivity().startActivityForResult(intent, 1003);
                break;
        }
    }

    private void checkAndNavigate(final NextType type) {
        // Once a check has passed, later calls navigate at once without a request.
        if (accountChecked) {
            navigate(type);
        } else {
            view.showLoading("");
            ApiRequests.getIsValidAccount(new ApiCallback<GetIsVaildAccoutRes>() {
                @Override
                public void onFinish() {
                    // The loading indicator is hidden in onFinish, not in each outcome callback.
                    view.hideLoading("");
                    super.onFinish();
                }

                @Override
                public void ok(GetIsVaildAccoutRes result) {
                    // Navigation starts before the flag is set; only this success path sets it.
                    navigate(type);
                    accountChecked = true;
                }

                @Override
                public boolean onHeadError(Head head, GetIsVaildAccoutRes result) {
                    ToastUtils.showShort(head.msg);
                    return true;
                }

                @Override
                public boolean onCheckFailed(CheckResultBody.CheckResult checkResult, GetIsVaildAccoutRes result) {
                    // A failed check is handed to the account helper along with the response's
                    // setPayPwdUrl.
                    AccoUtils.handleCheckResultWithoutCallback(view.getActivity(), checkResult,
                            result.body.setPayPwdUrl);
                    return true;
                }

                @Override
                public void onError(Exception error) {
                    ToastUtils.showShort("请求错误");
                    super.onError(error);
                }
            }, "YJR");
        }
    }

    @Override
    public void openDeposit() {
        // Deposit and withdraw call navigate directly, without the account check; only the record
        // list goes through checkAndNavigate.
        navigate(NextType.INTO);
    }

    @Override
    public void openWithdraw() {
        navigate(NextType.ROLL_OUT);
    }

    @Override
    public void openTransactionList() {
        checkAndNavigate(NextType.TRADELIST);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {

        // The codes and data are ignored; any returning screen triggers a full reload with its
        // loading indicator.
        loadCapitalDetails();
    }

}

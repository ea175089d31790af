/*
 * Presents the trade account screen. It loads the account info over the network. For withdraw,
 * deposit and trade-list clicks, it confirms the account through a validity request before telling
 * the view to open the chosen screen. Both requests go through ApiRequests with a NetworkCallback
 * bound to the navigator and the "JYZD" tag, and the callbacks report results to the view or
 * through short toasts. The accountChecked flag is the only state kept between calls: once one
 * validity check succeeds, later clicks navigate at once without a request.
 */
package com.cydarex.jyh.ui.account.tradeAccount.presenter;

import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.cpb.account.AccoUtils;
import com.valnolor.cpb.comm.Head;
import com.valnolor.cpb.domain.CheckResultBody;
import com.valnolor.cpb.domain.account.GetIsVaildAccoutRes;
import com.valnolor.cpb.domain.account.TradeAccountInfoByTypeRes;
import com.valnolor.cpb.navigation.NavHost;
import com.cydarex.commonlib.ToastUtils;
import com.cydarex.jyh.ui.account.tradeAccount.view.TradeAccountView;

public class ICpbPresenterImpl implements TradeAccountPresenter {

    private TradeAccountView view;
    private NavHost navigator;
    /**
     * Set to true only in the validity callback's ok and never cleared here, so a presenter asks
     * for validity until one check succeeds; failed or errored checks leave it false and the next
     * click sends the request again.
     */
    private boolean accountChecked = false;

    public ICpbPresenterImpl(TradeAccountView view, NavHost navigator) {
        this.view = view;
        this.navigator = navigator;
    }

    /**
     * Calls view.showMessage("") before the request; the callback's onFinish calls
     * view.showToast("") after super.onFinish, so the two calls bracket the request.
     */
    @Override public void loadAccountInfo() {

        view.showMessage("");
        ApiRequests.getTradeAccountByType(
                new NetworkCallback<TradeAccountInfoByTypeRes>(navigator) {

                    @Override public void ok(TradeAccountInfoByTypeRes res) {

                        // A response without a body or without account info is shown as a failure
                        // toast instead of passing null to the view.
                        if (res.body != null && res.body.accountInfo != null) {
                            view.showAccountInfo(res.body.accountInfo);
                        } else {
                            ToastUtils.showShort("获取数据失败");
                        }
                    }

                    @Override
                    public boolean onCheckFailed(CheckResultBody.CheckResult chk, TradeAccountInfoByTypeRes re) {
                        // Hands the "JYZD" tag, the failed check, the body's setPayPwdUrl and the
                        // view's activity to AccoUtils; this handler returns true in every case,
                        // as onHeadError does.
                        AccoUtils.handleAccountResult("JYZD",
                                chk, re.body.setPayPwdUrl, view.getActivity());
                        return true;
                    }

                    @Override public void onFinish() {

                        super.onFinish();
                        view.showToast("");
                    }

                    @Override public boolean onHeadError(Head head, TradeAccountInfoByTypeRes res) {

                        ToastUtils.showShort(head.msg);
                        return true;
                    }

                    @Override public void onError(Exception exception) {

                        super.onError(exception);
                        ToastUtils.showShort("请求异常");
                    }
                }, "JYZD");
    }

    private enum NextType {
        WITH_DRAW,
        DEPOSIT,
        TRADELIST;
    }

    /**
     * Navigates at once when accountChecked is set; otherwise it asks for account validity and
     * navigates only in that request's ok callback. Example: the first withdraw click sends the
     * request and, on success, shows withdraw and sets the flag; a later deposit click skips the
     * request and shows deposit directly.
     */
    private void checkAccountThenNavigate(final NextType nextType) {

        if (accountChecked) {
            switch (nextType) {
                case WITH_DRAW: // 提现
                    view.showWithdraw();
                    break;
                case DEPOSIT: // 充值
                    view.showDeposit();
                    break;
                case TRADELIST: // 查看流水
                    view.showTradeList();
                    break;
            }
            return;
        }

        view.showMessage("");
        ApiRequests.getIsValidAccount(new NetworkCallback<GetIsVaildAccoutRes>(navigator) {

            @Override public void ok(GetIsVaildAccoutRes res) {
                // Each handler of this request calls view.showToast("") first to pair with the
                // showMessage("") above, since this callback has no onFinish override.
                view.showToast("");
                switch (nextType) {
                    case WITH_DRAW: // 提现
                        view.showWithdraw();
                        break;
                    case DEPOSIT: // 充值
                        view.showDeposit();
                        break;
                    case TRADELIST: // 查看流水
                        view.showTradeList();
                        break;
                }

                // Set only after navigating, so a second click made while the first request is
                // still pending sends another request.
                accountChecked = true;
            }

            @Override public boolean onHeadError(Head head, GetIsVaildAccoutRes res) {

                view.showToast("");
                ToastUtils.showShort(head.msg);
                return true;
            }

            @Override
            public boolean onCheckFailed(CheckResultBody.CheckResult chk, GetIsVaildAccoutRes res) {
                view.showToast("");
                AccoUtils.handleCheckResultWithoutCallback(view.getActivity(), chk,
                        res.body.setPayPwdUrl);
                return true;
            }

            @Override public void onError(Exception exception) {

                view.showToast("");
                ToastUtils.showShort("请求错误");
                super.onError(exception);
            }
        }, "JYZD");
    }

    @Override public void onWithdrawClick() {

        checkAccountThenNavigate(NextType.WITH_DRAW);
    }

    @Override public void onDepositClick() {

        checkAccountThenNavigate(NextType.DEPOSIT);

    }

    @Override public void onTradeListClick() {

        checkAccountThenNavigate(NextType.TRADELIST);


    }
}

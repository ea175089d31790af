/*
 * Presents a simulated trading account by fetching the FXBTG account, storing its number and
 * handing its details to the view, and routes two clicks either to a trade history screen or to a
 * category page. Before a click navigates, the user may first have to pass a remote check. When
 * that check fails, the returned error code picks a follow-up screen, a dialog or a second
 * request. The accountNo and isGamerVerified fields are the shared state that lets later clicks
 * skip the check. Each request is preceded by view.showMessage("") and followed by
 * view.showToast("") in its callbacks.
 */
package com.cydarex.jyh.ui.account.fxbtgsimulateaccount.ipresenter;

import android.content.Intent;
import android.text.TextUtils;

import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.comm.util.DialogUtils;
import com.valnolor.cpb.account.WebViewPayActivity;
import com.valnolor.cpb.buffett.accountOpen.OpenSimulationIndexActivity;
import com.valnolor.cpb.buffett.history.BuffettHistoryRecordActivity;
import com.valnolor.cpb.comm.Head;
import com.valnolor.cpb.domain.CheckResultBody;
import com.valnolor.cpb.domain.account.GetIsJnGamerRes;
import com.valnolor.cpb.domain.account.GetIsVaildAccoutRes;
import com.valnolor.cpb.domain.account.TradeAccountInfoByTypeRes;
import com.valnolor.cpb.navigation.NavCategory;
import com.valnolor.cpb.navigation.NavHost;
import com.cydarex.commonlib.ToastUtils;
import com.cydarex.jyh.common.api.ApiCallback;
import com.cydarex.jyh.context.IntentFactory;
import com.cydarex.jyh.ui.account.fxbtgsimulateaccount.view.FxbtgSimulateView;
import com.cydarex.jyh.ui.user.idverify.openaccount.OpenAccountActivity;
import com.cydarex.jyh.ui.user.idverify.realname.RealNameActivity;

public class IFxbtgSimlatePresenterImpl implements FxbtgSimulatePresenter {

    private FxbtgSimulateView view;
    private NavHost host;
    /**
     * Set only from a successful loadAccountInfo response. onTradeListClick uses its emptiness to
     * decide whether the check is needed, and navigate passes it as the extAccNo extra.
     */
    private String accountNo;
    /**
     * Becomes true only after the check in checkGamerAndGo succeeds, so later symbol clicks
     * navigate directly; nothing resets it.
     */
    private boolean isGamerVerified = false;

    public IFxbtgSimlatePresenterImpl(FxbtgSimulateView view, NavHost host) {
        this.view = view;
        this.host = host;
    }

    @Override
    public void loadAccountInfo() {
        // Paired with the showToast("") call in onFinish below.
        view.showMessage("");
        ApiRequests.getTradeAccountByType(new NetworkCallback<TradeAccountInfoByTypeRes>(host) {
            @Override
            public void ok(TradeAccountInfoByTypeRes obj) {
                // Both the body and its accountInfo must be present; otherwise accountNo keeps its
                // previous value and the view is not updated.
                if (obj.getBody() != null && obj.body.accountInfo != null) {
                    accountNo = obj.body.accountInfo.accountNo;
                    view.showAccountInfo(obj.body.accountInfo);
                }
            }

            @Override
            public boolean onCheckFailed(CheckResultBody.CheckResult result, TradeAccountInfoByTypeRes response) {
                ToastUtils.showShort(result.errorMsg);
                return true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                view.showToast("");
            }

            @Override
            public boolean onHeadError(Head head, TradeAccountInfoByTypeRes response) {
                ToastUtils.showShort(head.msg);
                return true;
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                ToastUtils.showShort("请求异常");
            }
        }, "FXBTG");
    }

    /**
     * Starts the target screen from the view's activity: TO_SYMBOL opens the TZBFT category at
     * index 0, and TRADE_LIST opens the history list with the current accountNo as extAccNo.
     */
    private void navigate(NextType type) {
        switch (type) {
            case TO_SYMBOL:
                view.getActivity().startActivity(IntentFactory.createCategoryIntentAt(NavCategory.TZBFT, 0));
                break;
            case TRADE_LIST:
                Intent intent = new Intent(view.getActivity(), BuffettHistoryRecordActivity.class);
                intent.putExtra("extAccNo", accountNo);
                view.getActivity().startActivity(intent);
                break;
        }
    }


    /**
     * Asks the server whether the user may proceed and navigates to type only in ok; on a failed
     * check the error code decides where the user goes instead, and the pending navigation is
     * dropped.
     */
    private void checkGamerAndGo(final NextType type) {
        view.showMessage("");
        ApiRequests.getIsJnGamer(new NetworkCallback<GetIsJnGamerRes>(host) {
            @Override
            public boolean onCheckFailed(CheckResultBody.CheckResult result, GetIsJnGamerRes response) {
                view.showToast("");
                Intent intent;
                // Codes 2 and 4 open a screen directly, 3 shows a dialog that can launch real-name
                // verification with request code 1002, and 12 issues a second request; any other
                // code does nothing beyond the showToast call above.
                switch (result.errorCode) {
                    case "2":
                        intent = new Intent(view.getActivity(), OpenAccountActivity.class);
                        view.getActivity().startActivity(intent);
                        break;
                    case "3":
                        intent = new Intent(view.getActivity(), RealNameActivity.class);
                        DialogUtils.showRealnameRequiredDialog(view.getActivity(), intent, 1002);
                        break;
                    case "4":
                        intent = new Intent(view.getActivity(), OpenSimulationIndexActivity.class);
                        view.getActivity().startActivity(intent);
                        break;
                    case "12":
                        // The showToast above closed the first request's pairing, so the nested
                        // request opens its own with showMessage.
                        view.showMessage("");
                        ApiRequests.getIsValidAccount(new ApiCallback<GetIsVaildAccoutRes>() {

                            @Override
                            public boolean onCheckFailed(CheckResultBody.CheckResult result, GetIsVaildAccoutRes response) {
                                view.showToast("");
                                // Only a non-empty setPayPwdUrl leads to the notice dialog, which
                                // carries a WebViewPayActivity intent for that url; otherwise the
                                // user stays on the page.
                                if (response != null && response.body != null && response.body.setPayPwdUrl != null && !TextUtils.isEmpty(response.body.setPayPwdUrl)) {
                                    Intent intent = new Intent(view.getActivity(), WebViewPayActivity.class);
                                    intent.putExtra("url", response.body.setPayPwdUrl);
                                    DialogUtils.showPwdPayNoticeDialog(view.getActivity(), intent);
                                }
                                return true;
                            }

                            @Override
                            public boolean onHeadError(Head head, GetIsVaildAccoutRes response) {
                                view.showToast("");
                                ToastUtils.showShort(head.msg);
                                return true;
                            }

                            @Override
                            public void ok(GetIsVaildAccoutRes obj) {
                                view.showToast("");
                            }

                            @Override
                            public void onError(Exception e) {
                                view.showToast("");
                                super.onError(e);
                            }
                        }, "FXBTG");
                        break;
                }
                return true;
            }

            @Override
            public boolean onHeadError(Head head, GetIsJnGamerRes response) {
                view.showToast("");
                ToastUtils.showShort(head.msg);
                return true;
            }

            @Override
            public void ok(GetIsJnGamerRes obj) {
                view.showToast("");
                // Only this success path sets isGamerVerified.
                navigate(type);
                isGamerVerified = true;
            }

            @Override
            public void onError(Exception e) {
                view.showToast("");
                ToastUtils.showShort("请求错误");
                super.onError(e);
            }
        }, "100001", "100010");
    }

    @Override
    public void onTradeListClick() {
        // A non-empty accountNo means loadAccountInfo already succeeded, so the history list opens
        // without the check.
        if (!TextUtils.isEmpty(accountNo)) {
            navigate(NextType.TRADE_LIST);
        } else {
            checkGamerAndGo(NextType.TRADE_LIST);
        }
    }

    @Override
    public void onSymbolClick() {
        // The symbol path relies on isGamerVerified rather than accountNo, so a loaded account
        // alone does not skip the check.
        if (isGamerVerified) {
            navigate(NextType.TO_SYMBOL);
        } else {
            checkGamerAndGo(NextType.TO_SYMBOL);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Target screen for navigate, carried through the asynchronous check in checkGamerAndGo.
     */
    private enum NextType {
        TO_SYMBOL, TRADE_LIST
    }
}

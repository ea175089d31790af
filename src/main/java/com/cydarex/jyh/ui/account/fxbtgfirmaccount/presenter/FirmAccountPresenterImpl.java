/*
 * Loads the live trading account for the firm-account page, hands it to the view and remembers the
 * account id. Each loadAccount call shows loading and requests the "FXBTGLIVE" account type. On
 * success it passes the account info to the view, or an empty info object when the body or account
 * is missing. On error it also passes an empty object. onFinish then calls showToast, which the
 * page uses to hide loading.
 */
package com.cydarex.jyh.ui.account.fxbtgfirmaccount.presenter;

import android.text.TextUtils;

import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.cpb.domain.account.TradeAccountInfoByTypeRes;
import com.valnolor.cpb.navigation.NavHost;
import com.cydarex.jyh.ui.account.fxbtgfirmaccount.view.FirmAccountView;

public class FirmAccountPresenterImpl implements FirmAccountPresenter {
    private NavHost navigator;
    private FirmAccountView view;

    private String accountId;
    private boolean hasAccountId = false;

    public FirmAccountPresenterImpl(FirmAccountView view, NavHost navigator) {
        this.navigator = navigator;
        this.view = view;
    }

    @Override
    public void loadAccount() {
        view.showMessage("");
        ApiRequests.getTradeAccountByType(new NetworkCallback<TradeAccountInfoByTypeRes>(navigator) {
            @Override
            public void ok(TradeAccountInfoByTypeRes body) {
                if (body.getBody() != null && body.body.accountInfo != null) {
                    view.showAccountInfo(body.body.accountInfo);
                    // The id is only overwritten by a non-empty value, so a response without one
                    // keeps the previous id.
                    if (!TextUtils.isEmpty(body.body.accountInfo.accountId)) {
                        hasAccountId = true;
                        accountId = body.body.accountInfo.accountId;
                    }
                } else {
                    // Passing an empty object still redraws the page when the response holds no
                    // account, so each field falls back to its default text.
                    view.showAccountInfo(new TradeAccountInfoByTypeRes.Body.TradeAccountInfo());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                view.showToast("");
            }

            @Override
            public void onError(Exception exception) {
                super.onError(exception);
                view.showAccountInfo(new TradeAccountInfoByTypeRes.Body.TradeAccountInfo());
            }
        }, "FXBTGLIVE");
    }

    @Override
    public String getExtAccNo() {
        return accountId;
    }
}

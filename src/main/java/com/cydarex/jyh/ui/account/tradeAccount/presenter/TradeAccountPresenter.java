/*
 * Actions a trade account presenter handles: loading account info and three button clicks.
 */
package com.cydarex.jyh.ui.account.tradeAccount.presenter;

public interface TradeAccountPresenter {

    void loadAccountInfo();

    void onWithdrawClick();

    void onDepositClick();

    void onTradeListClick();
}

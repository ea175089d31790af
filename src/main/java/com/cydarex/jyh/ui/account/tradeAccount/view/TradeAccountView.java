/*
 * Callbacks a trade account presenter uses to render loaded account info and open the withdraw,
 * deposit or trade-list screen.
 */
package com.cydarex.jyh.ui.account.tradeAccount.view;

import com.valnolor.cpb.comm.PageView;
import com.valnolor.cpb.domain.account.TradeAccountInfoByTypeRes;

public interface TradeAccountView extends PageView {

    void showAccountInfo(TradeAccountInfoByTypeRes.Body.TradeAccountInfo body);

    void showWithdraw();

    void showDeposit();

    void showTradeList();
}

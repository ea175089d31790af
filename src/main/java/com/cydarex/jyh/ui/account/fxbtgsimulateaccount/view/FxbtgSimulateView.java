/*
 * View contract for the simulated-account page: the behaviour of PageView plus displaying one
 * trade account's details.
 */
package com.cydarex.jyh.ui.account.fxbtgsimulateaccount.view;

import com.valnolor.cpb.comm.PageView;
import com.valnolor.cpb.domain.account.TradeAccountInfoByTypeRes;

public interface FxbtgSimulateView extends PageView {
    void showAccountInfo(TradeAccountInfoByTypeRes.Body.TradeAccountInfo tradeAccountInfoByTypeBody);
}

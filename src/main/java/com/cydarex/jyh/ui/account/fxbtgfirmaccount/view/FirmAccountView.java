/*
 * View contract for the firm-account page: the base page hooks plus rendering one account's info.
 */
package com.cydarex.jyh.ui.account.fxbtgfirmaccount.view;

import com.valnolor.cpb.comm.PageView;
import com.valnolor.cpb.domain.account.TradeAccountInfoByTypeRes;

public interface FirmAccountView extends PageView{

    void showAccountInfo(TradeAccountInfoByTypeRes.Body.TradeAccountInfo accountInfo);
}

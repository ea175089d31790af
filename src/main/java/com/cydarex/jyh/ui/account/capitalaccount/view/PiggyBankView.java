/*
 * Declares what the presenter can ask of the savings screen: show an account, show or hide
 * loading, and refresh, on top of whatever PageView requires.
 */
package com.cydarex.jyh.ui.account.capitalaccount.view;

import com.valnolor.cpb.comm.PageView;
import com.valnolor.cpb.domain.account.AssetAccountInfo;

/**
 * MVP
 * view 层
 */

public interface PiggyBankView extends PageView {
    void showAccountInfo(AssetAccountInfo info);

    void showLoading(String message);

    void hideLoading(String message);

    void refreshView();
}

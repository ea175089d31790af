/*
 * Actions a page forwards to its simulated-account presenter: load data, two clicks and activity
 * results.
 */
package com.cydarex.jyh.ui.account.fxbtgsimulateaccount.ipresenter;

import android.content.Intent;

public interface FxbtgSimulatePresenter {
    void loadAccountInfo();

    void onTradeListClick();

    void onSymbolClick();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}

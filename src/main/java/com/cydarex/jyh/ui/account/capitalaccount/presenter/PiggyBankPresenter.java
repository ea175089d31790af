/*
 * Declares the actions the savings screen hands to its presenter: loading account details,
 * reacting to screen results, and opening deposit, withdraw or the record list.
 */
package com.cydarex.jyh.ui.account.capitalaccount.presenter;

import android.content.Intent;

/**
 * MVP
 * Presenter层
 */

public interface PiggyBankPresenter {

    void loadCapitalDetails();

    void handleActivityResult(int requestCode, int resultCode, Intent data);

    void openDeposit();

    void openWithdraw();

    void openTransactionList();

}

/*
 * View contract for the SMS step: gives the mobile and code, and receives send and verify results.
 */
package com.cydarex.jyh.ui.user.idverify.openaccount.view;

import com.valnolor.cpb.comm.PageView;

public interface MobileVerifyView extends PageView {

    String getMobile();

    String getSmsCode();

    void onSmsCodeSent();

    void onSmsCodeError();

    void onVerifySuccess(String mobile);

}

/*
 * View contract shared by both verification presenters: it supplies form values and receives URLs
 * to open or display.
 */
package com.cydarex.jyh.ui.user.idverify.fragment.view;

import com.valnolor.cpb.comm.PageView;

/**
 * 开通存管、实名认证
 */
public interface IdVerifyView extends PageView {
    String getUserName();

    String getIdCardNumber();

    String getTradePwd();

    String getMobile();

    void openUrl(String url);

    void showProtocolUrl(String url);

}

// Stand-in for the AppKefu chat callback (com.appkefu.lib.interfaces.KFCallBack), which no
// registry serves. The chat stand-in opens no chat screen, so nothing calls it.
package com.appkefu.lib.interfaces;

public interface KFCallBack {

    void OnFaqButtonClicked();

    void OnEcGoodsInfoClicked(String vcardJson);

    void OnECGoodsTitleDetailClicked(String vcardJson);

    void OnECGoodsPriceClicked(String vcardJson);

    void OnECGoodsImageViewClicked(String vcardJson);

    void OnChatActivityTopRightButtonClicked();

    Boolean userSelfFaqAction();

    Boolean useTopRightBtnDefaultAction();
}

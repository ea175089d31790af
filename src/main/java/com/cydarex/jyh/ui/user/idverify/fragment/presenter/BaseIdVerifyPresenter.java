/*
 * Shared base for the identity-verification presenters, keeping the view and navigation host that
 * subclasses use for their requests. submit() hands off to the subclass's verify(). loadProtocol()
 * requests the protocol with the code "10004", gives the body's protUrl to the view, and toasts
 * header or check errors.
 */
package com.cydarex.jyh.ui.user.idverify.fragment.presenter;

import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.cpb.comm.Head;
import com.valnolor.cpb.domain.CheckResultBody;
import com.valnolor.cpb.domain.buffett.GetProtocolRes;
import com.valnolor.cpb.navigation.NavHost;
import com.cydarex.commonlib.ToastUtils;
import com.cydarex.jyh.ui.user.idverify.fragment.view.IdVerifyView;

public abstract class BaseIdVerifyPresenter implements IdVerifyPresenter {

    protected IdVerifyView view;
    protected NavHost navigation;

    public BaseIdVerifyPresenter(IdVerifyView view, NavHost nav) {
        this.view = view;
        navigation = nav;
    }

    @Override
    public void submit() {
        // No checks happen here; each subclass's verify() validates the form and sends its own
        // requests.
        verify();
    }

    abstract public void verify();


    @Override
    public void loadProtocol() {
        view.showMessage("");
        ApiRequests.getProtocol(new NetworkCallback<GetProtocolRes>(navigation) {
            @Override
            public void ok(GetProtocolRes r) {
                // A null body passes no URL to the view.
                if (r.body != null) view.showProtocolUrl(r.body.protUrl);
            }

            @Override
            public boolean onHeadError(Head head, GetProtocolRes r) {
                ToastUtils.showShort(head.msg);
                // Returning true marks the header error as handled by this callback.
                return true;
            }

            @Override
            public boolean onCheckFailed(CheckResultBody.CheckResult cr, GetProtocolRes r) {
                ToastUtils.showShort(cr.errorMsg);
                return true;
            }

            @Override
            public void onFinish() {
                view.showToast("");
                super.onFinish();
            }
        }, "10004");

    }
}

/*
 * Backs the security centre screen. load fetches the account's safety info and fills the
 * observable phone, ID-card and real-name fields from it. The click handlers log their events and
 * then send an action through the navigation host, but only when that host is a Router.Host.
 * bindMobile and verifyRealName stay inert until a load has returned a body, and also once their
 * step is already done. The two trade-password handlers have no such gate.
 */
package com.cydarex.jyh.vm;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;

import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.cpb.domain.account.SecurityCenterRes;
import com.valnolor.cpb.navigation.NavHost;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.jyh.route.IdentityRouter;
import com.cydarex.jyh.route.Router;

public class SecurityCenterInfo extends BaseViewModel {

    public ObservableField<String> mobile = new ObservableField<>();
    public ObservableField<String> idCard = new ObservableField<>();
    public ObservableField<String> realName = new ObservableField<>();
    /**
     * Becomes true only when a response with a non-null body arrives, and nothing in this class
     * sets it back to false. It gates bindMobile and verifyRealName.
     */
    public ObservableBoolean infoGot = new ObservableBoolean(false);
    public ObservableBoolean mobileBind = new ObservableBoolean(false);
    public ObservableBoolean realNameVerified = new ObservableBoolean(false);

    public SecurityCenterInfo(NavHost nav) {
        super(nav);
    }

    public void load() {
        // Repeated calls while a fetch is pending are ignored; onFinish clears the flag.
        if (isBusy()) {
            return;
        }
        setBusy(true);
        ApiRequests.getSafeInfo(new NetworkCallback<SecurityCenterRes>(getAup()) {
            @Override
            public void onFinish() {
                super.onFinish();
                setBusy(false);
            }

            @Override
            public void ok(SecurityCenterRes res) {
                SecurityCenterRes.Body body = res.body;
                if (body != null) {
                    infoGot.set(true);
                    mobileBind.set(body.isMobileBound());
                    mobile.set(body.bindedMobile);
                    // ID card and real name are written only when a binding exists. Otherwise
                    // those fields keep whatever they held before.
                    boolean bound = body.hasIdentityCardBind();
                    realNameVerified.set(bound);
                    if (bound) {
                        idCard.set(body.identityCardBindInfo.identityCard);
                        realName.set(body.identityCardBindInfo.realName);
                    }
                }
            }
        }, null);
    }

    public void bindMobile(View view) {
        // Does nothing before the first successful load or when a mobile is already bound, and in
        // those cases no event is logged.
        if (!infoGot.get() || mobileBind.get()) {
            return;
        }
        UmengAnalytics.onEvent(view.getContext(), GAEvents.MYACCOUNT_MYSETUP_SECURITYCENTER_SECURITYPHONE.eventId);

        NavHost nav = getAup();
        if (nav == null) return;
        // Any host that is not a Router.Host ignores the action, although the event has already
        // been logged.
        if (nav instanceof Router.Host) {
            ((Router.Host) nav).startAction(Router.BIND_MOBILE, null);
        }
    }

    public void verifyRealName(View view) {
        // Same gate as bindMobile, applied to real-name verification.
        if (!infoGot.get() || realNameVerified.get()) {
            return;
        }
        UmengAnalytics.onEvent(view.getContext(), GAEvents.MYACCOUNT_MYSETUP_SECURITYCENTER_REALNAME.eventId);

        NavHost nav = getAup();
        if (nav == null) return;
        if (nav instanceof Router.Host) {
            // The current mobile-binding state is passed along with the host to IdentityRouter.
            IdentityRouter.toVerifyRealName((Router.Host) nav, mobileBind.get());
        }
    }

    /**
     * Not gated on infoGot, so this works before load has finished.
     */
    public void toModifyTradePassword(View view) {
        UmengAnalytics.onEvent(view.getContext(),
                GAEvents.MYACCOUNT_MYSETUP_SECURITYCENTER_CHANGETRANSACTIONPASSWORD.eventId);

        NavHost nav = getAup();
        if (nav == null) return;
        if (nav instanceof Router.Host) {
            ((Router.Host) nav).startAction(Router.MODIFY_TRADE_PASSWORD, null);
        }
    }

    public void toTradePasswordRecovery(View view) {
        UmengAnalytics.onEvent(view.getContext(),
                GAEvents.MYACCOUNT_MYSETUP_SECURITYCENTERR_GETBACKTRANSACTIONPASSWORD.eventId);

        NavHost nav = getAup();
        if (nav == null) return;
        if (nav instanceof Router.Host) {
            ((Router.Host) nav).startAction(Router.RECOVER_TRADE_PASSWORD, null);
        }
    }
}

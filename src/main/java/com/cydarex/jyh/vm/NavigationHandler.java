/*
 * Turns clicks from a data-bound layout into screen changes, starting each new screen from a
 * source activity held only weakly. Every navigation reads that reference when it runs and does
 * nothing if the activity is gone. Most handlers record an analytics event with the clicked view's
 * context and then call toActivity directly. Logout, changing the pay password and the
 * account-checked routes first send a request. The busy flag from BaseViewModel drops repeated
 * taps while that request is pending, and onFinish clears the flag. The account-checked routes
 * open their target only after the server accepts the account, or after AccoUtils handles a failed
 * check and calls back.
 */
package com.cydarex.jyh.vm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.cpb.account.AccoUtils;
import com.valnolor.cpb.account.WebViewPayActivity;
import com.valnolor.cpb.account.accountDetails.MyAccountDetailActivity;
import com.valnolor.cpb.account.accountTrade.IncuProjActivity;
import com.valnolor.cpb.account.message.MyMessageActivity;
import com.valnolor.cpb.account.more.CustomShareActivity;
import com.valnolor.cpb.account.more.CustomerServiceSelect;
import com.valnolor.cpb.account.more.HelpCenterActivity;
import com.valnolor.cpb.account.more.MyWebView;
import com.valnolor.cpb.account.riskControlCenter.RiskControlActivity;
import com.valnolor.cpb.account.securityCenter.BankCardListActivity;
import com.valnolor.cpb.account.securityCenter.SecurityCenterActivity;
import com.valnolor.cpb.comm.WebUrls;
import com.valnolor.cpb.domain.CheckResultBody;
import com.valnolor.cpb.domain.EmptyRes;
import com.valnolor.cpb.domain.account.GetIsVaildAccoutRes;
import com.valnolor.cpb.domain.account.URLPathResponse;
import com.valnolor.cpb.domain.incubator.CreateFirmAccountRes;
import com.valnolor.cpb.navigation.NavHost;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.jyh.R;
import com.cydarex.jyh.callback.ValueCallback;
import com.cydarex.jyh.common.api.ApiCallback;
import com.cydarex.jyh.context.IntentFactory;
import com.cydarex.jyh.context.SessionNavigator;
import com.cydarex.jyh.ui.AboutActivity;
import com.cydarex.jyh.ui.SettingsActivity;
import com.cydarex.jyh.ui.account.capitalaccount.PiggyBankActivity;
import com.cydarex.jyh.ui.account.fxbtgfirmaccount.FxbtgFirmAccountActivity;
import com.cydarex.jyh.ui.account.fxbtgsimulateaccount.FxbtgSimulateAccountActivity;
import com.cydarex.jyh.ui.account.tradeAccount.CpbAccountActivity;

import java.lang.ref.WeakReference;

/**
 * 所有的跳转handler都放到这了
 */
public class NavigationHandler extends BaseViewModel {
    private static final String TRADE_ACCOUNT_INFO = "trade_account_info";
    /**
     * Held weakly so this handler does not keep the activity alive; every use calls get() and must
     * allow for null.
     */
    private WeakReference<Activity> activityRef;

    public NavigationHandler(Activity sourceActivity) {
        setSourceActivity(sourceActivity);
    }

    /**
     * Passes the navigation host to BaseViewModel, which hands it back through getAup() to the
     * callbacks that need it, such as the pay-password request.
     */
    public NavigationHandler(Activity sourceActivity, NavHost nav) {
        super(nav);
        setSourceActivity(sourceActivity);
    }

    /**
     * Replaces the held reference, so later navigations start from the given activity instead of
     * the earlier one.
     */
    public void setSourceActivity(Activity sourceActivity) {
        this.activityRef = new WeakReference<>(sourceActivity);
    }


    /**
     * Starts login for a result with request code 1025, so the outcome returns to this activity's
     * onActivityResult under that code. Nothing happens if the activity has been collected.
     */
    public void requestLogin(View view) {
        Activity activity = activityRef.get();
        if (activity != null) {
            activity.startActivityForResult(IntentFactory.createLoginIntent(),
                    1025);
        }
    }

    public void logout(View view) {
        // A second tap while logout is pending returns here without sending another request.
        if (isBusy()) {
            return;
        }
        setBusy(true);
        ApiRequests.logOut(new ApiCallback<EmptyRes>() {
            @Override
            public void ok(EmptyRes res) {

            }

            // The ok body is empty, so leaving to home and clearing the busy flag both happen
            // here. The activity may already be null when it is passed on.
            @Override
            public void onFinish() {
                super.onFinish();
                SessionNavigator.logoutToHome(activityRef.get());
                setBusy(false);
            }
        });
    }

    /**
     * Asks the server for a page address and opens it in the pay web screen through toCounterWeb.
     * It shares the busy flag with the other request-backed handlers, so a tap here is dropped
     * while any of them is pending.
     */
    public void toChangePayPassword(View view) {
        if (isBusy()) {
            return;
        }
        setBusy(true);
        UmengAnalytics.onEvent(view.getContext(),
                GAEvents.MYACCOUNT_MYSETUP_SECURITYCENTER_CHANGEPAYPASSWORD.eventId);
        ApiRequests.modifyPayPwd(new NetworkCallback<URLPathResponse>(getAup()) {
            @Override
            public void ok(URLPathResponse res) {
                // The URL is taken from the response body unchanged and passed under the "url"
                // key.
                toCounterWeb(res.body.url);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                setBusy(false);
            }
        });
    }

    /**
     * Each simple handler from here on logs its event, if it has one, and then opens its screen
     * through toActivity. The screen does not open when the source activity is gone.
     */
    public void toShare(View view) {
        UmengAnalytics.onEvent(view.getContext(), GAEvents.MYACCOUNT_MYSETUP_ABOUT_SHARE.eventId);
        toActivity(CustomShareActivity.class);
    }

    public void toManageBankCard(View view) {
        UmengAnalytics.onEvent(view.getContext(),
                GAEvents.MYACCOUNT_MYSETUP_SECURITYCENTER_BANKCARDMANAGEMENT.eventId);
        toActivity(BankCardListActivity.class);
    }

    public void toIncubatorProject(View view) {
        UmengAnalytics.onEvent(view.getContext(), GAEvents.MY_PROJECT.eventId);
        toActivity(IncuProjActivity.class);
    }

    public void toSettings(View view) {
        UmengAnalytics.onEvent(view.getContext(), GAEvents.MYACCOUNT_MYSETUP.eventId);
        toActivity(SettingsActivity.class);
    }

    public void toMyMessages(View view) {
        toActivity(MyMessageActivity.class);
    }

    public void toAccountDetail(View view) {
        UmengAnalytics.onEvent(view.getContext(), GAEvents.MYACCOUNT_MYSETUP_ACCOUNTDETAILS.eventId);
        toActivity(MyAccountDetailActivity.class);
    }

    public void toSecurityCenter(View view) {
        UmengAnalytics.onEvent(view.getContext(), GAEvents.MYACCOUNT_MYSETUP_SECURITYCENTER.eventId);
        toActivity(SecurityCenterActivity.class);
    }

    public void toRiskControlCenter(View view) {
        UmengAnalytics.onEvent(view.getContext(), GAEvents.MYACCOUNT_MYSETUP_RISKCENTER.eventId);
        toActivity(RiskControlActivity.class);
    }

    public void toPiggyBank(View view) {
        toActivity(PiggyBankActivity.class);
    }

    /**
     * "JYZD" is the account type sent to the validity check and passed on to AccoUtils if the
     * check fails.
     */
    public void toCpb(View view) {
        UmengAnalytics.onEvent(view.getContext(), GAEvents.JYH_USERCENTER_JYZD.eventId);
        checkAccountAndToActivity("JYZD", CpbAccountActivity.class);
    }

    public void toFxbtgSimulate(View view) {
        UmengAnalytics.onEvent(view.getContext(), GAEvents.JYH_USERCENTER_FXBTGSIMULATION.eventId);
        checkAccountAndToActivity("FXBTG", FxbtgSimulateAccountActivity.class);
    }

    /**
     * The firm account screen opens at once, without the validity check used for the two routes
     * above.
     */
    public void toFxtbgFirm(View view) {
        toActivity(FxbtgFirmAccountActivity.class);
    }

    /**
     * Opens cls only after getIsValidAccount, called with accountType, succeeds. On a failed check
     * the choice is handed to AccoUtils. The busy guard means only one check runs at a time,
     * across all account types.
     */
    private void checkAccountAndToActivity(final String accountType, final Class<? extends Activity> cls) {
        if (isBusy()) {
            return;
        }
        setBusy(true);
        ApiRequests.getIsValidAccount(new ApiCallback<GetIsVaildAccoutRes>() {
            @Override
            public void onFinish() {
                super.onFinish();
                setBusy(false);
            }

            @Override
            public void ok(GetIsVaildAccoutRes res) {
                toActivity(cls);
            }

            @Override
            public boolean onCheckFailed(CheckResultBody.CheckResult result, GetIsVaildAccoutRes res) {
                // Returns whatever AccoUtils decides, passing it the account type, the check
                // result, the setPayPwdUrl from the response body and the possibly null activity.
                // The callback opens cls when AccoUtils invokes it with a created account.
                return AccoUtils.handleAccountResultWithCallback(accountType, result, res.body.setPayPwdUrl, activityRef.get(),
                        new ValueCallback<CreateFirmAccountRes>() {
                            @Override
                            public void accept(CreateFirmAccountRes input) {
                                toActivity(cls);
                            }
                        });
            }
        }, accountType);
    }

    public void toHelpCenter(View view) {
        UmengAnalytics.onEvent(view.getContext(), GAEvents.MYACCOUNT_MYSETUP_HELPCENTER.eventId);
        toActivity(HelpCenterActivity.class);
    }

    public void toAbout(View view) {
        UmengAnalytics.onEvent(view.getContext(), GAEvents.MYACCOUNT_MYSETUP_ABOUT.eventId);
        toActivity(AboutActivity.class);
    }

    public void toContactCustomerService(View view) {
        UmengAnalytics.onEvent(view.getContext(),
                GAEvents.MYACCOUNT_MYSETUP_CONTACTCUSTOMERCARE.eventId);
        toActivity(CustomerServiceSelect.class);
    }

    /**
     * Uses the same "orderUrl" and "titleL" keys as toPlainWeb and adds downTwoCode=true, so it
     * builds its own bundle rather than calling that helper.
     */
    public void toWechatPublicAccount(View view) {
        UmengAnalytics.onEvent(view.getContext(), GAEvents.MYACCOUNT_MYSETUP_ABOUT_WEIXIN.eventId);
        Bundle args = new Bundle();
        args.putString("orderUrl", WebUrls.getScanningBlackUrl());
        args.putString("titleL", view.getResources().getString(R.string.wechat_number));
        args.putBoolean("downTwoCode", true);
        toActivity(MyWebView.class, args);
    }

    public void toVersionHistory(View view) {
        UmengAnalytics.onEvent(view.getContext(), GAEvents.MYACCOUNT_MYSETUP_ABOUT_VERSIONHISTORY.eventId);
        // The version page address is passed through appendBlackColorParam before it is shown.
        String url = WebUrls.appendBlackColorParam(WebUrls.getAndroidVersionUrl());
        String title = view.getResources().getString(R.string.version_history);
        toPlainWeb(url, title);
    }

    /**
     * Opens MyWebView with the URL and title under the keys "orderUrl" and "titleL".
     */
    private void toPlainWeb(String url, String title) {
        Bundle args = new Bundle();
        args.putString("orderUrl", url);
        args.putString("titleL", title);
        toActivity(MyWebView.class, args);
    }

    /**
     * The pay web screen takes its address under "url", not the "orderUrl" key the MyWebView
     * routes use.
     */
    private void toCounterWeb(String url) {
        Bundle extras = new Bundle();
        extras.putString("url", url);
        toActivity(WebViewPayActivity.class, extras);
    }

    private void toActivity(final Class<? extends Activity> i) {
        toActivity(i, null);
    }

    /**
     * A null args bundle starts the screen with no extras. The intent is built from the live
     * activity, so nothing starts once that activity is gone.
     */
    private void toActivity(final Class<? extends Activity> i, final Bundle args) {
        Activity activity = activityRef.get();
        if (activity != null) {
            Intent intent = new Intent(activity, i);
            if (args != null) {
                intent.putExtras(args);
            }
            activity.startActivity(intent);
        }
    }

    private void toActivityForResult(final Class<? extends Activity> i, final int requestCode) {
        toActivityForResult(i, requestCode, null);
    }

    /**
     * Works like toActivity but uses startActivityForResult, so the result returns to the source
     * activity under requestCode.
     */
    private void toActivityForResult(final Class<? extends Activity> i,
                                     final int requestCode, final Bundle args) {
        Activity activity = activityRef.get();
        if (activity != null) {
            Intent intent = new Intent(activity, i);
            if (args != null) {
                intent.putExtras(args);
            }
            activity.startActivityForResult(intent, requestCode);
        }
    }
}

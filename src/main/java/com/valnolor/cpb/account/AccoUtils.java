/*
 * Wraps account-related API calls and turns the checkResult.errorCode in each response into a
 * screen change, a dialog, a toast, or a hand-off of the response to the caller's callback. Most
 * network methods share one pattern: show a progress indicator on the NavHost under a string tag,
 * call ApiRequests, hide progress under the same tag in ok, handleHostError and onError, then
 * switch on the error code. Handlers that need a screen fetch it from host.getHostActivity() when
 * the response arrives and stop when it is null. Account numbers from the server are written to
 * UserSession prefs before the callback receives them. SkipType picks whether an open-account
 * intent starts at once or behind a confirm dialog.
 */
package com.valnolor.cpb.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.comm.util.DialogUtils;
import com.valnolor.cpb.account.accountTrade.ProjectDetailActivity;
import com.valnolor.cpb.account.more.MyWebView;
import com.valnolor.cpb.buffett.accountOpen.OpenSimulationIndexActivity;
import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.comm.Head;
import com.valnolor.cpb.comm.WebUrls;
import com.valnolor.cpb.customview.ProjectCard;
import com.valnolor.cpb.customview.ProjectCardData;
import com.valnolor.cpb.domain.CheckResultBody;
import com.valnolor.cpb.domain.account.GetIsJnGamerRes;
import com.valnolor.cpb.domain.account.GetIsVaildAccoutRes;
import com.valnolor.cpb.domain.account.TradeAccountInfoRes;
import com.valnolor.cpb.domain.incubator.CreateFirmAccountRes;
import com.valnolor.cpb.domain.incubator.IncuCheckAccoRes;
import com.valnolor.cpb.domain.incubator.IncuGetCrtPlanInfoRes;
import com.valnolor.cpb.navigation.NavHost;
import com.valnolor.cpb.navigation.NavResponseCallback;
import com.valnolor.cpb.navigation.NavSessionManager;
import com.valnolor.cpb.user.login.mode.GetSalt;
import com.cydarex.commonlib.ResourceUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.callback.ValueCallback;
import com.cydarex.jyh.common.api.ApiCallback;
import com.cydarex.jyh.ui.account.fxbtgsimulateaccount.FxbtgSimulateAccountActivity;
import com.cydarex.jyh.ui.project.create.CreateProjectActivity;
import com.cydarex.jyh.ui.user.idverify.openaccount.OpenAccountActivity;
import com.cydarex.jyh.ui.user.idverify.realname.RealNameActivity;

/**
 * Holds no fields; every member is static, so calls share only UserSession and NavSessionManager
 * state.
 */
public class AccoUtils {



    /**
     * Passes TYPE_DIRECT, so a "15" response starts CreateProjectActivity on fragment 2 without a
     * confirm dialog.
     */
    public static void loadCrtPlanInfo(NavHost host, ValueCallback<IncuGetCrtPlanInfoRes> callback) {
        loadCrtPlanInfo(host, SkipType.TYPE_DIRECT, callback);
    }

    /**
     * Runs the same request and handling as queryBuffettAccountInfo with TYPE_DIRECT, so the
     * callback gets the response on code "1" after extAccNo has been stored in the session.
     */
    public static void queryJnGamerAccount(NavHost host, ValueCallback<GetIsJnGamerRes> callback) {
        queryBuffettAccountInfo(host, SkipType.TYPE_DIRECT, callback);
    }

    /**
     * Requests base infos for "FXBTG" and calls back only when exactly one account comes back with
     * a non-empty extAccNo; in every other case, including network errors, the callback is never
     * invoked.
     */
    public static void fetchFxbtgAccountNo(final ValueCallback<String> callback) {
        ApiRequests.getTradeBaseInfos(new ApiCallback<TradeAccountInfoRes>() {
            @Override
            public void ok(TradeAccountInfoRes res) {
                // A null list or a count other than one, for example zero or two accounts, ends
                // without any callback.
                if (res.body.accounts == null || res.body.accounts.size() != 1) {
                    return;
                }

                String accountNo = res.body.accounts.get(0).extAccNo;
                if (!TextUtils.isEmpty(accountNo)) {
                    // The number goes into the session before the callback runs, so code that
                    // reads extAccNo inside the callback sees it; a null session skips the store
                    // but still delivers the number.
                    final UserSession.SessionPrefs session = UserSession.getSession();
                    if (session != null) {
                        session.extAccNo.set(accountNo);
                    }
                    callback.accept(accountNo);
                }
            }
        }, "FXBTG");
    }

    /**
     * Unlike fetchFxbtgAccountNo, each failure path (no single account, an empty number, an
     * exception) calls onFailCallback with "" when one is given, and the number is stored in
     * tradeAccountId rather than extAccNo.
     */
    public static void fetchFxbtgLiveAccountNo(final ValueCallback<String> callback,
                                               final ValueCallback<String> onFailCallback) {
        ApiRequests.getTradeBaseInfos(new ApiCallback<TradeAccountInfoRes>() {
            @Override
            public void ok(TradeAccountInfoRes res) {
                if (res.body.accounts == null || res.body.accounts.size() != 1) {
                    if (onFailCallback != null) {
                        onFailCallback.accept("");
                    }
                    return;
                }

                String accountNo = res.body.accounts.get(0).extAccNo;
                if (TextUtils.isEmpty(accountNo)) {
                    if (onFailCallback != null) {
                        onFailCallback.accept("");
                    }
                    return;
                }

                UserSession.SessionPrefs session = UserSession.getSession();
                if (session != null) {
                    session.tradeAccountId.set(accountNo);
                }
                callback.accept(accountNo);
            }

            @Override
            public void onError(Exception ex) {
                // The failure callback runs before the base error handling, so the caller hears
                // about the failure even if super shows UI or throws.
                if (onFailCallback != null) {
                    onFailCallback.accept("");
                }
                super.onError(ex);
            }
        }, "FXBTGLIVE");
    }

    /**
     * Same dispatch as handleCheckResult with no callback, so a "1" result has no effect.
     */
    public static void handleCheckResultWithoutCallback(Context context, CheckResultBody.CheckResult checkResult, String url) {
        handleCheckResult(context, checkResult, url, null);
    }

    /**
     * checkResult and its errorCode must be non-null, because a switch on a null String throws.
     * Only "1" reaches the callback. "2" and "3" show dialogs that lead to OpenAccountActivity or
     * RealNameActivity with request codes 1001 and 1002, "12" opens the pay-password page, and any
     * other code shows a toast.
     */
    public static void handleCheckResult(final Context context,
                                         CheckResultBody.CheckResult checkResult,
                                         String url,
                                         ValueCallback<CheckResultBody.CheckResult> callback) {
        final String errorCode = checkResult.errorCode;
        final String errorMsg = checkResult.errorMsg;
        switch (errorCode) {
            case "2":
                DialogUtils.showMobileBindRequiredDialog(context, new Intent(context, OpenAccountActivity.class), 1001);
                break;
            case "3": // 未实名
                DialogUtils.showRealnameRequiredDialog(context, new Intent(context, RealNameActivity.class), 1002);
                break;
            case "12":
                // Code "12" needs a url for WebViewPayActivity, which reads the "url" extra. An
                // empty url instead gives a toast with the code appended, "系统繁忙: 12".
                if (!TextUtils.isEmpty(url)) {
                    DialogUtils.showPwdPayNoticeDialog(context, new Intent(context,
                            WebViewPayActivity.class).putExtra("url", url));
                } else {
                    DialogUtils.showErrorToast("系统繁忙: " + errorCode);
                }
                break;
            case "1":
                if (null != callback) {
                    callback.accept(checkResult);
                }
                break;
            default:
                // An empty server message falls back to the generic busy text.
                DialogUtils
                        .showErrorToast(TextUtils.isEmpty(errorMsg) ? "系统繁忙" : errorMsg);
                break;
        }
    }

    /**
     * resData must be non-null. A missing body or checkResult gives the access_data_failed toast,
     * and the callback is not called.
     */
    public static void handleCrtPlanInfo(Context context, SkipType skippingLink,
                                         IncuGetCrtPlanInfoRes resData, ValueCallback<IncuGetCrtPlanInfoRes> callback) {
        if (resData.body == null || resData.body.checkResult == null) {
            DialogUtils.showErrorToast(context.getString(R.string.access_data_failed));
        } else {
            String errorCode = resData.body.checkResult.errorCode;
            String errorMsg = resData.body.checkResult.errorMsg;
            IncuGetCrtPlanInfoRes.Body.PrcPlanStcs prcPlanStcs = resData.body.prcPlanStcs;
            switch (errorCode) {
                case "1":
                    // 是否有方案
                    if (prcPlanStcs != null && prcPlanStcs.prcCount <= 0) { // 没有方案
                        Intent intent = new Intent(context, CreateProjectActivity.class);
                        intent.putExtra("intent_fragment", 1);
                        context.startActivity(intent);
                        break;
                    }

                    if (callback != null) {
                        callback.accept(resData);
                    }
                    break;
                case "15":
                    // 还没有开通时获取配资信息
                    errorMsg = ResourceUtils.getString(R.string.to_open_fxbtg_account);

                    Intent intentToOpenFxbtg = new Intent(context, CreateProjectActivity.class);
                    intentToOpenFxbtg.putExtra("intent_fragment", 2);

                    startIntentByType(skippingLink, context, intentToOpenFxbtg, errorMsg);
                    break;
                default:
                    // Any other code shows the server's errorMsg as-is, with no fallback text,
                    // unlike handleCheckResult.
                    DialogUtils.showErrorToast(resData.body.checkResult.errorMsg);
                    break;
            }
        }
    }

    public static void loadCrtPlanInfo(NavHost host, SkipType skippingLink,
                                       ValueCallback<IncuGetCrtPlanInfoRes> callback) {
        // The "GetCrtPlanInfo" tag must match the hideProgress calls in all three callbacks, or
        // the indicator stays up after a success, a host error or an exception.
        NavSessionManager.showProgressForHost(host, "GetCrtPlanInfo");
        ApiRequests.getCrtPlanInfo(new NavResponseCallback<IncuGetCrtPlanInfoRes>(host) {
            @Override
            public void ok(IncuGetCrtPlanInfoRes res) {
                NavSessionManager.hideProgress(host, "GetCrtPlanInfo");

                // The host may have lost its activity before the response arrives; then the result
                // is dropped and the callback is not called.
                final Activity theActivity = host.getHostActivity();
                if (theActivity == null) {
                    return;
                }
                AccoUtils.handleCrtPlanInfo(theActivity, skippingLink, res, callback);
            }

            @Override
            public boolean handleHostError(BaseRes baseRes) {
                NavSessionManager.hideProgress(host, "GetCrtPlanInfo");
                DialogUtils.showErrorToast(baseRes.head.msg);
                // The toast comes first, then the base class decides the boolean result.
                return super.handleHostError(baseRes);
            }

            @Override
            public void onError(Exception ex) {
                NavSessionManager.hideProgress(host, "GetCrtPlanInfo");
                super.onError(ex);
            }
        });
    }

    /**
     * Sends "100010" with the check. Code "15" takes the same CreateProjectActivity fragment-2
     * route as handleCrtPlanInfo, and every other code goes through handleCheckResult with
     * setPayPwdUrl, so the callback runs only on "1".
     */
    public static void checkIncuAccount(NavHost host, SkipType skippingLink,
            ValueCallback<CheckResultBody.CheckResult> callback) {
        NavSessionManager.showProgressForHost(host, "CheckIncuAcco");
        ApiRequests.checkIncubatorAccount(new NavResponseCallback<IncuCheckAccoRes>(host) {
            @Override
            public void ok(IncuCheckAccoRes res) {
                NavSessionManager.hideProgress(host, "CheckIncuAcco");

                Activity theActivity = host.getHostActivity();
                // A missing activity is treated like a malformed response: toast and return.
                if ((res.body == null) || (res.body.checkResult == null) || theActivity == null) {
                    DialogUtils.showErrorToast("信息获取错误");
                    return;
                }

                switch (res.body.checkResult.errorCode) {
                    case "15":
                        // 还没有开通时获取配资信息
                        String errorMsg = ResourceUtils.getString(R.string.to_open_fxbtg_account);

                        Intent intentToOpenFxbtg = new Intent(theActivity, CreateProjectActivity.class);
                        intentToOpenFxbtg.putExtra("intent_fragment", 2);

                        startIntentByType(skippingLink, theActivity, intentToOpenFxbtg, errorMsg);
                        break;
                    default:
                        AccoUtils.handleCheckResult(
                                theActivity, res.body.checkResult, res.body.setPayPwdUrl, callback);
                        break;
                }
            }

            @Override
            public boolean handleHostError(BaseRes baseRes) {
                NavSessionManager.hideProgress(host, "CheckIncuAcco");
                DialogUtils.showErrorToast(baseRes.head.msg);
                return super.handleHostError(baseRes);
            }

            @Override
            public void onError(Exception ex) {
                NavSessionManager.hideProgress(host, "CheckIncuAcco");
                super.onError(ex);
            }
        }, "100010");
    }

    /**
     * Routes by code: "1" stores extAccNo and calls back, "4" opens OpenSimulationIndexActivity,
     * "2" starts OpenAccountActivity directly with no dialog, "3" shows the real-name dialog, and
     * "12" hands off to checkValidAccount for "FXBTG".
     */
    public static void queryBuffettAccountInfo(
            NavHost host, SkipType skippingLink, ValueCallback<GetIsJnGamerRes> callback){
        NavSessionManager.showProgressForHost(host, "qryBuffettAccountInfo");
        ApiRequests.getIsJnGamer(new NavResponseCallback<GetIsJnGamerRes>(host) {
            @Override
            public void ok(GetIsJnGamerRes res) {
                NavSessionManager.hideProgress(host, "qryBuffettAccountInfo");
                if ((res.body == null) || (res.body.checkResult == null)) {
                    DialogUtils.showErrorToast("信息获取错误");
                    return;
                }
                // context may be null. The branches that start screens check it. Branch "1" does
                // not need it, since saveAccountNo never reads it.
                Context context = host.getHostActivity();
                String errorCode = res.body.checkResult.errorCode;
                String errorMsg = res.body.checkResult.errorMsg;
                switch (errorCode) {
                    case "1": {
                        String accountNo = res.body.extAccNo;
                        // On "1" with an empty account number the result is reported as a toast
                        // and the callback is skipped.
                        if (TextUtils.isEmpty(accountNo)) {
                            DialogUtils.showErrorToast("未获取到账户号");
                            return;
                        }
                        saveAccountNo(accountNo, context);
                        if (callback != null) {
                            callback.accept(res);
                        }
                        break;
                    }
                    case "4": {
                        if (context != null) {
                            Intent intent = new Intent(context, OpenSimulationIndexActivity.class);
                            context.startActivity(intent);
                        }
                        break;
                    }
                    case "2": {
                        if (context != null) {
                            Intent intent = new Intent(context, OpenAccountActivity.class);
                            context.startActivity(intent);
                        }
                        break;
                    }
                    case "3": {
                        if (context != null) {
                            DialogUtils.showRealnameRequiredDialog(context, new Intent(context, RealNameActivity.class), 1002);
                        }
                        break;
                    }
                    case "12": {
                        NavSessionManager.hideProgress(host, "");
                        // The hand-off passes a null callback, so the caller's callback is not
                        // called on this path.
                        AccoUtils.checkValidAccount(host, "FXBTG", null);
                        break;
                    }
                    default: {
                        DialogUtils.showErrorToast(errorMsg);
                        break;
                    }
                }
            }

            @Override
            public boolean handleHostError(BaseRes baseRes) {
                NavSessionManager.hideProgress(host, "qryBuffettAccountInfo");
                DialogUtils.showErrorToast(baseRes.head.msg);
                return super.handleHostError(baseRes);
            }

            @Override
            public void onError(Exception ex) {
                NavSessionManager.hideProgress(host, "qryBuffettAccountInfo");
                super.onError(ex);
            }

        }, "100001", "100010");
    }

    /**
     * A null skippingLink throws, because the switch dereferences the enum.
     */
    private static void startIntentByType(SkipType skippingLink, Context context, Intent intent,
                                          String errorMsg) {
        switch (skippingLink) {
            case TYPE_DIRECT:
                context.startActivity(intent);
                break;
            case TYPE_SKIP_DIALOG:
                DialogUtils.showIntentConfirmDialog(context, intent, errorMsg);
                break;
        }
    }

    /**
     * Passes accountType to the request. On success the check result and setPayPwdUrl go through
     * handleCheckResult, so callback runs only for code "1". A missing body or activity ends with
     * a toast or silently.
     */
    public static void checkValidAccount(
            NavHost host, String accountType, ValueCallback<CheckResultBody.CheckResult> callback) {
        ApiRequests.getIsValidAccount(new NavResponseCallback<GetIsVaildAccoutRes>(host) {
            @Override
            public void ok(GetIsVaildAccoutRes res) {
                NavSessionManager.hideProgress(host, "GetIsValidAccount");
                if ((res.body == null) || (res.body.checkResult == null)) {
                    DialogUtils.showErrorToast("信息获取错误");
                    return;
                }
                Context context = host.getHostActivity();
                if (context == null) {
                    return;
                }
                AccoUtils.handleCheckResult(
                        context, res.body.checkResult, res.body.setPayPwdUrl, callback);
            }

            @Override
            public boolean handleHostError(BaseRes baseRes) {
                NavSessionManager.hideProgress(host, "GetIsValidAccount");
                DialogUtils.showErrorToast(baseRes.head.msg);
                return super.handleHostError(baseRes);
            }

            @Override
            public void onError(Exception ex) {
                NavSessionManager.hideProgress(host, "GetIsValidAccount");
                super.onError(ex);
            }
        }, accountType);

    }

    /**
     * Sends the same request arguments as queryBuffettAccountInfo but does not store an account
     * number. Codes are resolved in handleJnGameResult, which opens a screen instead of returning
     * data.
     */
    public static void checkJnGame (NavHost host) {
        NavSessionManager.showProgressForHost(host, "GetIsJnGame");
        ApiRequests.getIsJnGamer(new NavResponseCallback<GetIsJnGamerRes>(host) {
            @Override
            public void ok(GetIsJnGamerRes res) {
                NavSessionManager.hideProgress(host, "GetIsJnGame");
                if (res.body == null || res.body.checkResult == null) {
                    DialogUtils.showErrorToast("信息获取错误");
                    return;
                }
                AccoUtils.handleJnGameResult (
                        host, res.body.checkResult.errorCode);
            }

            @Override
            public boolean handleHostError(BaseRes baseRes) {
                NavSessionManager.hideProgress(host, "GetIsJnGame");
                DialogUtils.showErrorToast(baseRes.head.msg);
                return super.handleHostError(baseRes);
            }

            @Override
            public void onError(Exception ex) {
                NavSessionManager.hideProgress(host, "GetIsJnGame");
                super.onError(ex);
            }
        }, "100001", "100010");

    }

    /**
     * Does nothing if the host has no activity. On "1" it opens FxbtgSimulateAccountActivity.
     * Other codes match queryBuffettAccountInfo, except the default toast carries the code, for
     * example "7" gives "系统繁忙，请稍后再试:7".
     */
    private static void handleJnGameResult(NavHost host, String errorCode) {
        Context context = host.getHostActivity();
        if (context == null) {
            return;
        }
        switch (errorCode) {
            case "1": {
                Intent intentToAccountDetail = new Intent(
                        context, FxbtgSimulateAccountActivity.class);
                context.startActivity(intentToAccountDetail);
                break;
            }
            case "4": {
                Intent intent = new Intent(context, OpenSimulationIndexActivity.class);
                context.startActivity(intent);
                break;
            }
            case "2": {
                Intent intent = new Intent(context, OpenAccountActivity.class);
                context.startActivity(intent);
                break;
            }
            case "3": {
                DialogUtils.showRealnameRequiredDialog(context, new Intent(context, RealNameActivity.class), 1002);
                break;
            }
            case "12": {
                NavSessionManager.hideProgress(host, "");
                checkValidAccount(host, "FXBTG", null);
                break;
            }
            default: {
                DialogUtils.showErrorToast("系统繁忙，请稍后再试:" + errorCode);
                break;
            }
        }
    }

    /**
     * TYPE_DIRECT starts the target screen at once; TYPE_SKIP_DIALOG first asks through
     * DialogUtils.showIntentConfirmDialog.
     */
    public static enum SkipType {
        TYPE_DIRECT, TYPE_SKIP_DIALOG
    }

    private static void saveAccountNo(String accountNo, Context context) {
        // An empty number leaves the session unchanged, so an earlier extAccNo stays.
        if (!TextUtils.isEmpty(accountNo)) {

            UserSession.SessionPrefs session = UserSession.getSession();
            if (session != null) {
                session.extAccNo.set(accountNo);
            }

        }
    }

    /**
     * Returns true when the result was acted on with a dialog, a screen or a request, and false
     * when the caller should handle it.
     */
    public static boolean handleAccountResult(String accountStatus, CheckResultBody.CheckResult checkResult, String url, final Activity context) {
        return handleAccountResultWithCallback(accountStatus, checkResult, url, context, null);

    }

    /**
     * Returns true for "2", "3", "12" with a url, and "NETA" with accountStatus "FXBTGLIVE" or
     * "FXBTG". It returns false for a null context, "12" without a url, "NETA" with "JYZD" (which
     * still shows a remind dialog), and any other code. Under "NETA", accountStatus must be
     * non-null.
     */
    public static boolean handleAccountResultWithCallback(String accountStatus, CheckResultBody.CheckResult checkResult, String url, final Activity context, ValueCallback<CreateFirmAccountRes> callback) {
        boolean result = false;
        if (context == null) {
            return result;
        }
        String errorCode = checkResult.errorCode;
        switch (errorCode) {
            case "12":
                // 未设置交易密码
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(context, WebViewPayActivity.class);
                    intent.putExtra("url", url);
                    DialogUtils.showPwdPayNoticeDialog(context, intent);
                    result = true;
                }
                break;
            case "2":
                DialogUtils.showMobileBindRequiredDialog(context, new Intent(context, OpenAccountActivity.class), 1001);
                result = true;
                break;

            case "3":
                // 未实名
                DialogUtils.showRealnameRequiredDialog(context, new Intent(context, RealNameActivity.class), 1002);
                result = true;
                break;
            case "NETA":
                switch (accountStatus) {
                    case "JYZD":
                        DialogUtils.showRemindDialog(context, context.getString(R.string.account_open_fail_note));
                        break;
                    case "FXBTGLIVE":
                        // 不存在配资账户
                        ApiRequests.openIncubatorAccount(new ApiCallback<CreateFirmAccountRes>() {
                            @Override
                            public void ok(CreateFirmAccountRes res) {
                                if (callback != null) {
                                  callback.accept(res);
                                }
                            }

                            @Override
                            public void onError(Exception exception) {
                                super.onError(exception);
                                DialogUtils.showRemindDialog(context, context.getString(R.string.account_open_fail_note));
                            }
                        }, "100010");

                        result = true;
                        break;
                    case "FXBTG":
                        context.startActivity(new Intent(context, OpenSimulationIndexActivity.class));
                        result = true;
                        break;
                }
                break;
        }

        return result;
    }

    /**
     * dataUrl is passed through WebUrls.appendBlackColorParam before being handed to MyWebView
     * under "orderUrl", with the title under "titleL".
     */
    public static void openOrderWebView(Context context, String dataUrl, String title) {
        Intent intent = new Intent(context, MyWebView.class);
        Bundle bundle = new Bundle();
        bundle.putString("orderUrl", WebUrls.appendBlackColorParam(dataUrl));
        bundle.putString("titleL", title);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Views that are not a ProjectCard are ignored. The card's window position goes to the detail
     * screen, with Y moved up by its measured height; for example, a card at (40, 600) with height
     * 200 gives (40, 400). "intent_from" is "private" only for event "private"; null or any other
     * value gives "public".
     */
    public static void openProjectDetail(View view, Context context, String event) {
        if (view instanceof ProjectCard) {
            ProjectCard card = (ProjectCard) view;
            ProjectCardData cardData = new ProjectCardData();
            int[] location = new int[2];
            card.getLocationInWindow(location);
            cardData.setPositionX(location[0]);
            cardData.setPositionY(location[1] - card.getMeasuredHeight());
            cardData.setPlanRecord(card.getRecord());
            cardData.setChartDataSet(card.getChartData());
            Intent intent = new Intent(context, ProjectDetailActivity.class);
            intent.putExtra("intent_item_data", cardData);
            intent.putExtra("intent_from", "private".equals(event) ? "private" : "public");
            context.startActivity(intent);
            // overridePendingTransition exists only on Activity, so a plain Context opens the
            // screen without the fade.
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }
    }

    /**
     * With showProgress false nothing is shown, but every outcome still calls hideProgress on
     * "getSalt". A head error forwards the response to callback.onError before base handling. An
     * exception runs only the base handler and does not reach callback.
     */
    public static void fetchSalt(NavHost host, boolean showProgress,
                                 final com.cydarex.jyh.callback.ResultCallback<GetSalt> callback) {
        if (showProgress) {
            NavSessionManager.showProgressForHost(host, "getSalt");
        }

        ApiRequests.getSalt(new NetworkCallback<GetSalt>(host) {
            @Override
            public void ok(GetSalt gsalt) {
                NavSessionManager.hideProgress(host, "getSalt");
                callback.ok(gsalt);
            }

            @Override
            public boolean onHeadError(Head head, GetSalt res) {
                NavSessionManager.hideProgress(host, "getSalt");
                callback.onError(res);
                return super.onHeadError(head, res);
            }

            @Override
            public void onError(Exception ex) {
                NavSessionManager.hideProgress(host, "getSalt");
                super.onError(ex);
            }
        });
    }
}

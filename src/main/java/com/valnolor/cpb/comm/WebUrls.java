/*
 * Builds the URLs of the app's static H5 pages by joining fixed paths to an https production base.
 * Most getters return one constant page. The NavCategory getters pick a page per category. The
 * project pages switch to the http test base when NetworkClient's base URL is not the production
 * API, and they add user and plan ids as query parameters through OkHttp's HttpUrl.
 * appendBlackColorParam adds a color=black parameter to any URL, or replaces one already there.
 */
package com.valnolor.cpb.comm;

import android.os.Build;
import android.text.TextUtils;

import com.valnolor.cpb.navigation.NavCategory;
import com.valnolor.comm.network.NetworkClient;
import com.squareup.okhttp.HttpUrl;

/**
 * 网页url统一管理
 *
 */
public class WebUrls {

    /**
     * 生产环境h5
     */
    private static final String STATIC_URL = "https://static.h5.example/jyh5/html/";
    /**
     * 测试环境h5
     */
    private static final String STATIC_URL_DEV = "http://static.h5.example/jyh5/html/";

    /**
     * 风险提示
     */
    public static String getRuleUrl(NavCategory navType) {
        // AU and AG share one page. Any other category except STOCK gets an empty string. navType
        // must not be null, because a switch on a null enum throws NullPointerException.
        String url = "";
        switch (navType) {
            case AU://AU和AG合用同一链接
            case AG:
                url = STATIC_URL + "site/auRule";
                break;
            case STOCK:
                url = STATIC_URL + "site/tpoRule";
                break;
            default:
                break;
        }

        return url;
    }

    /**
     * 行情播报
     */
    public static String getBroadcastUrl(NavCategory navType) {
        // AU, AG and STOCK each have their own broadcast page; any other category yields an empty
        // string.
        String url = "";
        switch (navType) {
            case AU:
                url = STATIC_URL + "broadcast/gold.html";
                break;
            case AG:
                url = STATIC_URL + "broadcast/silver.html";
                break;
            case STOCK:
                url = STATIC_URL + "broadcast/stock.html";
                break;
            default:
                break;
        }

        return url;
    }

    /**
     * Same page that getBroadcastUrl returns for AU.
     */
    public static String getBroadcastGoldUrl() {
        return STATIC_URL + "broadcast/gold.html";
    }

    public static String getJyhProtocolUrl() {
        return STATIC_URL + "protocol/JYH.html";
    }

    public static String getScanningBlackUrl() {
        String url = STATIC_URL + "scanning_black.html";
        return url;
    }

    /**
     * 关于界面
     */
    public static String getAboutUrl() {
        String url = STATIC_URL + "about.html";
        return url;
    }

    /**
     * wcf帮助
     */
    public static String getWcfHelpUrl() {
        return STATIC_URL + "help/wcf.html";
    }

    /**
     * 交易账户说明
     */
    public static String getJyzdAccountHelpUrl() {
        return STATIC_URL + "help/jyzdAccount.html";
    }

    /**
     * fxbtg账号说明
     */
    public static String getFxbtgAccountHelpUrl() {
        return STATIC_URL + "help/fxbtgAccount.html";
    }

    /**
     * 账户安全说明
     */
    public static String getAccountSafeUrl() {
        return STATIC_URL + "help/accountSafe.html";
    }

    /**
     * 挑战巴菲特说明
     */
    public static String getChallengeBuffettUrl() {
        return STATIC_URL + "instructions/challengeBuffett.html";
    }

    public static String getGoldInstructionUrl() {
        return STATIC_URL + "instructions/gold.html";
    }

    public static String getSilverInstructionUrl() {
        return STATIC_URL + "instructions/silver.html";
    }

    public static String getFirmOfferUrl() {
        return STATIC_URL + "instructions/FirmOffer.html";
    }

    public static String getIncubatorUrl() {
        return STATIC_URL + "instructions/incubator.html";
    }

    /**
     * fx活动，按系统版本选择页面
     */
    public static String getFxActivityUrl() {
        // SDK_INT above 19 gets the web page; API 19 and older get the Android page.
        return (Build.VERSION.SDK_INT > 19) ? (STATIC_URL + "activity/fx_web.html") : (STATIC_URL + "activity/fx_android.html");
    }

    public static String getOnlineAnswerUrl() {
        return STATIC_URL + "protocol/onlineAnswer.html";
    }

    /**
     * fx协议
     */
    public static String getFxProtocolUrl() {
        return STATIC_URL + "protocol/fx.html";
    }

    /**
     * FX交易播报
     */
    public static String getFxBroadcastUrl() {
        return STATIC_URL + "broadcast/FX.html";
    }

    /**
     * MT4活动
     */
    public static String getMt4ActivityUrl() {
        return STATIC_URL + "activity/MT4_android.html";
    }

    /**
     * 版本更新界面
     */
    public static String getAndroidVersionUrl() {
        return STATIC_URL + "version/android.html";
    }

    /**
     * 添加参数"?color=black"
     */
    public static String appendBlackColorParam(String url) {
        // A URL that already has a query is parsed so that every existing color value is removed
        // before color=black is added at the end: "a.html?color=white&x=1" becomes
        // "a.html?x=1&color=black". Without a "?" the parameter is appended as plain text. url
        // must not be null.
        if (url.contains("?")) {
            HttpUrl httpUrl = HttpUrl.parse(url).newBuilder()
                    .removeAllQueryParameters("color")
                    .addQueryParameter("color", "black")
                    .build();
            url = httpUrl.toString();
        } else {
            url += "?color=black";
        }
        return url;
    }

    /**
     * 项目详情
     */
    public static String getProjectUrl(String jyhUid, String planId) {
        // The base follows the current API host: the https production base when isProductionHost
        // holds, otherwise the http test base.
        String url = isProductionHost() ? STATIC_URL + "project/project.html" : STATIC_URL_DEV + "project/project.html";
        // If either id is empty, the production page is returned without parameters, whatever the
        // host. Otherwise both ids are added as encoded query parameters to the host-dependent
        // page.
        return TextUtils.isEmpty(jyhUid) || TextUtils.isEmpty(planId) ? STATIC_URL + "project/project.html" : //无用户ID、计划Id
                HttpUrl.parse(url)
                        .newBuilder()
                        .addQueryParameter("jyhUid", jyhUid)//交易号
                        .addQueryParameter("planId", planId)//计划Id
                        .build()
                        .toString();
    }

    /**
     * 投资者项目详情
     */
    public static String getInvestmenterUrl(String jyhUid) {
        String url = isProductionHost() ? STATIC_URL + "project/investmenter.html" : STATIC_URL_DEV + "project/investmenter.html";
        // Same rule as getProjectUrl with the user id alone: an empty id gives the bare production
        // page.
        return TextUtils.isEmpty(jyhUid) ? STATIC_URL + "project/investmenter.html" : //无用户ID
                HttpUrl.parse(url)
                        .newBuilder()
                        .addQueryParameter("jyhUid", jyhUid)//交易号
                        .build()
                        .toString();
    }

    /**
     * 判断当前接口地址是否为生产环境host
     */
    private static boolean isProductionHost() {
        // Production only on an exact string match with NetworkClient's base URL; any other value,
        // even one differing by a trailing slash, counts as the test host.
        return NetworkClient.getBaseUrl().equals("https://www.api.example/mobile-jyh/jyh");
    }

}

package stub.ops;

import stub.Backend;
import stub.Call;
import stub.Crypto;
import stub.State;

import java.util.Map;
import java.util.regex.Pattern;

/**
 * Stands in for the backend's user-identity operations: safeCheck, getSalt, mobileLogin,
 * thirdPartyLogin, sendSmsCode, validateSmsCode, mobileReg, validateIdentityCard, resetPasswd,
 * bindMobile, openAccount, addRealNameVerifyInfo, modifyPayPwd, getProtocol, logout, and
 * wxAccessToken (the WeChat OAuth token exchange the app asks at the jyh.wxTokenUrl setting).
 * Passwords are checked with {@link Crypto} (the app's algorithms). SMS codes are made per request
 * and logged (Backend.smsCode reads them); the session keeps, per flow ("1" register, "2" reset
 * password, "3" bind mobile / open account), the mobile a code was sent to and the mobile whose
 * code was verified. Third-party accounts are the users whose AccountOps binding (type "2" Weibo,
 * "3" WeChat) has the uid; an unknown uid gets a new user without mobile (kept under "type:uid").
 */
public final class UserOps {

    static final int NOT_LOGGED_IN = 1012;
    static final Pattern MOBILE = Pattern.compile("^1[34578]\\d{9}$");
    static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");
    static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9`~!@#$%^&*()+=|{}':;',\"\\[\\].\\\\<>/\\-_?~]{8,20}$");

    private UserOps() {
    }

    public static void install(Backend b) {
        b.register("safeCheck", UserOps::safeCheck);
        b.register("getSalt", UserOps::getSalt);
        b.register("mobileLogin", UserOps::mobileLogin);
        b.register("thirdPartyLogin", UserOps::thirdPartyLogin);
        b.register("sendSmsCode", UserOps::sendSmsCode);
        // The app sends the operation name with a trailing space (RequestInfo.VALIDATE_SMS_CODE).
        b.register("validateSmsCode ", UserOps::validateSmsCode);
        b.register("validateSmsCode", UserOps::validateSmsCode);
        b.register("mobileReg", UserOps::mobileReg);
        b.register("validateIdentityCard", UserOps::validateIdentityCard);
        b.register("resetPasswd", UserOps::resetPasswd);
        b.register("bindMobile", UserOps::bindMobile);
        b.register("openAccount", UserOps::openAccount);
        b.register("addRealNameVerifyInfo", UserOps::addRealNameVerifyInfo);
        b.register("modifyPayPwd", UserOps::modifyPayPwd);
        b.register("getProtocol", UserOps::getProtocol);
        b.register("logout", UserOps::logout);
        b.register("wxAccessToken", UserOps::wxAccessToken);
    }

    /** The address the app exchanges a WeChat sign-in code at (the jyh.wxTokenUrl setting). */
    public static String wxTokenUrl(Backend b) {
        return b.url() + "?operationType=wxAccessToken";
    }

    // ---- app check, salt, login

    static String safeCheck(Call c) {
        String sent = c.param("appSafeCode", "");
        if (!sent.equals(Crypto.appSafeCode(c.param("version", "")))) {
            return c.checkFail("0", "安装包校验失败，请到官方渠道重新下载");
        }
        return c.ok();
    }

    static String getSalt(Call c) {
        State.Session s = c.session();
        s.salt = Crypto.newSalt();
        return c.ok(Call.map("salt", s.salt));
    }

    static String mobileLogin(Call c) {
        State.User u = c.state.userByMobile(c.param("mobile"));
        String salt = c.session().salt;
        if (u == null || u.passwordHash == null || !Crypto.checkPassword(c.param("password"), u.passwordHash, salt)) {
            return c.checkFail("0", "手机号或密码错误");
        }
        c.login(u);
        return c.ok(loginBody(u));
    }

    static String thirdPartyLogin(Call c) {
        String type = c.param("loginType", "");
        String uid = c.param("uid", "");
        String token = c.param("token", "");
        if (!"2".equals(type) && !"3".equals(type)) {
            return c.checkFail("0", "不支持的登录方式");
        }
        if (uid.isEmpty() || token.isEmpty()) {
            return c.checkFail("0", "授权信息无效");
        }
        if ("3".equals(type) && !uid.equals(wxTokens(c.state).get(token))) {
            return c.checkFail("0", "微信授权已失效，请重新授权");
        }
        State.User u = null;
        for (State.User other : c.state.users.values()) {
            AccountOps.Binding b = AccountOps.of(other).bindings.get(type);
            if (b != null && b.uid.equals(uid)) {
                u = other;
                break;
            }
        }
        if (u == null) {
            u = new State.User();
            u.uid = String.valueOf(20001 + c.state.users.size());
            u.nickname = ("2".equals(type) ? "微博用户" : "微信用户") + uid.substring(Math.max(0, uid.length() - 4));
            AccountOps.Binding b = new AccountOps.Binding();
            b.uid = uid;
            b.nickname = u.nickname;
            AccountOps.of(u).bindings.put(type, b);
            c.state.users.put(type + ":" + uid, u);
        }
        c.login(u);
        return c.ok(loginBody(u));
    }

    static Map<String, Object> loginBody(State.User u) {
        Map<String, Object> body = Call.map("memberId", u.uid, "mobile", u.mobile, "jyhUid", u.uid,
                "nickname", u.nickname, "headIconUrl", u.headIconUrl, "securityMobile", u.mobile);
        if (u.identityCard != null) {
            body.put("identityCardBindInfo", Call.map("identityCard", u.identityCard, "realName", u.realName));
        }
        return body;
    }

    static String logout(Call c) {
        c.logout();
        return c.ok();
    }

    // ---- SMS codes

    static String sendSmsCode(Call c) {
        String flow = c.param("flowId", "");
        String mobile = c.param("mobile", "");
        if (!MOBILE.matcher(mobile).matches()) {
            return c.checkFail("0", "手机号格式不正确");
        }
        State.User owner = c.state.userByMobile(mobile);
        switch (flow) {
            case "1":
                if (owner != null) {
                    return c.checkFail("2", "该手机号已注册");
                }
                break;
            case "2":
                if (owner == null) {
                    return c.checkFail("0", "该手机号未注册");
                }
                break;
            case "3":
                if (c.user() == null) {
                    return c.headError(NOT_LOGGED_IN, "请先登录");
                }
                if (owner != null && owner != c.user()) {
                    return c.checkFail("2", "该手机号已被其他账号绑定");
                }
                break;
            default:
                return c.checkFail("0", "未知的验证流程");
        }
        c.state.newSmsCode(mobile);
        State.Session s = c.session();
        s.data.put("sms:" + flow, mobile);
        s.data.remove("verified:" + flow);
        return c.ok();
    }

    /** True when code is the last one sent to mobile in this session's flow. */
    static boolean codeMatches(Call c, String flow, String mobile, String code) {
        return mobile != null && mobile.equals(c.session().data.get("sms:" + flow))
                && code != null && code.equals(c.state.smsCode(mobile));
    }

    static String validateSmsCode(Call c) {
        String flow = c.param("flowId", "");
        String mobile = (String) c.session().data.get("sms:" + flow);
        if (mobile == null) {
            return c.checkFail("0", "请先获取验证码");
        }
        if (!codeMatches(c, flow, mobile, c.param("smsCode"))) {
            return c.checkFail("0", "验证码错误");
        }
        c.session().data.put("verified:" + flow, mobile);
        State.User owner = c.state.userByMobile(mobile);
        return c.ok(Call.map("correct", "1",
                "identityCardBinded", owner != null && owner.identityCard != null ? "1" : "0"));
    }

    // ---- register, reset password

    static String mobileReg(Call c) {
        String mobile = c.param("mobile", "");
        if (!codeMatches(c, "1", mobile, c.param("smsCode"))) {
            return c.checkFail("0", "验证码错误");
        }
        if (c.state.userByMobile(mobile) != null) {
            return c.checkFail("2", "该手机号已注册");
        }
        String password = Crypto.decryptText(c.param("password"), c.session().salt);
        if (password == null || !PASSWORD.matcher(password).matches()) {
            return c.checkFail("0", "密码格式不正确");
        }
        State.User u = c.state.addUser(mobile, password);
        c.session().data.remove("sms:1");
        c.login(u);
        return c.ok(Call.map("memberId", u.uid, "mobile", u.mobile, "jyhUid", u.uid,
                "nickname", u.nickname, "headIcon", u.headIconUrl));
    }

    static String validateIdentityCard(Call c) {
        State.User u = c.state.userByMobile((String) c.session().data.get("verified:2"));
        if (u == null) {
            return c.checkFail("0", "请先验证手机号");
        }
        String id = Crypto.decryptText(c.param("identityCard"), c.session().salt);
        if (id == null || u.identityCard == null || !id.equalsIgnoreCase(u.identityCard)) {
            return c.checkFail("0", "身份证号与账号绑定的不一致");
        }
        c.session().data.put("idVerified:2", u.mobile);
        return c.ok(Call.map("yesNo", "Y"));
    }

    static String resetPasswd(Call c) {
        State.Session s = c.session();
        State.User u = c.state.userByMobile((String) s.data.get("verified:2"));
        if (u == null) {
            return c.checkFail("0", "请先验证手机号");
        }
        if (u.identityCard != null && !u.mobile.equals(s.data.get("idVerified:2"))) {
            return c.checkFail("0", "请先验证身份证号");
        }
        String password = Crypto.decryptText(c.param("password"), s.salt);
        if (password == null || !PASSWORD.matcher(password).matches()) {
            return c.checkFail("0", "密码格式不正确");
        }
        u.passwordHash = Crypto.passwordHash(password);
        s.data.remove("verified:2");
        s.data.remove("idVerified:2");
        s.data.remove("sms:2");
        return c.ok();
    }

    // ---- logged-in user: bind mobile, custody account, real name

    static String bindMobile(Call c) {
        State.User u = c.user();
        if (u == null) {
            return c.headError(NOT_LOGGED_IN, "请先登录");
        }
        String mobile = c.param("mobile", "");
        if (!codeMatches(c, "3", mobile, c.param("smsCode"))) {
            return c.checkFail("0", "验证码错误");
        }
        State.User owner = c.state.userByMobile(mobile);
        if (owner != null && owner != u) {
            return c.checkFail("2", "该手机号已被其他账号绑定");
        }
        String password = Crypto.decryptText(c.param("password"), c.session().salt);
        if (password == null || !PASSWORD.matcher(password).matches()) {
            return c.checkFail("0", "密码格式不正确");
        }
        if (u.passwordHash != null && !u.passwordHash.equals(Crypto.passwordHash(password))) {
            return c.checkFail("0", "登录密码错误");
        }
        c.state.users.values().remove(u);
        u.mobile = mobile;
        u.passwordHash = Crypto.passwordHash(password);
        c.state.users.put(mobile, u);
        c.session().data.remove("sms:3");
        return c.ok(Call.map("memberId", u.uid, "jyhUid", u.uid, "mobile", u.mobile));
    }

    static String openAccount(Call c) {
        State.User u = c.user();
        if (u == null) {
            return c.headError(NOT_LOGGED_IN, "请先登录");
        }
        String mobile = c.param("mobile", "");
        if (!mobile.equals(c.session().data.get("verified:3"))) {
            return c.checkFail("0", "请先验证手机号");
        }
        String salt = c.session().salt;
        String id = Crypto.decryptText(c.param("identityCard"), salt);
        String payPwd = Crypto.decryptText(c.param("password"), salt);
        String name = c.param("realName", "");
        if (id == null || !ID_CARD.matcher(id).matches()) {
            return c.checkFail("0", "身份证号不正确");
        }
        if (name.length() < 2 || payPwd == null || !PASSWORD.matcher(payPwd).matches()) {
            return c.checkFail("0", "姓名或交易密码不正确");
        }
        if (Boolean.TRUE.equals(u.data.get("custodyOpened"))) {
            return c.checkFail("0", "已开通存管账户");
        }
        u.realName = name;
        u.identityCard = id.toUpperCase();
        u.payPasswordHash = Crypto.passwordHash(payPwd);
        u.data.put("custodyOpened", Boolean.TRUE);
        c.session().data.remove("verified:3");
        return c.ok(Call.map("jyhUid", u.uid, "memberId", u.uid, "mobile", mobile,
                "url", page(c, "custody", u),
                "identityCardBindInfo", Call.map("identityCard", u.identityCard, "realName", u.realName)));
    }

    static String addRealNameVerifyInfo(Call c) {
        State.User u = c.user();
        if (u == null) {
            return c.headError(NOT_LOGGED_IN, "请先登录");
        }
        String salt = c.session().salt;
        if (u.payPasswordHash != null && !Crypto.checkPassword(c.param("payPwd"), u.payPasswordHash, salt)) {
            return c.checkFail("0", "交易密码错误");
        }
        String name = Crypto.decryptText(c.param("realName"), salt);
        String id = Crypto.decryptText(c.param("identityCard"), salt);
        if (name == null || name.length() < 2 || id == null || !ID_CARD.matcher(id).matches()) {
            return c.checkFail("0", "姓名或身份证号不正确");
        }
        u.realName = name;
        u.identityCard = id.toUpperCase();
        return c.ok(Call.map("isVerified", "1", "realName", u.realName, "identityCard", u.identityCard));
    }

    static String modifyPayPwd(Call c) {
        State.User u = c.user();
        if (u == null) {
            return c.headError(NOT_LOGGED_IN, "请先登录");
        }
        // The pay-password page of the pay pages (MoneyOps).
        String url = "http://127.0.0.1:" + c.backend.port() + "/pay/password?u=" + u.uid;
        return c.ok(Call.map("url", url, "setPayPwdUrl", url));
    }

    static String getProtocol(Call c) {
        String protNo = c.param("protNo", "10004");
        return c.ok(Call.map("protUrl", "http://127.0.0.1:" + c.backend.port() + "/prot/" + protNo));
    }

    /** Address of the custody partner's page for this user (pay page, pay password page). */
    static String page(Call c, String name, State.User u) {
        return "http://127.0.0.1:" + c.backend.port() + "/pay/" + name + "?memberId=" + u.uid;
    }

    // ---- WeChat OAuth stand-in

    @SuppressWarnings("unchecked")
    static Map<String, String> wxTokens(State state) {
        Object m = state.data.get("wxTokens");
        if (m == null) {
            m = new java.util.HashMap<String, String>();
            state.data.put("wxTokens", m);
        }
        return (Map<String, String>) m;
    }

    /** Answers like WeChat's oauth2/access_token: plain JSON access_token and openid for the code. */
    static String wxAccessToken(Call c) {
        String code = c.param("code", "");
        if (code.isEmpty() || !"authorization_code".equals(c.param("grant_type"))) {
            return "{\"errcode\":40029,\"errmsg\":\"invalid code\"}";
        }
        String openid = "o" + Crypto.sha256Hex(c.param("appid", "") + ":" + code).substring(0, 27);
        String token = Crypto.sha256Hex(openid + ":" + System.nanoTime());
        wxTokens(c.state).put(token, openid);
        return "{\"access_token\":\"" + token + "\",\"expires_in\":7200,\"openid\":\"" + openid
                + "\",\"scope\":\"snsapi_userinfo\"}";
    }
}

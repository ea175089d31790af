/*
 * Keeps the logged-in member's profile in one static SessionPrefs, stored in a SharedPreferences
 * file named after the member, and exposes it through synchronized static getters that return null
 * when nobody is logged in (the login-time getter returns the current time instead). Login,
 * registration and member-info responses flow into SessionPrefs update methods, which mostly
 * overwrite stored fields only with non-empty values. Each time a session is installed, the member
 * id and nickname go to NBSAppAgent as crash messages, and logout clears both.
 */
package com.valnolor.cpb.account;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;

import com.networkbench.agent.impl.NBSAppAgent;
import com.valnolor.comm.log.Logger;
import com.valnolor.comm.util.TextFormatter;
import com.valnolor.cpb.domain.account.BindInfo;
import com.valnolor.cpb.domain.account.UserInfoRes;
import com.valnolor.cpb.safety.mode.MemberInfo;
import com.valnolor.cpb.user.login.mode.LoginJyhRes;
import com.valnolor.cpb.user.login.mode.RegisteredJyhRes;
import com.cydarex.commonlib.PrefsBase;
import com.cydarex.jyh.context.AppInitializer;

import java.util.List;

/**
 * Store user info to preference while logged in.
 */
public class UserSession {

    /**
     * The single current session; null means logged out. The static methods that change it are
     * synchronized on the class, but getSession itself is not.
     */
    private static SessionPrefs session;

    /** Create the session if it doesn't exist for the current user. */
    public static synchronized void login(String memberId) {
        Logger.debug("UserInfo", memberId);
        // TextUtils.equals handles null, so calling this again with the current member id keeps
        // the existing session object, and only a different id replaces it. The prefs file is
        // keyed by member id, so a member logging in again reads back the profile values stored
        // earlier.
        if (getSession() == null || !TextUtils.equals(getSession().memberId, memberId)) {
            setSession(new SessionPrefs(memberId));
            Logger.log("UserInfo", getSession() == null ? null : getSession().nickname.get(),
                    getAvatar(), getMobile(), getMemberId());
        }
    }

    /**
     * The crash tags get the nickname as stored at this moment; a later nickname change reaches
     * them only on the next setSession.
     */
    private static void setSession(SessionPrefs session1) {
        session = session1;
        NBSAppAgent.setUserCrashMessage("jyh memberId", session.memberId);
        NBSAppAgent.setUserCrashMessage("userName", session.nickname.get());
    }

    public static SessionPrefs getSession() {
        return session;
    }

    /** Get memberId of current user */
    public static synchronized String getMemberId() {
        return getSession() == null ? null : getSession().memberId;
    }

    public static synchronized String getMobile() {
        return getSession() == null ? null : getSession().mobile.get();
    }

    /**
     * With no session this returns the current wall-clock time; with a session it returns the
     * stored value, which defaults to 0 when nothing was saved.
     */
    public static synchronized long getRecentLoginTime() {
        return getSession() == null ? System.currentTimeMillis() : getSession().recentLoginTime.getLong();
    }

    public static synchronized String getAvatar() {
        return getSession() == null ? null : getSession().avatar.get();
    }

    public static synchronized String getWeiboName() {
        return getSession() == null ? null : getSession().weiboName.get();
    }

    public static synchronized String getWeixinName() {
        return getSession() == null ? null : getSession().weixinName.get();
    }

    public static synchronized String getTradeAccountId() {
        return getSession() == null ? null : getSession().tradeAccountId.get();
    }

    /**
     * Only the in-memory reference and the crash tags are cleared; the member's prefs file stays,
     * so a later login with the same id reads the old values back.
     */
    public static synchronized void logout(long loginDate) {
        if (getSession() != null) {
            session = null;
            NBSAppAgent.setUserCrashMessage("jyh memberId", null);
            NBSAppAgent.setUserCrashMessage("userName", null);
        }
    }

    public static synchronized void updateFromLogin(LoginJyhRes res) {
        SessionPrefs pref = getSession();

        // A response for a different member, or one arriving with no session, builds a fresh
        // SessionPrefs. For the same member the existing object is updated in place, so fields
        // missing from the response keep their stored values. Either way setSession runs again,
        // which refreshes the crash tags with the possibly new nickname.
        if (pref == null || !pref.memberId.equals(res.body.memberId)) {
            pref = SessionPrefs.fromLogin(res);
        }
        else {
            pref.updateFromLogin(res);
        }
        setSession(pref);
    }

    public static synchronized void updateFromRegistration(RegisteredJyhRes res) {
        if (getSession() != null) {
            session = null;
        }
        // Registration always replaces the session, even for the same member id.
        setSession(SessionPrefs.fromRegistration(res));
    }

    public static synchronized void updateFromMemberInfo(MemberInfo res) {
        SessionPrefs pref = getSession();
        if (pref != null) {
            pref.updateFromMemberInfo(res);
        }
    }

    // USER PREFERENCE CLASS
    /**
     * Wrapper class for user info storage.
     */
    public static class SessionPrefs extends PrefsBase {
        /** Member's system id */
        public final String memberId;

        /** jyh profile */
        public final CachedPref<String> nickname = new CachedPref<>(new StringPref("nickname"));
        public final CachedPref<String> mobile = new CachedPref<>(new StringPref("mobile"));
        public final CachedPref<String> avatar = new CachedPref<>(new StringPref("avatar"));
        public final CachedPref<String> weixinName = new CachedPref<>(new StringPref("weixinName"));
        public final CachedPref<String> weiboName = new CachedPref<>(new StringPref("weiboName"));
        public final CachedPref<String> extAccNo = new CachedPref<>(new StringPref("extAccNo"));
        public final CachedPref<String> tradeAccountId = new CachedPref<>(new StringPref("lv_trade_account_id"));
        public final CachedPref<String> productType = new CachedPref<>(new StringPref("product_type"));
        public final LongPref recentLoginTime = new LongPref("recentLoginTime", 0L);

        private final SparseArrayCompat<BindInfo> bindInfos = new SparseArrayCompat<>();

        public SessionPrefs(String memberId) {
            // Each member gets a private prefs file named "user_" + memberId, e.g. "user_1024" for
            // member 1024, so stored fields of different members never mix.
            super(AppInitializer.getAppContext().getSharedPreferences("user_" + memberId, Context.MODE_PRIVATE));
            this.memberId = memberId;
        }

        /**
         * Equality depends on memberId alone, not on stored profile values; hashCode uses the same
         * field, so the pair stays consistent.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            SessionPrefs that = (SessionPrefs) o;
            return memberId.equals(that.memberId);

        }

        @Override
        public int hashCode() {
            return memberId.hashCode() + 851631401;
        }

        /**
         * A response without a body is rejected with IllegalArgumentException rather than
         * producing a session with no member id.
         */
        public static SessionPrefs fromLogin(LoginJyhRes res) {
            LoginJyhRes.Body body = res.body;
            if (body == null) {
                throw new IllegalArgumentException();
            }

            SessionPrefs pref = new SessionPrefs(body.memberId);

            pref.updateFromLogin(res);
            return pref;
        }

        public static SessionPrefs fromRegistration(RegisteredJyhRes res) {
            RegisteredJyhRes.Body body = res.body;
            if (body == null) {
                throw new IllegalArgumentException();
            }

            SessionPrefs pref = new SessionPrefs(body.memberId);
            pref.updateFromRegistration(res);
            return pref;
        }

        /**
         * Only non-empty values overwrite stored ones, so a response without a nickname keeps
         * whatever that member's file already holds. The timestamp is stored only when positive.
         */
        private void updateFromRegistration(RegisteredJyhRes res) {
            RegisteredJyhRes.Body body = res.body;

            if (body != null) {
                if (!TextUtils.isEmpty(body.headIcon)) {
                    avatar.set(body.headIcon);
                }
                if (!TextUtils.isEmpty(body.mobile)) {
                    mobile.set(body.mobile);
                }
                if (!TextUtils.isEmpty(body.nickname)) {
                    nickname.set(body.nickname);
                }

                long loginTime = res.getTimestamp();
                if (loginTime > 0) {
                    recentLoginTime.setLong(loginTime);
                }
            }
        }

        /**
         * Same rules as registration, plus the external account number and trade account id. A
         * timestamp of 0 or less leaves recentLoginTime unchanged.
         */
        public void updateFromLogin(LoginJyhRes res) {
            LoginJyhRes.Body body = res.body;

            if (body != null) {
                if (!TextUtils.isEmpty(body.headIconUrl)) {
                    avatar.set(body.headIconUrl);
                }
                if (!TextUtils.isEmpty(body.mobile)) {
                    mobile.set(body.mobile);
                }
                if (!TextUtils.isEmpty(body.nickname)) {
                    nickname.set(body.nickname);
                }

                long loginTime = res.getTimestamp();
                if (loginTime > 0) {
                    recentLoginTime.setLong(loginTime);
                }

                if (!TextUtils.isEmpty(body.extAccNo)) {
                    extAccNo.set(body.extAccNo);
                }

                if (!TextUtils.isEmpty(body.lvTradeAccountId)) {
                    tradeAccountId.set(body.lvTradeAccountId);
                }
            }
        }

        public void updateFromUserInfo(UserInfoRes res) {
            UserInfoRes.Body body = res.body;

            // A response for another member is ignored, so a reply arriving after the member
            // changed cannot overwrite this profile.
            if (body == null || !this.memberId.equals(body.jyhUid)) {
                return;
            }

            if (!TextUtils.isEmpty(body.headIconUrl)) {
                avatar.set(body.headIconUrl);
            }
            if (!TextUtils.isEmpty(body.nickname)) {
                nickname.set(body.nickname);
            }
            // Unlike avatar and nickname, mobile is written even when empty, so this response can
            // clear a stored number.
            mobile.set(body.mobile);

            updateBindInfos(body.bindInfo);
        }

        /**
         * Mobile is overwritten unconditionally, nickname and avatar only when non-empty, and then
         * bind nicknames are applied.
         */
        public void updateFromMemberInfo(MemberInfo res) {

                String extMobile = res.body.mobile;
                String extName = res.body.nickname;
                String extAvatar = res.body.headIconUrl;

                mobile.set(extMobile);
                if (!TextUtils.isEmpty(extName)){
                    nickname.set(extName);
                }

                if (!TextUtils.isEmpty(extAvatar)){
                    avatar.set(extAvatar);
                }

            updateBindInfos(res.body.bindInfo);
        }

        /**
         * bindType "3" sets weixinName, "2" sets weiboName, and other types are skipped. If two
         * entries share a type, the later one wins. A null list leaves both names untouched.
         */
        private void updateBindInfos(List<BindInfo> list) {
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    String bindType = TextFormatter.toStringOrEmpty(list.get(i).bindType);
                    String bindNickname = TextFormatter.toStringOrEmpty(list.get(i).bindNickname);
                    if (bindType.equals("3")) {
                        weixinName.set(bindNickname);
                    } else if (bindType.equals("2")) {
                        weiboName.set(bindNickname);
                    }
                }
            }
        }
    }
}

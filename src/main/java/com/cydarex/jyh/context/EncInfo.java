/*
 * Holds one account's lock record as a single fixed-length string of three encrypted segments, and
 * reads, compares and rewrites those segments. Inputs are encrypted with CryptoUtils.encryptAes256
 * and compared as ciphertext against the stored segment, so a check succeeds only while the same
 * input encrypts to the same output. The current record lives in UserPreferences.currentTab and is
 * mirrored in NameCacheStore, which also supplies the records that listAll returns. parse returns
 * a shared no-op instance for a null or wrongly sized string, so callers never receive null.
 */
package com.cydarex.jyh.context;

import android.content.Context;
import android.text.TextUtils;

import com.valnolor.comm.log.Logger;
import com.valnolor.comm.sqlite.NameCacheStore;
import com.raltator.android.app.encrypt.CryptoUtils;
import com.cydarex.jyh.common.context.UserPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势信息
 */
public class EncInfo {
    private static final EncInfo EMPTY_INFO = new NoUserInfo();

    /**
     * Layout in units of 0x28 (40) chars: chars 0 to 160 hold the login key, 160 to 320 the
     * gesture and 320 to 480 the gesture flag, for 480 chars in total.
     */
    private String info;

    private EncInfo(String info) {
        this.info = info;
    }

    public static String encryptLoginKey(String loginKey) {
        return CryptoUtils.encryptAes256(loginKey);
    }

    public static String encryptGestureKey(String input) {
        return CryptoUtils.encryptAes256(input);
    }

    public static String encryptFlag(boolean flag) {
        return CryptoUtils.encryptAes256(flag ? "1" : "0");
    }

    public boolean isGestureEnabled() {
        // Compares the encrypted "1" with the flag segment; any other content, including the
        // encrypted "0", counts as disabled.
        return TextUtils.equals(encryptFlag(true), getGestureFlagSegment());
    }

    public boolean verifyGesture(String currentEnd) {
        return TextUtils
                .equals(encryptGestureKey(currentEnd), getGestureSegment());
    }

    public boolean verifyLoginKey(String memberId) {
        return TextUtils.equals(encryptLoginKey(memberId),
                getLoginKeySegment());
    }

    public EncInfo setGesturePassword(String cipher) {
        // Replaces chars 160 to 320 with the new ciphertext; the total length stays 480 only if
        // that ciphertext is exactly 160 chars, otherwise the offsets of the later segment shift.
        info = new StringBuilder(info).replace(0x28 * 4, 0x28 * 8, encryptGestureKey(cipher))
                .toString();
        return this;
    }

    public EncInfo setGestureEnabled(boolean enabled) {
        info = new StringBuilder(info).replace(0x28 * 8, 0x28 * 12,
                encryptFlag(enabled)).toString();
        return this;
    }

    private String getGestureFlagSegment() {
        return info.substring(0x28 * 8, 0x28 * 12);
    }

    private String getGestureSegment() {
        return info.substring(0x28 * 4, 0x28 * 8);
    }

    private String getLoginKeySegment() {
        return info.substring(0, 0x28 * 4);
    }

    // 持久化
    public EncInfo save() {
        Context context = AppInitializer.getAppContext();
        // Writes both stores, so current() and listAll() see the same record; the no-user instance
        // overrides this method to only log.
        UserPreferences.getInstance().currentTab.set(info);
        NameCacheStore.getInstance(context).updateName(info);
        return this;
    }

    // 另存为
    public EncInfo saveAs(String accountId) {
        // Stores the record paired with accountId in NameCacheStore and leaves currentTab
        // unchanged.
        NameCacheStore.getInstance(AppInitializer.getAppContext()).saveNamePair(info, accountId);
        return this;
    }

    @Override
    public String toString() {
        return "EncInfo{" + "gestureEnable:" + isGestureEnabled()
                + "info='" + info + '\'' + '}';
    }

    public static EncInfo current() {
        // The record is read afresh on each call; changes made to it persist only through save().
        return parse(UserPreferences.getInstance().currentTab.get());
    }

    public boolean isLoginKeyMatched() {
        String memberId = UserPreferences.getInstance().memberId.get();
        // An empty stored member id and a mismatching key both give false.
        if (!TextUtils.isEmpty(memberId) && verifyLoginKey(memberId)) {
            return true;
        } else {
            return false;
        }
    }

    public static List<EncInfo> listAll() {
        List<EncInfo> list = new ArrayList<>();
        List<String> names = NameCacheStore.getInstance(AppInitializer.getAppContext()).getAllNames();
        for (String string : names) {
            list.add(parse(string));
        }
        return list;
    }

    public static EncInfo parse(String string) {
        // A null or 479-char string, for example, yields EMPTY_INFO, whose methods return false or
        // the instance itself instead of throwing.
        if (string == null || string.length() != 0x28 * 12) {
            return EMPTY_INFO;
        }
        return new EncInfo(string);
    }

    /**
     * Shared placeholder with null info. It overrides each public method that would dereference
     * info and returns false or itself; toString just prints info as null.
     */
    private static class NoUserInfo extends EncInfo {
        public NoUserInfo() {
            super(null);
        }

        @Override
        public EncInfo save() {
            Logger.logWarn("EncInfo", "try save NO_USER_INFO !!!");
            return this;
        }

        @Override
        public boolean isGestureEnabled() {
            return false;
        }

        @Override
        public boolean verifyGesture(String currentEnd) {
            return false;
        }

        @Override
        public EncInfo setGestureEnabled(boolean enabled) {
            return this;
        }

        @Override
        public boolean verifyLoginKey(String memberId) {
            return false;
        }

        @Override
        public EncInfo setGesturePassword(String cipher) {
            return this;
        }

        @Override
        public EncInfo saveAs(String newMemberId) {
            return this;
        }
    }
}

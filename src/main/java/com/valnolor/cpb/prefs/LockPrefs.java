/*
 * Wraps one preferences file for a lock feature with typed getters and setters for a member id,
 * the reset, set and show flags, and a remaining count. Each field holds the key under which its
 * value is stored.
 */
package com.valnolor.cpb.prefs;

import android.content.Context;

public class LockPrefs extends PrefsBase {

    private String memberId;
    private String resetFlag;
    private String setFlag;
    private String showLock;
    private String leaveNum;

    protected LockPrefs(Context context) {
        super(context, "lock_prefs");
        memberId = "member_id";
        resetFlag = "reset";
        setFlag = "set";
        showLock = "show_lock";
        leaveNum = "leave_num";
    }

    public static LockPrefs newInstance(Context context) {
        return new LockPrefs(context);
    }

    public void setMemberId(String memberId) {
        putString(this.memberId, memberId);
    }

    public String getMemberId() {
        return getString(memberId, "");
    }

    public void setReset(Boolean reset) {
        putBoolean(resetFlag, reset);
    }

    public boolean isReset() {
        return getBoolean(resetFlag, false);
    }

    public void setSet(Boolean set) {
        putBoolean(setFlag, set);
    }

    public boolean isSet() {
        return getBoolean(setFlag, false);
    }

    public void setShowLock(Boolean show) {
        putBoolean(showLock, show);
    }

    /**
     * Returns a boxed Boolean, but the read falls back to false, so a missing key yields false
     * rather than null.
     */
    public Boolean isShowLock() {
        return getBoolean(showLock, false);
    }

    public void setLeaveNum(int num) {
        putInt(leaveNum, num);
    }

    public int getLeaveNum() {
        // Defaults to 5 until a count has been stored.
        return getInt(leaveNum, 5);
    }
}

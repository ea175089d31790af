/*
 * Single notification record that is identified, compared and hashed only by its string noticeId.
 * It also decodes its JSON extension into a UserNotificationsRes.Tra.
 */
package com.cydarex.jyh.domain;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;

public class Notification implements Serializable, Comparable {

    private static final long serialVersionUID = 5939297598704759595L;
    public String noticeId;
    public String title;
    public String content;
    public long gmtCreate;
    public String extension;
    public String sendType;
    public String operateStatus;

    @Override
    public int compareTo(Object another) {
        // Casts without checking, so an argument of another type throws ClassCastException.
        return compareNoticeId((Notification) another);
    }

    public UserNotificationsRes.Tra parseExtension() {
        UserNotificationsRes.Tra tra = null;
        try {
            // Gson returns null for a null extension, so both a missing extension and malformed
            // JSON yield null.
            tra = new Gson().fromJson(extension, UserNotificationsRes.Tra.class);
        } catch (JsonSyntaxException e) {
            // malformed extension yields null
        }
        return tra;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Notification that = (Notification) o;

        // Ignores every field except noticeId, and two notifications with null ids are equal.
        return noticeId != null ? noticeId.equals(that.noticeId) : that.noticeId == null;

    }

    @Override
    public int hashCode() {
        // Hashes only noticeId, which matches equals, so records with the same id collapse in hash
        // sets.
        return noticeId == null ? 0 : noticeId.hashCode();
    }

    public int compareNoticeId(Notification another) {
        // Compares the ids as strings, not numbers, so "10" sorts before "9". A null id on either
        // side throws NullPointerException.
        return this.noticeId.compareTo(another.noticeId);
    }

    @Override
    public String toString() {
        return "Notification{" +
                "noticeId='" + noticeId + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", gmtCreate=" + gmtCreate +
                ", extension='" + extension + '\'' +
                ", sendType='" + sendType + '\'' +
                ", operateStatus='" + operateStatus + '\'' +
                '}';
    }
}

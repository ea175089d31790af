/*
 * Data model that Gson fills from the JSON text of a push payload. GTPushReceiver decodes each
 * payload into it, and NotificationHelper reads its jump type and ids to decide whether a
 * notification is shown and what a tap opens. The nested enums map fixed JSON strings to
 * constants.
 */
package com.cydarex.jyh;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GTMessageInfo implements Serializable {
    private static final long serialVersionUID = -2939237992949817094L;
    public String pageType;
    public String msgVer;
    public String text;
    public String title;
    public String jump_id;
    /**
     * Gson maps the JSON strings none, message_detail, single_plan, single_user and url to these
     * constants, and maps an unknown string to null rather than failing.
     */
    @SerializedName("jump_type")
    public JumpType jump_type;
    public String notice_id;
    public String member_id;
    public String jump_content;
    /**
     * Integer id passed to NotificationManager.notify, so two messages with the same value replace
     * each other's notification; it is separate from the string notice_id.
     */
    public int noticeId;

    public LinkContent linkContent;

    public enum JumpType {
        @SerializedName("none")
        NONE,
        @SerializedName("message_detail")
        MESSAGE_DETAIL,
        @SerializedName("single_plan")
        SINGLE_PLAN,
        @SerializedName("single_user")
        SINGLE_USER,
        @SerializedName("url")
        URL
    }

    public static class LinkContent implements Serializable {
        private static final long serialVersionUID = -3802337062335687025L;
        public String url;
        public LinkTarget goodsId;

        public enum LinkTarget {
            @SerializedName("MESSAGE")
            MESSAGE,
            @SerializedName("AU")
            AU,
            @SerializedName("AU_TRADE")
            AU_TRADE,
            @SerializedName("AU_SETTLE")
            AU_SETTLE,
            @SerializedName("AU_LIVE")
            AU_LIVE,
            @SerializedName("AG")
            AG,
            @SerializedName("AG_TRADE")
            AG_TRADE,
            @SerializedName("AG_SETTLE")
            AG_SETTLE,
            @SerializedName("AG_LIVE")
            AG_LIVE,
            @SerializedName("BUFFETT_TRADE")
            BUFFETT_TRADE,
            @SerializedName("BUFFETT")
            BUFFETT,
            @SerializedName("BUFFETT_SETTLE")
            BUFFETT_SETTLE,
            /**
             * Unlike the other constants, this one has no SerializedName, so Gson matches it by
             * its constant name.
             */
            BUFFETT_LIVE
        }
    }
}

// Stand-in for the XMPP address helper bundled with AppKefu (com.appkefu.smack.util.StringUtils),
// which no registry serves.
package com.appkefu.smack.util;

public class StringUtils {

    private StringUtils() {
    }

    /**
     * The name part of an XMPP address "name@server/resource"; "" when there is no '@'.
     */
    public static String parseName(String address) {
        int at = address.indexOf('@');
        return at < 0 ? "" : address.substring(0, at);
    }
}

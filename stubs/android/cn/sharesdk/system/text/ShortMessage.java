// Stand-in for ShareSDK's SMS platform (cn.sharesdk.system.text.ShortMessage), which no registry serves. Only its name
// is used, as the target handed to OnekeyShare.
package cn.sharesdk.system.text;

public final class ShortMessage {

    public static final String NAME = "ShortMessage";

    private ShortMessage() {
    }
}

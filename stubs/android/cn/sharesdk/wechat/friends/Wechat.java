// Stand-in for ShareSDK's WeChat friends platform (cn.sharesdk.wechat.friends.Wechat), which no registry serves. Only its name
// is used, as the target handed to OnekeyShare.
package cn.sharesdk.wechat.friends;

public final class Wechat {

    public static final String NAME = "Wechat";

    private Wechat() {
    }
}

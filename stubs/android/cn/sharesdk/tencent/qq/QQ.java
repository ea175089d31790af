// Stand-in for ShareSDK's QQ platform (cn.sharesdk.tencent.qq.QQ), which no registry serves. Only its name
// is used, as the target handed to OnekeyShare.
package cn.sharesdk.tencent.qq;

public final class QQ {

    public static final String NAME = "QQ";

    private QQ() {
    }
}

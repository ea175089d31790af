// Stand-in for ShareSDK's platform type (cn.sharesdk.framework.Platform), which no registry
// serves. OnekeyShare hands one, named after the target, to the share listener.
package cn.sharesdk.framework;

public class Platform {

    public static final int ACTION_SHARE = 1;

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public static class ShareParams {

        private int shareType;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}

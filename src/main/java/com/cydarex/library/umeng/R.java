package com.cydarex.library.umeng;

public final class R {
    public static final class string {
        public static final int app_name=0x7f0800bc;
        /**  友盟统计 */
        public static final int umeng_appkey=0x7f080504;
        /**  友盟统计 */
        public static final int umeng_channel=0x7f080505;
    }
}

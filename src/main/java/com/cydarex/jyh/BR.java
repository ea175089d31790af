package com.cydarex.jyh;

/**
 * Ids of the bindable properties, in alphabetical order as the binding classes use them.
 */
public class BR {
    public static final int _all = 0;
    public static final int account = 1;
    public static final int amount = 2;
    public static final int busy = 3;
    public static final int info = 4;
    public static final int marqueeControl = 7;
    public static final int msg = 9;
    public static final int nav = 10;
    public static final int nickname = 11;
    public static final int order = 12;
    public static final int planName = 13;
    public static final int planShortName = 14;
    public static final int planStatus = 15;
    public static final int planSuccessRate = 16;
    public static final int planTime = 17;
    public static final int record = 18;
    public static final int tradeTime = 19;
    public static final int type = 20;
    public static final int update = 21;
    public static final int user = 22;
}

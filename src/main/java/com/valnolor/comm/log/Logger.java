package com.valnolor.comm.log;

import android.content.Context;
import android.util.Log;

/**
 * 日志工具：统一输出到 logcat，Throwable 输出堆栈。
 */
public final class Logger {

    private static final String TAG = "Jyh";
    private static boolean enabled = true;

    private Logger() {
    }

    public static void init(Context context) {
        enabled = true;
    }

    private static void print(int priority, Object... values) {
        if (!enabled || values == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        Throwable error = null;
        for (Object value : values) {
            if (value instanceof Throwable) {
                error = (Throwable) value;
            } else {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(value);
            }
        }
        if (error != null) {
            sb.append('\n').append(Log.getStackTraceString(error));
        }
        Log.println(priority, TAG, sb.toString());
    }

    public static void log(Object... values) {
        print(Log.DEBUG, values);
    }

    public static void debug(Object... values) {
        print(Log.DEBUG, values);
    }

    public static void info(Object... values) {
        print(Log.INFO, values);
    }

    public static void warn(Object... values) {
        print(Log.WARN, values);
    }

    public static void error(Object... values) {
        print(Log.ERROR, values);
    }

    public static void d(Object... values) {
        print(Log.DEBUG, values);
    }

    public static void i(Object... values) {
        print(Log.INFO, values);
    }

    public static void e(Object... values) {
        print(Log.ERROR, values);
    }

    public static void logDebug(Object... values) {
        print(Log.DEBUG, values);
    }

    public static void logInfo(Object... values) {
        print(Log.INFO, values);
    }

    public static void logWarn(Object... values) {
        print(Log.WARN, values);
    }

    public static void logError(Object... values) {
        print(Log.ERROR, values);
    }

    public static void logException(Throwable e) {
        print(Log.ERROR, e);
    }

    public static void logValue(String name, Object value) {
        print(Log.DEBUG, name + "=" + value);
    }

    public static void logValues(Object... values) {
        print(Log.DEBUG, values);
    }

    public static void logFrom(Object... values) {
        print(Log.DEBUG, values);
    }

    public static void logChange(Object... values) {
        print(Log.DEBUG, values);
    }
}

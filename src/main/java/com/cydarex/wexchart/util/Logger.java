/*
 * Logging entry point; log takes a format and arguments and does nothing with them.
 */
package com.cydarex.wexchart.util;

/**
 * An activity-logging abstraction.
 */

public class Logger {
    public static void log(String format, Object... args) {
    }
}

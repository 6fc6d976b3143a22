/*
 * Thin static wrappers over android.util.Log: debug, d and log write at debug level, i and info
 * write at info level, and e, error and c write at error level. Appending "" makes a null message
 * log as the text "null".
 */
package utils.log;

import android.util.Log;

/**
 * 日志输出
 */
public class Logger {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg + "");
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg + "");
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg + "");
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg + "");
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg + "");
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg + "");
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg + "");
    }

    public static void c(String tag, String msg) {
        Log.e(tag, msg + "");
    }
}

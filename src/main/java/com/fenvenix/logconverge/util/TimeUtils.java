/*
 * Formats elapsed milliseconds as hours, minutes and seconds, and lazily keeps one shared
 * LogStorage.
 */
package com.fenvenix.logconverge.util;

import android.content.Context;

import com.fenvenix.logconverge.storage.db.LogStorage;

/**
 * 格式化时间
 */

public class TimeUtils {
    private TimeUtils() {
        // Blocks instantiation, even by reflection, so the class is used only through its static
        // members.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static String formatDuration(long start, long end) {
        long different = end - start;

        long hourMs = 1000 * 60 * 60;
        long minuteMs = 1000 * 60;

        // Integer division truncates, so 3725900 ms gives 1h2m5s and drops the 900 ms; if end is
        // before start, the parts come out negative.
        long h = different / hourMs;
        long m = (different - h * hourMs) / minuteMs;
        long s = (different - h * hourMs - m * minuteMs) / 1000;

        return h + "h" + m + "m" + s + "s";
    }

    private static LogStorage storage;

    public static LogStorage getStorage(Context context) {
        // Locked on the class so only one storage is created; the context is used only by the
        // first call that creates it.
        synchronized (TimeUtils.class) {
            if (storage == null) {
                storage = LogStorage.getInstance(context);
            }
            return storage;
        }
    }


}

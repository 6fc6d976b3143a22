/*
 * Sends verbose, debug, info and error lines to Android's Log under the tag "Trace".
 * String.valueOf turns a null message into the text "null".
 */
package com.android.lib.utilities;

import android.util.Log;

/**
 * Log lines under one tag.
 */
public class Trace {
    private static final String TAG = "Trace";

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}

/*
 * Writes info-level log lines, all under one fixed tag.
 */
package com.valtatia.swosdk;

import android.util.Log;

class LogUtils {
    private static final String TAG = "SwoSdk";

    protected static void i(String msg) {
        Log.i(TAG, msg);
    }
}

// Stand-in for the Qihoo app-update SDK (com.qihoo.appstore.updatelib, vendor jar, not served): finds no update.
package com.qihoo.appstore.updatelib;

import android.content.Context;

public class UpdateManager {
    private static int testMode;

    public static void setTestMode(int mode) {
        testMode = mode;
    }

    /** Checks for a newer version; there is no update server here, so none is found. */
    public static void checkUpdate(Context context) {
    }
}

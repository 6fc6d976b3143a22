// Stand-in for the Umeng update SDK (com.umeng.update, not served): finds no update, so shows nothing.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    private static boolean updateCheckConfig = true;

    public static void setUpdateCheckConfig(boolean check) {
        updateCheckConfig = check;
    }

    /** Checks for a newer version; there is no update server here, so none is found. */
    public static void update(Context context) {
    }

    public static void forceUpdate(Context context) {
    }
}

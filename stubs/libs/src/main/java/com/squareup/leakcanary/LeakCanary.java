// Stand-in for LeakCanary (com.squareup.leakcanary, not on the class path): tells whether this is its heap-analyzer process.
package com.squareup.leakcanary;

import android.app.ActivityManager;
import android.content.Context;

public final class LeakCanary {

    /** True in the separate ":leakcanary" process where heap dumps are analysed. */
    public static boolean isInAnalyzerProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return false;
        }
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                return process.processName != null && process.processName.endsWith(":leakcanary");
            }
        }
        return false;
    }
}

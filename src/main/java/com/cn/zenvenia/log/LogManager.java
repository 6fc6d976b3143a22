/*
 * Static front for a single ILogManager. getManager creates it and initialises Utils and PageUtils
 * with the given context; the log and activity calls then delegate to it.
 */
package com.cn.zenvenia.log;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

public class LogManager {
    private static ILogManager sManager;

    /**
     * A null context returns null and creates nothing. Only the first non-null call builds the
     * manager and runs both initialisers.
     */
    public static synchronized ILogManager getManager(Context ctx) {
        if (ctx == null) {
            return null;
        }

        if (sManager == null) {
            sManager = new LogManagerImpl();
            Utils.getInstance().initUtils(ctx);
            PageUtils.getInstance().initPages(ctx);
        }

        return sManager;
    }

    /**
     * Empty messages, and messages sent before any manager exists, are dropped without notice.
     */
    public static void log(String msg) {
        if (!TextUtils.isEmpty(msg) && null != sManager) {
            logToFile(msg);
        }
    }

    /**
     * The old screens' action entries go to LogReporter.
     */
    public static void log(LogBean logBean) {
        LogReporter.report(logBean);
    }

    public static synchronized void logToFile(String msg) {
        if (!TextUtils.isEmpty(msg) && null != sManager) {
            sManager.log(msg, 3);
        }
    }

    /**
     * If no manager exists yet, one is created without Utils or PageUtils setup, and this activity
     * is not registered. Otherwise ctx must be an Activity for the cast to succeed.
     */
    public static synchronized void registerActivity(Context ctx) {
        if (sManager == null && ctx != null) {
            sManager = new LogManagerImpl();
            return;
        }
        sManager.registerActivity((Activity) ctx);
    }

    public static synchronized void unregisterActivity(Context ctx) {
        if (sManager == null && ctx != null) {
            sManager = new LogManagerImpl();
            return;
        }
        sManager.unregisterActivity((Activity) ctx);
    }
}

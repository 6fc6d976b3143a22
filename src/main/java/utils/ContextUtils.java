/*
 * Keeps the application context for code that has no Context parameter; getContext returns null
 * until init has run.
 */
package utils;

import android.content.Context;

/**
 * 保存应用的 Context，供没有 Context 参数的工具类使用
 */
public class ContextUtils {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}

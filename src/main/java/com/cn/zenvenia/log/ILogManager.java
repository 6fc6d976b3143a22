/*
 * Contract for a log sink that writes messages, tracks activities and installs a crash handler,
 * with each operation reporting success as a boolean.
 */
package com.cn.zenvenia.log;

import android.app.Activity;

public interface ILogManager {
    public boolean log(String message, int logType);

    public boolean registerActivity(Activity activity);

    public boolean unregisterActivity(Activity activity);

    public boolean registerCrashHandler();

    public boolean unregisterCrashHandler();
}

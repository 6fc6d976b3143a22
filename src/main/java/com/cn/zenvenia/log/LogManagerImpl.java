package com.cn.zenvenia.log;

import android.app.Activity;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Writes log lines on one background thread through LogWriteTask, keeps the registered activities,
 * and can log uncaught exceptions before the previous handler runs.
 */
class LogManagerImpl implements ILogManager {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final List<Activity> activities = new ArrayList<Activity>();
    private Thread.UncaughtExceptionHandler previousHandler;
    private Thread.UncaughtExceptionHandler crashHandler;

    @Override
    public boolean log(String message, int logType) {
        executor.execute(new LogWriteTask(message, logType));
        return true;
    }

    @Override
    public synchronized boolean registerActivity(Activity activity) {
        return activity != null && !activities.contains(activity) && activities.add(activity);
    }

    @Override
    public synchronized boolean unregisterActivity(Activity activity) {
        return activities.remove(activity);
    }

    @Override
    public boolean registerCrashHandler() {
        // Registered once: a second call would make this handler its own previous handler.
        if (crashHandler != null && Thread.getDefaultUncaughtExceptionHandler() == crashHandler) {
            return true;
        }
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                StringWriter trace = new StringWriter();
                ex.printStackTrace(new PrintWriter(trace));
                // Written on this thread: the process may end right after.
                new LogWriteTask(trace.toString(), 2).run();
                if (previousHandler != null) {
                    previousHandler.uncaughtException(thread, ex);
                }
            }
        });
        return true;
    }

    @Override
    public boolean unregisterCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        return true;
    }
}

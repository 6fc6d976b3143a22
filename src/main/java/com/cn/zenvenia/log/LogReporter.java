package com.cn.zenvenia.log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Writes the old screens' action logs, one JSON line each, to the log file on one background
 * thread. Page entries and exits are logged as actions of their own.
 */
public class LogReporter {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void report(LogBean logBean) {
        if (logBean == null || !LogPaths.logEnabled) {
            return;
        }
        // Flags 3: LogWriteTask writes bit 2 to the file.
        executor.execute(new LogWriteTask(JsonParser.serializeToJson(logBean), 3));
    }

    public static void log(LogBean logBean) {
        report(logBean);
    }

    public static void onPageCreate(Object page) {
        report(new LogBean(null, page.getClass().getSimpleName(), "", "", "", "", "", "enter", 0));
    }

    public static void onPageDestroy(Object page) {
        report(new LogBean(null, page.getClass().getSimpleName(), "", "", "", "", "", "leave", 0));
    }

    public static void onActivityCreate(Object page) {
        onPageCreate(page);
    }

    public static void onActivityDestroy(Object page) {
        onPageDestroy(page);
    }
}

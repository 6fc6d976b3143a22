/*
 * Global switches and file locations for logging. Log and crash folders are resolved through
 * DeviceInfo.getLogDir. The log file path is rebuilt on every call, while the crash file path is
 * fixed at its first call.
 */
package com.cn.zenvenia.log;

import android.text.TextUtils;

import java.io.File;

/**
 * 日志目录配置
 */
public class LogPaths {


    /**
     * 是否启用日志
     */
    public static boolean logEnabled = true;

    /**
     * 是否启用崩溃日志
     */
    public static boolean crashEnabled = true;

    /**
     * 是否启用详细日志
     */
    public static boolean verboseEnabled = false;



    private static String logFilePath = null;

    private static String crashFilePath = null;

    /**
     * 获取日志目录文件
     *
     * @return
     */
    public static File getLogDir() {
        return DeviceInfo.getInstance().getLogDir("log");
    }

    /**
     * 获取崩溃文件夹
     *
     * @return
     */
    public static File getCrashDir() {
        return DeviceInfo.getInstance().getLogDir("crash");
    }

    /**
     * 获取日志文件路径
     *
     * @return
     */
    public static String getLogFilePath() {
        // Rebuilt on each call. When getLogDir returns null, File(null, "log.txt") acts like a
        // bare "log.txt", resolved against the working directory.
        logFilePath = new File(getLogDir(), "log.txt").getAbsolutePath();
        return logFilePath;
    }

    /**
     * 获取崩溃日志文件路径
     *
     * @return
     */
    public static String getCrashFilePath() {
        // Built once from the current time, for example crash_<millis>.txt. Every later call in
        // the process returns that same path.
        if (TextUtils.isEmpty(crashFilePath)) {
            crashFilePath = new File(getCrashDir(), "crash_" + System.currentTimeMillis() + ".txt").getAbsolutePath();
        }
        return crashFilePath;
    }


}

/*
 * Stores a single log line according to LogConverge.cacheType. DATABASE inserts it through the
 * storage from TimeUtils, FILE appends it to a file in the app's files directory, and NONE drops
 * it.
 */
package com.fenvenix.logconverge.storage.db;

import com.fenvenix.logconverge.LogConverge;
import com.fenvenix.logconverge.type.CacheType;
import com.fenvenix.logconverge.util.TimeUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 按 LogConverge 的缓存方式保存一条日志：DATABASE 写数据库，FILE 追加到文件
 */
public class LogFileWriter {
    /**
     * The file is created in the app's internal files directory and grows with each write.
     */
    private static final String FILE_NAME = "logconverge.log";

    public static synchronized void write(String content) {
        // Returns before install sets the context, so early log lines are not stored.
        if (LogConverge.context == null) {
            return;
        }
        if (LogConverge.cacheType == CacheType.DATABASE) {
            TimeUtils.getStorage(LogConverge.context).insert(content);
        } else if (LogConverge.cacheType == CacheType.FILE) {
            File file = new File(LogConverge.context.getFilesDir(), FILE_NAME);
            FileWriter writer = null;
            try {
                // true opens the file in append mode, and the newline keeps one entry per line.
                writer = new FileWriter(file, true);
                writer.write(content);
                writer.write("\n");
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The writer is closed in finally whether or not the write failed. IO errors are
                // printed rather than thrown.
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}

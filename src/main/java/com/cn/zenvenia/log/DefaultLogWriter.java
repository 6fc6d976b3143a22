package com.cn.zenvenia.log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Writes each line through LogWriteTask on one background thread, while logging is on.
 */
class DefaultLogWriter implements LogWriter {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public boolean isEnabled() {
        return LogPaths.logEnabled;
    }

    @Override
    public boolean write(String message, int logFlags) {
        if (!isEnabled()) {
            return false;
        }
        executor.execute(new LogWriteTask(message, logFlags));
        return true;
    }
}

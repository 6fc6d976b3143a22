/*
 * Writes one message according to a bit mask of log types. Bit 2 appends the message and a line
 * separator to the file at LogPaths.getLogFilePath(), under an exclusive file lock, and only when
 * external storage is mounted.
 */
package com.cn.zenvenia.log;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class LogRunnable implements Runnable {
    private String mMsg;

    private int mLogType;

    public LogRunnable(String msg, int logType) {
        super();
        this.mMsg = msg;
        this.mLogType = logType;
    }

    @Override
    public void run() {

        // Empty or null messages produce no output at all.
        if (!TextUtils.isEmpty(mMsg)) {
            if ((mLogType & 1) > 0) {
            }

            // Only bit 2 leads to a write: type 3 gives 3 & 2 = 2 and writes, while type 5 gives 5
            // & 2 = 0 and does not.
            if ((mLogType & 2) > 0) {
                log2File(mMsg);
            }

            if ((mLogType & 4) > 0) {
            }
        }

    }

    private void log2File(String msg) {
        boolean sdcarExist = Utils.sdAvailible();
        File fileLog = null;
        try {
            if (sdcarExist) {
                final String LOG_PATH = LogPaths.getLogFilePath();

                fileLog = new File(LOG_PATH);
                // A directory at the log path is removed along with its contents, so that a plain
                // file can be created in its place.
                if (!fileLog.exists() || fileLog.isDirectory()) {
                    delete(fileLog);
                    fileLog.createNewFile();
                }
                String lineSeparator = System.getProperty("line.separator");
                if (lineSeparator == null) {
                    lineSeparator = "\n";
                }
                // Opens the file in append mode, so earlier entries stay.
                FileOutputStream fout = new FileOutputStream(fileLog, true);
                try {

                FileChannel fch = fout.getChannel();
                FileLock flock = null;
                boolean needExe = true;
                // retry until the file lock can be taken
                while (needExe) {
                    try {
                        flock = fch.tryLock();
                        needExe = false;
                    } catch (Exception e) {
                        System.out.println("有其他线程正在操作该文件，当前线程休眠200毫秒");
                        Thread.sleep(200);
                        needExe = true;
                    }
                }
                // buildLog returns the message as is, so the separator goes out as its own write.
                fch.write(ByteBuffer.wrap(buildLog(msg, "\n").getBytes()));
                fch.write(ByteBuffer.wrap(lineSeparator.getBytes()));
                flock.release();
                fch.close();
                fout.flush();
                fout.close();
                } finally {
                    // Runs on every exit path. The stream may already be closed by then, and
                    // closing it again has no effect.
                    fout.close();
                }
            }
        } catch (Exception e) {
        }
    }

    private String buildLog(String message, String ending) {
        StringBuilder builder = new StringBuilder();
        builder.append(message);
        return builder.toString();
    }

    /**
     * Removes a file, or a directory after its children depth first. A path that does not exist is
     * left alone.
     */
    public static void delete(File delFile) {

        if (!delFile.exists())
            return;

        if (delFile.isFile()) {
            delFile.delete();
        } else {
            File tmpFile[] = delFile.listFiles();
            if (null != tmpFile && tmpFile.length > 0) {
                for (int i = 0; i < tmpFile.length; i++) {
                    delete(tmpFile[i]);
                }
            }
            delFile.delete();
        }
    }

}

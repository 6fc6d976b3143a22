/*
 * A Runnable that writes one message according to bit flags. With bit 2 set and external storage
 * mounted, the message plus a line separator is appended to the file named by
 * LogPaths.getLogFilePath. The write holds a channel lock, and any failure is swallowed.
 */
package com.cn.zenvenia.log;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/**
 * 日志写入任务
 */
public class LogWriteTask implements Runnable  {

    private String message;

    private int flags;

    public LogWriteTask(String message,int flags){
        this.message = message;
        this.flags = flags;
    }

    /**
     * Starts executing the active part of the class' code. This method is
     * called when a thread is started that has been created with a class which
     * implements {@code Runnable}.
     */
    @Override
    public void run() {
        if (!TextUtils.isEmpty(this.message)) {

            // Each flag bit is tested on its own. For example, flags 3 passes the bit-1 and bit-2
            // tests but not bit 4.
            if ((flags & 1) > 0) {
            }
            if ((flags & 2) > 0) {
                writeToFile(message);
            }
            if ((flags & 4) > 0) {
            }

        }
    }

    /**
     * 写文件
     *
     * @param message
     */
    private void writeToFile(String message) {
        boolean isSDCardExisted = DeviceInfo.isSdCardMounted();
        try {
            if (isSDCardExisted) {
                File logFile = new File(LogPaths.getLogFilePath());
                // A missing file is created. If a folder occupies the path, it is deleted with its
                // contents first and then replaced by an empty file.
                if (logFile != null && (!logFile.exists() || logFile.isDirectory())) {
                    deleteRecursively(logFile);
                    logFile.createNewFile();
                }
                String separator = System.getProperty("line.separator");
                if (separator == null) separator = "\n";
                // Opened in append mode, so each message is added after the existing content.
                FileOutputStream fileOutputStream = new FileOutputStream(logFile,
                        true);
                try {
                FileChannel channel = fileOutputStream.getChannel();
                //添加文件独占性锁定
                FileLock lock = null;

                // If tryLock throws, for instance because this JVM already holds an overlapping
                // lock, the thread sleeps 200 ms and retries. The first attempt that returns
                // without throwing ends the loop.
                while (true) {
                    try {
                        lock = channel.tryLock();
                        break;
                    } catch (Exception e) {
                        System.out.println("有其他线程正在操作该文件，当前线程休眠200毫秒");
                        Thread.sleep(200);
                    }
                }

                //写入日志
                channel.write(ByteBuffer.wrap(formatLine(message, "\n")
                        .getBytes()));

                // Written after the message so that each entry ends on its own line.
                channel.write(ByteBuffer.wrap(separator.getBytes()));
                // The lock is released before its channel is closed.
                lock.release();
                channel.close();
                fileOutputStream.flush();
                fileOutputStream.close();
                } finally {
                    // Closing the stream also closes its channel and releases any lock held on it.
                    fileOutputStream.close();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the line text exactly as given.
     */
    private String formatLine(String line, String contentBreak) {
        StringBuilder sb = new StringBuilder();
        sb.append(line);
        return sb.toString();
    }

    /**
     * 删除文件
     *
     * @param file
     */
    public static void deleteRecursively(File file) {
        // Works depth-first, deleting children before their folder, because a folder can only be
        // removed once it is empty. A null listing is skipped, and the folder delete is still
        // attempted.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            }
            else {
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        deleteRecursively(files[i]);
                    }
                }
                //删除该文件
                file.delete();
            }
        }

    }


}

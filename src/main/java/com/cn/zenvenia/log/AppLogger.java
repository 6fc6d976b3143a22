/*
 * Single static entry point for logging. init creates one shared writer on its first call and
 * loads device info and page definitions from the context. log and writeAsync then pass non-empty
 * text to that writer, and anything logged before init has run is dropped.
 */
package com.cn.zenvenia.log;

import android.content.Context;
import android.text.TextUtils;

/**
 * 日志写入入口
 */
public class AppLogger {

    private static LogWriter writer;

    //初始化
    public static synchronized LogWriter init(Context context){
        if (context == null)
            return null;

        // Only the first successful init builds the writer and loads the singletons. Later calls
        // return the same writer and ignore their context.
        if(writer == null){
            writer = new DefaultLogWriter();
            DeviceInfo.getInstance().setContext(context);
            PageRegistry.getInstance().load(context);

        }
        return writer;
    }

    public static void log(String log){
        if(TextUtils.isEmpty(log))
            return;

        if(writer == null)
            return;

        writeAsync(log);

    }

    public static synchronized void writeAsync(String log){
        if(TextUtils.isEmpty(log))
            return;
        if(writer != null){
            // The flags value is 0x01 + 0x02 = 3, which sets both of the two lowest bits.
            writer.write(log, 0x01+0x02);
        }
    }

}

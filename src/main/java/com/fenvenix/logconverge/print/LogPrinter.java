/*
 * Sends a formatted log string to the output chosen in PrintTypeConfig and appends it to the log
 * file through LogFileWriter.
 */
package com.fenvenix.logconverge.print;

import android.util.Log;
import android.widget.Toast;

import com.fenvenix.logconverge.LogConverge;
import com.fenvenix.logconverge.storage.db.LogFileWriter;
import com.fenvenix.logconverge.type.PrintType;

public class LogPrinter {
    public static void print(String content) {
        printByType(PrintTypeConfig.getPrintType(), content);
    }

    private static void printByType(PrintType printType, final String content) {
        // Type 0 goes to logcat, type 1 to a toast; other types drop the text and skip the file
        // write.
        switch (printType.getType()) {
            case 0:
                printLogcat(content);
                break;
            case 1:
                printToast(content);
                break;
            default:
                break;
        }
    }

    private static void printLogcat(final String content) {
        // A new thread per call keeps the file write off the caller's thread; since each line gets
        // its own thread, successive lines may reach the file out of order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d("LogConverge", content);
                LogFileWriter.write(content);
            }
        }).start();
    }

    private static void printToast(final String content) {
        // The toast is made on the calling thread, which needs a Looper, such as the main thread;
        // without a context the text falls back to logcat.
        if (LogConverge.context != null) {
            Toast.makeText(LogConverge.context, content, Toast.LENGTH_SHORT).show();
        } else {
            Log.d("LogConverge", content);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogFileWriter.write(content);
            }
        }).start();
    }
}

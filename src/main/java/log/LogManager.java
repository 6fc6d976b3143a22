/*
 * Keeps one lazily created FileLogWriter. Entries are dropped until getWriter is called with a
 * non-null context; after that, each entry is sent as JSON.
 */
package log;

import android.content.Context;

import utils.JsonUtils;

public class LogManager {
	private static LogWriter writer;

	public synchronized static LogWriter getWriter(Context context) {
		if (context == null) {
			return null;
		}
		if (writer == null) {
			writer = new FileLogWriter(context);
		}
		return writer;
	}

	public static void log(LogBean item) {
		if (item != null && writer != null) {
			writeLog(item);
		}
	}

	public synchronized static void writeLog(LogBean item) {
		if (item == null || writer == null) {
			return;
		}
		String itemStr = JsonUtils.toJson(item);
		// 3 sets bits 1 and 2 together.
		int flag = 3;
		writer.write(itemStr, flag);
	}
}

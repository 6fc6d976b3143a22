package log;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Writes each entry through a FileLogTask on one background thread, so entries reach the file in
 * the order they were written.
 */
public class FileLogWriter implements LogWriter {
	private final Context context;
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	public FileLogWriter(Context context) {
		this.context = context.getApplicationContext();
	}

	@Override
	public boolean isAvailable() {
		return context != null;
	}

	@Override
	public boolean write(String content, int flags) {
		if (!isAvailable()) {
			return false;
		}
		executor.execute(new FileLogTask(context, content, flags));
		return true;
	}
}

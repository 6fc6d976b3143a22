/*
 * Appends one log text to the log file when bit 2 of the flags is set, and does nothing for a null
 * context or empty text. run tests the bits and calls writeToFile. writeToFile writes only when
 * the storage card is mounted, and creates the file if it is missing or is a directory. It then
 * appends the text and the system line separator while holding a channel lock, sleeping 200 ms and
 * retrying whenever tryLock throws.
 */
package log;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

import com.cn.zenvenia.log.DeviceInfo;
import com.cn.zenvenia.log.LogPaths;

import utils.FileUtils2;

/**
 *log日志写入
 */
public class FileLogTask implements Runnable {
	private Context context;
	private String content;
	private int flags;

	public FileLogTask(Context context, String content, int flags) {
		this.context = context;
		this.content = content;
		this.flags = flags;
	}

	@Override
	public void run() {
		if (context == null || TextUtils.isEmpty(content)) {
			return;
		}
		if ((flags & 1) > 0) {
		}
		// Flags 3 gives 3 & 2 = 2, so the file write runs.
		if ((flags & 2) > 0) {
			writeToFile(content);
		}
		if ((flags & 4) > 0) {
		}
	}

	private void writeToFile(String content) {
		boolean b = DeviceInfo.isSdCardMounted();
		try {
			if (b) {
				String logFilePath = LogPaths.getLogFilePath();
				File logFile = new File(logFilePath);
				if (!logFile.exists() || logFile.isDirectory()) {
					FileUtils2.ensureFile(logFile);
					logFile.createNewFile();
				}
				String logText = toText(content, "\n");
				String separator = System.getProperty("line.separator");
				separator = (separator != null) ? separator : "\n";
				// Passing true opens the file in append mode, so earlier entries are kept.
				FileOutputStream outputStream = new FileOutputStream(logFile,true);
				try {
				FileChannel channel = outputStream.getChannel();
				FileLock lock = null;
				do {
					//防止与其他线程读写竞争
					try {
						lock = channel.tryLock();
					} catch (Exception e) {
						System.out.println("有其他线程正在操作该文件，当前线程休眠200毫秒");
						Thread.sleep(200);
						continue;
					}
					// The text goes first and the separator second, so each entry ends its own
					// line.
					channel.write(ByteBuffer.wrap(logText.getBytes()));
					channel.write(ByteBuffer.wrap(separator.getBytes()));
					lock.release();
					break;
				} while (true);
				channel.close();
				outputStream.flush();
				outputStream.close();
				} finally {
					outputStream.close();
				}
			}
		} catch (Exception e) {
		}
	}

	private String toText(String content, String separator) {
		StringBuilder sb = new StringBuilder();
		sb.append(content);
		return sb.toString();
	}

}

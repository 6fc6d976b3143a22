package log;

/**
 * 日志写入
 */
public interface LogWriter {
	/**
	 * 是否可用
	 */
	public boolean isAvailable();

	/**
	 * 写入日志
	 * 
	 * @param content
	 * @param flags
	 *            bit flags: 1 = log, 2 = file, 4 = database
	 */
	public boolean write(String content, int flags);
}

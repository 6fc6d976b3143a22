/*
 * Contract for a log sink: it reports whether it is enabled and writes a message under an int of
 * flag bits, returning a boolean.
 */
package com.cn.zenvenia.log;

public interface LogWriter {

    boolean isEnabled();

    boolean write(String message, int logFlags);

}

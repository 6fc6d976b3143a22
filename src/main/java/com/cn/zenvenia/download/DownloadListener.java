/*
 * Callbacks reporting a download's readiness, start, pause, resume, cancellation and completion.
 */
package com.cn.zenvenia.download;

import com.cn.zenvenia.bean.FileInfo;

public interface DownloadListener {
	void ready(String title);
	void started();
	void paused();
	void resumed();
	void canceled(String title);
	void finished(FileInfo fileInfo);
}

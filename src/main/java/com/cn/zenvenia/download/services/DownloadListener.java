/*
 * Callback contract a download uses to report its lifecycle changes, passing the file's path, info
 * or URL where relevant.
 */
package com.cn.zenvenia.download.services;

import com.cn.zenvenia.download.FileInfo;

/**
 * 服务端下载任务监听
 * 
 */
public interface DownloadListener{
	public void started();
	public void paused();
	public void resumed();
	public void canceled(String filePath);
	public void finished(FileInfo fileInfo);
	public void ready(String url);
}

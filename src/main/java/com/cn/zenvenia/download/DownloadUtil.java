/*
 * Downloads one file described by a FileInfo over HTTP GET into its local path, overwriting any
 * existing content, and returns a status code. doDownload runs on the calling thread. doPause,
 * called from another thread, sets a flag that the copy loop checks after each chunk.
 */
package com.cn.zenvenia.download;

import android.util.Log;

import com.cn.zenvenia.bean.FileInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadUtil {
    
	/**
	 * volatile so that a pause set on another thread is seen by the copy loop.
	 */
	private volatile boolean isPause = false;
	private FileInfo mFileInfo = null;

	public DownloadUtil(FileInfo fileInfo) {
		mFileInfo = fileInfo;
	}

	public int doDownload() {
		RandomAccessFile accessFile = null;
		HttpURLConnection connection = null;
		InputStream is = null;
		int ret = 0;
		
		try {
			//如果指定路径不存在就创建
			File dir = new File(mFileInfo.getFullPath() + File.separator);
			if (!dir.exists()) {
			    dir.mkdirs();
			}

			File file = new File(mFileInfo.getFullName());
			accessFile = new RandomAccessFile(file, "rwd");
			// Truncates to zero length, so every call starts the file over rather than resuming
			// it.
			accessFile.setLength(0);
			accessFile.seek(0);
			
			URL url = new URL(mFileInfo.getUrl());
    		connection = (HttpURLConnection) url.openConnection();
    		connection.setConnectTimeout(3000);
    		connection.setReadTimeout(3000);
    		connection.setRequestMethod("GET");
    		// Any other status leaves ret at 0, the same code as a pause.
    		if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {	    
    			is = connection.getInputStream();
    			byte[] data = new byte[4096];
    			int count = 0;
    			
    	        // 向文件中写入数据
    			while (-1 != (count = is.read(data))) {   
    				accessFile.write(data, 0, count);
    				// An interrupt, such as one from Future.cancel(true), is noticed only after
    				// the chunk just read has been written, and it ends the download with code 5.
    				if (Thread.currentThread().isInterrupted()) {
    					throw new InterruptedException();
    				}
    				if (isPause) {
    					break;
    				}
    			}
    			// 1 when the stream ended normally, 0 when the loop stopped on a pause.
    			ret = !isPause ? 1 : 0;
    			Thread.sleep(500);
    		}
		} catch (InterruptedException e) {
			ret = 5;
			Log.e("【DownloadUtil】", String.format("图片下载中断，album{id:%s, initUrl:%s}.", mFileInfo.getId(), mFileInfo.getUrl()));
		} catch (IOException e) {
			ret = -1;
			Log.e("【DownloadUtil】", String.format("图片下载异常，请检查磁盘空间是否充足，album{id:%s, initUrl:%s}.", mFileInfo.getId(), mFileInfo.getUrl()), e);
		} catch (Exception e) {
			ret = -1;
			Log.e("【DownloadUtil】", String.format("图片下载异常，album{id:%s, initUrl:%s}.", mFileInfo.getId(), mFileInfo.getUrl()), e);
		} finally {
			 try {
				 accessFile.close();
				 connection.disconnect();
				 is.close();
			 } catch (Exception e) {
				 Log.e("【DownloadUtil】", String.format("关闭连接异常，album{id:%s, initUrl:%s}.", mFileInfo.getId(), mFileInfo.getUrl()));
			 }
		}
		return ret;
	}
	/**
	 * 暂停下载
	 */
	public void doPause() {
		isPause = true;
	}
}

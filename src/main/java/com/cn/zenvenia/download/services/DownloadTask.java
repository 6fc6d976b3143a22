/*
 * Downloads one file as parallel byte ranges, with each range handled by a DownloadThread that
 * opens the target file and writes at its own offset. download() reloads saved per-range progress
 * by URL, or on a first run splits the file length into mThreadCount ranges, then starts one
 * thread per range. Pause, continue and completion are all kept in FileInfo's operation status (0,
 * 1, 2), and threads poll it after each write. When every thread marks itself finished,
 * checkAllThreadFinished calls doComplete, which clears the saved ranges, records the saved path
 * and status, and broadcasts "ACTION_FINISHED".
 */
package com.cn.zenvenia.download.services;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.db.CartoonAlbumBeanController;
import com.cn.zenvenia.db.DownloadHistoryBeanController;
import com.cn.zenvenia.db.ThreadInfoBeanController;
import com.cn.zenvenia.download.FileInfo;
import com.cn.zenvenia.bean.CartoonAlbumBean;
import com.cn.zenvenia.bean.CartoonSetBean;
import com.cn.zenvenia.bean.DownloadHistoryBean;
import com.cn.zenvenia.bean.ThreadInfoBean;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** 
 * 服务端下载列表
 */
public class DownloadTask {
	private Context mContext = null;
	private FileInfo mFileInfo = null;
	private int mFinished = 0;
	private int mThreadCount = 0;
	private List<DownloadThread> downloadThreads = null; 
	public DownloadTask(Context mContext, FileInfo mFileInfo, int mThreadCount){
		this.mContext = mContext;
		this.mFileInfo = mFileInfo;
		this.mThreadCount = mThreadCount;
	}
	
	public synchronized void download(){
		download(false);
	}
	
	/**
	 * Returns at once once completed (status 2). When paused (status 0), threads start only if
	 * isFore is true, so the no-argument download() never resumes a paused task.
	 */
	public synchronized void download(boolean isFore){
		if(isCompleted()){
			return;
		}
		if(!isPause() || isFore){
			
			List<ThreadInfoBean> threads = ThreadInfoBeanController.queryByUrl(mFileInfo.getUrl());
			// An empty result means no saved progress for this URL, so fresh ranges are created
			// and persisted. Otherwise the saved ranges, with their finished counts, are reused to
			// resume.
			if(threads.size() == 0){
				// Integer division leaves the remainder to the last range: length 1000 with 3
				// threads gives len 333 and ranges 0–332, 333–665 and 666–1000, because the last
				// end is set to the length.
				int len = mFileInfo.getLenght() / mThreadCount;
				for(int i = 0; i < mThreadCount; ++i){
					ThreadInfoBean threadInfo = new ThreadInfoBean(i, mFileInfo.getUrl(), len * i, (i + 1) * len - 1, 0);
					if(i == mThreadCount - 1){
						threadInfo.setEnd(mFileInfo.getLenght());
					}
					threads.add(threadInfo);
					ThreadInfoBeanController.addOrUpdate(threadInfo);
				}
			}
			// Each call replaces the list, so checkAllThreadFinished only looks at threads from
			// the latest call.
			downloadThreads = new ArrayList<DownloadTask.DownloadThread>();
			for(ThreadInfoBean info : threads){
				DownloadThread thread = new DownloadThread(info);
				thread.start();
				downloadThreads.add(thread);
			}
			
		}
	}
	
	public synchronized boolean isPause(){
		if(mFileInfo.getOprationStatus() == 0){
			return true;
		}
		return false;
	}
	
	public synchronized boolean isCompleted(){
		if(mFileInfo.getOprationStatus() == 2){
			return true;
		}
		return false;
	}
	
	public synchronized void doPause(){
		mFileInfo.setOprationStatus(0);
	}
	
	public synchronized void doContinue(){
		mFileInfo.setOprationStatus(1);
	}
	
	public synchronized void doComplete(){
		// Status 2 is set first, so any later isCompleted check, including the one in
		// checkAllThreadFinished, blocks a second completion.
		mFileInfo.setOprationStatus(2);
		ThreadInfoBeanController.deleteByUrl(mFileInfo.getUrl());
		CartoonAlbumBean cartoonAlbumBean = CartoonAlbumBeanController.queryById(mFileInfo.getId());
		// Builds the stored path as external storage root, then "zenvenia/comicdownload", then
		// cartoon id, chapter id and file name.
		cartoonAlbumBean.setImages(String.format("%s/zenvenia/comicdownload/%s/%s/%s", Environment.getExternalStorageDirectory().getAbsolutePath(), cartoonAlbumBean.getCartoonId(), cartoonAlbumBean.getChapterId(), mFileInfo.getFilename()));
		CartoonAlbumBeanController.addOrUpdate(cartoonAlbumBean);
		
		DownloadHistoryBean downloadHistoryBean = DownloadHistoryBeanController.queryById(mFileInfo.getId());
		downloadHistoryBean.setDownloadStatus(1);
		downloadHistoryBean.setOprationStatus(2);
		DownloadHistoryBeanController.addOrUpdate(downloadHistoryBean);
		
		CartoonSetBean cartoonSetBean = MyApplication.getCartoonSetBeanBy(mFileInfo.getCartoonId());
		cartoonSetBean.updateDownLoadStatus(downloadHistoryBean);
		
		// The listener is told the type and the cartoon, chapter and album ids. The failure
		// broadcast in DownloadThread uses the same extras.
		Intent intent = new Intent("ACTION_FINISHED");
		intent.putExtra("type", 2);
		intent.putExtra("cartoonId", mFileInfo.getCartoonId());
		intent.putExtra("chapterId", mFileInfo.getChapterId());
		intent.putExtra("albumId", mFileInfo.getId());
		
		mContext.sendBroadcast(intent);
	}
	
	/**
	 * Synchronized on the same monitor as the status methods, so two threads finishing together
	 * cannot both see an incomplete task and run doComplete twice.
	 */
	private synchronized void checkAllThreadFinished(){
		boolean allFinished = true;
		for(DownloadThread thread : downloadThreads){
			if(!thread.isFinished){
				allFinished = false;
				break;
			}
		}
		if(allFinished && !isCompleted()){
			doComplete();
		}
	}
	
	class DownloadThread extends Thread {
		private ThreadInfoBean mThreadInfo = null;
		/**
		 * Read by checkAllThreadFinished. It stays false for a thread stopped by a pause, so a
		 * paused task is never completed.
		 */
		public boolean isFinished = false;
		public DownloadThread(ThreadInfoBean mThreadInfo){
			this.mThreadInfo = mThreadInfo;
		}
		
		@Override
		public void run() {
			HttpURLConnection conn = null;
			RandomAccessFile raf = null;
			InputStream input = null;
			try {
				URL url = new URL(mThreadInfo.getUrl());
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(3000);
				conn.setReadTimeout(3000);
				conn.setRequestMethod("GET");
				// Resumes after the bytes already saved. For example, a range 333–665 with 100
				// bytes finished requests "bytes=433-665" and seeks the file to 433.
				int start = mThreadInfo.getStart() + mThreadInfo.getFinished();
				conn.setRequestProperty("Range", "bytes=" + start + "-" + mThreadInfo.getEnd());
				File file = new File(DownloadService.DOWNLOAD_PATH + "/comicdownload/"+ mFileInfo.getCartoonId() + "/" + mFileInfo.getChapterId() +"/", mFileInfo.getFilename());
				// Mode "rwd" makes each write of file content reach the storage device
				// synchronously.
				raf = new RandomAccessFile(file, "rwd");
				raf.seek(start);
				
				mFinished += mThreadInfo.getFinished();
				// Only a 206 partial response is written. A range that was already fully saved
				// counts as finished, and any other code sends a failure broadcast.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
					input = conn.getInputStream();
					// 1024 << 2 is a 4096-byte read buffer.
					byte[] buffer = new byte[1024 << 2];
					int len = -1;
					while ((len = input.read(buffer)) != -1) {
						raf.write(buffer, 0, len);
						mFinished += len;
						mThreadInfo.setFinished(mThreadInfo.getFinished() + len);
						// Pause is checked after every chunk. The range's finished count is saved,
						// so a later download(true) restarts from that offset.
						if(isPause()){
							// keep progress so the download can be resumed
							ThreadInfoBeanController.addOrUpdate(mThreadInfo);
							isFinished = false;
							break;
						}
					}
					// A thread stopped by a pause is left unfinished and does not trigger the
					// completion check.
					if(!isPause()){
						isFinished = true;
						checkAllThreadFinished();
					}
				} else if (start > mThreadInfo.getEnd() || start >= mFileInfo.getLenght()) {
					if(!isPause()){
						isFinished = true;
						checkAllThreadFinished();
					}
				} else {
					throw new IOException("Unexpected response code " + conn.getResponseCode());
				}
			} catch (Exception e) {
				
				// Any exception, including the IOException above for an unexpected response code,
				// lands here. The history record is updated through MyApplication and an
				// "ACTION_FAILURE" broadcast is sent.
				DownloadHistoryBean downloadHistoryBean = DownloadHistoryBeanController.queryById(mFileInfo.getId());
				downloadHistoryBean.setDownloadStatus(1);
				MyApplication.updateDownLoadStatus(downloadHistoryBean);
				Intent intent = new Intent("ACTION_FAILURE");
				intent.putExtra("type", 2);
				intent.putExtra("cartoonId", mFileInfo.getCartoonId());
				intent.putExtra("chapterId", mFileInfo.getChapterId());
				intent.putExtra("albumId", mFileInfo.getId());
				mContext.sendBroadcast(intent);
				
				Log.i("【DownloadThread】：", String.format("图片下载异常，album{id:%s, initUrl:%s}.", mFileInfo.getId(), mFileInfo.getUrl()));
			}
			finally{
				try {
					raf.close();
					conn.disconnect();
					input.close();
				} catch (Exception e) {
					Log.i("【DownloadThread】：", String.format("关闭连接异常，album{id:%s, initUrl:%s}.", mFileInfo.getId(), mFileInfo.getUrl()));
				}	
			}
		}
	}
}

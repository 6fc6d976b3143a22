/*
 * Forwards an "ACTION_FINISHED" broadcast to DownloadService by starting it with an intent that
 * carries the same action. "ACTION_UPDATE" broadcasts are accepted and ignored.
 */
package com.cn.zenvenia.download.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cn.zenvenia.MyApplication;

/**
 * 广播接收 
 */
public class DownloadBroadcast extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		
		// Calling equals on the literal means a broadcast with a null action falls through both
		// branches without throwing.
		if ("ACTION_UPDATE".equals(intent.getAction())) {
			// progress updates need no handling here
		} else if ("ACTION_FINISHED".equals(intent.getAction())) {
			Intent i = new Intent(MyApplication.getContext(), DownloadService.class);
			i.setAction("ACTION_FINISHED");
			MyApplication.getContext().startService(i);
		}
	}
	
}

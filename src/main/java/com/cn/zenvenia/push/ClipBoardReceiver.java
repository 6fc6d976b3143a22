/*
 * Receives a broadcast that carries a string in the "clipboardvalue" extra, logs it, and passes it
 * with the context to a new ClipboardHandler; a null intent is ignored.
 */
package com.cn.zenvenia.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cn.zenvenia.utils.ClipboardHandler;

public class ClipBoardReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("ClipboardManager", "onReceive");
        if (intent != null) {
            String aniCode = intent.getStringExtra("clipboardvalue");
            Log.i("ClipboardManager", "aniCode=" + aniCode);
            new ClipboardHandler(context, aniCode);
        }
    }
}

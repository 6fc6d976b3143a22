/*
 * Watches the system clipboard for as long as the service runs and, when copied text starts with a
 * fixed tag and contains a code marker, broadcasts the text after that marker to receivers in this
 * app's own package. onStartCommand registers the listener and keeps it in clipListener, which
 * onDestroy reads to unregister it. Each start first removes the previous listener, so repeated
 * starts leave one listener in place.
 */
package com.cn.zenvenia.widget;

import android.app.Service;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

public class ClipBoardService extends Service {

    private ClipboardManager.OnPrimaryClipChangedListener clipListener;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service runs only when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("ClipboardManager", "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("ClipboardManager", "onStartCommand");
        final ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // A second start command would otherwise leave the old listener registered alongside the
        // new one, and each clipboard change would then broadcast twice.
        if (clipListener != null) {
            clipboardManager.removePrimaryClipChangedListener(clipListener);
        }
        clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                // 剪贴板内容可能不是文字
                CharSequence clipText = clipboardManager.getText();
                // A non-text clip gives null here, which becomes the empty string so the check
                // below skips it.
                String clipBoardValue = clipText == null ? "" : clipText.toString();
                if (!TextUtils.isEmpty(clipBoardValue)) {
                    // Both the prefix and the marker must be present; text carrying only one of
                    // them is ignored.
                    if (clipBoardValue.startsWith("#麦萌漫画#") && clipBoardValue.contains("我的安利码：")) {
                        // Everything after the first "我的安利码：" is taken. Text without that marker
                        // is ignored, so indexOf never gives -1 here.
                        String anliCode = clipBoardValue.substring(clipBoardValue.indexOf("我的安利码：") +
                                "我的安利码：".length(), clipBoardValue.length());

                        Intent intent = new Intent();
                        intent.setAction("com.cn.zenvenia.ClipBoardReceiver");
                        // Setting the package limits the broadcast to receivers inside this app.
                        intent.setPackage(getPackageName());
                        intent.putExtra("clipboardvalue", anliCode);
                        sendBroadcast(intent);
                    }
                }
                Log.i("ClipboardManager", "onPrimaryClipChanged");
            }
        };
        clipboardManager.addPrimaryClipChangedListener(clipListener);
        // START_STICKY asks the system to recreate the service after killing it, which runs
        // onStartCommand again and registers a fresh listener.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (clipListener != null) {
            ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).removePrimaryClipChangedListener(clipListener);
            clipListener = null;
        }
        super.onDestroy();
        Log.i("ClipboardManager", "onDestroy");
    }
}

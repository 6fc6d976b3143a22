package com.android.lib.http;

/**
 * A callback for downloads: told of progress while the body is read.
 */
public abstract class FileCallBack extends StringCallback {

    public abstract void onProgressUpdate(int curPos, int contentLength);
}

package com.android.lib.http;

/**
 * A callback for uploads: HttpUrlConnectionUtil reports the bytes written through the listener.
 */
public abstract class FileUploadCallback extends StringCallback {

    private IRequestListener progressUpdateListener;

    public void setProgressUpdateListener(IRequestListener listener) {
        this.progressUpdateListener = listener;
    }

    public abstract void onProgressUpdate(int curPos, int contentLength);
}

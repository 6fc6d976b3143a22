/*
 * Gets the bytes read so far and the total length, negative if unknown.
 */
package com.android.lib.http;

public interface IRequestListener {
    void onProgressUpdate(int curPos, int contentLength);
}

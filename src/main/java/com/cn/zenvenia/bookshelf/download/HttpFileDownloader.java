/*
 * Downloads one URL with an HTTP GET into a file under a given directory, creating the directory
 * if absent, and reports the outcome as an int code. Construct it with the directory, file name
 * and URL, then call download(), which blocks while it copies; cancel() may be called from another
 * thread and sets the one flag both methods share.
 */
package com.cn.zenvenia.bookshelf.download;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpFileDownloader {

    private String dirPath;
    private String fileName;
    private String url;
    /**
     * Volatile, so a cancel() from another thread is seen by the copy loop without locking.
     */
    private volatile boolean cancelled = false;

    /** Asks a running download() to stop after the chunk currently being written. */
    public void cancel() {
        cancelled = true;
    }

    public HttpFileDownloader(String dirPath, String fileName, String url) {
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.url = url;
    }

    /**
     * Returns 3 when the file was written completely, 5 when cancelled,
     * 4 on an error and 2 when the server did not answer with 200.
     */
    public int download() {
        RandomAccessFile oSavedFile = null;
        HttpURLConnection mHttpConnection = null;
        InputStream oInputStream = null;
        // Stays 2 when the response code is not 200, since no later step changes it in that case.
        int result = 2;

        try {
            File mFilePath = new File(dirPath + File.separator);
            if (!mFilePath.exists()) {
                mFilePath.mkdirs();
            }

            File mSaveFile = new File(mFilePath, fileName);

            // Mode "rwd" writes content through to storage on each write.
            oSavedFile = new RandomAccessFile(mSaveFile, "rwd");
            // Writing starts at offset 0, so an existing file is overwritten rather than appended
            // to.
            oSavedFile.seek(0);

            URL oUrl = new URL(url);
            mHttpConnection = (HttpURLConnection) oUrl.openConnection();
            mHttpConnection.setConnectTimeout(3000);
            // A stalled connect or read throws after 3000 ms, which yields 4.
            mHttpConnection.setReadTimeout(3000);
            mHttpConnection.setRequestMethod("GET");
            int responseCode = mHttpConnection.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {
                oInputStream = mHttpConnection.getInputStream();
                byte[] buffer = new byte[4096];
                int iCurrent;
                while ((iCurrent = oInputStream.read(buffer)) != -1) {
                    oSavedFile.write(buffer, 0, iCurrent);
                    if (cancelled) {
                        result = 5;
                        break;
                    }
                }

                if (!cancelled) {
                    // Trims any leftover tail: an old 10000-byte file after a 6000-byte download
                    // ends at 6000 bytes.
                    oSavedFile.setLength(oSavedFile.getFilePointer());
                    result = 3;
                }
            }
        } catch (IOException e) {
            result = 4;
            Log.e("【DownloadUtil】", e.toString());
        } catch (Exception e) {
            result = 4;
            Log.e("【DownloadUtil】", e.toString());
        } finally {

            try {
                oSavedFile.close();
                mHttpConnection.disconnect();
                oInputStream.close();
            } catch (Exception e) {
                Log.e("【DownloadUtil】", e.toString());
            }
        }

        return result;
    }


}

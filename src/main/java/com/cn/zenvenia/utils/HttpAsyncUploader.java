/*
 * uploadFile checks the path on the caller's thread and hands the file to a new thread. There
 * upload streams it as the single part of a multipart/form-data POST and then reads the response
 * code. Failures are only printed, and nothing is reported back to the caller.
 */
package com.cn.zenvenia.utils;

import com.cn.zenvenia.config.ServerAction;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a file (the app's log) to the server's system/log route as a multipart upload on a
 * background thread. A missing file sends nothing.
 */
public class HttpAsyncUploader {

    /**
     * Must match the boundary named in the Content-Type header and in the closing line written
     * after the file.
     */
    private static final String BOUNDARY = "----zenvenia-log";

    public void uploadFile(final String path) {
        final File file = new File(path);
        // A directory or a missing path returns before any thread is started.
        if (!file.isFile()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(file);
            }
        }).start();
    }

    private void upload(File file) {
        HttpURLConnection conn = null;
        try {
            // The route travels as the r query parameter of the root URL, as root + "?r=" +
            // SYSTEMLOG.
            conn = (HttpURLConnection) new URL(ServerAction.root + "?r=" + ServerAction.SYSTEMLOG).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            try {
                out.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                        + file.getName() + "\"\r\nContent-Type: text/plain\r\n\r\n");
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[4096];
                    int n;
                    // read returns -1 at the end of the file, which ends the loop; with a
                    // 4096-byte buffer it does not return 0.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
                // The leading CRLF ends the file's content, and the trailing "--" marks the last
                // part.
                out.writeBytes("\r\n--" + BOUNDARY + "--\r\n");
            } finally {
                out.close();
            }
            // Sends the request and waits for the server's answer; the code itself is not looked
            // at.
            conn.getResponseCode();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                // Releases the connection whether or not the upload succeeded.
                conn.disconnect();
            }
        }
    }
}

/*
 * Downloads one URL into directory/fileName with a single GET and returns a status code. It
 * returns 3 when the whole body has been written, 5 when the paused flag stops the read loop, 4
 * when any exception is thrown, and 2 when the server answers with anything but HTTP 200.
 */
package com.cn.zenvenia.bookshelf.download;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {
    private String directory;
    private String fileName;
    private String url;
    private boolean paused = false;

    public FileDownloader(String directory, String fileName, String url) {
        this.directory = directory;
        this.fileName = fileName;
        this.url = url;
    }

    public int download() {
        RandomAccessFile randomAccessFile = null;
        // Stays 2 for any response other than HTTP 200, because only that branch changes it.
        int status = 2;
        InputStream is = null;
        HttpURLConnection connection = null;
        try {
            File fileF = new File(directory + File.separator);
            if (!fileF.exists()) {
                fileF.mkdirs();
            }
            File file = new File(fileF, fileName);

            //随机存取文件，可以指定断点续传的存取位置
            randomAccessFile = new RandomAccessFile(file, "rwd");
            // Seeking to 0 and truncating below make each call rewrite the file from the start,
            // and "rwd" mode writes the content synchronously to the device.
            randomAccessFile.seek(0);
            URL downloadUrl = new URL(url);
            connection = (HttpURLConnection) downloadUrl.openConnection();
            // Timeouts of 3 seconds for both connecting and reading; a timeout throws and gives
            // status 4.
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            connection.setRequestMethod("GET");
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                is = connection.getInputStream();
                // The file is truncated only on HTTP 200, so other responses leave any earlier
                // content in place.
                randomAccessFile.setLength(0);
                byte[] buffer = new byte[1024 * 4];
                int len = -1;
                while ((len = is.read(buffer)) != -1) {
                    randomAccessFile.write(buffer, 0, len);
                    // The flag is checked after each chunk of up to 4 KB is written, so a pause
                    // keeps the bytes written so far.
                    if (paused) {
                        status = 5;
                        break;
                    }
                }
                if (!paused) {
                    status = 3;
                }
            }

        } catch (IOException e) {
            Log.e("【DownloadUtil】", e.toString());
            status = 4;
        } catch (Exception e) {
            Log.e("【DownloadUtil】", e.toString());
            status = 4;
        } finally {
            try {
                randomAccessFile.close();
                connection.disconnect();
                is.close();
            } catch (Exception e) {
                Log.e("【DownloadUtil】", e.toString());
            }
        }
        return status;
    }
}

/*
 * Downloads one file with HTTP GET into saveDir/fileName, writing from byte 0, and reports the
 * outcome as a status code. download() returns 3 when the whole body was written, 5 when
 * stopRequested was seen during the copy and 4 on any exception. It keeps the initial 2 when the
 * server answers with anything but 200. The file is deleted whenever the result is not 3, so only
 * a complete download is left on disk.
 */
package com.cn.daltelor.download;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import utils.log.Logger;

/**
 * 下载广告文件，从文件开头写入
 */
public class DownloadAdTask {
    private String fileName;
    private String url;
    private String saveDir;
    private boolean stopRequested = false;

    public DownloadAdTask(String downloadDir, String fileName, String url) {
        saveDir = downloadDir;
        this.fileName = fileName;
        this.url = url;
    }

    public int download() {
        int retCode = 2; // 记录返回状态码
        HttpURLConnection conn = null;
        RandomAccessFile randOut = null;
        InputStream inStream = null;
        File saveFile = null;
        Logger.i("DownloadAdService", "ad start to download");
        try {
            File file_dir = new File(saveDir + File.separator);
            // Loops until the directory exists; if mkdirs fails because another thread created it
            // meanwhile, the next pass sees it and exits, and only a real failure throws.
            while (true) {
                if (!file_dir.exists()) {
                    if (!file_dir.mkdirs() && !file_dir.exists())
                        throw new IOException("cannot create dir " + file_dir);
                } else
                    break;
            }
            saveFile = new File(file_dir, fileName); // 创建保存的文件
            // In rwd mode each write of file content is written synchronously to the storage
            // device.
            randOut = new RandomAccessFile(saveFile, "rwd");
            randOut.seek(0); // 设置从文件开头写入
            conn = (HttpURLConnection) new URL(url).openConnection(); // 建立http连接
            // Connecting and reading each time out after 3 seconds, which surfaces as an
            // IOException and status 4.
            conn.setConnectTimeout(3 * 1000);
            conn.setReadTimeout(3 * 1000);
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inStream = conn.getInputStream();
                byte[] buf = new byte[1024 * 4]; // 缓冲字节数组
                int received_len; // 一次接受到的字节数
                while ((received_len = inStream.read(buf)) != -1) {
                    randOut.write(buf, 0, received_len);
                    // The flag is checked after each 4 KB buffer is written, so a stop takes
                    // effect at the next chunk boundary.
                    if (stopRequested) {
                        retCode = 5;
                        break;
                    }
                }
                if (!stopRequested) {
                    retCode = 3;
                }
            }
        } catch (IOException e) {
            retCode = 4;
            Logger.e("DownloadAdService", e.toString());
            Logger.i("DownloadAdService", "ad download error 1");
        } catch (Exception e) {
            retCode = 4;
            Logger.e("DownloadAdService", e.toString());
            Logger.i("DownloadAdService", "ad download error 2");
        } finally {
            try {
                if (randOut != null) randOut.close();
                if (conn != null) conn.disconnect();
                if (inStream != null) inStream.close();
            } catch (Exception e) {
                Logger.e("DownloadAdService", e.toString());
                Logger.i("DownloadAdService", "ad download error 3");
            }
            // Runs after the streams are closed, so non-200 responses and partial writes both end
            // with the file removed.
            if (retCode != 3 && saveFile != null && saveFile.exists()) {
                saveFile.delete();
            }
            Logger.i("DownloadAdService", "ad download finish");
        }

        return retCode;
    }
}

/*
 * Downloads the file at an album's image URL into the album's local path and returns an int status
 * code (codes listed below). Any earlier local file is truncated, so there is no resume. stop(),
 * called from another thread, sets a volatile flag that the read loop checks after each 4 KB
 * write.
 */
package com.cn.zenvenia.bookshelf.download;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import model.Album;

public class AlbumDownloader {
    /**
     * Volatile so a stop() call from another thread is seen by the read loop without locking.
     */
    private volatile boolean stopped = false;

    private Album album = null;

    public AlbumDownloader(Album album_) {
        this.album = album_;
    }

    /**
     * Asks a running download to stop after its current read.
     */
    public void stop() {
        stopped = true;
    }

    public int download() {
        InputStream is = null;
        HttpURLConnection conn = null;
        // 结果码：2 初始，3 完成，4 出错，5 已停止
        int result_code = 2;
        RandomAccessFile ras = null;
        try {
            File file = new File(this.album.getFullPath() + File.separator);
            if (!file.exists()) {
                file.mkdirs();
            }

            File localFile = new File(this.album.getFullName());
            // Mode "rwd" writes file content to storage on every write. seek(0) and setLength(0)
            // discard earlier bytes, so every call starts from byte zero.
            ras = new RandomAccessFile(localFile, "rwd");
            ras.seek(0);
            ras.setLength(0);

            conn = (HttpURLConnection) new URL(this.album.getImages()).openConnection();
            // A read that stalls past 3000 ms throws an IOException, which yields code 4.
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            conn.setRequestMethod("GET");

            if (conn.getResponseCode() == 200) {
                is = conn.getInputStream();
            } else {
                result_code = 2;
                is = null;
            }
            byte[] buffer = new byte[1024 * 4];

            while (true) {
                int len = -1;
                if ((len = is.read(buffer)) != -1) {
                    ras.write(buffer, 0, len);
                    // The flag is checked only after a chunk is written, so a stopped download
                    // keeps up to one more 4 KB chunk.
                    if (stopped) {
                        result_code = 5;
                        break;
                    }
                } else {
                    // A stop that arrives between the last read and end of stream gives 5 rather
                    // than 3.
                    if (!stopped)
                        result_code = 3;
                    break;
                }
            }

        } catch (IOException e) {
            if (5 != result_code)
                result_code = 4;
        } catch (Exception e) {
            if (5 != result_code)
                result_code = 4;
        }
        finally {
            // A failing close can turn a finished 3 into 4, but never overrides 5.
            try {
                ras.close();
                conn.disconnect();
                is.close();
            } catch (Exception e) {
                if (5 != result_code)
                    result_code = 4;
            }
        }
        return result_code;
    }
}

/*
 * Downloads one album image over HTTP GET into the file named by the album and reports the outcome
 * as an int state. It creates the album's directory first, then opens and empties the target file
 * before the request, so each call starts from an empty file. The response body is copied in
 * 4096-byte chunks, and the paused flag is checked after each chunk is written.
 */
package com.cn.daltelor.download;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import model.Album;

public class AlbumDownloader {
    private boolean paused = false;

    private Album album = null;

    public AlbumDownloader(Album album) {
        this.album = album;
    }

    /**
     * 下载图片，返回状态：3 成功，5 已暂停，4 出错，2 未完成
     */
    public int download() {
        // The state stays 2 when the server answers with anything other than 200. For example, a
        // 404 returns 2 and leaves the target file empty.
        int state = 2;
        RandomAccessFile raFile = null;
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        try {
            /**
             * 创建目录
             */
            File dirFirstFile = new File(album.getFullPath() + File.separator);
            if (!dirFirstFile.exists()) {
                while (true){
                    if(dirFirstFile.exists()){
                        break;
                    }else{
                        // The second exists check covers a directory that appeared between the
                        // calls. If the directory is still absent, the IOException makes the
                        // result 4.
                        if (!dirFirstFile.mkdirs() && !dirFirstFile.exists()) {
                            throw new IOException("Cannot create directory " + dirFirstFile.getPath());
                        }
                    }
                }
            }

            File direzipSecondFile = new File(album.getFullName());
            // In "rwd" mode, content writes go synchronously to storage. Truncating to length 0
            // drops bytes from any earlier attempt, so a rerun never appends to a partial image.
            raFile = new RandomAccessFile(direzipSecondFile, "rwd");
            raFile.seek(0);
            raFile.setLength(0);
            final URL url = new URL(album.getImages());
            connection = (java.net.HttpURLConnection) url.openConnection();
            // Connect and read timeouts are both 3000 ms, so a stalled server ends the download.
            connection.setConnectTimeout(3 * 1000);
            connection.setReadTimeout(3 * 1000);
            connection.setRequestMethod("GET");
            int stateCode = connection.getResponseCode();
            if (stateCode == 200) {
                inputStream = connection.getInputStream();
                byte[] buffer = new byte[4096];
                int length = -1;
                while ((length = inputStream.read(buffer)) != -1) {
                    raFile.write(buffer, 0, length);
                    if (paused) {
                        state = 5;
                        break;
                    }
                }
                if (!paused)
                    state = 3;

            }
        } catch (IOException e) {
            // An error that follows a pause keeps state 5, so a paused download is not reported as
            // failed; any other error gives 4.
            state = state == 5 ? state : 4;
        } catch (Exception e) {
            state = state == 5 ? state : 4;
        } finally {
            try {
                raFile.close();
                connection.disconnect();
                if (inputStream != null)
                    inputStream.close();
            } catch (Exception e) {
                state = state == 5 ? state : 4;
            }
        }
        return state;
    }
}

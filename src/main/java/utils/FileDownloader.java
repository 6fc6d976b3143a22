/*
 * Downloads one URL into dirPath/fileName with a single blocking GET and returns a numeric status
 * instead of throwing. The directory is created if absent, the body is copied in 4096-byte chunks,
 * and the cancelled flag is checked after each chunk is written.
 */
package utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {
    private String dirPath;
    private String fileName;
    private String url;
    private boolean cancelled = false;

    public FileDownloader(String savePath, String fileName, String downloadUrl) {
        this.dirPath = savePath;
        this.fileName = fileName;
        this.url = downloadUrl;
    }

    public int download() {
        RandomAccessFile downloadFile = null;
        HttpURLConnection urlConn = null;
        InputStream is = null;
        // Starts at 2, which is returned when the server answers with anything but HTTP 200; 3
        // marks a full copy, 5 a copy stopped by cancelled, and 4 any exception.
        int result = 2;
        try {
            File dir = new File(dirPath + File.separator);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir,fileName);

            // "rwd" writes each content update synchronously to storage; opening creates the file
            // if missing but does not truncate it.
            downloadFile = new RandomAccessFile(file, "rwd");
            downloadFile.seek(0);

            URL url = new URL(this.url);
            urlConn = (HttpURLConnection) url.openConnection();
            // Both timeouts are 3000 ms; a stalled connect or read throws, and the method returns
            // 4.
            urlConn.setConnectTimeout(3000);
            urlConn.setReadTimeout(3000);
            urlConn.setRequestMethod("GET");

            // 访问成功
            if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {

                is = urlConn.getInputStream();
                // Truncation happens only after a 200 response, so older and longer content cannot
                // survive past the new body, while other responses leave the old file as it was.
                downloadFile.setLength(0);
                byte buf[] = new byte[4096];
                int readLen = -1;

                while((readLen = is.read(buf)) != -1) {
                    downloadFile.write(buf, 0, readLen);
                    // The chunk just read is written before this check, so a cancelled download
                    // keeps everything copied up to and including that chunk.
                    if (cancelled) {
                        result = 5;
                        break;
                    }

                }
                if (!cancelled) result = 3;
            }
        } catch (IOException e) {
            result = 4;

        } catch (Exception e) {
            result = 4;

        } finally {
            // All three closes share one try, so if one throws or is still null, the later ones
            // are skipped; every exception here is swallowed and result is returned as set.
            try {
                downloadFile.close();
                urlConn.disconnect();
                is.close();
            } catch (Exception e) {

            }
        }
        return result;
    }
}

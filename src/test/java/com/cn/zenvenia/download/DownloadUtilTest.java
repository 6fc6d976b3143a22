/*
 * Checks that a page download gives up with -1 when the server stops sending part way through the
 * body. A loopback socket on a free port plays the server on one pool thread while DownloadUtil
 * runs on the other, and the test waits at most eight seconds for the result.
 */
package com.cn.zenvenia.download;

import static org.junit.Assert.assertEquals;

import com.cn.zenvenia.bean.CartoonAlbumBean;
import com.cn.zenvenia.bean.DownloadHistoryBean;
import com.cn.zenvenia.bean.FileInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/** One page download through DownloadUtil against a local socket. */
@RunWith(RobolectricTestRunner.class)
public class DownloadUtilTest {

    @Test
    public void serverStallingMidBodyFailsTheDownload() throws Exception {
        ExecutorService pool = Executors.newFixedThreadPool(2);
        // Port 0 lets the system pick a free port, and binding to loopback keeps the single
        // connection local.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Sends the headers and 4 of 100 promised bytes, then nothing more until shut down.
            pool.submit(() -> {
                try (Socket client = server.accept()) {
                    client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\nabcd".getBytes("US-ASCII"));
                    // The connection stays open without closing, so the download sees a stall
                    // rather than an end of stream; shutdownNow interrupts this sleep.
                    Thread.sleep(60000);
                }
                return null;
            });
            CartoonAlbumBean album = new CartoonAlbumBean();
            album.setId(1L);
            album.setCartoonId(2);
            album.setChapterId(3);
            album.setImages("http://127.0.0.1:" + server.getLocalPort() + "/1.jpg");
            DownloadHistoryBean history = new DownloadHistoryBean();
            history.setCartoonAlbum(album);
            // Running doDownload on the pool lets the timed get bound the wait: if the stall is
            // not noticed within eight seconds, get throws TimeoutException and the test fails
            // instead of hanging.
            Future<Integer> result = pool.submit(() -> new DownloadUtil(new FileInfo(history)).doDownload());
            assertEquals(-1, (int) result.get(8, TimeUnit.SECONDS));
        } finally {
            pool.shutdownNow();
        }
    }
}

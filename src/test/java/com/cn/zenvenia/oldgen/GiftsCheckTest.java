/*
 * Starts a local HTTP server on a free port, points the stored base URL at it, and checks that
 * MyApplication.init fetches the gift switch and saves the returned status. The handler records
 * the raw query so the test can inspect the request parameters. The test polls the status while
 * draining the main looper, since the answer may be delivered through it.
 */
package com.cn.zenvenia.oldgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cn.zenvenia.MyApplication;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import utils.PrefsUtils;

/**
 * The old Application's start asks index.php?r=quDaoConfig/checkIsEnableGift through lib.http's
 * Request and keeps the answered status.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftsCheckTest {
    private HttpServer server;
    /**
     * Written on the server's handler thread and read on the test thread, hence volatile.
     */
    private volatile String query;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void startStoresTheGiftStatusFromTheServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/index.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                query = exchange.getRequestURI().getRawQuery();
                byte[] body = "{\"status\":1}".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        PrefsUtils.putValue(RuntimeEnvironment.getApplication(), "sharefs_http_base_url", "http://127.0.0.1:" + server.getAddress().getPort());
        // Zero is the not-yet-answered value the wait loop watches, so it is reset before init.
        MyApplication.setStatus(0);

        MyApplication.init(RuntimeEnvironment.getApplication());
        // Waits up to five seconds. Idling the main looper runs any callback posted there, without
        // which the status might never change.
        long end = System.currentTimeMillis() + 5000;
        while (MyApplication.getStatus() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, MyApplication.getStatus());
        // The slash in the route is percent-encoded in the raw query.
        assertTrue(query, query.contains("r=quDaoConfig%2FcheckIsEnableGift"));
        assertTrue(query, query.contains("name=yingyongbao"));
    }
}

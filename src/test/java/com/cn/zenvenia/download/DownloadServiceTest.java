/*
 * Runs the old download service end to end against the test server. The detail JSON for comic 1 is
 * parsed into an InfoDetailBean, and its first chapter is sent as chapter 101 in an ACTION_APPEND
 * intent. The service then asks to start itself with ACTION_START, and the test passes that intent
 * back to the same controller. The tests poll the main looper until all three pages count as
 * downloaded. They then compare every stored file with the bytes the server serves and check the
 * history rows. MyApplication's static cartoonSetMap is shared state, so it is cleared before each
 * test.
 */
package com.cn.zenvenia.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.CartoonChapterBean;
import com.cn.zenvenia.bean.CartoonChapterListBean;
import com.cn.zenvenia.bean.CartoonSetBean;
import com.cn.zenvenia.bean.DownloadHistoryBean;
import com.cn.zenvenia.bean.InfoDetailBean;
import com.cn.zenvenia.db.DownloadHistoryBeanController;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import server.Server;
import testing.OldScreens;

/**
 * The old download service: an appended chapter is queued, started, its pages fetched from the
 * server into DOWNLOAD_PATH/cartoon/chapter and each page recorded as downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    private Server server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = OldScreens.startServer();
        // The static map of queued cartoon sets would otherwise carry chapters over from an
        // earlier test.
        MyApplication.cartoonSetMap.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads a whole URL into memory and closes the stream, and is used for both the detail JSON
     * and the reference page bytes.
     */
    private static byte[] get(String url) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Polls up to 100 times, 50 ms apart, which is about 5 s, idling the main looper each time. It
     * returns the first service intent the app starts, or null if none starts in that time.
     */
    private Intent nextStartedService() throws Exception {
        Intent next = null;
        for (int i = 0; i < 100 && (next = shadowOf(app).getNextStartedService()) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return next;
    }

    @Test
    public void appendedChapterIsDownloadedPageByPageAndRecorded() throws Exception {
        String body = new String(get(server.baseUrl() + "/index.php?r=cartoonSet/detail&id=1"), "UTF-8");
        // The detail's "results" object is parsed just as the app would receive it, so the chapter
        // list matches what the server serves.
        InfoDetailBean comic = new Gson().fromJson(new JsonParser().parse(body).getAsJsonObject().get("results"), InfoDetailBean.class);
        // Chapter id 101 maps to the comic's first chapter, and the map is wrapped in
        // SerializableMap so that it can travel as an intent extra.
        Map<Integer, CartoonChapterListBean> chosen = new LinkedHashMap<>();
        chosen.put(101, comic.getCartoonChapterList().get(0));
        SerializableMap map = new SerializableMap();
        map.setMap(chosen);
        Intent append = new Intent(app, DownloadService.class).setAction(DownloadService.ACTION_APPEND)
                .putExtra("isCheckMap", map).putExtra("cartoonBean", comic);

        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, append).create();
        // Only create() has run, so this startCommand delivers the append intent with start id 1.
        service.startCommand(0, 1);
        // Appending queues the chapter and asks the service to start the comic.
        Intent start = nextStartedService();
        assertNotNull(start);
        assertEquals(DownloadService.ACTION_START, start.getAction());
        assertTrue(MyApplication.contains(1, 101));

        // The start intent is delivered to the same service instance, so the queued chapter is the
        // one it starts.
        service.withIntent(start).startCommand(0, 2);
        CartoonChapterBean chapter = MyApplication.getCartoonChapterBeanBy(1, 101, false);
        // Polls for up to 200 × 50 ms, about 10 s, until all 3 pages of the chapter count as
        // downloaded.
        for (int i = 0; i < 200 && chapter.getHavingDownedNums() < 3; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, chapter.getHavingDownedNums());
        // A download status of 1 marks a finished download, both on the chapter and, below, on
        // each page row.
        assertEquals(1, chapter.getDownloadStatus());

        // Every page is stored with the bytes the server serves for it, and recorded with its path.
        List<DownloadHistoryBean> rows = DownloadHistoryBeanController.getDownloadHistoryListByChapterId(101);
        assertEquals(3, rows.size());
        for (DownloadHistoryBean row : rows) {
            assertEquals(1, row.getDownloadStatus());
            File page = new File(row.getNewUrl());
            // Pages are stored under DOWNLOAD_PATH, then cartoon id 1, then chapter id 101.
            assertTrue(page.getPath().startsWith(DownloadService.DOWNLOAD_PATH + "/1/101/"));
            assertArrayEquals(get(row.getInitUrl()), Files.readAllBytes(page.toPath()));
        }
        // The progress notification is up.
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected: the download's progress notification.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void startingAComicWithOnlyPausedChaptersBeforeAnyNotificationDoesNotCrash() throws Exception {
        // No notification has been built in this process yet.
        Field views = DownloadService.class.getDeclaredField("mRemoteViews");
        views.setAccessible(true);
        // The field is static, so null is passed as the target when it is set to null.
        views.set(null, null);
        CartoonSetBean set = MyApplication.getCartoonSetBeanBy(1);
        CartoonChapterBean paused = new CartoonChapterBean(set);
        paused.setId(101);
        paused.setCartoonId(1);
        // Operation status 0 is the paused chapter the test name refers to; it is the only chapter
        // added to set 1 here.
        paused.setOperationStatus(0);
        set.addCartoonChapterBean(paused);
        Intent start = new Intent(app, DownloadService.class).setAction(DownloadService.ACTION_START)
                .putExtra("type", 0).putExtra("cartoonId", 1);

        // Only the start intent is delivered, with type 0 and cartoon 1, and the test passes if
        // this doesn't throw.
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // With only a paused chapter, no notification is posted.
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void pagesSavedOverLongerOldFilesHoldOnlyTheServedBytes() throws Exception {
        // Longer files left at the pages' paths by an earlier download.
        File dir = new File(DownloadService.DOWNLOAD_PATH + "/1/101");
        dir.mkdirs();
        // The names, including their query parts and the ".zenvenia" suffix, are the paths the
        // service writes the three pages to.
        for (String name : new String[] {"101001.png?w=720&h=1000", "101002.png?w=720&h=1000", "101003.png?w=720&h=900"}) {
            // Each old file is 1 << 16 = 65536 zero bytes. Anything past the served length would
            // make the comparison below fail.
            Files.write(new File(dir, name + ".zenvenia").toPath(), new byte[1 << 16]);
        }
        String body = new String(get(server.baseUrl() + "/index.php?r=cartoonSet/detail&id=1"), "UTF-8");
        InfoDetailBean comic = new Gson().fromJson(new JsonParser().parse(body).getAsJsonObject().get("results"), InfoDetailBean.class);
        Map<Integer, CartoonChapterListBean> chosen = new LinkedHashMap<>();
        chosen.put(101, comic.getCartoonChapterList().get(0));
        SerializableMap map = new SerializableMap();
        map.setMap(chosen);
        Intent append = new Intent(app, DownloadService.class).setAction(DownloadService.ACTION_APPEND)
                .putExtra("isCheckMap", map).putExtra("cartoonBean", comic);
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, append).create();
        service.startCommand(0, 1);
        // The start intent is fed back without a null check, since the first test already shows
        // that appending produces it.
        service.withIntent(nextStartedService()).startCommand(0, 2);
        CartoonChapterBean chapter = MyApplication.getCartoonChapterBeanBy(1, 101, false);
        for (int i = 0; i < 200 && chapter.getHavingDownedNums() < 3; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        List<DownloadHistoryBean> rows = DownloadHistoryBeanController.getDownloadHistoryListByChapterId(101);
        assertEquals(3, rows.size());
        for (DownloadHistoryBean row : rows) {
            // Each saved file must equal the served bytes exactly, with no tail left over from the
            // longer old file.
            assertArrayEquals(get(row.getInitUrl()), Files.readAllBytes(new File(row.getNewUrl()).toPath()));
        }
    }
}

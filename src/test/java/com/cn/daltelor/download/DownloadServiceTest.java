/*
 * Runs the download service against a local server with a fresh database and a faked Wi-Fi
 * connection. RxJava's io and main-thread schedulers are replaced by trampoline. One test queues
 * chapter 101 of book 1 and polls until the book's status reaches 3. It then checks the progress,
 * the chapter status, and three picture files stored under the app's cache path. A second test
 * checks that pausing one chapter in DownloadTaskManager cancels only that chapter's task. setUp
 * clears static state first, saves the server's base URL to preferences, and only then hands
 * RetrofitManager its context and initialises the database.
 */
package com.cn.daltelor.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cn.daltelor.core.AppManager;

import db.cache.AlbumCache;
import db.cache.BookCache;
import db.cache.ChapterCache;
import db.cache.DatabaseManager;
import db.cache.DbOpenHelper;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;

import model.Album;
import model.Book;
import model.Chapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import source.api2.RetrofitManager;

import utils.PrefsUtils;

/**
 * A queued chapter's pictures are fetched from the server, stored on disk and counted into the book's
 * progress, so the chapter reads from the device afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    private server.Server backend;

    @Before
    public void setUp() throws Exception {
        // Sets every static, non-final, non-primitive field of these classes to null. Singletons
        // and caches kept from an earlier test in the same JVM are then rebuilt against this
        // test's server and database.
        for (Class<?> c : Arrays.asList(DatabaseManager.class, DbOpenHelper.class, BookCache.class,
                ChapterCache.class, AlbumCache.class, RetrofitManager.class)) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive() && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // Trampoline runs scheduled work on the calling thread instead of io or main-thread
        // workers.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        backend = server.Server.start();
        Context app = RuntimeEnvironment.getApplication();
        AppManager.getInstance().application = RuntimeEnvironment.getApplication();
        AppManager.getInstance().setUserAgent("test");
        // Stores the local server's address under sharefs_http_base_url.
        PrefsUtils.putValue(app, "sharefs_http_base_url", backend.baseUrl());
        RetrofitManager.getInstance().setContext(app);
        DatabaseManager.init(app);
        // The shadowed ConnectivityManager reports a connected Wi-Fi network as active.
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        backend.stop();
        // Resetting both plugins returns the scheduler handlers to their defaults for later tests.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void queuedChapterIsStoredOnDiskAndCountedIntoTheBook() throws Exception {
        Book book = new Book();
        book.setId(1L);
        book.setType(1);
        book.setName("Star Harbor");
        // The book starts with status 2 and a download size of 1. The chapter starts with status
        // 1, the queued state the test name refers to.
        book.setDownloadStatus(2);
        book.setDownloadSize(1);
        DatabaseManager.getDaoSession().getBookDao().insertOrReplace(book);
        Chapter chapter = new Chapter();
        chapter.setId(101L);
        chapter.setBookId(1L);
        chapter.setChapterNo(1);
        chapter.setDownloadStatus(1);
        DatabaseManager.getDaoSession().getChapterDao().insertOrReplace(chapter);

        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class);
        start.setAction("ACTION_START");
        // Type 0 and book id 1 are passed as extras to ACTION_START. onStartCommand is called
        // directly with start id 1.
        start.putExtra("type", 0);
        start.putExtra("bookId", 1L);
        service.onStartCommand(start, 0, 1);

        // Polls every 50 ms for up to 10 s until the book's status is 3. An extra 200 ms passes
        // before the checks.
        long end = System.currentTimeMillis() + 10000;
        while (BookCache.getInstance().getBook(1L).getDownloadStatus() != 3 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        Thread.sleep(200);

        assertEquals(3, BookCache.getInstance().getBook(1L).getDownloadStatus());
        // A progress of 1 equals the book's download size of 1, the single chapter.
        assertEquals(1, BookCache.getInstance().getBook(1L).getDownloadProgress());
        assertEquals(3, ChapterCache.getInstance().getChapter(101L).getDownloadStatus());
        List<Album> pictures = AlbumCache.getInstance().getAlbums(101L, 1L);
        assertEquals(3, pictures.size());
        for (Album picture : pictures) {
            // After download, each album's images field holds a local file path that must exist,
            // be non-empty and lie under the cache path.
            File file = new File(picture.getImages());
            assertTrue(file.getPath(), file.exists() && file.length() > 0);
            assertTrue(file.getPath().startsWith(AppManager.getInstance().getCachePath()));
        }
    }

    @Test
    public void pausingOneChapterLeavesTheOtherChaptersDownloading() {
        // doAdd registers a task under a book id, a chapter id and a third id. Pausing book 1,
        // chapter 101 must cancel only the first task. The tasks are never run, so cancelling
        // succeeds.
        DownloadTaskManager manager = new DownloadTaskManager();
        FutureTask<Long> first = new FutureTask<>(() -> 1L);
        FutureTask<Long> second = new FutureTask<>(() -> 2L);
        manager.doAdd(1L, 101L, 1001L, first);
        manager.doAdd(1L, 102L, 1002L, second);

        manager.doPause(1L, 101L);

        assertTrue(first.isCancelled());
        assertFalse(second.isCancelled());
    }
}

/*
 * Runs the books and profile repositories from Injection against server.Server, with RxJava's io
 * and main schedulers replaced by trampoline so each repository call completes before it returns.
 * setUp clears the static fields of the database and cache singletons and of RetrofitManager by
 * reflection. It then sets the app, user agent and base url, and opens the database with
 * DatabaseManager.init. Tests seed rows through the greenDAO session, call one repository method,
 * and check both the callback's Result and the rows in BookCache and ChapterCache. login and call
 * talk to the server directly over HttpURLConnection to get a token and to read back the server's
 * collection list.
 */
package source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import base.DataException;

import com.cn.daltelor.core.AppManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import db.cache.BookCache;
import db.cache.ChapterCache;
import db.cache.DatabaseManager;
import db.cache.DbOpenHelper;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import model.Album;
import model.Book;
import model.Chapter;
import model.Injection;
import model.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import source.api2.RetrofitManager;
import source.datasource.DataCallback;

import utils.PrefsUtils;

/**
 * The bookshelf's store rules: the shelf is refreshed from the server, a removal is local at once and
 * waits for the server, and collected books are uploaded once a reader is signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class ShelfSyncTest {

    /**
     * Started fresh for each test and stopped in tearDown; its baseUrl is what the app's base-url
     * preference points to.
     */
    private server.Server backend;
    private Result<?> loaded;
    private DataException failed;

    /**
     * A raw DataCallback, so loaded holds an untyped Result and the tests cast its data to
     * List<Book>.
     */
    private final DataCallback callback = new DataCallback() {
        @Override
        public void onDataLoaded(Result result) {
            loaded = result;
        }

        @Override
        public void onDataNotAvailable(DataException e) {
            failed = e;
        }
    };

    @Before
    public void setUp() throws Exception {
        // Singletons of an earlier test hold its database and server address.
        for (Class<?> c : Arrays.asList(DatabaseManager.class, DbOpenHelper.class, BookCache.class, ChapterCache.class,
                db.cache.AlbumCache.class, RetrofitManager.class)) {
            for (Field f : c.getDeclaredFields()) {
                // Final and primitive statics are skipped: final ones cannot be set and primitives
                // cannot be null.
                if (Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive() && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        backend = server.Server.start();
        AppManager.getInstance().application = RuntimeEnvironment.getApplication();
        AppManager.getInstance().setUserAgent("test");
        PrefsUtils.putValue(RuntimeEnvironment.getApplication(), "sharefs_http_base_url", backend.baseUrl());
        RetrofitManager.getInstance().setContext(RuntimeEnvironment.getApplication());
        // The database is opened only after the reset, so the caches attach to this test's
        // database.
        DatabaseManager.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        backend.stop();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * A collected type-1 book with lastReadChapterIndex 2; the refresh test checks that this local
     * reading state survives.
     */
    private static Book collected(long id, String name) {
        Book book = new Book();
        book.setId(id);
        book.setType(1);
        book.setName(name);
        book.setIsCollected(1);
        book.setCollectTime(100L);
        book.setHistoryTime(100L);
        book.setLastReadChapterIndex(2);
        return book;
    }

    @Test
    public void shelfTakesTheServersCopyKeepsReadingStateAndDropsBooksTheServerNoLongerHas() {
        List<Book> shelf = Arrays.asList(collected(1, "old name"), collected(999, "withdrawn"));
        DatabaseManager.getDaoSession().getBookDao().insertOrReplaceInTx(shelf);

        // Expected trace: the server returns book 1 named Star Harbor and not book 999, so the
        // result holds one book with the server's name, while isCollected 1 and
        // lastReadChapterIndex 2 stay from the local row; book 999 is also removed from the local
        // cache.
        Injection.provideBooksRepository().refreshBooks(shelf, callback);

        assertNull(failed);
        // An unchecked cast, since the callback is raw.
        List<Book> fresh = (List<Book>) loaded.getData();
        assertEquals(1, fresh.size());
        assertEquals("Star Harbor", fresh.get(0).getName());
        assertEquals(1, fresh.get(0).getIsCollected());
        assertEquals(2, fresh.get(0).getLastReadChapterIndex());
        assertNull(BookCache.getInstance().getBook(999L));
        assertEquals("Star Harbor", BookCache.getInstance().getBook(1L).getName());
    }

    @Test
    public void removalEmptiesTheShelfAtOnceAndStaysPendingWhileTheServerRefuses() {
        Book book = collected(1, "Star Harbor");
        DatabaseManager.getDaoSession().getBookDao().insertOrReplace(book);

        Injection.provideBooksRepository().removeCollection(Collections.singletonList(book), callback);

        assertNull(failed);
        // The local type-1 shelf is empty right after the call, before any server answer is known.
        assertTrue(BookCache.getInstance().getCollectedBooks(1).blockingFirst().isEmpty());
        // Nobody is signed in, so the server refuses the removal and it waits for the next sync.
        assertTrue(BookCache.getInstance().getBook(1L).getCollectChanged());
    }

    @Test
    public void signedInCollectionIsUploadedAndMarkedSynced() throws Exception {
        // Logs in over HTTP with an md5 of the password and stores the token in AppManager, so the
        // repository calls below go out signed in.
        AppManager.getInstance().setAccessToken(login("13800000001", utils.Md5Utils.md5Hex("secret1")));
        Injection.provideBooksRepository().collectBooks(Collections.singletonList(collected(2, "x")), callback);
        // After collectBooks, book 2 is stored locally with collectChanged still set, because
        // nothing has been uploaded yet.
        assertTrue(BookCache.getInstance().getBook(2L).getCollectChanged());

        // The sync uploads pending collections; afterwards the flag must be false and the server's
        // list must start with book 2.
        Injection.provideProfileRepository().syncCollectedBooks("", callback);

        assertNull(failed);
        assertFalse(BookCache.getInstance().getBook(2L).getCollectChanged());
        // Read straight from the server with the same token, so the upload is confirmed there and
        // not only by the local flag.
        JsonObject list = call("GET", "/collection/getUserCollectionList?page=1&size=20", null);
        assertEquals(2, list.getAsJsonArray("data").get(0).getAsJsonObject()
                .getAsJsonObject("bookIdInfo").get("id").getAsInt());
    }

    @Test
    public void signedInReadHistoryIsUploadedAndOnlyTheHistoryMarkIsCleared() throws Exception {
        AppManager.getInstance().setAccessToken(login("13800000001", utils.Md5Utils.md5Hex("secret1")));
        Book book = collected(2, "x");
        // Both change flags are set so the test can tell which one the history sync clears.
        book.setLastReadChapterId(201L);
        book.setHistoryChanged(true);
        book.setCollectChanged(true);
        DatabaseManager.getDaoSession().getBookDao().insertOrReplace(book);

        Injection.provideProfileRepository().syncReadHistory("", callback);

        assertNull(failed);
        assertFalse(BookCache.getInstance().getBook(2L).getHistoryChanged());
        // The collect change was not part of this upload, so it still waits for its own.
        assertTrue(BookCache.getInstance().getBook(2L).getCollectChanged());
    }

    @Test
    public void downloadListResetsAChapterWhosePicturesAreGoneFromTheDevice() {
        Book book = collected(1, "Star Harbor");
        // Book and chapter both carry download status 3, and the chapter's only picture points at
        // gone.png under the files directory, a file the test never creates.
        book.setDownloadStatus(3);
        book.setDownloadSize(1);
        book.setDownloadProgress(1);
        DatabaseManager.getDaoSession().getBookDao().insertOrReplace(book);
        Chapter chapter = new Chapter();
        chapter.setId(101L);
        chapter.setBookId(1L);
        chapter.setDownloadStatus(3);
        DatabaseManager.getDaoSession().getChapterDao().insertOrReplace(chapter);
        Album picture = new Album();
        picture.setId(101001L);
        picture.setBookId(1L);
        picture.setChapterId(101L);
        picture.setImages(RuntimeEnvironment.getApplication().getFilesDir() + "/gone.png");
        DatabaseManager.getDaoSession().getAlbumDao().insertOrReplace(picture);

        // Expected trace: loading type-1 downloads finds the picture file missing, so both the
        // returned book and the stored chapter are set back to download status 0.
        Injection.provideBooksRepository().loadDownloadedBooks(1, callback);

        assertNull(failed);
        assertEquals(0, ((List<Book>) loaded.getData()).get(0).getDownloadStatus());
        assertEquals(0, ChapterCache.getInstance().getChapter(101L).getDownloadStatus());
    }

    /**
     * Posts the form to /login and returns meta.token from the reply; callers pass the password
     * already hashed.
     */
    private String login(String name, String password) throws Exception {
        return call("POST", "/login", "username=" + name + "&password=" + password)
                .getAsJsonObject("meta").get("token").getAsString();
    }

    private JsonObject call(String method, String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        // Sends AppManager's current token in the accesstoken header, so reads made after login
        // are made as that user.
        c.setRequestProperty("accesstoken", AppManager.getInstance().getAccessToken());
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes Scanner return the whole stream as one token, which is parsed
            // as a JSON object; an empty body would make next() throw.
            return new JsonParser().parse(s.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }
}

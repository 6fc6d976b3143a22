/*
 * Each test starts from a fresh database named test.db. setUp clears the static fields of the
 * cache singletons by reflection and then calls DatabaseManager.initWithName. Tests insert rows
 * through each cache's greenDAO dao, built by small factory helpers, and read them back through
 * the cache queries, blocking on the Rx streams with blockingFirst. Schema migration runs on a
 * separate in-memory database, and the interest-score tests go through Thanos and StringCache
 * rather than inserting rows.
 */
package db.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import db.dao.DaoMaster;
import db.dao.TopicDao;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import model.Advertisement;
import model.Book;
import model.Chapter;
import model.ReadComicEntity;
import model.Tips;
import model.Topic;

import source.local.cache.StringCache;

import utils.Thanos;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The greenDAO tables and the cache queries the screens read: reading history, downloaded
 * chapters, the ad rotation, loading tips, and the upgrade path.
 */
@RunWith(RobolectricTestRunner.class)
public class DbCacheTest {

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh database, so the singletons holding the old one are dropped.
        for (Class<?> c : Arrays.asList(DatabaseManager.class, DbOpenHelper.class, BookCache.class,
                ChapterCache.class, AdvertisementCache.class, TipsManager.class, ThanosCache.class)) {
            for (Field f : c.getDeclaredFields()) {
                // Only static, non-final, reference-typed fields are reset: primitives cannot hold
                // null and final fields cannot be set, so counters and constants are left as they
                // are.
                if (Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive() && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // This must run after the reset, so the singletons are rebuilt around the new database
        // rather than the previous test's.
        DatabaseManager.initWithName(RuntimeEnvironment.getApplication(), "test.db");
    }

    /**
     * A null lastReadChapterId gives a book with no reading progress, which the history query must
     * leave out.
     */
    private static Book book(long id, int type, Long lastReadChapterId, long historyTime) {
        Book book = new Book();
        book.setId(id);
        book.setType(type);
        book.setName("book " + id);
        book.setLastReadChapterId(lastReadChapterId);
        book.setHistoryTime(historyTime);
        return book;
    }

    @Test
    public void readHistoryListsBooksWithProgressOfThatTypeNewestFirst() {
        BookCache.getInstance().dao.insertOrReplaceInTx(Arrays.asList(
                book(1, 1, 10L, 100), book(2, 1, 20L, 200), book(3, 1, null, 300), book(4, 2, 40L, 400)));

        // Trace: book 3 has no last chapter and book 4 is type 2, so only books 1 and 2 remain,
        // and history times 200 then 100 put book 2 first.
        List<Book> history = BookCache.getInstance().getHistoryBooks(1).blockingFirst();

        assertEquals(2, history.size());
        assertEquals(Long.valueOf(2), history.get(0).getId());
        assertEquals(Long.valueOf(1), history.get(1).getId());
    }

    private static Chapter chapter(long id, long bookId, int no, int downloadStatus) {
        Chapter chapter = new Chapter();
        chapter.setId(id);
        chapter.setBookId(bookId);
        chapter.setChapterNo(no);
        chapter.setDownloadStatus(downloadStatus);
        return chapter;
    }

    @Test
    public void downloadedChaptersOfABookComeInChapterOrder() {
        ChapterCache.getInstance().dao.insertOrReplaceInTx(Arrays.asList(
                chapter(1, 7, 3, 1), chapter(2, 7, 1, 2), chapter(3, 7, 2, 0), chapter(4, 8, 1, 1)));

        // Trace: chapter 4 belongs to book 8 and chapter 3 has status 0, leaving ids 1 and 2; they
        // come back by chapter number, so no. 1 (id 2) comes before no. 3 (id 1).
        List<Chapter> downloaded = ChapterCache.getInstance().getDownloadedChapters(7L).blockingFirst();

        assertEquals(2, downloaded.size());
        assertEquals(1, downloaded.get(0).getChapterNo());
        assertEquals(3, downloaded.get(1).getChapterNo());
    }

    /**
     * Every ad gets the same position, local status and daily fields, so differences in the result
     * come only from the time window, showNum against showCount, and priority.
     */
    private static Advertisement ad(long id, long priority, long begin, long end, int showNum, int showCount) {
        Advertisement ad = new Advertisement();
        ad.setId(id);
        ad.setCustomPosition("1");
        ad.setLocalStatus(1);
        ad.setPriority(priority);
        ad.setBeginTime(begin);
        ad.setEndTime(end);
        ad.setShowNum(showNum);
        ad.setShowCount(showCount);
        ad.setShowNumDaily(-1);
        ad.setShowCountToday(0);
        ad.setLastShowDate(0L);
        return ad;
    }

    @Test
    public void availableAdsAreInTheirTimeWindowAndUnderTheShowLimitByPriority() {
        // In seconds, because the ads' begin and end times below are set relative to this value.
        long now = System.currentTimeMillis() / 1000L;
        AdvertisementCache.getInstance().getDao().insertOrReplaceInTx(Arrays.asList(
                ad(1, 1, now - 60, now + 60, -1, 9),
                ad(2, 5, now - 60, now + 60, 5, 4),
                ad(3, 9, now - 120, now - 60, -1, 0),
                ad(4, 7, now - 60, now + 60, 5, 5)));

        // Trace: ad 3 ended a minute ago and ad 4 has shown 5 of 5 times, while ad 2 has shown 4
        // of 5 and ad 1 has showNum -1 with 9 shows; ads 2 and 1 remain, priority 5 before 1.
        List<Advertisement> ads = AdvertisementCache.getInstance().getAvailableAdvertisements();

        assertEquals(2, ads.size());
        assertEquals(Long.valueOf(2), ads.get(0).getId());
        assertEquals(Long.valueOf(1), ads.get(1).getId());
    }

    @Test
    public void loadingTipIsNullUntilTipsAreStored() {
        // The tips table is empty after setUp, so getTips returns null rather than a default tip.
        assertNull(TipsManager.getInstance().getTips());
        Tips tip = new Tips();
        tip.setId(1L);
        tip.setContent("Swipe left for the next chapter");
        TipsManager.getInstance().saveAll(Collections.singletonList(tip));

        assertEquals("Swipe left for the next chapter", TipsManager.getInstance().getTips().getContent());
    }

    @Test
    public void upgradeKeepsRowsAndAddsNewColumns() {
        // SQLiteDatabase.create(null) opens an in-memory database, separate from the one setUp
        // made.
        Database db = new StandardDatabase(SQLiteDatabase.create(null));
        // The old TOPIC table has only _id, CODE and NAME; the current schema read back below also
        // has a priority, which the migration must add.
        db.execSQL("CREATE TABLE \"TOPIC\" (\"_id\" INTEGER PRIMARY KEY, \"CODE\" TEXT, \"NAME\" TEXT)");
        db.execSQL("INSERT INTO \"TOPIC\" VALUES (5, 'hot', 'Hot comics')");

        // migrate is given the ways to create and drop all tables; the row with id 5 must come
        // through with its values.
        SchemaMigrator.migrate(db, new SchemaMigrator.MigrationListener() {
            @Override
            public void createTables(Database db, boolean ifNotExist) {
                DaoMaster.createAllTables(db, ifNotExist);
            }

            @Override
            public void dropTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, TopicDao.class);

        Topic topic = new DaoMaster(db).newSession().getTopicDao().load(5L);
        assertEquals("hot", topic.getCode());
        // The added priority reads as 0 for the carried-over row.
        assertEquals(0, topic.getPriority());
    }

    @Test
    public void readingABookRaisesItsInterestScoreUpToTheCap() {
        // Trace: one FIND_BOOK_READ on book 9 gives 40; three would be 120 at 40 each, yet the
        // stored score is 100.
        Thanos.getInstance().addScore(Thanos.ThanosType.FIND_BOOK_READ, 9L);
        assertEquals(Integer.valueOf(40), ThanosCache.getInstance().getThanos(9L).getScore());

        Thanos.getInstance().addScore(Thanos.ThanosType.FIND_BOOK_READ, 9L);
        Thanos.getInstance().addScore(Thanos.ThanosType.FIND_BOOK_READ, 9L);
        assertEquals(Integer.valueOf(100), ThanosCache.getInstance().getThanos(9L).getScore());
        // Only the scored book has a row; book 10 was never scored, so getThanos returns null.
        assertNull(ThanosCache.getInstance().getThanos(10L));
    }

    @Test
    public void aBookReadBeforeTheWeeklyResetCountsOnceMoreAfterIt() {
        // Last stored two weeks ago: the reset it names has long passed.
        ReadComicEntity earlier = new ReadComicEntity();
        earlier.getIdList().add(5L);
        // 15 days in milliseconds: 15 * 24 * 60 * 60 * 1000 = 1,296,000,000, more than a week
        // before now; the L keeps the product in long.
        earlier.setTime(System.currentTimeMillis() - 15L * 24 * 60 * 60 * 1000);
        // Stored under the key canReach, which the test relies on addReachedBook reading.
        StringCache.getInstance(RuntimeEnvironment.getApplication()).put("canReach", earlier);

        // Book 5 is already in the stale list: the first call returns false and a repeat returns
        // true, and the test depends on the stored time lying before the reset.
        assertFalse(Thanos.getInstance().addReachedBook(5L, RuntimeEnvironment.getApplication()));
        assertTrue(Thanos.getInstance().addReachedBook(5L, RuntimeEnvironment.getApplication()));
    }
}

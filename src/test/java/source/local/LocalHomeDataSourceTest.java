/*
 * Exercises LocalHomeDataSource against the real local database under Robolectric, covering
 * chapter paging by book and recommend blocks joined to their cached books. setUp swaps RxJava's
 * io scheduler and the Android main scheduler for trampoline, so loads run on the test thread and
 * callbacks have fired before load returns. tearDown resets both plugins so later tests get normal
 * schedulers. One test resets the main scheduler again to deliver through the main looper, which
 * loadRecommends then drains.
 */
package source.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import base.DataException;

import db.cache.DatabaseManager;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import model.Book;
import model.Chapter;
import model.Recommend;
import model.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import source.datasource.DataCallback;

/**
 * A book's cached chapters are read a page at a time, in chapter order. Cached recommend blocks
 * come back with their own books.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalHomeDataSourceTest {

    private Result<List<Chapter>> loaded;
    private DataException failed;
    /**
     * Built inside onDataLoaded from the first block's books, so it records their order at the
     * moment of delivery rather than after the test body moves on.
     */
    private String bookIdsWhenDelivered;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        DatabaseManager.init(RuntimeEnvironment.getApplication());
        DatabaseManager.getDaoSession().getRecommendDao().deleteAll();
        DatabaseManager.getDaoSession().getBookDao().deleteAll();
        List<Chapter> chapters = new ArrayList<>();
        // Chapters are inserted from 25 down to 1, so ascending pages cannot come from insertion
        // order alone; ids 7701 to 7725 follow the same order as the chapter numbers.
        for (int no = 25; no >= 1; no--) {
            Chapter chapter = new Chapter();
            chapter.setId(7700L + no);
            chapter.setBookId(77L);
            chapter.setChapterNo(no);
            chapters.add(chapter);
        }
        // The chapter table is never cleared, so insertOrReplace lets setUp run before every test
        // without key clashes.
        DatabaseManager.getDaoSession().getChapterDao().insertOrReplaceInTx(chapters);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * Pages are zero-based with 10 chapters each, so page 1 starts at offset 10 and holds chapter
     * numbers 11 to 20. Both fields are cleared first, so a callback that never fires shows up as
     * null.
     */
    private void load(int page) {
        loaded = null;
        failed = null;
        LocalHomeDataSource.getInstance().loadChapterList(77L, page, 10, new DataCallback<List<Chapter>>() {
            @Override
            public void onDataLoaded(Result<List<Chapter>> result) {
                loaded = result;
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                failed = e;
            }
        });
    }

    @Test
    public void secondPageHoldsChaptersElevenToTwenty() {
        load(1);

        assertNull(failed);
        assertEquals(10, loaded.getData().size());
        assertEquals(11, loaded.getData().get(0).getChapterNo());
        assertEquals(20, loaded.getData().get(9).getChapterNo());
    }

    @Test
    public void pagePastTheEndIsEmptyButLoaded() {
        // Page 3 starts at offset 30, past the 25 chapters; the empty result is still expected
        // through onDataLoaded, not onDataNotAvailable.
        load(3);

        assertNull(failed);
        assertEquals(0, loaded.getData().size());
    }

    /**
     * Type is fixed at 1, while showMode, bookIds and the image decide how the block is filled.
     * bookIds is a comma-terminated id list such as "12,5,".
     */
    private void recommend(long id, int showMode, String bookIds, String image) {
        Recommend recommend = new Recommend();
        recommend.setId(id);
        recommend.setType(1);
        recommend.setShowMode(showMode);
        recommend.setBookIds(bookIds);
        recommend.setOnlyImage1(image);
        DatabaseManager.getDaoSession().getRecommendDao().insert(recommend);
    }

    private void book(long id) {
        Book book = new Book();
        book.setId(id);
        DatabaseManager.getDaoSession().getBookDao().insert(book);
    }

    private List<Recommend> loadRecommends() {
        failed = null;
        final List<Recommend> delivered = new ArrayList<>();
        LocalHomeDataSource.getInstance().loadRecommends(new DataCallback<List<Recommend>>() {
            @Override
            public void onDataLoaded(Result<List<Recommend>> result) {
                delivered.addAll(result.getData());
                bookIdsWhenDelivered = "";
                // Only the first block is read, since both tests put the block under test first.
                for (Book book : result.getData().get(0).getDataList()) {
                    bookIdsWhenDelivered += book.getId() + ",";
                }
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                failed = e;
            }
        });
        // Drains the main looper so that results posted to it, when the main scheduler is not
        // trampolined, are delivered before the list is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return delivered;
    }

    @Test
    public void imageOnlyBlocksEachKeepTheirOwnImage() {
        // Two blocks with showMode 6 and no book ids; each is expected to yield one item whose
        // banner image is its own onlyImage1, in recommend id order.
        recommend(1L, 6, null, "first.png");
        recommend(2L, 6, null, "second.png");

        List<Recommend> recommends = loadRecommends();

        assertEquals("first.png", recommends.get(0).getDataList().get(0).getBannerImages());
        assertEquals("second.png", recommends.get(1).getDataList().get(0).getBannerImages());
    }

    @Test
    public void bookBlockIsDeliveredWithItsBooksInIdOrder() {
        // Results arrive through the main looper, as in the app.
        RxAndroidPlugins.reset();
        // Books are saved as 12 then 5 and listed as "12,5,". The expected order follows bookIds,
        // and because it is captured in the callback it must already be right at delivery.
        book(12L);
        book(5L);
        recommend(1L, 1, "12,5,", null);

        loadRecommends();

        assertNull(failed);
        assertEquals("12,5,", bookIdsWhenDelivered);
    }
}

package source.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import base.DataException;

import db.cache.DatabaseManager;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import model.Chapter;
import model.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import source.datasource.DataCallback;

/**
 * A book's cached chapters are read a page at a time, in chapter order.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalHomeDataSourceTest {

    private Result<List<Chapter>> loaded;
    private DataException failed;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        DatabaseManager.init(RuntimeEnvironment.getApplication());
        List<Chapter> chapters = new ArrayList<>();
        for (int no = 25; no >= 1; no--) {
            Chapter chapter = new Chapter();
            chapter.setId(7700L + no);
            chapter.setBookId(77L);
            chapter.setChapterNo(no);
            chapters.add(chapter);
        }
        DatabaseManager.getDaoSession().getChapterDao().insertOrReplaceInTx(chapters);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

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
        load(3);

        assertNull(failed);
        assertEquals(0, loaded.getData().size());
    }
}

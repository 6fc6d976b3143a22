/*
 * Supplies novel-channel data from local storage. Banners and single books come from RxJava
 * queries on BannerCache and BookCache, while category and recommendation lists come from JSON
 * cache files read by FileReadTask and parsed with Gson. Reading progress is written back to
 * BookCache. Rx loaders wrap each emitted value in a new Result and send errors through
 * DataException.getLocalDataException; file loaders answer only when the file text is non-empty.
 * One lazily created instance is shared via getInstance.
 */
package source.local;

import android.text.TextUtils;

import base.DataException;

import com.google.gson.reflect.TypeToken;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

import db.cache.BannerCache;
import db.cache.BookCache;
import model.Banner;
import model.Book;
import model.CategoryChannel;
import model.Chapter;
import model.Recommend;
import model.Result;

import rx.RxSchedulers;
import source.datasource.ChannelDataSource;
import source.datasource.DataCallback;

import utils.FileReadTask;
import utils.FileUtils2;
import utils.JsonUtils;

/**
 * 小说模块数据仓库类。
 */
public class NovelRepository implements ChannelDataSource {

    private static NovelRepository instance = null;

    private NovelRepository() {

    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static NovelRepository getInstance() {
        if (instance == null) {
            instance = new NovelRepository();
        }
        return instance;
    }

    /**
     * 轮播图
     */
    @Override
    public void loadBanners(final int typeId, int position, final DataCallback<List<Banner>> callback) {
        // Passes the fixed value 3 to getBanners; typeId and position are not used to pick
        // banners.
        BannerCache.getInstance().getBanners(3)
                .compose(RxSchedulers.<List<Banner>>ioToMain())
                .subscribe(new Consumer<List<Banner>>() {
                    @Override
                    public void accept(List<Banner> banners) {
                        Result<List<Banner>> result = new Result<>();
                        result.setData(banners);
                        callback.onDataLoaded(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        callback.onDataNotAvailable(DataException.getLocalDataException(e));
                    }
                });
    }

    @Override
    public void saveReadProgress(Book book, Long lastReadChapterId, int lastReadChapterIndex, int currentIndex, DataCallback callback) {
        // The passed book object itself is changed, so the caller's reference shows the new
        // progress even before saveBook runs.
        book.setLastReadChapterId(lastReadChapterId);
        book.setLastReadChapterIndex(lastReadChapterIndex);
        book.setLastReadIndex(currentIndex);
        // History time is stored in whole seconds: integer division drops the milliseconds, so
        // 5,999 ms becomes 5.
        book.setHistoryTime(System.currentTimeMillis()/1000L);
        // The callback is never called here, so callers get no confirmation or error for the save.
        BookCache.getInstance().saveBook(book);

    }

    @Override
    public void loadCategoryChannels(final DataCallback<List<CategoryChannel>> callback) {
        // Reads the "novel_category" cache; empty text leaves the callback uncalled, with no
        // onDataNotAvailable either.
        File cacheFile = FileUtils2.getCacheFile("novel_category");
        FileReadTask task = new FileReadTask(new FileReadTask.ReadListener() {
            @Override
            public void onRead(String json) {
                if (!TextUtils.isEmpty(json)) {
                    Result<List<CategoryChannel>> result = JsonUtils.fromJson(json, new TypeToken<Result<List<CategoryChannel>>>(){}.getType());
                    callback.onDataLoaded(result);
                }
            }
        });
        task.execute(new File[]{cacheFile});
    }

    @Override
    public void loadBooksByChannel(Long channelId, String channelType, int pageIndex, int pageSize,
                                   Long categoryId, DataCallback<List<Book>> callback) {

    }

    @Override
    public void loadChapter(Long chapterId, DataCallback<Chapter> callback) {

    }

    @Override
    public void loadRecommendList(final DataCallback<List<Recommend>> callback) {
        // Same flow as loadCategoryChannels, reading the "novel_recommend" cache instead.
        File cacheFile = FileUtils2.getCacheFile("novel_recommend");
        FileReadTask task = new FileReadTask(new FileReadTask.ReadListener() {
            @Override
            public void onRead(String json) {
                if (!TextUtils.isEmpty(json)) {
                    // The TypeToken captures Result<List<Recommend>> so Gson rebuilds the list
                    // elements as Recommend objects rather than generic maps.
                    Result<List<Recommend> > result = JsonUtils.fromJson(json, new TypeToken<Result<List<Recommend> >>(){}.getType());
                    callback.onDataLoaded(result);
                }
            }
        });
        task.execute(new File[]{cacheFile});
    }

    @Override
    public void loadBook(Long bookId, final DataCallback<Book> callback) {
        // Subscribes to BookCache.observeEntity for bookId. Each value it emits is wrapped in its
        // own Result and passed to onDataLoaded, so a stream that emits repeatedly calls the
        // callback repeatedly.
        BookCache.getInstance().observeEntity(bookId)
                .compose(RxSchedulers.<Book>ioToMain())
                .subscribe(new Consumer<Book>() {
                    @Override
                    public void accept(Book book) {
                        Result<Book> result = new Result<>();
                        result.setData(book);
                        callback.onDataLoaded(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // Failures in that stream reach onDataNotAvailable after passing through
                        // DataException.getLocalDataException.
                        callback.onDataNotAvailable(DataException.getLocalDataException(e));
                    }
                });
    }

    @Override
    public void loadBookList(Long categoryId, String sortBy, int status, int pageIndex,
                             DataCallback<List<Book>> callback) {

    }

    @Override
    public void loadChannelBooks(String categoryId, int sortBy, DataCallback callback) {

    }

    @Override
    public void loadChapterCount(Long bookId, int channelid, DataCallback callback) {

    }

    @Override
    public void loadChapterDetail(Long gid, Long chapterId, int status, int pageIndex,
                                  DataCallback<Chapter> callback) {

    }

    @Override
    public void loadChapterPage(Long bookId, int startIndex, int endIndex, int status,
                                int pageIndex, DataCallback<List<Chapter>> callback) {

    }

}

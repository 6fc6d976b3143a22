/*
 * Serves home-screen data from the local database. Banners, recommendation blocks, topics,
 * categories, book details, chapters and chapter pages are read through cache and DB managers as
 * reactive streams scheduled by RxSchedulers, then delivered through DataCallback. Recommendation
 * blocks are assembled here: image-only display modes get synthetic Book entries, and other blocks
 * are filled by loading each listed book id. Reading history and book saves write straight to
 * BookCache without using their callbacks, and several network-only calls have empty bodies.
 */
package source.local;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import base.DataException;

import com.tencent.mm.opensdk.utils.Log;

import db.cache.BannerCache;
import db.cache.BookCache;
import db.cache.CategoryCache;
import db.cache.ChapterCache;
import db.cache.RecommendDbManager;
import db.cache.TopicDbManager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import model.Banner;
import model.Book;
import model.Category;
import model.Chapter;
import model.Recommend;
import model.Result;
import model.Topic;

import rx.RxSchedulers;

import source.datasource.DataCallback;
import source.datasource.HomeDataSource;

/**
 * 本地首页数据源
 */
public class LocalHomeDataSource implements HomeDataSource {

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static LocalHomeDataSource instance;
    private LocalHomeDataSource() {}
    public static LocalHomeDataSource getInstance() {
        if (instance == null) {
            instance = new LocalHomeDataSource();
        }
        return instance;
    }

    /**
     * Delivers the banners read with argument 2 exactly as loaded, even when the list is empty.
     */
    @Override public void loadBanners(@NonNull final DataCallback dataCallback) {
        BannerCache.getInstance().getBanners(2).compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<List<Banner>>() {
                    @Override public void accept(List<Banner> banners) throws Exception {
                        Result result = new Result();
                        result.setData(banners);
                        dataCallback.onDataLoaded(result);
                    }
                }, new Consumer<Throwable>() {
                    // The error handler does nothing, so a failed banner query leaves the callback
                    // uncalled.
                    @Override public void accept(Throwable throwable) throws Exception {}
                });
    }

    @Override public void loadRecommends(@NonNull final DataCallback dataCallback) {
        // One Result is built per call and filled once all blocks are assembled.
        final Result result = new Result();
        RecommendDbManager.getInstance().getRecommends()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<List<Recommend>>() {
                    @Override public void accept(List<Recommend> recommends) throws Exception {
                        if (recommends != null) {
                            for (int i = 0; i < recommends.size(); i++) {
                                Recommend recommend = recommends.get(i);
                                // Image-only entries carry just a banner image and a click url, no
                                // book data. Each block gets its own.
                                Book only1 = new Book();
                                Book only2 = new Book();
                                Book only3 = new Book();

                                // 类型为 0 的推荐区块不处理
                                if (recommend.getType() == 0) continue;

                                // Show mode 6 gets a one-entry list built from image 1 and its
                                // click url.
                                if (recommend.getShowMode() == 6) {
                                    List<Book> books = new ArrayList<>();
                                    only1.setBannerImages(recommend.getOnlyImage1());
                                    only1.setClickUrl(recommend.getOnlyImageClickUrl1());
                                    books.add(only1);
                                    recommend.setDataList(books);
                                } else if (recommend.getShowMode() == 7) {
                                    List<Book> books = new ArrayList<>();
                                    only2.setBannerImages(recommend.getOnlyImage1());
                                    only2.setClickUrl(recommend.getOnlyImageClickUrl1());
                                    books.add(only2);
                                    only3.setBannerImages(recommend.getOnlyImage2());
                                    only3.setClickUrl(recommend.getOnlyImageClickUrl2());
                                    books.add(only3);
                                    recommend.setDataList(books);
                                } else {
                                    // bookIds 不为空时，按 ID 逐本从数据库加载
                                    if (!TextUtils.isEmpty(recommend.getBookIds())) {
                                        // Starts a fresh list, so any data list already on the
                                        // block is replaced.
                                        recommend.setDataList(new ArrayList<Book>());
                                        // Splitting "12,,34" gives "12", "" and "34"; the empty
                                        // middle piece is skipped below.
                                        String[] ids = recommend.getBookIds().split(",");
                                        for (int j = 0; j < ids.length; j++) {
                                            // A non-numeric id makes Long.parseLong throw inside
                                            // this handler, which ends in the outer error path and
                                            // reports "data_null" for the whole load.
                                            if (!ids[j].equals(",") && !ids[j].equals("")) {
                                                final int position = j;
                                                BookCache.getInstance().getBookRxDao()
                                                        .load(Long.parseLong(ids[position]))
                                                        .subscribe(new Consumer<Book>() {
                                                            @Override public void accept(Book book) throws Exception {
                                                                // Loaded on this thread before the next id, so
                                                                // books are added in id order.
                                                                recommend.getDataList().add(book);
                                                            }
                                                        }, new Consumer<Throwable>() {
                                                            // A failed load for one id is only logged; that book
                                                            // is left out and the remaining ids are still
                                                            // loaded.
                                                            @Override public void accept(Throwable throwable) throws Exception {
                                                                Log.i("throwable", throwable.toString());
                                                            }
                                                        });
                                            }
                                        }
                                    }
                                }
                            }
                            // Delivered after the book loads above, so data lists are full.
                            result.setData(recommends);
                            dataCallback.onDataLoaded(result);
                        } else {
                            // A null recommendation list is reported with the "data_null" key.
                            dataCallback.onDataNotAvailable(DataException
                                .getLocalDataException("data_null"));
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Query failures and parse errors both surface as "data_null", with the cause
                    // dropped.
                    @Override public void accept(Throwable throwable) throws Exception {
                        dataCallback.onDataNotAvailable(DataException
                            .getLocalDataException("data_null"));
                    }
                });
    }

    /**
     * Empty body; related books are never delivered from the local source.
     */
    @Override public void getRelatedBooks(Long bookId, @NonNull DataCallback dataCallback) {
    }

    /**
     * Passes pageStart and pageSize through with a third argument of 20 to TopicDbManager.
     */
    @Override public void loadTopics(int pageStart, int pageSize, @NonNull final DataCallback dataCallback) {
        TopicDbManager.getInstance().getTopics(pageStart, pageSize, 20)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<List<Topic>>() {
                    @Override public void accept(List<Topic> topics) throws Exception {
                        // A null or empty topic page is reported as not available, the same way as
                        // a failure.
                        if (topics != null && topics.size() > 0) {
                            Result result = new Result();
                            result.setData(topics);
                            dataCallback.onDataLoaded(result);
                        } else {
                            dataCallback.onDataNotAvailable(DataException
                                .getLocalDataException("data_null"));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override public void accept(Throwable throwable) throws Exception {
                        dataCallback.onDataNotAvailable(DataException
                            .getLocalDataException("data_null"));
                    }
                });
    }

    @Override public void loadCategories(@NonNull final DataCallback dataCallback) {
        CategoryCache.getInstance().getCategories()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<List<Category>>() {
                    @Override public void accept(List<Category> categories) throws Exception {
                        // A null or empty category list is reported as not available with
                        // "data_null".
                        if (categories != null && categories.size() > 0) {
                            Result result = new Result();
                            result.setData(categories);
                            dataCallback.onDataLoaded(result);
                        } else {
                            dataCallback.onDataNotAvailable(DataException
                                .getLocalDataException("data_null"));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override public void accept(Throwable throwable) throws Exception {
                        dataCallback.onDataNotAvailable(DataException
                            .getLocalDataException("data_null"));
                    }
                });
    }

    /**
     * Empty body; search, update, scoring and recent-update calls here never invoke their
     * callback.
     */
    @Override public void loadSearchResults(String keyword, int page, DataCallback dataCallback) {
    }

    @Override public void getUpdatedBooks(String data, DataCallback dataCallback) {
    }

    @Override public void submitBookScore(int bookId, int score, DataCallback dataCallback) {
    }

    @Override public void getRecentUpdateBooks(int timeType, Long lastId, @NonNull DataCallback dataCallback) {
    }

    /**
     * Loads the book by primary key and delivers it as-is, with no empty check on the result.
     */
    @Override public void loadBookDetail(Long bookId, @NonNull final DataCallback dataCallback) {
        BookCache.getInstance()
                .getBookRxDao().load(bookId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<Book>() {
                    @Override public void accept(Book book) throws Exception {
                        Result result = new Result();
                        result.setData(book);
                        dataCallback.onDataLoaded(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override public void accept(Throwable throwable) throws Exception {
                        dataCallback.onDataNotAvailable(
                            DataException.getLocalDataException(throwable));
                    }
                });
    }

    /**
     * The interface's number and type arrive here as chapterIndex and readIndex; readIndex is not
     * used.
     */
    @Override public void readChapter(Long chapterId, Long bookId, int chapterIndex, int readIndex,
                                      @NonNull final DataCallback dataCallback) {
        // Without a usable chapter id, the chapter is found by book and chapter index instead. For
        // example, chapterId 0, bookId 12 and chapterIndex 3 query getChaptersByNumber(12, 3).
        if (chapterId == null || chapterId.equals(0L)) {
            // If bookId is null or 0, or chapterIndex is 0 or less, neither branch runs and the
            // callback is never invoked.
            if (bookId != null && !bookId.equals(0L) && chapterIndex > 0) {
                ChapterCache.getInstance().getChaptersByNumber(bookId, chapterIndex)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new Consumer<List<Chapter>>() {
                            @Override
                            public void accept(List<Chapter> chapterList) throws Exception {
                                // Only the first matching chapter is delivered; an empty match
                                // reports "db_data_null".
                                if (chapterList != null && !chapterList.isEmpty()) {
                                    Result result = new Result();
                                    result.setData(chapterList.get(0));
                                    dataCallback.onDataLoaded(result);
                                } else {
                                    dataCallback.onDataNotAvailable(DataException.getLocalDataException(
                                            "db_data_null"));
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                dataCallback.onDataNotAvailable(DataException.getLocalDataException(
                                        throwable));
                            }
                        });
            }
        } else {
            // With a real chapter id, the chapter is loaded directly by primary key.
            ChapterCache.getInstance().getChapterRxDao().load(chapterId)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new Consumer<Chapter>() {
                        @Override
                        public void accept(Chapter chapter) throws Exception {
                            Result result = new Result();
                            result.setData(chapter);
                            dataCallback.onDataLoaded(result);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            dataCallback.onDataNotAvailable(DataException.getLocalDataException(
                                    throwable));
                        }
                    });
        }
    }

    @Override
    public void getBookPostList(Long bookId, int page, int count, @NonNull DataCallback dataCallback) {
    }

    /**
     * Delivers the page of chapters as loaded, even when it is empty.
     */
    @Override public void loadChapterList(Long bookId, int page, int count,
                                          @NonNull final DataCallback dataCallback) {
        ChapterCache.getInstance()
                .getChaptersPage(bookId, page, count)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<List<Chapter>>() {
                    @Override
                    public void accept(List<Chapter> chapters) throws Exception {
                        Result result = new Result();
                        result.setData(chapters);
                        dataCallback.onDataLoaded(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dataCallback.onDataNotAvailable(
                                DataException.getLocalDataException(throwable));
                    }
                });
    }

    /**
     * Stamps the book with the last read chapter id, index and position, marks the history as
     * changed, then saves it. The callback is never invoked.
     */
    @Override public void saveReadHistory(Book book, Long chapterId, int chapterIndex, int readIndex,
                                           DataCallback dataCallback) {
        book.setLastReadChapterId(chapterId);
        book.setLastReadChapterIndex(chapterIndex);
        book.setLastReadIndex(readIndex);
        book.setHistoryChanged(true);
        // The history time is stored in seconds: 5,250 ms becomes 5.
        book.setHistoryTime(System.currentTimeMillis() / 1000);
        BookCache.getInstance().saveBook(book);
    }

    /** 保存书籍 */
    @Override public void saveBook(Book book, DataCallback dataCallback) {
        // Writes the book without invoking the callback, so callers get no confirmation.
        BookCache.getInstance().saveBook(book);
    }

    /**
     * Empty body; praising a chapter does nothing locally, as do the topic-book calls below.
     */
    @Override public void praiseChapter(Long chapterId) {
    }

    @Override public void getTopicBooks(Long topicId, String code, int page, @NonNull DataCallback dataCallback) {
    }

    @Override public void getTopicBookPage(Long topicId, String code, int page,
                                         @NonNull DataCallback dataCallback) {
    }
}

/*
 * Joins a local cache and a remote service behind one entry point for home, book, chapter and
 * topic content, reached through a single instance built from the first pair of sources passed in.
 * Most list loads follow one path: read the local source, hand any hit to onLocalDataLoaded, then
 * fetch remote, delete the earlier cached rows, save the fresh ones and report through
 * onRemoteDataLoaded, with failures passed on through onDataNotAvailable. Single-item reads for
 * chapters and books go remote first when the network is up, and copy per-user fields such as
 * download, like, history and collection state from the stored copy onto the fresh one before
 * saving it. Recommendation lists treat the entry of type 0 as a favorites section, filled from
 * recently collected books or dropped when there are none. Collecting a book and recording history
 * write to the local source at once, and to the remote source only when AppManager reports a user.
 */
package source;

import android.support.annotation.NonNull;

import base.DataException;

import com.cn.daltelor.core.AppManager;

import com.google.common.base.Preconditions;

import db.cache.AlbumCache;
import db.cache.BannerCache;
import db.cache.BookCache;
import db.cache.CategoryCache;
import db.cache.ChapterCache;
import db.cache.RecommendDbManager;
import db.cache.TopicDbManager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import model.Album;
import model.Banner;
import model.Book;
import model.BookUpdate;
import model.Category;
import model.CategoryChannel;
import model.Chapter;
import model.Recommend;
import model.Result;
import model.Topic;
import model.UserScore;

import rx.RxSchedulers;

import source.datasource.DataCallback;
import source.datasource.HomeDataSource;
import source.datasource.LoadCallback;

import utils.NetworkUtils;

import com.google.gson.Gson;

//####################################################################
//内容仓库
//####################################################################
public class ContentRepository {
    //远程数据源
    private final HomeDataSource remoteSource;
    //本地数据源
    private final HomeDataSource localSource;

    /**
     * Both sources are required: Preconditions.checkNotNull throws a NullPointerException for a
     * null argument, so a repository never exists without both. The constructor is private, so
     * getInstance is the only way to build one.
     */
    private ContentRepository(@NonNull HomeDataSource remoteSource, @NonNull HomeDataSource localSource) {
        this.remoteSource = Preconditions.checkNotNull(remoteSource);
        this.localSource = Preconditions.checkNotNull(localSource);
    }

    /**
     * Holds the one repository; it stays null until the first getInstance call creates it.
     */
    private static ContentRepository instance = null;
    /**
     * Creates the repository on the first call and returns that same object afterwards; sources
     * passed on later calls are ignored, so whichever pair arrives first is used from then on.
     */
    public static ContentRepository getInstance(HomeDataSource remoteSource, HomeDataSource localSource) {
        if (instance == null) {
            instance = new ContentRepository(remoteSource, localSource);
        }
        return instance;
    }

    //####################################################################
    //加载横幅
    //####################################################################
    public void loadBanners(@NonNull final LoadCallback callback) {
        // Local banners, when present, are delivered first, and their list is handed to
        // cacheBanners so those rows can be replaced once remote data arrives. When the local read
        // fails, remote is still fetched with a null list, so in that case the caller gets a
        // remote result or an error but no local one.
        localSource.loadBanners(new DataCallback<List<Banner>>() {
            @Override
            public void onDataLoaded(Result<List<Banner>> result) {
                callback.onLocalDataLoaded(result);
                cacheBanners(result.getData(), callback);
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                cacheBanners(null, callback);
            }
        });
    }

    //缓存横幅
    private void cacheBanners(final List<Banner> cache, final LoadCallback callback) {
        // Remote banners are written to the cache only when the list is non-empty: the old rows
        // passed in as cache are deleted, the new ones saved, and only then is onRemoteDataLoaded
        // called. An empty remote list leaves the cache untouched and reports a remote data
        // exception instead.
        remoteSource.loadBanners(new DataCallback<List<Banner>>() {
            @Override
            public void onDataLoaded(Result<List<Banner>> result) {
                if (result.getData().size() > 0) {
                    BannerCache.getInstance().deleteBanners(cache);
                    BannerCache.getInstance().saveBanners(result.getData());
                    callback.onRemoteDataLoaded(result);
                } else {
                    callback.onDataNotAvailable(DataException.getRemoteDataException("data_list_empty"));
                }
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                callback.onDataNotAvailable(e);
            }
        });
    }

    //####################################################################
    //加载相关书籍
    //####################################################################
    public void getRelatedBooks(Long id, DataCallback callback) {
        // Passes straight to the remote source with no caching; the callback receives whatever the
        // remote source delivers.
        remoteSource.getRelatedBooks(id, callback);
    }

    //####################################################################
    //加载推荐
    //####################################################################
    public void loadRecommendations(final LoadCallback callback) {
        // Loads cached recommendations first; if that fails, remote loading goes ahead with a null
        // cache, so there are no stored rows to delete later.
        localSource.loadRecommends(new DataCallback<List<Recommend>>() {
            @Override
            public void onDataLoaded(final Result<List<Recommend>> result) {
                // Before the local list is delivered, the favorites section is refilled from the
                // recently collected books, so its contents follow the current collection rather
                // than what was stored with the recommendation rows.
                BookCache.getInstance().getRecentCollectedComics().
                        compose(RxSchedulers.<List<Book>>ioToMainThread()).
                        subscribe(new Consumer<List<Book>>() {
                            @Override
                            public void accept(List<Book> books) {
                                // Only the first recommendation of type 0 receives the books. With
                                // no collected books that entry is removed instead, e.g. a local
                                // list of five entries with one type-0 entry becomes four.
                                if (books != null && books.size() > 0) {
                                    for (Recommend recommend : result.getData()) {
                                        if (recommend.getType() == 0) {
                                            recommend.setDataList(books);
                                            break;
                                        }
                                    }
                                } else {
                                    removeFavoriteRecommend(result);
                                }
                                // The local result goes out before the remote request starts, and
                                // the same result object is passed on so its rows can be deleted
                                // from the cache once remote data replaces them.
                                callback.onLocalDataLoaded(result);
                                cacheRecommendations(result, callback);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                // If reading the collected books fails, the favorites entry is
                                // dropped and remote loading continues, but onLocalDataLoaded is
                                // not called, so the caller sees only the remote outcome.
                                removeFavoriteRecommend(result);
                                cacheRecommendations(result, callback);
                            }
                        });
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                // With no local rows, remote data is fetched with a null cache, which skips the
                // delete step in cacheRecommendations.
                cacheRecommendations(null, callback);
            }
        });
    }

    //缓存内容
    public void cacheRecommendations(final Result<List<Recommend>> cacheResult, @NonNull final LoadCallback callback) {
        // Remote recommendations are post-processed per entry before being cached; entries of type
        // 0 are skipped here because the favorites contents are filled from the local collection
        // further down.
        remoteSource.loadRecommends(new DataCallback<List<Recommend>>() {
            @Override
            public void onDataLoaded(final Result<List<Recommend>> result) {
                // A null or empty remote list is treated as failure, and nothing in the cache
                // changes.
                if (result.getData() != null && result.getData().size() > 0) {
                    for (Recommend recommend : result.getData()) {
                        if (recommend.getType() != 0) {
                            // Show mode 6 copies the image and click URL of the first item into
                            // the entry's first image slot; the entry is left as is when its item
                            // list is null or empty.
                            if (recommend.getShowMode() == 6) {
                                if (recommend.getDataList() != null && recommend.getDataList().size() > 0) {
                                    recommend.setOnlyImage1(recommend.getDataList().get(0).getBannerImages());
                                    recommend.setOnlyImageClickUrl1(recommend.getDataList().get(0).getClickUrl());
                                }
                            } else if (recommend.getShowMode() == 7) {
                                // Show mode 7 fills both image slots from the first two items and
                                // needs at least two; with exactly one item neither slot is set.
                                if (recommend.getDataList() != null && recommend.getDataList().size() > 1) {
                                    recommend.setOnlyImage1(recommend.getDataList().get(0).getBannerImages());
                                    recommend.setOnlyImageClickUrl1(recommend.getDataList().get(0).getClickUrl());
                                    recommend.setOnlyImage2(recommend.getDataList().get(1).getBannerImages());
                                    recommend.setOnlyImageClickUrl2(recommend.getDataList().get(1).getClickUrl());
                                }
                            } else {
                                // Any other show mode records its books: each id is appended with
                                // a trailing comma, so books with ids 5 and 9 give "5,9,", and
                                // each book is also written to the book cache.
                                String bookIds = "";
                                for (final Book book : recommend.getDataList()) {
                                    bookIds = bookIds + book.getId() + ",";
                                    // Each remote book is matched by id against the stored copy so
                                    // that reading position, history, collection, download state
                                    // and the automatic-buy flag carry over; without this, saving
                                    // the remote book would replace those per-user fields with the
                                    // server's values.
                                    BookCache.getInstance().getBookRxDao().load(book.getId()).
                                            compose(RxSchedulers.<Book>ioToMainThread()).
                                            subscribe(new Consumer<Book>() {
                                        @Override
                                        public void accept(Book downloadBook) {
                                            if (downloadBook != null) {
                                                book.setLastReadChapterId(downloadBook.getLastReadChapterId());
                                                book.setLastReadChapterIndex(downloadBook.getLastReadChapterIndex());
                                                book.setLastReadIndex(downloadBook.getLastReadIndex());
                                                book.setHistoryChanged(downloadBook.getHistoryChanged());
                                                book.setHistoryTime(downloadBook.getHistoryTime());

                                                book.setIsCollected(downloadBook.getIsCollected());
                                                book.setCollectChanged(downloadBook.getCollectChanged());
                                                book.setCollectTime(downloadBook.getCollectTime());

                                                book.setDownloadProgress(downloadBook.getDownloadProgress());
                                                book.setDownloadSize(downloadBook.getDownloadSize());
                                                book.setDownloadStatus(downloadBook.getDownloadStatus());

                                                book.setAutomaticBuy(downloadBook.isAutomaticBuy());
                                            }
                                            // The book is saved whether or not a stored copy was
                                            // found, so a book new to the cache enters it with the
                                            // remote values only.
                                            BookCache.getInstance().saveBook(book);
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) {
                                            // A failed lookup still saves the remote book, with no
                                            // per-user state carried over.
                                            BookCache.getInstance().saveBook(book);
                                        }
                                    });
                                }
                                recommend.setBookIds(bookIds);
                            }
                        }
                    }
                    // Old recommendation rows are deleted only when the local read gave a
                    // non-empty list; the remote list is then saved before the favorites entry is
                    // refilled below, so the cached rows hold the server's version of that entry.
                    if (cacheResult != null && cacheResult.getData() != null && cacheResult.getData().size() > 0) {
                        RecommendDbManager.getInstance().deleteRecommends(cacheResult.getData());
                    }
                    RecommendDbManager.getInstance().saveRecommends(result.getData());
                    // After saving, the favorites entry is filled or removed just as for the local
                    // list, so the caller gets the same shape from both the local and the remote
                    // path.
                    BookCache.getInstance().getRecentCollectedComics().
                            compose(RxSchedulers.<List<Book>>ioToMainThread()).
                            subscribe(new Consumer<List<Book>>() {
                                @Override
                                public void accept(List<Book> books) {
                                    if (books != null && books.size() > 0) {
                                        for (Recommend recommend : result.getData()) {
                                            if (recommend.getType() == 0) {
                                                recommend.setDataList(books);
                                                break;
                                            }
                                        }
                                    } else {
                                        removeFavoriteRecommend(result);
                                    }
                                    callback.onRemoteDataLoaded(result);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) {
                                    // On a read error the favorites entry is removed, but the
                                    // remote result is still delivered.
                                    removeFavoriteRecommend(result);
                                    callback.onRemoteDataLoaded(result);
                                }
                            });
                } else {
                    // The error carries the response's code and meta along with the
                    // data_list_empty message.
                    callback.onDataNotAvailable(new DataException("data_list_empty", result.getCode(), result.getMeta()));
                }
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                callback.onDataNotAvailable(e);
            }
        });
    }

    //####################################################################
    //加载我的收藏内容
    //####################################################################
    public void loadFavoriteShelf(final DataCallback<Recommend> callback) {
        // Builds a single favorites recommendation from recently collected books: it prefers the
        // stored type-0 recommendation, overriding its list and title, and falls back to a fresh
        // one built here when there is no such stored row or the local read fails.
        BookCache.getInstance().getRecentCollectedComics().
                compose(RxSchedulers.<List<Book>>ioToMainThread()).
                subscribe(new Consumer<List<Book>>() {
                    @Override
                    public void accept(final List<Book> books) {
                        // No collected books means no section: the caller gets a local
                        // data_list_empty error rather than an empty favorites entry.
                        if (books != null && books.size() > 0) {
                            localSource.loadRecommends(new DataCallback<List<Recommend>>() {
                                @Override
                                public void onDataLoaded(Result<List<Recommend>> result) {
                                    Result<Recommend> recommendResult = new Result<>();
                                    Recommend rc = null;
                                    // Only the first type-0 entry is used, and its title is
                                    // replaced with the same fixed string that
                                    // buildFavoriteRecommend sets.
                                    for (Recommend recommend : result.getData()) {
                                        if (recommend.getType() == 0) {
                                            recommend.setDataList(books);
                                            recommend.setTitle("\u6211\u7684\u6536\u85cf");
                                            rc = recommend;
                                            break;
                                        }
                                    }
                                    if (rc != null) {
                                        recommendResult.setData(rc);
                                        callback.onDataLoaded(recommendResult);
                                    } else {
                                        callback.onDataLoaded(buildFavoriteRecommend(books));
                                    }
                                }

                                @Override
                                public void onDataNotAvailable(DataException e) {
                                    callback.onDataLoaded(buildFavoriteRecommend(books));
                                }
                            });
                        } else {
                            callback.onDataNotAvailable(DataException.getLocalDataException("data_list_empty"));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A database error while reading collected books is reported as
                        // db_data_null, distinct from the empty case above.
                        callback.onDataNotAvailable(DataException.getLocalDataException("db_data_null"));
                    }
                });
    }

    //构建我的收藏内容
    private Result<Recommend> buildFavoriteRecommend(List<Book> books) {
        // Creates the fallback favorites entry: type 0 so the other methods here recognise it,
        // show mode 2, a fixed title, introduction and click URL, and the given books as its list.
        Result<Recommend> recommendResult = new Result<>();
        Recommend recommend = new Recommend();
        recommend.setType(0);
        recommend.setTitle("\u6211\u7684\u6536\u85cf");
        recommend.setIntroduction("\u4e0a\u6b21\u770b\u8fc7\u7684\u53c8\u6709\u66f4\u65b0\u54af\uff01");
        recommend.setShowMode(2);
        recommend.setClickUrl("comicapp://bookshelf/comic");
        recommend.setDataList(books);
        recommendResult.setData(recommend);
        return recommendResult;
    }

    //去除我的收藏内容
    private void removeFavoriteRecommend(Result<List<Recommend>> result) {
        // Removes only the first type-0 entry, in place on the list inside result, so every holder
        // of that result sees the shorter list.
        Recommend remove = null;
        for (Recommend recommend : result.getData()) {
            if (recommend.getType() == 0) {
                remove = recommend;
                break;
            }
        }
        if (remove != null) {
            result.getData().remove(remove);
        }
    }

    //####################################################################
    //分页获取专题
    //####################################################################
    public void loadTopics(final int offset, final int limit, @NonNull final LoadCallback callback) {
        // The local source gets offset minus one while the remote source gets offset unchanged;
        // for offset 1 the local read uses 0 and the remote read uses 1.
        localSource.loadTopics(offset - 1, limit, new DataCallback<List<Topic>>() {
            @Override
            public void onDataLoaded(Result<List<Topic>> result) {
                callback.onLocalDataLoaded(result);
                cacheTopics(result, offset, limit, callback);
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                cacheTopics(null, offset, limit, callback);
            }
        });
    }

    //缓存专题
    public void cacheTopics(final Result<List<Topic>> cache, final int offset, final int limit, @NonNull final LoadCallback callback) {
        remoteSource.loadTopics(offset, limit, new DataCallback<List<Topic>>() {
            @Override
            public void onDataLoaded(Result<List<Topic>> result) {
                // Only rows from this page's local result are deleted, and only when that read
                // succeeded; a null cache skips the delete.
                if (cache != null) {
                    TopicDbManager.getInstance().deleteTopics(cache.getData());
                }
                // The caller is notified before the new topics are saved, the reverse of the
                // banner order. Unlike banners and recommendations, an empty remote page is still
                // delivered and saved.
                callback.onRemoteDataLoaded(result);
                TopicDbManager.getInstance().saveTopics(result.getData());
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                callback.onDataNotAvailable(e);
            }
        });
    }

    //####################################################################
    //加载分类内容
    //####################################################################
    public void loadCategories(@NonNull final LoadCallback callback) {
        // A local hit is not delivered right away here; it is held and passed to cacheCategories,
        // which delivers it only if the remote request fails.
        localSource.loadCategories(new DataCallback<List<Category>>() {
            @Override
            public void onDataLoaded(Result<List<Category>> result) {
                cacheCategories(result, callback);
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                cacheCategories(null, callback);
            }
        });
    }

    //缓存分类内容
    public void cacheCategories(final Result<List<Category>> cache, @NonNull final LoadCallback callback) {
        // The remote side returns channels, each holding categories, and the old local rows are
        // deleted before these are flattened. Flattening keeps channel order and skips channels
        // whose list is null or empty, e.g. channels with 3, 0 and 2 categories give a list of 5.
        remoteSource.loadCategories(new DataCallback<List<CategoryChannel>>() {
            @Override
            public void onDataLoaded(Result<List<CategoryChannel>> result) {

                if (cache != null) {
                    CategoryCache.getInstance().deleteCategories(cache.getData());
                }
                List<Category> categories = new ArrayList<>();
                for (CategoryChannel categoryChannel : result.getData()) {
                    if (categoryChannel.getCategoryList() != null && categoryChannel.getCategoryList().size() > 0) {
                        categories.addAll(categoryChannel.getCategoryList());
                    }
                }
                Result<List<Category>> tmp = new Result<>();
                tmp.setData(categories);
                // The flattened list is wrapped in a new Result that carries only the data, so any
                // code or meta from the remote response is not passed on; it is delivered before
                // being saved.
                callback.onRemoteDataLoaded(tmp);
                CategoryCache.getInstance().saveCategories(tmp.getData());
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                // On remote failure the held local categories are delivered first, then the error,
                // so the caller can receive both calls in that order.
                if (cache != null) {
                    callback.onLocalDataLoaded(cache);
                }
                callback.onDataNotAvailable(e);
            }
        });
    }

    //####################################################################
    //获取专题内图书列表
    //####################################################################
    public void getTopicBooks(Long topicId, String code, int page, @NonNull DataCallback callback) {
        // Passes straight to the remote source; nothing is cached.
        remoteSource.getTopicBooks(topicId, code, page, callback);
    }

    //加载分类内图书
    public void getCategoryBookPage(Long categoryId, String eName, int page, @NonNull DataCallback callback) {
        // Unlike the other remote reads, this one goes to the default service from RetrofitManager
        // rather than through remoteSource, and always asks for pages of 20; the response is
        // handed to a ResultObserver wrapping the callback.
        source.api2.RetrofitManager.getInstance().getDefaultService()
                .getCategoryBookPage(categoryId, eName, page, 20)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new source.api2.ResultObserver(callback));
    }

    /**
     * Passes straight to the remote source; nothing is cached.
     */
    public void getTopicBookPage(Long topicId, String code, int page, @NonNull DataCallback callback) {
        remoteSource.getTopicBookPage(topicId, code, page, callback);
    }

    /**
     * Passes straight to the remote source; nothing is cached.
     */
    public void getBookPostList(Long bookId, int tabId, int isSmallEnd, @NonNull DataCallback callback) {
        remoteSource.getBookPostList(bookId, tabId, isSmallEnd, callback);
    }

    //####################################################################
    //加载最近更新图书
    //####################################################################
    public void getRecentUpdateBooks(int timeType, Long lastId, @NonNull DataCallback callback) {
        // Passes straight to the remote source, with lastId as given; nothing is cached.
        remoteSource.getRecentUpdateBooks(timeType, lastId, callback);
    }

    //####################################################################
    //根据章节数加载内容
    //####################################################################
    public void loadChapter(final Long bookId, final Long chapterNo, final int relayNum, final int setId, @NonNull final DataCallback<Chapter> callback) {
        // Network availability decides the path: online, the remote chapter is fetched first and
        // the stored copy is read afterwards; offline, the local source answers directly with the
        // caller's callback.
        if (NetworkUtils.isNetworkAvailable()) {
            remoteSource.readChapter(bookId, chapterNo, relayNum, setId, new DataCallback<Chapter>() {
                @Override
                public void onDataLoaded(final Result<Chapter> result) {
                    // The stored chapter decides what is returned: a download status of 3 returns
                    // the stored chapter as is, skipping the merge and any cache write; any other
                    // status merges stored state into the remote chapter.
                    localSource.readChapter(bookId, chapterNo, relayNum, setId, new DataCallback<Chapter>() {
                        @Override
                        public void onDataLoaded(Result<Chapter> chapter) {
                            if (chapter.getData().getDownloadStatus() == 3) {
                                callback.onDataLoaded(chapter);
                            } else {
                                mergeChapterState(chapter.getData(), result, callback);
                            }
                        }

                        @Override
                        public void onDataNotAvailable(DataException e) {
                            // With no stored chapter the remote result is returned without being
                            // cached.
                            callback.onDataLoaded(result);
                        }
                    });
                }

                @Override
                public void onDataNotAvailable(DataException e) {
                    // A remote failure goes straight to the caller; the local source is not read
                    // on this path.
                    callback.onDataNotAvailable(e);
                }
            });
        } else {
            localSource.readChapter(bookId, chapterNo, relayNum, setId, callback);
        }
    }

    //####################################################################
    //合并章节状态
    //####################################################################
    private void mergeChapterState(Chapter chapter, Result<Chapter> result, DataCallback<Chapter> callback) {
        // Mutates the remote chapter: like and download fields come from the stored one, the
        // stored chapter's album rows are deleted by its id, the remote albums are stamped with
        // the remote chapter's book and chapter ids and saved, and the chapter is saved before the
        // callback fires with the original result object, which now holds these changes.
        Chapter remoteChapter = result.getData();
        if (chapter != null) {
            remoteChapter.setLiked(chapter.getLiked());
            remoteChapter.setDownloadProgress(chapter.getDownloadProgress());
            remoteChapter.setDownloadStatus(chapter.getDownloadStatus());
            remoteChapter.setDownloadTime(chapter.getDownloadTime());
            AlbumCache.getInstance().deleteByChapterId(chapter.getId());
        }
        // Albums are stamped and saved only when the list is non-empty; a chapter with no albums
        // still has its old album rows removed above when a stored chapter existed.
        if (remoteChapter.getAlbumList() != null && !remoteChapter.getAlbumList().isEmpty()) {
            for (Album album : remoteChapter.getAlbumList()) {
                album.setBookId(remoteChapter.getBookId());
                album.setChapterId(remoteChapter.getId());
            }
            AlbumCache.getInstance().saveAlbums(remoteChapter.getAlbumList());
        }
        ChapterCache.getInstance().saveChapter(remoteChapter);
        callback.onDataLoaded(result);
    }

    //####################################################################
    //加载章节及上下章ID
    //####################################################################
    public void loadChapterWithNeighbors(final Chapter chapter, int setId, final DataCallback<Chapter> callback) {
        // Only the neighbor fields are taken from the remote response; the given chapter object
        // keeps everything else and is what the caller receives on every path.
        if (NetworkUtils.isNetworkAvailable()) {
            remoteSource.readChapter((Long) null, chapter.getBookId(), chapter.getChapterNo(), setId, new DataCallback<Chapter>() {

                @Override
                public void onDataLoaded(Result<Chapter> result) {
                    applyChapterNeighbors(chapter, result, callback);
                }

                @Override
                public void onDataNotAvailable(DataException e) {
                    // On remote failure, and offline below, the given chapter is returned
                    // unchanged in a new Result, so this method never reports an error to its
                    // callback.
                    Result<Chapter> mChapterResult = new Result<>();
                    mChapterResult.setData(chapter);
                    callback.onDataLoaded(mChapterResult);
                }
            });
        } else {
            Result<Chapter> mChapterResult = new Result<>();
            mChapterResult.setData(chapter);
            callback.onDataLoaded(mChapterResult);
        }
    }

    //更新前后章信息
    private void applyChapterNeighbors(Chapter mChapter, Result<Chapter> result, DataCallback<Chapter> callback) {
        // Copies the previous and next chapter ids and numbers onto the given chapter, saves it,
        // then swaps it into the remote result so the callback gets the caller's chapter with the
        // response's other Result fields.
        mChapter.setLastChapterId(result.getData().getLastChapterId());
        mChapter.setNextChapterId(result.getData().getNextChapterId());
        mChapter.setLastChapterNo(result.getData().getLastChapterNo());
        mChapter.setNextChapterNo(result.getData().getNextChapterNo());
        ChapterCache.getInstance().saveChapter(mChapter);
        result.setData(mChapter);
        callback.onDataLoaded(result);
    }

    //####################################################################
    //获取章节列表
    //####################################################################
    public void loadChapterList(final Long bookId, final int isSmallEnd, final int setId, @NonNull final LoadCallback callback) {
        // As with topics, the local source gets isSmallEnd minus one and the remote source the
        // value unchanged, e.g. 1 becomes 0 locally.
        localSource.loadChapterList(bookId, isSmallEnd - 1, setId, new DataCallback<List<Chapter>>() {
            @Override
            public void onDataLoaded(Result<List<Chapter>> result) {
                callback.onLocalDataLoaded(result);
                // The stored chapters are passed on so their per-user fields can be copied onto
                // matching remote chapters before the stored rows are replaced.
                cacheChapterPage(result.getData(), bookId, isSmallEnd, setId, callback);
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                cacheChapterPage(null, bookId, isSmallEnd, setId, callback);
            }
        });
    }

    //提交用户打分
    public void submitBookScore(int bookId, int score, final LoadCallback callback) {
        // Adapts a remote-only DataCallback to the LoadCallback interface, so a score result
        // always arrives through onRemoteDataLoaded.
        remoteSource.submitBookScore(bookId, score, new DataCallback<UserScore>() {
            @Override
            public void onDataLoaded(Result<UserScore> result) {
                callback.onRemoteDataLoaded(result);
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                callback.onDataNotAvailable(e);
            }
        });
    }

    //缓存章节信息
    private void cacheChapterPage(final List<Chapter> cache, final Long bookId, final int isSmallEnd, final int setId, final LoadCallback callback) {
        remoteSource.loadChapterList(bookId, isSmallEnd, setId, new DataCallback<List<Chapter>>() {
            @Override
            public void onDataLoaded(Result<List<Chapter>> result) {
                // Every remote chapter is stamped with the requested book id, then matched to a
                // stored chapter by id; download progress, status and time, the liked flag and the
                // neighbor ids are copied from the first match. The search is linear per chapter,
                // so n remote and m stored chapters take up to n times m comparisons.
                for (Chapter chapter : result.getData()) {
                    chapter.setBookId(bookId);
                    if (cache != null) {
                        for (Chapter cacheBook : cache) {
                            if (chapter.getId().equals(cacheBook.getId())) {
                                chapter.setDownloadProgress(cacheBook.getDownloadProgress());
                                chapter.setDownloadStatus(cacheBook.getDownloadStatus());
                                chapter.setDownloadTime(cacheBook.getDownloadTime());
                                chapter.setLiked(cacheBook.getLiked());

                                chapter.setNextChapterId(cacheBook.getNextChapterId());
                                chapter.setLastChapterId(cacheBook.getLastChapterId());
                                break;
                            }
                        }
                    }
                }
                // All previously stored chapters are deleted and the full remote list saved, so
                // chapters absent from the remote list leave the cache.
                if (cache != null) {
                    ChapterCache.getInstance().deleteEntities(cache);
                }
                ChapterCache.getInstance().saveChapters(result.getData());
                callback.onRemoteDataLoaded(result);
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                // The caller is told of the failure first; the stored list is then deleted only
                // when the error message contains data_list_empty, while other errors keep the
                // cache.
                callback.onDataNotAvailable(e);
                if (e.getMessage().contains("data_list_empty") && cache != null) {
                    ChapterCache.getInstance().deleteEntities(cache);
                }
            }
        });
    }

    //####################################################################
    //加载详细信息
    //####################################################################
    public void loadBookDetail(@NonNull final Long bookId, @NonNull final DataCallback<Book> callback) {
        // Online, the remote book is fetched first and the stored book supplies per-user state;
        // offline, the stored book is returned through a wrapper callback.
        if (NetworkUtils.isNetworkAvailable()) {
            remoteSource.loadBookDetail(bookId, new DataCallback<Book>() {

                @Override
                public void onDataLoaded(final Result<Book> remoteResult) {
                    final Book remoteBook = remoteResult.getData();
                    localSource.loadBookDetail(bookId, new DataCallback<Book>() {
                        @Override
                        public void onDataLoaded(Result<Book> result) {
                            Book local = result.getData();
                            // Reading position, history, collection, download fields and the
                            // automatic-buy flag are copied from the stored book onto the remote
                            // one, which is then saved and delivered in a fresh Result holding
                            // only the data.
                            mergeBookState(remoteBook, local);
                            BookCache.getInstance().saveBook(remoteBook);

                            Result<Book> mBookResult = new Result<>();
                            mBookResult.setData(remoteBook);
                            callback.onDataLoaded(mBookResult);
                        }

                        @Override
                        public void onDataNotAvailable(DataException e) {
                            // With no stored book the remote result is delivered first and saved
                            // afterwards, with no per-user state to merge.
                            callback.onDataLoaded(remoteResult);
                            BookCache.getInstance().saveBook(remoteResult.getData());
                        }
                    });
                }

                @Override
                public void onDataNotAvailable(DataException e) {
                    callback.onDataNotAvailable(e);
                }
            });
        } else {
            localSource.loadBookDetail(bookId, new DataCallback<Book>() {
                @Override
                public void onDataLoaded(Result<Book> result) {
                    callback.onDataLoaded(result);
                }

                @Override
                public void onDataNotAvailable(DataException e) {
                    callback.onDataNotAvailable(e);
                }
            });
        }
    }

    //合并书本状态
    private void mergeBookState(Book mBook, Book local) {
        // Overwrites the remote book's per-user fields with the stored values;
        // cacheRecommendations copies the same set of fields for books in recommendation lists.
        mBook.setLastReadChapterId(local.getLastReadChapterId());
        mBook.setLastReadChapterIndex(local.getLastReadChapterIndex());
        mBook.setLastReadIndex(local.getLastReadIndex());
        mBook.setHistoryChanged(local.getHistoryChanged());
        mBook.setHistoryTime(local.getHistoryTime());

        mBook.setIsCollected(local.getIsCollected());
        mBook.setCollectChanged(local.getCollectChanged());
        mBook.setCollectTime(local.getCollectTime());

        mBook.setDownloadProgress(local.getDownloadProgress());
        mBook.setDownloadSize(local.getDownloadSize());
        mBook.setDownloadStatus(local.getDownloadStatus());

        mBook.setAutomaticBuy(local.isAutomaticBuy());
    }

    //####################################################################
    //收藏
    //####################################################################
    public void collectBook(@NonNull final Book book, final DataCallback callback) {
        // The book is saved locally first with no callback, so the local state changes even when
        // no user is present.
        localSource.saveBook(book, null);
        if (AppManager.getInstance().getUser() != null) {
            // The remote save runs only with a user; on success the collectChanged flag is cleared
            // and the book saved again, so the flag is cleared only after a remote save succeeds.
            // Without a user the callback is never called, and a null callback is allowed.
            remoteSource.saveBook(book, new DataCallback() {
                @Override
                public void onDataLoaded(Result result) {
                    book.setCollectChanged(false);
                    BookCache.getInstance().saveBook(book);
                    if (callback != null) {
                        callback.onDataLoaded(result);
                    }
                }

                @Override
                public void onDataNotAvailable(DataException e) {
                    if (callback != null) {
                        callback.onDataNotAvailable(e);
                    }
                }
            });
        }
    }

    public void likeChapter(Long chapterId) {
        // Sends the like to the remote source only; no local state or callback is involved.
        remoteSource.praiseChapter(chapterId);
    }

    //####################################################################
    //记录阅读历史,包括网络和本地
    //####################################################################
    public void recordReadHistory(final Book book, Long chapterNo, int relayNum, int setId) {
        // History is saved locally first; with a user it is also sent remotely, and only a
        // successful send clears historyChanged and saves the book again. Remote failures are
        // ignored.
        localSource.saveReadHistory(book, chapterNo, relayNum, setId, null);
        if (AppManager.getInstance().getUser() != null) {
            remoteSource.saveReadHistory(book, chapterNo, relayNum, setId, new DataCallback() {
                @Override
                public void onDataLoaded(Result result) {
                    book.setHistoryChanged(false);
                    BookCache.getInstance().saveBook(book);
                }

                @Override
                public void onDataNotAvailable(DataException e) {
                }
            });
        }
    }

    public void searchBooks(String key, int page, DataCallback callback) {
        // Passes straight to the remote source; nothing is cached.
        remoteSource.loadSearchResults(key, page, callback);
    }

    /**
     * Refreshes display fields of up to 40 cached books from the server and returns those books; a
     * null list does nothing and the callback is not called.
     */
    public void syncBookUpdates(final List<Book> cacheBooks, final DataCallback<List<Book>> callback) {
        if (cacheBooks != null) {
            final List<Book> cache;
            // Only the first 40 books are sent, e.g. a list of 55 yields a 40-book subList view of
            // it; shorter lists are used whole.
            if (cacheBooks.size() > 40) {
                cache = cacheBooks.subList(0, 40);
            } else {
                cache = cacheBooks;
            }
            List<BookUpdate> books = new ArrayList<>();
            for (Book cacheBook : cache) {
                // Each request entry pairs a book id with 0, and the list is serialised to JSON
                // with Gson for the remote call.
                books.add(new BookUpdate(cacheBook.getId(), 0));
            }
            Gson gson = new Gson();
            remoteSource.getUpdatedBooks(gson.toJson(books), new DataCallback<List<Book>>() {
                @Override
                public void onDataLoaded(Result<List<Book>> result) {
                    // Books are matched by id, and the first remote match overwrites type, name,
                    // images, text, counts, update info, category, URLs, first chapter id and star
                    // total, while reading, collection and download fields are left alone. Cached
                    // books with no remote match stay unchanged.
                    for (Book cacheBook : cache) {
                        for (Book remoteBook : result.getData()) {
                            if (cacheBook.getId().equals(remoteBook.getId())) {
                                cacheBook.setType(remoteBook.getType());
                                cacheBook.setName(remoteBook.getName());
                                cacheBook.setBannerImages(remoteBook.getBannerImages());
                                cacheBook.setVerticalImages(remoteBook.getVerticalImages());
                                cacheBook.setIntroduction(remoteBook.getIntroduction());
                                cacheBook.setAuthorName(remoteBook.getAuthorName());
                                cacheBook.setReadMode(remoteBook.getReadMode());
                                cacheBook.setShowMode(remoteBook.getShowMode());
                                cacheBook.setClubId(remoteBook.getClubId());
                                cacheBook.setUpdateValueLabel(remoteBook.getUpdateValueLabel());
                                cacheBook.setRecentUpdateTime(remoteBook.getRecentUpdateTime());
                                cacheBook.setChapterCount(remoteBook.getChapterCount());
                                cacheBook.setIsOver(remoteBook.getIsOver());
                                cacheBook.setChapterUpdateInfo(remoteBook.getChapterUpdateInfo());
                                cacheBook.setCategoryLabel(remoteBook.getCategoryLabel());
                                cacheBook.setCategory(remoteBook.getCategory());
                                cacheBook.setShareUrl(remoteBook.getShareUrl());
                                cacheBook.setClickUrl(remoteBook.getClickUrl());
                                cacheBook.setUpdateChapterName(remoteBook.getUpdateChapterName());
                                cacheBook.setFirstChapterId(remoteBook.getFirstChapterId());
                                cacheBook.setTotalStar(remoteBook.getTotalStar());
                                break;
                            }
                        }
                    }
                    // The result's data is replaced by the capped cached list, so the callback
                    // receives the local book objects with their updates rather than the server's
                    // list; they are saved before the callback fires.
                    result.setData(cache);
                    BookCache.getInstance().saveBooks(cache);
                    callback.onDataLoaded(result);
                }

                // When the remote request fails, the callback is not notified.
                @Override
                public void onDataNotAvailable(DataException e) {
                }
            });
        }
    }

}

/*
 * Mediates between a local and a remote ChannelDataSource for banners, chapter lists, books,
 * chapter contents, categories, recommendations and reading progress, and reports every result
 * through a DataCallback. Each method picks its own order: banners show local data first and then
 * refresh from remote; chapter lists, categories and recommendations try remote first and fall
 * back to a StringCache entry or the local source. Books are fetched remotely and merged with
 * local reading state, and chapter contents are read from files on disk before any network
 * request. Both sources are fixed by the first getInstance call, and writes go to the shared
 * BannerCache, BookCache, ChapterCache and StringCache singletons.
 */
package source;

import android.text.TextUtils;

import base.DataException;

import com.cn.daltelor.core.AppManager;
import com.google.gson.reflect.TypeToken;

import db.cache.BannerCache;
import db.cache.BookCache;
import db.cache.ChapterCache;

import java.io.File;
import java.util.List;

import model.Banner;
import model.Book;
import model.CategoryChannel;
import model.Chapter;
import model.Recommend;
import model.Result;

import source.datasource.ChannelDataSource;
import source.datasource.DataCallback;
import source.local.cache.StringCache;

import utils.FileUtils2;
import utils.FileWriteTask;
import utils.JsonUtils;
import utils.NetworkUtils;
import utils.SDCardUtils;

public class ContentRepository2 {

    /**
     * Created lazily by the first getInstance call and returned unchanged by every later call.
     */
    private static ContentRepository2 instance = null;

    private ChannelDataSource localSource;
    private ChannelDataSource remoteSource;

    private ContentRepository2(ChannelDataSource localSource, ChannelDataSource remoteSource) {
        this.localSource = localSource;
        this.remoteSource = remoteSource;
    }

    /**
     * Only the first call's sources are used; arguments passed on later calls are ignored once the
     * instance exists.
     */
    public static ContentRepository2 getInstance(ChannelDataSource localSource, ChannelDataSource remoteSource) {
        if (instance == null) {
            instance = new ContentRepository2(localSource, remoteSource);
        }

        return instance;
    }

    /**
     * The callback can fire twice: once with the local banners, then with the remote banners or an
     * error. An empty remote list therefore reports onDataNotAvailable after local data has
     * already been delivered.
     */
    public void getBanners(final int type, final int bannerType, final DataCallback<List<Banner>> callback) {
        localSource.loadBanners(type, bannerType, new DataCallback<List<Banner>> (){
            @Override
            public void onDataLoaded(Result<List<Banner>> result) {
                // The local list is captured before the remote call so the remote success handler
                // can delete exactly these rows before saving the fresh ones.
                final List<Banner> localBanners = result.getData();
                callback.onDataLoaded(result);
                remoteSource.loadBanners(type, bannerType, new DataCallback<List<Banner>> () {
                    @Override
                    public void onDataLoaded(Result<List<Banner>> result) {
                        // A null or empty remote list leaves the cached banners untouched and is
                        // reported as the "data_list_empty" remote error.
                        if (result.getData() != null && !result.getData().isEmpty()) {
                            BannerCache cache = BannerCache.getInstance();
                            cache.deleteBanners(localBanners);
                            cache.saveBanners(result.getData());
                            callback.onDataLoaded(result);
                        } else {
                            callback.onDataNotAvailable(DataException.getRemoteDataException("data_list_empty"));
                        }
                    }

                    @Override
                    public void onDataNotAvailable(DataException exception) {
                        callback.onDataNotAvailable(exception);
                    }
                });
            }

            @Override
            public void onDataNotAvailable(DataException exception) {
                // The caller's callback is passed straight through, so banners fetched on this
                // path are not written to BannerCache.
                remoteSource.loadBanners(type, bannerType, callback);
            }
        });
    }

    /**
     * Remote first. On success the whole Result is stored as JSON in StringCache, and on failure
     * that stored copy is replayed. The key is userId, sort and type joined by underscores, e.g.
     * userId 42, sort 1, type 3 gives "42_1_3". Mode and limit are not part of the key, so
     * requests differing only in those share one entry.
     */
    public void loadChapters(final Long userId, int mode, final int sort, int type, final int limit, DataCallback<List<Chapter>> callback) {
        final StringCache cache = StringCache.getInstance(AppManager.getInstance().getApplication());
        final String cacheKey = userId + "_" + sort + "_" + type;
        remoteSource.loadChapterPage(userId, mode, sort, type, limit, new DataCallback<List<Chapter>>() {
            @Override
            public void onDataLoaded(Result<List<Chapter>> result) {
                cache.saveString(cacheKey, JsonUtils.toJson(result));
                callback.onDataLoaded(result);
            }

            @Override
            public void onDataNotAvailable(DataException exception) {
                String data = cache.getString(cacheKey);
                // With no cached JSON the original remote exception is reported.
                if (TextUtils.isEmpty(data)) {
                    callback.onDataNotAvailable(exception);
                } else {
                    // The anonymous TypeToken subclass keeps the generic Result<List<Chapter>>
                    // type so Gson can rebuild the nested list.
                    Result<List<Chapter>> result = JsonUtils.fromJson(data, new TypeToken<Result<List<Chapter>>>() {}.getType());
                    callback.onDataLoaded(result);
                }
            }
        });
    }

    /**
     * When online the remote book is the base and local per-device state is merged onto it before
     * saving. When offline only the local source is asked, and the caller's callback goes straight
     * to it.
     */
    public void loadBook(final Long novelId, final DataCallback<Book> callback) {
        if (NetworkUtils.isConnected()) {
            remoteSource.loadBook(novelId, new DataCallback<Book>() {
                @Override
                public void onDataLoaded(Result<Book> result) {
                    final Book remoteBook = result.getData();
                    localSource.loadBook(novelId, new DataCallback<Book>() {
                        @Override
                        public void onDataLoaded(Result<Book> result) {
                            Book localBook = result.getData();
                            // Copies reading position, collection and download fields from the
                            // local copy so saving the server version does not wipe state kept
                            // only on the device.
                            mergeLocalState(remoteBook, localBook);

                            BookCache.getInstance().saveBook(remoteBook);

                            Result<Book> novelResult = new Result<>();
                            novelResult.setData(remoteBook);
                            callback.onDataLoaded(novelResult);
                        }

                        @Override
                        public void onDataNotAvailable(DataException exception) {
                            // Here `result` is the outer remote Result, because the local lookup
                            // produced none. The remote book is delivered and cached without any
                            // merge.
                            callback.onDataLoaded(result);
                            BookCache.getInstance().saveBook(result.getData());
                        }
                    });
                }

                @Override
                public void onDataNotAvailable(DataException exception) {
                    callback.onDataNotAvailable(exception);
                }
            });
        } else {
            localSource.loadBook(novelId, callback);
        }
    }

    /**
     * Mutates remoteBook in place, overwriting eleven fields with the local values. localBook is
     * dereferenced directly, so it must not be null.
     */
    private void mergeLocalState(Book remoteBook, Book localBook) {
        remoteBook.setLastReadChapterId(localBook.getLastReadChapterId());
        remoteBook.setLastReadChapterIndex(localBook.getLastReadChapterIndex());
        remoteBook.setLastReadIndex(localBook.getLastReadIndex());
        remoteBook.setHistoryChanged(localBook.getHistoryChanged());
        remoteBook.setHistoryTime(localBook.getHistoryTime());
        remoteBook.setIsCollected(localBook.getIsCollected());
        remoteBook.setCollectChanged(localBook.getCollectChanged());
        remoteBook.setCollectTime(localBook.getCollectTime());
        remoteBook.setDownloadProgress(localBook.getDownloadProgress());
        remoteBook.setDownloadStatus(localBook.getDownloadStatus());
        remoteBook.setDownloadSize(localBook.getDownloadSize());
    }

    /**
     * Looks up a completed download in ChapterCache first and tries to read its content file. If
     * the file is missing or empty, holds blank text, or does not parse as a Chapter, the chapter
     * is fetched remotely and its download state is reset. Chapters with no completed download go
     * straight to remote, and some modes fall back to StringCache.
     */
    public void loadChapter(final Long id, final Long userId, int mode, int type,
                            final DataCallback<Chapter> callback) {
        final StringCache cache = StringCache.getInstance(AppManager.getInstance().getApplication());
        Chapter cacheChapter = ChapterCache.getInstance().findCompletedChapter(id, userId, mode);
        if (cacheChapter != null) {
            // The default path is tried first. If it yields no non-empty file, the secondary path
            // is used when an SD card is available, otherwise the primary path.
            File file = FileUtils2.getNovelFile("" + userId, "" + cacheChapter.getId());
            if (SDCardUtils.getInstance().isSdCardAvailable()) {
                if (file == null || file.length() == 0) {
                    file = FileUtils2.getNovelFileSecondary("" + userId, "" + cacheChapter.getId());
                }
            } else {
                if (file == null || file.length() == 0) {
                    file = FileUtils2.getNovelFilePrimary("" + userId, "" + cacheChapter.getId());
                }
            }
            if (file != null && file.length() != 0) {
                String data = FileUtils2.readFile(file, null);
                // Whitespace-only content counts as a broken download, the same as a failed parse
                // below.
                if (TextUtils.isEmpty(data.trim())) {
                    remoteSource.loadChapterDetail(id, userId, mode, type, new DataCallback<Chapter>() {
                        @Override
                        public void onDataLoaded(Result<Chapter> result) {
                            callback.onDataLoaded(result);
                            // The key joins userId and the chapter number, e.g. userId 7 and
                            // chapterNo 12 give "7_12". It is written after the callback has
                            // already received the result.
                            cache.saveString(String.valueOf(userId) + "_" + result.getData().getChapterNo(), JsonUtils.toJson(result));
                        }

                        @Override
                        public void onDataNotAvailable(DataException exception) {
                            callback.onDataNotAvailable(exception);
                        }
                    });
                    // The reset runs as soon as the request is issued, not when it completes, so
                    // the chapter is marked not downloaded whatever the remote outcome.
                    resetDownloadStatus(id);
                } else {
                    Chapter chapter = JsonUtils.fromJson(data, Chapter.class);
                    if (chapter == null) {
                        remoteSource.loadChapterDetail(id, userId, mode, type,
                                new DataCallback<Chapter>() {
                                    @Override
                                    public void onDataLoaded(Result<Chapter> result) {
                                        callback.onDataLoaded(result);
                                        cache.saveString(String.valueOf(userId) + "_" + result.getData().getChapterNo(), JsonUtils.toJson(result));
                                    }

                                    @Override
                                    public void onDataNotAvailable(DataException exception) {
                                        callback.onDataNotAvailable(exception);
                                    }
                                });
                        resetDownloadStatus(id);
                    } else {
                        Result<Chapter> result = new Result<>();
                        result.setData(chapter);
                        callback.onDataLoaded(result);
                    }
                }
            } else {
                // The caller's callback is passed directly, so this path stores nothing in
                // StringCache.
                remoteSource.loadChapterDetail(id, userId, mode, type, callback);
                resetDownloadStatus(cacheChapter.getId());
            }
        } else {
            remoteSource.loadChapterDetail(id, userId, mode, type, new DataCallback<Chapter>() {
                @Override
                public void onDataLoaded(Result<Chapter> result) {
                    callback.onDataLoaded(result);
                    cache.saveString(String.valueOf(userId) + "_" + result.getData().getChapterNo(), JsonUtils.toJson(result));
                }

                @Override
                public void onDataNotAvailable(DataException exception) {
                    // Mode 0 has no cache fallback, and the remote error is reported as is.
                    if (mode == 0) {
                        callback.onDataNotAvailable(exception);
                    } else {
                        // The lookup key uses mode in the position where saves put the chapter
                        // number. For example, userId 7 with mode 12 reads "7_12", which a
                        // successful load of chapter number 12 would have written.
                        String data = cache.getString(String.valueOf(userId) + "_" + mode);
                        if (TextUtils.isEmpty(data)) {
                            callback.onDataNotAvailable(exception);
                        } else {
                            Result<Chapter> result = JsonUtils.fromJson(data, new TypeToken<Result<Chapter>>() {}.getType());
                            if (result != null)
                                callback.onDataLoaded(result);
                            else
                                callback.onDataNotAvailable(exception);
                        }
                    }
                }
            });
        }
    }

    /**
     * The chapter must already exist in ChapterCache because it is dereferenced without a null
     * check. Zeroing the status and both timestamps means the chapter is no longer treated as a
     * completed download.
     */
    private void resetDownloadStatus(Long chapterId) {
        Chapter chapter = ChapterCache.getInstance().getChapter(chapterId);
        chapter.setDownloadStatus(0);
        chapter.setDownloadTime(0L);
        chapter.setInDownloadTime(0L);
        ChapterCache.getInstance().saveChapter(chapter);
    }

    /**
     * Remote first. A successful result is delivered, then its JSON is handed to a FileWriteTask
     * for the "novel_category" cache file. The local source is consulted only when the remote call
     * fails while offline; an online failure is reported directly.
     */
    public void loadCategories(DataCallback<List<CategoryChannel>> callback) {
        remoteSource.loadCategoryChannels(new DataCallback<List<CategoryChannel>>() {
            @Override
            public void onDataLoaded(Result<List<CategoryChannel>> result) {
                callback.onDataLoaded(result);
                File primaryPath = FileUtils2.getCacheFile("novel_category");
                FileWriteTask task = new FileWriteTask(primaryPath);
                task.execute(JsonUtils.toJson(result));
            }

            @Override
            public void onDataNotAvailable(DataException exception) {
                if (NetworkUtils.isConnected()) {
                    callback.onDataNotAvailable(exception);
                } else {
                    localSource.loadCategoryChannels(callback);
                }
            }
        });
    }

    /**
     * Pure pass-through to the remote source, with no caching or local fallback.
     */
    public void loadBooks(Long tagId, String type, int limit, int orderType, Long excludeBookId, DataCallback<List<Book>> callback) {
        remoteSource.loadBooksByChannel(tagId, type, limit, orderType, excludeBookId, callback);
    }

    /**
     * Pure pass-through to the remote source, with no caching or local fallback.
     */
    public void loadChapterById(Long id, DataCallback<Chapter> callback) {
        remoteSource.loadChapter(id, callback);
    }

    /**
     * Same remote-first, offline-only fallback pattern as loadCategories, writing to the
     * "novel_recommend" cache file.
     */
    public void getRecommends(DataCallback<List<Recommend>> callback) {
        remoteSource.loadRecommendList(new DataCallback<List<Recommend>>() {
            @Override
            public void onDataLoaded(Result<List<Recommend>> result) {
                callback.onDataLoaded(result);
                File primaryPath = FileUtils2.getCacheFile("novel_recommend");
                FileWriteTask task = new FileWriteTask(primaryPath);
                task.execute(JsonUtils.toJson(result));
            }

            @Override
            public void onDataNotAvailable(DataException exception) {
                if (NetworkUtils.isConnected()) {
                    callback.onDataNotAvailable(exception);
                } else {
                    localSource.loadRecommendList(callback);
                }
            }
        });
    }

    /**
     * Pure pass-through to the remote source, with no caching or local fallback.
     */
    public void getTopicBooks(Long categoryId, String status, int type, int sort, DataCallback<List<Book>> callback) {
        remoteSource.loadBookList(categoryId, status, type, sort, callback);
    }

    /**
     * Forwards lastId and limit unchanged to the remote loadChannelBooks. The raw DataCallback
     * means the result type is not checked here.
     */
    public void searchBooks(String lastId, int limit, DataCallback callback) {
        remoteSource.loadChannelBooks(lastId, limit, callback);
    }

    /**
     * Forwards bookId and lastIndex unchanged to the remote loadChapterCount, with no local
     * fallback.
     */
    public void loadBookChapters(Long bookId, int lastIndex, DataCallback callback) {
        remoteSource.loadChapterCount(bookId, lastIndex, callback);
    }

    /**
     * Progress is always written locally, and the null callback means that result is not observed.
     * It is sent remotely only when AppManager reports a user. A remote success then saves the
     * book to BookCache, and a remote failure is silently ignored.
     */
    public void saveReadProgress(final Book book, Long chapterId, int chapterIndex, int totalCharIndex) {
        localSource.saveReadProgress(book, chapterId, chapterIndex, totalCharIndex, null);
        if (AppManager.getInstance().getUser() != null) {
            remoteSource.saveReadProgress(book, chapterId, chapterIndex, totalCharIndex, new DataCallback() {
                @Override
                public void onDataLoaded(Result data) {
                    BookCache.getInstance().saveBook(book);
                }

                @Override
                public void onDataNotAvailable(DataException exception) {}
            });
        }
    }

}

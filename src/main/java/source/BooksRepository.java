/*
 * Singleton repository that combines a local and a remote BookDataSource with the book, chapter
 * and album caches. Read calls go straight to one source. Writes to collections and history first
 * flag the books as changed and timestamp them in seconds, save them locally, then send them to
 * the remote source; the flags are cleared and the books saved to BookCache again only after the
 * server accepts. downloadBooks resets each book's download state and deletes its chapter images
 * and folders before saving the books. refreshBooks merges server copies with the local reading
 * state and deletes books the server no longer returns.
 */
package source;

import android.support.annotation.NonNull;
import android.util.Log;

import base.DataException;

import db.cache.AlbumCache;
import db.cache.BookCache;
import db.cache.ChapterCache;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.Book;
import model.BookUpdate;
import model.Chapter;
import model.Post;
import model.Result;
import model.UserScore;

import com.cn.daltelor.core.AppManager;

import rx.RxSchedulers;

import source.datasource.BookDataSource;
import source.datasource.DataCallback;
import source.datasource.LoadCallback;

import utils.SDCardUtils;
import utils.FileUtils2;
import utils.JsonUtils;

public class BooksRepository {

    private static BooksRepository instance = null;

    private BookDataSource localSource;

    private BookDataSource remoteSource;

    private BooksRepository(BookDataSource localSource, BookDataSource remoteSource) {
        this.localSource = localSource;
        this.remoteSource = remoteSource;
    }

    /**
     * Only the sources from the first call are kept; the arguments of any later call are ignored.
     */
    public static BooksRepository getInstance(BookDataSource localSource, BookDataSource remoteSource) {
        if (instance == null) {
            instance = new BooksRepository(localSource, remoteSource);
        }
        return instance;
    }

    /**
     * Posts and related books come only from the remote source, with no local fallback.
     */
    public void loadPosts(Long bookId, int type, int order, final DataCallback<List<Post>> callback) {
        remoteSource.loadPosts(bookId, type, order, callback);
    }

    public void getRelatedBooks(Long bookId, final DataCallback<List<Book>> callback) {
        remoteSource.getRelatedBooks(bookId, callback);
    }

    public void collectBook(final Book book, final DataCallback callback) {
        // The local toggle always runs and receives the caller's callback. The remote toggle runs
        // only when a user is logged in, and its result is also forwarded to the same callback.
        localSource.toggleCollect(book, callback);
        if (AppManager.getInstance().getUser() != null) {
            remoteSource.toggleCollect(book, new DataCallback() {
                @Override
                public void onDataLoaded(Result response) {
                    // Once the server accepts the change, the flag is cleared and the book saved
                    // again, so the cached copy no longer shows an unsynced change.
                    book.setCollectChanged(false);
                    BookCache.getInstance().saveBook(book);
                    // In this method the callback may be null; collectBooks has no such check.
                    if (callback != null) {
                        callback.onDataLoaded(response);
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

    public void collectBooks(final List<Book> bookList, final DataCallback callback) {
        for (Book book : bookList) {
            // Each book is marked as collected and changed. Both times are in seconds, so 12345678
            // ms becomes 12345.
            book.setCollectChanged(true);
            book.setHistoryTime(System.currentTimeMillis() / 1000);
            book.setCollectTime(System.currentTimeMillis() / 1000);
            book.setIsCollected(1);
            // Books go into BookCache before the local source is called; there is no remote call
            // here, so the changed flag stays set.
            BookCache.getInstance().saveBook(book);
        }
        localSource.addToFavorites(bookList, new DataCallback() {
            @Override
            public void onDataLoaded(Result response) {
                callback.onDataLoaded(response);
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                callback.onDataNotAvailable(e);
            }
        });
    }

    public void loadDownloadedBooks(int type, @NonNull final DataCallback callback) {
        // Downloaded books are served by refreshDownloadState, which takes the caller's callback
        // directly.
        localSource.refreshDownloadState(type, callback);
    }

    public void loadCollectedBooks(int type, @NonNull DataCallback callback) {
        localSource.loadCollectedBooks(type, callback);
    }

    public void loadHistoryBooks(int type, @NonNull DataCallback callback) {
        localSource.loadHistoryBooks(type, callback);
    }

    public void removeHistory(final List<Book> bookList, @NonNull final DataCallback callback) {
        //*** 标记已删除 ***//
        for (Book book : bookList) {
            // Reading progress is cleared, and the changed flag marks the deletion as not yet
            // synced with the server.
            book.setLastReadChapterId(null); //阅读章节
            book.setLastReadChapterIndex(0); //阅读章节位置
            book.setLastReadIndex(0); //阅读进度
            book.setHistoryChanged(true);
            book.setHistoryTime(System.currentTimeMillis() / 1000);
        }
        this.localSource.saveBooks(bookList, new DataCallback() {
            @Override
            public void onDataLoaded(Result result) {
                // The caller hears of the local success before the remote save starts; a remote
                // failure is only logged, so the changed flags stay set.
                callback.onDataLoaded(result);
                remoteSource.saveBooks(bookList, new DataCallback() {
                    @Override
                    public void onDataLoaded(Result result) {
                        // The flags are cleared only after the remote save succeeds, and the books
                        // are saved to BookCache again with the cleared flags.
                        for (Book book : bookList) {
                            book.setHistoryChanged(false);
                        }
                        BookCache.getInstance().saveBooks(bookList);
                        Log.i("BooksUpdate", "删除阅读记录成功" + bookList.size());
                    }

                    @Override
                    public void onDataNotAvailable(DataException e) {
                        Log.i("BooksUpdate", "删除阅读记录失败" + bookList.size());
                    }

                });
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                callback.onDataNotAvailable(e);
            }

        });
    }

    public void removeCollection(final List<Book> bookList, @NonNull final DataCallback callback) {
        //*** 标记已删除 ***//
        for (Book book : bookList) {
            // Mirrors removeHistory: collections are marked as removed with a changed flag and a
            // timestamp in seconds, then passed through replaceBooks locally and then remotely.
            book.setCollectChanged(true);
            book.setIsCollected(0);
            book.setCollectTime(System.currentTimeMillis() / 1000);
        }
        this.localSource.replaceBooks(bookList, new DataCallback() {
            @Override
            public void onDataLoaded(Result result) {
                // The caller is notified after the local replace; the remote result is only
                // logged, and a failure leaves the changed flags set.
                callback.onDataLoaded(result);
                remoteSource.replaceBooks(bookList, new DataCallback() {
                    @Override
                    public void onDataLoaded(Result result) {
                        for (Book book : bookList) {
                            book.setCollectChanged(false);
                        }
                        BookCache.getInstance().saveBooks(bookList);
                        Log.i("BooksUpdate", "删除收藏记录成功" + bookList.size());
                    }

                    @Override
                    public void onDataNotAvailable(DataException e) {
                        Log.i("BooksUpdate", "删除收藏记录失败" + bookList.size());
                    }

                });
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                callback.onDataNotAvailable(e);
            }

        });
    }

    public void downloadBooks(final List<Book> bookList, @NonNull final DataCallback callback) {
        // The ids keep the list order and become the result data once the book save succeeds.
        final long[] ids = new long[bookList.size()];
        for (int i = 0; i < bookList.size(); i++) {
            final Book book = bookList.get(i);
            ids[i] = book.getId();

            // Progress, size and status are set back to 0 for every book before the books are
            // saved.
            book.setDownloadProgress(0);
            book.setDownloadSize(0);
            book.setDownloadStatus(0);

            //强制更新漫画章节
            ChapterCache.getInstance().getDownloadedChapters(book.getId())
                    .compose(RxSchedulers.<List<Chapter>>applySchedulers())
                    .subscribe(new Consumer<List<Chapter>>() {
                        @Override
                        public void accept(List<Chapter> chapterList) {
                            // This chapter query is subscribed once for each book, and the book
                            // save after the loop does not wait for it.
                            handleChapters(chapterList);
                        }

                        public void handleChapters(List<Chapter> chapterList) {
                            // A book with no downloaded chapters has nothing to reset.
                            if (chapterList == null || chapterList.isEmpty()) {
                                return;
                            }
                            for (Chapter chapter : chapterList) {
                                // Each chapter gets its download state reset, its album rows
                                // deleted and its folder removed; when an SD card is present, the
                                // folder in internal storage is removed as well.
                                chapter.setDownloadStatus(0);
                                chapter.setAlbumCount(0);
                                chapter.setDownloadProgress(0);
                                //强制删除章节图片
                                AlbumCache.getInstance().deleteByChapterId(chapter.getId());
                                //强制删除章节目录
                                File chapterDir = FileUtils2.getComicChapterDir(book.getId(), chapter.getId());
                                if (chapterDir.exists()) {
                                    FileUtils2.deleteDirectory(chapterDir);
                                }

                                //删除内置存储空间章节目录
                                if (SDCardUtils.getInstance().hasSdCard()) {
                                    File chapterDirInternal = FileUtils2.getComicChapterDirInternal(book.getId(), chapter.getId());
                                    if (chapterDirInternal.exists()) {
                                        FileUtils2.deleteDirectory(chapterDirInternal);
                                    }
                                }
                            }
                            //保存章节状态
                            ChapterCache.getInstance().getChapterRxDao().insertOrReplaceInTx(chapterList)
                                    .compose(RxSchedulers.<Iterable<Chapter>>applySchedulers())
                                    .subscribe(new Consumer<Iterable<Chapter>>() {
                                        @Override
                                        public void accept(@NonNull Iterable<Chapter> chapters) {
                                            // The result of the chapter save is not used.
                                            handleInserted(chapters);
                                        }

                                        public void handleInserted(Iterable<Chapter> chapters) {
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(@NonNull Throwable throwable) {
                                            // Errors from the chapter save are ignored.
                                            handleError(throwable);
                                        }

                                        public void handleError(Throwable throwable) {
                                        }
                                    });
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) {
                            // Errors while loading chapters are ignored, so the book save and the
                            // caller's callback still go ahead.
                            handleError(throwable);
                        }

                        public void handleError(Throwable throwable) {
                        }
                    });
        }
        // All books are written in one transaction. Success returns the ids collected above; a
        // failure reaches the caller wrapped as a local DataException.
        BookCache.getInstance().getBookRxDao().insertOrReplaceInTx(bookList)
                .compose(RxSchedulers.<Iterable<Book>>applySchedulers())
                .subscribe(new Consumer<Iterable<Book>>() {
                    @Override
                    public void accept(@NonNull Iterable<Book> books) {
                        handleInserted(books);
                    }

                    public void handleInserted(Iterable<Book> books) {
                        Result result = new Result();
                        result.setData(ids);
                        callback.onDataLoaded(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        callback.onDataNotAvailable(DataException.getLocalDataException(throwable));
                    }
                });
    }

    public void refreshBooks(List<Book> bookList, final DataCallback callback) {
        // A null or empty list returns without calling the callback at all.
        if (bookList == null || bookList.isEmpty()) {
            return;
        } else if (bookList.size() > 40) {
            // Only the first 40 books are refreshed; subList is a view of the caller's list, not a
            // copy.
            bookList = bookList.subList(0, 40);
        }
        List<BookUpdate> updateList = new ArrayList<>();
        for (Book book : bookList) {
            // Each request entry pairs a book id with 0 and is serialized to JSON for
            // getUpdatedBooks.
            updateList.add(new BookUpdate(book.getId(), 0));
        }
        final String bookIds = JsonUtils.toJson(updateList);
        final List<Book> books = bookList;
        remoteSource.getUpdatedBooks(bookIds, new DataCallback<List<Book>>() {
            @Override
            public void onDataLoaded(Result<List<Book>> response) {
                List<Long> oldIds = new ArrayList<>(); //更新前的书籍id
                List<Long> newIds = new ArrayList<>(); //更新后的书籍id
                List<Book> bookList = new ArrayList<>();
                for (Book book : books) {
                    oldIds.add(book.getId());
                    // Server books that match no requested id are dropped. The merged list follows
                    // the order of the request, not of the response.
                    for (Book newBook : response.getData()) {
                        if (book.getId().equals(newBook.getId())) {
                            // The server copy takes over the local reading, collection and
                            // download state before it replaces the cached book.
                            copyReadingState(newBook, book);
                            bookList.add(newBook);
                            newIds.add(newBook.getId());
                            break;
                        }
                    }
                }
                List<Long> deleteIds = new ArrayList<>(); //已删除的书籍id
                // Requested ids missing from the response are deleted from the cache. Sending 1, 2
                // and 3 and getting back 1 and 3 deletes book 2.
                for (Long id : oldIds) {
                    if (!newIds.contains(id)) {
                        deleteIds.add(id);
                    }
                }
                if (!deleteIds.isEmpty()) {
                    BookCache.getInstance().deleteBooksByIds(deleteIds);
                }
                // The caller receives the merged list in place of the raw server data.
                response.setData(bookList);
                BookCache.getInstance().saveBooks(bookList);
                callback.onDataLoaded(response);
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                callback.onDataNotAvailable(e);
                // When the server reports "data_list_empty", every requested book (at most 40) is
                // deleted from the cache after the caller is notified.
                if ("data_list_empty".equals(e.getMessage())) {
                    /**清理过期数据**/
                    BookCache.getInstance().deleteBooks(books);
                }
            }
        });
    }

    /**
     * A successful score is passed to onRemoteDataLoaded rather than onDataLoaded.
     */
    public void submitBookScore(int bookId, int score, final LoadCallback callback) {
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

    /**
     * Copies the reading, collection, download and automatic-buy state from the cached book onto
     * the server copy, so saving the server copy keeps that state.
     */
    private void copyReadingState(Book newBook, Book book) {
        newBook.setLastReadChapterId(book.getLastReadChapterId());
        newBook.setLastReadChapterIndex(book.getLastReadChapterIndex());
        newBook.setLastReadIndex(book.getLastReadIndex());
        newBook.setHistoryChanged(book.getHistoryChanged());
        newBook.setHistoryTime(book.getHistoryTime());
        newBook.setIsCollected(book.getIsCollected());
        newBook.setCollectChanged(book.getCollectChanged());
        newBook.setCollectTime(book.getCollectTime());
        newBook.setDownloadProgress(book.getDownloadProgress());
        newBook.setDownloadSize(book.getDownloadSize());
        newBook.setDownloadStatus(book.getDownloadStatus());
        newBook.setAutomaticBuy(book.isAutomaticBuy());
    }
}

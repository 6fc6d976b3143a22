/*
 * Implements the book data source on the local database. Reads and writes go through BookCache,
 * ChapterCache and AlbumCache as reactive streams scheduled by RxSchedulers.applySchedulers and
 * report back through DataCallback. refreshDownloadState reconciles stored download records with
 * the files on disk before returning the downloaded books. replaceBooks and saveBooks share
 * insertBooks. Update, related-book, post and scoring calls have empty bodies here and never
 * invoke their callback.
 */
package source.local;

import android.support.annotation.NonNull;

import base.DataException;

import db.cache.AlbumCache;
import db.cache.BookCache;
import db.cache.ChapterCache;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

import model.Album;
import model.Book;
import model.Chapter;
import model.Post;
import model.Result;

import rx.RxSchedulers;

import source.datasource.BookDataSource;
import source.datasource.DataCallback;

/**
 * 本地图书数据源
 */
public class LocalBookDataSource implements BookDataSource {

    /**
     * Single shared instance, created on the first getInstance call and reused afterwards.
     */
    private static LocalBookDataSource instance;
    private LocalBookDataSource() {}
    public static LocalBookDataSource getInstance() {
        if (instance == null) {
            instance = new LocalBookDataSource();
        }
        return instance;
    }

    /** 收藏 */
    @Override
    public void toggleCollect(Book book, @NonNull DataCallback dataCallback) {
        // The book is saved as given, so the caller must set its collect flag first; the message
        // is chosen from the saved book, where isCollected 1 means collected and any other value
        // means uncollected.
        BookCache.getInstance().saveEntity(book)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<Book>() {
                    @Override public void accept(Book book) throws Exception {
                        Result result = new Result();
                        if (book.getIsCollected() == 1) {
                            result.setMessage("收藏成功");
                        } else {
                            result.setMessage("取消收藏成功");
                        }
                        // The callback is null-checked on both paths, so passing null only skips
                        // the report.
                        if (dataCallback != null) {
                            dataCallback.onDataLoaded(result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override public void accept(Throwable throwable) throws Exception {
                        if (dataCallback != null) {
                            dataCallback.onDataNotAvailable(DataException.getLocalDataException(throwable));
                        }
                    }
                });
    }

    /**
     * Saves every book in one call and reports the same success message whatever each book's
     * collect flag is.
     */
    @Override public void addToFavorites(List<Book> books, DataCallback dataCallback) {
        BookCache.getInstance().saveEntities(books)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<Iterable<Book>>() {
                    @Override public void accept(Iterable<Book> iterable) throws Exception {
                        Result result = new Result();
                        result.setMessage("收藏成功");
                        if (dataCallback != null) {
                            dataCallback.onDataLoaded(result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override public void accept(Throwable throwable) throws Exception {
                        if (dataCallback != null) {
                            dataCallback.onDataNotAvailable(DataException.getLocalDataException(throwable));
                        }
                    }
                });
    }

    /** 下载状态 */
    @Override
    public void refreshDownloadState(int discoverTypeId, @NonNull DataCallback dataCallback) {
        // Re-checks each downloaded book against the disk before returning it. For each chapter,
        // album rows whose file is gone are deleted; a chapter whose albums are all gone is reset
        // and lowers the book's progress by one; a book whose chapters are all reset is reset
        // itself. Example: three chapters, where A has two missing files, B has none missing and C
        // has no albums. A is reset, so deleteCount is 1 of 3 and the book keeps its status.
        BookCache.getInstance().getDownloadedBooks(discoverTypeId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<List<Book>>() {
                    @Override
                    public void accept(List<Book> books) throws Exception {
                        for (int i = 0; i < books.size(); i++) {
                            Book book = books.get(i);
                            // Replaces the book's chapter list with the completed chapters stored
                            // for it, so only those are checked.
                            book.setChapterList(
                                ChapterCache.getInstance().getCompletedChapters(book.getId())
                            );
                            List<Chapter> chapters = book.getChapterList();
                            // 没有章节的书籍跳过
                            if (chapters == null || chapters.size() <= 0) continue;
                            int deleteCount = 0;
                            // 遍历书的章节列表
                            for (int j = 0; j < chapters.size(); j++) {
                                Chapter chapter = chapters.get(j);
                                // Attaches the chapter's stored albums, looked up by chapter and
                                // book id.
                                chapter.setAlbumList(
                                    AlbumCache.getInstance().getAlbums(chapter.getId(), book.getId())
                                );
                                List<Album> albums = chapter.getAlbumList();
                                // 章节的音频列表为空时跳过此章节
                                if (albums == null || albums.size() <= 0) continue;
                                // Counts this chapter's missing files; it is compared with the
                                // full album count below.
                                int deleteNumber = 0;
                                // 遍历章节的音频列表，删除文件已不存在的记录
                                for (int k = 0; k < albums.size(); k++) {
                                    Album track = albums.get(k);
                                    // The album's images value is used as the local file path to
                                    // check.
                                    File file = new File(track.getImages());
                                    if (!file.exists()) {
                                        deleteNumber++;
                                        // Only the database row is removed; the in-memory album
                                        // list still holds the entry, so albums.size() stays the
                                        // original count.
                                        AlbumCache.getInstance().deleteByAlbumId(track.getId());
                                    }
                                }
                                // 章节下的文件都已不存在时，重置章节下载状态
                                if (deleteNumber == albums.size()) {
                                    chapter.setDownloadProgress(0);
                                    chapter.setDownloadStatus(0);
                                    // Progress drops by one for each chapter whose files are all
                                    // gone; for example, progress 5 with two such chapters becomes
                                    // 3.
                                    book.setDownloadProgress(book.getDownloadProgress() - 1);
                                    deleteCount++;
                                }
                            }
                            // 所有章节都已重置时，重置图书下载状态
                            if (deleteCount == chapters.size()) {
                                // Reached only when every chapter had albums and all of them were
                                // missing, since chapters with no albums are skipped and never
                                // counted.
                                book.setDownloadProgress(0);
                                book.setDownloadStatus(0);
                            }
                            // Writes back the chapters, persisting any reset progress and status.
                            if (chapters != null && chapters.size() > 0) {
                                ChapterCache.getInstance().saveChapters(chapters);
                            }
                        }
                        // The callback is invoked without a null check here, so the @NonNull
                        // contract matters for this method.
                        if (books.size() > 0) {
                            Result result = new Result(); result.setData(books);
                            // Callers receive the modified books before BookCache.saveBooks below
                            // writes them.
                            dataCallback.onDataLoaded(result);
                        } else {
                            // An empty downloaded list is reported as not available with the
                            // "data_list_empty" key.
                            dataCallback.onDataNotAvailable(DataException.getLocalDataException(
                                "data_list_empty"
                            ));
                        }
                        if (books != null && books.size() > 0) {
                            // Persists the adjusted book progress and status after the callback
                            // has run.
                            BookCache.getInstance().saveBooks(books);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any failure is reported with the "data_list_empty" key instead of the
                        // throwable, so errors look like an empty result.
                        dataCallback.onDataNotAvailable(DataException.getLocalDataException(
                            "data_list_empty"
                        ));
                    }
                });
    }

    @Override
    public void loadCollectedBooks(int discoverTypeId, @NonNull DataCallback dataCallback) {
        // Reads getCollectedBooks. An empty list is reported as not available.
        BookCache.getInstance().getCollectedBooks(discoverTypeId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<List<Book>>() {
                    @Override
                    public void accept(List<Book> books) throws Exception {
                        if (books.size() > 0) {
                            Result result = new Result(); result.setData(books);
                            dataCallback.onDataLoaded(result);
                        } else {
                            dataCallback.onDataNotAvailable(DataException.getLocalDataException(
                                "data_list_empty"
                            ));
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Query failures also map to "data_list_empty", so callers cannot tell a
                    // failed read from an empty one.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dataCallback.onDataNotAvailable(DataException.getLocalDataException(
                            "data_list_empty"
                        ));
                    }
                });
    }

    @Override
    public void loadHistoryBooks(int discoverTypeId, @NonNull DataCallback dataCallback) {
        // Reads getHistoryBooks. An empty list is reported as not available.
        BookCache.getInstance().getHistoryBooks(discoverTypeId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<List<Book>>() {
                    @Override
                    public void accept(List<Book> books) throws Exception {
                        if (books.size() > 0) {
                            Result result = new Result(); result.setData(books);
                            dataCallback.onDataLoaded(result);
                        } else {
                            dataCallback.onDataNotAvailable(DataException.getLocalDataException(
                                "data_list_empty"
                            ));
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Unlike loadCollectedBooks, a failure here passes the throwable on to the
                    // callback.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dataCallback.onDataNotAvailable(DataException.getLocalDataException(throwable));
                    }
                });
    }

    /**
     * Same behaviour as saveBooks: both delegate to insertBooks.
     */
    @Override
    public void replaceBooks(List<Book> books, @NonNull DataCallback dataCallback) {
        insertBooks(books, dataCallback);
    }

    @Override
    public void saveBooks(List<Book> books, @NonNull DataCallback dataCallback) {
        insertBooks(books, dataCallback);
    }

    /**
     * Empty body: the callback is never invoked for local update queries.
     */
    @Override public void getUpdatedBooks(String data, @NonNull DataCallback dataCallback) {
    }

    /**
     * Empty body; no related-books result is ever delivered locally.
     */
    @Override
    public void getRelatedBooks(Long bookId, DataCallback<List<Book>> callback) {

    }
    /**
     * Empty body; posts are not served from the local source.
     */
    @Override
    public void loadPosts(Long bId, int pageNum, int pageSize, DataCallback<List<Post>> dataCallback) {
    }

    /**
     * Empty body; scoring is not recorded locally and the callback stays uncalled.
     */
    @Override public void submitBookScore(int bookId, int score, DataCallback dataCallback) {
    }


    /**
     * Inserts or replaces all books in one transaction through the greenDAO RxDao. Rows with the
     * same key are overwritten, and success delivers an empty Result with no data or message.
     */
    public void insertBooks(List<Book> books, @NonNull DataCallback dataCallback) {
        BookCache.getInstance().getBookRxDao().insertOrReplaceInTx(books)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<Iterable<Book>>() {
                    @Override
                    public void accept(Iterable<Book> list) throws Exception {
                        Result result = new Result();
                        dataCallback.onDataLoaded(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dataCallback.onDataNotAvailable(DataException.getLocalDataException(throwable));
                    }
                });
    }
}

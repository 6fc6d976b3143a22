/*
 * Queries and updates book rows for downloads, reading history and collections through the BookDao
 * from the shared session. The Observable queries come back unsubscribed, so the subscriber
 * chooses the thread, while counting, the random pick, getBook and hasBook run synchronously on
 * the caller's thread. Saves and deletes are Rx pipelines through RxSchedulers that only log
 * errors. getRandomBook keeps state between calls in lastRandomIndex, which lives in the
 * singleton.
 */
package db.cache;

import org.greenrobot.greendao.rx.RxQuery;

import android.support.annotation.NonNull;
import android.util.Log;

import db.dao.BookDao;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Random;

import model.Book;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.rx.RxDao;

import rx.RxSchedulers;

/**
 * 漫画数据表 BOOK 相关操作
 */
public class BookCache extends BaseCache<Book, Long> {
    /**
     * Set only when the constructor is given a BookDao; the named queries use it, while inherited
     * helpers use the dao passed to super.
     */
    private BookDao bookDao;
    private volatile static BookCache instance = null;
    /**
     * Position in the capped list of the last random pick; -1 means none yet, so the first draw
     * never has to repeat.
     */
    private int lastRandomIndex = -1;

    public BookCache(AbstractDao dao) {
        super(dao);
        if (dao instanceof BookDao) {
            this.bookDao = (BookDao) dao;
        }
    }

    public static BookCache getInstance() {
        if (instance == null) {
            synchronized (BookCache.class) {
                if (instance == null) {
                    instance = new BookCache(DatabaseManager.getDaoSession().getBookDao());
                }
            }
        }
        return instance;
    }

    /**
     * 根据bookid查找book
     */
    public Book getBook(Long bookId) {
        // Synchronous primary-key load; greenDAO returns null when no row has that key.
        return bookDao.load(bookId);
    }

    /**
     * 根据bookType查找已下载的book list
     */
    public Observable<List<Book>> getDownloadedBooks(int bookType) {
        // Any DownloadStatus above 0 counts as downloaded.
        return new RxQuery<>(bookDao.queryBuilder().where(BookDao.Properties.DownloadStatus.gt(0), BookDao.Properties.Type.eq(bookType)).build()).list();
    }

    /**
     * 根据bookType按阅读时间逆序查找有阅读记录的book list
     */
    public Observable<List<Book>> getHistoryBooks(int bookType) {
        // A non-null LastReadChapterId marks a book as read; the newest HistoryTime comes first.
        return new RxQuery<>(bookDao.queryBuilder().where(BookDao.Properties.LastReadChapterId.isNotNull(), BookDao.Properties.Type.eq(bookType)).orderDesc(BookDao.Properties.HistoryTime).build()).list();
    }

    /**
     * Returns at most 12 collected comics, newest first by CollectTime.
     */
    public Observable<List<Book>> getRecentCollectedComics() {
        return new RxQuery<>(bookDao.queryBuilder().where(BookDao.Properties.IsCollected.eq(1), BookDao.Properties.Type.eq(1))
                .orderDesc(BookDao.Properties.CollectTime).limit(12).build()).list();
    }

    public Observable<List<Book>> getCollectedBooks(int bookType) {
        // Sorted by HistoryTime descending, with CollectTime descending only breaking ties between
        // equal history times.
        return new RxQuery<>(bookDao.queryBuilder().where(BookDao.Properties.IsCollected.eq(1), BookDao.Properties.Type.eq(bookType))
                .orderDesc(BookDao.Properties.HistoryTime).orderDesc(BookDao.Properties.CollectTime).build()).list();
    }

    public Observable<List<Book>> getCollectChangedBooks() {
        // Returns the rows flagged CollectChanged, the most recently collected first.
        return new RxQuery<>(bookDao.queryBuilder().where(BookDao.Properties.CollectChanged.eq(true)).orderDesc(BookDao.Properties.CollectTime).build()).list();
    }

    public Observable<List<Book>> getHistoryChangedBooks() {
        // HistoryChanged counterpart of getCollectChangedBooks, ordered by HistoryTime descending.
        return new RxQuery<>(bookDao.queryBuilder().where(BookDao.Properties.HistoryChanged.eq(true)).orderDesc(BookDao.Properties.HistoryTime).build()).list();
    }

    public int countCollectedComics() {
        // Loads every matching row and returns its size, so the result equals the pool
        // getRandomBook draws from before its five-row cap; rows with a null Name are left out.
        List<Book> list = bookDao.queryBuilder().
                where(BookDao.Properties.IsCollected.eq(1),
                        BookDao.Properties.Type.eq(1),
                        BookDao.Properties.Name.isNotNull())
                .orderDesc(BookDao.Properties.HistoryTime).orderDesc(BookDao.Properties.CollectTime).list();
        return list != null ? list.size() : 0;
    }

    /**
     * Picks randomly among the first five rows of the collected list and never repeats the previous
     * position back to back. Example: 3 books and last pick 1 means draws repeat until 0 or 2
     * comes up. With one book it returns that book and leaves lastRandomIndex unchanged. With none
     * it returns null.
     */
    public Book getRandomBook() {
        List<Book> list = bookDao.queryBuilder().where(BookDao.Properties.IsCollected.eq(1),
                BookDao.Properties.Type.eq(1),
                BookDao.Properties.Name.isNotNull())
                .orderDesc(BookDao.Properties.HistoryTime).orderDesc(BookDao.Properties.CollectTime).list();

        // Keeps the five rows with the latest HistoryTime, e.g. 8 collected books leave indices 0
        // to 4.
        if (list.size() >= 5) {
            list = list.subList(0, 5);
        }

        if (list != null && list.size() > 1) {
            Random r = new Random();

            int randomIndex = r.nextInt(list.size());
            // With at least two rows another index exists, so the loop ends; with 5 rows each draw
            // hits the old index with a chance of 1 in 5.
            while (randomIndex == lastRandomIndex) {
                randomIndex = r.nextInt(list.size());
            }

            Book result = list.get(randomIndex);
            // Stored as a position, not a book id, so if the list order changes between calls the
            // next pick can still return the same book.
            lastRandomIndex = randomIndex;
            return result;
        } else if (list.size() == 1) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * 判断漫画是否存在
     */
    public boolean hasBook(Long bookId, Long userId) {
        // True only when a row matches both bookId on Id and userId on LastReadChapterId.
        List<Book> list = getQueryBuilder().where(BookDao.Properties.Id.eq(bookId), BookDao.Properties.LastReadChapterId.eq(userId)).list();
        if (list != null && !list.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns a fresh RxDao over bookDao for callers that need Rx operations not wrapped here.
     */
    public RxDao<Book, Long> getBookRxDao() {
        return new RxDao<>(bookDao);
    }

    /**
     * 保存一个属性
     */
    public void saveBook(Book book) {
        // Errors are only logged, so the caller is not told of a failed save.
        new RxDao<>(bookDao).insertOrReplace(book)
                .compose(RxSchedulers.<Book>applySchedulers())
                .subscribe(new Consumer<Book>() {
                    @Override
                    public void accept(Book book) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.i("throwable", throwable.toString());
                    }
                });
    }


    public void saveBooks(List<Book> list) {
        // Writes the list in one transaction, replacing rows with existing keys.
        new RxDao<>(bookDao).insertOrReplaceInTx(list)
                .compose(RxSchedulers.<Iterable<Book>>applySchedulers())
                .subscribe(new Consumer<Iterable<Book>>() {
                    @Override
                    public void accept(Iterable<Book> iterable) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.i("throwable", throwable.toString());
                    }
                });
    }

    // 删除列表中指定属性
    public void deleteBooks(@NonNull List<Book> list) {
        // Removes the given entities in one transaction; only an error leaves a trace, in the log.
        new RxDao<>(bookDao).deleteInTx(list)
                .compose(RxSchedulers.<Void>applySchedulers())
                .subscribe(new Consumer<Void>() {
                    @Override
                    public void accept(Void aVoid) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.i("throwable", throwable.toString());
                    }
                });
    }

    public void deleteBooksByIds(List<Long> idList) {
        // Deletes by key in one transaction, so callers need only the ids, not loaded Book
        // objects.
        new RxDao<>(bookDao).deleteByKeyInTx(idList)
                .compose(RxSchedulers.<Void>applySchedulers())
                .subscribe(new Consumer<Void>() {
                    @Override
                    public void accept(Void aVoid) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.i("throwable", throwable.toString());
                    }
                });
    }
}

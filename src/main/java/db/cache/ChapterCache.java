/*
 * Looks up and saves a book's chapter rows by number, page and download state through the
 * ChapterDao from the shared session. DownloadStatus drives most queries: above 0 is treated as
 * downloaded, 1 as queued and 3 as completed. Observable queries come back unsubscribed, while
 * getChapter, getCompletedChapters and the two completed-chapter finders run synchronously on the
 * caller's thread. Saves go through RxDao and RxSchedulers and report only through logs or
 * ChapterCallback.
 */
package db.cache;

import org.greenrobot.greendao.rx.RxQuery;

import android.util.Log;

import db.dao.ChapterDao;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;

import model.Chapter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.rx.RxDao;

import rx.RxSchedulers;

/**
 * 漫画卷章节数据 CHAPTER 相关操作
 */
public class ChapterCache extends BaseCache<Chapter, Long> {
    /**
     * Set only when the constructor is given a ChapterDao; getChapter, the save methods and
     * getChapterRxDao use it.
     */
    private ChapterDao chapterDao;
    private volatile static ChapterCache instance = null;

    public ChapterCache(AbstractDao dao) {
        super(dao);
        if (dao instanceof ChapterDao) {
            this.chapterDao = (ChapterDao) dao;
        }
    }

    public static ChapterCache getInstance() {
        if (instance == null) {
            synchronized (ChapterCache.class) {
                if (instance == null) {
                    instance = new ChapterCache(DatabaseManager.getDaoSession().getChapterDao());
                }
            }
        }
        return instance;
    }

    /**
     * 根据chapterId获取章节信息。
     *
     * @param chapterId 章节ID
     * @return 该ID对应的章节
     */
    public Chapter getChapter(Long chapterId) {
        // Returns null when no row has that key, as greenDAO's load does.
        return chapterDao.load(chapterId);
    }

    /**
     * 根据卷信息搜索章节（如搜索第一卷）
     *
     * @param bookId   漫画卷ID
     * @param chapterNo 第几卷
     * @return 章节列表
     */
    public Observable<List<Chapter>> getChaptersByNumber(Long bookId, int chapterNo) {
        // Returns a list because the query filters on BookId and ChapterNo rather than on a key.
        return new RxQuery<>(getQueryBuilder().where(ChapterDao.Properties.BookId.eq(bookId), ChapterDao.Properties.ChapterNo.eq(chapterNo)).build()).list();
    }

    /**
     * 获取漫画已下载的章节信息
     *
     * @param bookId 漫画卷ID
     * @return 已下载的章节
     */
    public List<Chapter> getCompletedChapters(Long bookId) {
        // Status value 3 is also the one findCompletedChapter requires, so both must change
        // together.
        return getQueryBuilder().where(ChapterDao.Properties.BookId.eq(bookId), ChapterDao.Properties.DownloadStatus.eq(3)).list();
    }

    /**
     * 保存一个章节
     *
     * @param chapter 要保存的章节
     */
    public void saveChapter(Chapter chapter) {
        // On success only the chapter's full name is logged; an error is logged without its cause,
        // so failures leave no stack trace.
        new RxDao<>(chapterDao).insertOrReplace(chapter)
                .compose(RxSchedulers.<Chapter>applySchedulers())
                .subscribe(new Consumer<Chapter>() {
                    @Override
                    public void accept(Chapter chapter) {
                        Log.d("chapter", chapter.getFullName());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.d("chapter", "error");
                    }
                });
    }

    /**
     * 保存一个章节
     *
     * @param chapter  要保存到数据库的章节
     * @param callback 保存操作的回调
     */
    public void saveChapterWithCallback(Chapter chapter, final ChapterCallback callback) {
        // callback may be null; when given, onSaved runs after a successful write and onFailed
        // after an error, on the thread the RxSchedulers transformer delivers to.
        new RxDao<>(chapterDao).insertOrReplace(chapter)
                .compose(RxSchedulers.<Chapter>applySchedulers())
                .subscribe(new Consumer<Chapter>() {
                    @Override
                    public void accept(Chapter chapter) {
                        Log.d("chapter", chapter.getFullName());
                        if (callback != null) {
                            callback.onSaved();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.d("chapter", "error");
                        if (callback != null) {
                            callback.onFailed();
                        }
                    }
                });
    }

    /**
     * 批量保存章节到数据库
     *
     * @param list 所有需要保存的章节
     */
    public void saveChapters(List<Chapter> list) {
        // Writes the whole list in one transaction; unlike saveChapter, the error is logged with
        // its throwable.
        new RxDao<>(chapterDao).insertOrReplaceInTx(list)
                .compose(RxSchedulers.<Iterable<Chapter>>applySchedulers())
                .subscribe(new Consumer<Iterable<Chapter>>() {
                    @Override
                    public void accept(Iterable<Chapter> iterable) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e("chapter", "error", throwable);
                    }
                });
    }

    /**
     * 获取某漫画卷一分页中的章节列表。
     *
     * @param bookId   漫画卷ID
     * @param page     页码
     * @param pageSize 每页数据量
     * @return 章节列表
     */
    public Observable<List<Chapter>> getChaptersPage(Long bookId, int page, int pageSize) {
        // page is zero-based: the offset is page * pageSize, so page 2 with pageSize 20 skips 40
        // rows and returns chapters 41 to 60 in ascending ChapterNo.
        return new RxQuery<>(getQueryBuilder().where(ChapterDao.Properties.BookId.eq(bookId)).offset(page * pageSize).limit(pageSize).orderAsc(ChapterDao.Properties.ChapterNo).build()).list();
    }

    /**
     * 根据漫画ID获取其所有已下载的章节
     *
     * @param bookId 漫画卷的ID
     * @return bookId的漫画卷所有已下载的章节
     */
    public Observable<List<Chapter>> getDownloadedChapters(Long bookId) {
        // Any DownloadStatus above 0 passes, so queued chapters (status 1) are included as well as
        // completed ones.
        return new RxQuery<>(getQueryBuilder().where(ChapterDao.Properties.BookId.eq(bookId), ChapterDao.Properties.DownloadStatus.gt(0)).orderAsc(ChapterDao.Properties.ChapterNo).build()).list();
    }

    /**
     * 根据漫画卷ID找到该卷已加入下载队列的章节
     *
     * @param bookId 漫画卷的ID
     * @return bookId下所有已加入下载队列的章节
     */
    public Observable<List<Chapter>> getQueuedChapters(Long bookId) {
        // Same filter and order as getPendingChapters: status 1 within the book.
        return new RxQuery<>(getQueryBuilder().where(ChapterDao.Properties.BookId.eq(bookId), ChapterDao.Properties.DownloadStatus.eq(1)).orderAsc(ChapterDao.Properties.ChapterNo).build()).list();
    }

    /**
     * 根据已知条件查找章节
     *
     * @param chapterId 章节ID
     * @param bookId   卷ID
     * @param chapterNo 章节号
     * @return 符合条件的已下载章节，没有则返回null
     */
    public Chapter findCompletedChapter(Long chapterId, Long bookId, int chapterNo) {
        List<Chapter> list;
        // A non-zero chapterId wins: if that id has no completed row, the method returns null
        // without trying bookId and chapterNo. Example: (0L, 7L, 3) skips this branch and searches
        // book 7 for chapter number 3.
        if (chapterId != null && !chapterId.equals(0L)) {
            // Descending order makes the first row the one with the highest ChapterNo.
            list = getQueryBuilder().where(ChapterDao.Properties.Id.eq(chapterId), ChapterDao.Properties.DownloadStatus.eq(3)).orderDesc(ChapterDao.Properties.ChapterNo).list();
            if (list != null && !list.isEmpty()) {
                return list.get(0);
            }
        } else if (bookId != null && !bookId.equals(0L) && chapterNo > 0) {
            // Also filters on ChapterNo, so the descending sort only orders rows that share that
            // number.
            list = getQueryBuilder().where(ChapterDao.Properties.BookId.eq(bookId), ChapterDao.Properties.ChapterNo.eq(chapterNo), ChapterDao.Properties.DownloadStatus.eq(3)).orderDesc(ChapterDao.Properties.ChapterNo).list();
            if (list != null && !list.isEmpty()) {
                return list.get(0);
            }
        }
        return null;
    }

    /**
     * 根据章节ID获取该章节（仅当已下载）
     *
     * @param chapterId 章节ID
     * @return 已下载的该章节，没有则返回null
     */
    public Chapter getCompletedChapter(Long chapterId) {
        // Passing null and 0 turns off the book branch, so only chapterId is used, and a null or 0
        // chapterId yields null.
        return findCompletedChapter(chapterId, null, 0);
    }

    public Observable<List<Chapter>> getPendingChapters(Long bookId) {
        return new RxQuery<>(getQueryBuilder().where(ChapterDao.Properties.BookId.eq(bookId), ChapterDao.Properties.DownloadStatus.eq(1)).orderAsc(ChapterDao.Properties.ChapterNo).build()).list();
    }

    /**
     * Optional listener for saveChapterWithCallback; neither method carries the chapter or the
     * error.
     */
    public interface ChapterCallback {
        void onSaved();

        void onFailed();
    }

    /**
     * Fresh RxDao over chapterDao for Rx operations not wrapped here.
     */
    public RxDao<Chapter, Long> getChapterRxDao() {
        return new RxDao<>(chapterDao);
    }
}

/*
 * Reads and writes album rows by chapter and book as a BaseCache over the AlbumDao from the shared
 * session. Saves run as Rx pipelines through RxSchedulers and only print failures. The two delete
 * methods first query the matching rows as an Observable, then remove them with
 * BaseCache.deleteEntities inside the subscriber. getAlbums runs synchronously, while
 * observeAlbums returns the query unsubscribed and leaves the thread to the caller.
 */
package db.cache;

import org.greenrobot.greendao.rx.RxQuery;

import db.dao.AlbumDao;

import org.greenrobot.greendao.rx.RxDao;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;

import model.Album;

import org.greenrobot.greendao.AbstractDao;

import rx.RxSchedulers;

/**
 * 图片相册数据 ALBUM 相关操作
 */
public class AlbumCache extends BaseCache<Album, Long> {
    /**
     * Set only when the constructor gets an AlbumDao; getAlbums, saveAlbum and saveAlbums use it,
     * while the inherited helpers use the dao passed to super.
     */
    private AlbumDao albumDao;
    private volatile static AlbumCache instance = null;

    /**
     * Public, so instances besides the singleton can exist, each with its own dao.
     */
    public AlbumCache(AbstractDao dao) {
        super(dao);
        if (dao instanceof AlbumDao) {
            this.albumDao = (AlbumDao) dao;
        }
    }

    public static AlbumCache getInstance() {
        if (instance == null) {
            synchronized (AlbumCache.class) {
                if (instance == null) {
                    instance = new AlbumCache(DatabaseManager.getDaoSession().getAlbumDao());
                }
            }
        }
        return instance;
    }

    /**
     * 根据条件在ALBUM表中查找匹配的数据
     */
    public List<Album> getAlbums(Long chapterId, Long bookId) {
        // Both conditions must match, so an album stored under another book is not returned for
        // the same chapter.
        return albumDao.queryBuilder().where(AlbumDao.Properties.ChapterId.eq(chapterId), AlbumDao.Properties.BookId.eq(bookId)).list();
    }

    /**
     * 保存一个属性
     */
    public void saveAlbum(Album album) {
        // Fire-and-forget: success is ignored and failure is only logged, so callers cannot learn
        // whether the row was written.
        new RxDao<>(albumDao).insertOrReplace(album)
                .compose(RxSchedulers.<Album>applySchedulers())
                .subscribe(new Consumer<Album>() {
                    @Override
                    public void accept(Album album) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 批量保存属性
     *
     * @param list 要保存的属性的列表
     */
    public void saveAlbums(List<Album> list) {
        // insertOrReplaceInTx writes the list in one transaction, replacing rows whose keys
        // already exist.
        new RxDao<>(albumDao).insertOrReplaceInTx(list)
                .compose(RxSchedulers.<Iterable<Album>>applySchedulers())
                .subscribe(new Consumer<Iterable<Album>>() {
                    @Override
                    public void accept(Iterable<Album> iterable) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    //监听图片相册的变化
    public Observable<List<Album>> observeAlbums(Long chapterId) {
        // Filters only on ChapterId, unlike getAlbums, which also needs the book.
        return new RxQuery<>(getQueryBuilder().where(AlbumDao.Properties.ChapterId.eq(chapterId)).build()).list();
    }


    public void deleteByChapterId(Long chapterId) {
        // Lookup and delete are split: the query result arrives in the subscriber, and
        // deleteEntities then runs synchronously on whatever thread the RxSchedulers transformer
        // delivers to. An empty result skips the delete, and query errors are dropped without a
        // log.
        new RxQuery<>(getQueryBuilder().where(AlbumDao.Properties.ChapterId.eq(chapterId)).build()).list().compose(RxSchedulers.<List<Album>>applySchedulers())
                .subscribe(new Consumer<List<Album>>() {
                    @Override
                    public void accept(List<Album> albums) {
                        if (albums != null && !albums.isEmpty()) {
                            deleteEntities(albums);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }

    /**
     * Same flow as deleteByChapterId, filtered on Id instead.
     */
    public void deleteByAlbumId(Long albumId) {
        new RxQuery<>(getQueryBuilder().where(AlbumDao.Properties.Id.eq(albumId)).build()).list()
                .compose(RxSchedulers.<List<Album>>applySchedulers())
                .subscribe(new Consumer<List<Album>>() {
                    @Override
                    public void accept(List<Album> albums) {
                        if (albums != null && !albums.isEmpty()) {
                            deleteEntities(albums);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }

}

/*
 * Stores and queries advertisement rows through one shared AdvertisementDao taken from
 * DatabaseManager's session. Saves and deletes run as RxDao pipelines through the RxSchedulers
 * transformer and report back only by callback or log. The two list queries and getDao run
 * synchronously on the caller's thread. Begin and end times are compared in Unix seconds, in SQL
 * through STRFTIME('%s', ...) and in Java through currentTimeMillis() / 1000.
 */
package db.cache;

import android.support.annotation.NonNull;
import android.util.Log;

import db.dao.AdvertisementDao;

import org.greenrobot.greendao.rx.RxDao;
import io.reactivex.functions.Consumer;

import java.util.Iterator;
import java.util.List;

import model.Advertisement;

import org.greenrobot.greendao.query.WhereCondition;

import rx.RxSchedulers;

/**
 * 广告数据表 ADVERTISEMENT 相关操作
 */
public class AdvertisementCache {
    /**
     * Result of an asynchronous save; onSuccess gets an iterator over the saved rows after a batch
     * save and null after a single save.
     */
    public interface AdvertisementCallback {
        void onSuccess(Iterator<Advertisement> iterator);

        void onError(Throwable throwable);
    }

    private AdvertisementDao advertisementDao;
    private volatile static AdvertisementCache instance;

    private AdvertisementCache() {
        advertisementDao = DatabaseManager.getDaoSession().getAdvertisementDao();
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock keeps two racing threads from each creating
     * one.
     */
    public static AdvertisementCache getInstance() {
        if (instance == null) {
            synchronized (AdvertisementCache.class) {
                if (instance == null) {
                    instance = new AdvertisementCache();
                }
            }
        }
        return instance;
    }

    /**
     * 保存一个属性
     */
    public void saveAdvertisement(Advertisement advertisement, final AdvertisementCallback callback) {
        // insertOrReplace overwrites a row with the same key instead of failing, so saving an
        // already stored advertisement updates it.
        new RxDao<>(advertisementDao).insertOrReplace(advertisement)
                .compose(RxSchedulers.<Advertisement>applySchedulers())
                .subscribe(new Consumer<Advertisement>() {
                    @Override
                    public void accept(Advertisement advertisement) {
                        callback.onSuccess(null);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        callback.onError(throwable);
                    }
                });
    }

    public void saveAdvertisements(List<Advertisement> list, final AdvertisementCallback callback) {
        // Writes the whole list in one transaction; callback may be null, and then an error shows
        // only in the log.
        new RxDao<>(advertisementDao).insertOrReplaceInTx(list)
                .compose(RxSchedulers.<Iterable<Advertisement>>applySchedulers())
                .subscribe(new Consumer<Iterable<Advertisement>>() {
                    @Override
                    public void accept(Iterable<Advertisement> advertisements) {
                        if (callback != null) {
                            callback.onSuccess(advertisements.iterator());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (callback != null) {
                            callback.onError(throwable);
                        }
                        Log.i("throwable", throwable.toString());
                    }
                });
    }

    // 删除列表中指定属性
    public void deleteAdvertisements(@NonNull List<Advertisement> list) {
        // Errors are logged and nothing reports completion, so callers cannot wait for the rows to
        // be gone.
        new RxDao<>(advertisementDao).deleteInTx(list)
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


    // 查询当前可展示的自定义位置广告，按优先级降序
    public List<Advertisement> getAvailableAdvertisements() {
        // A SHOW_NUM of -1 means no total cap; otherwise a row passes only while SHOW_COUNT is
        // below it, e.g. SHOW_NUM 5 passes at SHOW_COUNT 4 and drops out at 5. A SHOW_NUM_DAILY of
        // -1 likewise lifts the daily cap. CUSTOM_POSITION and LOCAL_STATUS must both be 1, and
        // the highest PRIORITY comes first.
        return advertisementDao
                .queryBuilder()
                .where(new WhereCondition.StringCondition("CUSTOM_POSITION = 1 AND LOCAL_STATUS = 1  "
                        + " AND STRFTIME('%s', CURRENT_TIMESTAMP) BETWEEN BEGIN_TIME AND END_TIME  "
                        + " AND (SHOW_NUM = -1 OR SHOW_COUNT < SHOW_NUM)  "
                        + " AND (SHOW_NUM_DAILY = -1 OR (SHOW_NUM_DAILY > 0 AND (STRFTIME('%s', CURRENT_DATE) <> LAST_SHOW_DATE) OR SHOW_COUNT_TODAY < SHOW_NUM_DAILY)) "
                        + "ORDER BY PRIORITY DESC"))
                .build()
                .list();
    }

    public List<Advertisement> getInvalidAdvertisements() {
        // whereOr keeps a row if any condition holds, such as an EndTime already past or a
        // BeginTime still ahead. Now is taken in seconds, e.g. 12,345,678 ms becomes 12,345, and
        // rows come lowest Priority first.
        return advertisementDao
                .queryBuilder()
                .whereOr(AdvertisementDao.Properties.EndTime.lt(System.currentTimeMillis() / 1000),
                        AdvertisementDao.Properties.BeginTime.gt(System.currentTimeMillis() / 1000),
                        AdvertisementDao.Properties.ShowCount.eq(AdvertisementDao.Properties.ShowNum),
                        AdvertisementDao.Properties.ShowCountToday.eq(AdvertisementDao.Properties.ShowNumDaily))
                .orderAsc(AdvertisementDao.Properties.Priority)
                .list();
    }

    public AdvertisementDao getDao() {
        return advertisementDao;
    }

}

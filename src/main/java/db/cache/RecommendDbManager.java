/*
 * Caches home-page recommend entries in the RECOMMEND table through one lazily created manager.
 * Saves and deletes each run as a single transaction via RxDao on RxSchedulers' threads and only
 * log failures. Reads return an Observable that the caller must subscribe to. Because writes are
 * fire-and-forget, a getRecommends issued right after saveRecommends may not yet see the new rows.
 */
package db.cache;

import android.util.Log;

import db.dao.RecommendDao;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;

import model.Recommend;

import org.greenrobot.greendao.rx.RxDao;

import rx.RxSchedulers;

/**
 * 首页推荐表 RECOMMEND 相关操作
 */
public class RecommendDbManager {
    /**
     * volatile so the double-checked lock in getInstance never hands out a half-built manager.
     */
    private volatile static RecommendDbManager instance;
    private RecommendDao recommendDao;

    private RecommendDbManager() {
        // Requires DatabaseManager's session to exist when getInstance first runs.
        recommendDao = DatabaseManager.getDaoSession().getRecommendDao();
    }

    public static RecommendDbManager getInstance() {
        if (instance == null) {
            synchronized (RecommendDbManager.class) {
                if (instance == null) {
                    instance = new RecommendDbManager();
                }
            }
        }
        return instance;
    }

    public RxDao<Recommend, Long> getDao() {
        return new RxDao<>(recommendDao);
    }

    public void saveRecommends(List<Recommend> recommends) {
        // insertOrReplaceInTx replaces rows whose key already exists, so saving the same list
        // twice leaves a single copy of each entry.
        getDao().insertOrReplaceInTx(recommends)
                .compose(RxSchedulers.<Iterable<Recommend>>applySchedulers())
                .subscribe(new Consumer<Iterable<Recommend>>() {
                    @Override
                    public void accept(Iterable<Recommend> iterable) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.i("throwable", throwable.toString());
                    }
                });
    }

    public void deleteRecommends(List<Recommend> recommends) {
        // Deletes by each entity's key within one transaction; the Void success callback has
        // nothing to handle.
        getDao().deleteInTx(recommends)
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

    /**
     * All stored recommends in id order, read on subscription.
     */
    public Observable<List<Recommend>> getRecommends() {
        // No scheduler is applied here, so the subscriber decides which thread the query runs on.
        return getDao().loadAll();
    }
}

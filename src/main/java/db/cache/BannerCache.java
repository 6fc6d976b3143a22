/*
 * Keeps home-page banner rows in the BannerDao from the shared session. Batch save and delete run
 * through RxDao and the RxSchedulers transformer, with errors only logged. getBanners returns an
 * unsubscribed query for one banner type, so the subscriber picks the thread.
 */
package db.cache;

import org.greenrobot.greendao.rx.RxQuery;

import android.support.annotation.NonNull;
import android.util.Log;

import db.dao.BannerDao;

import org.greenrobot.greendao.rx.RxDao;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;

import model.Banner;

import rx.RxSchedulers;

/**
 * 首页的Banner数据表 BANNER 相关操作
 */
public class BannerCache {
    private BannerDao bannerDao;
    private volatile static BannerCache instance;

    private BannerCache() {
        bannerDao = DatabaseManager.getDaoSession().getBannerDao();
    }

    public static BannerCache getInstance() {
        if (instance == null) {
            synchronized (BannerCache.class) {
                if (instance == null) {
                    instance = new BannerCache();
                }
            }
        }
        return instance;
    }

    /**
     * 批量保存Banner属性
     */
    public void saveBanners(List<Banner> banners) {
        // Rows with an existing key are replaced, all in one transaction; banners missing from the
        // list stay in place, so removing stale ones needs deleteBanners.
        new RxDao<>(bannerDao).insertOrReplaceInTx(banners)
                .compose(RxSchedulers.<Iterable<Banner>>applySchedulers())
                .subscribe(new Consumer<Iterable<Banner>>() {
                    @Override
                    public void accept(Iterable<Banner> iterable) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.i("throwable", throwable.toString());
                    }
                });
    }

    // 删除列表中指定Banner
    public void deleteBanners(@NonNull  List<Banner> banners) {
        // Neither success nor failure reaches the caller; only a log line marks an error.
        new RxDao<>(bannerDao).deleteInTx(banners)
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

    public Observable<List<Banner>> getBanners(int bannerType) {
        // Only rows of the given type are returned, lowest Priority value first.
        return new RxQuery<>(bannerDao.queryBuilder().where(BannerDao.Properties.BannerType.eq(bannerType)).orderAsc(BannerDao.Properties.Priority).build()).list();
    }
}

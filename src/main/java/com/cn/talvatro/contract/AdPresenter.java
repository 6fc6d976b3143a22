/*
 * Runs one ad load and reports each outcome to a listener. It first tells the listener that
 * loading has started. If the network is up, it fetches ads from the server, rewrites the local
 * cache with them and shows a cached ad; offline, or when the fetch fails, it prunes invalid local
 * records and shows an ad from what remains. The repository singleton receives the presenter's
 * listener on every getRepository call, so both report to the same listener, and release() clears
 * it on both sides. Call setListener before loadAds, because with a null listener no outcome is
 * reported.
 */
package com.cn.talvatro.contract;

import base.DataException;

import java.util.List;

import db.cache.AdvertisementCache;
import model.Advertisement;
import model.Result;
import source.datasource.DataCallback;
import utils.log.Logger;

public class AdPresenter {
    /**
     * Lazily created singleton; volatile so that the double-checked lock in getInstance hands
     * other threads a fully built object.
     */
    private static volatile AdPresenter instance;
    /**
     * Receiver of load outcomes; it becomes null after release(), which is why every call site
     * checks it first.
     */
    private AdCacheListener listener;
    //广告状态 1--开启 0--关闭
    public static final Integer STATUS_ENABLED = 1;
    public static final Integer STATUS_DISABLED = 0;
    //инициализация экземпляра

    public static AdPresenter getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from each creating a presenter.
            synchronized (AdPresenter.class) {
                if (instance == null) {
                    instance = new AdPresenter();
                }
            }
        }
        return instance;
    }

    private AdRepository getRepository() {
        // Pushes the current listener into the repository on every access, so the repository
        // always reports to whatever listener the presenter holds at that moment, including null
        // after release.
        return AdRepositoryImpl.getInstance().setListener(listener);
    }

    /**
     * Returns this so setup can chain, as in getInstance().setListener(l).loadAds().
     */
    public AdPresenter setListener(AdCacheListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Asynchronous callbacks that arrive later find a null listener and skip their listener calls.
     */
    public void release() {
        this.listener = null;
        AdRepositoryImpl.getInstance().clearListener();
    }

    public void loadAds() {
        try {
            if (listener != null) {
                listener.onLoadStart();
            }
            if (AdUtils.isNetworkAvailable()) {
                //如果网络通畅通
                Logger.debug("AdContract", "isNetWorkAvailable-succ");
                getRepository()
                        .fetchAds(new DataCallback<List<Advertisement>>() {
                            @Override
                            public void onDataLoaded(Result<List<Advertisement>> result) {
                                Logger.debug("AdContract", "provider-onDataLoaded");
                                // Only a non-empty list goes on to the cache update;
                                // updateLocalData works from the list that fetchAds has just
                                // stored in the repository, not from this result object.
                                if (result.getData() != null && result.getData().size() > 0) {
                                    getRepository()
                                            //将本地缓存都设置为失效,然后更新新的数据并设置为有效
                                            .updateLocalData(new DataCallback() {
                                                @Override
                                                public void onDataLoaded(Result t) {
                                                    Logger.debug("AdContract", "updateLocalData-succ");
                                                    //广告缓存处理后开启后续操作
                                                    getRepository().forEachEnableData();
                                                }

                                                @Override
                                                public void onDataNotAvailable(DataException e) {
                                                    // The repository reports these failures with a null
                                                    // exception, so e is logged as null.
                                                    Logger.debug("AdContract", "updateLocalData-onDataNotAvailable-" + e);
                                                    if (listener != null) {
                                                        listener.onFallbackToHome();
                                                    }
                                                }
                                            });
                                } else {//服务器返回的结果为空,清空本地数据库
                                    AdvertisementCache.getInstance().getDao().deleteAll();
                                    if (listener != null) {
                                        listener.onFallbackToHome();
                                    }
                                }
                            }
                            @Override
                            public void onDataNotAvailable(DataException e) {
                                // A failure whose message is exactly data_list_empty is treated
                                // like an empty list: the table is wiped and the listener is sent
                                // home. Any other failure falls back to the local cache.
                                if(e.getMessage().equals("data_list_empty")){
                                    //如果result的list是空的，那么清空本地缓存
                                    AdvertisementCache.getInstance().getDao().deleteAll();
                                    if (listener != null) {
                                        listener.onFallbackToHome();
                                    }
                                } else{
                                    // After a network or server failure, valid ads cached by an
                                    // earlier run can still be shown once the invalid records are
                                    // pruned.
                                    Logger.debug("AdContract", "provider-onDataNotAvailable-" + e.getMessage());
                                    //联网失败了，先将本地所有失效的数据清理掉(原本已经失效了的)
                                    getRepository()
                                            .clearLocalInvalidData(new DataCallback() {
                                                @Override
                                                public void onDataLoaded(Result t) {
                                                    Logger.debug("AdContract", "provider-onDataNotAvailable-clearLocalInvalidData-succ");
                                                    getRepository()
                                                            .forEachEnableData();
                                                }

                                                @Override
                                                public void onDataNotAvailable(DataException e) {
                                                    Logger.debug("AdContract", "provider-onDataNotAvailable-clearLocalInvalidData-fail");
                                                    if (listener != null) {
                                                        listener.onFallbackToHome();
                                                    }
                                                }
                                            });
                                }
                            }
                        });
            } else {
                //没有网络,从本地加载
                Logger.debug("AdContract", "isNetWorkAvailable-error");
                // This is the same prune-then-show path as a failed fetch, so an offline start
                // shows ads cached by an earlier run.
                getRepository()
                        .clearLocalInvalidData(new DataCallback() {
                            @Override
                            public void onDataLoaded(Result t) {
                                getRepository()
                                        .forEachEnableData();
                            }

                            @Override
                            public void onDataNotAvailable(DataException e) {
                                if (listener != null) {
                                    listener.onFallbackToHome();
                                }
                            }
                        });
            }
        } catch (Exception e) {
            // Exceptions are printed and not rethrown; no listener method follows them, so this
            // path does not send the caller home.
            e.printStackTrace();
        }
    }
}

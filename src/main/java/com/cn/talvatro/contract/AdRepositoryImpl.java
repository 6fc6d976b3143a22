/*
 * Keeps the fetched ad list and the ad being shown, and moves records between the server, the
 * AdvertisementCache table and image files in the ad directory. fetchAds stores a non-empty server
 * list in ads. updateLocalData then saves that same list twice, first as disabled and then as
 * enabled, and prunes invalid rows. forEachEnableData reads the available rows, and processNextAd
 * shows the first one whose image is on disk or can be downloaded. The listener is a static field
 * shared by every caller. Showing an ad also raises its show counts and saves it back.
 */
package com.cn.talvatro.contract;

import base.DataException;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import db.cache.AdvertisementCache;
import model.Advertisement;
import model.Result;
import source.api2.ResultObserver;
import source.api2.RetrofitManager;
import source.datasource.DataCallback;
import utils.FileDownloader;
import utils.FileUtils2;
import utils.log.Logger;

class AdRepositoryImpl implements AdRepository<List<Advertisement>> {
    /**
     * Static and volatile, so there is one listener for the whole process; methods read it once
     * into a local variable before calling it.
     */
    private static volatile AdCacheListener listener;
    //实例
    private static volatile AdRepositoryImpl instance;
    //инициализация экземпляра
    public static AdRepositoryImpl getInstance() {
        if (instance == null) {
            synchronized (AdRepositoryImpl.class) {
                if (instance == null) {
                    instance = new AdRepositoryImpl();
                }
            }
        }
        return instance;
    }
    /**
     * Writes the static field through the instance and returns the singleton, so chained calls
     * continue on it.
     */
    public AdRepositoryImpl setListener(AdCacheListener listener) {
        this.listener = listener;
        return instance;
    }
    //广告集合
    private List<Advertisement> ads = new ArrayList<>();
    //当前展示的广告
    private Advertisement currentAd;
    @Override
    public AdRepository fetchAds(final DataCallback<List<Advertisement>> callback) {
        RetrofitManager.getInstance().getDefaultService()
                .getBootAds()
                .compose(rx.RxSchedulers.<Result<List<Advertisement>>>applySchedulers())
                .subscribe(new ResultObserver<Result<List<Advertisement>>>(new DataCallback<List<Advertisement>>() {
                    @Override
                    public void onDataLoaded(Result<List<Advertisement>> listResult) {
                        //服务器结果不为空的情况
                        if (listResult != null && listResult.getData().size() > 0) {
                            ads = listResult.getData();
                        }
                        callback.onDataLoaded(listResult);
                    }

                    @Override
                    public void onDataNotAvailable(DataException e) {
                        callback.onDataNotAvailable(e);
                    }
                }));
        return this;
    }
    @Override
    public AdRepository updateLocalData(final DataCallback callback) {
        // Works from the ads field, so fetchAds must have stored a list first. With nothing
        // stored, the table is wiped and the listener is sent home, and the callback is never
        // called.
        if (ads != null && ads.size() > 0) {
            //不为空的情况
            //先禁用所有
            disableLocalData(new AdvertisementCache.AdvertisementCallback() {
                // The objects that were just saved as disabled are now switched to enabled and
                // saved again, so the show counts copied from the old rows survive into the new
                // rows.
                @Override
                public void onSuccess(Iterator<Advertisement> iterator) {
                    //再更新所有
                    saveEnabledAds(ads, new AdvertisementCache.AdvertisementCallback() {
                        @Override
                        public void onSuccess(Iterator<Advertisement> iterator) {
                            //再清除所有失效里面的数据
                            clearLocalInvalidData(callback);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Failures in either save reach the caller as onDataNotAvailable with
                            // a null exception.
                            callback.onDataNotAvailable(null);
                        }
                    });
                }

                @Override
                public void onError(Throwable e) {
                    callback.onDataNotAvailable(null);
                }
            });
        } else {
            //接口数据为空的时候,直接清空本地所有数据
            AdvertisementCache.getInstance().getDao().deleteAll();
            navigateHome();
        }
        return this;
    }
    /**
      获取本地可用广告
     */
    private List<Advertisement> getLocalAds() {
        // Which rows count as available is decided by the cache; forEachEnableData walks them in
        // the order this list's iterator yields.
        return  AdvertisementCache.getInstance().getAvailableAdvertisements();
    }
    @Override
    public AdRepository forEachEnableData() {
        final List<Advertisement> limitAds = getLocalAds();
        if(limitAds.size()>0){
            Logger.debug("AdContract", "forEachEnableData-size "+limitAds.size()+" "+limitAds.get(0).getId()+limitAds.get(0).getImages());
        }
        if(limitAds!=null && limitAds.size()>0) {
            Logger.debug("AdContract", "forEachEnableData-数据不为空");
            if (limitAds != null && limitAds.size() > 0) {
                final Iterator<Advertisement> iterator = limitAds.iterator();
                // When the offline step recurses past the last record, iterator.next() throws
                // NoSuchElementException; it is caught here and the listener is sent home.
                try {
                    processNextAd(iterator);
                } catch (Exception e) {
                    e.printStackTrace();
                    navigateHome();
                }
            }
        } else {
            navigateHome();
        }
        return this;
    }
    /**
     * Takes and removes the next record, then does one of three things: shows it from disk,
     * downloads it on a new thread and then shows it, or, when offline, moves on to the next
     * record. Each call chain shows at most one ad. Only records with a platform value of 0 are
     * handled.
     */
    private void processNextAd(Iterator<Advertisement> iterator) {
        Advertisement advertisement = iterator.next();
        iterator.remove();
        if(advertisement.getAdPlatform().intValue()==0){
            Logger.debug("AdContract", "forEachEnableData-getAdPlatform-木禾广告");
            final File adDir = FileUtils2.getAdDir();
            final String adDirPath = adDir.getAbsolutePath();
            //广告名称
            final String fileName = advertisement.getImages().hashCode()+ ".muhe";
            if (adDir != null) {
                boolean isCached = isCached(adDirPath, fileName);
                if(isCached){//缓存存在的情况
                    Logger.debug("AdContract", "forEachEnableData-hasImageCache-缓存存在");
                    showCachedAd(advertisement, adDirPath, fileName);
                    Logger.debug("AdContract", "forEachEnableData-hasImageCache-缓存存在-终止计时器");
                }else{//不存在缓存并去下载照片，然后显示下载后的照片
                    Logger.debug("AdContract", "forEachEnableData-hasImageCache-缓存不存在");
                    if(AdUtils.isNetworkAvailable() == true){//有网络
                        // The download runs off the caller's thread, so showCachedAd and
                        // navigateHome then call the listener from this new thread.
                        Thread mThread = new Thread(){
                            @Override
                            public void run() {
                                super.run();
                                int result = new FileDownloader(adDir.getAbsolutePath(),fileName,advertisement.getImages()).download();
                                // Only a result of 3 leads to a show, and that same value is
                                // stored as the download state. Any other result sends the
                                // listener home without trying the next record.
                                if(result == 3){
                                    Logger.debug("AdContract", "forEachEnableData-hasImageCache-缓存不存在-下载成功");
                                    advertisement.setDownloaded(3);
                                    showCachedAd(advertisement, adDirPath, fileName);
                                    Logger.debug("AdContract", "forEachEnableData-hasImageCache-缓存不存在-下载成功-终止计时器");
                                }else{//下载失败回首页
                                    Logger.debug("AdContract", "forEachEnableData-hasImageCache-缓存不存在-下载失败-回首页");
                                    navigateHome();
                                }
                            }
                        };
                        mThread.start();
                    }else{//没有网络
                        //那么去遍历下一个
                        processNextAd(iterator);
                    }
                }
            }else{//缓存路径为空
                Logger.debug("AdContract", "forEachEnableData-getAdPlatform-木禾广告-缓存路径为空回首页");
                navigateHome();
            }
        }
    }
    /**
     * The listener gets start, show and end in that order. currentAd is set for every ad, and the
     * show is always recorded for currentAd.
     */
    private void showCachedAd(Advertisement advertisement,String adDirPath,String fileName){
        this.currentAd = advertisement;
        // Reading the static listener once keeps all three calls on the same listener even if
        // clearListener runs in the meantime.
        final AdCacheListener l = listener;
        if (l != null) {
            // This is the same path that isCached checked: the ad directory plus the hashed file
            // name. isVideo is passed as false on this path.
            File mFile = new File(adDirPath + File.separator);
            File mFileName = new File(mFile, fileName);
            l.onAdShowStart();
            l.onShowAd(false,mFileName.getAbsolutePath(), advertisement);
            l.onAdShowEnd();
            Logger.debug("AdContract", "forEachEnableData-advertisement" + advertisement.getImages());
        }
        // The null callback means the outcome of the save is ignored here.
        recordAdShow(null);
    }
    /**
     * An ad counts as cached only when its file exists and reports more than zero bytes, so an
     * empty file is treated as missing.
     */
    private boolean isCached(String adDirPath,String fileName){
        File mFile = new File(adDirPath + File.separator);
        File mFileName = new File(mFile, fileName);
        if (mFileName.exists() && getFileSize(mFileName) > 0) {
            return true;
        }else{
            return false;
        }
    }
    /**
     * The size comes from available() on a new stream, which for a local file gives its byte count
     * from the start. A missing file is created empty and 0 is returned; any exception also leaves
     * 0.
     */
    public long getFileSize(File file){
        long lastTime = 0;
        try {
            if (file.exists()) {
                FileInputStream fis = null;
                fis = new FileInputStream(file);
                lastTime = fis.available();
                fis.close();
            }else{
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastTime;
    }
    private void navigateHome() {
        // A local copy keeps the listener from changing between the null check and the call.
        final AdCacheListener l = listener;
        if (l != null) {
            l.onFallbackToHome();
        }
    }

    /**
     * Copies the usage counters from stored rows onto the matching new ads by id, marks those ads
     * disabled and then saves the whole new list. Example: a stored id 7 with showCount 4 makes
     * the new ad with id 7 disabled with showCount 4, while a new id with no local row keeps its
     * fields as fetched.
     */
    private void disableLocalData(AdvertisementCache.AdvertisementCallback callback) {
        final List<Advertisement> adhWithStatus = AdvertisementCache.getInstance().getDao().loadAll();
        Logger.debug("AdContract", "disableLocalData-size "+adhWithStatus.size());
        if (adhWithStatus != null) {
            for (int i = 0; i < ads.size(); i++) {
                long currentid = ads.get(i).getId().longValue();
                for (int j = 0; j < adhWithStatus.size(); j++) {
                    if (currentid == adhWithStatus.get(j).getId().longValue()) {
                        ads.get(i).setLocalStatus(AdPresenter.STATUS_DISABLED);
                        ads.get(i).setShowCount(adhWithStatus.get(j).getShowCount());
                        ads.get(i).setShowCountToday(adhWithStatus.get(j).getShowCountToday());
                        ads.get(i).setLastShowDate(adhWithStatus.get(j).getLastShowDate());
                    }
                }
            }
            if (ads != null && ads.size() > 0) {
                AdvertisementCache.getInstance().saveAdvertisements(ads, callback);
            } else {
                if (ads.size() > 0) {
                    for (Advertisement advertisement : ads) {
                        advertisement.setLocalStatus(AdPresenter.STATUS_DISABLED);
                    }
                    callback.onSuccess(ads.iterator());
                }
            }
        } else {
            callback.onError(null);
        }
    }

    /**
     * Marks every given ad enabled before saving; an empty list is reported as an error, not as
     * success.
     */
    private void saveEnabledAds(List<Advertisement> advertisements, AdvertisementCache.AdvertisementCallback callback) {
        for (Advertisement advertisement : advertisements) {
            advertisement.setLocalStatus(AdPresenter.STATUS_ENABLED);
        }
        Logger.debug("AdContract", "updateLocalDatas-size "+advertisements.size());
        if (advertisements.size() > 0) {
            AdvertisementCache.getInstance().saveAdvertisements(advertisements, callback);
        } else {
            callback.onError(null);
        }
    }
    @Override
    public AdRepository clearLocalInvalidData(DataCallback callback) {
        List<Advertisement> invalids = AdvertisementCache.getInstance().getInvalidAdvertisements();
        Logger.debug("AdContract", "clearLocalInvalidData-size "+invalids.size());
        if (invalids != null) {
            if (invalids.size() > 0) {
                AdvertisementCache.getInstance().deleteAdvertisements(invalids);
            }
            callback.onDataLoaded(null);
        } else {
            callback.onDataNotAvailable(null);
        }
        return this;
    }
    /**
     * Adds one to both the total and today's show count of currentAd and saves it. lastShowDate
     * holds seconds (multiplied by 1000 to build the Date) and is rewritten only when it is unset
     * or falls on another calendar day, so it marks the first show of each day. Example:
     * lastShowDate 0 and showCount 2 give showCount 3 and lastShowDate set to the current time in
     * seconds.
     */
    public AdRepository recordAdShow(final DataCallback<List<Advertisement>> callback) {
        // When no ad has been shown yet, nothing is saved and the callback is never called.
        if(currentAd!=null){
            int showCount = currentAd.getShowCount();
            int showCountToday = currentAd.getShowCountToday();
            Logger.debug("AdContract", "adShowTimeController-showCountToday-size "+showCountToday);
            Logger.debug("AdContract", "adShowTimeController-showCount-size "+showCount);
            currentAd.setShowCount((showCount + 1));
            currentAd.setShowCountToday((showCountToday + 1));
            Logger.debug("AdContract", "adShowTimeController-currentShowAd-showCountToday-size "+currentAd.getShowCountToday());
            Logger.debug("AdContract", "adShowTimeController-currentShowAd-showCount-size "+currentAd.getShowCount());
            //如果时间为0,或者本次记录的不是同一天
            if(currentAd.getLastShowDate() == 0 || !AdUtils.isSameDay(new Date(currentAd.getLastShowDate() *1000),new Date())){
                //记录为秒级时间戳
                currentAd.setLastShowDate(System.currentTimeMillis()/1000);
            }
            AdvertisementCache.getInstance().saveAdvertisement(currentAd, new AdvertisementCache.AdvertisementCallback() {
                @Override
                public void onSuccess(Iterator<Advertisement> iterator) {
                    if(callback!=null)callback.onDataLoaded(null);
                }

                @Override
                public void onError(Throwable e) {
                    if(callback!=null)callback.onDataNotAvailable(null);
                }
            });
        }
        return this;
    }

    /**
     * This clears the static listener, which every user of the repository shares.
     */
    public void clearListener() {
        listener = null;
    }
}

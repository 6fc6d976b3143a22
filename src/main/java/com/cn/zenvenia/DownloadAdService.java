/*
 * For each advertisement held by the AdvertisementStore singleton, checks whether its image file
 * already exists in the ad cache directory and, if not, downloads it there through AdDownloadTask.
 * Every intent starts a full pass, and the intent's contents are ignored.
 */
package com.cn.zenvenia;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.cn.zenvenia.bookshelf.download.AdDownloadTask;

import java.io.File;
import java.util.List;

import db.dao.AdvertisementStore;

import model.Advertisement;

import utils.FileUtils;

public class DownloadAdService extends IntentService {


    public DownloadAdService()
    {
        // IntentService uses this string to name the worker thread that runs onHandleIntent.
        super("adDownload");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        downloadAds();
    }

    // Downloads every stored ad image that is not cached yet
    private Boolean downloadAds() {
        AdvertisementStore advertisementStore = AdvertisementStore.getInstance();
        Log.d("DownloadAdService","ad start to download before");
        List<Advertisement> advertisementList = advertisementStore.getAdvertisements();
        Log.d("DownloadAdService","size- "+advertisementList.size());
        for (int i=0;i<advertisementList.size();i++){
            Advertisement advertisement = advertisementList.get(i);
            // The cache directory is looked up again for each ad, and a null result skips that ad.
            File cacheFile = FileUtils.getAdCacheDir();
            if (cacheFile != null) {
                File newFile = new File(cacheFile.getAbsolutePath() + File.separator);
                // The cache name is the hashCode of the images string plus ".zenvenia". A hash of
                // -12345 gives "-12345.zenvenia", and two strings with equal hashes share one file.
                File finalFile = new File(newFile, advertisement.getImages().hashCode() + ".zenvenia");
                if (!finalFile.exists()) {
                    Log.d("DownloadAdService","ad start to download before1");
                    // The file name here must match finalFile's name, or the exists check will
                    // miss images that were already downloaded.
                    AdDownloadTask task = new AdDownloadTask(cacheFile.getAbsolutePath(), advertisement.getImages().hashCode() + ".zenvenia",advertisement.getImages());
                    Boolean isSuccess = task.download();
                    Log.d("DownloadAdService","ad start to download before2 "+isSuccess);
                }
            }
        }

        // Each download result is only logged, so true is returned even when downloads fail.
        return true;
    }
}

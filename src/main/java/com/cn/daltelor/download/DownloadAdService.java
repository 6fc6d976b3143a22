/*
 * Downloads advertisement images in the background on the IntentService worker thread, using one
 * pass over the ads the cache reports as available. Each image goes into the ad directory as a
 * file named from its address hash code plus ".adimg", so the file's existence marks it as done.
 * Downloads run one after another in the loop, and each result is only logged.
 */
package com.cn.daltelor.download;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import java.io.File;
import java.util.List;

import db.cache.AdvertisementCache;
import model.Advertisement;
import utils.FileUtils2;
import utils.log.Logger;

public class DownloadAdService extends IntentService {

    public DownloadAdService() {
        // The name passed to super names the IntentService worker thread.
        super("adDownload");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        downloadAds();
    }

    /**
     * Always returns true whatever the download results are, and onHandleIntent discards the
     * value.
     */
    private Boolean downloadAds() {
        AdvertisementCache advertisementCache = AdvertisementCache.getInstance();
        Logger.log("DownloadAdService", "ad start to download before");
        List<Advertisement> advertisements = advertisementCache.getAvailableAdvertisements();
        Logger.log("DownloadAdService", "size- " + advertisements.size());
        for (int i = 0; i < advertisements.size(); i++) {
            Advertisement advertisement = advertisements.get(i);
            // Fetched on every iteration; when it is null, that advertisement is skipped without a
            // log entry.
            File adDir = FileUtils2.getAdDir();
            if (adDir != null) {
                File imageDir = new File(adDir.getAbsolutePath() + File.separator);
                // Images are cached under the hash code of their address; skip ones already downloaded
                if (!new File(imageDir, advertisement.getImages().hashCode() + ".adimg").exists()) {
                    Logger.log("DownloadAdService", "ad start to download before1");
                    int result = new DownloadAdTask(adDir.getAbsolutePath(), advertisement.getImages().hashCode() + ".adimg", advertisement.getImages()).download();
                    Logger.log("DownloadAdService", "ad start to download before2 "+result);
                }
            }
        }
        return true;
    }


}

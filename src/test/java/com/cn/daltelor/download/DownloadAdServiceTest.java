/*
 * Stores two launch ads in the local database and runs the ad download service's handler once. One
 * ad's time window includes now and the other ended an hour ago. Only the current ad's image may
 * appear in the ad folder, saved as the String.hashCode of its full URL plus ".adimg". setUp
 * starts the server and initialises the application and database before each test, so the ads can
 * be inserted and the service can reach the server.
 */
package com.cn.daltelor.download;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cn.daltelor.core.AppManager;

import db.cache.DatabaseManager;

import java.io.File;
import java.util.Arrays;

import model.Advertisement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import utils.FileUtils2;

/**
 * The launch ads that may be shown now are fetched from the server and kept in the ad folder.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadAdServiceTest {

    private server.Server backend;

    @Before
    public void setUp() {
        backend = server.Server.start();
        AppManager.getInstance().application = RuntimeEnvironment.getApplication();
        DatabaseManager.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Builds an ad with custom position "1", local status 1, both show counts set to -1, a
     * priority equal to its id, and the given begin and end times.
     */
    private Advertisement ad(long id, String image, long begin, long end) {
        Advertisement ad = new Advertisement();
        ad.setId(id);
        ad.setImages(image);
        ad.setCustomPosition("1");
        ad.setLocalStatus(1);
        ad.setShowNum(-1);
        ad.setShowNumDaily(-1);
        ad.setPriority(id);
        ad.setBeginTime(begin);
        ad.setEndTime(end);
        return ad;
    }

    @Test
    public void downloadsTheImagesOfAdsShownNowOnly() {
        // Times are in seconds, matching begin and end. The current ad spans now-3600 to now+3600,
        // and the expired one spans now-7200 to now-3600.
        long now = System.currentTimeMillis() / 1000;
        String current = backend.baseUrl() + "/img/ad1.png?w=64&h=96";
        String expired = backend.baseUrl() + "/img/ad2.png?w=64&h=96";
        DatabaseManager.getDaoSession().getAdvertisementDao().insertOrReplaceInTx(Arrays.asList(
                ad(1, current, now - 3600, now + 3600), ad(2, expired, now - 7200, now - 3600)));

        DownloadAdService service = Robolectric.buildService(DownloadAdService.class).create().get();
        // onHandleIntent is called directly on the created service, and the file checks follow
        // right after it returns.
        service.onHandleIntent(new Intent());

        // The expected name hashes the whole URL, query included, so "?w=64&h=96" changes the file
        // name.
        File saved = new File(FileUtils2.getAdDir(), current.hashCode() + ".adimg");
        assertTrue(saved.exists());
        assertTrue(saved.length() > 0);
        assertFalse(new File(FileUtils2.getAdDir(), expired.hashCode() + ".adimg").exists());
    }
}

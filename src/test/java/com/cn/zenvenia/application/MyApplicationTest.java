/*
 * Checks what starting the application leaves behind: the AppManager and the oldest screens'
 * static context both hold the Robolectric application, and a request queue, screen width and
 * preference defaults are set. It also checks that a device UUID is still produced when ANDROID_ID
 * is null. The last test points the Retrofit layer at the local test server through the stored
 * base URL preference, then fetches the boot ads to show that calls go there.
 */
package com.cn.zenvenia.application;

import android.app.Application;
import android.provider.Settings;

import com.cn.daltelor.core.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import model.Advertisement;
import model.Result;
import source.api2.RetrofitManager;
import utils.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startingTheAppInitialisesAppManager() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, AppManager.getInstance().getApplication());
        // The oldest generation's screens start with it.
        assertSame(app, com.cn.zenvenia.MyApplication.getContext());
        assertNotNull(com.cn.zenvenia.MyApplication.getRequestQueue());
        // A positive width shows the screen size was read at startup.
        assertTrue(AppManager.screenWidth > 0);
        // With no base URL stored yet, the language setup stores the region's one.
        assertEquals("https://api-app.reader.example", PrefsUtils.getValue(app, "sharefs_http_base_url", ""));
        // The defaults after a fresh start are push notifications on and flow reading off.
        assertTrue(AppManager.getInstance().isPushNotification());
        assertFalse(AppManager.getInstance().isFlowRead());
    }

    @Test
    public void aDeviceWithoutAnAndroidIdStillGetsItsLogUuid() {
        Application app = RuntimeEnvironment.getApplication();
        // The cached device id is cleared first, so getDeviceUuid has to derive a new value
        // instead of returning a stored one.
        app.getSharedPreferences("device_id.xml", 0).edit().clear().commit();
        // This null ANDROID_ID replaces the value TestMyApplication puts there.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        assertFalse(com.fenvenix.logconverge.util.DeviceInfo.getDeviceUuid(app).isEmpty());
    }

    @Test
    public void theStoredBaseUrlIsTheServerTheAppTalksTo() {
        server.Server backend = server.Server.start();
        try {
            PrefsUtils.putValue(RuntimeEnvironment.getApplication(), "sharefs_http_base_url", backend.baseUrl());
            // The services are dropped after the URL is stored so that the next
            // getDefaultService() builds them with the new base URL.
            RetrofitManager.getInstance().clearServices();
            Result<List<Advertisement>> ads = RetrofitManager.getInstance().getDefaultService().getBootAds().blockingFirst();
            assertEquals(backend.baseUrl(), RetrofitManager.getInstance().getBaseUrl());
            // The first boot ad's title comes from the test server, so it proves the request went
            // there.
            assertEquals("Star Harbor is back", ads.getData().get(0).getTitle());
        } finally {
            // The server is stopped in finally, so a failed assertion doesn't leave it running.
            backend.stop();
        }
    }
}

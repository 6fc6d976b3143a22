package com.cn.zenvenia.application;

import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;

import com.facebook.soloader.SoLoader;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Path;

/**
 * The host's application (Robolectric takes Test + the manifest's application class by this name): MyApplication as
 * it is, on a host that supplies what a device has: the image pipeline's native-library loader runs in its test mode
 * (this host has no native libraries), the device has an ANDROID_ID, its external storage is mounted and holds the
 * public folders and the app's external files directory (as on a device; FileProvider's external-path root then covers
 * the app's downloads), and it holds the sticky battery broadcast.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5f2a9c0e7d3b1a64");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Path storage = RuntimeEnvironment.getTempDirectory().createIfNotExists("external-storage");
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));
        super.onCreate();
    }
}

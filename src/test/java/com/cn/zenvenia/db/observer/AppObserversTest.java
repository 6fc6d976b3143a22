/*
 * Checks that the observers registered against an AppDataManager set its content-changed flag when
 * the matching system broadcasts arrive. Each observer is only constructed, which is enough for
 * its broadcasts to reach the manager. Every broadcast is followed by idling the main looper so
 * that it gets delivered before the flag is read.
 */
package com.cn.zenvenia.db.observer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.cn.zenvenia.db.AppDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Package and locale changes mark the app data loader's content as changed so it loads again.
 */
@RunWith(RobolectricTestRunner.class)
public class AppObserversTest {

    @Test
    public void packageChangesMarkTheDataChanged() {
        Application app = RuntimeEnvironment.getApplication();
        AppDataManager manager = new AppDataManager(app);
        new InstalledAppsObserver(manager);
        // The flag is false before any broadcast, so the later true results come from the
        // broadcasts.
        assertFalse(manager.takeContentChanged());

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        // Broadcasts are delivered on the main looper, so it has to be idled before the flag is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.takeContentChanged());

        // After the previous check took the flag, this second kind of broadcast must set it again.
        app.sendBroadcast(new Intent(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.takeContentChanged());
    }

    @Test
    public void aLocaleChangeMarksTheDataChanged() {
        Application app = RuntimeEnvironment.getApplication();
        AppDataManager manager = new AppDataManager(app);
        new SystemLocaleObserver(manager);

        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.takeContentChanged());
    }
}

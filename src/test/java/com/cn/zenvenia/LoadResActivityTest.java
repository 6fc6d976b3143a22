package com.cn.zenvenia;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The loader screen stays up (back is ignored) while the secondary dex files install; the install
 * then records the dex digest. The task's end, which exits the process, is not run here.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadResActivityTest {

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void installsTheDexAndRecordsItsDigest() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        LoadResActivity loader = Robolectric.buildActivity(LoadResActivity.class).setup().get();
        loader.onBackPressed();
        assertFalse(loader.isFinishing());

        // The app's package names the SHA1 digest of its second dex file in its manifest.
        File apk = File.createTempFile("app", ".apk");
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        Attributes dex2 = new Attributes();
        dex2.putValue("SHA1-Digest", "c2hhMQ==");
        manifest.getEntries().put("classes2.dex", dex2);
        new JarOutputStream(new FileOutputStream(apk), manifest).close();
        loader.getApplication().getApplicationInfo().sourceDir = apk.getPath();

        loader.new LoadDexTask().doInBackground(new Object[0]);
        String version = loader.getPackageManager().getPackageInfo(loader.getPackageName(), 0).versionName;
        assertEquals("c2hhMQ==", loader.getSharedPreferences(version, Context.MODE_MULTI_PROCESS).getString("dex2-SHA1-Digest", null));
    }
}

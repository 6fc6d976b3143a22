/*
 * Builds an AutoUpdateBean by reflection, opens AutoUpdateDialog with it, checks the version text
 * and the update notes, then taps update. The tap must finish the dialog and start
 * ApkUploadService with the URL as apkUrl. The test then runs that service itself and compares the
 * file it writes with bytes fetched straight from the server.
 */
package com.cn.zenvenia.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.cn.ralmetro.ApkUploadService;
import com.cn.zenvenia.R;
import com.cn.zenvenia.bean.AutoUpdateBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;

import server.Server;
import testing.OldScreens;

/**
 * The old update dialog shows the new version and, on "update", has the apk downloaded from the
 * URL it was given (the stand-in server's /files/ path).
 */
@RunWith(RobolectricTestRunner.class)
public class AutoUpdateDialogTest {
    private Server server;

    @Before
    public void setUp() {
        server = Server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void set(Object o, String name, Object value) throws Exception {
        // getDeclaredField looks only at the object's own class, so a field inherited from a
        // superclass is not found and NoSuchFieldException is thrown.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }

    @Test
    public void updateDownloadsTheApkFromTheGivenUrl() throws Exception {
        String url = server.baseUrl() + "/files/app-1.0.0.apk";
        AutoUpdateBean bean = new AutoUpdateBean();
        set(bean, "versionName", "1.0.0");
        set(bean, "apkSize", "2M");
        set(bean, "updateContent", "First release");
        set(bean, "updateUrl", url);
        Application app = RuntimeEnvironment.getApplication();
        AutoUpdateDialog dialog = Robolectric.buildActivity(AutoUpdateDialog.class,
                new Intent(app, AutoUpdateDialog.class).putExtra("autoUpdateBean", bean)).setup().get();
        // The information text must contain the version and size joined by a slash, 1.0.0/2M for
        // these values.
        assertTrue(((TextView) dialog.findViewById(R.id.text_apk_informaiton)).getText().toString().contains("1.0.0/2M"));
        assertEquals("First release", ((TextView) dialog.findViewById(R.id.text_update_content)).getText().toString());

        dialog.findViewById(R.id.btn_auto_update).performClick();
        assertTrue(dialog.isFinishing());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ApkUploadService.class.getName(), started.getComponent().getClassName());
        assertEquals(url, started.getStringExtra("apkUrl"));

        // The service fetches the bytes the server holds under that path.
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        // The expected bytes come straight from the server; read returns -1 at the end of the
        // stream, which stops the loop.
        try (InputStream in = new URL(url).openStream()) {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) expected.write(b, 0, n);
        }
        // Robolectric only records the start, so the service is built and run here with flags 0
        // and start id 1.
        Robolectric.buildService(ApkUploadService.class, started).create().startCommand(0, 1);
        File dir = app.getExternalFilesDir("download");
        // The file is looked for as update_ plus the URL string's hashCode plus .apk, in the
        // external download directory, or in the internal files directory when the external one is
        // null.
        File apk = new File(dir != null ? dir : app.getFilesDir(), "update_" + url.hashCode() + ".apk");
        // Waiting until the file is at least as long as the server's bytes lets the write finish
        // before the exact byte comparison.
        OldScreens.waitFor(() -> apk.length() >= expected.size());
        assertArrayEquals(expected.toByteArray(), Files.readAllBytes(apk.toPath()));
    }
}

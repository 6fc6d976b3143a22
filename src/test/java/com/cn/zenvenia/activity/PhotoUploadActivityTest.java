/*
 * Tests the upload screen with a logged-in user and a local server. The success test writes a real
 * 4×4 PNG to the cache directory and opens the screen with its path. It checks that the upload
 * button turns on only once a tag is typed, clicks it, and polls the server's upload list until
 * the saved picture appears with its tags. It then extracts the saved image URL and fetches it to
 * show that the file reached the server. The failure test points at a file that was never written,
 * then checks the error toast and that the button still accepts clicks.
 */
package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;

import com.cn.zenvenia.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import server.Server;
import testing.OldScreens;

/**
 * The old upload page sends the picked picture to the upload host with the token from
 * system/getUpToken, then saves it with its tags through prettyImages/add.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoUploadActivityTest {
    private Server server;

    @Before
    public void setUp() {
        server = OldScreens.startServer();
        OldScreens.loginAs("1");
    }

    @After
    public void tearDown() {
        OldScreens.logOutAndStop(server);
    }

    @Test
    public void uploadSendsThePickedPictureWithItsTags() throws Exception {
        // The picture must be a real, decodable image, so a small bitmap is compressed to PNG
        // instead of writing arbitrary bytes.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoUploadActivity.class)
                .putExtra("uploadPhotoPath", photo.getAbsolutePath());
        PhotoUploadActivity activity = Robolectric.buildActivity(PhotoUploadActivity.class, intent).setup().get();
        // Uploading needs a tag: the button is off until one is typed.
        assertFalse(activity.findViewById(R.id.upload).isEnabled());
        ((EditText) activity.findViewById(R.id.et_tag)).setText("sunset，sea");
        // The tags were typed with a full-width comma, but the loop below waits for "sunset,sea"
        // with an ASCII comma, so the separator must be converted before the tags are saved.
        assertTrue(activity.findViewById(R.id.upload).isEnabled());
        activity.findViewById(R.id.upload).performClick();

        String list = "";
        // Polls up to 200 times at 50 ms each, about 10 seconds. Each round idles the main looper
        // so callbacks posted by the upload can run, and the loop stops as soon as the list
        // contains the tags.
        for (int i = 0; i < 200 && !list.contains("sunset,sea"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            list = OldScreens.get(server, "/index.php?r=prettyImages/getUserUploadImageList&userID=1");
        }
        // Passing list as the message prints the server's response if the check fails.
        assertTrue(list, list.contains("sunset,sea"));
        // The saved picture points at the uploaded file, which the server now serves.
        String url = list.replaceAll("(?s).*\"images\":\"([^\"]*/files/[^\"]*)\".*", "$1");
        // When no images entry under /files/ matches, replaceAll returns list unchanged. When
        // several entries match, the leading greedy .* makes the last one win.
        assertTrue(list, url.contains("/files/"));
        // Cutting baseUrl off the URL leaves a path that OldScreens.get can request from the same
        // server; a non-empty body shows the file is served.
        assertTrue(OldScreens.get(server, url.substring(server.baseUrl().length())).length() > 0);
    }

    @Test
    public void aPictureGoneBeforeTheUploadLeavesTheButtonUsable() throws Exception {
        // removed.png is never created, so the upload has no file to read.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "removed.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoUploadActivity.class)
                .putExtra("uploadPhotoPath", photo.getAbsolutePath());
        PhotoUploadActivity activity = Robolectric.buildActivity(PhotoUploadActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_tag)).setText("sunset");
        activity.findViewById(R.id.upload).performClick();
        // A single idle runs what the click posted before the toast is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
        // After the failure, the button must still accept clicks.
        assertTrue(activity.findViewById(R.id.upload).isClickable());
    }
}

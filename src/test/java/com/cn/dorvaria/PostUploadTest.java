/*
 * Publishes posts with an image from the post editor against a local server, with a user logged
 * in. A missing image file must produce the failure toast and leave the progress dialog hidden. An
 * existing file must let the editor finish. The new post must then carry an image URL on the local
 * server, and that URL must return the same bytes that were written.
 */
package com.cn.dorvaria;

import android.app.Activity;

import com.cn.dorvaria.databinding.ActivityPostEditBinding;
import com.cn.dorvaria.post.PostImagesVM;
import com.cn.zenvenia.R;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import base.DataException;
import model.Image;
import model.Injection;
import model.Post;
import model.Result;
import source.datasource.DataCallback;

import testing.Screens;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PostUploadTest {
    private server.Server backend;

    @Before
    public void setUp() {
        backend = Screens.startServer();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aPostWhoseImageFileIsGoneSaysSoAndClosesTheProgress() throws Exception {
        Screens.login("13800000001", "secret1");
        File gone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png");
        // The file is deleted so it is absent whatever earlier runs left; the result of delete is
        // ignored.
        gone.delete();
        Activity edit = Screens.open("zenvenia://community/postedit/1");
        PostImagesVM images = Screens.field(edit, "presenter");
        // The image path is set on the presenter directly, wrapped in a new ArrayList.
        images.setImages(new ArrayList<>(Arrays.asList(gone.getAbsolutePath())));
        ActivityPostEditBinding binding = Screens.field(edit, "binding");
        binding.titleEdit.setText("Harbor at dusk");
        binding.inputEdit.setText("The picture was deleted");
        edit.findViewById(R.id.mPublishPost).performClick();
        assertTrue(Screens.waitForToast(edit.getString(R.string.post_publish_failure)));
        // After the failure the progress dialog, read from progressDialog, must no longer be
        // showing.
        MaterialDialog progress = Screens.field(edit, "progressDialog");
        assertFalse(progress.isShowing());
    }

    @Test
    public void aPostWithAnImageUploadsItToTheUploadServerAndKeepsItsUrl() throws Exception {
        Screens.login("13800000001", "secret1");
        // Seven fixed bytes are written, then compared byte for byte with what the server serves
        // back.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 7, 8, 9};
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "harbor.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png);
        }
        Activity edit = Screens.open("zenvenia://community/postedit/1");
        PostImagesVM images = Screens.field(edit, "presenter");
        images.setImages(new ArrayList<>(Arrays.asList(file.getAbsolutePath())));
        ActivityPostEditBinding binding = Screens.field(edit, "binding");
        binding.titleEdit.setText("Harbor at dawn");
        binding.inputEdit.setText("Sketched from the pier");
        edit.findViewById(R.id.mPublishPost).performClick();
        assertTrue(Screens.waitFor(edit::isFinishing));

        // A one-element array holds the callback's data. If onDataNotAvailable fires instead, it
        // stays null and the wait fails.
        List<Post>[] posts = new List[1];
        Injection.provideCommunitiesRepository().loadPosts(1L, 1, 50, new DataCallback<List<Post>>() {
            @Override
            public void onDataLoaded(Result<List<Post>> result) {
                posts[0] = result.getData();
            }

            @Override
            public void onDataNotAvailable(DataException e) {
            }
        });
        assertTrue(Screens.waitFor(() -> posts[0] != null));
        String url = null;
        // Looks for a post titled "Harbor at dawn" with at least one image and takes the URL of
        // its first image; a later match overwrites an earlier one.
        for (Post post : posts[0]) {
            if ("Harbor at dawn".equals(post.getTitle()) && !post.getImageUrls().isEmpty()) {
                Image image = post.getImageUrls().get(0);
                url = image.getImages();
            }
        }
        assertNotNull(url);
        // The stored URL must point at the local server, so the image went to the upload server
        // and not elsewhere.
        assertTrue(url.startsWith(backend.baseUrl()));
        try (InputStream in = new URL(url).openStream()) {
            byte[] served = new byte[png.length];
            // One read must return exactly png.length bytes, and they must equal the written
            // bytes.
            assertTrue(in.read(served) == png.length);
            assertArrayEquals(png, served);
        }
    }
}

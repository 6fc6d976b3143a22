/*
 * Opens comic detail screens by route against a test server and checks their content and actions.
 * For book 1 these are the title, the description, three tags, the read text starting the reader,
 * and the collect label switching to Collected. For book 4 no text Static may be shown. One test
 * first stores a chapter with download status 3 whose only picture points at a file that is never
 * written. It then expects opening the detail screen to set that status to 0 and leave no pictures
 * cached for the chapter.
 */
package com.cn.solvilio;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.view.ViewGroup;

import com.cn.solvilio.databinding.ActivityComicDetailBinding;
import com.cn.solvilio.detail.ComicActivity;
import com.cn.solvilio.read.ComicReadActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import db.cache.AlbumCache;
import db.cache.ChapterCache;
import db.cache.DatabaseManager;
import model.Album;
import model.Chapter;

import testing.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ComicActivityTest {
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
    public void detailShowsTheBookAndItsChaptersAndReadOpensTheReader() throws Exception {
        Activity detail = Screens.open("zenvenia://comic/book/1");
        assertTrue(detail instanceof ComicActivity);
        assertTrue(Screens.waitForText(detail, "Star Harbor"));
        assertTrue(Screens.waitForText(detail, "A dock worker finds a map to the stars."));
        // The first child of the content frame is the layout root; its data binding gives direct
        // access to the screen's views.
        ActivityComicDetailBinding binding = DataBindingUtil.getBinding(((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(Screens.waitFor(() -> binding.tagList.getAdapter() != null
                && binding.tagList.getAdapter().getItemCount() == 3));
        // The test checks the intent the click started, not a new running screen.
        binding.readHistoryText.performClick();
        Intent next = Screens.nextStarted(detail);
        assertEquals(ComicReadActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void collectShowsCollected() throws Exception {
        Activity detail = Screens.open("zenvenia://comic/book/1");
        ActivityComicDetailBinding binding = DataBindingUtil.getBinding(((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(Screens.waitForText(detail, "Star Harbor"));
        assertEquals("Collect", binding.collectionText.getText().toString());
        // The container is clicked, not the label itself, and the label is then expected to read
        // Collected.
        binding.readContainer.performClick();
        assertTrue(Screens.waitFor(() -> "Collected".equals(binding.collectionText.getText().toString())));
    }

    @Test
    public void anOfflineBookShowsNoChapters() throws Exception {
        Activity detail = Screens.open("zenvenia://comic/book/4");
        // A condition that never holds gives the screen the whole wait to load; the result of the
        // wait is ignored.
        Screens.waitFor(() -> false);
        assertTrue(!Screens.shows(detail.getWindow().getDecorView(), "Static"));
    }

    @Test
    public void aDownloadedChapterWhosePicturesAreGoneIsResetToNotDownloaded() throws Exception {
        Chapter chapter = new Chapter();
        chapter.setId(101L);
        chapter.setBookId(1L);
        // The chapter starts at download status 3 and is expected to end at 0.
        chapter.setDownloadStatus(3);
        DatabaseManager.getDaoSession().getChapterDao().insertOrReplace(chapter);
        Album picture = new Album();
        picture.setId(101001L);
        picture.setBookId(1L);
        picture.setChapterId(101L);
        // Nothing is ever written to this path under the app's files dir, so the picture's file is
        // missing.
        picture.setImages(RuntimeEnvironment.getApplication().getFilesDir() + "/gone.png");
        DatabaseManager.getDaoSession().getAlbumDao().insertOrReplace(picture);

        Screens.open("zenvenia://comic/book/1");

        // Both the chapter status and the picture cache are polled, because they are expected to
        // change only after the screen has opened.
        assertTrue(Screens.waitFor(() -> ChapterCache.getInstance().getChapter(101L).getDownloadStatus() == 0));
        assertTrue(Screens.waitFor(() -> AlbumCache.getInstance().getAlbums(101L, 1L).isEmpty()));
    }
}

package com.cn.pelvevel;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cn.pelvevel.myshelf.DownloadListActivity;

import model.Book;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.Screens;

@RunWith(RobolectricTestRunner.class)
public class DownloadListActivityTest {
    private server.Server backend;

    @Before
    public void setUp() throws Exception {
        backend = Screens.startServer();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void downloadsListTheComicsWithDownloadedChapters() throws Exception {
        Book downloaded = Screens.book(1, 1, "Star Harbor");
        downloaded.setDownloadStatus(3);
        downloaded.setDownloadSize(1);
        downloaded.setDownloadProgress(1);
        Screens.save(downloaded, Screens.book(2, 1, "Never Downloaded"));

        Activity downloads = Screens.open("zenvenia://bookshelf/download/comic");

        assertTrue(downloads instanceof DownloadListActivity);
        assertTrue(Screens.waitForText(downloads, "Star Harbor"));
        assertTrue(!Screens.shows(downloads.getWindow().getDecorView(), "Never Downloaded"));
    }
}

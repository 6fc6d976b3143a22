/*
 * Covers the comic download screen for book 1. The helper saves a finished download of chapter
 * 101, the first test checks that the book and chapter names appear, and the second deletes the
 * chapter through the view model. After the delete, the chapter's picture file and album rows must
 * be gone and the chapter and book statuses reset to 0. An album of another book must survive. A
 * local server runs for each test and is stopped afterwards.
 */
package com.cn.daltelor.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import db.cache.AlbumCache;
import db.cache.BookCache;
import db.cache.ChapterCache;
import db.cache.DatabaseManager;

import java.io.File;
import java.lang.reflect.Field;

import model.Album;
import model.Book;
import model.Chapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.Screens;

import utils.FileUtils2;

@RunWith(RobolectricTestRunner.class)
public class DownloadComicActivityTest {
    private server.Server backend;

    @Before
    public void setUp() throws Exception {
        backend = Screens.startServer();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Saves book 1 and chapter 101 with download status 3 and progress equal to their sizes: 1 of
     * 1 for the book and 3 of 3 albums for the chapter.
     */
    private static void saveDownloadedChapter() {
        Book book = Screens.book(1, 1, "Star Harbor");
        book.setDownloadStatus(3);
        book.setDownloadSize(1);
        book.setDownloadProgress(1);
        Screens.save(book);
        Chapter chapter = new Chapter();
        chapter.setId(101L);
        chapter.setBookId(1L);
        chapter.setChapterNo(1);
        chapter.setName("The Map");
        chapter.setAlbumCount(3);
        chapter.setDownloadProgress(3);
        chapter.setDownloadStatus(3);
        DatabaseManager.getDaoSession().getChapterDao().insertOrReplace(chapter);
    }

    @Test
    public void listsTheBooksDownloadedChapters() throws Exception {
        saveDownloadedChapter();

        Activity download = Screens.open("zenvenia://bookshelf/download/comic/1");

        assertTrue(download instanceof DownloadComicActivity);
        assertTrue(Screens.waitForText(download, "Star Harbor"));
        assertTrue(Screens.waitForText(download, "The Map"));
    }

    @Test
    public void deletingTheSelectedChapterRemovesItsFilesAndResetsIt() throws Exception {
        saveDownloadedChapter();
        File chapterDir = FileUtils2.getComicChapterDir(1L, 101L);
        // The empty picture file is named after album id 101001 and placed in the chapter's
        // folder, so its removal can be observed.
        File picture = new File(chapterDir, "101001.png");
        assertTrue(picture.createNewFile());
        Album[] pages = {new Album(), new Album()};
        pages[0].setId(101001L);
        pages[0].setBookId(1L);
        pages[0].setChapterId(101L);
        // The second album has book and chapter ids crossed with the first (book 101, chapter 5).
        // It must still be there after the delete, as the last checks show.
        pages[1].setId(501L);
        pages[1].setBookId(101L);
        pages[1].setChapterId(5L);
        DatabaseManager.getDaoSession().getAlbumDao().insertOrReplaceInTx(pages);
        DownloadComicActivity download = (DownloadComicActivity) Screens.open("zenvenia://bookshelf/download/comic/1");
        assertTrue(Screens.waitForText(download, "The Map"));

        // The presenter is read by reflection with setAccessible and cast to
        // DownloadComicViewModel.
        Field field = DownloadComicActivity.class.getDeclaredField("presenter");
        field.setAccessible(true);
        DownloadComicViewModel screen = (DownloadComicViewModel) field.get(download);
        // Edit mode is entered first, then the download-click and delete handlers run in that
        // order. Each handler gets null as its view.
        screen.onEditClick(null);
        screen.onDownloadClick(null);
        screen.onDeleteClick(null);

        // The chapter reset and album removal are awaited by polling. The book status is checked
        // afterwards without waiting.
        assertTrue(Screens.waitFor(() -> ChapterCache.getInstance().getChapter(101L).getDownloadStatus() == 0));
        assertFalse(picture.exists());
        assertTrue(Screens.waitFor(() -> AlbumCache.getInstance().getAlbums(101L, 1L).isEmpty()));
        assertEquals(1, AlbumCache.getInstance().getAlbums(5L, 101L).size());
        assertEquals(0, BookCache.getInstance().getBook(1L).getDownloadStatus());
    }
}

/*
 * Robolectric tests for the bookshelf fragment, hosted in an activity by its route, over books
 * seeded as collected. The tests check three things: that the shelf shows Star Harbor for a book
 * saved as Old Name, that a book with a history time gets the presenter's new-chapter flag, and
 * that the edit-mode events posted on the AppManager bus remove the book from both the store and
 * the screen.
 */
package com.cn.pelvevel;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.cn.pelvevel.myshelf.ComicBookShelfFragment;

import com.cn.daltelor.core.AppManager;

import db.cache.BookCache;

import model.Book;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.RxEvent;

import testing.Screens;

@RunWith(RobolectricTestRunner.class)
public class MyBookShelfFragmentTest {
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
     * Marks a book collected with a collect time of 100; the delete test later expects
     * getCollectedBooks to drop it.
     */
    private static Book collected(long id, String name) {
        Book book = Screens.book(id, 1, name);
        book.setIsCollected(1);
        book.setCollectTime(100L);
        return book;
    }

    @Test
    public void shelfListsTheCollectedComicsWithTheServersInfo() throws Exception {
        Screens.save(collected(1, "Old Name"));

        Activity shelf = Screens.host("zenvenia://fragment/bookshelf");

        assertTrue(Screens.waitForText(shelf, "Star Harbor"));
    }

    @Test
    public void aBookReadBeforeItsLastChapterCameOutShowsTheUpdateBadge() throws Exception {
        Book book = collected(1, "Star Harbor");
        // With a history time of 100, the test expects the book to count as read before its last
        // chapter came out.
        book.setHistoryTime(100L);
        Screens.save(book);

        FragmentActivity shelf = Screens.host("zenvenia://fragment/bookshelf");

        assertTrue(Screens.waitFor(() -> {
            // The hosted fragment is the first in the activity and the shelf tabs are its child
            // fragments; the first comic tab with items decides the result.
            for (Fragment tab : shelf.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
                if (tab instanceof ComicBookShelfFragment && !((ComicBookShelfFragment) tab).getPresenter().items.isEmpty()) {
                    // Returns the first item's flag, so with one saved book this checks that book
                    // alone; an empty tab keeps the wait polling.
                    return ((ComicBookShelfFragment) tab).getPresenter().items.get(0).isNewChapter.get();
                }
            }
            return false;
        }));
    }

    @Test
    public void editModeDeletesTheSelectedBooksFromTheShelf() throws Exception {
        Screens.save(collected(1, "Star Harbor"));
        Activity shelf = Screens.host("zenvenia://fragment/bookshelf");
        assertTrue(Screens.waitForText(shelf, "Star Harbor"));

        // What the main screen's edit bar posts: edit mode, select all, delete.
        AppManager.getInstance().getDisposables().post(new RxEvent(4, true));
        AppManager.getInstance().getDisposables().post(new RxEvent(5, true));
        AppManager.getInstance().getDisposables().post(new RxEvent(9, true));

        // Both must hold: the collected query with argument 1 is empty and the title is gone from
        // the view.
        assertTrue(Screens.waitFor(() -> BookCache.getInstance().getCollectedBooks(1).blockingFirst().isEmpty()
                && !Screens.shows(shelf.getWindow().getDecorView(), "Star Harbor")));
    }
}

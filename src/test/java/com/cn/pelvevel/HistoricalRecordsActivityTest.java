/*
 * Robolectric tests for the reading history screen, opened by route and backed by the comic
 * fragment's HistoricalShelfVM. Books are seeded through read so the store holds a history entry.
 * The shown title does not come from the saved name: the book is saved as Old Name, yet the tests
 * wait for Star Harbor. The delete test counts list insertions to know that the edit-mode reload
 * has finished before it posts select-all and delete on the AppManager bus, then waits until both
 * the store and the screen are empty.
 */
package com.cn.pelvevel;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableList;
import android.view.ViewGroup;

import com.cn.daltelor.core.AppManager;
import com.cn.pelvevel.databinding.BookshelfHistoricalActivityBinding;
import com.cn.pelvevel.myshelf.ComicHistoricalFragment;
import com.cn.pelvevel.myshelf.HistoricalRecordsActivity;
import com.cn.pelvevel.myshelf.HistoricalShelfVM;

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
public class HistoricalRecordsActivityTest {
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
     * Gives a book reading history: last chapter id is id times 100 plus 1 (101 for id 1), chapter
     * index 1 and a history time of 100.
     */
    private static Book read(long id, String name) {
        Book book = Screens.book(id, 1, name);
        book.setLastReadChapterId(id * 100 + 1);
        book.setLastReadChapterIndex(1);
        book.setHistoryTime(100L);
        return book;
    }

    @Test
    public void historyListsTheReadComics() throws Exception {
        Screens.save(read(1, "Old Name"));

        Activity history = Screens.open("zenvenia://bookshelf/history/comic");

        assertTrue(history instanceof HistoricalRecordsActivity);
        // Saved as Old Name, so finding Star Harbor shows the list took its title from elsewhere
        // than the stored name.
        assertTrue(Screens.waitForText(history, "Star Harbor"));
    }

    @Test
    public void historyToolbarShowsItsEditWord() throws Exception {
        Activity history = Screens.open("zenvenia://bookshelf/history/comic");
        // The activity's root layout is the first child of the content frame, and findBinding
        // returns the data binding attached to it.
        BookshelfHistoricalActivityBinding binding = DataBindingUtil.findBinding(
                ((ViewGroup) history.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(Screens.shows(binding.toolbar, history.getString(R.string.shelf_edit)));
    }

    @Test
    public void deletingTheSelectedHistoryEmptiesTheList() throws Exception {
        Screens.save(read(1, "Old Name"));
        Activity history = Screens.open("zenvenia://bookshelf/history/comic");
        assertTrue(Screens.waitForText(history, "Star Harbor"));
        // Reads the fragment field reflectively and takes its presenter, whose items list is the
        // one the screen binds.
        HistoricalShelfVM shelf = ((ComicHistoricalFragment) Screens.field(history, "comicFragment")).presenter;
        // One-slot counter so the anonymous callback can change it.
        int[] binds = {0};
        // Only insertions are counted; the other callbacks do nothing.
        shelf.items.addOnListChangedCallback(new ObservableList.OnListChangedCallback<ObservableList<BookshelfItemVM>>() {
            @Override
            public void onChanged(ObservableList<BookshelfItemVM> items) {
            }

            @Override
            public void onItemRangeChanged(ObservableList<BookshelfItemVM> items, int start, int count) {
            }

            @Override
            public void onItemRangeInserted(ObservableList<BookshelfItemVM> items, int start, int count) {
                // Each insert batch counts once, whatever its size, so two means two separate
                // loads were added.
                binds[0]++;
            }

            @Override
            public void onItemRangeMoved(ObservableList<BookshelfItemVM> items, int from, int to, int count) {
            }

            @Override
            public void onItemRangeRemoved(ObservableList<BookshelfItemVM> items, int start, int count) {
            }
        });

        BookshelfHistoricalActivityBinding binding = DataBindingUtil.findBinding(
                ((ViewGroup) history.findViewById(android.R.id.content)).getChildAt(0));
        binding.editImage.performClick();
        // Edit mode reloads the list from the store and then the server; the user taps on once it is back
        // (a reply landing after the delete would list the book again).
        assertTrue(Screens.waitFor(() -> binds[0] >= 2));
        // What the select-all and delete buttons post.
        AppManager.getInstance().getDisposables().post(new RxEvent(44, true));
        AppManager.getInstance().getDisposables().post(new RxEvent(45, true));

        // Passes only when the history query with argument 1 is empty and the title is gone from
        // the screen, so a delete that changes only the view or only the store fails.
        assertTrue(Screens.waitFor(() -> BookCache.getInstance().getHistoryBooks(1).blockingFirst().isEmpty()
                && !Screens.shows(history.getWindow().getDecorView(), "Star Harbor")));
    }
}

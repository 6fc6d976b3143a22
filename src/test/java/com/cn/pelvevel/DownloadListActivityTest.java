/*
 * Robolectric tests for the download list screen, opened by its route and checked only from
 * outside through the Screens helpers. Each test gets a server from setUp that tearDown stops,
 * seeds books with Screens.save, then opens the comic or novel route. Results are read in three
 * ways: by waiting for text on screen, from events on the AppManager disposables bus, or from the
 * services the activity started. Buttons are driven either by clicking a view found by its label
 * or by posting the same bus events, so the tests depend on those event codes and on the delete
 * intent's action and extra.
 */
package com.cn.pelvevel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.daltelor.core.AppManager;

import com.cn.pelvevel.myshelf.DownloadListActivity;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.Book;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.RxEvent;

import testing.Screens;

@RunWith(RobolectricTestRunner.class)
public class DownloadListActivityTest {
    /**
     * Started before each test and stopped after it, so no test sees a server left by another.
     */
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
        // Only this book gets the download fields; its partner is saved without them and must stay
        // off the list.
        downloaded.setDownloadStatus(3);
        downloaded.setDownloadSize(1);
        downloaded.setDownloadProgress(1);
        Screens.save(downloaded, Screens.book(2, 1, "Never Downloaded"));

        Activity downloads = Screens.open("zenvenia://bookshelf/download/comic");

        assertTrue(downloads instanceof DownloadListActivity);
        assertTrue(Screens.waitForText(downloads, "Star Harbor"));
        // Checked only after the first title appeared, so the list has loaded by the time the
        // absence is tested.
        assertTrue(!Screens.shows(downloads.getWindow().getDecorView(), "Never Downloaded"));
    }

    @Test
    public void withNoNovelDownloadsItsButtonOpensTheNovelTab() throws Exception {
        List<Object> tabs = new ArrayList<>();
        // Subscribed before the screen opens, recording the first argument of each bus event with
        // code 63, so the event posted by the button is caught.
        Disposable watch = AppManager.getInstance().getDisposables().toObservable(63).subscribe(event -> tabs.add(event.getArg(0)));

        Activity downloads = Screens.open("zenvenia://bookshelf/download/novel");
        // The label comes from resources, so the button is found by the same string the screen
        // shows.
        String lookNovel = downloads.getString(com.cn.zenvenia.R.string.exception_button_look_novel);
        assertTrue(Screens.waitForText(downloads, lookNovel));
        click(downloads.getWindow().getDecorView(), lookNovel);
        // Disposed before the assertion so later events cannot change the list, which must hold
        // exactly one entry, 1.
        watch.dispose();

        assertEquals(Collections.singletonList(1), tabs);
    }

    /**
     * Depth-first search for the first visible TextView whose text equals the label exactly, which
     * it clicks and reports on. A view that is not visible is rejected before its children are
     * looked at, so a hidden group hides its whole subtree. Returns false when nothing matches,
     * for example a label with a trailing space.
     */
    private static boolean click(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Stops at the first child whose subtree reports a handled click; a match whose
                // performClick returns false lets the search go on.
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void deletingASelectedComicAsksTheServiceToDeleteItsFiles() throws Exception {
        Book downloaded = Screens.book(1, 1, "Star Harbor");
        downloaded.setDownloadStatus(3);
        downloaded.setDownloadSize(1);
        downloaded.setDownloadProgress(1);
        Screens.save(downloaded);
        Activity downloads = Screens.open("zenvenia://bookshelf/download/comic");
        assertTrue(Screens.waitForText(downloads, "Star Harbor"));

        // What the edit bar posts: edit mode, select all, delete.
        AppManager.getInstance().getDisposables().post(new RxEvent(56, true));
        AppManager.getInstance().getDisposables().post(new RxEvent(57, true));
        AppManager.getInstance().getDisposables().post(new RxEvent(58, true));

        // One-slot array so the lambda can store the intent, since captured locals must be
        // effectively final.
        Intent[] delete = new Intent[1];
        assertTrue(Screens.waitFor(() -> {
            Intent started;
            // Drains every service start recorded since the last poll and keeps the last one with
            // the delete action, so other starts in the queue cannot hide it.
            while ((started = shadowOf(downloads).getNextStartedService()) != null) {
                if ("ACTION_DELETE".equals(started.getAction())) {
                    delete[0] = started;
                }
            }
            return delete[0] != null;
        }));
        // The only saved book has id 1, so the delete request must carry exactly that one id.
        assertArrayEquals(new long[]{1}, delete[0].getLongArrayExtra("bookIds"));
    }
}

/*
 * Exercises the reader screen against a per-test local server, observing its pages through the
 * NovelPageRenderer that setUp fetches. open resolves a reader URL, checks the route, builds the
 * activity and waits until the renderer's current page is in the wanted chapter, so each test
 * starts from a laid-out page. The tests cover turning pages across a chapter boundary, saving the
 * reading place on pause, the largest font size, a paid chapter, and back on a book that did not
 * load.
 */
package com.cn.zalbevik.read;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.cn.zenvenia.R;
import com.github.mzule.activityrouter.router.Routers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import model.NovelPage;

import testing.Screens;

import utils.NovelPageRenderer;
import widget.novelpage.NovelPageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NovelReadActivityTest {
    private server.Server backend;
    private NovelPageRenderer reader;

    @Before
    public void setUp() {
        backend = Screens.startServer();
        reader = NovelPageRenderer.getInstance();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private NovelReadActivity open(String url, final int chapterNo) throws Exception {
        Intent intent = Routers.resolve(RuntimeEnvironment.getApplication(), url);
        assertEquals(NovelReadActivity.class.getName(), intent.getComponent().getClassName());
        NovelReadActivity activity = Robolectric.buildActivity(NovelReadActivity.class, intent).setup().get();
        // The wait checks the chapter number and not just for any page, so a page from another
        // chapter cannot satisfy it.
        assertTrue(Screens.until(() -> reader.getCurrentPage() != null && reader.getCurrentPage().getChapterNo() == chapterNo, 8000));
        return activity;
    }

    @Test
    public void aChapterIsLaidOutInPagesAndTurningOnReachesTheNextChapter() throws Exception {
        open("zenvenia://novel/book/11/1", 1);
        NovelPage first = reader.getCurrentPage();
        assertEquals(0, first.getIndex());
        // Lines are joined and the ideographic space U+3000 is removed before the opening words
        // are compared.
        assertTrue(TextUtils.join("", first.getLines()).replace("\u3000", "").startsWith("The trees were clear as water."));
        assertEquals(reader.getCurrentChapter().getPages().size(), reader.getCurrentChapter().getPageCount());
        // Past the chapter's last page the preloaded next chapter opens at its first page.
        for (int i = 1; i < reader.getCurrentChapter().getPageCount(); i++) {
            // Starting at 1 turns pageCount - 1 times, so in a 4-page chapter the reader goes from
            // index 0 to index 3, the last page; each turn must succeed.
            assertTrue(reader.nextPage());
        }
        // nextPage is retried until it returns true, because crossing into chapter 2 may have to
        // wait for that chapter to load.
        assertTrue(Screens.until(() -> reader.nextPage(), 8000));
        assertEquals(2, reader.getCurrentPage().getChapterNo());
        assertEquals(0, reader.getCurrentPage().getIndex());
        assertTrue(reader.prevPage());
        assertEquals(1, reader.getCurrentPage().getChapterNo());
    }

    @Test
    public void leavingTheReaderKeepsThePlaceInTheStore() throws Exception {
        Intent intent = Routers.resolve(RuntimeEnvironment.getApplication(), "zenvenia://novel/book/12/2");
        org.robolectric.android.controller.ActivityController<NovelReadActivity> controller = Robolectric.buildActivity(NovelReadActivity.class, intent).setup();
        assertTrue(Screens.until(() -> reader.getCurrentPage() != null && reader.getCurrentPage().getChapterNo() == 2, 8000));
        // Pausing alone must write the reading place: book 12 in BookCache is expected to name
        // chapter 1202, the one the /12/2 URL opened, as last read.
        controller.pause();
        assertTrue(Screens.until(() -> {
            model.Book book = db.cache.BookCache.getInstance().getBook(12L);
            // Comparing from the boxed constant copes with a null last-read id without an
            // exception.
            return book != null && Long.valueOf(1202L).equals(book.getLastReadChapterId());
        }, 8000));
    }

    @Test
    public void theLargestFontLaysTheChapterOutWithFewerLinesAndStopsThere() throws Exception {
        NovelReadActivity activity = open("zenvenia://novel/book/11/1", 1);
        java.lang.reflect.Field field = NovelReadActivity.class.getDeclaredField("presenter");
        field.setAccessible(true);
        com.cn.daltelor.NovelReadViewModel viewModel = (com.cn.daltelor.NovelReadViewModel) field.get(activity);
        int linesBefore = reader.getLinesPerPage();
        // The font size rises one step at a time until the view model's isMaxFontSize flag is set.
        while (!viewModel.isMaxFontSize.get()) {
            viewModel.increaseFontSize();
        }
        // The delta of 0f demands the exact maximum, not a nearby float.
        assertEquals(widget.novelpage.NovelPageManager.MAX_FONT_SIZE, com.cn.daltelor.core.AppManager.getInstance().getNovelPageManager().getFontSize(), 0f);
        assertTrue(reader.getLinesPerPage() < linesBefore);
        // Lines per page shrink at once, but the current page may be laid out again later, so its
        // line count is polled until it fits.
        assertTrue(Screens.until(() -> reader.getCurrentPage().getLines().size() <= reader.getLinesPerPage(), 3000));
    }

    @Test
    public void aLockedChapterShowsItsOpeningUnderThePurchasePanel() throws Exception {
        NovelReadActivity activity = open("zenvenia://novel/book/11/3", 3);
        assertEquals(1, reader.getCurrentChapter().getPaid());
        // The locked chapter's current page must hold exactly this one opening sentence.
        assertEquals("Every name has a price here, the keeper said.", TextUtils.join("", reader.getCurrentPage().getLines()).replace("\u3000", ""));
        NovelPageView pageView = (NovelPageView) activity.findViewById(R.id.novelPageView);
        // A non-empty buy rectangle shows that the page view has laid out its purchase panel.
        assertFalse(pageView.getBuyRect().isEmpty());
    }

    @Test
    public void backClosesTheReaderWhenItsBookDidNotLoad() throws Exception {
        // Book 999 is not expected to be held by the server, so the reader should show its error
        // layout.
        Intent intent = Routers.resolve(RuntimeEnvironment.getApplication(), "zenvenia://novel/book/999/1");
        NovelReadActivity activity = Robolectric.buildActivity(NovelReadActivity.class, intent).setup().get();
        View error = activity.findViewById(R.id.exceptionLayout);
        assertTrue(Screens.until(() -> error.getVisibility() == View.VISIBLE, 8000));

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertTrue(activity.isFinishing());
    }
}

/*
 * Tests the comic search activity against a local test server. Searches are started by putting
 * text in the search box and calling searchComicName directly. Each result is awaited through the
 * header text above the results list, which the screen sets once the search response is handled.
 */
package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.zenvenia.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Server;
import testing.OldScreens;

/**
 * The old comic search screen fills its often-searched panel from
 * index.php?r=cartoonSearch/keywordList on its first start, and a search says how many comics
 * cartoonSet/list matched.
 */
@RunWith(RobolectricTestRunner.class)
public class ComicSearchActivityTest {
    private Server server;

    @Before
    public void setUp() {
        server = OldScreens.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void firstStartShowsTheServersKeywords() throws Exception {
        ComicSearchActivity activity = Robolectric.buildActivity(ComicSearchActivity.class).setup().get();
        RecyclerView often = (RecyclerView) activity.findViewById(R.id.often_search_recyclerView);
        OldScreens.waitFor(() -> often.getAdapter().getItemCount() != 0);
        // The server's keyword list holds three entries.
        assertEquals(3, often.getAdapter().getItemCount());

        ((EditText) activity.findViewById(R.id.editext_search_comic)).setText("Star");
        // searchComicName is called directly instead of through the keyboard action; it searches
        // for the box's current text.
        activity.searchComicName();
        TextView header = (TextView) activity.findViewById(R.id.text_search_comic);
        // Waiting on the exact header text makes the response's arrival the sync point; waitFor's
        // boolean result is asserted, so a timeout fails the test.
        assertTrue(OldScreens.waitFor(() -> header.getText().toString().equals("搜索到1个关于“Star”的漫画：")));
    }

    @Test
    public void aSearchWithNoMatchClearsTheEarlierResults() throws Exception {
        ComicSearchActivity activity = Robolectric.buildActivity(ComicSearchActivity.class).setup().get();
        RecyclerView results = (RecyclerView) activity.findViewById(R.id.search_comic_recyclerView);
        // The item count before any search; the results adapter may hold rows of its own, so later
        // counts are taken relative to this value.
        int empty = results.getAdapter().getItemCount();
        TextView header = (TextView) activity.findViewById(R.id.text_search_comic);
        EditText box = (EditText) activity.findViewById(R.id.editext_search_comic);

        box.setText("Star");
        activity.searchComicName();
        assertTrue(OldScreens.waitFor(() -> header.getText().toString().equals("搜索到1个关于“Star”的漫画：")));
        // One match adds exactly one row: empty + 1.
        assertEquals(empty + 1, results.getAdapter().getItemCount());

        box.setText("Zzz");
        activity.searchComicName();
        // A different header text marks the case where nothing matched.
        assertTrue(OldScreens.waitFor(() -> header.getText().toString().equals("未搜索到关于“Zzz”的漫画，为您推荐：")));
        // The earlier Star row is gone, so the count is back to empty instead of staying at empty
        // + 1.
        assertEquals(empty, results.getAdapter().getItemCount());
    }
}

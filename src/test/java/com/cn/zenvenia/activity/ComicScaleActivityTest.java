/*
 * Tests the chapter reader activity against a local test server, opening it with chapter, comic
 * and network-reading extras. The title label is the sync point: a helper polls until it shows an
 * expected chapter name, and only then are the page counts read. One test steps from chapter 101
 * to the next chapter. The other signs out first and opens chapter 103, expecting a login dialog
 * and no pages.
 */
package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.R;
import com.cn.zenvenia.fragment.GoLoginDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Server;
import testing.OldScreens;

/**
 * The old reader shows the pages of the chapter it is opened at (cartoonChapter/albumList) and its
 * button goes on to the next chapter.
 */
@RunWith(RobolectricTestRunner.class)
public class ComicScaleActivityTest {
    private Server server;

    @Before
    public void setUp() {
        server = OldScreens.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * contentEquals compares the label's CharSequence by its characters, so styled or non-String
     * text still matches.
     */
    private static void waitFor(String title, TextView label) throws Exception {
        OldScreens.waitFor(() -> title.contentEquals(label.getText()));
    }

    @Test
    public void showsTheChapterPagesAndGoesToTheNextChapter() throws Exception {
        // Chapter 101 of comic 1 is passed as ID and CID; State and isReadByNet have the same
        // values in both tests.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComicScaleActivity.class)
                .putExtra("ID", 101).putExtra("CID", 1).putExtra("State", 1).putExtra("isReadByNet", true);
        ComicScaleActivity activity = Robolectric.buildActivity(ComicScaleActivity.class, intent).setup().get();
        ListView pages = (ListView) activity.findViewById(R.id.comicScaleList);
        TextView title = (TextView) activity.findViewById(R.id.generalTitleLabel);
        waitFor("The Map", title);
        assertEquals("The Map", title.getText().toString());
        // The Map has three pages in the server's data.
        assertEquals(3, pages.getAdapter().getCount());

        // The next button loads the chapter after 101, titled The Dock.
        activity.findViewById(R.id.comicScaleNext).performClick();
        waitFor("The Dock", title);
        assertEquals("The Dock", title.getText().toString());
        // The pages are replaced by the new chapter's, not appended to: the count is 2, not 3 + 2
        // = 5.
        assertEquals(2, pages.getAdapter().getCount());
    }

    @Test
    public void asksAGuestToLogInForAChapterNotOpenToThem() throws Exception {
        // Clearing the signed-in user makes the reader a guest when chapter 103 opens.
        MyApplication.clearLoginUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComicScaleActivity.class)
                .putExtra("ID", 103).putExtra("CID", 1).putExtra("State", 1).putExtra("isReadByNet", true);
        ComicScaleActivity activity = Robolectric.buildActivity(ComicScaleActivity.class, intent).setup().get();
        // Polls until any fragment is attached, and the next line expects that fragment to be the
        // login prompt.
        OldScreens.waitFor(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof GoLoginDialogFragment);
        // No pages are loaded for a chapter the guest may not read.
        assertEquals(0, ((ListView) activity.findViewById(R.id.comicScaleList)).getAdapter().getCount());
    }
}

/*
 * Opens nine community, bookshelf and search screens by their links. Each screen gets 1.5 s, and
 * then its window's view tree goes to Screens.wordless, which adds entries to one shared list. The
 * test passes only if that list stays empty across every screen. The server is started before and
 * stopped after the test.
 */
package com.cn.dorvaria;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testing.Screens;

import static org.junit.Assert.assertEquals;

/** The community and bookshelf tabs and the community, bookshelf and search screens name what each tap runs. */
@RunWith(RobolectricTestRunner.class)
public class ClickableWordsTest {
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
    public void everyClickableViewShowsAWord() throws Exception {
        List<String> missing = new ArrayList<>();
        for (String url : new String[]{"zenvenia://community/recommend", "zenvenia://bookshelf/favourite/comic",
                "zenvenia://bookshelf/history/comic", "zenvenia://bookshelf/download/comic", "zenvenia://community/post/1",
                "zenvenia://community/postedit/1", "zenvenia://community/myclubs", "zenvenia://search/comic", "zenvenia://community/image/1"}) {
            Activity activity = Screens.open(url);
            // The condition is always false, so this simply waits the full 1500 ms while the
            // screen loads.
            Screens.until(() -> false, 1500);
            Screens.wordless(activity.getWindow().getDecorView(), url, missing);
        }
        // Comparing against an empty list makes a failure print every collected entry from all
        // screens at once.
        assertEquals(new ArrayList<String>(), missing);
    }
}

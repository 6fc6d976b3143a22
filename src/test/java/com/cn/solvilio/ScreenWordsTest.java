/*
 * Against a test server, scans the launch screen and then each listed comic and novel route for
 * clickable views with no word. Every finding goes into one list, which must stay empty.
 */
package com.cn.solvilio;

import android.app.Activity;
import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import com.cn.talvatro.AdActivity;

import testing.Screens;

import static org.junit.Assert.assertEquals;

/** Each clickable view a user can see on the launch, comic and novel screens shows a word or carries one. */
@RunWith(RobolectricTestRunner.class)
public class ScreenWordsTest {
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
    public void everyClickableViewSaysWhatItDoes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<String> bare = new ArrayList<>();
        // The launch screen is built from the package's launch intent rather than a route, and its
        // findings are reported under the name launch.
        Screens.wordless(Robolectric.buildActivity(AdActivity.class, context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName())).setup().get().getWindow().getDecorView(), "launch", bare);
        for (String route : new String[]{"comic", "novel", "comic/book/1", "comic/book/1/catalogue", "comic/book/1/1",
                "novel/book/11", "novel/book/11/catalogue", "novel/book/11/download", "comic/topic/summer",
                "comic/topicrank/night", "comic/update/0", "comic/category/romance", "novel/category/fantasy",
                "novel/topic/night"}) {
            Activity screen = Screens.open("zenvenia://" + route);
            // Each screen gets a wait of up to two seconds on a condition that never holds before
            // its views are scanned.
            Screens.until(() -> false, 2000);
            Screens.wordless(screen.getWindow().getDecorView(), route, bare);
        }
        // Compared as lists, so a failure prints every route and view that the scan found.
        assertEquals(new ArrayList<String>(), bare);
    }
}

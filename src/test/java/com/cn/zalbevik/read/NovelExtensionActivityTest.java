/*
 * Routes book 11's extension URL, which carries direction=2 as a query parameter, checks that the
 * router picks NovelExtensionActivity, and waits up to 8 seconds for the book's title from a
 * per-test local server.
 */
package com.cn.zalbevik.read;

import android.content.Intent;

import com.github.mzule.activityrouter.router.Routers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NovelExtensionActivityTest {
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
    public void theExtensionShowsTheFinishedBook() throws Exception {
        Intent intent = Routers.resolve(RuntimeEnvironment.getApplication(), "zenvenia://novel/book/11/extension?direction=2");
        // A wrong mapping for this URL fails here, before the activity is built.
        assertEquals(NovelExtensionActivity.class.getName(), intent.getComponent().getClassName());
        final NovelExtensionActivity activity = Robolectric.buildActivity(NovelExtensionActivity.class, intent).setup().get();
        // The 8-second limit covers the server round trip; the test fails if the title never
        // shows.
        assertTrue(Screens.until(() -> Screens.shows(activity, "The Glass Forest"), 8000));
    }
}

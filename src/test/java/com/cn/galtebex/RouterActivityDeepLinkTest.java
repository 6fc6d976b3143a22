/*
 * Follows a view intent for a comic URL from the package manager's match, through RouterActivity,
 * to the ComicActivity it starts, against a test backend. RouterActivity must finish itself and
 * add a needBackToMain extra set to yes. The comic screen is then built from that intent and must
 * show the book's title fetched from the server.
 */
package com.cn.galtebex;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.cn.solvilio.detail.ComicActivity;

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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RouterActivityDeepLinkTest {
    private server.Server backend;
    private Context context;

    @Before
    public void setUp() {
        backend = Screens.startServer();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void deepLinkOpensTheComicScreen() throws Exception {
        // setPackage confines resolution to this app, so the match has to come from this app's own
        // manifest.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("zenvenia://comic/book/1")).setPackage(context.getPackageName());
        ResolveInfo target = context.getPackageManager().resolveActivity(view, 0);
        assertEquals(RouterActivity.class.getName(), target.activityInfo.name);

        RouterActivity router = Robolectric.buildActivity(RouterActivity.class, view).setup().get();
        // The router is expected to finish itself during setup instead of staying on screen.
        assertTrue(router.isFinishing());
        Intent next = shadowOf(router).getNextStartedActivity();
        assertEquals(ComicActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("yes", next.getStringExtra("needBackToMain"));

        ComicActivity comic = Robolectric.buildActivity(ComicActivity.class, next).setup().get();
        // Waits up to 15000 for the server's title; the message says what was expected if it never
        // appears.
        assertTrue("book 1 from the server", Screens.until(() -> Screens.shows(comic, "Star Harbor"), 15000));
    }
}

/*
 * Checks the comic tab fragment inside a plain host activity against a test server. One test
 * resolves the fragment through the router and waits for the server's home module title and a book
 * title. The other adds the fragment to a host started with a page extra of topic, then checks the
 * value the app stores.
 */
package com.cn.solvilio;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageUtils;
import com.github.mzule.activityrouter.router.Routers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ComicFragmentTest {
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
    public void comicTabShowsTheHomeModulesOfTheServer() throws Exception {
        Fragment fragment = Routers.resolveFragment("zenvenia://fragment/comic");
        assertTrue(fragment instanceof ComicFragment);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views exist before the waits for text
        // begin.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertTrue(Screens.waitForText(host, "Editor's choice"));
        assertTrue(Screens.waitForText(host, "Star Harbor"));
    }

    @Test
    public void openingOnTheTopicTabRecordsTheTopicPage() throws Exception {
        // The stored value is cleared first, so the assert can pass only if the fragment writes
        // it.
        AppManager.getInstance().setImei(null);
        Intent intent = new Intent().putExtra("page", "topic");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class, intent).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ComicFragment()).commitNow();
        // The expected value is the formatted URL for the comic topic page code.
        assertEquals(PageUtils.getInstance().getFormatUrl(PageCode.COMIC_TOPIC), AppManager.getInstance().getImei());
    }
}

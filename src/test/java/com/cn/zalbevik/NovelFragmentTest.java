/*
 * Resolves the novel tab through the router's fragment URL, hosts it in a bare AppCompatActivity
 * and waits up to 8 seconds for the server's module and book titles; a fresh server is started for
 * each test and stopped after it.
 */
package com.cn.zalbevik;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.github.mzule.activityrouter.router.Routers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Screens;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NovelFragmentTest {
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
    public void theNovelTabShowsTheServersModulesAndBooks() throws Exception {
        Fragment fragment = Routers.resolveFragment("zenvenia://fragment/novelmodule");
        assertTrue(fragment instanceof NovelFragment);
        final AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist before the wait
        // begins.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertTrue(Screens.until(() -> Screens.shows(host, "Top novels"), 8000));
        // Checked without a wait, once the module title has already shown.
        assertTrue(Screens.shows(host, "The Glass Forest"));
    }
}

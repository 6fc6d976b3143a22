/*
 * Opens book 11's chapter list against a per-test local server, on a screen that the Config
 * qualifiers fix at 360 by 800 dp. One test waits for two chapter names together. The other
 * selects the toolbar's sort item in code and waits for the toolbar to show the sort order's
 * label.
 */
package com.cn.zalbevik.detail;

import android.content.Intent;

import com.cn.zalbevik.R;
import com.cn.zalbevik.databinding.NovelCatalogueBinding;
import com.cn.zalbevik.detail.catalogue.NovelCatalogueActivity;
import com.github.mzule.activityrouter.router.Routers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testing.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class NovelCatalogueActivityTest {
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
    public void theCatalogueListsTheBooksChapters() throws Exception {
        Intent intent = Routers.resolve(RuntimeEnvironment.getApplication(), "zenvenia://novel/book/11/catalogue");
        assertEquals(NovelCatalogueActivity.class.getName(), intent.getComponent().getClassName());
        final NovelCatalogueActivity activity = Robolectric.buildActivity(NovelCatalogueActivity.class, intent).setup().get();
        // Both conditions sit in one poll, so the test passes only when the two names are on
        // screen at the same time.
        assertTrue(Screens.until(() -> Screens.shows(activity, "Glass Leaves")
                && Screens.shows(activity, "Price of a Name"), 8000));
    }

    @Test
    public void theSortActionKeepsAWordAfterATap() throws Exception {
        final NovelCatalogueActivity activity = (NovelCatalogueActivity) Screens.open("zenvenia://novel/book/11/catalogue");
        assertTrue(Screens.until(() -> Screens.shows(activity, "Price of a Name"), 8000));
        NovelCatalogueBinding binding = Screens.field(activity, "binding");
        // onOptionsItemSelected is called directly with the sort item taken from the toolbar's own
        // menu, the same entry a tap would reach in the activity.
        activity.onOptionsItemSelected(binding.toolbar.getMenu().findItem(R.id.btn_sort));
        assertTrue(Screens.until(() -> Screens.shows(binding.toolbar, "Oldest first"), 2000));
    }
}

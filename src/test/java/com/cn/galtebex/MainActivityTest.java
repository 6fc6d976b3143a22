/*
 * Checks that router URLs open MainActivity on the right bottom tab with the right toolbar, under
 * Robolectric with a test backend started and stopped around each test. The open helper resolves a
 * URL, asserts that it maps to MainActivity and builds the activity through its full lifecycle. It
 * then pauses briefly before the tests read the current fragment, the presenter's tab index or the
 * toolbar.
 */
package com.cn.galtebex;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.cn.dortenex.CommunityFragment;
import com.cn.pelvevel.myshelf.MyBookShelfFragment;
import com.cn.solvilio.ComicFragment;
import com.cn.zalbevik.NovelFragment;
import com.github.mzule.activityrouter.router.Routers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import language.LanguageUtil;
import testing.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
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

    /**
     * Fails early if the router maps the URL to any other activity.
     */
    private MainActivity open(String url) throws Exception {
        Intent intent = Routers.resolve(context, url);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The condition never holds, so this call serves only as a pause bounded by 300, letting
        // posted work run before the caller inspects the screen.
        Screens.until(() -> false, 300);
        return main;
    }

    @Test
    public void tabRoutesOpenTheirTabs() throws Exception {
        Fragment novel = open("zenvenia://novel/recommend").getCurrentFragment();
        assertTrue(novel instanceof NovelFragment);
        Fragment community = open("zenvenia://community/recommend").getCurrentFragment();
        assertTrue(community instanceof CommunityFragment);
        MainActivity shelf = open("zenvenia://bookshelf/favourite/comic");
        assertTrue(shelf.getCurrentFragment() instanceof MyBookShelfFragment);
        // Index 3 is the bookshelf tab with the default Chinese tabs; the Korean test further down
        // expects index 1 for the same URL.
        assertEquals(3, shelf.presenter.tabIndex.get());
    }

    @Test
    public void toolbarWordsFollowTheTab() throws Exception {
        assertTrue(Screens.shows(open("zenvenia://community").binding.toolbar, "Messages"));
        MainActivity shelf = open("zenvenia://bookshelf/1/comic");
        // The shelf toolbar must show both the Downloads and the Edit words.
        assertTrue(Screens.shows(shelf.binding.toolbar, "Downloads") && Screens.shows(shelf.binding.toolbar, "Edit"));
    }

    @Test
    public void aLinkOutsideTheTabsOpensTheComicTab() throws Exception {
        // Built by hand with the raw URL extra instead of through Routers.resolve, because this
        // URL names no tab; MainActivity is expected to fall back to tab 0, the comic tab.
        Intent intent = new Intent(context, MainActivity.class).putExtra(Routers.KEY_RAW_URL, "zenvenia://user/center");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertTrue(main.getCurrentFragment() instanceof ComicFragment);
        assertEquals(0, main.presenter.tabIndex.get());
    }

    @Test
    public void aBookshelfLinkOutsideChineseOpensTheShelfTab() throws Exception {
        // Outside Chinese there are two tabs: 0 comic, 1 bookshelf.
        LanguageUtil.currentLanguage = LanguageUtil.Language.kr;
        // currentLanguage is static, so the finally block restores Chinese, or the Korean setting
        // would leak into later tests.
        try {
            MainActivity shelf = open("zenvenia://bookshelf/favourite/comic");
            assertTrue(shelf.getCurrentFragment() instanceof MyBookShelfFragment);
            assertEquals(1, shelf.presenter.tabIndex.get());
        } finally {
            LanguageUtil.currentLanguage = LanguageUtil.Language.zh;
        }
    }
}

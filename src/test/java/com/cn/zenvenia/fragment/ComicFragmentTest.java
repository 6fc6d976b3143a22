/*
 * Drives HomeActivity opened on its comic tab against a test server that is started before each
 * test and stopped after it. Each test builds the activity through openComicTab, which stores the
 * controller that tearDown later takes through pause, stop and destroy. The tests tap the four
 * title items, turn the pager directly and read dialogs through ShadowDialog. Page data arrives
 * asynchronously, so each content check polls with OldScreens.waitFor.
 */
package com.cn.zenvenia.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cn.zenvenia.R;
import com.cn.zenvenia.activity.HomeActivity;
import com.cn.zenvenia.db.CartoonSetBeanController;
import com.cn.zenvenia.db.InfoDetailBeanController;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.Server;
import testing.OldScreens;
import testing.Screens;

/**
 * The old home's comic tab pages through recommendations, billboards, categories and "my comics",
 * each page with its data from the server; a title tap turns to its page.
 */
@RunWith(RobolectricTestRunner.class)
public class ComicFragmentTest {
    private Server server;
    private ActivityController<HomeActivity> controller;

    @Before
    public void setUp() {
        server = OldScreens.startServer();
    }

    @After
    public void tearDown() {
        // controller is only set by openComicTab, so every test must call it, or this line throws
        // NullPointerException.
        controller.pause().stop().destroy();
        server.stop();
    }

    private HomeActivity openComicTab() {
        // The extra initPosition 1 makes the home open on the comic tab rather than its first tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("initPosition", 1);
        // setup runs create, start and resume, so the views can be found right away.
        controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void titlesTurnToEachPageWithItsData() throws Exception {
        HomeActivity activity = openComicTab();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vPager);
        // The four pages are recommendations, billboards, categories and my comics, which fixes
        // the indexes 1 to 3 checked below.
        assertEquals(4, pager.getAdapter().getCount());
        // Recommendations: the seed's first section.
        assertTrue(OldScreens.waitFor(() -> Screens.shows(pager, "Editor's choice")));

        // A title click must change the current item at once, so the index is asserted without
        // waiting, while the page text is polled for.
        activity.findViewById(R.id.layout2).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(OldScreens.waitFor(() -> Screens.shows(pager, "Summer picks")));

        activity.findViewById(R.id.layout3).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(OldScreens.waitFor(() -> Screens.shows(pager, "Adventure")));

        activity.findViewById(R.id.layout4).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertTrue(OldScreens.waitFor(() -> Screens.shows(pager, "Favourites")));
    }

    @Test
    public void billboardsShowOnceAfterTurningAwayAndBack() throws Exception {
        HomeActivity activity = openComicTab();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vPager);
        // Passing false jumps without scrolling, so the page is attached immediately.
        pager.setCurrentItem(1, false);
        assertTrue(OldScreens.waitFor(() -> Screens.shows(pager, "Summer picks")));
        // This is the fragment's own list object, so reading its size after the return shows
        // whether it was filled again.
        List<?> billboards = Screens.field(ComicFragment.fragmentsList.get(1), "billBoardList");
        int shown = billboards.size();

        // Two pages away the billboard page's view is destroyed; it is built again on return.
        pager.setCurrentItem(3, false);
        pager.setCurrentItem(1, false);
        assertTrue(OldScreens.waitFor(() -> Screens.shows(pager, "Summer picks")));
        // An equal size means rebuilding the view did not add the billboards a second time; the
        // first visit's count is the reference.
        assertEquals(shown, billboards.size());
    }

    @Test
    public void myComicsPageTellsOnceADayThatNothingIsThere() throws Exception {
        // Nothing read, saved or downloaded.
        InfoDetailBeanController.deleteAll();
        CartoonSetBeanController.deleteAll();
        HomeActivity activity = openComicTab();
        // No dialog exists yet, so the dialog found after the click comes from opening the my
        // comics page.
        assertNull(ShadowDialog.getLatestDialog());
        activity.findViewById(R.id.layout4).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        tip.findViewById(R.id.tip_topback).performClick();
        activity.findViewById(R.id.layout1).performClick();
        activity.findViewById(R.id.layout4).performClick();
        // Leaving for page 0 and coming back must not raise a new dialog, so the latest dialog is
        // still the first tip object.
        assertSame(tip, ShadowDialog.getLatestDialog());
    }
}

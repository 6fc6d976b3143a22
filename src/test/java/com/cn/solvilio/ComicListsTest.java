/*
 * Opens comic list screens by route against a test server: a topic, a rank, a category and the
 * update-by-day screen. Each test checks the screen's class and what it shows, such as the books
 * it lists and those it must leave out. The update tests check that the day screen adds tab
 * fragments, and that the day given in the route is the selected tab.
 */
package com.cn.solvilio;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.view.ViewGroup;

import com.cn.solvilio.databinding.ComicTopicBinding;

import com.cn.solvilio.topic.ComicRankActivity;
import com.cn.solvilio.topic.ComicTopicActivity;
import com.cn.solvilio.update.ComicUpdateActivity;
import com.cn.zenvenia.comic.category.ComicCategoryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import testing.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ComicListsTest {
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
    public void topicListsItsBooks() throws Exception {
        Activity topic = Screens.open("zenvenia://comic/topic/summer");
        assertTrue(topic instanceof ComicTopicActivity);
        assertTrue(Screens.waitForText(topic, "Summer picks"));
        assertTrue(Screens.waitForText(topic, "Star Harbor"));
        ComicTopicBinding binding = DataBindingUtil.getBinding(((ViewGroup) topic.findViewById(android.R.id.content)).getChildAt(0));
        // Read only after the titles have appeared, when the two books are expected to be in the
        // adapter already.
        assertEquals(2, binding.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void rankShowsTheComicRankTopicsWithTheirBooks() throws Exception {
        Activity rank = Screens.open("zenvenia://comic/topicrank/DUJIAJINGXUAN");
        assertTrue(rank instanceof ComicRankActivity);
        assertTrue(Screens.waitForText(rank, "Exclusive picks"));
        assertTrue(Screens.waitForText(rank, "Paper Hearts"));
        // Text from outside this rank must not be shown on the rank screen.
        assertFalse(Screens.shows(rank, "Read at night"));
    }

    @Test
    public void categoryListsTheBooksOfThatCategory() throws Exception {
        Activity category = Screens.open("zenvenia://comic/category/romance");
        assertTrue(category instanceof ComicCategoryActivity);
        assertTrue(Screens.waitForText(category, "Paper Hearts"));
        // The whole window is scanned, so the other category's book must be absent from everywhere
        // on screen.
        assertFalse(Screens.shows(category.getWindow().getDecorView(), "Star Harbor"));
    }

    @Test
    public void updateShowsTheDaysTabs() throws Exception {
        Activity update = Screens.open("zenvenia://comic/update/0");
        assertTrue(update instanceof ComicUpdateActivity);
        // Day 0 is routed, and the test only expects at least one day fragment to be added.
        assertTrue(Screens.waitFor(() -> ((ComicUpdateActivity) update).getSupportFragmentManager().getFragments().size() > 0));
    }

    @Test
    public void updateOpensOnTheRoutedDay() throws Exception {
        // Day codes are 1 to 6 for Monday to Saturday and 7 for Sunday; a day other than today is
        // asked for.
        String day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? "3" : "7";
        // For example, on a Wednesday the route ends in 7 and the pager should land on Sunday; on
        // a Sunday it ends in 3 and should land on Tuesday.
        Activity update = Screens.open("zenvenia://comic/update/" + day);
        // The activity is expected to keep the route it was opened with.
        assertEquals("zenvenia://comic/update/" + day, ((ComicUpdateActivity) update).getCurrentUrl());
        // The pager is reached through the binding of the content frame's root view.
        android.support.v4.view.ViewPager pager = DataBindingUtil.<com.cn.solvilio.databinding.ComicUpdateBinding>findBinding(((ViewGroup) update.findViewById(android.R.id.content)).getChildAt(0)).viewPager;
        // The title of the current page names a day, so it shows which tab the route selected.
        assertEquals("7".equals(day) ? "Sunday" : "Tuesday", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
    }
}

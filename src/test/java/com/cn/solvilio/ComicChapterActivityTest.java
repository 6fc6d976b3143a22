/*
 * Opens book 1's catalogue route against a test server and checks three things: that the screen is
 * the chapter screen, that it shows a count of three chapters, and that its list holds three
 * items.
 */
package com.cn.solvilio;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.view.ViewGroup;

import com.cn.solvilio.databinding.ComicChapterActivityBinding;

import com.cn.solvilio.detail.chapter.ComicChapterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.Screens;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ComicChapterActivityTest {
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
    public void catalogueListsTheChaptersOfTheBook() throws Exception {
        Activity catalogue = Screens.open("zenvenia://comic/book/1/catalogue");
        assertTrue(catalogue instanceof ComicChapterActivity);
        assertTrue(Screens.waitForText(catalogue, "3 chapters"));
        ComicChapterActivityBinding binding = DataBindingUtil.getBinding(((ViewGroup) catalogue.findViewById(android.R.id.content)).getChildAt(0));
        // The list size is waited for on its own rather than assumed from the count text.
        assertTrue(Screens.waitFor(() -> binding.chapterList.getAdapter().getItemCount() == 3));
    }
}

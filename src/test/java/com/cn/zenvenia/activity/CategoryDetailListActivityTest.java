/*
 * Checks the category detail activity against a local test server that is started before each test
 * and stopped after it. The first test opens the activity with category 3 and waits for its list.
 * The second holds the app's shared request queue while the activity is created and sent to the
 * background. It then restarts the queue, brings the activity back, and checks that the pending
 * page still arrives and the latest dialog is no longer showing.
 */
package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.R;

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

/**
 * The old category screen lists the comics of the category it is opened with, from
 * index.php?r=cartoonCategory/getCartoonSetListByCategory.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryDetailListActivityTest {
    private Server server;

    @Before
    public void setUp() {
        server = OldScreens.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void opensWithTheComicsOfItsCategory() throws Exception {
        // Category 3 is the one whose server data holds the two comics asserted below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryDetailListActivity.class)
                .putExtra("_id", 3).putExtra("_title", "Comedy").putExtra("isFromCategoryList", false);
        CategoryDetailListActivity activity = Robolectric.buildActivity(CategoryDetailListActivity.class, intent)
                .setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.category_detail_list_recycleView);
        // Polls only until the first page lands; the exact count is checked afterwards, so a wrong
        // page size fails the assertion instead of the wait.
        OldScreens.waitFor(() -> list.getAdapter().getItemCount() != 0);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void aListLeftWhileItLoadsIsFilledOnReturn() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryDetailListActivity.class)
                .putExtra("_id", 3).putExtra("_title", "Comedy").putExtra("isFromCategoryList", false);
        // The queue is held while the screen opens and is left, so its first page is still pending then.
        MyApplication.getRequestQueue().stop();
        // setup() runs create, start and resume, so the first page request is queued but cannot go
        // out while the queue is stopped.
        ActivityController<CategoryDetailListActivity> controller = Robolectric.buildActivity(CategoryDetailListActivity.class, intent).setup();
        // Pausing and stopping before the queue restarts keeps the request pending while the
        // activity is in the background.
        controller.pause().stop();
        // Restarting the queue lets the held request go out; its response may be handled while the
        // activity is still stopped or after it resumes.
        MyApplication.getRequestQueue().start();
        // restart and then resume bring the activity back to the foreground the same way a user
        // returning to it would.
        controller.restart().resume();
        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.category_detail_list_recycleView);
        OldScreens.waitFor(() -> list.getAdapter().getItemCount() != 0);
        assertEquals(2, list.getAdapter().getItemCount());
        // Robolectric returns the last dialog created, so the screen must have shown one; it has
        // to be dismissed once the data is in.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}

/*
 * Tests the activity shown after a comic's last page, opened with a cartoonId extra against a
 * local test server. A shared helper opens the activity and waits until either post rows or the
 * empty layout appear. Each test then checks which of the two the screen settled on: posts for
 * comic 1, the empty layout for comic 2.
 */
package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.cn.zenvenia.R;
import com.jcodecraeer.xrecyclerview.ToTopXRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Server;
import testing.OldScreens;

/**
 * The screen after a comic's last page shows the newest posts of the comic's group, and an empty
 * prompt for a comic whose group has none.
 */
@RunWith(RobolectricTestRunner.class)
public class ComicReadRecommendActivityTest {
    private Server server;

    @Before
    public void setUp() {
        server = OldScreens.startServer();
        // needsReload is static and outlives each activity, so it is set to true before every
        // test; a value left by an earlier test can then not change whether the screen loads.
        ComicReadRecommendActivity.needsReload = true;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static ComicReadRecommendActivity open(int cartoonId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComicReadRecommendActivity.class).putExtra("cartoonId", cartoonId);
        ComicReadRecommendActivity activity = Robolectric.buildActivity(ComicReadRecommendActivity.class, intent).setup().get();
        ToTopXRecyclerView posts = (ToTopXRecyclerView) activity.findViewById(R.id.post_recyclerView);
        View empty = activity.findViewById(R.id.nodata_layout);
        // Waits for either outcome, two or more rows or a visible empty layout, so one helper
        // serves both tests.
        OldScreens.waitFor(() -> posts.getAdapter().getItemCount() >= 2 || empty.getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void showsTheGroupsNewestPosts() throws Exception {
        ComicReadRecommendActivity activity = open(1);
        ToTopXRecyclerView posts = (ToTopXRecyclerView) activity.findViewById(R.id.post_recyclerView);
        // Comic 1's group has two posts in the server's data.
        assertEquals(2, posts.getAdapter().getItemCount());
        // With posts present, the empty layout is GONE, not merely INVISIBLE.
        assertEquals(View.GONE, activity.findViewById(R.id.nodata_layout).getVisibility());
    }

    @Test
    public void promptsForTheFirstPostWhenTheGroupHasNone() throws Exception {
        ComicReadRecommendActivity activity = open(2);
        // Comic 2's group has no posts, so the empty layout is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nodata_layout).getVisibility());
    }
}

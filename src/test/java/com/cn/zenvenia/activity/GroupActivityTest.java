/*
 * Robolectric tests for the old group screen, run against a local test server while logged in as
 * user 3. The static GroupActivity.shouldRefresh flag is set in setUp, and set again before
 * resuming in the second test, where that set is followed by a reload of posts. Group details and
 * posts come back asynchronously, so each check follows an OldScreens.waitFor on the views it
 * reads. Fresco is initialized first because the layout holds Fresco views.
 */
package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;

import image2.FrescoInitializer;
import server.Server;
import testing.OldScreens;

/**
 * The old group screen of a comic shows its group (xiaoZu/detail) and the group's posts
 * (cartoonSet/contentList); the join button joins the group.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupActivityTest {
    private Server server;

    @Before
    public void setUp() {
        server = OldScreens.startServer();
        // The layout it shares with the newer group screen holds Fresco views.
        FrescoInitializer.initialize(RuntimeEnvironment.getApplication());
        // The joins and the hand-made post below are sent as user 3.
        OldScreens.loginAs("3");
        // The flag is static and outlives a test, so each setUp sets it again.
        GroupActivity.shouldRefresh = true;
    }

    @After
    public void tearDown() {
        // Logs the user out and stops the server in one call.
        OldScreens.logOutAndStop(server);
    }

    @Test
    public void showsTheGroupAndItsPostsAndJoins() throws Exception {
        // Comic 1's group on the test server is "Star Harbor fans" with two posts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupActivity.class).putExtra("cartoonId", 1);
        final GroupActivity activity = Robolectric.buildActivity(GroupActivity.class, intent).setup().get();
        final CollapsingToolbarLayout bar = (CollapsingToolbarLayout) activity.findViewById(R.id.collapsing_toolbar_layout);
        final XRecyclerView posts = (XRecyclerView) activity.findViewById(R.id.post_recyclerView);
        final TextView join = (TextView) activity.findViewById(R.id.tv_join);
        // Waits for both the title and the post count, since the detail and post requests finish
        // separately.
        OldScreens.waitFor(() -> "Star Harbor fans".contentEquals(bar.getTitle()) && posts.getAdapter().getItemCount() == 2);
        assertEquals("Star Harbor fans", bar.getTitle().toString());
        // Before joining, the button shows the label checked here.
        assertEquals("加入小组", join.getText().toString());
        assertEquals(2, posts.getAdapter().getItemCount());

        // After the tap, the test waits until the button is clickable again, taken here as the end
        // of the join request, then checks the joined label.
        join.performClick();
        OldScreens.waitFor(join::isClickable);
        assertEquals("已加入", join.getText().toString());
    }

    @Test
    public void showsThePostsOfAGroupThatHadNoneOnceTheyArrive() throws Exception {
        // Comic 2's group starts with no posts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupActivity.class).putExtra("cartoonId", 2);
        ActivityController<GroupActivity> controller = Robolectric.buildActivity(GroupActivity.class, intent).setup();
        final GroupActivity activity = controller.get();
        final XRecyclerView posts = (XRecyclerView) activity.findViewById(R.id.post_recyclerView);
        final View empty = activity.findViewById(R.id.tv_post_empty);
        OldScreens.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // With no posts, the empty view shows and the list is hidden.
        assertEquals(View.GONE, posts.getVisibility());

        // Another member posts in the group; the screen reloads its posts when it comes back.
        HttpURLConnection post = (HttpURLConnection) new URL(server.baseUrl()
                + "/index.php?r=content/commentMessage&type=4&valueID=2&content=First%20post").openConnection();
        // The "userid" header sends the post as user 3, another member of the same group.
        post.setRequestProperty("userid", "3");
        assertEquals(200, post.getResponseCode());
        // The flag is set just before pause and resume, and the resume here is followed by the
        // reload of posts.
        GroupActivity.shouldRefresh = true;
        controller.pause().resume();
        OldScreens.waitFor(() -> posts.getAdapter().getItemCount() == 1 && posts.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, posts.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
        // Once posts exist, the tv_post view is also hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_post).getVisibility());
    }
}

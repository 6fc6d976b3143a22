package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.CollapsingToolbarLayout;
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
        OldScreens.loginAs("3");
        GroupActivity.shouldRefresh = true;
    }

    @After
    public void tearDown() {
        OldScreens.logOutAndStop(server);
    }

    @Test
    public void showsTheGroupAndItsPostsAndJoins() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupActivity.class).putExtra("cartoonId", 1);
        final GroupActivity activity = Robolectric.buildActivity(GroupActivity.class, intent).setup().get();
        final CollapsingToolbarLayout bar = (CollapsingToolbarLayout) activity.findViewById(R.id.collapsing_toolbar_layout);
        final XRecyclerView posts = (XRecyclerView) activity.findViewById(R.id.post_recyclerView);
        final TextView join = (TextView) activity.findViewById(R.id.tv_join);
        OldScreens.waitFor(() -> "Star Harbor fans".contentEquals(bar.getTitle()) && posts.getAdapter().getItemCount() == 2);
        assertEquals("Star Harbor fans", bar.getTitle().toString());
        assertEquals("加入小组", join.getText().toString());
        assertEquals(2, posts.getAdapter().getItemCount());

        join.performClick();
        OldScreens.waitFor(join::isClickable);
        assertEquals("已加入", join.getText().toString());
    }
}

/*
 * Opens the comic grid activity in its billboard mode and checks that the grid fills from
 * billboard 2's data; the local test server is started before the test and stopped after it.
 */
package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;

import com.cn.zenvenia.R;
import com.handmark.pulltorefresh.PullToRefreshGridView;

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
 * The old comic grid opened from a billboard shows that billboard's comics from
 * index.php?r=cartoonBillBoard/getCartoonSetListByBillBoard.
 */
@RunWith(RobolectricTestRunner.class)
public class ComicGridActivityTest {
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
    public void billboardGridShowsTheBillboardsComics() throws Exception {
        // The _fromPage value selects the billboard source, and _id 2 picks which billboard is
        // loaded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComicGridActivity.class)
                .putExtra("_id", 2).putExtra("_title", "Laugh out loud").putExtra("_fromPage", "_fromBillboard");
        ComicGridActivity activity = Robolectric.buildActivity(ComicGridActivity.class, intent).setup().get();
        // The pull-to-refresh wrapper holds the real GridView, so the adapter is read from that
        // inner view.
        GridView grid = ((PullToRefreshGridView) activity.findViewById(R.id.generalPullToRefreshGdv)).getRefreshableView();
        // Polls until the first response fills the grid; the exact count is checked afterwards.
        OldScreens.waitFor(() -> grid.getAdapter().getCount() != 0);
        // Billboard 2 holds two comics in the server's data.
        assertEquals(2, grid.getAdapter().getCount());
    }
}

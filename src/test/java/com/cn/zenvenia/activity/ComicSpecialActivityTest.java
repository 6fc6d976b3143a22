/*
 * Tests the special activity, whose data route is passed in through the url extra; both tests
 * point it at the billboard route with id 1 on a local test server. Its ListView sits inside a
 * pull-to-refresh wrapper and carries header and footer views. Counts and positions are therefore
 * adjusted by those views before comics are read.
 */
package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.bean.InfoDetailBean;
import com.handmark.pulltorefresh.PullToRefreshListView;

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
 * The old special (专题) screen lists the comics of the special it is opened with, from the route
 * named by its "url" extra.
 */
@RunWith(RobolectricTestRunner.class)
public class ComicSpecialActivityTest {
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
    public void listsTheComicsOfItsSpecial() throws Exception {
        // The url extra names a server route; reusing the billboard route lets billboard 1's data
        // supply the comics.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComicSpecialActivity.class)
                .putExtra("id", 1).putExtra("title", "Summer picks").putExtra("url", "cartoonBillBoard/getCartoonSetListByBillBoard");
        ComicSpecialActivity activity = Robolectric.buildActivity(ComicSpecialActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.generalPullToRefreshLsv)).getRefreshableView();
        // getCount includes header and footer rows, so the list counts as loaded only once its
        // count differs from their sum.
        OldScreens.waitFor(() -> list.getCount() != list.getHeaderViewsCount() + list.getFooterViewsCount());
        // Subtracting the header and footer views leaves the 2 comic rows.
        assertEquals(2, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // The first comic sits right after the headers, at index getHeaderViewsCount().
        assertEquals("Star Harbor", ((InfoDetailBean) list.getItemAtPosition(list.getHeaderViewsCount())).getName());
    }

    @Test
    public void tappingTheHeaderRowOpensNothing() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComicSpecialActivity.class)
                .putExtra("id", 1).putExtra("title", "Summer picks").putExtra("url", "cartoonBillBoard/getCartoonSetListByBillBoard");
        ComicSpecialActivity activity = Robolectric.buildActivity(ComicSpecialActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.generalPullToRefreshLsv)).getRefreshableView();
        OldScreens.waitFor(() -> list.getCount() != list.getHeaderViewsCount() + list.getFooterViewsCount());
        // getHeaderViewsCount() - 1 is the last header row; a click passed there with a null view
        // must start nothing.
        list.performItemClick(null, list.getHeaderViewsCount() - 1, 0);
        // null means no activity was started by the click.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

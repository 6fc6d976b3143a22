/*
 * Attaches InformationFragment to a Screens.Host activity against the test server and reads its
 * private modules list through Screens.field. One test checks that the three news items arrive
 * newest first. The other clicks the list's last header and checks that no activity starts.
 */
package com.cn.zenvenia.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.cn.zenvenia.bean.InformationBean;
import com.handmark.pulltorefresh.PullToRefreshListView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Server;
import testing.OldScreens;
import testing.Screens;

/** The older news list shows the news of index.php?r=message/list, newest first. */
@RunWith(RobolectricTestRunner.class)
public class InformationFragmentTest {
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
    public void listsTheNewsNewestFirst() throws Exception {
        Screens.Host host = Robolectric.buildActivity(Screens.Host.class).setup().get();
        InformationFragment fragment = new InformationFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // The list object is read once, and the wait polls its size as the fragment fills it.
        List<?> news = Screens.field(fragment, "modules");
        assertTrue(Screens.waitFor(() -> news.size() == 3));
        // This title is expected first because its item is the newest.
        assertEquals("Voice actors of the year", ((InformationBean) news.get(0)).getTitle());
    }

    @Test
    public void aTapOnTheBannerHeaderOutsideItsImagesOpensNothing() throws Exception {
        Screens.Host host = Robolectric.buildActivity(Screens.Host.class).setup().get();
        InformationFragment fragment = new InformationFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        List<?> news = Screens.field(fragment, "modules");
        assertTrue(Screens.waitFor(() -> news.size() == 3));

        PullToRefreshListView pull = Screens.field(fragment, "mPullToRefresh");
        // The pull-to-refresh widget wraps a ListView, and the headers belong to that inner list.
        ListView list = pull.getRefreshableView();
        // Header positions start at 0, so the count minus one is the last header.
        int header = list.getHeaderViewsCount() - 1;
        // View, position and id all use the header's index, as a click the list makes itself
        // would.
        list.performItemClick(list.getChildAt(header), header, header);
        // null means no startActivity call was recorded.
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}

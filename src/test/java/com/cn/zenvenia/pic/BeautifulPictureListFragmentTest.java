/*
 * Hosts BeautifulPictureListFragment against the shared test server and reaches the list inside
 * its PullToRefreshWaterFallView. The first test taps the first row and checks that the
 * big-picture viewer receives parallel lists of picture URLs and ids for all three pictures. The
 * second starts with an unreachable base URL so the no-network layout appears. It then restores
 * the server URL, presses retry and expects the list to fill and the normal layout to return.
 */
package com.cn.zenvenia.pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.widget.NoNetworkLayout;
import com.handmark.pulltorefresh.PullToRefreshWaterFallView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import server.Server;
import testing.OldScreens;
import utils.PrefsUtils;

/**
 * The old picture wall lists index.php?r=prettyImages/list; a tap opens the big-picture viewer on
 * every listed picture.
 */
@RunWith(RobolectricTestRunner.class)
public class BeautifulPictureListFragmentTest {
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
    public void listsThePicturesAndOpensTheTappedOne() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BeautifulPictureListFragment()).commitNow();
        // The pull-to-refresh wrapper holds the actual ListView; rows and clicks go through
        // getRefreshableView.
        ListView list = ((PullToRefreshWaterFallView) host.findViewById(R.id.generalPullToRefreshPLALsv)).getRefreshableView();
        // Any data row left after removing headers and footers means the first page has arrived.
        OldScreens.waitFor(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() != 0);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);

        Intent viewer = shadowOf(host).getNextStartedActivity();
        assertEquals(LookBigImageActivity.class.getName(), viewer.getComponent().getClassName());
        // URLs and ids travel as two string lists under separate extras, and index 0 of each
        // belongs to the picture with id 3.
        ArrayList<String> urls = viewer.getStringArrayListExtra("key_imageentities");
        assertEquals(3, urls.size());
        assertTrue(urls.get(0).contains("/img/pretty3.png"));
        assertEquals("3", viewer.getStringArrayListExtra("ids").get(0));
    }

    @Test
    public void aSuccessfulRetryShowsTheListAgain() throws Exception {
        // Set before the fragment is attached, so its very first load fails.
        PrefsUtils.putValue(RuntimeEnvironment.getApplication(), "sharefs_http_base_url", "http://127.0.0.1:1");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BeautifulPictureListFragment()).commitNow();
        NoNetworkLayout noNetwork = (NoNetworkLayout) host.findViewById(R.id.noNetworkLayout);
        View networkLayout = host.findViewById(R.id.networkLayout);
        assertTrue(OldScreens.waitFor(() -> noNetwork.getVisibility() == View.VISIBLE));

        // server.baseUrl() restores the address the shared server listens on, so the retry can
        // reach it.
        PrefsUtils.putValue(RuntimeEnvironment.getApplication(), "sharefs_http_base_url", server.baseUrl());
        noNetwork.getBtn_retryRefresh().performClick();
        ListView list = ((PullToRefreshWaterFallView) host.findViewById(R.id.generalPullToRefreshPLALsv)).getRefreshableView();
        OldScreens.waitFor(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() != 0);
        // Both layouts are checked because a successful retry must switch visibility back from the
        // error view to the list.
        assertEquals(View.VISIBLE, networkLayout.getVisibility());
        assertEquals(View.GONE, noNetwork.getVisibility());
    }
}

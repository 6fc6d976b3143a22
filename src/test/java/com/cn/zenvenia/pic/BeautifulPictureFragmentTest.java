/*
 * Hosts BeautifulPictureFragment in a bare FragmentActivity against the shared test server. One
 * test waits for at least three data rows, taps the first and follows the started Intent into
 * LookImageActivity, which shows a single-picture counter. The other points the base URL at a dead
 * port, triggers load-more through the footer and waits for the XListView's private loadingMore
 * flag to clear.
 */
package com.cn.zenvenia.pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.zenvenia.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.maxwin.view.XListView;

import server.Server;
import testing.OldScreens;
import testing.Screens;
import utils.PrefsUtils;

/**
 * The old "classic pictures" list shows index.php?r=prettyImages/list; a tap opens that picture
 * alone in the picture viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class BeautifulPictureFragmentTest {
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
    public void aTappedPictureOpensInTheViewer() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BeautifulPictureFragment()).commitNow();
        ListView list = (ListView) host.findViewById(R.id.mMCLSV);
        // Header and footer rows are subtracted so only data rows count toward the three.
        OldScreens.waitFor(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= 3);
        // The position right after the headers is the first data row; no view is passed with the
        // click.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);

        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(LookImageActivity.class.getName(), intent.getComponent().getClassName());
        // The Intent carries only the tapped picture's id, 3, and the viewer built from that same
        // Intent labels it 1/1.
        assertEquals("3", intent.getStringExtra("id"));
        LookImageActivity viewer = Robolectric.buildActivity(LookImageActivity.class, intent).setup().get();
        assertEquals("1/1", ((TextView) viewer.findViewById(R.id.mLabel)).getText().toString());
    }

    @Test
    public void aFailedLoadMoreStopsTheFooter() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BeautifulPictureFragment()).commitNow();
        XListView list = (XListView) host.findViewById(R.id.mMCLSV);
        OldScreens.waitFor(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= 3);

        // Port 1 on loopback is expected to refuse connections, so the next page request fails.
        PrefsUtils.putValue(RuntimeEnvironment.getApplication(), "sharefs_http_base_url", "http://127.0.0.1:1");
        // Screens.field reads private fields of the list by name, here the footer view and later
        // the loadingMore flag.
        TextView footer = Screens.field(list, "footer");
        footer.performClick();
        // The flag is already set right after the click, before the request finishes.
        assertTrue(Screens.<Boolean>field(list, "loadingMore"));
        assertTrue(OldScreens.waitFor(() -> !Screens.<Boolean>field(list, "loadingMore")));
        // After the failure the footer returns to its idle label.
        assertEquals("Load more", footer.getText().toString());
    }
}

/*
 * A single Robolectric test that opens the specials screen against a local test server and waits
 * for the private headerList field, read with Screens.field, to hold the specials.
 */
package com.cn.zenvenia.activity;

import static org.junit.Assert.assertTrue;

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

/** The specials screen puts the first specials of index.php?r=special/moreList in its header. */
@RunWith(RobolectricTestRunner.class)
public class InformationSpecialListActivityTest {
    private Server server;

    @Before
    public void setUp() {
        server = OldScreens.startServer();
    }

    @After
    public void tearDown() {
        OldScreens.logOutAndStop(server);
    }

    @Test
    public void listsTheSpecials() throws Exception {
        InformationSpecialListActivity activity = Robolectric.buildActivity(InformationSpecialListActivity.class).setup().get();
        // The header list reference is taken once; polling its size relies on the activity filling
        // this same instance.
        List<?> header = Screens.field(activity, "headerList");
        // Two specials are expected in the header.
        assertTrue(Screens.waitFor(() -> header.size() == 2));
    }
}

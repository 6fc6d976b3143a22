/*
 * Checks that the list of news the logged-in user praised is filled from the test server. The user
 * logs in before the activity is built. The test polls the activity's own rows list until one
 * entry arrives, then waits for that entry's title to show.
 */
package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;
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

/** The profile list of the news the user praised, for the logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePraiseInformationListActivityTest {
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
    public void listsTheNewsTheUserPraised() throws Exception {
        OldScreens.loginAs("2");
        ProfilePraiseInformationListActivity activity = Robolectric.buildActivity(ProfilePraiseInformationListActivity.class).setup().get();
        // Fetched once and polled. The wait works only if the activity fills this same list object
        // rather than assigning a new one.
        List<?> rows = Screens.field(activity, "modules");
        assertTrue(Screens.waitFor(() -> rows.size() == 1));
        assertTrue(Screens.waitForText(activity, "Spring anime season preview"));
    }
}

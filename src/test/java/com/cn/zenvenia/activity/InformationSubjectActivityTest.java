/*
 * A single Robolectric test that opens one special's screen against a local test server. It waits
 * for the private informationSubjectList field, read with Screens.field, to fill and checks that
 * the title is shown.
 */
package com.cn.zenvenia.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Server;
import testing.OldScreens;
import testing.Screens;

/** A special's screen lists its news from index.php?r=special/getMessageListBySpecial. */
@RunWith(RobolectricTestRunner.class)
public class InformationSubjectActivityTest {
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
    public void listsTheNewsOfItsSpecial() throws Exception {
        // Special "1" is opened with an empty thumbnail and the title "Season guide".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationSubjectActivity.class)
                .putExtra("id", "1").putExtra("thumbnail", "").putExtra("title", "Season guide");
        InformationSubjectActivity activity = Robolectric.buildActivity(InformationSubjectActivity.class, intent).setup().get();
        // The list reference is taken once; polling its size relies on the activity filling this
        // same instance.
        List<?> news = Screens.field(activity, "informationSubjectList");
        assertTrue(Screens.waitFor(() -> news.size() == 2));
        // The title shown on screen is the one passed in the "title" extra.
        assertTrue(Screens.shows(activity, "Season guide"));
    }
}

/*
 * A single Robolectric test that opens the label list against a local test server and waits for
 * the private labelList field, read with Screens.field, to fill.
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

/** The old news label list shows the labels of index.php?r=messageTags/list. */
@RunWith(RobolectricTestRunner.class)
public class InformationLabelListActivityTest {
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
    public void listsTheLabels() throws Exception {
        InformationLabelListActivity activity = Robolectric.buildActivity(InformationLabelListActivity.class).setup().get();
        // The list reference is taken once; polling its size relies on the activity filling this
        // same instance.
        List<?> labels = Screens.field(activity, "labelList");
        // Six labels are expected, and "cosplay" must also show as text, so the labels are
        // rendered and not only loaded.
        assertTrue(Screens.waitFor(() -> labels.size() == 6));
        assertTrue(Screens.waitForText(activity, "cosplay"));
    }
}

/*
 * A single Robolectric test that opens the label news list for the label "events" against a local
 * test server. It reads the private labelInformationList field with Screens.field and waits for it
 * to fill.
 */
package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cn.zenvenia.bean.InformationBean;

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

/** A label's screen lists the news carrying that label, from index.php?r=message/list&searchLabel=. */
@RunWith(RobolectricTestRunner.class)
public class InformationLabelDetailListActivityTest {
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
    public void listsTheNewsOfItsLabel() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationLabelDetailListActivity.class)
                .putExtra("searchLabel", "events");
        InformationLabelDetailListActivity activity = Robolectric.buildActivity(InformationLabelDetailListActivity.class, intent).setup().get();
        // The list reference is read once, before loading ends, so polling its size relies on the
        // activity filling this same instance rather than replacing it.
        List<?> news = Screens.field(activity, "labelInformationList");
        assertTrue(Screens.waitFor(() -> news.size() == 1));
        // The test server has one news item with the "events" label.
        assertEquals("Comic fair opens this weekend", ((InformationBean) news.get(0)).getTitle());
    }
}

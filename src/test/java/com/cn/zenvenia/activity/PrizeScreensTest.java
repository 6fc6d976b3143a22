/*
 * Covers four gift screens against one local server: the gift center list, the gift search, the
 * gift detail and the user's own gifts. Each screen's rows are read through its private modules
 * field and awaited with Screens.waitFor, because each list loads asynchronously; visible text is
 * awaited separately with waitForText. Two tests tap list position 0, the search header, and check
 * that no activity is started. Only the detail and my-gifts tests log in, through login, which
 * also sets a username built from the id.
 */
package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.bean.PrizeBean;
import com.cn.zenvenia.bean.PrizeCodeBean;
import com.cn.zenvenia.bean.UserBean;
import com.handmark.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.Server;
import testing.OldScreens;
import testing.Screens;

/**
 * The old gift screens: the gift center and its search list the packs of gift/list, the detail
 * hands the user a code through giftCode/getCode, and "my gifts" lists the codes the user holds.
 */
@RunWith(RobolectricTestRunner.class)
public class PrizeScreensTest {
    private Server server;

    @Before
    public void setUp() {
        server = OldScreens.startServer();
    }

    @After
    public void tearDown() {
        OldScreens.logOutAndStop(server);
    }

    /**
     * Logs in as the given id and sets the username to a fixed prefix followed by that id; for
     * example, "1" gives "13900000001".
     */
    private static void login(String id) {
        UserBean user = OldScreens.loginAs(id);
        user.setUsername("1390000000" + id);
    }

    /**
     * Reads the screen's modules list by reflection. It is called on every poll, so waitFor always
     * sees the current list.
     */
    private static List<Object> rows(Object screen) throws Exception {
        return Screens.field(screen, "modules");
    }

    @Test
    public void giftCenterListsThePacks() throws Exception {
        ProfilePrizeCenterListActivity center = Robolectric.buildActivity(ProfilePrizeCenterListActivity.class).setup().get();
        // Three packs come back with no filter. The first is checked by its bean title and then by
        // the text on screen.
        assertTrue(Screens.waitFor(() -> rows(center).size() == 3));
        assertEquals("Holiday Bundle", ((PrizeBean) rows(center).get(0)).getTitle());
        assertTrue(Screens.waitForText(center, "Holiday Bundle"));
    }

    @Test
    public void tappingTheGiftCenterSearchHeaderOpensNothing() throws Exception {
        ProfilePrizeCenterListActivity center = Robolectric.buildActivity(ProfilePrizeCenterListActivity.class).setup().get();
        assertTrue(Screens.waitFor(() -> rows(center).size() == 3));
        ListView list = ((PullToRefreshListView) center.findViewById(R.id.generalPullToRefreshLsv)).getRefreshableView();
        // The view passed in is the screen's own view field, the search header at position 0;
        // clicking it must start no activity.
        list.performItemClick(Screens.field(center, "view"), 0, 0);
        assertNull(shadowOf(center).getNextStartedActivity());
    }

    @Test
    public void searchSendsTheTypedTitle() throws Exception {
        PrizeSearchActivity search = Robolectric.buildActivity(PrizeSearchActivity.class).setup().get();
        assertTrue(Screens.waitFor(() -> rows(search).size() == 3));

        ((EditText) search.findViewById(R.id.mPrizeSearchEdt)).setText("starter");
        // Typing alone starts the search, with no submit step; the rows shrink from 3 to 1 as the
        // typed title narrows the results.
        assertTrue(Screens.waitFor(() -> rows(search).size() == 1));
        assertEquals("Starter Pack", ((PrizeBean) rows(search).get(0)).getTitle());
        assertTrue(Screens.waitForText(search, "Starter Pack"));
        // The label reports the result count, 1 here.
        assertEquals("找到相关礼包1个", ((TextView) search.findViewById(R.id.mPrizeSearchLabel)).getText().toString());
    }

    @Test
    public void tappingTheGiftSearchHeaderOpensNothing() throws Exception {
        PrizeSearchActivity search = Robolectric.buildActivity(PrizeSearchActivity.class).setup().get();
        assertTrue(Screens.waitFor(() -> rows(search).size() == 3));
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.generalPullToRefreshLsv)).getRefreshableView();
        // Unlike the center test, a null view is passed here; the header click must still open
        // nothing.
        list.performItemClick(null, 0, 0);
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void detailHandsTheUserACode() throws Exception {
        login("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrizeDetailActivity.class).putExtra("key_prize_id", "1");
        PrizeDetailActivity detail = Robolectric.buildActivity(PrizeDetailActivity.class, intent).setup().get();
        assertTrue(Screens.waitForText(detail, "Starter Pack"));
        // Checked without waiting, because the stock line is expected to be on screen once the
        // awaited title is.
        assertTrue(Screens.shows(detail, "2 left"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.mPrizeGetLayout).getVisibility());

        // Tapping get requests a code. The code text must appear, and the code layout must become
        // visible.
        detail.findViewById(R.id.mPrizeGetBtn).performClick();
        assertTrue(Screens.waitForText(detail, "START-0001"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.mPrizeCodeLayout).getVisibility());
    }

    @Test
    public void myGiftsListTheCodesTheUserHolds() throws Exception {
        login("2");
        ProfilePrizeListActivity mine = Robolectric.buildActivity(ProfilePrizeListActivity.class).setup().get();
        // User "2" holds one code, and its bean carries the gift's details in giftIDInfo.
        assertTrue(Screens.waitFor(() -> rows(mine).size() == 1));
        PrizeCodeBean code = (PrizeCodeBean) rows(mine).get(0);
        assertEquals("HOLI-0001", code.getCode());
        assertEquals("Holiday Bundle", code.getGiftIDInfo().getTitle());
    }
}

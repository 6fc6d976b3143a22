/*
 * Covers the screen for a single ranking, opened with a RankingBean extra built from JSON. After
 * the load, the top three entries fill fixed podium views and the remaining entries go into a list
 * field. The toggle reloads the all-time figures into the same views and list and changes the
 * title. A reader who is not logged in sees a prompt whose click starts the login screen.
 */
package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cn.ralmetro.LoginActivity;
import com.cn.zenvenia.R;
import com.cn.zenvenia.bean.RankingBean;
import com.google.gson.Gson;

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
 * One ranking (userRank/getRankList): the first three stand on the podium, the rest are listed;
 * the toggle switches between this month and all time; a logged-out reader is asked to log in.
 */
@RunWith(RobolectricTestRunner.class)
public class RankingListActivityTest {
    private Server server;

    @Before
    public void setUp() {
        server = OldScreens.startServer();
    }

    @After
    public void tearDown() {
        // Logs out even in the test that never logs in, so every test ends in the same state.
        OldScreens.logOutAndStop(server);
    }

    private static RankingListActivity open() {
        // Only id and name are set. The id picks the ranking and the name becomes the title.
        RankingBean ranking = new Gson().fromJson("{\"id\":\"1\",\"name\":\"Comment ranking\"}", RankingBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankingListActivity.class).putExtra("rankingBean", ranking);
        return Robolectric.buildActivity(RankingListActivity.class, intent).setup().get();
    }

    /**
     * Reads the text currently shown in a TextView found by resource id.
     */
    private static String text(RankingListActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePodiumAndTheRestAndTogglesToAllTime() throws Exception {
        OldScreens.loginAs("1");
        final RankingListActivity activity = open();
        // The wait's result is not asserted. If the name never arrives, the assertEquals that
        // follows reports the failure with both values.
        OldScreens.waitFor(() -> "Tobin".equals(text(activity, R.id.text_one_name)));
        assertEquals("Tobin", text(activity, R.id.text_one_name));
        assertEquals("40", text(activity, R.id.text_one_count));
        assertEquals("Mira", text(activity, R.id.text_two_name));
        // The second-place diamond image is expected to be visible once that place is filled.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_two_diamond).getVisibility());
        // This list holds the entries below the podium. The same object is checked again after the
        // toggle, so the screen must refill it in place rather than replacing it.
        List<?> rest = Screens.field(activity, "otherItems");
        assertEquals(2, rest.size());

        activity.findViewById(R.id.image_ranking_change).performClick();
        // Count 310 is the all-time value for first place. Waiting for it shows that the toggle's
        // reload has finished.
        OldScreens.waitFor(() -> "310".equals(text(activity, R.id.text_one_count)));
        assertEquals("310", text(activity, R.id.text_one_count));
        assertEquals(3, rest.size());
        // After the toggle the title is a fixed prefix followed by the ranking's name.
        assertEquals("总Comment ranking", text(activity, R.id.generalTitleLabel));
    }

    @Test
    public void aLoggedOutReaderIsAskedToLogIn() throws Exception {
        // No login in this test, so the screen should show its login prompt instead of the
        // reader's own rank.
        final RankingListActivity activity = open();
        OldScreens.waitFor(() -> activity.findViewById(R.id.rlayout_rank_pop).getVisibility() == View.VISIBLE);
        assertEquals("未登录，点击登录查看本人排行哦~", text(activity, R.id.text_rank_pop));

        activity.findViewById(R.id.rlayout_rank_pop).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}

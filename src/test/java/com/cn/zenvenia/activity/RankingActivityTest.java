/*
 * Checks that the rankings screen lists what the server returns, and that tapping a ranking starts
 * the ranking list screen with that ranking passed as a Serializable extra. No user logs in, so
 * tearDown only stops the server.
 */
package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cn.zenvenia.R;
import com.cn.zenvenia.bean.RankingBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Server;
import testing.OldScreens;

/**
 * The rankings screen lists the rankings of userRank/list; a tap opens that ranking.
 */
@RunWith(RobolectricTestRunner.class)
public class RankingActivityTest {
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
    public void listsTheRankingsAndOpensOne() throws Exception {
        RankingActivity activity = Robolectric.buildActivity(RankingActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView_ranking);
        // The list's adapter counts its refresh header and footer around the rankings.
        for (int i = 0; i < 100 && list.getChildCount() < 4; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // A RecyclerView creates child views only during layout, so the list is measured and
            // laid out at a fixed 1080 by 1920 size after each round of main-thread work.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        }
        // Position 1 is the first ranking, because the refresh header takes position 0.
        View first = list.getLayoutManager().findViewByPosition(1);
        assertEquals("Comment ranking", ((android.widget.TextView) first.findViewById(R.id.text_ranking_name)).getText().toString());

        first.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RankingListActivity.class.getName(), next.getComponent().getClassName());
        // The ranking object itself travels in the intent, and its id "1" identifies the tapped
        // ranking.
        assertEquals("1", ((RankingBean) next.getSerializableExtra("rankingBean")).getId());
    }
}

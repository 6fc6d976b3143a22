package com.cn.zenvenia.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.bean.RecommendItemBean;
import com.cn.zenvenia.db.InfoRecommendBeanController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Server;
import testing.OldScreens;

/**
 * The old comic home tab lists the recommendation sections from v5/recommend/getUserRecommendList
 * and keeps them for the next start, each comic filed under its section's id.
 */
@RunWith(RobolectricTestRunner.class)
public class Home_1Test {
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
    public void showsTheRecommendationSectionsAndKeepsThem() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Home_1 fragment = new Home_1();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.recommend_listview);
        OldScreens.waitFor(() -> list.getAdapter().getItemCount() >= 3);
        // The three comic sections of the seed, in server order.
        assertEquals(3, list.getAdapter().getItemCount());
        // "Editor's choice" (section 1) holds comics 1, 2 and 3, plus its lead comic.
        assertEquals(4, InfoRecommendBeanController.queryByType(1).size());
    }
}

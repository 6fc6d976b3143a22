/*
 * Opens the list screen with type userPersonalFans for user "2" and checks both the loaded data
 * and a rendered row. It reads the private modelList through Screens.field, waits for it to fill,
 * and checks two followers in order. It then measures and lays out the RecyclerView by hand at
 * 1080×1920 so that item views get created. No login is done, so tearDown only stops the server.
 */
package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.bean.UserConcernBean;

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
 * A user's list screen opened for the fans lists the user's followers (userConcern/fansList).
 */
@RunWith(RobolectricTestRunner.class)
public class ModelRecycleViewActivityTest {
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
    public void listsTheFansOfTheUser() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModelRecycleViewActivity.class)
                .putExtra("type", "userPersonalFans").putExtra("userID", "2");
        ModelRecycleViewActivity activity = Robolectric.buildActivity(ModelRecycleViewActivity.class, intent).setup().get();
        // rows is the activity's own list, so it changes in place when the load finishes; waitFor
        // polls it until it is no longer empty.
        List<?> rows = Screens.field(activity, "modelList");
        OldScreens.waitFor(() -> !rows.isEmpty());
        assertEquals(2, rows.size());
        assertEquals("Lena", ((UserConcernBean) rows.get(0)).getUserIDInfo().getName());
        assertEquals("Mira", ((UserConcernBean) rows.get(1)).getUserIDInfo().getName());

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.model_recycleView);
        // The explicit measure and layout give the RecyclerView a size so that it binds its
        // visible rows; findViewByPosition returns only views that have been laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Adapter position 1, not 0, is expected to show the first follower in modelList, with the
        // follow label on its button.
        View first = list.getLayoutManager().findViewByPosition(1);
        assertEquals("Lena", ((TextView) first.findViewById(R.id.mItemTitle)).getText().toString());
        assertEquals("加关注", ((TextView) first.findViewById(R.id.mItemButton)).getText().toString());
    }
}

/*
 * Seeds four comics into the local store and checks what Home_5 shows for them. All four are read,
 * with read times 100 to 400, and only comic 2 is collected. The fragment is attached to a plain
 * FragmentActivity, and the test checks the history and favourites counts, the grids and the
 * favourites "more" link. No server is started; everything comes from the store.
 */
package com.cn.zenvenia.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.activity.DownloadCatoonSetListActivity;
import com.cn.zenvenia.bean.InfoDetailBean;
import com.cn.zenvenia.db.InfoDetailBeanController;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The old "my comics" tab shows reading history and favourites from the local store: each total
 * counts every row, each grid shows the first three.
 */
@RunWith(RobolectricTestRunner.class)
public class Home_5Test {

    private static InfoDetailBean comic(int id, int isRead, long lastReadTime, int collected) {
        // Gson sets only id and name from the JSON; read flag, last read time and collection
        // status come from the setters.
        InfoDetailBean bean = new Gson().fromJson("{\"id\":" + id + ",\"name\":\"comic " + id + "\"}", InfoDetailBean.class);
        bean.setIsRead(isRead);
        bean.setLastReadTime(lastReadTime);
        bean.setCollectionStatus(collected);
        return bean;
    }

    @Test
    public void showsHistoryAndFavouritesAndOpensTheFullLists() {
        for (int id = 1; id <= 4; id++) {
            // Read times are 100, 200, 300 and 400, so comic 4 is the latest read, and id == 2
            // makes exactly one comic collected.
            InfoDetailBeanController.addOrUpdate(comic(id, 1, 100 * id, id == 2 ? 1 : 0));
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Home_5 fragment = new Home_5();
        // commitNow attaches the fragment synchronously, so getView is ready on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View view = fragment.getView();

        // The count is all four rows, although the grid below holds only three.
        assertEquals("4", ((TextView) view.findViewById(R.id.YD_nub)).getText().toString());
        GridView history = (GridView) view.findViewById(R.id.Yd_mygrid);
        assertEquals(3, history.getAdapter().getCount());
        // Most recently read first.
        assertEquals(4, (int) ((InfoDetailBean) history.getAdapter().getItem(0)).getId());
        assertEquals("1", ((TextView) view.findViewById(R.id.SC_nub)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.Sc_mygrid).getVisibility());

        // "More" on favourites opens the list screen on its favourites page.
        view.findViewById(R.id.SC_gengduo).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(DownloadCatoonSetListActivity.class.getName(), opened.getComponent().getClassName());
        // index 1 selects the favourites page of the list screen.
        assertEquals(1, opened.getIntExtra("index", -1));
    }
}

/*
 * Opens the strip list with id 3 against the test server and checks that the rows come from that
 * id's comics. The ListView behind the pull-to-refresh view wraps its adapter, so the test unwraps
 * it to count comics only. It then waits for the asynchronous load and checks the row count and
 * the first row's label.
 */
package com.cn.zenvenia.cao;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.comic.strips.InforstripsBean;
import com.handmark.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Server;
import testing.OldScreens;

/**
 * The strip list shows the comics for the id it is opened with, one row per comic.
 */
@RunWith(RobolectricTestRunner.class)
public class BillBoardActivityTest {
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
    public void listsTheComicsOfItsId() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillBoardActivity.class).putExtra("id", 3);
        BillBoardActivity activity = Robolectric.buildActivity(BillBoardActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.generalPullToRefreshLsv)).getRefreshableView();
        // The ListView's adapter is a HeaderViewListAdapter, and the wrapped adapter counts comics
        // without the header or footer rows.
        android.widget.ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The list loads asynchronously, so the test waits for the first rows to arrive.
        OldScreens.waitFor(() -> rows.getCount() != 0);
        // The test server returns two comics for id 3.
        assertEquals(2, rows.getCount());
        // Each row is drawn from its comic: its label is the update time.
        TextView label = (TextView) rows.getView(0, null, list).findViewById(R.id.mhname);
        assertEquals(((InforstripsBean) rows.getItem(0)).getModifyTime(), label.getText().toString());
    }
}

/*
 * Runs two Robolectric tests against a local test server that is started before each test and
 * stopped after it, so every request the screens make here is answered from that server's data.
 * One test opens the detail activity with a billboard id and title in its intent. It then polls
 * until the grid nested in the list's header has loaded and checks the first rank. The other test
 * hosts the list fragment in a bare FragmentActivity, waits for its rows and clicks the first one
 * to check which activity and id it starts.
 */
package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.fragment.BillBoardListFragment;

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
 * The old billboard screens: the list of billboards, and one billboard's comics (the first three
 * in the grid under the cover), from index.php?r=cartoonBillBoard/...
 */
@RunWith(RobolectricTestRunner.class)
public class BillBoardDetailListActivityTest {
    private Server server;

    @Before
    public void setUp() {
        server = OldScreens.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls through OldScreens until the adapter holds at least count items; using >= lets it
     * return as soon as enough rows are in, even if more arrive later.
     */
    private static void waitFor(RecyclerView list, int count) throws Exception {
        OldScreens.waitFor(() -> list.getAdapter().getItemCount() >= count);
    }

    @Test
    public void showsTheComicsOfItsBillboard() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillBoardDetailListActivity.class)
                .putExtra("_id", 1).putExtra("_title", "Summer picks");
        BillBoardDetailListActivity activity = Robolectric.buildActivity(BillBoardDetailListActivity.class, intent)
                .setup().get();
        // The grid sits in the list's header row, which exists once the list is laid out.
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.billboard_detail_list_recycleView);
        // Stays null until the outer list has created its header row, so it is looked up again on
        // every pass of the loop.
        RecyclerView grid = null;
        // Makes up to 100 passes of 50 ms each, about five seconds, and stops once the grid exists
        // and holds two items; if it never appears, grid is still null at the assertion.
        for (int i = 0; i < 100 && (grid == null || grid.getAdapter().getItemCount() < 2); i++) {
            Thread.sleep(50);
            // Runs whatever has been posted to the main looper while the thread slept, so results
            // handed back to the UI thread get applied.
            shadowOf(Looper.getMainLooper()).idle();
            // Measures and lays out the list by hand at 480x2000 pixels; without a layout pass the
            // RecyclerView creates no rows, and the header grid never comes into being.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 2000);
            grid = (RecyclerView) list.findViewById(R.id.header_comic_recycleView);
        }
        assertEquals(2, grid.getAdapter().getItemCount());
        // Billboard 1 holds comics 1 and 2; the grid ranks them from 1.
        RecyclerView.ViewHolder first = grid.getAdapter().createViewHolder(grid, 0);
        // Creates and binds the holder directly, outside layout, to read what the adapter puts at
        // position 0.
        grid.getAdapter().bindViewHolder(first, 0);
        // Position 0 is expected to show rank 1, so ranks are counted from one rather than from
        // zero.
        assertEquals("1", ((TextView) first.itemView.findViewById(R.id.text_rank_num)).getText().toString());
    }

    @Test
    public void billboardListOpensABillboard() throws Exception {
        BillBoardListFragment fragment = new BillBoardListFragment();
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so getView() is already non-null on the
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.billBoard_recycleView);
        waitFor(list, 2);
        assertEquals(2, list.getAdapter().getItemCount());
        // Asks for the view type at position 0 so the holder matches that row even if the adapter
        // mixes row types.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        // The click listener sits on layout_root inside the row, not on itemView, so the click is
        // made there.
        row.itemView.findViewById(R.id.layout_root).performClick();
        // Reads the start from the host's shadow, because a fragment starts activities through the
        // activity it is attached to.
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(BillBoardDetailListActivity.class.getName(), opened.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the check; billboard 1 is the first row in
        // the server's data.
        assertEquals(1, opened.getIntExtra("_id", 0));
    }
}

/*
 * Attaches PrettyPhotoListFragment to a plain FragmentActivity against the test server and waits
 * for its pictures. It taps one picture and inspects the intent for the picture viewer. It then
 * taps the first tag label and waits for the narrowed list. The server is started before the test
 * and stopped after it.
 */
package com.cn.zenvenia.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.activity.LookBigImageByViewPagerActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.Server;
import testing.OldScreens;

/**
 * The old pictures tab lists index.php?r=prettyImages/list, offers the tags from
 * prettyImages/getLabelList; a tapped picture opens the picture detail on the whole list, and a
 * tapped tag narrows the list to its pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class PrettyPhotoListFragmentTest {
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
     * Polls for an exact adapter count; the result of waitFor is not checked, so the assertEquals
     * that follows each call reports a timeout.
     */
    private static void waitFor(RecyclerView list, int count) throws Exception {
        OldScreens.waitFor(() -> list.getAdapter().getItemCount() == count);
    }

    @Test
    public void listsThePicturesOpensOneAndNarrowsThemToATappedTag() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PrettyPhotoListFragment()).commitNow();
        XRecyclerView list = (XRecyclerView) host.findViewById(R.id.pretty_photo_recyclerView);
        waitFor(list, 3);
        assertEquals(3, list.getAdapter().getItemCount());
        // Passing 0 for both specs measures with no size limit; the layout then gives the bounds
        // that let the view holders be found.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The row at adapter position 1 is expected to open the viewer at selected position 0,
        // with all three pictures passed as photoList.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent viewer = shadowOf(host).getNextStartedActivity();
        assertEquals(LookBigImageByViewPagerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(0, viewer.getIntExtra("key_selected_position", -1));
        assertEquals(3, ((List<?>) viewer.getSerializableExtra("photoList")).size());

        TextView firstTag = (TextView) host.findViewById(R.id.firstLabel);
        // The tags come from a separate request, so the test waits until the label has text.
        OldScreens.waitFor(() -> firstTag.getText().length() != 0);
        assertEquals("harbor", firstTag.getText().toString());
        firstTag.performClick();
        // Tapping the "harbor" tag narrows the list from three pictures to two.
        waitFor(list, 2);
        assertEquals(2, list.getAdapter().getItemCount());
    }
}

/*
 * Opens the tag page with search_label "harbor" and checks its pictures and title. A second test
 * first stores two labels and a save time, then counts the items in the title-label row.
 * LabelDbHelper is cleared both before and after each test, so labels inserted in one test cannot
 * reach another.
 */
package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.bean.BeautifulPicLabelsBean;
import com.cn.zenvenia.db.LabelDbHelper;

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
 * The old tag page shows the pictures of the tag it is opened with, from
 * index.php?r=prettyImages/list&searchLabel=, with that tag as its title.
 */
@RunWith(RobolectricTestRunner.class)
public class PrettyPhotoLabelActivityTest {
    private Server server;

    @Before
    public void setUp() {
        // The label table outlives each test and test class (the database singleton is kept).
        LabelDbHelper.clear();
        // The table is cleared before the server starts, so the page never sees labels from an
        // earlier test.
        server = OldScreens.startServer();
    }

    @After
    public void tearDown() {
        LabelDbHelper.clear();
        server.stop();
    }

    @Test
    public void showsThePicturesOfItsTag() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrettyPhotoLabelActivity.class)
                .putExtra("search_label", "harbor");
        PrettyPhotoLabelActivity activity = Robolectric.buildActivity(PrettyPhotoLabelActivity.class, intent).setup().get();
        RecyclerView photos = (RecyclerView) activity.findViewById(R.id.pretty_photo_recyclerView);
        // The picture list loads asynchronously; the adapter count stays 0 until the list returns.
        OldScreens.waitFor(() -> photos.getAdapter().getItemCount() != 0);
        assertEquals(2, photos.getAdapter().getItemCount());
        assertEquals("harbor", ((TextView) activity.findViewById(R.id.generalTitleLabel)).getText().toString());
    }

    @Test
    public void opensWithOnlyTwoLabelsKept() throws Exception {
        for (String name : new String[]{"harbor", "forest"}) {
            BeautifulPicLabelsBean label = new BeautifulPicLabelsBean();
            label.setLabel(name);
            LabelDbHelper.insert(label);
        }
        // Writes the current time as saveTime in the sharefs_photo_label_time preferences, as part
        // of the setup under which the page keeps the two stored labels.
        RuntimeEnvironment.getApplication().getSharedPreferences("sharefs_photo_label_time", Context.MODE_PRIVATE)
                .edit().putLong("saveTime", System.currentTimeMillis()).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrettyPhotoLabelActivity.class)
                .putExtra("search_label", "harbor");
        PrettyPhotoLabelActivity activity = Robolectric.buildActivity(PrettyPhotoLabelActivity.class, intent).setup().get();
        RecyclerView titleLabels = (RecyclerView) activity.findViewById(R.id.title_labels_recycleView);
        // Two stored labels give 3 items, so the adapter shows one entry beyond the stored labels.
        assertEquals(3, titleLabels.getAdapter().getItemCount());
    }
}

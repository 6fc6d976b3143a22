/*
 * Opens the old comic detail with cartoonId 3 and waits for the server's answer to fill the title.
 * It then checks that the update-time label is built from a fixed prefix followed by the comic's
 * date.
 */
package com.cn.zenvenia.comic.detailed;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.cn.zenvenia.R;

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
 * The old comic detail, opened with the "cartoonId" the old lists send, shows that comic from
 * index.php?r=cartoonSet/detail, with its last update.
 */
@RunWith(RobolectricTestRunner.class)
public class ComicDetailActivityTest {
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
    public void showsTheComicItWasOpenedWith() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComicDetailActivity.class)
                .putExtra("cartoonId", 3);
        ComicDetailActivity activity = Robolectric.buildActivity(ComicDetailActivity.class, intent).setup().get();
        TextView name = (TextView) activity.findViewById(R.id.comic_name_top);
        // contentEquals compares the CharSequence from getText directly, so the text is not
        // converted on every poll.
        OldScreens.waitFor(() -> "Laugh Track".contentEquals(name.getText()));
        assertEquals("Laugh Track", name.getText().toString());
        // The label joins the fixed prefix with the date the server sends for comic 3.
        assertEquals("最新更新时间：2018-06-03", ((TextView) activity.findViewById(R.id.comic_update_time)).getText().toString());
    }
}

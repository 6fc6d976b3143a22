/*
 * Robolectric tests for one comic's downloaded-chapter list, together with the downloaded helper
 * that the comics-page test also uses to fill the static download index. Each test clears
 * MyApplication.cartoonSetMap and starts a local server. The delete test runs the whole path: the
 * activity starts DownloadService with ACTION_DELETE, the test runs that service itself with the
 * captured intent, then waits for the list to empty and checks both disk and index. The last test
 * reads the private mReceiver field through Screens.field and follows its registration through the
 * activity lifecycle.
 */
package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.R;
import com.cn.zenvenia.bean.CartoonAlbumBean;
import com.cn.zenvenia.bean.CartoonChapterBean;
import com.cn.zenvenia.bean.CartoonSetBean;
import com.cn.zenvenia.bean.DownloadHistoryBean;
import com.cn.zenvenia.download.DownloadService;
import com.cn.zenvenia.download.SerializableMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import server.Server;
import testing.OldScreens;
import testing.Screens;

/**
 * The downloaded chapters of one comic: each row shows its progress, a finished chapter opens in
 * the old reader, and "edit / select all / delete" has the service delete the chapters, after
 * which the list drops them.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadChapterListActivityTest {
    private Server server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = OldScreens.startServer();
        MyApplication.cartoonSetMap.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Comic 1 with chapter 101 of three pages, `downloaded` of them already stored, in the download index. */
    static CartoonSetBean downloaded(int downloaded) {
        // Every call builds the same comic 1 and chapter 101, so tests that call it twice get two
        // beans with one id.
        CartoonSetBean set = new CartoonSetBean(1, "Star Harbor", null, "Tobin", "A dock worker finds a map to the stars.");
        CartoonChapterBean chapter = new CartoonChapterBean(set);
        chapter.setId(101);
        chapter.setCartoonId(1);
        chapter.setCartoonName("Star Harbor");
        chapter.setName("The Map");
        // The total of 3 matches the three pages made below; with all stored, the chapter row
        // reads "3/3".
        chapter.setTotalAlbumCount(3);
        for (int k = 1; k <= 3; k++) {
            CartoonAlbumBean album = new CartoonAlbumBean();
            // Page ids are the chapter id times 1000 plus the page number: k = 1 gives 101001, the
            // same number as the page file created in the delete test.
            album.setId(101000L + k);
            DownloadHistoryBean page = new DownloadHistoryBean();
            page.initDownloadHistory(set, chapter, album);
            // Pages 1 through downloaded get status 1 and the rest 0; downloaded(1) leaves 101002
            // and 101003 at 0.
            page.setDownloadStatus(k <= downloaded ? 1 : 0);
            chapter.addDownLoadHistory(page);
        }
        set.addCartoonChapterBean(chapter);
        // The comic is registered in the static index that the activities and the service read,
        // and the same bean is returned so tests can pass it as the "cartoonBean" extra.
        MyApplication.addCartoonSetBean(set);
        return set;
    }

    @Test
    public void showsProgressOpensFinishedChapterAndDeletes() throws Exception {
        CartoonSetBean set = downloaded(3);
        // A real directory and page file under DOWNLOAD_PATH/1/101 give the delete something on
        // disk, so the later check that the directory is gone means something.
        File pages = new File(DownloadService.DOWNLOAD_PATH + "/1/101");
        pages.mkdirs();
        new File(pages, "101001.png.zenvenia").createNewFile();
        DownloadChapterListActivity activity = Robolectric.buildActivity(DownloadChapterListActivity.class,
                new Intent(app, DownloadChapterListActivity.class).putExtra("cartoonBean", set)).setup().get();
        assertEquals("Star Harbor", ((TextView) activity.findViewById(R.id.commic_name)).getText().toString());
        ListView list = (ListView) activity.findViewById(R.id.chapter_list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("The Map", ((TextView) row.findViewById(R.id.download_chapter_name)).getText().toString());
        assertEquals("3/3", ((TextView) row.findViewById(R.id.download_progress_num)).getText().toString());

        // All three pages are stored, so tapping the row opens ComicScaleActivity with the chapter
        // id, the comic id and State 2.
        list.performItemClick(row, 0, 0);
        Intent read = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComicScaleActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(101, read.getIntExtra("ID", 0));
        assertEquals(1, read.getIntExtra("CID", 0));
        assertEquals(2, read.getIntExtra("State", 0));

        // Edit mode is turned on first; select all and delete are tapped after it in that order.
        activity.findViewById(R.id.edit).performClick();
        activity.findViewById(R.id.select_all).performClick();
        activity.findViewById(R.id.delete).performClick();
        Intent delete = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.ACTION_DELETE, delete.getAction());
        // The default of -1 tells a missing "type" extra apart from the 0 that is expected.
        assertEquals(0, delete.getIntExtra("type", -1));
        SerializableMap chosen = (SerializableMap) delete.getSerializableExtra("selectedMap");
        // The selected map is keyed by chapter id, and only chapter 101 is chosen.
        assertEquals(Collections.singletonList(101), new ArrayList<>(chosen.getDownloadChapterMap().keySet()));

        // The service removes the chapter and its pages; its broadcast empties the list.
        Robolectric.buildService(DownloadService.class, delete).create().startCommand(0, 1);
        // The list empties when the service's broadcast arrives, not during startCommand, so the
        // test polls before asserting.
        OldScreens.waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(!pages.exists());
        // Deleting the comic's only chapter also removes comic 1 from the index.
        assertTrue(!MyApplication.contains(1));
    }

    @Test
    public void progressTapOnARecycledRowOpensThatRowsChapter() {
        CartoonSetBean set = downloaded(3);
        // A second chapter, 102, with its one page stored, so the list shows two finished
        // chapters.
        CartoonChapterBean second = new CartoonChapterBean(set);
        second.setId(102);
        second.setCartoonId(1);
        second.setCartoonName("Star Harbor");
        second.setName("The Crossing");
        second.setTotalAlbumCount(1);
        CartoonAlbumBean album = new CartoonAlbumBean();
        album.setId(102001L);
        DownloadHistoryBean page = new DownloadHistoryBean();
        page.initDownloadHistory(set, second, album);
        page.setDownloadStatus(1);
        second.addDownLoadHistory(page);
        set.addCartoonChapterBean(second);
        DownloadChapterListActivity activity = Robolectric.buildActivity(DownloadChapterListActivity.class,
                new Intent(app, DownloadChapterListActivity.class).putExtra("cartoonBean", set)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.chapter_list);
        assertEquals(2, list.getAdapter().getCount());

        // Row 0 is bound first, then the same view is rebound for position 1, so the progress
        // area's click must use the row's current position rather than the one it was first bound
        // with.
        View row = list.getAdapter().getView(0, null, list);
        row = list.getAdapter().getView(1, row, list);
        row.findViewById(R.id.progress_layout).performClick();

        Intent read = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComicScaleActivity.class.getName(), read.getComponent().getClassName());
        // The expected id comes from adapter item 1, the chapter the reused row now shows.
        assertEquals((int) ((CartoonChapterBean) list.getAdapter().getItem(1)).getId(), read.getIntExtra("ID", 0));
    }

    @Test
    public void leavingThePageStopsItsReceiver() throws Exception {
        ActivityController<DownloadChapterListActivity> controller = Robolectric.buildActivity(DownloadChapterListActivity.class,
                new Intent(app, DownloadChapterListActivity.class).putExtra("cartoonBean", downloaded(3))).setup();
        // Screens.field reads the activity's private receiver so it can be looked up among
        // registered receivers.
        BroadcastReceiver receiver = Screens.field(controller.get(), "mReceiver");
        // While the page is active, the receiver is registered for the "ACTION_UPDATE" action.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent("ACTION_UPDATE")).contains(receiver));

        // After pause, stop and destroy, the receiver must be gone from the "ACTION_UPDATE"
        // receivers.
        controller.pause().stop().destroy();
        assertFalse(shadowOf(app).getReceiversForIntent(new Intent("ACTION_UPDATE")).contains(receiver));
    }
}

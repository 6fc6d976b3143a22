/*
 * Robolectric tests for the downloaded-comics page. Each test first puts comics into the static
 * download index through DownloadChapterListActivityTest.downloaded. It then either builds the
 * activity or creates a ComicDownloadAdapter directly, and checks the cells that getView produces.
 * A local server starts before each test and stops after it. The grid is reached through the
 * activity's downloadPage field and PullToRefreshGridView.getRefreshableView. Started activities
 * and services are read back from Robolectric shadows.
 */
package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.R;
import com.cn.zenvenia.adapter.ComicDownloadAdapter;
import com.cn.zenvenia.bean.CartoonSetBean;
import com.handmark.pulltorefresh.PullToRefreshGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import server.Server;
import testing.OldScreens;

/**
 * The downloaded comics page lists the comics in the download index with their progress; a tap
 * opens that comic's downloaded chapters.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadCatoonSetListActivityTest {
    private Server server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = OldScreens.startServer();
        // The map is static, so it keeps comics from earlier tests; clearing it keeps counts such
        // as the single grid cell exact.
        MyApplication.cartoonSetMap.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void downloadPageListsDownloadedComicsAndOpensTheirChapters() {
        // downloaded(1) marks one of the chapter's three pages as stored, so its only chapter is
        // not complete.
        CartoonSetBean set = DownloadChapterListActivityTest.downloaded(1);
        // The "index" extra of 2 picks the pager page checked below; the list lives in
        // downloadPage whatever page is shown.
        DownloadCatoonSetListActivity activity = Robolectric.buildActivity(DownloadCatoonSetListActivity.class,
                new Intent(app, DownloadCatoonSetListActivity.class).putExtra("index", 2)).setup().get();
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        GridView grid = ((PullToRefreshGridView) activity.downloadPage.findViewById(R.id.generalPullToRefreshGdv)).getRefreshableView();
        assertEquals(1, grid.getAdapter().getCount());
        // Calling getView with a null convertView inflates a fresh cell, so the test does not
        // depend on the grid having laid out children.
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("Star Harbor", ((TextView) cell.findViewById(R.id.tv_comic_name)).getText().toString());
        // Progress counts whole chapters: none of its one chapter is complete yet.
        assertEquals("0/1", ((TextView) cell.findViewById(R.id.tv_progress)).getText().toString());

        // Position 0 is the only comic; the id argument is not used by the assertions.
        grid.performItemClick(cell, 0, 0);
        Intent chapters = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadChapterListActivity.class.getName(), chapters.getComponent().getClassName());
        // The chapter list gets the comic as a serializable extra; ids are compared rather than
        // references.
        assertEquals(set.getId(), ((CartoonSetBean) chapters.getSerializableExtra("cartoonBean")).getId());
    }

    @Test
    public void secondTapOnTheDownloadButtonTogglesPauseAndResume() {
        DownloadChapterListActivityTest.downloaded(1);
        DownloadCatoonSetListActivity activity = Robolectric.buildActivity(DownloadCatoonSetListActivity.class,
                new Intent(app, DownloadCatoonSetListActivity.class).putExtra("index", 2)).setup().get();
        GridView grid = ((PullToRefreshGridView) activity.downloadPage.findViewById(R.id.generalPullToRefreshGdv)).getRefreshableView();
        View button = grid.getAdapter().getView(0, null, grid).findViewById(R.id.download_option);

        // Services started during setup are cleared, so the next two getNextStartedService calls
        // return exactly the intents the two taps sent.
        shadowOf(app).clearStartedServices();
        button.performClick();
        String first = shadowOf(app).getNextStartedService().getAction();
        button.performClick();
        String second = shadowOf(app).getNextStartedService().getAction();
        // Only the difference between the two actions is checked, not which one pauses and which
        // resumes.
        assertNotEquals(first, second);
    }

    @Test
    public void rowReusedFromADownloadedComicShowsTheDownloadingLabelAgain() {
        CartoonSetBean done = DownloadChapterListActivityTest.downloaded(3);
        CartoonSetBean downloading = DownloadChapterListActivityTest.downloaded(1);
        // The adapter is given a finished comic (3 of 3 pages) at position 0 and a downloading one
        // (1 of 3) at position 1.
        ComicDownloadAdapter adapter = new ComicDownloadAdapter(app, Arrays.asList(done, downloading));
        View row = adapter.getView(0, null, null);
        // A finished comic hides the downloading label.
        assertEquals(View.GONE, row.findViewById(R.id.tv_dowmload).getVisibility());
        // Row is passed back as convertView, so the bind for position 1 must set the label to
        // VISIBLE again; otherwise it would stay GONE from the finished comic.
        adapter.getView(1, row, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_dowmload).getVisibility());
    }
}

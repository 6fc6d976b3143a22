/*
 * Tests the chapter-selection activity with comic data fetched straight from the local test
 * server's detail route and handed in as the activity's cartoonBean extra. Setup starts the server
 * and empties the app-wide cartoonSetMap, so queued chapters do not carry over between tests.
 * Connectivity is faked as Wi-Fi or as mobile through the ConnectivityManager shadow. On Wi-Fi,
 * select-all followed by download starts DownloadService at once. On mobile, nothing starts until
 * the dialog's commit button is clicked. Started services are read back from the application
 * shadow.
 */
package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.GridView;
import android.widget.TextView;

import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.R;
import com.cn.zenvenia.bean.CartoonChapterBean;
import com.cn.zenvenia.bean.CartoonSetBean;
import com.cn.zenvenia.bean.InfoDetailBean;
import com.cn.zenvenia.download.DownloadService;
import com.cn.zenvenia.download.SerializableMap;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;

import server.Server;
import testing.OldScreens;

/**
 * The old chapter picker lists a comic's chapters; "select all" (which skips chapters already
 * queued) and "download" hand the chosen chapters and the comic to the old DownloadService in one
 * ACTION_APPEND.
 */
@RunWith(RobolectricTestRunner.class)
public class ComicDownloadSelectActivityTest {
    private Server server;

    @Before
    public void setUp() {
        server = OldScreens.startServer();
        // cartoonSetMap is static and outlives each activity, so it is cleared before every test.
        MyApplication.cartoonSetMap.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The comic as the server's detail route gives it, chapters included. */
    static InfoDetailBean comic(Server server, int id) throws Exception {
        // Fetches the detail route's raw JSON over HTTP and maps only its results object into an
        // InfoDetailBean, the same type the activity takes in its cartoonBean extra.
        try (InputStream in = new URL(server.baseUrl() + "/index.php?r=cartoonSet/detail&id=" + id).openStream()) {
            // The \A delimiter makes Scanner return the whole stream as one token; an empty body
            // would throw NoSuchElementException here.
            String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // If the response has no results field, get returns null and Gson then yields a null
            // bean.
            return new Gson().fromJson(new JsonParser().parse(body).getAsJsonObject().get("results"), InfoDetailBean.class);
        }
    }

    @Test
    public void selectAllAndDownloadAppendsTheChaptersToTheService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network, so the download starts without asking about mobile data.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Chapter 102 is already in the download queue, so it cannot be chosen again.
        CartoonSetBean queued = MyApplication.getCartoonSetBeanBy(1);
        // Builds chapter 102 on comic 1's set from MyApplication and adds it back; since setUp
        // cleared the map, this is the only queued chapter.
        CartoonChapterBean inQueue = new CartoonChapterBean(queued);
        inQueue.setId(102);
        queued.addCartoonChapterBean(inQueue);
        // Comic 1 on the server has chapters 101, 102 and 103, as the grid count and the key check
        // below show.
        InfoDetailBean comic = comic(server, 1);
        Intent intent = new Intent(app, ComicDownloadSelectActivity.class).putExtra("cartoonBean", comic);
        ComicDownloadSelectActivity activity = Robolectric.buildActivity(ComicDownloadSelectActivity.class, intent).setup().get();
        assertEquals("Star Harbor", ((TextView) activity.findViewById(R.id.commic_name)).getText().toString());
        // The grid lists all three chapters, the queued one included; only the selection leaves it
        // out.
        assertEquals(3, ((GridView) activity.findViewById(R.id.grid_hua)).getAdapter().getCount());

        // Select all is expected to pick 101 and 103 and to skip 102.
        activity.findViewById(R.id.select_all).performClick();
        activity.findViewById(R.id.download_bt).performClick();

        // getNextStartedService takes the oldest recorded start off the list; it gives null when
        // nothing was started.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        assertEquals(DownloadService.ACTION_APPEND, started.getAction());
        // The chosen chapters travel as a SerializableMap keyed by chapter id.
        SerializableMap map = (SerializableMap) started.getSerializableExtra("isCheckMap");
        // Copying the keys into a list compares their order as well, so the map must iterate as
        // [101, 103].
        assertEquals(Arrays.asList(101, 103), new ArrayList<>(map.getMap().keySet()));
        // The comic itself goes along as a separate extra, with id 1.
        assertEquals(Integer.valueOf(1), ((InfoDetailBean) started.getSerializableExtra("cartoonBean")).getId());
    }

    @Test
    public void offWifiTheDownloadWaitsForTheUsersConsent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile data instead of Wi-Fi makes the screen ask before it downloads.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        Intent intent = new Intent(app, ComicDownloadSelectActivity.class).putExtra("cartoonBean", comic(server, 1));
        ComicDownloadSelectActivity activity = Robolectric.buildActivity(ComicDownloadSelectActivity.class, intent).setup().get();
        activity.findViewById(R.id.select_all).performClick();
        activity.findViewById(R.id.download_bt).performClick();
        // No service has started yet, because the download waits for the user's answer.
        assertNull(shadowOf(app).getNextStartedService());

        // Clicking commit in the latest dialog gives consent, and the same ACTION_APPEND start
        // follows.
        ShadowDialog.getLatestDialog().findViewById(R.id.commitBtn).performClick();
        assertEquals(DownloadService.ACTION_APPEND, shadowOf(app).getNextStartedService().getAction());
    }
}

/*
 * Covers the download screen for book 12 against a per-test local server, with the connectivity
 * shadow reporting a connected Wi-Fi network. The first test selects every chapter and lets the
 * screen start NovelDownloadService, which it then runs by hand. It waits for both chapters to
 * reach download status 3 in ChapterCache, then stops the server and reads a chapter back through
 * the repository. The second test binds one catalogue row to the screen's first item and checks
 * that the row's check box is visible.
 */
package com.cn.zalbevik.detail;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;

import com.cn.daltelor.NovelDownloadService;
import com.cn.zalbevik.R;
import com.cn.zalbevik.databinding.CatalogueItemBinding;
import com.cn.zalbevik.detail.download.NovelDownloadActivity;
import com.cn.zalbevik.detail.download.NovelDownloadViewModel;
import com.github.mzule.activityrouter.router.Routers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;

import base.DataException;
import db.cache.ChapterCache;
import model.Chapter;
import model.Injection;
import model.Result;
import source.datasource.DataCallback;

import testing.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NovelDownloadActivityTest {
    private server.Server backend;
    private Context context;

    @Before
    public void setUp() {
        backend = Screens.startServer();
        context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow info is CONNECTED, of TYPE_WIFI with subtype 0 and marked available, and it
        // is set as the active network before any screen is built.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void downloadedChaptersReadBackFromTheStore() throws Exception {
        Intent intent = Routers.resolve(context, "zenvenia://novel/book/12/download");
        assertEquals(NovelDownloadActivity.class.getName(), intent.getComponent().getClassName());
        final NovelDownloadActivity activity = Robolectric.buildActivity(NovelDownloadActivity.class, intent).setup().get();
        // The view model is read from the activity's declared field by reflection, so renaming
        // that field breaks this test.
        Field field = NovelDownloadActivity.class.getDeclaredField("viewModel");
        field.setAccessible(true);
        final NovelDownloadViewModel viewModel = (NovelDownloadViewModel) field.get(activity);
        assertTrue(Screens.until(() -> viewModel.catalogueItems.size() == 2, 8000));
        assertEquals("Low Tide", viewModel.catalogueItems.get(0).chapter.getName());
        viewModel.toggleSelectAll();
        // Selecting all and then requesting permission is expected to start the download service;
        // Robolectric only records a started service, so the test polls for that intent.
        viewModel.requestPermission();

        final Intent[] started = new Intent[1];
        assertTrue(Screens.until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null, 8000));
        assertEquals(NovelDownloadService.class.getName(), started[0].getComponent().getClassName());
        // The recorded service is built and run with flags 0 and start id 1, since Robolectric
        // does not run it by itself.
        Robolectric.buildService(NovelDownloadService.class, started[0]).create().startCommand(0, 1);
        assertTrue(Screens.until(() -> {
            Chapter first = ChapterCache.getInstance().getChapter(1201L), chapter = ChapterCache.getInstance().getChapter(1202L);
            return first != null && first.getDownloadStatus() == 3 && chapter != null && chapter.getDownloadStatus() == 3;
        }, 8000));

        // With the server gone, the chapter is read from the store.
        backend.stop();
        // A one-element array lets the anonymous callback hand its result out, because a local it
        // captures must be effectively final; onDataNotAvailable leaves the slot null.
        final Result<Chapter>[] read = new Result[1];
        Injection.provideNovelRepository().loadChapter(null, 12L, 1, 0, new DataCallback<Chapter>() {
            @Override
            public void onDataLoaded(Result<Chapter> result) {
                read[0] = result;
            }

            @Override
            public void onDataNotAvailable(DataException e) {
            }
        });
        // The wait's result is ignored; a failed load shows up as the null that assertNotNull then
        // rejects.
        Screens.until(() -> read[0] != null, 3000);
        assertNotNull(read[0]);
        assertTrue(read[0].getData().getContent().startsWith("The body was found at low tide."));
        // A new server is started so that tearDown has a live one to stop, as the old one was
        // stopped above.
        backend = Screens.startServer();
    }

    @Test
    public void downloadRowsShowTheirCheckBox() throws Exception {
        Intent intent = Routers.resolve(context, "zenvenia://novel/book/12/download");
        NovelDownloadActivity activity = Robolectric.buildActivity(NovelDownloadActivity.class, intent).setup().get();
        Field field = NovelDownloadActivity.class.getDeclaredField("viewModel");
        field.setAccessible(true);
        final NovelDownloadViewModel viewModel = (NovelDownloadViewModel) field.get(activity);
        assertTrue(Screens.until(() -> viewModel.catalogueItems.size() == 2, 8000));
        // The rows of the download screen are in edit mode, where each is picked by its check box.
        CatalogueItemBinding row = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.novel_catalogue_item, null, false);
        row.setItem(viewModel.catalogueItems.get(0));
        row.executePendingBindings();
        Field checkBox = CatalogueItemBinding.class.getDeclaredField("checkBox");
        checkBox.setAccessible(true);
        assertEquals(View.VISIBLE, ((View) checkBox.get(row)).getVisibility());
    }
}

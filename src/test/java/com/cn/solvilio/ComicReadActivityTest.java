/*
 * Opens the comic reader and the screen after the last chapter by route against a test server. The
 * reader tests cover an online chapter's pages, and a downloaded chapter read with no network from
 * pages written to disk. They also cover a locked chapter that sends a logged-out reader to log
 * in, a logged-in reader buying it from the balance, and a reader refused for too few points. The
 * extension screen is checked for its book title, and for staying open after a scroll followed by
 * a tap.
 */
package com.cn.solvilio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.databinding.DataBindingUtil;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cn.daltelor.binding.ComicReadActivityBinding;
import com.cn.daltelor.binding.PayItemBinding;
import com.cn.daltelor.core.AppManager;
import com.cn.solvilio.databinding.ComicExtensionActivityBinding;
import com.cn.solvilio.read.ComicExtensionActivity;
import com.cn.solvilio.read.ComicReadActivity;

import db.cache.DatabaseManager;

import java.io.File;
import java.io.FileOutputStream;

import model.Album;
import model.Chapter;
import model.Result;
import model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import source.api2.RetrofitManager;

import testing.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ComicReadActivityTest {
    private server.Server backend;

    @Before
    public void setUp() {
        backend = Screens.startServer();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * The content frame's first child is the layout root; its binding type is taken from the
     * caller's variable.
     */
    private static ComicReadActivityBinding binding(Activity activity) {
        return DataBindingUtil.getBinding(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    @Test
    public void readerShowsThePagesOfTheChapter() throws Exception {
        Activity reader = Screens.open("zenvenia://comic/book/1/1");
        assertTrue(reader instanceof ComicReadActivity);
        ComicReadActivityBinding binding = binding(reader);
        assertTrue(Screens.waitFor(() -> binding.recyclerView.getAdapter() != null
                && binding.recyclerView.getAdapter().getItemCount() >= 3));
        assertTrue(Screens.waitForText(reader, "The Map"));
    }

    @Test
    public void aDownloadedChapterOpensOfflineWithItsStoredPages() throws Exception {
        // The book is saved locally first so it is in the store when the reader opens with no
        // network.
        Screens.save(Screens.book(1, 1, "Star Harbor"));
        Chapter chapter = new Chapter();
        chapter.setId(101L);
        chapter.setBookId(1L);
        chapter.setChapterNo(1);
        chapter.setIsOnline(1);
        // Stored as chapter 1 of book 1, with the id 101 that the pages below point to.
        chapter.setDownloadStatus(3);
        DatabaseManager.getDaoSession().getChapterDao().insertOrReplace(chapter);
        for (int i = 1; i <= 2; i++) {
            Album page = new Album();
            // Page ids come out as 101001 and 101002, with orders 1 and 2.
            page.setId(101000L + i);
            page.setBookId(1L);
            page.setChapterId(101L);
            page.setOrder(i);
            page.setWidth(720);
            page.setHeight(1000);
            // As DownloadService keeps a downloaded page: its file under the app's external files dir, named in images.
            page.setImages(page.getFullPath() + File.separator + page.getId() + ".png");
            // The directory must exist before the stream can create the file inside it.
            new File(page.getFullPath()).mkdirs();
            try (FileOutputStream out = new FileOutputStream(page.getImages())) {
                // A real 72 by 100 PNG is written, so each stored path names a readable image
                // file.
                Bitmap.createBitmap(72, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            DatabaseManager.getDaoSession().getAlbumDao().insertOrReplace(page);
        }
        // With no active network the reader has only the stored chapter and pages to show.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ComicReadActivityBinding binding = binding(Screens.open("zenvenia://comic/book/1/1"));
        assertTrue(Screens.waitFor(() -> binding.recyclerView.getAdapter() != null
                && binding.recyclerView.getAdapter().getItemCount() >= 2));
    }

    @Test
    public void aLockedChapterAsksToBuyIt() throws Exception {
        Activity reader = Screens.open("zenvenia://comic/book/1/3");
        ComicReadActivityBinding binding = binding(reader);
        assertTrue(Screens.waitFor(() -> binding.recyclerView.getAdapter() != null
                && binding.recyclerView.getAdapter().getItemCount() > 0));
        // Row 0 must use the pay item layout instead of a page.
        assertEquals(R.layout.comic_read_pay_item, binding.recyclerView.getAdapter().getItemViewType(0));
        assertTrue(Screens.waitForText(reader, "30 coins"));
        // Logged out, buying asks to log in first; the chapter stays locked.
        PayItemBinding pay = DataBindingUtil.getBinding(binding.recyclerView.getChildAt(0));
        // The click goes to the pay layout of the first attached child.
        pay.payLayout.performClick();
        Intent next = Screens.nextStarted(reader);
        // Only the end of the class name is checked, so a LoginActivity in any package passes.
        assertTrue(next.getComponent().getClassName().endsWith("LoginActivity"));
    }

    @Test
    public void aLoggedInReaderBuysTheLockedChapterFromTheBalance() throws Exception {
        // Logs in through the API directly, blocking for the first result, with the password sent
        // as its MD5 hex.
        Result<User> login = RetrofitManager.getInstance().getDefaultService().login("13800000001", utils.Md5Utils.md5Hex("secret1")).blockingFirst();
        // Token and user are set on AppManager by hand, so the reader opens as a logged-in user.
        AppManager.getInstance().setAccessToken(login.getData().getToken());
        AppManager.getInstance().setUser(login.getData());
        Activity reader = Screens.open("zenvenia://comic/book/1/3");
        ComicReadActivityBinding binding = binding(reader);
        // Also waits for an attached child, because the click below needs row 0's view.
        assertTrue(Screens.waitFor(() -> binding.recyclerView.getAdapter() != null
                && binding.recyclerView.getAdapter().getItemCount() > 0 && binding.recyclerView.getChildCount() > 0));
        PayItemBinding pay = DataBindingUtil.getBinding(binding.recyclerView.getChildAt(0));
        pay.payLayout.performClick();
        Intent next = Screens.nextStarted(reader);
        // After the purchase the reader itself is expected to be started again.
        assertEquals(ComicReadActivity.class.getName(), next.getComponent().getClassName());
        // The balance is polled until it reads 20 after the purchase.
        assertTrue(Screens.waitFor(() -> AppManager.getInstance().getUser().getScoreBalance() == 20));
    }

    @Test
    public void aLoggedInReaderShortOfPointsIsToldSo() throws Exception {
        // Tobin has 10 points; the chapter costs 30 and takes points.
        Screens.login("13800000002", "secret2");
        Activity reader = Screens.open("zenvenia://comic/book/1/3");
        // The refusal text must appear with no click at all.
        assertTrue(Screens.waitForText(reader, "Not enough points"));
    }

    @Test
    public void extensionAfterTheLastChapterShowsTheBook() throws Exception {
        Activity extension = Screens.open("zenvenia://comic/book/1/extension");
        assertTrue(extension instanceof ComicExtensionActivity);
        assertTrue(Screens.waitForText(extension, "Star Harbor"));
    }

    @Test
    public void aTapAfterAScrollKeepsTheExtensionOpen() throws Exception {
        Activity extension = Screens.open("zenvenia://comic/book/1/extension");
        assertTrue(Screens.waitForText(extension, "Star Harbor"));
        ComicExtensionActivityBinding binding = DataBindingUtil.getBinding(((ViewGroup) extension.findViewById(android.R.id.content)).getChildAt(0));
        // A scroll up the list from x 100, then a tap well to its right without moving.
        touch(binding.mRecyclerView, MotionEvent.ACTION_DOWN, 100, 500);
        touch(binding.mRecyclerView, MotionEvent.ACTION_MOVE, 100, 500);
        touch(binding.mRecyclerView, MotionEvent.ACTION_MOVE, 100, 300);
        touch(binding.mRecyclerView, MotionEvent.ACTION_UP, 100, 300);
        // The second touch goes down and up at one point 300 pixels to the right, with no move
        // between.
        touch(binding.mRecyclerView, MotionEvent.ACTION_DOWN, 400, 500);
        touch(binding.mRecyclerView, MotionEvent.ACTION_UP, 400, 500);
        // The tap after the scroll must not finish the screen.
        assertFalse(extension.isFinishing());
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0; only the action and the position vary
        // between calls.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Each event is recycled after it is dispatched, which returns it to MotionEvent's pool.
        event.recycle();
    }
}

/*
 * Opens the book detail screen through its router URL against a per-test local server. The first
 * test waits for book 11's title. The second opens book 12 and confirms that its post card starts
 * hidden. It then posts an event carrying a new Post on the app-wide bus and waits for the card to
 * appear.
 */
package com.cn.zalbevik.detail;

import android.content.Intent;
import android.view.View;

import com.cn.daltelor.core.AppManager;
import com.cn.zalbevik.databinding.ActivityNovelBinding;

import com.github.mzule.activityrouter.router.Routers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import model.Post;
import rx.RxEvent;
import testing.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NovelActivityTest {
    private server.Server backend;

    @Before
    public void setUp() {
        backend = Screens.startServer();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theDetailShowsTheBookTheServerHolds() throws Exception {
        Intent intent = Routers.resolve(RuntimeEnvironment.getApplication(), "zenvenia://novel/book/11");
        assertEquals(NovelActivity.class.getName(), intent.getComponent().getClassName());
        final NovelActivity activity = Robolectric.buildActivity(NovelActivity.class, intent).setup().get();
        assertTrue(Screens.until(() -> Screens.shows(activity, "The Glass Forest"), 8000));
    }

    @Test
    public void aPostPublishedOnABookWithoutPostsShowsThePostSection() throws Exception {
        Intent intent = Routers.resolve(RuntimeEnvironment.getApplication(), "zenvenia://novel/book/12");
        final NovelActivity activity = Robolectric.buildActivity(NovelActivity.class, intent).setup().get();
        assertTrue(Screens.until(() -> Screens.shows(activity, "Harbor Murders"), 8000));
        // Screens.field reads the activity's binding, and then the card view inside it, by field
        // name.
        ActivityNovelBinding binding = Screens.field(activity, "binding");
        final View commentCard = Screens.field(binding, "commentCard");
        // The result is ignored and the condition never holds, so this only lets 500 ms pass,
        // giving any late load a chance to show the card before it is checked as hidden.
        Screens.until(() -> false, 500);
        assertEquals(View.GONE, commentCard.getVisibility());

        Post post = new Post();
        post.setId(9001L);
        post.setTitle("Who was the extra set?");
        post.setContent("The footprints at low tide.");
        // The test expects an event with code 21 and this post to make the card visible within 3
        // seconds.
        AppManager.getInstance().getDisposables().post(new RxEvent(21, post));
        assertTrue(Screens.until(() -> commentCard.getVisibility() == View.VISIBLE, 3000));
    }
}

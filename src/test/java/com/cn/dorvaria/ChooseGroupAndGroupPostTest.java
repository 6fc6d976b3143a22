/*
 * Exercises group screens against a local server. Choosing a group posts it as event 84 on the
 * app's bus and closes the chooser. The group post tab loads the server's posts. A PostViewModel
 * built for a post with no writer data constructs for a logged-in user and reports isMine false.
 */
package com.cn.dorvaria;

import android.support.v4.app.FragmentActivity;

import com.cn.daltelor.PostViewModel;
import com.cn.daltelor.core.AppManager;
import com.cn.dorvaria.detail.GroupPostPresenter;
import com.cn.dorvaria.post.ChooseGroupActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import model.Group;
import model.Post;

import testing.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChooseGroupAndGroupPostTest {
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
    public void choosingAGroupReportsItAndCloses() throws Exception {
        Screens.login("13800000001", "secret1");
        // A one-element array lets the lambda store the event's first argument, since captured
        // locals must be effectively final.
        Object[] chosen = new Object[1];
        // The subscription is made before the chooser opens, so the event sent on the click is
        // caught.
        AppManager.getInstance().getDisposables().toObservable(84)
                .subscribe(event -> chosen[0] = event.getFirstArg());
        ChooseGroupActivity choose = (ChooseGroupActivity) Screens.open("zenvenia://community/choosegroup");
        assertTrue(Screens.waitForText(choose, "Star Harbor fans"));
        android.view.ViewGroup list = choose.binding.recyclerView;
        // Every row attached to the list that shows the group name is clicked; rows not present as
        // children are not visited.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.shows(list.getChildAt(i), "Star Harbor fans")) list.getChildAt(i).performClick();
        }
        assertTrue(Screens.waitFor(() -> chosen[0] != null));
        assertEquals("Star Harbor fans", ((Group) chosen[0]).getName());
        assertTrue(choose.isFinishing());
    }

    @Test
    public void groupPostTabShowsTheServersPosts() throws Exception {
        FragmentActivity host = Screens.host("zenvenia://group/postdetail");
        // The post tab is taken as the host's first fragment, and its presenter is read from the
        // field named presenter.
        GroupPostPresenter presenter = Screens.field(
                host.getSupportFragmentManager().getFragments().get(0), "presenter");
        assertTrue(Screens.waitFor(() -> {
            for (Object item : presenter.items) {
                // Each item is cast to PostViewModel, and its post field is read to compare
                // titles.
                if ("Chapter 3 sketches".equals(((PostViewModel) item).post.get().getTitle())) return true;
            }
            return false;
        }));
    }

    @Test
    public void aPostWithoutItsWritersInfoStillMakesARowForASignedInUser() throws Exception {
        Screens.login("13800000001", "secret1");
        Post post = new Post();
        post.setId(77L);
        post.setTitle("Chapter 3 sketches");

        // The post has only an id and a title; no writer fields are set before the row is built.
        PostViewModel row = new PostViewModel(RuntimeEnvironment.getApplication(), post, R.layout.post_item, com.cn.daltelor.BR.viewModel, true);

        assertFalse(row.isMine.get());
    }
}

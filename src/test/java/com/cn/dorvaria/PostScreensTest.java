/*
 * Tests the post screens against a local server. Post 1 shows its title and comments, and their
 * order changes after sortNew. Floor 1 of post 1 shows its comment and one reply. A comment sent
 * on post 2 is listed when the post is opened again. Publishing with no content shows a toast and
 * keeps the editor open. Screens.floors turns a view model's items into one string that the checks
 * search.
 */
package com.cn.dorvaria;

import android.app.Activity;
import android.widget.EditText;

import com.cn.zenvenia.R;
import com.cn.dorvaria.post.PostActivity;
import com.cn.dorvaria.post.PostEditActivity;
import com.cn.dorvaria.post.PostVM;
import com.cn.daltelor.CommentItem;
import com.cn.zenvenia.community.group.post.floor.PostFloorViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testing.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PostScreensTest {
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
    public void postShowsItsTitleAndCommentsInTheChosenOrder() throws Exception {
        Activity post = Screens.open("zenvenia://community/post/1");
        assertTrue(post instanceof PostActivity);
        assertTrue(Screens.waitForText(post, "Chapter 3 sketches"));
        PostVM viewModel = Screens.field(post, "viewModel");
        assertTrue(Screens.waitFor(() -> Screens.floors(viewModel.items).contains("These look great!")));
        assertTrue(Screens.floors(viewModel.items).contains("Can't wait for the launch."));
        // The order is captured before sorting, so the test can see the list change while still
        // holding the same comment.
        String before = Screens.floors(viewModel.items);

        viewModel.getPostHead().sortNew();
        assertTrue(Screens.waitFor(() -> !before.equals(Screens.floors(viewModel.items))
                && Screens.floors(viewModel.items).contains("These look great!")));
    }

    @Test
    public void aFloorShowsItsCommentAndRepliesAndLeavesThePost() throws Exception {
        PostFloorViewModel floor = Screens.field(Screens.open("zenvenia://community/post/1/1"), "viewModel");
        // The floor screen's second item must be a CommentItem carrying the reply.
        assertTrue(Screens.waitFor(() -> floor.items.size() == 2 && floor.items.get(1) instanceof CommentItem));
        assertEquals("These look great!", floor.floor.get().getContent());
        assertEquals("Thank you!", ((CommentItem) floor.items.get(1)).comment.getContent());
        // Post 1 is opened again after the floor screen and must still list the floor's comment.
        PostVM post = Screens.field(Screens.open("zenvenia://community/post/1"), "viewModel");
        assertTrue(Screens.waitFor(() -> Screens.floors(post.items).contains("These look great!")));
    }

    @Test
    public void aCommentIsStoredAndShownBack() throws Exception {
        Screens.login("13800000001", "secret1");
        Activity post = Screens.open("zenvenia://community/post/2");
        PostVM viewModel = Screens.field(post, "viewModel");
        assertTrue(Screens.waitFor(() -> Screens.floors(viewModel.items).contains("No spoilers from me.")));
        ((EditText) post.findViewById(R.id.mInputEdit)).setText("The captain drew it");
        post.findViewById(R.id.mCommentBtn).performClick();
        // The condition is always false, so this waits the full time for the send to finish, and
        // the result is ignored.
        Screens.waitFor(() -> false);

        // A new screen loads post 2 from the server, so the comment must have been stored there.
        PostVM again = Screens.field(Screens.open("zenvenia://community/post/2"), "viewModel");
        assertTrue(Screens.waitFor(() -> Screens.floors(again.items).contains("The captain drew it")));
    }

    @Test
    public void aPostWithoutContentIsRefused() throws Exception {
        Screens.login("13800000001", "secret1");
        Activity edit = Screens.open("zenvenia://community/postedit/1");
        assertTrue(edit instanceof PostEditActivity);
        edit.findViewById(R.id.mPublishPost).performClick();
        // The test waits until any toast appears, then compares its text with
        // content_must_not_null.
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(edit.getString(R.string.content_must_not_null), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }
}

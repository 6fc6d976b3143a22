/*
 * Robolectric tests for the old news detail screen against a local test server. The open helper
 * builds the screen for an item id, and login signs in as user 1 named Mira before the tests that
 * write. Comments are checked through the adapter count and the private commentList field, read
 * with Screens.field. Server replies are asynchronous, so every check waits with Screens.waitFor.
 */
package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.bean.CommentBean;
import com.cn.zenvenia.bean.UserBean;
import com.cn.zenvenia.fragment.GoLoginDialogFragment;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.Server;
import testing.OldScreens;
import testing.Screens;

/**
 * The old news detail shows its item from index.php?r=message/detail with the comments of
 * r=message/contentList (faces drawn); its comment bar comments, replies, praises and puts faces in,
 * and a user's own comment can be deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class InformationDetailActivityTest {
    private Server server;

    @Before
    public void setUp() {
        server = OldScreens.startServer();
    }

    @After
    public void tearDown() {
        OldScreens.logOutAndStop(server);
    }

    /**
     * Built through setup(), so the activity is created, started and resumed and its requests
     * begin; the title extra is always "News".
     */
    private InformationDetailActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationDetailActivity.class)
                .putExtra("key_information_id", id).putExtra("key_title", "News");
        return Robolectric.buildActivity(InformationDetailActivity.class, intent).setup().get();
    }

    /**
     * The name is set on the bean loginAs returns.
     */
    private static void login() {
        UserBean user = OldScreens.loginAs("1");
        user.setName("Mira");
    }

    @Test
    public void opensWithTheItemAndItsComments() throws Exception {
        InformationDetailActivity activity = open("1");
        RecyclerView comments = (RecyclerView) activity.findViewById(R.id.mCommentRecyclerView);
        // Item 1 has two comments on the test server.
        assertTrue(Screens.waitFor(() -> comments.getAdapter().getItemCount() == 2));
        assertTrue(Screens.waitForText(activity, "Spring anime season preview"));
        assertTrue(Screens.shows(activity, "Editor Lin"));
        // "[赞]" in the first comment is drawn as its face.
        assertTrue(Screens.waitFor(() -> comments.findViewHolderForAdapterPosition(0) != null));
        TextView content = (TextView) comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mCommentContentLabel);
        // Exactly one ImageSpan in the first comment's text, the face drawn in place of its code.
        assertEquals(1, ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class).length);
    }

    @Test
    public void aFaceTappedInThePanelGoesIntoTheComment() throws Exception {
        InformationDetailActivity activity = open("1");
        // The face button shows the face panel.
        activity.findViewById(R.id.mFace).performClick();
        View panel = activity.findViewById(R.id.faceLayout);
        assertEquals(View.VISIBLE, panel.getVisibility());

        ViewPager pages = (ViewPager) activity.findViewById(R.id.mViewPager);
        // The pager gets its pages after the panel opens, so the test waits for at least one
        // child.
        assertTrue(Screens.waitFor(() -> pages.getChildCount() > 0));
        GridView firstPage = (GridView) pages.getChildAt(0).findViewById(R.id.gridView);
        // populateItems creates the GridView's children so getChildAt(0) returns a view to click.
        shadowOf(firstPage).populateItems();
        firstPage.getChildAt(0).performClick();

        // The first face of the first page puts its bracketed code into the comment box.
        assertEquals("[催更]", ((EditText) activity.findViewById(R.id.mEditTextView)).getText().toString());
    }

    @Test
    public void sendsACommentThatJoinsTheList() throws Exception {
        login();
        InformationDetailActivity activity = open("1");
        RecyclerView comments = (RecyclerView) activity.findViewById(R.id.mCommentRecyclerView);
        assertTrue(Screens.waitFor(() -> comments.getAdapter().getItemCount() == 2));

        ((EditText) activity.findViewById(R.id.mEditTextView)).setText("Great lineup");
        activity.findViewById(R.id.mCommentBtn).performClick();

        // The count goes from 2 to 3; the new comment is at index 2, the end of the list.
        assertTrue(Screens.waitFor(() -> comments.getAdapter().getItemCount() == 3));
        List<Object> list = Screens.field(activity, "commentList");
        assertEquals("Great lineup", ((CommentBean) list.get(2)).getContent());
    }

    @Test
    public void praiseRaisesTheCount() throws Exception {
        login();
        InformationDetailActivity activity = open("1");
        TextView praise = (TextView) activity.findViewById(R.id.mInformationPraiseLabel);
        assertTrue(Screens.waitFor(() -> "1".equals(praise.getText().toString())));

        activity.findViewById(R.id.mPraiseBtn).performClick();

        assertTrue(Screens.waitFor(() -> "2".equals(praise.getText().toString())));
        assertTrue(activity.findViewById(R.id.mPraiseBtn).isSelected());
    }

    @Test
    public void repliesToACommentFromItsRow() throws Exception {
        login();
        InformationDetailActivity activity = open("1");
        RecyclerView comments = (RecyclerView) activity.findViewById(R.id.mCommentRecyclerView);
        assertTrue(Screens.waitFor(() -> comments.findViewHolderForAdapterPosition(0) != null));

        // Tapping the first comment's reply label makes the next send a reply to that comment.
        comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mCommentDoLabel).performClick();
        ((EditText) activity.findViewById(R.id.mEditTextView)).setText("Studio Kite");
        activity.findViewById(R.id.mCommentBtn).performClick();

        assertTrue(Screens.waitFor(() -> comments.getAdapter().getItemCount() == 3));
        List<Object> list = Screens.field(activity, "commentList");
        // The reply lands at index 1, just after the comment it answers, not at the end, and has
        // value type "2".
        CommentBean reply = (CommentBean) list.get(1);
        assertEquals("2", reply.getValueType());
        assertEquals("Studio Kite", reply.getContent());
    }

    @Test
    public void deletesTheUsersOwnComment() throws Exception {
        // Signs in as user 2 named Tobin; the first comment's delete control is used as that
        // user's own comment.
        UserBean user = OldScreens.loginAs("2");
        user.setName("Tobin");
        InformationDetailActivity activity = open("1");
        RecyclerView comments = (RecyclerView) activity.findViewById(R.id.mCommentRecyclerView);
        assertTrue(Screens.waitFor(() -> comments.findViewHolderForAdapterPosition(0) != null));

        comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mDeleteComment).performClick();
        // Deleting asks for confirmation in an AlertDialog; its positive button confirms.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Success is only shown as a toast, so the test waits for that text.
        assertTrue(Screens.waitForToast("成功删除评论！"));
    }

    @Test
    public void commentingLoggedOutAsksToLogIn() throws Exception {
        InformationDetailActivity activity = open("1");
        ((EditText) activity.findViewById(R.id.mEditTextView)).setText("Hello");
        activity.findViewById(R.id.mCommentBtn).performClick();
        // The login dialog is added by a fragment transaction; executing pending transactions
        // makes it appear in getFragments before the check.
        activity.getSupportFragmentManager().executePendingTransactions();

        // Checks only the first fragment, so any fragment added earlier would break this.
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof GoLoginDialogFragment);
    }
}

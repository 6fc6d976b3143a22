/*
 * Tests the post detail activity with user 3 signed in against a local test server; teardown logs
 * out before stopping the server. The test opens post 1 and waits until its content and two floors
 * are shown. It then types a reply into the comment bar, sends it, and waits for a third floor.
 */
package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.bean.CommentBean;
import com.handmark.pulltorefresh.PullToRefreshListView;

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
 * The old post screen shows a post (content/nodeDetail) with its floors (content/replyList), and a
 * signed-in user's reply (content/replyMessage) is added to them.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentDetailListActivityTest {
    private Server server;

    @Before
    public void setUp() {
        server = OldScreens.startServer();
        OldScreens.loginAs("3");
    }

    @After
    public void tearDown() {
        OldScreens.logOutAndStop(server);
    }

    /**
     * Counts the floor rows: getCount includes header and footer views, so both are subtracted.
     */
    private static int floors(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void showsThePostWithItsFloorsAndSendsAReply() throws Exception {
        // commentID is passed as a String, not as an int.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentDetailListActivity.class).putExtra("commentID", "1");
        CommentDetailListActivity activity = Robolectric.buildActivity(CommentDetailListActivity.class, intent).setup().get();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.generalPullToRefreshLsv)).getRefreshableView();
        final TextView content = (TextView) activity.findViewById(R.id.mCommentContent);
        OldScreens.waitFor(() -> floors(list) == 2);
        assertEquals("Some early pages of the launch scene.", content.getText().toString());
        assertEquals(2, floors(list));

        ((EditText) activity.findViewById(R.id.mCommentEditText).findViewById(R.id.mEditTextView)).setText("Lovely pages");
        // The edit box and the send button are both looked up inside the mCommentEditText bar.
        activity.findViewById(R.id.mCommentEditText).findViewById(R.id.mCommentBtn).performClick();
        // Waits until the floor count reaches exactly 3, the two loaded floors plus the reply.
        OldScreens.waitFor(() -> floors(list) == 3);
        assertEquals(3, floors(list));
        // The new reply is expected at the top, right after the headers, not at the end of the
        // list.
        CommentBean last = (CommentBean) list.getItemAtPosition(list.getHeaderViewsCount());
        assertEquals("Lovely pages", last.getContent());
    }
}

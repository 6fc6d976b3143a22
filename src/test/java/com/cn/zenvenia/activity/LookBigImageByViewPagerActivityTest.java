/*
 * Opens the picture detail with isNeedRequestDetail set to true and an image id, so the activity
 * fetches the picture itself instead of taking it from a passed list. The test waits for the first
 * page view to appear in lstView, takes the comment adapter stored as the comment list's tag, and
 * waits for three comments and the author name. It then sends a comment through the activity's
 * comment listener. The adapter must grow to four, and the server's contentList response must
 * contain the new text.
 */
package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.adapter.ImageCommentAdapter;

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
 * The old picture detail opened by id shows the picture from index.php?r=prettyImages/detail with
 * its uploader and its comments from prettyImages/contentList; a sent comment joins the list.
 */
@RunWith(RobolectricTestRunner.class)
public class LookBigImageByViewPagerActivityTest {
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

    @Test
    public void showsThePictureWithItsCommentsAndSendsOne() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LookBigImageByViewPagerActivity.class)
                .putExtra("isNeedRequestDetail", true).putExtra("imageId", "1");
        final LookBigImageByViewPagerActivity activity =
                Robolectric.buildActivity(LookBigImageByViewPagerActivity.class, intent).setup().get();
        // Pages are built after the detail request returns, so lstView can still be null or empty
        // right after setup.
        OldScreens.waitFor(() -> activity.lstView != null && !activity.lstView.isEmpty());
        View page = activity.lstView.get(0);
        // The adapter is read from the comment list's view tag, not from getAdapter; the cast
        // expects an ImageCommentAdapter there.
        final ImageCommentAdapter comments = (ImageCommentAdapter) page.findViewById(R.id.mCommentListView).getTag();
        OldScreens.waitFor(() -> comments.getCount() >= 3);
        assertEquals(3, comments.getCount());
        assertEquals("Tobin", ((TextView) page.findViewById(R.id.mAuthorName)).getText().toString());

        // Calls the listener directly, skipping the input UI, with null as its first argument.
        activity.onCustomFaceEditTextLitener.onComment(null, "Calm water");
        OldScreens.waitFor(() -> comments.getCount() == 4);
        assertEquals(4, comments.getCount());
        // Reading contentList back from the server confirms that the comment was stored there and
        // was not only added to the local list.
        assertTrue(OldScreens.get(server, "/index.php?r=prettyImages/contentList&id=1").contains("Calm water"));
    }
}

/*
 * Covers the detail screen that shows one kind of notice, chosen by the "type" extra. System
 * notices, replies to the user's comments and received praises are loaded from the test server for
 * user 1. Tests find rows in the adapter or among the list's children, then click them. They check
 * the started intent, the reply flow through an action sheet, or the paging state kept in the
 * praise fragment. The static ApiConfig.baseUrl is changed in one test and restored in a finally
 * block, because every request reads it.
 */
package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.bean.NotifyCommentBean;
import com.cn.zenvenia.bean.NotifySystemBean;
import com.cn.zenvenia.comic.detailed.ComicDetailActivity;
import com.cn.zenvenia.config.ApiConfig;
import com.cn.zenvenia.fragment.ProfileNotifyRecievePraiseFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.handmark.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.Server;
import testing.OldScreens;
import testing.Screens;

/**
 * The notice lists the notify center opens, each chosen by the "type" extra and filled from the
 * server stand-in for the logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileNotifyDetailActivityTest {
    private Server server;

    @Before
    public void setUp() {
        server = OldScreens.startServer();
        OldScreens.loginAs("1");
    }

    @After
    public void tearDown() {
        OldScreens.logOutAndStop(server);
    }

    /**
     * The type extra must be in the intent before setup(), since the screen picks its fragment
     * from it during creation.
     */
    private ProfileNotifyDetailActivity open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileNotifyDetailActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(ProfileNotifyDetailActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheSystemNotices() throws Exception {
        ProfileNotifyDetailActivity activity = open("ProfileNotifySystemFragment");
        assertTrue(Screens.waitForText(activity, "New chapter out"));
        assertTrue(Screens.shows(activity, "Thanks for your feedback"));
    }

    @Test
    public void aSystemNoticeOpensWhatItNames() throws Exception {
        ProfileNotifyDetailActivity activity = open("ProfileNotifySystemFragment");
        assertTrue(Screens.waitForText(activity, "New chapter out"));
        // The pull-to-refresh view wraps a plain ListView. Item clicks have to go to that inner
        // list, where the adapter positions are.
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.generalPullToRefreshLsv)).getRefreshableView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // The row is found by its custom type and not by its position, so the test does not
            // depend on the order in which the server returns notices.
            if (item instanceof NotifySystemBean && "5".equals(((NotifySystemBean) item).getCustomType())) {
                list.performItemClick(null, i, i);
            }
        }
        Intent next = Screens.nextStarted(activity);
        assertEquals(ComicDetailActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 makes a missing cartoonId extra fail the check instead of throwing.
        assertEquals(1, next.getIntExtra("cartoonId", 0));
    }

    @Test
    public void listsTheRepliesToTheUsersComments() throws Exception {
        ProfileNotifyDetailActivity activity = open("ProfileNotifyCommentFragment");
        assertTrue(Screens.waitForText(activity, "Which lens did you use?"));
        assertTrue(Screens.shows(activity, "Agreed, the second chapter is the best."));
    }

    @Test
    public void repliesToAComment() throws Exception {
        ProfileNotifyDetailActivity activity = open("ProfileNotifyCommentFragment");
        assertTrue(Screens.waitForText(activity, "Which lens did you use?"));
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.generalPullToRefreshLsv)).getRefreshableView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // The reply row is picked by its comment id, "2", so the row order can change without
            // breaking the test.
            if (item instanceof NotifyCommentBean && "2".equals(((NotifyCommentBean) item).getId())) {
                list.performItemClick(null, i, i);
            }
        }
        // The result is not asserted. If the sheet never appears, the cast and the getDialog call
        // below fail instead.
        Screens.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("actionSheet") != null);
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("actionSheet");
        // The sheet's buttons are reached from the dialog window's decor view, because they are
        // not part of the activity's own view tree.
        clickButton(sheet.getDialog().getWindow().getDecorView(), "回复");

        EditText input = (EditText) activity.findViewById(R.id.mEditTextView);
        // The input's hint is checked so that the reply is known to be bound to the chosen comment
        // before the text is sent.
        assertEquals("回复Lena", input.getHint().toString());
        input.setText("A 50mm prime");
        activity.findViewById(R.id.mCommentBtn).performClick();
        assertTrue(Screens.waitForToast("回复成功!"));
    }

    /**
     * Walks the whole view tree depth first and clicks every Button whose label matches exactly.
     * Views that match nothing are skipped without any error.
     */
    private static void clickButton(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickButton(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    @Test
    public void listsThePraisesTheUserReceivedAndOpensThePraisedPost() throws Exception {
        ProfileNotifyDetailActivity activity = open("RecievePraise");
        assertTrue(Screens.waitForText(activity, "liked your picture"));
        // The praise list is a RecyclerView, so rows are searched among the children that are laid
        // out, by the text they show.
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.notify_recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.shows(list.getChildAt(i), "liked your post")) {
                list.getChildAt(i).performClick();
            }
        }
        Intent next = Screens.nextStarted(activity);
        assertEquals(CommentDetailListActivity.class.getName(), next.getComponent().getClassName());
        // The comment id of the praised post arrives as a String extra, and "1" is the post whose
        // row says it was liked.
        assertEquals("1", next.getStringExtra("commentID"));
    }

    @Test
    public void aFailedRefreshDoesNotMakeLoadMoreListThePraisesAgain() throws Exception {
        ProfileNotifyDetailActivity activity = open("RecievePraise");
        assertTrue(Screens.waitForText(activity, "liked your picture"));
        // The praise fragment sits in the activity's fragment_layout container. Its private
        // listener and item list are read by reflection, so the paging callbacks can be called
        // directly.
        ProfileNotifyRecievePraiseFragment fragment = (ProfileNotifyRecievePraiseFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
        XRecyclerView.LoadingListener loading = Screens.field(fragment, "loadingListener");
        List<?> items = Screens.field(fragment, "items");
        // Three praises after the first load, which the later check compares against.
        assertEquals(3, items.size());

        String online = ApiConfig.baseUrl;
        // Sends the refresh to an address where the request fails, so the refresh goes through its
        // network-error path.
        ApiConfig.baseUrl = "http://127.0.0.1:1/index.php";
        try {
            loading.onRefresh();
            assertTrue(Screens.waitForToast("网络异常"));
        } finally {
            // Restored in finally because the field is static and shared. Without this, later
            // requests in this test and in other tests would go to the failing address.
            ApiConfig.baseUrl = online;
        }
        // All three praises fit on page 1, so the next page is empty.
        loading.onLoadMore();
        assertTrue(Screens.waitForToast("亲，没有更多数据了哦"));
        // Still three, so neither the failed refresh nor the empty next page appended the praises
        // again.
        assertEquals(3, items.size());
    }
}

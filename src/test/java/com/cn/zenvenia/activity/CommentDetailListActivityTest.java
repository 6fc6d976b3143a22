package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.R;
import com.cn.zenvenia.bean.CommentBean;
import com.cn.zenvenia.bean.UserBean;
import com.cn.zenvenia.config.ApiConfig;
import com.cn.zenvenia.config.ServerAction;
import com.handmark.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import server.Server;

/**
 * The old post screen shows a post (content/nodeDetail) with its floors (content/replyList), and a
 * signed-in user's reply (content/replyMessage) is added to them.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentDetailListActivityTest {
    private Server server;

    @Before
    public void setUp() {
        server = Server.start();
        ServerAction.root = server.baseUrl() + "/index.php";
        ApiConfig.baseUrl = ServerAction.root;
        MyApplication.init(RuntimeEnvironment.getApplication());
        UserBean user = new UserBean();
        user.setId("3");
        MyApplication.saveLoginUser(user);
    }

    @After
    public void tearDown() {
        MyApplication.clearLoginUser();
        server.stop();
    }

    private static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static int floors(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void showsThePostWithItsFloorsAndSendsAReply() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentDetailListActivity.class).putExtra("commentID", "1");
        CommentDetailListActivity activity = Robolectric.buildActivity(CommentDetailListActivity.class, intent).setup().get();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.generalPullToRefreshLsv)).getRefreshableView();
        final TextView content = (TextView) activity.findViewById(R.id.mCommentContent);
        idleUntil(() -> floors(list) == 2);
        assertEquals("Some early pages of the launch scene.", content.getText().toString());
        assertEquals(2, floors(list));

        ((EditText) activity.findViewById(R.id.mCommentEditText).findViewById(R.id.mEditTextView)).setText("Lovely pages");
        activity.findViewById(R.id.mCommentEditText).findViewById(R.id.mCommentBtn).performClick();
        idleUntil(() -> floors(list) == 3);
        assertEquals(3, floors(list));
        CommentBean last = (CommentBean) list.getItemAtPosition(list.getHeaderViewsCount());
        assertEquals("Lovely pages", last.getContent());
    }
}

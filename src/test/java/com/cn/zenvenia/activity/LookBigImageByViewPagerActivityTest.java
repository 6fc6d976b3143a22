package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.R;
import com.cn.zenvenia.adapter.ImageCommentAdapter;
import com.cn.zenvenia.bean.UserBean;
import com.cn.zenvenia.config.ApiConfig;
import com.cn.zenvenia.config.ServerAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Server;

/**
 * The old picture detail opened by id shows the picture from index.php?r=prettyImages/detail with
 * its uploader and its comments from prettyImages/contentList; a sent comment joins the list.
 */
@RunWith(RobolectricTestRunner.class)
public class LookBigImageByViewPagerActivityTest {
    private Server server;

    @Before
    public void setUp() {
        server = Server.start();
        ServerAction.root = server.baseUrl() + "/index.php";
        ApiConfig.baseUrl = ServerAction.root;
        MyApplication.init(RuntimeEnvironment.getApplication());
        UserBean me = new UserBean();
        me.setId("3");
        MyApplication.saveLoginUser(me);
    }

    @After
    public void tearDown() {
        MyApplication.clearLoginUser();
        server.stop();
    }

    private static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void showsThePictureWithItsCommentsAndSendsOne() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LookBigImageByViewPagerActivity.class)
                .putExtra("isNeedRequestDetail", true).putExtra("imageId", "1");
        final LookBigImageByViewPagerActivity activity =
                Robolectric.buildActivity(LookBigImageByViewPagerActivity.class, intent).setup().get();
        idleUntil(() -> activity.lstView != null && !activity.lstView.isEmpty());
        View page = activity.lstView.get(0);
        final ImageCommentAdapter comments = (ImageCommentAdapter) page.findViewById(R.id.mCommentListView).getTag();
        idleUntil(() -> comments.getCount() >= 3);
        assertEquals(3, comments.getCount());
        assertEquals("Tobin", ((TextView) page.findViewById(R.id.mAuthorName)).getText().toString());

        activity.onCustomFaceEditTextLitener.onComment(null, "Calm water");
        idleUntil(() -> comments.getCount() == 4);
        assertEquals(4, comments.getCount());
        assertTrue(get("/index.php?r=prettyImages/contentList&id=1").contains("Calm water"));
    }

    private String get(String path) throws Exception {
        try (java.io.InputStream in = new java.net.URL(server.baseUrl() + path).openStream()) {
            java.util.Scanner s = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A");
            return s.hasNext() ? s.next() : "";
        }
    }
}

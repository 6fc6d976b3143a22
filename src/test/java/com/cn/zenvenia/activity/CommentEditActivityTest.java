package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.R;
import com.cn.zenvenia.bean.CommentBean;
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
import org.robolectric.shadows.ShadowActivity;

import server.Server;

/**
 * The old post editor sends a signed-in user's post to the comic's group (content/commentMessage)
 * and hands the new post back to the screen that opened it.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentEditActivityTest {
    private Server server;

    @Before
    public void setUp() {
        server = Server.start();
        ServerAction.root = server.baseUrl() + "/index.php";
        ApiConfig.baseUrl = ServerAction.root;
        MyApplication.init(RuntimeEnvironment.getApplication());
        MyApplication.tmpTitle = "";
        MyApplication.tmpContent = "";
        UserBean user = new UserBean();
        user.setId("3");
        MyApplication.saveLoginUser(user);
    }

    @After
    public void tearDown() {
        MyApplication.clearLoginUser();
        server.stop();
    }

    @Test
    public void sendsThePostAndReturnsIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentEditActivity.class).putExtra("cartoonId", 1);
        CommentEditActivity activity = Robolectric.buildActivity(CommentEditActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.edit_title)).setText("Dock scene");
        ((EditText) activity.findViewById(R.id.mEditTextView)).setText("The dock pages are lovely.");
        activity.findViewById(R.id.mPublishView).performClick();
        ShadowActivity shadow = shadowOf(activity);
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        CommentBean sent = (CommentBean) shadow.getResultIntent().getSerializableExtra("commentBean");
        assertEquals("The dock pages are lovely.", sent.getContent());
        assertEquals("3", sent.getUserID());
    }
}

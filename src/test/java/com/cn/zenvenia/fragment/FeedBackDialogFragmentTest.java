package com.cn.zenvenia.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.R;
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
import testing.Screens;

/**
 * The feedback dialog posts what the user typed to index.php?r=feedback/add and closes once the
 * server took it.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackDialogFragmentTest {
    private Server server;

    @Before
    public void setUp() {
        server = Server.start();
        ServerAction.root = server.baseUrl() + "/index.php";
        ApiConfig.baseUrl = ServerAction.root;
        MyApplication.init(RuntimeEnvironment.getApplication());
        UserBean user = new UserBean();
        user.setId("1");
        MyApplication.saveLoginUser(user);
    }

    @After
    public void tearDown() {
        MyApplication.clearLoginUser();
        server.stop();
    }

    @Test
    public void sendsTheFeedbackAndCloses() throws Exception {
        Screens.Host host = Robolectric.buildActivity(Screens.Host.class).setup().get();
        FeedBackDialogFragment dialog = FeedBackDialogFragment.getInstance();
        dialog.show(host.getSupportFragmentManager(), "feedback");
        host.getSupportFragmentManager().executePendingTransactions();

        ((EditText) dialog.getDialog().findViewById(R.id.content_feedback)).setText("Pages load slowly");
        dialog.getDialog().findViewById(R.id.send_feedback).performClick();

        assertTrue(Screens.waitForToast("反馈成功啦！"));
        assertFalse(dialog.isAdded());
    }
}

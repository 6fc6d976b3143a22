package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import com.cn.zenvenia.MyApplication;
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

/** The profile list of the news the user commented on, for the logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class ProfileCommentInformationListActivityTest {
    private Server server;

    @Before
    public void setUp() {
        server = Server.start();
        ServerAction.root = server.baseUrl() + "/index.php";
        ApiConfig.baseUrl = ServerAction.root;
        MyApplication.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        MyApplication.clearLoginUser();
        server.stop();
    }

    @Test
    public void listsTheNewsTheUserCommentedOn() throws Exception {
        UserBean user = new UserBean();
        user.setId("2");
        MyApplication.saveLoginUser(user);
        ProfileCommentInformationListActivity activity = Robolectric.buildActivity(ProfileCommentInformationListActivity.class).setup().get();
        List<?> rows = Screens.field(activity, "modules");
        assertTrue(Screens.waitFor(() -> rows.size() == 1));
        assertTrue(Screens.waitForText(activity, "Spring anime season preview"));
    }
}

package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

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

import java.util.concurrent.Callable;

import server.Server;

/**
 * A user's page shows the user of user/userData with the follow state; the follow button
 * follows and unfollows through userConcern/concern; the fans count opens the fans list.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalHomepageActivityTest {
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

    private static boolean waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.call();
    }

    private static String text(PersonalHomepageActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUserAndUnfollowsAndFollowsAgain() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalHomepageActivity.class).putExtra("userID", "2");
        final PersonalHomepageActivity activity = Robolectric.buildActivity(PersonalHomepageActivity.class, intent).setup().get();
        waitFor(() -> "Tobin".equals(text(activity, R.id.mPersonalName)));
        assertEquals("Tobin", text(activity, R.id.mPersonalName));
        assertEquals("(2)", text(activity, R.id.mPersonalFansCount));
        assertEquals("取消关注", text(activity, R.id.text_follow_person));

        activity.findViewById(R.id.llayout_follow_person).performClick();
        waitFor(() -> "(1)".equals(text(activity, R.id.mPersonalFansCount)));
        assertEquals("加关注", text(activity, R.id.text_follow_person));

        activity.findViewById(R.id.llayout_follow_person).performClick();
        waitFor(() -> "(2)".equals(text(activity, R.id.mPersonalFansCount)));
        assertEquals("取消关注", text(activity, R.id.text_follow_person));

        activity.findViewById(R.id.llayout_personal_fans).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModelRecycleViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("userPersonalFans", next.getStringExtra("type"));
        assertEquals("2", next.getStringExtra("userID"));
    }
}

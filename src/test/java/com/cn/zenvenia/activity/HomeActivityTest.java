/*
 * Robolectric tests for the old home screen against a local test server. Each test builds the
 * activity through an ActivityController kept in a field. tearDown uses that controller to destroy
 * the activity, then clears the login and stops the server. The second test saves a logged-in user
 * before building, so the profile tab loads that user's counters and can sign in.
 */
package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.R;
import com.cn.zenvenia.bean.UserBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.Server;
import testing.OldScreens;
import testing.Screens;

/**
 * The old home screen opens with its four bottom tabs on the tab named by "initPosition"; the
 * profile tab, signed out, offers the login button.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private Server server;
    /**
     * Each test must assign this before it ends normally, because tearDown calls pause on it and a
     * null would throw there.
     */
    private ActivityController<HomeActivity> controller;

    @Before
    public void setUp() {
        server = OldScreens.startServer();
    }

    @After
    public void tearDown() {
        // Detaches the profile's views, so its late image loads draw nothing in later tests.
        controller.pause().stop().destroy();
        // The login is held statically in MyApplication; clearing it starts the next test signed
        // out.
        MyApplication.clearLoginUser();
        server.stop();
    }

    @Test
    public void opensWithItsTabsOnTheProfileTab() {
        // An initPosition of 3 opens on the fourth tab, the profile tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("initPosition", 3);
        controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        HomeActivity activity = controller.get();
        // Idling the main looper runs posted work so the indicator's tabs exist before they are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The indicator numbers its tabs 100000 + index.
        View indicator = activity.findViewById(R.id.mHomeIndicator);
        // Id 100003 is present and 100004 is absent, so there is no tab with index 4.
        assertNotNull(indicator.findViewById(100000 + 3));
        assertNull(indicator.findViewById(100000 + 4));
        View login = activity.findViewById(R.id.mUserLoginBtn);
        assertEquals(View.VISIBLE, login.getVisibility());
    }

    @Test
    public void profileTabSignsTheUserIn() throws Exception {
        // User id 1 is saved before the activity is built, so the profile tab opens signed in.
        UserBean user = new UserBean();
        user.setId("1");
        user.setSex("2");
        MyApplication.saveLoginUser(user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("initPosition", 3);
        controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        HomeActivity activity = controller.get();
        TextView name = (TextView) activity.findViewById(R.id.tv_user_name);
        // The profile counters come from v3/user/centre.
        assertTrue(Screens.waitFor(() -> name.getText().toString().startsWith("Mira")));
        // Tapping the sign-in row sends the sign-in; the label and the total score change once the
        // reply arrives.
        activity.findViewById(R.id.rlayout_signin).performClick();
        TextView signin = (TextView) activity.findViewById(R.id.text_signin);
        assertTrue(Screens.waitFor(() -> signin.getText().toString().startsWith("已签到")));
        // A successful sign-in also opens ProfileSignInDialogActivity.
        Intent notice = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileSignInDialogActivity.class.getName(), notice.getComponent().getClassName());
        // 50 on the server before, 5 for signing in.
        assertEquals(55, MyApplication.getLoginUser().getTotalScore());
    }
}

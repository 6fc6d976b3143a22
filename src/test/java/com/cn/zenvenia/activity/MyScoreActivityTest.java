/*
 * Logs in, sets a score of 55 and a streak of 3 on the returned user bean, and opens the score
 * screen to check both values. The score text is compared right after setup, while the streak text
 * is awaited before it is compared.
 */
package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.bean.UserBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Server;
import testing.OldScreens;
import testing.Screens;

/** The score screen shows the signed-in user's score and sign-in streak. */
@RunWith(RobolectricTestRunner.class)
public class MyScoreActivityTest {
    private Server server;

    @Before
    public void setUp() {
        server = OldScreens.startServer();
    }

    @After
    public void tearDown() {
        OldScreens.logOutAndStop(server);
    }

    @Test
    public void showsTheUsersScoreAndStreak() throws Exception {
        // Both values are set on the login bean before the activity is built, so they are in place
        // when the screen is created.
        UserBean user = OldScreens.loginAs("1");
        user.setTotalScore(55);
        user.setContinueSignDays(3);
        MyScoreActivity activity = Robolectric.buildActivity(MyScoreActivity.class).setup().get();
        assertEquals("55", ((TextView) activity.findViewById(R.id.text_my_score)).getText().toString());
        // The streak line is awaited, not read at once, before its exact text is compared below.
        assertTrue(Screens.waitForText(activity, "Signed in 3 days in a row"));
        assertEquals("Signed in 3 days in a row", ((TextView) activity.findViewById(R.id.text_sign_days)).getText().toString());
    }
}

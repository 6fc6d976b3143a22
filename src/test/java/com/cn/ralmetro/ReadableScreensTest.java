/*
 * Logs a newly registered user in against a test server, then opens each listed profile route in
 * turn and scans its window for clickable views with no word. Every route's findings go into one
 * shared list, and the test passes only when that list is still empty.
 */
package com.cn.ralmetro;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testing.Screens;

import static org.junit.Assert.assertEquals;

/** Each clickable view a user sees on the profile screens shows a word (text or hint) or carries one (content description). */
@RunWith(RobolectricTestRunner.class)
public class ReadableScreensTest {
    /**
     * Each test starts its own server in setUp and stops it in tearDown.
     */
    private server.Server backend;

    @Before
    public void setUp() throws Exception {
        backend = Screens.startServer();
        Screens.register(backend, "13900000088", "abc123");
        Screens.login("13900000088", "abc123");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void eachClickableViewShowsAWord() throws Exception {
        List<String> mute = new ArrayList<>();
        for (String route : new String[]{"profile/login", "profile/setting", "profile/account", "profile/bind",
                "profile/security_center", "profile/info/edit", "profile/authorinfo/2/detail", "profile/rank",
                "profile/rank/1/week", "profile/account/recharge", "profile/notification/feedback",
                "profile/modify_password", "profile/register?phoneNumber=", "profile/follow/2/fans", "profile/notification/comment",
                "profile/info/1/post", "profile/account/bill/recharge", "profile/reward/task"}) {
            Activity screen = Screens.open("zenvenia://" + route);
            // The condition is never true, so nothing ends the wait early; it gives the screen
            // time to load before it is scanned.
            Screens.until(() -> false, 1500);
            Screens.wordless(screen.getWindow().getDecorView(), route, mute);
        }
        // Comparing the printed list with "[]" makes a failure show each route and view that was
        // found, not just a count.
        assertEquals("[]", mute.toString());
    }
}

package com.cn.ralmetro;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.Screens;

import static org.junit.Assert.assertEquals;

/** Each clickable view a user sees on the profile screens shows a word (text or hint) or carries one (content description). */
@RunWith(RobolectricTestRunner.class)
public class ReadableScreensTest {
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
        StringBuilder mute = new StringBuilder();
        for (String route : new String[]{"profile/login", "profile/setting", "profile/account", "profile/bind",
                "profile/security_center", "profile/info/edit", "profile/authorinfo/2/detail", "profile/rank",
                "profile/rank/1/week", "profile/account/recharge", "profile/notification/feedback",
                "profile/modify_password", "profile/register?phoneNumber=", "profile/follow/2/fans", "profile/notification/comment",
                "profile/info/1/post", "profile/account/bill/recharge"}) {
            Activity screen = Screens.open("zenvenia://" + route);
            Screens.until(() -> false, 1500);
            mute(screen.getWindow().getDecorView(), route, mute);
        }
        assertEquals("", mute.toString());
    }

    private static void mute(View view, String route, StringBuilder into) {
        // The shared error view (exception_view.xml) is another issue's.
        if (view.getVisibility() != View.VISIBLE || view.getId() == R.id.exception_button) {
            return;
        }
        if (view.isClickable() && !word(view)) {
            into.append(route).append(": ").append(view.getClass().getSimpleName()).append(' ')
                    .append(view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "").append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                mute(((ViewGroup) view).getChildAt(i), route, into);
            }
        }
    }

    private static boolean word(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.getContentDescription() != null && view.getContentDescription().length() > 0
                || view instanceof TextView && (((TextView) view).getText().toString().trim().length() > 0
                || ((TextView) view).getHint() != null && ((TextView) view).getHint().length() > 0)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (word(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}

/*
 * Checks changing the password while logged in as user 41. A correct old password logs the user
 * out and starts the login screen with the account filled in. A wrong old password shows the
 * server's message and keeps the login. The password fields are compound views, so typing goes
 * into their first child, and each test waits for a toast before checking.
 */
package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cn.ralmetro.LoginActivity;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.R;
import com.cn.zenvenia.bean.UserBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Server;
import testing.OldScreens;

/**
 * Changing the password with the old one (user/resetPassword) logs the user out to the login
 * screen; a wrong old password is refused with the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdatePasswordActivityTest {
    private Server server;

    @Before
    public void setUp() {
        server = OldScreens.startServer();
        UserBean user = OldScreens.loginAs("41");
        // The account name is set on the user that loginAs returns. The login screen later
        // receives this same value.
        user.setUsername("13800000041");
    }

    @After
    public void tearDown() {
        OldScreens.logOutAndStop(server);
    }

    private static void type(UpdatePasswordActivity activity, int id, String text) {
        ((EditText) ((ViewGroup) activity.findViewById(id)).getChildAt(0)).setText(text);
    }

    private static void waitForToast() throws Exception {
        // The result is ignored, so the assertEquals that follows reports a missing toast.
        OldScreens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void changesThePasswordAndSendsTheUserToLogIn() throws Exception {
        UpdatePasswordActivity activity = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
        type(activity, R.id.mUpdateJiuPasswordView, "123456");
        type(activity, R.id.mUpdateNewPasswordView, "654321");
        activity.findViewById(R.id.mUpdateCommitBtn).performClick();
        waitForToast();
        assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen is opened with the account prefilled from the logged-out user.
        assertEquals("13800000041", next.getStringExtra("key_account"));
        // The login is cleared before the login screen opens.
        assertNull(MyApplication.getLoginUser());
        // The screen waits for the login result, which it passes on to its caller.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aWrongOldPasswordIsRefused() throws Exception {
        UpdatePasswordActivity activity = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
        type(activity, R.id.mUpdateJiuPasswordView, "999999");
        type(activity, R.id.mUpdateNewPasswordView, "654321");
        activity.findViewById(R.id.mUpdateCommitBtn).performClick();
        waitForToast();
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        // After a refusal the same user stays logged in.
        assertEquals("41", MyApplication.getLoginUser().getId());
    }
}

/*
 * Opens GoLoginDialogFragment in a plain FragmentActivity and checks its message. It then checks
 * that commit starts LoginActivity with action code 18 as key_action. Last it logs in on that
 * screen and checks the user that MyApplication reports. The test starts the server and registers
 * the account itself, and logs out and stops the server at the end.
 */
package com.cn.zenvenia.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.cn.ralmetro.LoginActivity;
import com.cn.ralmetro.LoginViewModel;
import com.cn.ralmetro.databinding.ProfileLoginActivityBinding;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Server;
import testing.OldScreens;
import testing.Screens;

/**
 * The login prompt shows its message, and its commit button opens the app's login screen with the
 * caller's action code; logging in there logs the old screens in too.
 */
@RunWith(RobolectricTestRunner.class)
public class GoLoginDialogFragmentTest {

    @Test
    public void commitOpensTheLoginScreenWhoseLoginTheOldScreensSee() throws Exception {
        Server server = OldScreens.startServer();
        Screens.register(server, "13900000031", "abc123");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The first argument is the message checked below and the last is the action code expected
        // as key_action.
        GoLoginDialogFragment fragment = GoLoginDialogFragment.getInstance("才能关注他哦~", "残忍拒绝", "马上登录", 18);
        fragment.show(host.getSupportFragmentManager(), "");
        // Idling the main looper runs show's pending transaction, so getDialog is no longer null.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = fragment.getDialog();
        assertEquals("才能关注他哦~", ((TextView) dialog.findViewById(R.id.messageLabel)).getText().toString());

        dialog.findViewById(R.id.commitBtn).performClick();
        // The shadow only records the started intent; nothing is launched until Screens.open is
        // handed it.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(18, next.getIntExtra("key_action", -1));

        LoginActivity login = (LoginActivity) Screens.open(next);
        ProfileLoginActivityBinding binding = Screens.field(login, "binding");
        binding.phoneEdit.setText("13900000031");
        binding.passwordEdit.setText("abc123");
        ((LoginViewModel) Screens.field(login, "presenter")).onLoginClick(null);
        // Login finishes asynchronously, so the login user is polled until it is set.
        assertTrue(Screens.waitFor(() -> MyApplication.getLoginUser() != null));
        assertEquals("13900000031", MyApplication.getLoginUser().getUsername());
        OldScreens.logOutAndStop(server);
    }
}
